/*
 * Parses the reply to a return-order message request into a bare status result. It follows the
 * shared shape screening. When the top-level status is successful, it replaces the code and
 * message with those of the nested "returnOrderMsg" object and keeps the top-level function flag.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnOrdMsgResult extends Result {
	public static ReturnOrdMsgResult parse(String resultStr) throws IOException, AppException {
		ReturnOrdMsgResult result = new ReturnOrdMsgResult();
		String exceptionDetail = "";
		boolean isFmtErr = false;
		// Whitespace-only replies count as empty and get the empty-reply message rather than the
		// format one.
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
					JSONObject json, subjson;
					try {
						json = new JSONObject(resultStr);
						result.setResultCod(JSONUtil.getString(json, RESULT_KEY_COD));
						result.setMsg(JSONUtil.getString(json, RESULT_KEY_MSG));
						result.setFunc(JSONUtil.getString(json, RESULT_KEY_FUNC));
						// The nested object is read only after a successful outer status; an outer
						// failure keeps the outer code and message as they are.
						if (result.isSuccessful()) {// 返回成功
							subjson = JSONUtil.getJSONObject(json, "returnOrderMsg");
							result.setResultCod(JSONUtil.getString(subjson, RESULT_KEY_COD));
							result.setMsg(JSONUtil.getString(subjson, RESULT_KEY_MSG));
						}
					} catch (JSONException e) {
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
