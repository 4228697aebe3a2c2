/*
 * Parses a server reply string into a status code, a message, a function field and a list of
 * LastAgmBean items read from the findlastAgmAppLstByCustid array. Empty text, HTML and other text
 * without enclosing braces become error codes, and no JSON parsing is done for them. Brace-wrapped
 * JSON has its status fields copied, and the list is filled only when isSuccessful reports true.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.LastAgmBean;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindlastAgmResult extends Result{

	private List<LastAgmBean> lst = new ArrayList<LastAgmBean>();

	public List<LastAgmBean> getLst() {
		return lst;
	}	
	
	/**
	 * Replaces the held list, so getLst then returns the new object. Passing null here makes
	 * getLst return null.
	 */
	public void setLst(List<LastAgmBean> lst) {
		this.lst = lst;
	}

	public static FindlastAgmResult parse(String resultStr) throws IOException, AppException {
		FindlastAgmResult result = new FindlastAgmResult();  
		 boolean isFmtErr=false;	 
		
		 if(resultStr==null || resultStr.trim().equals("")){
	        	
			   result.setResultCod("4444");
	           result.setMsg("网络通讯异常，请重新试一下！"); 
	           
	     }else if(resultStr==null || ((!resultStr.startsWith("{") || !resultStr.endsWith("}")))){
	    	 if(resultStr.startsWith("<html>")){
	    		result.setResultCod("5999");
	            result.setMsg("登陆超期，请重新登录！"); 
	    	 }else{
	    		 result.setResultCod("4444");
	             result.setMsg("网络通讯不佳登陆超期，请重新登陆！");     
	    	 }
	     }else{  
	    	if(!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")){
	    		
	    		try { 
					JSONObject json = new JSONObject(resultStr);
					
					result.setResultCod(JSONUtil.getString(json, "resultcod")); 
		            result.setMsg(JSONUtil.getString(json, "resultmsg"));
		            result.setFunc(JSONUtil.getString(json, "f"));  
		            
		            // isSuccessful is asked only after the three status fields have been copied
		            // from the reply. When it returns false, the list stays empty.
		            if(result.isSuccessful()){
		            	JSONArray array= JSONUtil.getJSONArray(json, "findlastAgmAppLstByCustid");
		   	        	if(array!=null){
			   	        	for(int i=0;i<array.length();i++){
			   	        		LastAgmBean dto= LastAgmBean.parse(array.getJSONObject(i));
			   	        		if(dto!=null) result.getLst().add(dto);
			   	        	} 
			   	        }  
		            }
					 
		        }catch (JSONException e) {
		        	result.setResultCod("4444");
		        	result.setMsg(PubUtil.getExceptionMsg(e)); 
		        } 
	    	}
	    	 if(isFmtErr){
	        	result.setResultCod("4444");
	        	result.setMsg("后台数据格式错误"); 
	        } 
	     }  
		
		 return result;
	}	
}
