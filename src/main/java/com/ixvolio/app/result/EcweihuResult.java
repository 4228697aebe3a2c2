/*
 * Parses a raw reply string into an EcweihuResult holding a single EcWeihu record. Blank, HTML and
 * other non-JSON text get fixed codes and messages. For a brace-wrapped reply, the code, message
 * and func are copied in, and on success only the first element of the "findEqumsgById" array is
 * parsed.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.EcWeihu;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcweihuResult extends Result{
    /**
     * Stays null unless a successful reply carries a usable first array element.
     */
    private EcWeihu ecweihu;

    public EcWeihu getEcweihu() {
        return ecweihu;
    }

    public void setEcweihu(EcWeihu ecweihu) {
        this.ecweihu = ecweihu;
    }

    public static EcweihuResult parse(String resultStr) throws IOException, AppException {
        EcweihuResult result = new EcweihuResult();
        boolean isFmtErr = false;

        // Empty input gives 4444, an "<html>" body gives 5999, and other text wrong at either end
        // gives 4444 with a login message.
        if (null == resultStr || resultStr.trim().equals("")) {
            result.setResultCod("4444");
            result.setMsg("网络通讯异常，请重新试一下！");
        } else {
            if (null != resultStr && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))) {
                if (resultStr.startsWith("<html>")) {
                    result.setResultCod("5999");
                    result.setMsg("登陆超期，请重新登录！");
                } else {
                    result.setResultCod("4444");
                    result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
                }
            } else {
                // Braces at both ends only gate parsing; malformed JSON between them still throws
                // and ends in the catch below.
                if (!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")) {
                    try {
                        JSONObject json = new JSONObject(resultStr);
                        result.setResultCod(JSONUtil.getString(json, "resultcod"));
                        result.setMsg(JSONUtil.getString(json, "resultmsg"));
                        result.setFunc(JSONUtil.getString(json, "f"));
                        if (true == result.isSuccessful()) {
                            JSONArray array = JSONUtil.getJSONArray(json, "findEqumsgById");
                            if (null != array) {
                                // Elements after index 0 are ignored. An empty array makes
                                // getJSONObject(0) throw JSONException, which the catch turns into
                                // 4444 with the exception text, leaving ecweihu null.
                                result.setEcweihu(EcWeihu.parse(array.getJSONObject(0)));
                            }
                        }
                    } catch (JSONException e) {
                        // Overwrites the code and message already read from the reply.
                        result.setResultCod("4444");
                        result.setMsg(PubUtil.getExceptionMsg(e));
                    }
                }

                if (true == isFmtErr) {
                    result.setResultCod("4444");
                    result.setMsg("后台数据格式错误");
                }
            }
        }
        return  result;
    }
}
