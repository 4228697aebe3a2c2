/*
 * Builds a FlowResult from a server reply string. The result holds a status code, a message, a
 * function field and the FlowBean entries of the findFlowLst array. parse decides the outcome in
 * one pass: blank text and non-JSON text set fixed error codes, while JSON text copies resultcod,
 * resultmsg and f. A successful status then appends one entry per array element.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.FlowBean;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowResult extends Result{

	/**
	 * Never reassigned, so getLst always returns the same list that parse appends to.
	 */
	private List<FlowBean> lst = new ArrayList<FlowBean>();
 

	public List<FlowBean> getLst() {
 		return lst;
	}

	/**
	 * Text that only starts with "{" or only ends with "}" is caught by the second test like other
	 * non-JSON text, so it gets 4444 or 5999 and never reaches the brace check below.
	 */
	public static FlowResult parse(String resultStr) throws IOException, AppException {
		FlowResult result = new FlowResult();  
		 boolean isFmtErr=false;	 
		
		 // Null is tested before trim, so a null reply gives 4444 instead of throwing.
		 if(resultStr==null || resultStr.trim().equals("")){
	        	
			   result.setResultCod("4444");
	           result.setMsg("网络通讯异常，请重新试一下！"); 
	           
	     }else if(resultStr==null || ((!resultStr.startsWith("{") || !resultStr.endsWith("}")))){
	    	 // Only a reply that begins exactly with "<html>" gets 5999 and the login-expired
	    	 // message. Other text gets 4444 with a different message.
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
		            	JSONArray array= JSONUtil.getJSONArray(json, "findFlowLst");
		   	        	if(array!=null){
			   	        	for(int i=0;i<array.length();i++){
			   	        		FlowBean dto= FlowBean.parse(array.getJSONObject(i));
			   	        		// Entries for which FlowBean.parse returns null are skipped.
			   	        		if(dto!=null) result.getLst().add(dto);
			   	        	} 
			   	        }  
		            }
					 
		        }catch (JSONException e) {
		        	// Entries added before the exception remain in the list even though the code
		        	// becomes 4444.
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
