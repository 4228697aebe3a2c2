/*
 * Parses a server reply into a result code, a message and a list of ApprLstByAppr entries taken
 * from the findALLCApplyLstByApprusr array. The reply is not trimmed before the brace test, so
 * only text that starts with { and ends with } is read as JSON. A reply starting with <html> gets
 * code 5999, and any other text gets 4444.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.ApprLstByAppr;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprLstByApprResult  extends Result {
	
	private List<ApprLstByAppr> lst = new ArrayList<ApprLstByAppr>();
	
	public List<ApprLstByAppr> getLst() {
		return lst;
	}

	public static ApprLstByApprResult parse(String resultStr) throws IOException, AppException {
		ApprLstByApprResult result = new ApprLstByApprResult();
		boolean isFmtErr = false;
		
		// Null, empty or all-whitespace input goes to the final else and yields code 4444 with an
		// empty list.
		if (resultStr != null && !resultStr.trim().equals("")) {
			//检查数据格式问题，格式问题一般是登陆超期等问题，或是服务器返回的错误页，可以通过简单的<html>来识别
			if (resultStr != null
					&& ((!resultStr.startsWith("{") || !resultStr.endsWith("}")))) {
				if (resultStr.startsWith("<html>")) {
					result.setResultCod("5999");
					result.setMsg("登陆超期，请重新登录！");
				} else {
					result.setResultCod("4444");
					result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
				}
			} else {

				// 系统的API返回JSON结果集
				if (!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")) {
					try {
						JSONObject json = new JSONObject(resultStr);
						// 设置服务执行的结果
						result.setResultCod(JSONUtil.getString(json, "resultcod"));
						// 设置服务执行的消息
						result.setMsg(JSONUtil.getString(json, "resultmsg"));
						// 设置服务的方法
						result.setFunc(JSONUtil.getString(json, "f"));
						if (result.isSuccessful()) {
							JSONArray array = JSONUtil.getJSONArray(json, "findALLCApplyLstByApprusr");
							// When JSONUtil gives back no array, the list stays empty even though
							// the top-level code still reports success.
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									ApprLstByAppr dto = ApprLstByAppr.parse(array.getJSONObject(i));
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
				
				// 后台返回格式的异常
				if (isFmtErr) {
					result.setResultCod("4444");
					result.setMsg("后台数据格式错误");
				}
			}
		} else {
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		}

		return result;
	}
}
