/*
 * Reads leave records from a server reply into one list, through two entry points that read
 * different arrays and handle bad input differently. parse reads "findLeaveAppmsgByUid" and turns
 * blank, unframed or "<html>" bodies into codes 4444 or 5999. parseLeave reads
 * "findLeaveAppmsgByAppid" and flags only null or blank input. getLeave then gives the first
 * record for single-record callers.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.Leave;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveAppmsgResult extends Result{

	/**
	 * Shared by both parse methods; getLeavelst returns this same object.
	 */
	private List<Leave> leavelst = new ArrayList<Leave>();
	
	public List<Leave> getLeavelst() {
		return leavelst;
	}
	
	public static LeaveAppmsgResult parse(String resultStr) throws IOException, AppException {
		LeaveAppmsgResult result = new LeaveAppmsgResult();
		boolean isFmtErr = false;
		if(resultStr != null && !resultStr.trim().equals("")){
			if(resultStr!=null&&(!resultStr.startsWith("{")||!resultStr.endsWith("}"))){
				// Unframed replies starting with "<html>" are coded 5999, and all others 4444.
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
						if(result.isSuccessful()){
							// Leave.parse may return null for an element; such elements are left
							// out.
							JSONArray array = JSONUtil.getJSONArray(json, "findLeaveAppmsgByUid");
							if(array != null){
								for (int i=0;i<array.length();i++){
									Leave dto = Leave.parse(array.getJSONObject(i));
									if(dto!=null){
										result.getLeavelst().add(dto);	
									}
								}
							}
							
						}
					}catch(JSONException e){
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
	
/**
 * Unlike parse, a non-empty string that is not framed by braces matches neither branch below, so
 * the result gets no code or message here.
 */
public static LeaveAppmsgResult parseLeave(String resultStr) throws IOException, AppException {
	LeaveAppmsgResult result = new LeaveAppmsgResult();
	boolean isFmtErr = false;
	// This flag is set first so the startsWith calls below are short-circuited and never run on
	// null.
	if(resultStr == null || resultStr.trim().equals("")){
		isFmtErr = true;
	}
	// Requires both a leading "{" and a trailing "}"; for example "[...]" or "{...} " with a
	// trailing space skips JSON parsing.
	if(!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")){
			try{
				JSONObject json = new JSONObject(resultStr);
				result.setResultCod(JSONUtil.getString(json, "resultcod"));
				result.setMsg(JSONUtil.getString(json, "resultmsg"));
				result.setFunc(JSONUtil.getString(json, "f"));
				if(result.isSuccessful()){
					// Reads a different array key than parse, so a reply meant for one method
					// yields an empty list in the other.
					JSONArray array = JSONUtil.getJSONArray(json, "findLeaveAppmsgByAppid");
					if(array != null){
						for (int i=0;i<array.length();i++){
							Leave dto = Leave.parse(array.getJSONObject(i));
							if(dto!=null){
								result.getLeavelst().add(dto);	
							}
						}
					}
					
				}
			}catch(JSONException e){
				result.setResultCod("4444");
				result.setMsg(PubUtil.getExceptionMsg(e));
			}
		}
		if(isFmtErr){
			result.setResultCod("4444");
			result.setMsg("后台数据格式错误");
		}
	return result;
	}

/**
 * Returns the first record, or null when the list is empty, for example after any error path.
 */
public Leave getLeave(){
		return leavelst.size() == 0?null:leavelst.get(0);
	}
}
