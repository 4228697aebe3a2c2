/*
 * Converts a server reply into a result with status fields and a list of FlowDtBean items taken
 * from the findFlowdtByNo array. The text is first classed three ways: null or blank, wrapped in
 * braces or not, and starting with "<html>" or not. Only brace-wrapped text is parsed as JSON.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.FlowDtBean;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowDtResult extends Result{

	private List<FlowDtBean> lst = new ArrayList<FlowDtBean>();

	public List<FlowDtBean> getLst() {
		return lst;
	}

	public static FlowDtResult parse(String resultStr) throws IOException, AppException {
		FlowDtResult result = new FlowDtResult();  
		 boolean isFmtErr=false;	 
		
		 // For example, null or "\t" yields 4444 with the network error message, and nothing is
		 // parsed.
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
		            
		            if(result.isSuccessful()){
		            	JSONArray array= JSONUtil.getJSONArray(json, "findFlowdtByNo");
		   	        	// The null test sits in the loop condition, so a missing array skips the
		   	        	// loop and leaves the list empty.
		   	        	for(int i=0;array!=null && i<array.length();i++){
		   	        		// Each value that FlowDtBean.parse returns is added as is, with no
		   	        		// null filter. When no exception occurs, the list length therefore
		   	        		// equals the array length.
		   	        		result.getLst().add(FlowDtBean.parse(array.getJSONObject(i)));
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
