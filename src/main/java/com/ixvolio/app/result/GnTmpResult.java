/*
 * Turns a server reply into status fields plus GnTMPBean entries read from the findGnformByAcct
 * array. A reply is either rejected by its shape (blank, HTML or other text without enclosing
 * braces) or parsed with org.json. The list is filled only when the parsed status is successful.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.GnTMPBean;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GnTmpResult extends Result{

	 
	
	/**
	 * Filled in array order by parse and returned by reference through getLst.
	 */
	private List<GnTMPBean> lst = new ArrayList<GnTMPBean>();
 

	public List<GnTMPBean> getLst() {
 		return lst;
	}

	public static GnTmpResult parse(String resultStr) throws IOException, AppException {
		GnTmpResult result = new GnTmpResult();  
		 boolean isFmtErr=false;	 
		
		 if(resultStr==null || resultStr.trim().equals("")){
	        	
			   result.setResultCod("4444");
	           result.setMsg("网络通讯异常，请重新试一下！"); 
	           
	     }else if(resultStr==null || ((!resultStr.startsWith("{") || !resultStr.endsWith("}")))){
	    	 // A reply starting with "<html>" is reported as a lapsed login with code 5999. All
	    	 // other text without braces gets 4444.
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
					// The constructor throws JSONException for brace-wrapped text that is still
					// not valid JSON, such as "{a:}". The catch below turns that into 4444.
					JSONObject json = new JSONObject(resultStr);
					
					result.setResultCod(JSONUtil.getString(json, "resultcod")); 
		            result.setMsg(JSONUtil.getString(json, "resultmsg"));
		            result.setFunc(JSONUtil.getString(json, "f"));  
		            
		            if(result.isSuccessful()){
		            	JSONArray array= JSONUtil.getJSONArray(json, "findGnformByAcct");
		            	
			   	        // The array null test is part of the loop condition, so a missing array
			   	        // leaves the list empty without an error.
			   	        for(int i=0;array!=null && i<array.length();i++){
		   	        		result.getLst().add(GnTMPBean.parse(array.getJSONObject(i)));
		   	        	}  
		            }
					 
		        }catch (JSONException e) {
		        	// The exception message replaces the server's message, and entries parsed
		        	// before the failure are kept.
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
