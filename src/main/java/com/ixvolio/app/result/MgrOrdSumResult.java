/*
 * Turns a server JSON reply into a flat list of order summary rows for three views whose parsers
 * differ only in the array key. Each parser screens the raw string: null or blank text gives 4444,
 * an "<html>" page gives 5999, and other unbraced text gives 4444. Braced text is parsed, the base
 * fields come from "resultcod", "resultmsg" and "f", and the rows are read only on success. Rows
 * stay in array order, and entries that parse to null are skipped.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.MgrOrdSum;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摘要
 */
public class MgrOrdSumResult extends Result {
		
		/**
		 * Filled only by the static parsers; the getter returns the live list, so callers see and
		 * may change this same instance.
		 */
		private List<MgrOrdSum> lst = new ArrayList<MgrOrdSum>();
		
		public List<MgrOrdSum> getLst() {
			return lst;
		}
		
		public MgrOrdSumResult() {
			super();
		}
		
		public static MgrOrdSumResult parse(String resultStr) throws IOException, AppException {
			MgrOrdSumResult result = new MgrOrdSumResult();
			
			boolean isFmtErr = false; 
			// Blank input such as "   " is treated like null, since it is trimmed before the
			// comparison.
			if(resultStr == null || resultStr.trim().equals("")) {
				result.setResultCod("4444"); 
				result.setMsg("网络通讯异常，请重新试一下！"); 
			}else if(resultStr != null && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))) {
				if(resultStr.startsWith("<html>")) {
					result.setResultCod("5999"); 
					result.setMsg("登陆超期，请重新登录！"); 
				}else {
					result.setResultCod("4444"); 
					result.setMsg("网络通讯不佳登陆超期，请重新登陆！"); 
				}
			}  
			
			if(!isFmtErr) {
				if(resultStr != null && resultStr.startsWith("{") && resultStr.endsWith("}")) {
					try {
						JSONObject json = new JSONObject(resultStr);   
						result.setResultCod(JSONUtil.getString(json, "resultcod")); 
						result.setMsg(JSONUtil.getString(json, "resultmsg"));
						result.setFunc(JSONUtil.getString(json, "f"));
						
						// On a server-reported failure the list stays empty and the server's code
						// and message are kept.
						if(result.isSuccessful()) {
							JSONArray array = JSONUtil.getJSONArray(json, "findOrdSumByMgr"); 
							// No length test is needed here: an empty array just runs the loop
							// zero times and leaves the list empty.
							if(array != null) {   
								MgrOrdSum dto = null;
								for(int i=0; i<array.length(); i++) {
									dto = MgrOrdSum.parse(array.getJSONObject(i));
									if(dto != null) {
										result.getLst().add(dto);
									}
								}
							}
						}
					}catch (JSONException e) {
						// An element that is not a JSON object ends the loop; rows already added
						// remain in the list alongside the 4444 code.
						result.setResultCod("4444"); 
						result.setMsg(PubUtil.getExceptionMsg(e)); 
					}
				} 
			}
			
			if(isFmtErr) {
				result.setResultCod("4444"); 
				result.setMsg("后台数据格式错误");
			}
			
			return result;
		}
		
		public static MgrOrdSumResult parsecpy(String resultStr) throws IOException, AppException {
			MgrOrdSumResult result = new MgrOrdSumResult();
			
			boolean isFmtErr = false; 
			if(resultStr == null || resultStr.trim().equals("")) {
				result.setResultCod("4444"); 
				result.setMsg("网络通讯异常，请重新试一下！"); 
			}else if(resultStr != null && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))) {
				if(resultStr.startsWith("<html>")) {
					result.setResultCod("5999"); 
					result.setMsg("登陆超期，请重新登录！"); 
				}else {
					result.setResultCod("4444"); 
					result.setMsg("网络通讯不佳登陆超期，请重新登陆！"); 
				}
			}  
			
			if(!isFmtErr) {
				if(resultStr != null && resultStr.startsWith("{") && resultStr.endsWith("}")) {
					try {
						JSONObject json = new JSONObject(resultStr);   
						result.setResultCod(JSONUtil.getString(json, "resultcod")); 
						result.setMsg(JSONUtil.getString(json, "resultmsg"));
						result.setFunc(JSONUtil.getString(json, "f"));
						
						if(result.isSuccessful()) {
							// Reads "findOrdSumByCpy"; every other step matches parse.
							JSONArray array = JSONUtil.getJSONArray(json, "findOrdSumByCpy"); 
							if(array != null) {   
								MgrOrdSum dto = null;
								for(int i=0; i<array.length(); i++) {
									dto = MgrOrdSum.parse(array.getJSONObject(i));
									if(dto != null) {
										result.getLst().add(dto);
									}
								}
							}
						}
					}catch (JSONException e) {
						result.setResultCod("4444"); 
						result.setMsg(PubUtil.getExceptionMsg(e)); 
					}
				} 
			}
			
			if(isFmtErr) {
				result.setResultCod("4444"); 
				result.setMsg("后台数据格式错误");
			}
			
			return result;
		}
		
		public static MgrOrdSumResult parsedir(String resultStr) throws IOException, AppException {
			MgrOrdSumResult result = new MgrOrdSumResult();
			
			boolean isFmtErr = false; 
			if(resultStr == null || resultStr.trim().equals("")) {
				result.setResultCod("4444"); 
				result.setMsg("网络通讯异常，请重新试一下！"); 
			}else if(resultStr != null && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))) {
				if(resultStr.startsWith("<html>")) {
					result.setResultCod("5999"); 
					result.setMsg("登陆超期，请重新登录！"); 
				}else {
					result.setResultCod("4444"); 
					result.setMsg("网络通讯不佳登陆超期，请重新登陆！"); 
				}
			}  
			
			if(!isFmtErr) {
				if(resultStr != null && resultStr.startsWith("{") && resultStr.endsWith("}")) {
					try {
						JSONObject json = new JSONObject(resultStr);   
						result.setResultCod(JSONUtil.getString(json, "resultcod")); 
						result.setMsg(JSONUtil.getString(json, "resultmsg"));
						result.setFunc(JSONUtil.getString(json, "f"));
						
						if(result.isSuccessful()) {
							// Reads "findOrdSumByDir"; every other step matches parse.
							JSONArray array = JSONUtil.getJSONArray(json, "findOrdSumByDir"); 
							if(array != null) {   
								MgrOrdSum dto = null;
								for(int i=0; i<array.length(); i++) {
									dto = MgrOrdSum.parse(array.getJSONObject(i));
									if(dto != null) {
										result.getLst().add(dto);
									}
								}
							}
						}
					}catch (JSONException e) {
						result.setResultCod("4444"); 
						result.setMsg(PubUtil.getExceptionMsg(e)); 
					}
				} 
			}
			
			if(isFmtErr) {
				result.setResultCod("4444"); 
				result.setMsg("后台数据格式错误");
			}
			
			return result;
		}
}
