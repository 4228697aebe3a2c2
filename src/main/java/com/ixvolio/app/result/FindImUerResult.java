/*
 * Parses a raw reply string into a FindImUerResult holding IMuserbean entries read from the
 * "findimusers" array. The string is first sorted into blank, HTML, other non-JSON or
 * brace-wrapped text. Only brace-wrapped text reaches org.json, which supplies the result code,
 * message and func, and the list is filled only on a successful reply.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.IMuserbean;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindImUerResult extends Result {
    /**
     * Kept in reply order; setLst replaces the object, so lists fetched earlier through getLst are
     * no longer attached to this result.
     */
    private List<IMuserbean> lst = new ArrayList<>();

    public List<IMuserbean> getLst() {
        return lst;
    }

    public void setLst(List<IMuserbean> lst) {
        this.lst = lst;
    }

    public static FindImUerResult parse(String resultStr) throws IOException, AppException {
        FindImUerResult result = new FindImUerResult();
        boolean isFmtErr = false;

        // Whitespace-only input counts as blank here, but the brace tests below use the untrimmed
        // text.
        if (null == resultStr || resultStr.trim().equals("")) {
            result.setResultCod("4444");
            result.setMsg("网络通讯异常，请重新试一下！");
        } else {
            // Text wrong at either end is rejected here; a one-sided mismatch also gets a code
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
                            JSONArray array = JSONUtil.getJSONArray(json, "findimusers");
                            if (null != array) {
                                for (int i = 0; i < array.length(); i++) {
                                    IMuserbean dto = IMuserbean.parse(array.getJSONObject(i));
                                    // Elements whose parse returns null are dropped, e.g. three
                                    // array elements with one null result give two list entries.
                                    if (null != dto) {
                                        result.getLst().add(dto);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // The catch keeps entries already added while replacing code and message
                        // with 4444 and the exception text.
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
