/*
 * Parses server replies into a flat list of OrdSum rows. parse reads the "findOrdSumByUid" array
 * and parseka reads the "findOrdSumByKa" array; apart from that, the two follow the same steps.
 * First, text that is empty or not wrapped in braces gets an error code and message. Next,
 * resultcod, resultmsg and f are read from the reply. Finally, when isSuccessful() reports
 * success, each non-null parsed element is appended in array order. Each call builds a fresh
 * result, so no state carries over between calls.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.OrdSum;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdSumResult extends Result {
	/**
	 * This list is filled only by parse or parseka, and its rows follow the order of the server's
	 * array.
	 */
	private List<OrdSum> lst = new ArrayList<OrdSum>();
	
	public List<OrdSum> getLst(){
		return this.lst;
	}

	/**
	 * Returns a result whose list holds the rows of "findOrdSumByUid". Empty, non-JSON and
	 * malformed replies are reported through the result code and message rather than thrown.
	 */
	public static OrdSumResult parse(String resultStr) throws IOException,
			AppException {

		OrdSumResult result = new OrdSumResult();

		boolean isFmtErr = false;
		// Null, "" and whitespace-only replies all get 4444 with a network-error message and an
		// empty list.
		if (resultStr == null || resultStr.trim().equals("")) {
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		} else {
			
			/** 假如从服务器返回非JSON数据,，则做一些容错处理 */
			isFmtErr = !(resultStr.startsWith("{") && resultStr.endsWith("}"));
			if(resultStr != null && 
					(resultStr.startsWith("{") == false ||
							resultStr.endsWith("}") == false)){
				// A reply that starts with "<html>" gets 5999 with a log-in-again message. Other
				// non-brace text gets 4444, and this includes JSON that has surrounding
				// whitespace.
				if(resultStr.startsWith("<html>")){
					result.setResultCod("5999");
					result.setMsg("登陆超期，请重新登录！");
				} else {
					result.setResultCod("4444");
					result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
				}
			}else{
				
				
				if(isFmtErr == false && 
						resultStr.startsWith("{") &&
						resultStr.endsWith("}")){
					try{
						JSONObject json = new JSONObject(resultStr);
						result.setResultCod(JSONUtil.getString(json, "resultcod"));
						result.setMsg(JSONUtil.getString(json, "resultmsg"));
						result.setFunc(JSONUtil.getString(json, "f"));
						
						// Rows are read only after the status fields are set, so a failure code
						// from the server leaves the list empty while keeping the server's
						// message.
						if(result.isSuccessful()){
							JSONArray array = JSONUtil.getJSONArray(json, "findOrdSumByUid");
							if(array != null){
								for(int i=0; i<array.length(); i++){
									OrdSum dto = OrdSum.parse(array.getJSONObject(i));
									// Elements for which OrdSum.parse returns null are skipped, so
									// the list can end up shorter than the array.
									if(dto != null){
										result.getLst().add(dto);
									}
								}
							}
						}
					}catch(JSONException e){
						// Rows appended before the exception remain in the list; for example, a
						// failure on element 2 leaves elements 0 and 1 in place beside code 4444.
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
	
	/**
	 * Follows the same steps as parse, but reads its rows from the "findOrdSumByKa" array.
	 */
	public static OrdSumResult parseka(String resultStr) throws IOException,
			AppException {

		OrdSumResult result = new OrdSumResult();

		boolean isFmtErr = false;
		if (resultStr == null || resultStr.trim().equals("")) {
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		} else {
			
			/** 假如从服务器返回非JSON数据,，则做一些容错处理 */
			isFmtErr = !(resultStr.startsWith("{") && resultStr.endsWith("}"));
			if(resultStr != null && 
					(resultStr.startsWith("{") == false ||
							resultStr.endsWith("}") == false)){
				if(resultStr.startsWith("<html>")){
					result.setResultCod("5999");
					result.setMsg("登陆超期，请重新登录！");
				} else {
					result.setResultCod("4444");
					result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
				}
			}else{
				
				
				if(isFmtErr == false && 
						resultStr.startsWith("{") &&
						resultStr.endsWith("}")){
					try{
						JSONObject json = new JSONObject(resultStr);
						result.setResultCod(JSONUtil.getString(json, "resultcod"));
						result.setMsg(JSONUtil.getString(json, "resultmsg"));
						result.setFunc(JSONUtil.getString(json, "f"));
						
						if(result.isSuccessful()){
							JSONArray array = JSONUtil.getJSONArray(json, "findOrdSumByKa");
							if(array != null){
								for(int i=0; i<array.length(); i++){
									OrdSum dto = OrdSum.parse(array.getJSONObject(i));
									if(dto != null){
										result.getLst().add(dto);
									}
								}
							}
						}
					}catch(JSONException e){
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
