/*
 * Turns the server reply to a flow-audit request into an AudiFlwResult that holds only a code, a
 * message and a function name. Non-JSON text gets code 5999 or 4444 depending on its prefix. A
 * JSON reply sets the top-level fields, and when those report success the resultcod and resultmsg
 * of the nested auditFlowApply object replace them.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AudiFlwResult extends Result {

	public static AudiFlwResult parse(String resultStr) throws IOException, AppException {
		AudiFlwResult result = new AudiFlwResult();
		boolean isFmtErr = false;

		if (resultStr != null && !resultStr.trim().equals("")) {
			//检查数据格式问题，格式问题一般是登陆超期等问题，或是服务器返回的错误页，可以通过简单的<html>来识别
			if (resultStr != null && ((!resultStr.startsWith("{") || !resultStr.endsWith("}")))) {
				if (resultStr.startsWith("<html>")) {
					result.setResultCod("5999");
					result.setMsg("登陆超期，请重新登录！");
				} else {
					result.setResultCod("4444");
					result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
				}
			}
			//系统的API返回JSON结果集
			if (!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")) {
				try {
					JSONObject json = new JSONObject(resultStr);
					//设置服务执行的结果
					result.setResultCod(JSONUtil.getString(json, "resultcod"));
					//设置服务执行的消息
					result.setMsg(JSONUtil.getString(json, "resultmsg"));
					//设置服务的方法
					result.setFunc(JSONUtil.getString(json, "f"));
					// The nested code can differ from the top-level one, so a reply that succeeds
					// at the top level can still end with the nested failure code.
					if(result.isSuccessful()) {
						JSONObject subjson = JSONUtil.getJSONObject(json, "auditFlowApply");
						//设置服务执行的结果
						result.setResultCod(JSONUtil.getString(subjson, "resultcod"));
						//设置服务执行的消息
						result.setMsg(JSONUtil.getString(subjson, "resultmsg"));
					}
				} catch (JSONException e) {
					result.setResultCod("4444");
					result.setMsg(PubUtil.getExceptionMsg(e));
				}
			}
			//后台返回格式的异常
			if (isFmtErr) {
				result.setResultCod("4444");
				result.setMsg("后台数据格式错误");
			}
		} else {
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		}

		return result;
	}
}
