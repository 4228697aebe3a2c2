/*
 * Turns the raw text of a server reply into a TeamLocResult holding a result code, a message, the
 * "f" value and a list of TeamLoc entries. parse sorts the text into one of three paths: blank
 * text, text not wrapped in braces, and a braced body handed to org.json. Only a braced body that
 * parses and then passes isSuccessful reaches the "findmyteam" array, each of whose objects is
 * turned into a TeamLoc by TeamLoc.parse and appended through getLst.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.TeamLoc;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查找我的团队结果类
 */
public class TeamLocResult extends Result {

    /**
     * Starts empty rather than null, so callers can iterate it even when parse took an error path;
     * parse fills it through getLst.
     */
    private List<TeamLoc> lst = new ArrayList<TeamLoc>();

    public List<TeamLoc> getLst() {
        return lst;
    }

    public static TeamLocResult parse(String resultStr) throws IOException,
            AppException {
        TeamLocResult result = new TeamLocResult();
        boolean isFmtErr = false;
        // trim makes whitespace-only text count as blank, so a reply of "   " ends here with code
        // 4444, as does null, which the first test catches before trim is called.
        if (resultStr == null || resultStr.trim().equals("")) {
            result.setResultCod("4444");
            result.setMsg("网络通讯异常，请重新试一下！");
        } else if (resultStr != null && (!resultStr.startsWith("{")
                || !resultStr.endsWith("}"))) {
            // A reply that fails the brace check and begins with "<html>" is read as a login page,
            // so it gets code 5999.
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
                        JSONArray array = JSONUtil.getJSONArray(json, "findmyteam");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                // A null return drops that element; an element that is not an
                                // object makes getJSONObject throw, sending control to the catch
                                // with 4444 while entries already appended stay in the list.
                                TeamLoc dto = TeamLoc.parse(array.getJSONObject(i));
                                if (dto != null) {
                                    result.getLst().add(dto);
                                }
                            }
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
