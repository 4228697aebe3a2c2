/*
 * Converts a server reply into a result listing GnformTableBean entries from the findGnformdtById
 * array, together with a status code, a message and a function field. The reply text is sorted
 * before any JSON parsing: null or blank, wrapped in braces or not, and HTML or not. Only a
 * successful brace-wrapped reply produces list entries.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.GnformTableBean;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GnFormResult extends Result{

 
	
	private List<GnformTableBean> lst = new ArrayList<GnformTableBean>();
 

	public List<GnformTableBean> getLst() {
 		return lst;
	}

	public static GnFormResult parse(String resultStr) throws IOException, AppException {
		GnFormResult result = new GnFormResult();  
		 boolean isFmtErr=false;	 
		
		 // For example, "\n" trims to empty and yields 4444 with the network error message.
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
					
					// These three setters run before the success check. Even an unsuccessful reply
					// therefore carries the server's code, message and f value.
					result.setResultCod(JSONUtil.getString(json, "resultcod")); 
		            result.setMsg(JSONUtil.getString(json, "resultmsg"));
		            result.setFunc(JSONUtil.getString(json, "f"));  
		            
		            if(result.isSuccessful()){
		            	JSONArray array= JSONUtil.getJSONArray(json, "findGnformdtById");
		            	
			   	        // For an array of two objects, two entries are appended in array order. A
			   	        // missing array appends none.
			   	        for(int i=0;array!=null && i<array.length();i++){
		   	        		result.getLst().add(GnformTableBean.parse(array.getJSONObject(i)));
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
