/*
 * Parses a reply into a list of ProdbatBean rows from the "findProdbatchmsg" array. Empty replies
 * and replies not wrapped in braces get an error code and message. Otherwise the status fields are
 * read and, on success, every array element is parsed and appended in order. JSON errors become
 * 4444 with the exception text, not a thrown exception.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.ui.ProdbatBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProdBatMsgResult extends Result {
	private List<ProdbatBean> lst = new ArrayList<ProdbatBean>();
	
	public List<ProdbatBean> getLst(){
		return this.lst;
	}

	public static ProdBatMsgResult parse(String resultStr) throws IOException,
			AppException {

		ProdBatMsgResult result = new ProdBatMsgResult();

		boolean isFmtErr = false;
		if (resultStr == null || resultStr.trim().equals("")) {
			result.setResultCod("4444");
			// Null, "" and whitespace-only replies all end here with an empty list.
			result.setMsg("网络通讯异常，请重新试一下！");
		} else {
			
			/** 假如从服务器返回非JSON数据,，则做一些容错处理 */
			if(resultStr != null && 
					resultStr.startsWith("{") == false ||
							resultStr.endsWith("}") == false){
				// Reached when the text does not start with "{" or does not end with "}". An
				// "<html>" page gets 5999, and any other text gets 4444.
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
							JSONArray array = JSONUtil.getJSONArray(json, "findProdbatchmsg");
							
							// Putting the null test in the loop condition makes a missing array
							// give an empty list; every parse result is appended as returned.
							for(int i=0 ; array != null && i<array.length(); i++){
								result.getLst().add(ProdbatBean.parse(array.getJSONObject(i)));
							}
						}
					}catch(JSONException e){
						// Rows appended before the failing element remain in the list.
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
