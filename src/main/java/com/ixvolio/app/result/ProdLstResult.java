/*
 * Parses a reply into a list of Prod entities from the "findProdByCustId" array. Empty replies and
 * replies not wrapped in braces get an error code and message. Otherwise resultcod, resultmsg and
 * f are read and, on success, each non-null parsed Prod is appended in array order. JSON errors
 * become 4444 with the exception text rather than a thrown exception.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.db.entities.Prod;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProdLstResult extends Result {
	private List<Prod> lst = new ArrayList<Prod>();
	public long custid = 0;
	
	public List<Prod> getLst(){
		return this.lst;
	}

	public static ProdLstResult parse(String resultStr) throws IOException,
			AppException {

		ProdLstResult result = new ProdLstResult();

		boolean isFmtErr = false;
		// Whitespace-only text counts as empty, but a reply like " {...}" with a leading space
		// fails the brace check and gets 4444.
		if (resultStr == null || resultStr.trim().equals("")) {
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		} else {
			
			/** 假如从服务器返回非JSON数据,，则做一些容错处理 */
			if(resultStr != null && 
					(resultStr.startsWith("{") == false ||
							resultStr.endsWith("}") == false)){
				// An HTML page gets 5999 with a log-in-again message; other non-JSON text gets
				// 4444.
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
						
						// A failure code from the server leaves the list empty and keeps the
						// server's message.
						if(result.isSuccessful()){
							JSONArray array = JSONUtil.getJSONArray(json, "findProdByCustId");
							if(array != null){
								for(int i=0; i<array.length(); i++){
									Prod dto = Prod.parse(array.getJSONObject(i));
									// Elements for which Prod.parse returns null are dropped, so
									// the list can be shorter than the array.
									if(dto != null){
										result.getLst().add(dto);
									}
								}
							}
						}
					}catch(JSONException e){
						// Products appended before the exception stay in the list alongside code
						// 4444.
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
