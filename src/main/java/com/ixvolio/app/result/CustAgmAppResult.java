/*
 * Parses a server reply into a list of VivAgmApp entries. parse and parseAll run the same steps:
 * an empty reply, a non-JSON reply and a JSON reply each set the code and message differently, and
 * for JSON the resultcod, resultmsg and f values are copied before any array is read. The two
 * differ only in the array key, findAgmAppLstByCustid or findNSAgmAppLstByCustid. Entries are
 * appended to the list that getList returns.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.VivAgmApp;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustAgmAppResult extends Result {
	public long custid=0;
	 /**
	  * Each call to parse or parseAll creates a fresh result, so this list only ever holds the
	  * entries of one reply; getList returns the list itself, not a copy.
	  */
	 private List<VivAgmApp> list	=  new ArrayList<VivAgmApp>();
	/**
	 * @return the list
	 */
	public List<VivAgmApp> getList() {
		return list;
	}

	public static CustAgmAppResult parse(String resultStr) throws IOException,
			AppException {
		CustAgmAppResult result = new CustAgmAppResult();
		boolean isFmtErr = false;
		// A null, empty or whitespace-only reply gets code 4444 with a network error message, and
		// no JSON parsing is attempted.
		if (resultStr == null || resultStr.trim().equals("")) {
			isFmtErr = true;
			// 4444后台数据格式有问题
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		} else {
			// A reply that does not start with "{" and end with "}" is not parsed; one beginning
			// with "<html>" gets code 5999 and a login-expired message, any other gets 4444.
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
								JSONArray array = JSONUtil.getJSONArray(json,"findAgmAppLstByCustid");
									// A missing array leaves the list empty while the code taken
									// from the reply stands; a null returned by VivAgmApp.parse is
									// skipped rather than added.
									if (array != null) {
									for (int i = 0; i < array.length(); i++) {
										VivAgmApp dto = VivAgmApp.parse(array.getJSONObject(i));
										if (dto != null) {
											result.getList().add(dto);
										}
									}
								}
							}
						}catch (JSONException e) {
							// 4444后台数据格式有问题
							result.setResultCod("4444");
							// For a JSONException, for example an array element that is not an
							// object, the code becomes 4444 and the exception text becomes the
							// message; entries parsed before the failure remain in the list.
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
	 * Same checks and loop as parse, but reads the findNSAgmAppLstByCustid array.
	 */
	public static CustAgmAppResult parseAll(String resultStr) throws IOException,
    	AppException {
		CustAgmAppResult result = new CustAgmAppResult();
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
								JSONArray array = JSONUtil.getJSONArray(json,"findNSAgmAppLstByCustid");
									if (array != null) {
									for (int i = 0; i < array.length(); i++) {
										VivAgmApp dto = VivAgmApp.parse(array.getJSONObject(i));
										if (dto != null) {
											result.getList().add(dto);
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
			}
		}
	return result;
}
}
