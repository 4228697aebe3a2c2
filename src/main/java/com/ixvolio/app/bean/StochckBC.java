/*
 * Holds one check item for a customer task. It has customer, template detail, template and field
 * ids, the customer name and address, and a type text. It also has the field name and type, three
 * hint texts, and a code marking whether an electronic form is included. parse fills these from
 * JSON and returns null for null input. The three EditText fields fldstr1 to fldstr3 are not set
 * by parse and stay null until the screen assigns them.
 */
package com.ixvolio.app.bean;

import android.widget.EditText;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class StochckBC implements Serializable {
    public long custid;
    public long tdtid;// 任务模版明细表id
    public long tpid;
    public long fldid;
    public String custnam;
    public String address;
    public String stytxt;
    public String fldnam;
    public String fldsty;
    public String fldtip1;
    public String fldtip2;
    public String fldtip3;
    public String stycod;      // 是否包含电子表单
    public EditText fldstr1;
    public EditText fldstr2;
    public EditText fldstr3;

    /**
     * Each key matches its field name exactly, and the EditText fields are skipped.
     */
    public static StochckBC parse(JSONObject jsonObject) throws JSONException {
        StochckBC stochckBC = null;
        if (jsonObject != null) {
            stochckBC = new StochckBC();
            stochckBC.custid = JSONUtil.getLong(jsonObject, "custid");
            stochckBC.tdtid = JSONUtil.getLong(jsonObject, "tdtid");
            stochckBC.tpid = JSONUtil.getLong(jsonObject, "tpid");
            stochckBC.fldid = JSONUtil.getLong(jsonObject, "fldid");
            stochckBC.custnam = JSONUtil.getString(jsonObject, "custnam");
            stochckBC.address = JSONUtil.getString(jsonObject, "address");
            stochckBC.stytxt = JSONUtil.getString(jsonObject, "stytxt");
            stochckBC.fldnam = JSONUtil.getString(jsonObject, "fldnam");
            stochckBC.fldsty = JSONUtil.getString(jsonObject, "fldsty");
            stochckBC.fldtip1 = JSONUtil.getString(jsonObject, "fldtip1");
            stochckBC.fldtip2 = JSONUtil.getString(jsonObject, "fldtip2");
            stochckBC.fldtip3 = JSONUtil.getString(jsonObject, "fldtip3");
            stochckBC.stycod = JSONUtil.getString(jsonObject, "stycod");
        }
        return stochckBC;
    }

}
