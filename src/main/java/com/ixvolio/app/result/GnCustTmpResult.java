/*
 * Reads a server reply into status fields plus a list of GnCustTmpBean entries from the
 * findGnformByCustid array. parse rejects blank text and text without enclosing braces before
 * touching JSON, using code 4444 or 5999. It then copies resultcod, resultmsg and f, and fills the
 * list only after isSuccessful returns true.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.GnCustTmpBean;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GnCustTmpResult extends Result{

	 
	
	/**
	 * Exposed directly by getLst, and there is no setter, so the list can be changed only through
	 * that reference.
	 */
	private List<GnCustTmpBean> lst = new ArrayList<GnCustTmpBean>();
 

	public List<GnCustTmpBean> getLst() {
 		return lst;
	}

	public static GnCustTmpResult parse(String resultStr) throws IOException, AppException {
		GnCustTmpResult result = new GnCustTmpResult();  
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
		            
		            if(result.isSuccessful()){
		            	JSONArray array= JSONUtil.getJSONArray(json, "findGnformByCustid");
		            	
			   	        // A missing array ends the loop at once. For an array of three objects the
			   	        // loop runs with i equal to 0, 1 and 2, adding three entries whether or
			   	        // not parse returned null.
			   	        for(int i=0;array!=null && i<array.length();i++){
		   	        		result.getLst().add(GnCustTmpBean.parse(array.getJSONObject(i)));
		   	        	}  
		            }
					 
		        }catch (JSONException e) {
		        	// A parse error after some entries were added keeps those entries, but the
		        	// code becomes 4444 with the exception text.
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
