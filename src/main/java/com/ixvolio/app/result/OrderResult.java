/*
 * Parses a reply that carries a single order detail, taken from the first element of the
 * "findorddt" array. Empty replies and replies not wrapped in braces get an error code and
 * message. Otherwise the status fields are read, and on success the first array element becomes
 * the result's Order.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.Order;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderResult extends Result {
	/**
	 * This stays null unless the reply succeeds and contains the array; elements after the first
	 * are ignored.
	 */
	private Order order;

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}
	
	public static OrderResult parse(String resultStr) throws IOException,
			AppException {

		OrderResult result = new OrderResult();

		boolean isFmtErr = false;
		if (resultStr == null || resultStr.trim().equals("")) {
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		} else {
			
			/** 假如从服务器返回非JSON数据,，则做一些容错处理 */
			if(resultStr != null && 
					(resultStr.startsWith("{") == false ||
							resultStr.endsWith("}") == false)){
				// Text that starts with "<html>" gets 5999 with a log-in-again message; any other
				// non-JSON text gets 4444.
				if(resultStr.startsWith("<html>")){
					result.setResultCod("5999");
					result.setMsg("登陆超期，请重新登录！");
				} else {
					result.setResultCod("4444");
					result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
				}
			}else{
				
				
				isFmtErr = !(resultStr.startsWith("{") && resultStr.endsWith("}"));
				if(isFmtErr == false && 
						resultStr.startsWith("{") &&
						resultStr.endsWith("}")){
					try{
						JSONObject json = new JSONObject(resultStr);
						result.setResultCod(JSONUtil.getString(json, "resultcod"));
						result.setMsg(JSONUtil.getString(json, "resultmsg"));
						result.setFunc(JSONUtil.getString(json, "f"));
						
						if(result.isSuccessful()){
							JSONArray array = JSONUtil.getJSONArray(json, "findorddt");
							if(array != null){
								// With an empty array, getJSONObject(0) throws JSONException. The
								// catch below turns this into code 4444 with the exception text,
								// and the order stays null.
								result.setOrder(Order.parse(array.getJSONObject(0)));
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
