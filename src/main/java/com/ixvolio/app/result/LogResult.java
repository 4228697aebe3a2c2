/*
 * Parses a server reply into a list of LogBean entries from the "findGnformInfoList" array. Null
 * or blank input, text not framed by braces, and bad JSON become code 4444, or 5999 for a reply
 * starting with "<html>", plus a message. Entries are read only when the stored reply code passes
 * isSuccessful.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.LogBean;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogResult extends Result{
	
	private List<LogBean> lst = new ArrayList<LogBean>();
	
	public List<LogBean> getLst() {
		return lst;
	}
	
	public static LogResult parse(String resultStr) throws IOException, AppException {
		LogResult result = new LogResult();
		boolean isFmtErr = false;
		if(resultStr != null && !resultStr.trim().equals("")){
			if(resultStr!=null&&(!resultStr.startsWith("{")||!resultStr.endsWith("}"))){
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
							JSONArray array = JSONUtil.getJSONArray(json, "findGnformInfoList");
							// The null check sits in the loop condition, so a null array simply
							// runs zero iterations.
							for (int i=0;array != null&& i<array.length();i++){
								// Unlike the other result parsers, whatever LogBean.parse returns
								// is added without a null check.
								result.getLst().add(LogBean.parse(array.getJSONObject(i)));
							}
						}
					}catch(JSONException e){
						// Replaces the code with 4444; entries already added stay in lst.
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
