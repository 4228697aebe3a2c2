/*
 * Turns a raw server reply into a result whose list holds the entries found under the
 * "findroutebydrv" array. The reply is screened by shape first: blank text, text not wrapped in
 * braces, and text opening with "<html>" each set an error code without any JSON parsing. Only
 * brace-wrapped text is parsed; its status fields are read, and the array is read only when the
 * status code is the success code.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.RepsInfo;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepsByDrvResult extends Result {
	/**
	 * Filled only by parse, and stays empty on any error or non-success reply.
	 */
	private List<RepsInfo> lst = new ArrayList<RepsInfo>();

	public List<RepsInfo> getLst() {
		return lst;
	}

	public static RepsByDrvResult parse(String resultStr) throws IOException, AppException {
		RepsByDrvResult result = new RepsByDrvResult();
		String exceptionDetail = "";
		boolean isFmtErr = false;
		if (resultStr == null || resultStr.trim().equals("")) {// 返回空
			result.setResultCod(ERR_FORMAT);
			result.setMsg(ERR_FORMAT_EMPTY_MSG);
		} else if (resultStr != null && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))) {// 返回内容非正常数据
			if (resultStr.startsWith("<html>")) {// 会话超时
				result.setResultCod(ERR_SSTIMEOUT);
				result.setMsg(ERR_SSTIMEOUT_MSG);
			} else {
				result.setResultCod(ERR_FORMAT);
				result.setMsg(ERR_FORMAT_MSG);
			}
		} else {
			if (!isFmtErr) {
				if (resultStr.startsWith("{") && resultStr.endsWith("}")) {// 返回内容为JSONObject
					JSONObject json;
					try {
						json = new JSONObject(resultStr);
						result.setResultCod(JSONUtil.getString(json, RESULT_KEY_COD));
						result.setMsg(JSONUtil.getString(json, RESULT_KEY_MSG));
						result.setFunc(JSONUtil.getString(json, RESULT_KEY_FUNC));
						JSONArray array;
						JSONObject subjson;
						if (result.isSuccessful()) {
							array = JSONUtil.getJSONArray(json, "findroutebydrv");
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									subjson = array.getJSONObject(i);
									// An element for which RepsInfo.parse returns null is skipped,
									// so the list can be shorter than the array.
									RepsInfo dto = RepsInfo.parse(subjson);
									if (dto != null) {
										result.getLst().add(dto);
									}
								}
							}
						}
					} catch (JSONException e) {
						// Entries added before the failing element stay in the list while the code
						// turns to ERR_FORMAT, so callers should check isSuccessful before using
						// the list.
						result.setResultCod(ERR_FORMAT);
						exceptionDetail = PubUtil.getExceptionMsg(e);
						result.setMsg(exceptionDetail);
					}
				}
			}
			if (isFmtErr) {
				result.setResultCod(ERR_FORMAT);
				result.setMsg("后台数据格式错误");
			}
		}
		return result;
	}
}
