/*
 * Parses a server reply into a list of KPIMsg entries from the "findKPILst" array. Empty input,
 * unframed text and bad JSON each set code 4444, or 5999 for a body starting with "<html>", plus a
 * message. The list is filled only when the stored reply code passes isSuccessful, and null
 * entries from KPIMsg.parse are dropped.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.KPIMsg;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KPILstResult extends Result{
	
	/**
	 * The same list object is returned by getLst and appended to by parse; it is never replaced.
	 */
	private List<KPIMsg> lst = new ArrayList<KPIMsg>();
	
	
	public List<KPIMsg> getLst() {
		return lst;
	}
	
	
	
	public static KPILstResult parse(String resultStr) throws IOException, AppException {
		KPILstResult result = new KPILstResult();
		boolean isFmtErr = false;
		if(resultStr != null && !resultStr.trim().equals("")){
			if(resultStr!=null&&(!resultStr.startsWith("{")||!resultStr.endsWith("}"))){
				// An "<html>" start gets 5999, and every other unframed reply gets 4444.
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
							JSONArray array = JSONUtil.getJSONArray(json, "findKPILst");
							if(array != null){
								for (int i=0;i<array.length();i++){
									// A null from KPIMsg.parse is skipped rather than added.
									KPIMsg dto = KPIMsg.parse(array.getJSONObject(i));
									if(dto!=null){
										result.getLst().add(dto);	
									}
								}
							}
						}
					}catch(JSONException e){
						// A parse failure midway keeps the entries already added but replaces the
						// code with 4444.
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
