/*
 * Turns the raw text of a server reply into a result that holds a status code, a message, a
 * function field and a list of SgwkmsByMon items. The static parse sorts the text into one of
 * three cases: blank, non-JSON or JSON. Only the JSON case reads fields, and only a successful
 * status fills the list from the findSgwkmsByMon array.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.SgwkmsByMon;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindSGWorkTimeResult extends Result{

	/**
	 * Starts empty and is filled only by parse. getLst hands out this same list, so a caller that
	 * adds to it changes the result.
	 */
	private List<SgwkmsByMon> lst = new ArrayList<SgwkmsByMon>();

	public List<SgwkmsByMon> getLst() {
		return lst;
	}	
	
	public static FindSGWorkTimeResult parse(String resultStr) throws IOException, AppException {
		FindSGWorkTimeResult result = new FindSGWorkTimeResult();  
		 boolean isFmtErr=false;	 
		
		 // Blank means null or whitespace only. For example, "  " gives code 4444, the network
		 // error message and an empty list.
		 if(resultStr==null || resultStr.trim().equals("")){
	        	
			   result.setResultCod("4444");
	           result.setMsg("网络通讯异常，请重新试一下！"); 
	           
	     }else if(resultStr==null || ((!resultStr.startsWith("{") || !resultStr.endsWith("}")))){
	    	 // The brace test runs on the untrimmed text, so a reply with a leading space or
	    	 // newline also lands here. A reply starting with "<html>" gets 5999, and any other
	    	 // text gets 4444.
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
		            	JSONArray array= JSONUtil.getJSONArray(json, "findSgwkmsByMon");
		   	        	if(array!=null){
			   	        	for(int i=0;i<array.length();i++){
			   	        		SgwkmsByMon dto= SgwkmsByMon.parse(array.getJSONObject(i));
			   	        		// Elements whose parse returns null are dropped, so the list can
			   	        		// be shorter than the array.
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
