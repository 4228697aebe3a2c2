/*
 * Parses a raw reply string into a FindCurProdBatResult carrying a list of CurProdBean entries
 * and, separately, one entry held on its own. Blank, HTML and other non-JSON text get fixed codes
 * and messages. A brace-wrapped reply is parsed and its code, message and func are copied in. On
 * success every element of "findCurProdbatchmsg" is parsed into the list, then element 0 is parsed
 * again into curprod.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.CurProdBean;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindCurProdBatResult extends Result {
    /**
     * Read and written through getPoi and setPoi; parse sets it from the first array element.
     */
    private CurProdBean curprod;
    /**
     * Handed out live by getPOIlist; null parse results are left out, so it can be shorter than
     * the array.
     */
    private List<CurProdBean> poilist = new ArrayList<>();

    public List<CurProdBean> getPOIlist() {
        return poilist;
    }

    public CurProdBean getPoi() {
        return curprod;
    }

    public void setPoi(CurProdBean poi) {
        this.curprod = poi;
    }

    public static FindCurProdBatResult parse(String resultStr) throws IOException, AppException {
        FindCurProdBatResult result = new FindCurProdBatResult();
        boolean isFmtErr = false;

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
                            JSONArray array = JSONUtil.getJSONArray(json, "findCurProdbatchmsg");
                            if (null != array) {
                                for (int i = 0; i < array.length(); i++) {
                                    CurProdBean dto = CurProdBean.parse(array.getJSONObject(i));
                                    if (null != dto) {
                                        result.getPOIlist().add(dto);
                                    }
                                }
                            }
                            // An empty array leaves curprod unset and poilist empty, and the reply
                            // stays successful.
                            if (array!=null && array.length() > 0) {
                                // A second parse of element 0, not a lookup in the list, so
                                // curprod is set from this call even when that element's first
                                // parse returned null and was skipped.
                                result.setPoi(CurProdBean.parse(array.getJSONObject(0)));
                            }
                        }
                    } catch (JSONException e) {
                        // If the loop throws, the step that sets curprod is never reached, so
                        // curprod stays null; list entries added before the failure remain.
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
