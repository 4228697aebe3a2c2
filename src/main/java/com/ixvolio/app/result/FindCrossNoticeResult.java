/*
 * Parses a raw reply string into a FindCrossNoticeResult whose list holds CrossChck records from
 * the "findcrosschcklst" array. The reply is sorted into blank, HTML, other non-JSON or
 * brace-wrapped text. Only brace-wrapped text is parsed, setting code, message and func, and the
 * list is filled only when the superclass reports success. parse fills the list alone; the single
 * crossck field changes only through its setter.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.CrossChck;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindCrossNoticeResult extends Result {
    /**
     * parse does not touch this field, so it is null on a freshly parsed result until setCrossck
     * is called.
     */
    private CrossChck  crossck;
    private List<CrossChck> lst = new ArrayList<>();

    public CrossChck getCrossck() {
        return crossck;
    }

    public void setCrossck(CrossChck crossck) {
        this.crossck = crossck;
    }

    public List<CrossChck> getLst() {
        return lst;
    }

    /**
     * Replaces the list object itself, so a list fetched earlier through getLst no longer reflects
     * this result.
     */
    public void setLst(List<CrossChck> lst) {
        this.lst = lst;
    }

    public static FindCrossNoticeResult parse(String resultStr) throws IOException, AppException {
        FindCrossNoticeResult result = new FindCrossNoticeResult();
        boolean isFmtErr = false;

        // Blank input gives 4444, an "<html>" page gives 5999, and other text wrong at either end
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
                if (!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")) {
                    try {
                        JSONObject json = new JSONObject(resultStr);
                        result.setResultCod(JSONUtil.getString(json, "resultcod"));
                        result.setMsg(JSONUtil.getString(json, "resultmsg"));
                        result.setFunc(JSONUtil.getString(json, "f"));
                        if (true == result.isSuccessful()) {
                            JSONArray array = JSONUtil.getJSONArray(json, "findcrosschcklst");
                            // The null test sits in the loop condition, so a null array runs zero
                            // iterations; entries are added without a null check.
                            for (int i = 0; null != array && i < array.length(); i++) {
                                result.getLst().add(CrossChck.parse(array.getJSONObject(i)));
                            }
                        }
                    } catch (JSONException e) {
                        // Elements added before the failure stay in the list while code and
                        // message are replaced.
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
