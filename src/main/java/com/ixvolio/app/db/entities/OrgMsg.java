/*
 * Row of the orgmsg table built from one JSON object: a tree node with its own code and name, its
 * parent's code and name, and a sort order.
 */
package com.ixvolio.app.db.entities;

import com.ixvolio.app.common.JSONUtil;
import com.lidroid.xutils.db.annotation.Table;

import org.json.JSONObject;

@Table(name = "orgmsg")
public class OrgMsg extends EntityBase {
    public String tblnam;
    public String parentcod;
    public String parentnam;
    public String orgcod;
    public String orgnam;
    public int ord;

    /**
     * Returns null for a null object; otherwise each field is read by key through JSONUtil, so the
     * key names must match the JSON exactly.
     */
    public static OrgMsg parse(JSONObject jobj) {
        OrgMsg m = null;
        if (jobj != null) {
            m = new OrgMsg();
            m.tblnam = JSONUtil.getString(jobj, "tblnam");
            m.parentcod = JSONUtil.getString(jobj, "parentcod");
            m.parentnam = JSONUtil.getString(jobj, "parentnam");
            m.orgcod = JSONUtil.getString(jobj, "orgcod");
            m.orgnam = JSONUtil.getString(jobj, "orgnam");
            m.ord = JSONUtil.getInt(jobj, "ord");
        }
        return m;
    }
}
