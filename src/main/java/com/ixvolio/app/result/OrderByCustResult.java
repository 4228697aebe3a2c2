/*
 * Parses a reply into a list of Order rows taken from the "finddeliorderbycustid" array. Empty
 * replies and replies not wrapped in braces get an error code and message. Otherwise the status
 * fields are read and, on success, each non-null parsed Order is appended in array order. Problems
 * are reported through the result code and message, not thrown.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.Order;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderByCustResult extends Result {
	private long custid = 0;
	private List<Order> lst = new ArrayList<Order>();
	
	public List<Order> getLst(){
		return this.lst;
	}

	public static OrderByCustResult parse(String resultStr) throws IOException,
			AppException {

		OrderByCustResult result = new OrderByCustResult();

		boolean isFmtErr = false;
		// Null, "" and whitespace-only text all get 4444. A leading space before "{" still sends
		// the reply to the non-JSON branch below.
		if (resultStr == null || resultStr.trim().equals("")) {
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		} else {
			
			/** 假如从服务器返回非JSON数据,，则做一些容错处理 */
			if(resultStr != null && 
					(resultStr.startsWith("{") == false ||
							resultStr.endsWith("}") == false)){
				// Text that starts with "<html>" gets 5999 and a log-in-again message; any other
				// non-JSON text gets 4444.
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
							JSONArray array = JSONUtil.getJSONArray(json, "finddeliorderbycustid");
							if(array != null){
								for(int i=0; i<array.length(); i++){
									Order dto = Order.parse(array.getJSONObject(i));
									// Orders for which parse returns null are left out, so the
									// list can be shorter than the array.
									if(dto != null){
										result.getLst().add(dto);
									}
								}
							}
						}
					}catch(JSONException e){
						// The status from the reply is overwritten by 4444 and the exception text,
						// while orders appended earlier stay in the list.
						result.setResultCod("4444");
						result.setMsg(PubUtil.getExceptionMsg(e));
					}
				} else {
					isFmtErr = true;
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
