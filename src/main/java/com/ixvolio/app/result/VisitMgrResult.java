/*
 * Converts a server reply into a VisitMgrResult carrying a code, a message, the "f" value and a
 * list of VisitInfo records read from the "findVisitBymgr" array. Null, blank and unbraced text
 * are each given a fixed code and message without parsing. A braced body is handed to org.json.
 * The list is filled only when the copied "resultcod" passes isSuccessful, and each array object
 * is converted by VisitInfo.parse.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.VisitInfo;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拜访情况结果类
 */
public class VisitMgrResult extends Result {

    /**
     * Created empty with the object, so getLst returns a usable list even when parse stops on an
     * error path.
     */
    private List<VisitInfo> lst = new ArrayList<VisitInfo>();

    public List<VisitInfo> getLst() {
        return lst;
    }

    public static VisitMgrResult parse(String resultStr) throws IOException,
            AppException {
        VisitMgrResult result = new VisitMgrResult();
        boolean isFmtErr = false;
        if (resultStr == null || resultStr.trim().equals("")) {
            result.setResultCod("4444");
            result.setMsg("网络通讯异常，请重新试一下！");
        } else if (resultStr != null && (!resultStr.startsWith("{")
                || !resultStr.endsWith("}"))) {
            // The brace test does not trim, so a body like "{...}\n" with a trailing newline
            // reaches this branch. It gets 4444 because it does not open with "<html>".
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
                        JSONArray array = JSONUtil.getJSONArray(json,
                                "findVisitBymgr");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                // A null return is dropped from the list, while an element that is
                                // not a JSON object throws and ends the loop.
                                VisitInfo dto = VisitInfo.parse(array
                                        .getJSONObject(i));
                                if (dto != null) {
                                    result.getLst().add(dto);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // An exception ends parsing here with 4444 and PubUtil's message, but any
                    // VisitInfo entries already added stay in the list.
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
