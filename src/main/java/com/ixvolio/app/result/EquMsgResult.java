/*
 * Parses a raw reply string into an EquMsgResult whose list holds the EquMsg records read from the
 * "findEqumsgByCustid" array. Blank text, HTML and other text not wrapped in braces each get a
 * fixed code and message. A JSON reply supplies the code, message and func, and only a successful
 * one fills the list, in reply order.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.EquMsg;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备报修 查询之前报修结果
 */
public class EquMsgResult extends Result {
    /**
     * Handed out live by getLst; it stays empty for any failed or non-JSON reply.
     */
    private List<EquMsg> lst = new ArrayList<>();

    public List<EquMsg> getLst() {
        return lst;
    }

    public static EquMsgResult parse(String resultStr) throws IOException, AppException{
        EquMsgResult result  = new EquMsgResult ();
       boolean isFmtErr = false;
        // Blank input gives 4444 and an "<html>" body gives 5999; other text wrong at either end
        // gives 4444.
        if (null == resultStr || resultStr.trim().equals("")) {
            result.setResultCod("4444");
            result.setMsg("网络通讯异常，请重新试一下！");
        }else {
            if (null != resultStr && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))) {
                if (resultStr.startsWith("<html>")) {
                    result.setResultCod("5999");
                    result.setMsg("登陆超期，请重新登录！");
                } else {
                    result.setResultCod("4444");
                    result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
                }
            }else {
                if (!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")) {
                    try {
                        // Braces at both ends only gate parsing; malformed JSON between them still
                        // throws and ends in the catch below.
                        JSONObject json = new JSONObject(resultStr);
                        result.setResultCod(JSONUtil.getString(json, "resultcod"));
                        result.setMsg(JSONUtil.getString(json, "resultmsg"));
                        result.setFunc(JSONUtil.getString(json, "f"));
                        if (true == result.isSuccessful()) {
                            JSONArray array = JSONUtil.getJSONArray(json, "findEqumsgByCustid");
                            if (null != array) {

                                for (int i = 0; i < array.length(); i++) {
                                    // Each parse result is added as returned, with no null check,
                                    // so the list length equals the array length.
                                    result.getLst().add(EquMsg.parse(array.getJSONObject(i)));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Entries added before a failing element stay in the list while the code
                        // becomes 4444 and the message becomes the exception text.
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
