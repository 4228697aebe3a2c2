/*
 * Holds one field entry of a customer form read from JSON. It carries the ids fldid, tdtid, tpid
 * and custid, the customer name and address, style and field texts, three tip and value string
 * pairs, and the checking user and time. Three EditText fields sit beside the value strings. parse
 * leaves them null, so any view in them was assigned by other code after parsing.
 */
package com.ixvolio.app.bean;

import android.widget.EditText;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入校信息
 * 
 */

public class MkInfoBean implements Serializable {

    public long fldid;
    public long tdtid;
    public long tpid;
    public long custid;
    public String custnam;
    public String address;
    public String stytxt;
    public String fldnam;
    public String fldsty;
    public String fldtip1;
    public String fldstr1;
    /**
     * An Android view reference rather than JSON data. It stays null after parse until a caller
     * assigns it, and the same holds for fldstr2edt and fldstr3edt.
     */
    public EditText fldstr1edt;
    public String fldtip2;
    public String fldstr2;
    public EditText fldstr2edt;
    public String fldtip3;
    public String fldstr3;
    public EditText fldstr3edt;
    public String chckusrnam;
    public Date chcktim;

    /**
     * 解析JSON格式的数据转换成实体Entity对象
     * 
     */
    public static MkInfoBean parse(JSONObject jsonObject)
            throws JSONException {

        // Null jsonObject gives null. The tips are read before the values, but the order carries
        // no meaning since each assignment is independent.
        MkInfoBean mkInfoBean = null;
        if (jsonObject != null) {
            mkInfoBean = new MkInfoBean();
            mkInfoBean.fldid = JSONUtil.getLong(jsonObject, "fldid");
            mkInfoBean.tdtid = JSONUtil.getLong(jsonObject, "tdtid");
            mkInfoBean.tpid = JSONUtil.getLong(jsonObject, "tpid");
            mkInfoBean.custid = JSONUtil.getLong(jsonObject, "custid");
            mkInfoBean.custnam = JSONUtil.getString(jsonObject, "custnam");
            mkInfoBean.address = JSONUtil.getString(jsonObject, "address");
            mkInfoBean.stytxt = JSONUtil.getString(jsonObject, "stytxt");
            mkInfoBean.fldnam = JSONUtil.getString(jsonObject, "fldnam");
            mkInfoBean.fldsty = JSONUtil.getString(jsonObject, "fldsty");
            mkInfoBean.fldtip1 = JSONUtil.getString(jsonObject, "fldtip1");
            mkInfoBean.fldtip2 = JSONUtil.getString(jsonObject, "fldtip2");
            mkInfoBean.fldtip3 = JSONUtil.getString(jsonObject, "fldtip3");

            mkInfoBean.fldstr1 = JSONUtil.getString(jsonObject, "fldstr1");
            mkInfoBean.fldstr2 = JSONUtil.getString(jsonObject, "fldstr2");
            mkInfoBean.fldstr3 = JSONUtil.getString(jsonObject, "fldstr3");
            mkInfoBean.chckusrnam = JSONUtil
                    .getString(jsonObject, "chckusrnam");
            mkInfoBean.chcktim = JSONUtil.getDate(jsonObject, "chcktim");
        }

        return mkInfoBean;
    }

}
