/*
 * Turns a server reply string into a CustFilterSumResult whose list holds one CustFilterSum per
 * element of the "getCustFilterSum" array. parse sorts the reply into three cases: a blank or null
 * reply gets code 4444 with a network-error message, and text not wrapped in braces gets 5999 if
 * it starts with "<html>" and 4444 otherwise. A braced reply is parsed as JSON, with resultcod,
 * resultmsg and f copied first and the array read only when isSuccessful() then holds.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.CustFilterSum;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//客户信息返回结果类
public class CustFilterSumResult extends Result {

	/**
	 * Filled in array order by parse; stays empty when the reply fails, the call is unsuccessful
	 * or the array is null.
	 */
	private List<CustFilterSum> lst = new ArrayList<CustFilterSum>();

	public List<CustFilterSum> getLst() {
		return lst;
	}

	public static CustFilterSumResult parse(String resultStr)
			throws IOException, AppException {
		CustFilterSumResult result = new CustFilterSumResult();

		boolean isFmtErr = false;

		if(resultStr==null ||resultStr.trim().equals("")){
			isFmtErr=true;
		}
		
		
		// Reaches the non-JSON branch when the text does not start with "{" or does not end with
		// "}", so text matching just one brace is handled here too.
		if(!isFmtErr && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))){
			
			if(resultStr.startsWith("<html>")){
				result.setResultCod("5999");
				result.setMsg("登陆超期，请重新登录！");
			}else{
				result.setResultCod("4444");
				result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
			}
		
		}else{
			if (!isFmtErr) {
				if (resultStr.startsWith("{") && resultStr.endsWith("}")) {
					try {
						JSONObject json = new JSONObject(resultStr);

						result.setResultCod(JSONUtil.getString(json,
								"resultcod"));
						result.setMsg(JSONUtil.getString(json, "resultmsg"));
						result.setFunc(JSONUtil.getString(json, "f"));

						if (result.isSuccessful()) {
							JSONArray array = JSONUtil.getJSONArray(json,
									"getCustFilterSum");
							
								if (array != null) {
									for (int i = 0; i < array.length(); i++) {
										CustFilterSum dto = CustFilterSum.parse(array.getJSONObject(i));
										
										result.getLst().add(dto);
									}
								}
														
						}

					} catch (JSONException e) {
						// Malformed JSON, or an element that is not an object, ends here with code
						// 4444 and the exception text as message; rows added before the failure
						// stay in the list.
						result.setResultCod("4444");
						result.setMsg(PubUtil.getExceptionMsg(e));
					}
				}

				if (isFmtErr) {
					result.setResultCod("4444");
					result.setMsg("后台数据格式错误");
				}

			} else {
				result.setResultCod("4444");
				result.setMsg("网络通讯异常，请重新试一下！");
			}
		}

		return result;
	}

}
