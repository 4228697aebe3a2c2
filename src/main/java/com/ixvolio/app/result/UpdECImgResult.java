/*
 * Parses a server reply into an UpdECImgResult carrying the inherited code, message and "f" plus a
 * picurl taken from a nested "updateEcImg" object. Text that is null, blank or not wrapped in
 * braces stops early with a fixed code and message. A braced body goes through org.json. A nested
 * read follows only when the top-level code passes isSuccessful.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端摆设图结果类
 */
public class UpdECImgResult extends Result {

    /**
     * Empty by default, and it stays empty on every path except a successful nested read.
     */
    private String picurl = "";

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public static UpdECImgResult parse(String resultStr) throws IOException,
            AppException {
        UpdECImgResult result = new UpdECImgResult();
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
                        // The "updateEcImg" object supplies a second code and message that
                        // overwrite the outer pair, so isSuccessful on the returned result
                        // reflects the nested code.
                        JSONObject subjson = JSONUtil.getJSONObject(json,
                                "updateEcImg");
                        result.setResultCod(JSONUtil.getString(subjson,
                                "resultcod"));
                        result.setMsg(JSONUtil.getString(subjson, "resultmsg"));
                        result.setPicurl(JSONUtil.getString(subjson,
                                "picurl"));
                    }
                } catch (JSONException e) {
                    // A body such as "{abc}" passes the brace checks but fails in the JSONObject
                    // constructor. It lands here with 4444 and the message PubUtil builds from the
                    // exception.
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
