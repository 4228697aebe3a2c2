/*
 * Parses the POSM stock-check save reply into a SavePosChckResult, using the same blank, HTML and
 * brace screening as the other save results. On a successful top-level reply it reads the integer
 * savePosChck. When that value is 0, the result becomes RESULTCODE_ERROR with a message asking the
 * user to score the images first.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSM 盘点实体类
 */
public class SavePosChckResult extends Result {

    public static SavePosChckResult parse(String resultStr)
            throws IOException, AppException {
        SavePosChckResult result = new SavePosChckResult();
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
        if ((!isFmtErr) && resultStr.startsWith("{") && resultStr.endsWith("}")) {
            try {
                JSONObject json = new JSONObject(resultStr);
                result.setResultCod(JSONUtil.getString(json, "resultcod"));
                result.setMsg(JSONUtil.getString(json, "resultmsg"));
                result.setFunc(JSONUtil.getString(json, "f"));
                if (result.isSuccessful()) {
                    // A zero here turns the result into a failure even though the top-level code
                    // passed, so callers must read the code after parse returns rather than rely
                    // on the server's resultcod.
                    int updcnt = JSONUtil.getInt(json, "savePosChck");
                    if (updcnt == 0) {
                        result.setMsg("请先对成功图像进行评分!");
                        result.setResultCod(RESULTCODE_ERROR);
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON inside braces is reported as 4444 with the exception message
                // instead of reaching the caller.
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
