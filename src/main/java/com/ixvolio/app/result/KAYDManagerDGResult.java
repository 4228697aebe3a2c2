/*
 * Parses a server reply into a list of KAYDManagerDG entries taken from the "findSgwkmsgByYd"
 * array. It also holds a single separate entry that only the setter fills. Null or blank input,
 * text not wrapped in braces, and invalid JSON become code 4444 or 5999 with a fixed or exception
 * message instead of an exception. The array is read only after the reply's own code has been
 * stored and judged successful.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.KAYDManagerDG;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KAYDManagerDGResult extends Result{

	/**
	 * Assigned only through setCSSum; parse never touches it, so it is null on a freshly parsed
	 * result.
	 */
	private KAYDManagerDG csdelisum;
	
	private List<KAYDManagerDG> datalist = new ArrayList<KAYDManagerDG>();
	
	public KAYDManagerDG getCSSum() {
		return csdelisum;
	}

	
	public List<KAYDManagerDG> getDatalist() {
		return datalist;
	}


	/**
	 * Replaces the list reference outright, so passing null here makes getDatalist return null.
	 */
	public void setDatalist(List<KAYDManagerDG> datalist) {
		this.datalist = datalist;
	}


	public void setCSSum(KAYDManagerDG csdelisum) {
		this.csdelisum = csdelisum;
	}


	public static KAYDManagerDGResult parse(String resultStr) throws IOException, AppException {
		KAYDManagerDGResult result = new KAYDManagerDGResult();
		boolean isFmtErr = false;
		if(resultStr != null && !resultStr.trim().equals("")){
			if(resultStr!=null&&(!resultStr.startsWith("{")||!resultStr.endsWith("}"))){
				// A body starting with "<html>" is given code 5999; any other unframed text, for
				// example a truncated reply, is given 4444.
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
						// The code from "resultcod" is stored first because this check reads it;
						// without it the array would never be read.
						if(result.isSuccessful()){
							JSONArray array = JSONUtil.getJSONArray(json, "findSgwkmsgByYd");
							if(array != null){
								for (int i=0;i<array.length();i++){
									KAYDManagerDG dto = KAYDManagerDG.parse(array.getJSONObject(i));
									if(dto!=null){
										result.getDatalist().add(dto);	
									}
								}
							}
							
						}
					}catch(JSONException e)
					{
						// Entries parsed before the failing element remain in datalist even though
						// the code is now 4444.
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
