/*
 * Parses a server reply that holds one form: a table description, its title and a list of content
 * rows. On the JSON path with a successful status, the getGNFormInfo object is read twice.
 * GnformTableBean.parse builds the table bean from it, and that bean's tblmsg is copied into
 * title. Its dtlst array becomes the GnformContentBean rows. Blank, non-JSON or unsuccessful
 * replies leave title null, the list empty and the table bean as a fresh default.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.GnformContentBean;
import com.ixvolio.app.bean.GnformTableBean;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGnFormResult extends Result{

	 
	/**
	 * Public and set only by parse, from the table bean's tblmsg. It stays null when the success
	 * path is not reached.
	 */
	public String title;
	
	/**
	 * Starts as a default bean, so getmTableBean returns null only if a null is set or parsed in.
	 */
	private GnformTableBean mTableBean = new GnformTableBean();
	
	private List<GnformContentBean> lst = new ArrayList<GnformContentBean>();


	public GnformTableBean getmTableBean() {
		return mTableBean;
	}


	public void setmTableBean(GnformTableBean mTableBean) {
		this.mTableBean = mTableBean;
	}


	public List<GnformContentBean> getLst() {
		return lst;
	}



	public static GetGnFormResult parse(String resultStr) throws IOException, AppException {
		GetGnFormResult result = new GetGnFormResult();  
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
		            	JSONObject jsonobj = JSONUtil.getJSONObject(json, "getGNFormInfo");
		            	JSONArray array= JSONUtil.getJSONArray(jsonobj, "dtlst");
		            	
		            	// The table bean must be stored before title is read, because title is
		            	// taken through getmTableBean.
		            	result.setmTableBean(GnformTableBean.parse(jsonobj));
		            	result.title = result.getmTableBean().tblmsg;
		   	        	// A missing dtlst array leaves the row list empty but still keeps the
		   	        	// table bean and title.
		   	        	for(int i=0;array!=null && i<array.length();i++){
		   	        		// Rows are added as parsed, without a null check.
		   	        		result.getLst().add(GnformContentBean.parse(array.getJSONObject(i)));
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
