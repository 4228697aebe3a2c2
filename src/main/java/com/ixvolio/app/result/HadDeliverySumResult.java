/*
 * Turns a server reply string into a result that holds a list of delivery-sum entries read from
 * the "findhaddeliverysum" array. Null or blank input, text not framed by braces, and malformed
 * JSON each become an error code and message on the result rather than an exception. Only a
 * well-formed reply whose own code passes isSuccessful fills the list.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.DelOrderSum;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HadDeliverySumResult extends Result{
	
	/**
	 * Starts empty and is filled only inside parse; getList hands back this same list object, so
	 * callers can change it.
	 */
	private List<DelOrderSum> list = new ArrayList<DelOrderSum>();
	
	public List<DelOrderSum> getList() {
		return list;
	}
	
	public static HadDeliverySumResult parse(String resultStr) throws IOException, AppException {
		HadDeliverySumResult result = new HadDeliverySumResult();
		boolean isFmtErr = false;
		if(resultStr != null && !resultStr.trim().equals("")){
			if(resultStr!=null&&(!resultStr.startsWith("{")||!resultStr.endsWith("}"))){
				
				// Text not framed by braces is split by how it starts: a reply beginning with
				// "<html>" gets code 5999, and anything else, such as plain text, gets 4444.
				if(resultStr.startsWith("<html>")){
					result.setResultCod("5999");
					result.setMsg("登陆超期，请重新登录！");
				}else{
					result.setResultCod("4444");
					result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
				}
			}else{
				if(!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")){
					try{
						JSONObject json = new JSONObject(resultStr);
						result.setResultCod(JSONUtil.getString(json, "resultcod"));
						result.setMsg(JSONUtil.getString(json, "resultmsg"));
						result.setFunc(JSONUtil.getString(json, "f"));
						if(result.isSuccessful()){
							JSONArray array = JSONUtil.getJSONArray(json, "findhaddeliverysum");
							if(array != null){
								for (int i=0;i<array.length();i++){
									// Elements for which DelOrderSum.parse returns null are
									// skipped, so the list can be shorter than the array.
									DelOrderSum dto = DelOrderSum.parse(array.getJSONObject(i));
									if(dto!=null){
										result.getList().add(dto);	
									}
								}
							}
							
						}
					}catch(JSONException e){
						// A JSONException, for example an array element that is not an object,
						// overwrites the code with 4444 and the message with the exception text;
						// entries added before it stay in the list.
						result.setResultCod("4444");
						result.setMsg(PubUtil.getExceptionMsg(e));
					}
				}
				if(isFmtErr){
					result.setResultCod("4444");
					result.setMsg("后台数据格式错误");
				}
			}
		}else{
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		}
		
	
		return result;
		 
	}
	

}
