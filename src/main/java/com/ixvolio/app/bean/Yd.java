/*
 * Value holder for an id and a name read from JSON.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class Yd implements Serializable {
    public long ydid;
    public String ydnam;
    /**
     * Returns null when given null; otherwise the id comes from the "yd" key, not from "ydid".
     */
    public static Yd parse(JSONObject j) {
        Yd re = null;
        if (j != null) {
            re = new Yd();
            re.ydid = JSONUtil.getLong(j, "yd");
            re.ydnam = JSONUtil.getString(j, "ydnam");
        }
        return re;
    }
}
