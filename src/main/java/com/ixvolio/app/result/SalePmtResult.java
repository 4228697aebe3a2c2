/*
 * Converts a server reply into a SalePmtResult holding status fields and the Pmt entries read from
 * the "findsalepmt" array. Blank or non-JSON text gets a locally chosen error code and message. A
 * brace-wrapped reply is parsed, and only when its top-level status counts as successful is each
 * array element passed to Pmt.parse.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.Pmt;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 促销活动类
 */
public class SalePmtResult extends Result {
	/**
	 * The list is filled only on the success path, so failures hand back this empty list, not
	 * null.
	 */
	private List<Pmt> lst=new ArrayList<Pmt>();
	public SalePmtResult(){}
	public List<Pmt> getLst() {
		return lst;
	}
	
	public static SalePmtResult parse(String resultStr) throws IOException,AppException{
		SalePmtResult result =new SalePmtResult();
		boolean isFmtErr=false;
		// Trimming is used only for this blank test, so text such as " {...}" passes here but then
		// fails startsWith("{") below and is handled as non-JSON.
		if(resultStr!=null && !resultStr.trim().equals("")){
			// Text that does not start with "{" or does not end with "}" is taken as non-JSON; an
			// HTML page maps to "5999" so the caller can ask for a new login.
			if(resultStr!=null && ((!resultStr.startsWith("{")) || (!resultStr.endsWith("}")))) {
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
							JSONArray  array=JSONUtil.getJSONArray(json, "findsalepmt");
							if(array!=null)
							{
								Pmt dto;
								for(int i=0;i<array.length();i++){
									dto=Pmt.parse(array.getJSONObject(i));
									// A null from Pmt.parse is dropped, so the list can hold fewer
									// entries than the array.
									if(dto!=null)
										result.getLst().add(dto);
								}
							}
						}
					} catch (JSONException e) {
						// This is also reached when new JSONObject meets brace-wrapped but
						// malformed text, and it replaces any code read so far.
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
