/*
 * Parses a server reply into a result code, a message and a list of AgmApp entries, taking the
 * array from whichever of two keys the JSON holds. Text that is not wrapped in braces gets code
 * 5999 when it starts with <html> and 4444 otherwise. A JSON reply sets code, message and function
 * name before the array is read, and the array is read only on success.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.AgmApp;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgmLstResult extends Result {
	
	/**
	 * This is the same list that getLst returns. It stays empty after an error, and also when
	 * neither array key is present.
	 */
	private List<AgmApp> lst = new ArrayList<AgmApp>();
	
	public List<AgmApp> getLst() {
		return lst;
	}

	public static AgmLstResult parse(String resultStr) throws IOException, AppException {
		AgmLstResult result = new AgmLstResult();
		boolean isFmtErr = false;
		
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
				if (!isFmtErr && resultStr.startsWith("{") && resultStr.trim().endsWith("}")) {
					try {
						JSONObject json = new JSONObject(resultStr);
						// 设置服务执行的结果
						result.setResultCod(JSONUtil.getString(json, "resultcod"));
						// 设置服务执行的消息
						result.setMsg(JSONUtil.getString(json, "resultmsg"));
						// 设置服务的方法
						result.setFunc(JSONUtil.getString(json, "f"));
						if (result.isSuccessful()) {
							// The two keys are tested in turn. If a reply carries both
							// findAgmLstByRespid and findCurAgmLstByYdid, the second assignment
							// wins and only the findCurAgmLstByYdid entries are read.
							JSONArray array = null;
							if(json.has("findAgmLstByRespid")) {
								array = JSONUtil.getJSONArray(json, "findAgmLstByRespid");
							}
							if(json.has("findCurAgmLstByYdid")) {
								array = JSONUtil.getJSONArray(json, "findCurAgmLstByYdid");
							}
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									// array.getJSONObject throws JSONException for an element that
									// is not an object. That jumps to the catch, which sets code
									// 4444 and keeps the entries added before it.
									AgmApp dto = AgmApp.parse(array.getJSONObject(i));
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
