/*
 * Parses a raw reply string into a DeliverySumResult holding a flat list of DelOrderSum entries.
 * Blank text, HTML and other non-JSON text each get a fixed code and message. A brace-wrapped
 * reply is parsed with org.json and its code, message and func are copied in; on success each
 * element of the "finddeliverysum" array is parsed and appended in reply order.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.DelOrderSum;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliverySumResult extends Result {

    /**
     * Filled only by parse through getList, which hands out the live list.
     */
    private List<DelOrderSum> list = new ArrayList<>();

    public List<DelOrderSum> getList() {
        return list;
    }

    public static DeliverySumResult parse(String resultStr) throws IOException, AppException {
        DeliverySumResult result = new DeliverySumResult();
        boolean isFmtErr = false;

        // Blank means null or whitespace-only; the brace test below does not trim, so leading
        // whitespace before "{" sends the text down the non-JSON path.
        if (null == resultStr || resultStr.trim().equals("")) {
            result.setResultCod("4444");
            result.setMsg("网络通讯异常，请重新试一下！");
        } else {
            // Input wrong at either end lands here; text wrong at just one end also gets a code
            // set.
            if (null != resultStr && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))) {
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
                        if (true == result.isSuccessful()) {
                            JSONArray array = JSONUtil.getJSONArray(json, "finddeliverysum");
                            if (null != array) {

                                for (int i = 0; i < array.length(); i++) {
                                    DelOrderSum dto = DelOrderSum.parse(array.getJSONObject(i));
                                    // Entries that DelOrderSum.parse returns as null are skipped,
                                    // e.g. an array of 3 with one null result gives a list of 2.
                                    if (null != dto) {
                                        result.getList().add(dto);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Entries added before the failing element stay in the list while code and
                        // message become 4444 and the exception text.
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
        return result;
    }
}
