/*
 * Row of the pushmsg table built from one JSON object, holding a message's action, target, title,
 * text, source number and user id. toString gives a one-line summary.
 */
package com.ixvolio.app.db.entities;

import com.ixvolio.app.common.JSONUtil;
import com.lidroid.xutils.db.annotation.Table;

import org.json.JSONObject;

@Table(name = "pushmsg")
public class PushMsg extends EntityBase {
    public long uid;

    public String act;
    public String trg;
    public String ppf;
    public String title;
    public String msg;
    public String srcno;

    /**
     * Null JSON gives null. uid is read as a long, and the other fields are read as strings by
     * their exact keys.
     */
    public static PushMsg parse(JSONObject jobj) {
        PushMsg m = null;
        if (jobj != null) {
            m = new PushMsg();
            m.act = JSONUtil.getString(jobj, "act");
            m.trg = JSONUtil.getString(jobj, "trg");
            m.ppf = JSONUtil.getString(jobj, "ppf");
            m.title = JSONUtil.getString(jobj, "title");
            m.msg = JSONUtil.getString(jobj, "msg");
            m.srcno = JSONUtil.getString(jobj, "srcno");
            m.uid = JSONUtil.getLong(jobj, "uid");
        }
        return m;
    }

    @Override
    public String toString() {
        // uid is left out of this summary, so two messages for different users can print the same.
        return "PushMsg [srcno=" + srcno + ", act=" + act + ", trg=" + trg + ", ppf=" + ppf
                + ", title=" + title + ", msg=" + msg + "]";
    }
}
