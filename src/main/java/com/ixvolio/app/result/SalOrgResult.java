/*
 * Turns a raw server reply into a SalOrgResult that holds a status code, a message, a function
 * name and a list of SalOrgBean entries. parse first rejects blank text, then separates non-JSON
 * replies from brace-wrapped ones and reads the top-level status fields. Only when that status is
 * successful does it walk the "findsalOrgmsg" array into beans.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.SalOrgBean;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询机构结果类
 */
public class SalOrgResult extends Result{
	/**
	 * The list starts empty and is filled only on the success path, so every failure returns an
	 * empty list rather than null.
	 */
	private List<SalOrgBean> lst=new ArrayList<SalOrgBean>();
	
	public List<SalOrgBean> getLst() {
		return lst;
	}
	
	public static SalOrgResult parse(String resultStr) throws IOException,AppException{
		SalOrgResult result =new SalOrgResult();
		boolean isFmtErr=false;
		// Null, empty or whitespace-only text skips all parsing and falls to the final else with
		// code "4444".
		if(resultStr!=null && !resultStr.trim().equals("")){
			// Text that does not start with "{" or does not end with "}" is treated as non-JSON;
			// an HTML page maps to "5999" so the caller can ask for a new login.
			if(resultStr!=null && ((!resultStr.startsWith("{")) || (!resultStr.endsWith("}")))) {
				// The match is exact and case-sensitive, so "<HTML>" or a page with leading
				// whitespace gets "4444" instead.
				if(resultStr.startsWith("<html>")){
					result.setResultCod("5999");
					result.setMsg("登陆超期，请重新登录！");
				}
				else{
					result.setResultCod("4444");
					result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
				}
			}
			else{
				// json格式
				if(!isFmtErr && (resultStr.startsWith("{") && resultStr.endsWith("}")))
				{
					try {
						JSONObject json= new JSONObject(resultStr);
						result.setResultCod(JSONUtil.getString(json, "resultcod"));
						result.setMsg(JSONUtil.getString(json, "resultmsg"));
						result.setFunc(JSONUtil.getString(json, "f"));
						// 如果是成功通讯
						if(result.isSuccessful()){ 
							JSONArray  array=JSONUtil.getJSONArray(json, "findsalOrgmsg");
							if(array!=null)
							{
								SalOrgBean dto;
								for(int i=0;i<array.length();i++){
									// getJSONObject throws JSONException for an element that is
									// not an object; the catch then sets "4444", while beans
									// already added stay in the list.
									dto=SalOrgBean.parse(array.getJSONObject(i));
									if(dto!=null)
										result.getLst().add(dto);
								}
							}
						}
					} catch (JSONException e) {
						result.setResultCod("4444");
						result.setMsg(PubUtil.getExceptionMsg(e));
					}
				} 

				if(isFmtErr){
					result.setResultCod("4444");
					result.setMsg("后台数据格式错误");
				}
			}
		}
		else{
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		}
		
		return result;
	}
}
