/*
 * Turns a raw server reply into an AuditAgmResult holding a result code, message and function
 * name. Empty input, non-JSON text and malformed JSON each end with a code set here: 5999 when the
 * text starts with <html>, 4444 otherwise. A well-formed reply is read through JSONUtil, and when
 * the outer reply counts as successful, its nested audit object supplies the final code and
 * message.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditAgmResult extends Result {

	public static AuditAgmResult parse(String resultStr) throws IOException,
			AppException {
		AuditAgmResult result = new AuditAgmResult();

		boolean isFmtErr = false;
		//检查返回格式
		if (resultStr == null || resultStr.trim().equals("")) {
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		} else {
			// Trimming before the brace checks lets JSON with surrounding whitespace or a trailing
			// newline still reach the parsing branch.
			resultStr = resultStr.trim();
			// Either check failing lands here, so a reply that starts with "{" or ends with "}"
			// (but not both) also gets a code and message.
			if (resultStr != null && (!resultStr.startsWith("{")
					|| !resultStr.endsWith("}"))) {
				if (resultStr.startsWith("<html>")) {
					result.setResultCod("5999");
					result.setMsg("登陆超期，请重新登录！");
				} else {
					result.setResultCod("4444");
					result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
				}
			} else {
				// 以下是符合格式的
				if (!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")) {
					try {
						JSONObject jsonObject = new JSONObject(resultStr);
						result.setResultCod(JSONUtil.getString(jsonObject, "resultcod"));
						result.setMsg(JSONUtil.getString(jsonObject, "resultmsg"));
						result.setFunc(JSONUtil.getString(jsonObject, "f"));

						// On success the outer code and message are replaced by those inside
						// auditVivAgmAppMsg, so a caller sees the audit step's own outcome.
						if (result.isSuccessful()) {
							JSONObject subjson = JSONUtil.getJSONObject(jsonObject,
									"auditVivAgmAppMsg");
							result.setResultCod(JSONUtil.getString(subjson, "resultcod"));
							result.setMsg(JSONUtil.getString(subjson, "resultmsg"));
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
		}
		return result;
	}
}
