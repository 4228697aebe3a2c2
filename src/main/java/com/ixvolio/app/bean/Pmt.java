/*
 * Carries a company code, a start and end date and a message read from one JSON object.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class Pmt implements Serializable {
    public String cpycod;// 名称
    public Date startdat; // 访销开始日期
    public Date enddat; // 访销结束日期
    public String msg;// 消息

    /**
     * Returns null for null input, otherwise a new Pmt; the local is named vSignDt, and each field
     * comes from the JSON key of the same name.
     */
    public static Pmt parse(JSONObject jsonObject) throws IOException,
            AppException {
        Pmt vSignDt = null;
        if (jsonObject != null) {
            vSignDt = new Pmt();
            vSignDt.cpycod = JSONUtil.getString(jsonObject, "cpycod");
            vSignDt.startdat = JSONUtil.getDate(jsonObject, "startdat");
            vSignDt.enddat = JSONUtil.getDate(jsonObject, "enddat");
            vSignDt.msg = JSONUtil.getString(jsonObject, "msg");
        }
        return vSignDt;
    }
}
