/*
 * Holds a representative's route code, user id and user name read from one JSON object by parse,
 * which returns null for null input and otherwise a new instance.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class RepsInfo implements Serializable {
    public String rtecod; // 标识代码
    public long uid; // 用户id
    public String usrnam; // 用户名称

    public static RepsInfo parse(JSONObject jsonObject) {
        RepsInfo repsInfo = null;
        if (jsonObject != null) {
            repsInfo = new RepsInfo();
            repsInfo.rtecod = JSONUtil.getString(jsonObject, "rtecod");
            repsInfo.uid = JSONUtil.getLong(jsonObject, "uid");
            repsInfo.usrnam = JSONUtil.getString(jsonObject, "usrnam");
        }
        return repsInfo;
    }
}
