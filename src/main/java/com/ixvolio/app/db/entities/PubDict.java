/*
 * Row of the pubdict table built from JSON: a key and text pair grouped by table name and sorted
 * by ord.
 */
package com.ixvolio.app.db.entities;

import com.ixvolio.app.common.JSONUtil;
import com.lidroid.xutils.db.annotation.Table;

import org.json.JSONObject;

@Table(name = "pubdict")
public class PubDict extends EntityBase {
    public String tblnam;
    public String fldkey;
    public String fldtxt;
    public int ord;

    /**
     * Null JSON gives null; each field is read by its exact key through JSONUtil.
     */
    public static PubDict parse(JSONObject jobj) {
        PubDict m = null;
        if (jobj != null) {
            m = new PubDict();
            m.tblnam = JSONUtil.getString(jobj, "tblnam");
            m.fldkey = JSONUtil.getString(jobj, "fldkey");
            m.fldtxt = JSONUtil.getString(jobj, "fldtxt");
            m.ord = JSONUtil.getInt(jobj, "ord");
        }
        return m;
    }
}
