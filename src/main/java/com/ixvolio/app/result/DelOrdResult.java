/*
 * Reads the reply to an order deletion into a DelOrdResult that carries only a status code and
 * message. After the usual blank, HTML and unbraced checks, a braced reply is parsed as JSON and
 * its top-level resultcod, resultmsg and f are copied.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

//删除订单返回结果类
public class DelOrdResult extends Result {

	public static DelOrdResult parse(String resultStr) throws IOException,
			AppException {
		DelOrdResult result = new DelOrdResult();

		boolean isFmtErr = false;

		if(resultStr==null ||resultStr.trim().equals("")){
			isFmtErr=true;
		}
		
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

							JSONObject subjson = JSONUtil.getJSONObject(json,
									"saveOrderMsg");
							// On top-level success the code and message are replaced with those
							// inside "saveOrderMsg", so the final status is the nested one; f
							// keeps the top-level value.
							result.setResultCod(JSONUtil.getString(subjson,
									"resultcod"));
							result.setMsg(JSONUtil.getString(subjson,
									"resultmsg"));
						}

					} catch (JSONException e) {
						// Malformed JSON, or a failure while reading the nested object, leaves
						// code 4444 with the exception text.
						result.setResultCod("4444");
						result.setMsg(PubUtil.getExceptionMsg(e));
					}
				}

				if (isFmtErr) {
					result.setResultCod("4444");
					result.setMsg("后台数据格式错误");
				}

			} else {
				// Blank or null replies end here with code 4444 and the network-error message.
				result.setResultCod("4444");
				result.setMsg("网络通讯异常，请重新试一下！");
			}
		}

		return result;
	}

}
