/*
 * Reads a server reply into an UpdDefProdResult, which carries only the inherited code, message
 * and "f" value. Blank text and text not wrapped in braces get fixed codes and messages. A braced
 * body is parsed with org.json and its "resultcod", "resultmsg" and "f" are copied. A reply that
 * reports success can still be turned into an error by the count check below.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑主推商品的结果类
 */
public class UpdDefProdResult extends Result {

    public static UpdDefProdResult parse(String resultStr) throws IOException, AppException {

        UpdDefProdResult result = new UpdDefProdResult();
        boolean isFmtErr = false;
        if (resultStr == null || resultStr.trim().equals("")) {
            result.setResultCod("4444");
            result.setMsg("网络通讯异常，请重新试一下！");
        } else if (resultStr != null && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))) {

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
                        int updcnt = JSONUtil.getInt(json, "updateDefProd");
                        // A returned "updateDefProd" count of zero overrides the server's success:
                        // the message becomes the fixed prompt and the code RESULTCODE_ERROR. Any
                        // other count, such as 1, leaves the server's code and message as they
                        // were.
                        if (updcnt == 0) {
                            result.setMsg("请先选择商品!");
                            result.setResultCod(RESULTCODE_ERROR);
                        }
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
