/*
 * Represents one customer entry with message, operator, date and check fields, built from a JSON
 * object together with its attached pictures and comments. parse first copies the scalar keys into
 * same-named fields. It then walks the "execpic" array into the picture list through
 * VVPEPic.parse, and the "comment" array into the comment list through VVPEComment.parse. Both
 * lists are created with the object, and the getters return those same list objects, so parse
 * fills them by appending through the getters.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路线管理者约访 路线营代查询实体
 * 
 */
public class MgrRouteGuid implements Serializable {

    public long custid;
    public long ckid;
    public long replyuid;
    public String custnam;
    public String address;
    public String chnam;
    public String msg;
    public String optusrnam;
    public Date optdat;
    public Date cretim;
    public Date addtime;
    public String custpic;
    /**
     * Created empty at construction, so getCmmtlst and getPiclst never return null, even for input
     * without arrays.
     */
    private List<VVPEComment> cmmtlst = new ArrayList<VVPEComment>();
    private List<VVPEPic> piclst = new ArrayList<VVPEPic>();
    public long uid;
    public int flg;
    public String flwemplvl;
    /**
     * The explicit 0 only shows for objects not built by parse, because parse assigns neqty from
     * the JSON.
     */
    public int neqty = 0;
    public int flwflg;
    public Date chcktim;
    public String chckflg;

    public String optusernam;

    public List<VVPEComment> getCmmtlst() {
        return cmmtlst;
    }

    public List<VVPEPic> getPiclst() {
        return piclst;
    }

    /**
     * 解析JSON格式的数据转换成实体Entity对象
     * 
     */
    public static MgrRouteGuid parse(JSONObject jsonObject)
            throws JSONException {

        MgrRouteGuid guid = null;
        if (jsonObject != null) {
            guid = new MgrRouteGuid();
            guid.custid = JSONUtil.getLong(jsonObject, "custid");
            guid.ckid = JSONUtil.getLong(jsonObject, "ckid");
            guid.replyuid = JSONUtil.getLong(jsonObject, "replyuid");
            guid.custnam = JSONUtil.getString(jsonObject, "custnam");
            guid.address = JSONUtil.getString(jsonObject, "address");
            guid.chnam = JSONUtil.getString(jsonObject, "chnam");
            guid.msg = JSONUtil.getString(jsonObject, "msg");
            guid.optusrnam = JSONUtil.getString(jsonObject, "optusrnam");
            guid.optdat = JSONUtil.getDate(jsonObject, "optdat");
            guid.cretim = JSONUtil.getDate(jsonObject, "cretim");
            guid.addtime = JSONUtil.getDate(jsonObject, "addtime");
            guid.custpic = JSONUtil.getString(jsonObject, "custpic");
            guid.uid = JSONUtil.getLong(jsonObject, "uid");
            guid.flwemplvl = JSONUtil.getString(jsonObject, "flwemplvl");
            guid.neqty = JSONUtil.getInt(jsonObject, "neqty");
            guid.flg = JSONUtil.getInt(jsonObject, "flg");
            guid.flwflg = JSONUtil.getInt(jsonObject, "flwflg");
            guid.chcktim = JSONUtil.getDate(jsonObject, "chcktim");
            guid.optusernam = JSONUtil.getString(jsonObject, "optusernam");
            guid.chckflg = JSONUtil.getString(jsonObject, "chckflg");

            // count stays 0 when the "execpic" key gives no array, so the loop runs zero times
            // instead of indexing a null array.
            int count = 0;
            JSONArray jsonArray = JSONUtil.getJSONArray(jsonObject, "execpic");
            if (jsonArray != null) {
                count = jsonArray.length();
            }
            for (int i = 0; i < count; i++) {
                guid.getPiclst()
                        .add(
                                VVPEPic.parse(jsonArray
                                        .getJSONObject(i)));
            }

            // Reset before the second lookup. Without it, a missing "comment" array would reuse
            // the picture count and index into a null array.
            count = 0;
            jsonArray = JSONUtil.getJSONArray(jsonObject, "comment");
            if (jsonArray != null) {
                count = jsonArray.length();
            }
            for (int i = 0; i < count; i++) {
                guid.getCmmtlst()
                        .add(
                                VVPEComment.parse(jsonArray
                                        .getJSONObject(i)));
            }
        }
        return guid;
    }
}
