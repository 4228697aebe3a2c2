/*
 * Parses a server reply into an UpdDoorImgResult whose extra field is the picurl string read from
 * a nested "updateDoorImg" object. Null or blank text, "<html>" text and other unbraced text each
 * get a fixed code and message. A braced body is parsed with org.json. Its top-level code, message
 * and "f" are copied, and only when isSuccessful holds is the nested object read.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑终端的门头图上传结果类
 */
public class UpdDoorImgResult extends Result {

    /**
     * Defaults to "", so getPicurl returns an empty string rather than null after a failed or
     * non-JSON reply.
     */
    private String picurl = "";

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public static UpdDoorImgResult parse(String resultStr) throws IOException,
            AppException {

        UpdDoorImgResult result = new UpdDoorImgResult();
        boolean isFmtErr = false;
        if (resultStr == null || resultStr.trim().equals("")) {
            result.setResultCod("4444");
            result.setMsg("网络通讯异常，请重新试一下！");
        } else if (resultStr != null && (!resultStr.startsWith("{")
                || !resultStr.endsWith("}"))) {

            if (resultStr.startsWith("<html>")) {
                result.setResultCod("5999");
                result.setMsg("登陆超期，请重新登录！");
            } else {
                result.setResultCod("4444");
                result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
            }
        } else {
            if (!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")) {
                try {
                    JSONObject json = new JSONObject(resultStr);
                    result.setResultCod(JSONUtil.getString(json, "resultcod"));
                    result.setMsg(JSONUtil.getString(json, "resultmsg"));
                    result.setFunc(JSONUtil.getString(json, "f"));
                    if (result.isSuccessful()) {
                        JSONObject subjson = JSONUtil.getJSONObject(json,
                                "updateDoorImg");
                        // The nested object's own "resultcod" and "resultmsg" replace the outer
                        // pair, so after a top-level success the caller sees the nested outcome.
                        // The outer "f" is kept.
                        result.setResultCod(JSONUtil.getString(subjson,
                                "resultcod"));
                        result.setMsg(JSONUtil.getString(subjson, "resultmsg"));
                        result.setPicurl(JSONUtil.getString(subjson,
                                "picurl"));
                    }
                } catch (JSONException e) {
                    result.setResultCod("4444");
                    result.setMsg(PubUtil.getExceptionMsg(e));
                }
            }

            if (isFmtErr) {
                result.setResultCod("4444");
                result.setMsg("后台数据格式错误");
            }
        }

        return result;
    }
}
