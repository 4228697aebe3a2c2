/*
 * Builds a ThordByCutidResult from a server reply string, filling a result code, a message, the
 * "f" value and a list of ThordByCutidBean entries. Null or blank text and text not wrapped in
 * braces each get a fixed code and message without any JSON parsing. A braced body is parsed with
 * org.json, and its "resultcod", "resultmsg" and "f" are copied first. Only if isSuccessful then
 * holds are the objects of the "findTHOrdByCustid" array converted by ThordByCutidBean.parse.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.ThordByCutidBean;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据客户ID查找订单结果集对象
 */
public class ThordByCutidResult extends Result {
    private List<ThordByCutidBean> lst = new ArrayList<ThordByCutidBean>();

    public List<ThordByCutidBean> getLst() {
        return lst;
    }

    public static ThordByCutidResult parse(String resultStr) throws IOException, AppException {
        ThordByCutidResult result = new ThordByCutidResult();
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
                        JSONArray array = JSONUtil.getJSONArray(json,"findTHOrdByCustid");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                // A null from ThordByCutidBean.parse skips that element, but a
                                // non-object element throws instead and ends the loop in the catch
                                // below.
                                ThordByCutidBean dto = ThordByCutidBean.parse(array.getJSONObject(i));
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
