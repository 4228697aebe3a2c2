/*
 * Turns a raw server reply string into a DeliProdResult whose list holds products grouped by
 * category code. Both parse methods first sort the text into blank, HTML, other non-JSON or
 * brace-wrapped. Only brace-wrapped text goes to org.json, which supplies the result code, message
 * and func. When the superclass then reports success, each element of a reply array becomes a
 * DeliProd and is appended to the group sharing its ctgcod, with groups created in order of first
 * appearance. parse reads the array under "findnotdeliveryprod" and parseDelivery the one under
 * "finddeliveryprodsum", and the two map blank input to different messages.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.DeliProd;
import com.ixvolio.app.bean.group.DeliProdGroup;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliProdResult extends Result {

    /**
     * Groups in the order their category first appears in the reply; both parse methods append to
     * it through getLst.
     */
    private List<DeliProdGroup> lst = new ArrayList<>();

    /**
     * Returns the live list, so callers that add or remove groups change this result.
     */
    public List<DeliProdGroup> getLst() {
        return lst;
    }

    public static DeliProdResult parse(String resultStr) throws IOException, AppException {
        DeliProdResult result = new DeliProdResult();
        boolean isFmtErr = false;

        // trim makes whitespace-only text count as blank, but the brace checks below test the
        // untrimmed string, so " {...}" with a leading space takes the non-JSON branch and gets
        // 4444.
        if (null == resultStr || resultStr.trim().equals("")) {
            result.setResultCod("4444");
            result.setMsg("网络通讯异常，请重新试一下！");
        } else {
            // The shape check needs only one end wrong to reach here, so a string that only starts
            // with "{" or only ends with "}" also gets a code set.
            if (null != resultStr && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))) {
                // Only a reply beginning exactly with "<html>" maps to 5999; any other non-JSON
                // text, e.g. "error", gets 4444.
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
                        // Code, message and func are stored before the success check, so a failed
                        // reply still carries the server's own code and message.
                        result.setResultCod(JSONUtil.getString(json, "resultcod"));
                        result.setMsg(JSONUtil.getString(json, "resultmsg"));
                        result.setFunc(JSONUtil.getString(json, "f"));
                        // isSuccessful is decided by the superclass from the code just set; when
                        // it is false the list stays empty.
                        if (true == result.isSuccessful()) {
                            JSONArray array = JSONUtil.getJSONArray(json, "findnotdeliveryprod");
                            if (null != array && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    DeliProd dto = DeliProd.parse(array.getJSONObject(i));
                                    DeliProdGroup grp = null;
                                    // Linear scan over the groups built so far. Example: items
                                    // with ctgcod A, B, A give groups [A with 2 items, B with 1].
                                    for (DeliProdGroup grpdto : result.getLst()) {
                                        if (grpdto.ctgcod.equals(dto.ctgcod)) {
                                            grp = grpdto;
                                            break;
                                        }
                                    }
                                    if (null == grp) {
                                        // A new group copies its name and picture from the first
                                        // item of its category; later items with the same code do
                                        // not change them.
                                        grp = new DeliProdGroup();
                                        grp.ctgcod = dto.ctgcod;
                                        grp.ctgnam = dto.ctgnam;
                                        grp.ctgpic = dto.ctgpic;
                                        result.getLst().add(grp);
                                    }
                                    if (null != dto) {
                                        grp.getLst().add(dto);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A JSONException, e.g. from an array element that is not an object,
                        // replaces code and message with 4444 and the exception text, but groups
                        // already built stay in the list.
                        result.setResultCod("4444");
                        result.setMsg(com.ixvolio.app.common.PubUtil.getExceptionMsg(e));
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

    /**
     * Null or blank input is flagged as a format error (4444) here, instead of the network message
     * used by parse; HTML gets the login code 5999 and other non-JSON text is a format error.
     */
    public static DeliProdResult parseDelivery(String resultStr) throws IOException, AppException {
        DeliProdResult result = new DeliProdResult();
        boolean isFmtErr = false;

        // Blank input only sets the flag here, and the && short-circuit at each later check keeps
        // a null resultStr from being dereferenced.
        if (null == resultStr || resultStr.trim().equals("")) {
            isFmtErr = true;
        }

        if (!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")) {
            try {
                JSONObject json = new JSONObject(resultStr);
                result.setResultCod(JSONUtil.getString(json, "resultcod"));
                result.setMsg(JSONUtil.getString(json, "resultmsg"));
                result.setFunc(JSONUtil.getString(json, "f"));
                if (true == result.isSuccessful()) {
                    // Reads "finddeliveryprodsum"; an empty array just leaves the list empty.
                    JSONArray array = JSONUtil.getJSONArray(json, "finddeliveryprodsum");

                    if (null != array) {

                        for (int i = 0; i < array.length(); i++) {
                            DeliProd dto = DeliProd.parse(array.getJSONObject(i));
                            DeliProdGroup grp = null;
                            for (DeliProdGroup grpdto : result.getLst()) {
                                if (grpdto.ctgcod.equals(dto.ctgcod)) {
                                    grp = grpdto;
                                    break;
                                }
                            }
                            if (null == grp) {
                                grp = new DeliProdGroup();
                                grp.ctgcod = dto.ctgcod;
                                grp.ctgnam = dto.ctgnam;
                                grp.ctgpic = dto.ctgpic;
                                result.getLst().add(grp);
                            }
                            if (null != dto) {
                                grp.getLst().add(dto);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                result.setResultCod("4444");
                result.setMsg(com.ixvolio.app.common.PubUtil.getExceptionMsg(e));
            }
        }

        // Runs after the JSON block, so only text not wrapped in braces at both ends reaches here;
        // HTML keeps 5999 and anything else is marked as a format error.
        if (!isFmtErr && !(resultStr.startsWith("{") && resultStr.endsWith("}"))) {
            if (resultStr.startsWith("<html>")) {
                result.setResultCod("5999");
                result.setMsg("登陆超期，请重新登录！");
            } else {
                isFmtErr = true;
            }
        }

        // Runs last, so a format error overrides any code set earlier in this method.
        if (true == isFmtErr) {
            result.setResultCod("4444");
            result.setMsg("后台数据格式错误");
        }
        return result;
    }
}
