/*
 * Parses a server response into a status code, message and function name and, when isSuccessful()
 * reports true, appends each MgrKPIMsg built from the "findOrgKPILst" array to the list, in
 * response order. Blank input, or text not wrapped in braces, returns early with code 4444, or
 * 5999 when it starts with "<html>". A JSONException sets code 4444 with the exception's message.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.MgrKPIMsg;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
描述：下属经理KPI结果
 */
public class MgrKPILstResult extends Result {
	private List<MgrKPIMsg> lst = new ArrayList<MgrKPIMsg>();

	public List<MgrKPIMsg> getLst() {
		return lst;
	}

	public static MgrKPILstResult parse(String resultStr) throws IOException,
    AppException {
		MgrKPILstResult result = new MgrKPILstResult();
		boolean isFmtErr = false;
		if ((resultStr == null) || resultStr.trim().equals("")) {
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
			return result;
		}
		// A body matching only one of "{" or "}" also returns here with a result code set.
		if ((resultStr != null) && (!resultStr.startsWith("{")
		|| !resultStr.endsWith("}"))) {
			if (resultStr.startsWith("<html>")) {
				result.setResultCod("5999");
				result.setMsg("登陆超期，请重新登录！");
			} else {
				result.setResultCod("4444");
				result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
			}
			return result;
		}
		if (!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")) {
			try {
                JSONObject json = new JSONObject(resultStr);
                result.setResultCod(JSONUtil.getString(json, "resultcod"));
                result.setMsg(JSONUtil.getString(json, "resultmsg"));
                result.setFunc(JSONUtil.getString(json, "f"));
                if (result.isSuccessful()) {
                    JSONArray array = JSONUtil.getJSONArray(json, "findOrgKPILst");
                    // A missing array leaves the list empty rather than null.
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            MgrKPIMsg dto = MgrKPIMsg.parse(array
						    .getJSONObject(i));
                            // Null beans are skipped, so the list can be shorter than the array.
                            if (dto != null) {
                                result.getLst().add(dto);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
			    // KPI rows already added before the failure remain in the list.
			    result.setResultCod("4444");
			    result.setMsg(PubUtil.getExceptionMsg(e));
            }
		}
		if (isFmtErr) {
			result.setResultCod("4444");
			result.setMsg("后台数据格式错误");
		}
		return result;
    }
}
