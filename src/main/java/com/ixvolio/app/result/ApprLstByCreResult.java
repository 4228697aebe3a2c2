/*
 * Parses a server reply into a result code, a message and a list of ApprLstByCreBean entries read
 * from the findALLApplyLstByCreusr array. Text without enclosing braces gets code 5999 when it
 * begins with <html> and 4444 otherwise, with no trimming beforehand. For a JSON reply, code,
 * message and function name are set first, and the array is read only if they report success.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.ApprLstByCreBean;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprLstByCreResult extends Result {
	
	/**
	 * This is the same list that getLst returns. It is empty unless a successful JSON reply held
	 * parseable elements.
	 */
	private List<ApprLstByCreBean> lst = new ArrayList<ApprLstByCreBean>();
	
	public List<ApprLstByCreBean> getLst() {
		return lst;
	}

	public static ApprLstByCreResult parse(String resultStr) throws IOException, AppException {
		ApprLstByCreResult result = new ApprLstByCreResult();
		boolean isFmtErr = false;
		
		// Null, empty or whitespace-only input skips everything below and ends with code 4444.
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
							JSONArray array = JSONUtil.getJSONArray(json, "findALLApplyLstByCreusr");
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									// A null result from ApprLstByCreBean.parse is skipped rather
									// than added. A non-object element throws JSONException, which
									// sets code 4444 and leaves the entries gathered so far in
									// place.
									ApprLstByCreBean dto = ApprLstByCreBean.parse(array.getJSONObject(i));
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
