/*
 * Turns the server reply to saving an order into a SaveOrderResult. parse handles the plain save
 * reply and parseSign the save-and-sign reply. Both read resultcod, resultmsg and f from the top
 * level. When the inherited isSuccessful check passes, they replace code and message with those of
 * a nested object, so the caller sees the nested outcome while f stays from the top level.
 * Transport problems come back as result codes, not exceptions.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveOrderResult extends Result {

    /**
     * Screens the reply before parsing. A blank reply gives code 4444. A body not wrapped in
     * braces gives 5999 if it starts with <html> and 4444 otherwise. The brace test runs on the
     * untrimmed string, so " {...}" with a leading space is rejected as 4444.
     */
    public static SaveOrderResult parse(String resultStr)
            throws IOException, AppException {
        SaveOrderResult result = new SaveOrderResult();

        boolean isFmtErr = false;
        if (resultStr == null || resultStr.trim().equals("")) {
            result.setResultCod("4444");
            result.setMsg("网络通讯异常，请重新试一下！");
            return result;
        } else if ((resultStr != null) && (!resultStr.startsWith("{")
                || !resultStr.endsWith("}"))) {
            if (resultStr.startsWith("<html>")) {
                result.setResultCod("5999");
                result.setMsg("登陆超期，请重新登录！");
            } else {
                result.setResultCod("4444");
                result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
            }
            return result;
        }

        if ((!isFmtErr) && resultStr.startsWith("{") && resultStr.endsWith("}")) {// JSON数据格式解析
            try {
                // A brace-wrapped body that is not valid JSON makes this constructor throw
                // JSONException, which is caught below as code 4444 with the exception text.
                JSONObject json = new JSONObject(resultStr);
                result.setResultCod(JSONUtil.getString(json, "resultcod"));
                result.setMsg(JSONUtil.getString(json, "resultmsg"));
                result.setFunc(JSONUtil.getString(json, "f"));
                // 具体处理
                if(result.isSuccessful()){
                    // Nested values overwrite the top-level ones only on success; a failing
                    // top-level reply keeps its own code and message.
                    JSONObject subjson =JSONUtil.getJSONObject(json, "saveOrderMsg");
                    result.setResultCod(JSONUtil.getString(subjson, "resultcod"));
                    result.setMsg(JSONUtil.getString(subjson, "resultmsg"));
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
        return result;
    }
    /**
     * Unlike parse, a blank reply is flagged and ends with code 4444 and a data-format message. A
     * non-blank reply without surrounding braces skips both blocks and is returned with no code
     * set here.
     */
    public static SaveOrderResult parseSign(String resultStr)
            throws IOException, AppException {
        SaveOrderResult result = new SaveOrderResult();

        boolean isFmtErr = false;
        if (resultStr == null || resultStr.trim().equals("")) {
            isFmtErr = true;
        }
        if ((!isFmtErr) && resultStr.startsWith("{") && resultStr.endsWith("}")) {// JSON数据格式解析
            try {
                JSONObject json = new JSONObject(resultStr);
                result.setResultCod(JSONUtil.getString(json, "resultcod"));
                result.setMsg(JSONUtil.getString(json, "resultmsg"));
                result.setFunc(JSONUtil.getString(json, "f"));
                // 具体处理
                if(result.isSuccessful()){
                    JSONObject subjson =JSONUtil.getJSONObject(json, "saveAndSignOrderMsg");
                    result.setResultCod(JSONUtil.getString(subjson, "resultcod"));
                    result.setMsg(JSONUtil.getString(subjson, "resultmsg"));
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
        return result;
    }
}
