/*
 * Reads four int values for one record from a server reply into the public fields dgcnt, mgcnt,
 * dfcnt and mfcnt. After the usual checks for empty and non-JSON replies, the JSON's resultcod,
 * resultmsg and f are copied, and on success only the first object of the findCustCalcByUid array
 * is read.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustCalcResult extends Result{
	public long uid;
	public int dgcnt;
	public int mgcnt;
	public int dfcnt;
	public int mfcnt;
	
	public static CustCalcResult parse(String resultStr) throws IOException,
		AppException {
		CustCalcResult result = new CustCalcResult();
		boolean isFmtErr = false;
		if (resultStr == null || resultStr.trim().equals("")) {
			isFmtErr = true;
			// 4444后台数据格式有问题
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		} else {
			if (resultStr != null && ((!resultStr.startsWith("{") || !resultStr.endsWith("}")))) {
				if(resultStr.startsWith("<html>")){
					result.setResultCod("5999");
					result.setMsg("登陆超期，请重新登录！");
				}else{
					result.setResultCod("4444");
					result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
				}
			} else {
				if (!isFmtErr) {
					if (resultStr.startsWith("{") && resultStr.endsWith("}")){
						try {
							JSONObject json = new JSONObject(resultStr);
							result.setResultCod(JSONUtil.getString(json,"resultcod"));	
							result.setMsg(JSONUtil.getString(json,"resultmsg"));
							result.setFunc(JSONUtil.getString(json,"f"));
							if (result.isSuccessful()) {
								// 返回值为有效的Json数据
								JSONArray array = JSONUtil.getJSONArray(json,"findCustCalcByUid");
									// With two or more objects in the array only index 0 is used;
									// an empty or missing array leaves all four fields at 0.
									if (array != null && array.length()>0) {
										JSONObject datajson = array.getJSONObject(0);
										result.dgcnt=JSONUtil.getInt(datajson, "dgcnt");
										result.mgcnt=JSONUtil.getInt(datajson, "mgcnt");
										result.dfcnt=JSONUtil.getInt(datajson, "dfcnt");
										result.mfcnt=JSONUtil.getInt(datajson, "mfcnt");
								}
							}
						}catch (JSONException e) {
							// 4444后台数据格式有问题
							result.setResultCod("4444");
							// A JSONException, for example when element 0 is not an object,
							// replaces the code with 4444 and the message with the exception text;
							// fields already assigned keep their values.
							result.setMsg(PubUtil.getExceptionMsg(e));
						}
					}
				}
				if (isFmtErr) {
					// 4444后台数据格式有问题
					result.setResultCod("4444");
					result.setMsg("后台数据格式错误");
				}
			}
		}
		return result;
}
	
}
