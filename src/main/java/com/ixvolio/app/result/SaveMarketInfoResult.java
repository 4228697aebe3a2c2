/*
 * Turns the reply to a market-info save into a SaveMarketInfoResult with status fields only. Blank
 * or non-JSON replies get locally chosen codes. A brace-wrapped reply is read for its top-level
 * status, and on success the code and message of the nested "saveCustMkInfo" object replace it.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveMarketInfoResult extends Result {
	public static SaveMarketInfoResult parse(String resultStr) throws IOException,AppException{
		SaveMarketInfoResult result =new SaveMarketInfoResult();
		boolean isFmtErr =false;
		if(resultStr!=null && !resultStr.trim().equals("")){
			// 不是后台返回值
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
							JSONObject subjson=JSONUtil.getJSONObject(json, "saveCustMkInfo");
							result.setResultCod(JSONUtil.getString(subjson, "resultcod"));
							result.setMsg(JSONUtil.getString(subjson, "resultmsg"));				
						}
					} catch (JSONException e) {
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
