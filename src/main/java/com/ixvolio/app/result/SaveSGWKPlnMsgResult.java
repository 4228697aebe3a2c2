/*
 * Parses the reply to saving an SGWKPln message. The reply is first screened for blank, HTML or
 * non-brace content. Then the top-level resultcod, resultmsg and f are read and, on success, code
 * and message are replaced by those inside saveSGWKPlnMsg.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveSGWKPlnMsgResult extends Result {

	public static SaveSGWKPlnMsgResult parse(String resultStr)
			throws IOException, AppException {
		SaveSGWKPlnMsgResult result = new SaveSGWKPlnMsgResult();
		
		boolean isFmtErr = false;
		if (resultStr == null || resultStr.trim().equals("")) {
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
			return result;
		} else if ((resultStr != null) && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))) {
			if (resultStr.startsWith("<html>")) {
				result.setResultCod("5999");
				result.setMsg("登陆超期，请重新登录！");
			} else {
				result.setResultCod("4444");
				result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
			}
			return result;
		}
		
		if ((!isFmtErr) && resultStr.startsWith("{") && resultStr.endsWith("}")) {// JSON数据格式解析
			try {
				// Braces alone do not guarantee valid JSON; a parse failure here is caught and
				// stored as code 4444 with the exception text, so the caller gets a result instead
				// of a JSONException.
				JSONObject json = new JSONObject(resultStr);
				result.setResultCod(JSONUtil.getString(json, "resultcod"));
		        result.setMsg(JSONUtil.getString(json, "resultmsg"));
		        result.setFunc(JSONUtil.getString(json, "f"));
        		// 业务处理
		        if (result.isSuccessful()) {
		        	// f keeps the top-level value; only code and message come from the nested
		        	// object.
		        	JSONObject subjson =JSONUtil.getJSONObject(json, "saveSGWKPlnMsg");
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
		return result;
	}
	
}
