/*
 * Builds a list of Cust entries from server replies, with one parse method per reply shape. parse
 * also sorts non-JSON replies into codes 5999 and 4444, while parseResp, parseMgr and parseChnMgr
 * only handle empty replies and brace-wrapped JSON. Every method starts from a new result, copies
 * resultcod, resultmsg and f from the JSON, and on success appends each parsed Cust to custlist,
 * read via getCustlist.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.Cust;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustByLocResult extends Result {
	/**
	 * Holds the Cust entries of one reply; getCustlist returns this list itself, so callers see
	 * and can change it.
	 */
	private List<Cust> custlist = new ArrayList<Cust>();
	/**
	 * @return the custlist
	 */
	public List<Cust> getCustlist() {
		return custlist;
	}

	public static CustByLocResult parse(String resultStr) throws IOException,
	AppException {
		CustByLocResult result = new CustByLocResult();
		boolean isFmtErr = false;
		// Whitespace-only input counts as empty and gets code 4444 with a network message, without
		// any JSON parsing.
		if (resultStr == null || resultStr.trim().equals("")) {
			isFmtErr = true;
			// 4444后台数据格式有问题
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		} else {
			// For a reply not wrapped in braces, "<html>" at the start gives code 5999 and a
			// login-expired message; anything else gives 4444.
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
								JSONArray array = JSONUtil.getJSONArray(json,"getCustByLoc");
									// If the key is absent the list stays empty but the code read
									// from the reply is kept; null results of Cust.parse are
									// dropped.
									if (array != null) {
									for (int i = 0; i < array.length(); i++) {
										Cust dto = Cust.parse(array.getJSONObject(i));
										if (dto != null) {
											result.getCustlist().add(dto);
										}
									}
								}
							}
						}catch (JSONException e) {
							// 4444后台数据格式有问题
							result.setResultCod("4444");
							// A JSONException, for example from an element that is not an object,
							// replaces the code with 4444 and puts the exception text in the
							// message; Cust entries already added are kept.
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
	


	
	/**
	 * Unlike parse, a non-empty reply that does not start with "{" and end with "}" sets neither
	 * code nor message here, so the result keeps whatever Result starts with.
	 */
	public static CustByLocResult parseResp(String resultStr) throws IOException,
	AppException {
		CustByLocResult result = new CustByLocResult();
		boolean isFmtErr = false;
		if (resultStr == null || resultStr.trim().equals("")) {
			isFmtErr = true;
			// 4444后台数据格式有问题
		}
		if (!isFmtErr) {
			if (resultStr.startsWith("{") && resultStr.endsWith("}")){
				try {
					JSONObject json = new JSONObject(resultStr);
					result.setResultCod(JSONUtil.getString(json,"resultcod"));	
					result.setMsg(JSONUtil.getString(json,"resultmsg"));
					result.setFunc(JSONUtil.getString(json,"f"));
					if (result.isSuccessful()) {
						// 返回值为有效的Json数据
						JSONArray array = JSONUtil.getJSONArray(json,"getCustByLocResp");
							if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								Cust dto = Cust.parse(array.getJSONObject(i));
								if (dto != null) {
									result.getCustlist().add(dto);
								}
							}
						}
					}
				}catch (JSONException e) {
					// 4444后台数据格式有问题
					result.setResultCod("4444");
					result.setMsg(PubUtil.getExceptionMsg(e));
				}
			}
		}
		// Only reached when the empty-input check set isFmtErr, so a blank reply ends with code
		// 4444 and a format-error message rather than the network message that parse uses.
		if (isFmtErr) {
			// 4444后台数据格式有问题
			result.setResultCod("4444");
			result.setMsg("后台数据格式错误");
		}
	return result;
}
	
	/**
	 * Same steps as parseResp, reading the getCustByLocMgr array.
	 */
	public static CustByLocResult parseMgr(String resultStr) throws IOException,
	AppException {
		CustByLocResult result = new CustByLocResult();
		boolean isFmtErr = false;
		if (resultStr == null || resultStr.trim().equals("")) {
			isFmtErr = true;
			// 4444后台数据格式有问题
			
		}
		if (!isFmtErr) {
			if (resultStr.startsWith("{") && resultStr.endsWith("}")){
				try {
					JSONObject json = new JSONObject(resultStr);
					result.setResultCod(JSONUtil.getString(json,"resultcod"));	
					result.setMsg(JSONUtil.getString(json,"resultmsg"));
					result.setFunc(JSONUtil.getString(json,"f"));
					if (result.isSuccessful()) {
						// 返回值为有效的Json数据
						JSONArray array = JSONUtil.getJSONArray(json,"getCustByLocMgr");
							if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								Cust dto = Cust.parse(array.getJSONObject(i));
								if (dto != null) {
									result.getCustlist().add(dto);
								}
							}
						}
					}
				}catch (JSONException e) {
					// 4444后台数据格式有问题
					result.setResultCod("4444");
					result.setMsg(PubUtil.getExceptionMsg(e));
				}
			}
		}
		if (isFmtErr) {
			// 4444后台数据格式有问题
			result.setResultCod("4444");
			result.setMsg("后台数据格式错误");
		}
	return result;
}
	
	/**
	 * Same steps as parseResp and reads the same getCustByLocResp key, so for one reply both
	 * methods yield the same entries.
	 */
	public static CustByLocResult parseChnMgr(String resultStr) throws IOException,
	AppException {
		CustByLocResult result = new CustByLocResult();
		boolean isFmtErr = false;
		if (resultStr == null || resultStr.trim().equals("")) {
			isFmtErr = true;
			// 4444后台数据格式有问题
			
		}
		if (!isFmtErr) {
			if (resultStr.startsWith("{") && resultStr.endsWith("}")){
				try {
					JSONObject json = new JSONObject(resultStr);
					result.setResultCod(JSONUtil.getString(json,"resultcod"));	
					result.setMsg(JSONUtil.getString(json,"resultmsg"));
					result.setFunc(JSONUtil.getString(json,"f"));
					if (result.isSuccessful()) {
						// 返回值为有效的Json数据
						JSONArray array = JSONUtil.getJSONArray(json,"getCustByLocResp");
							if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								Cust dto = Cust.parse(array.getJSONObject(i));
								if (dto != null) {
									result.getCustlist().add(dto);
								}
							}
						}
					}
				}catch (JSONException e) {
					// 4444后台数据格式有问题
					result.setResultCod("4444");
					result.setMsg(PubUtil.getExceptionMsg(e));
				}
			}
		}
		if (isFmtErr) {
			// 4444后台数据格式有问题
			result.setResultCod("4444");
			result.setMsg("后台数据格式错误");
		}
	return result;
}
	
}
