/*
 * Parses a server reply into a CustchnResult listing one Custchn per object in the "findcustchns"
 * array. Blank replies get 4444 with a network-error message. Unbraced text gets 5999 when it
 * begins with "<html>" and 4444 otherwise. Braced text is read as JSON whose status fields are
 * copied before the array is consulted.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.Custchn;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//客户渠道返回结果类
public class CustchnResult extends Result {

	/**
	 * Holds channels in reply order; elements for which Custchn.parse returns null are left out,
	 * so the size can be smaller than the array.
	 */
	private List<Custchn> lst = new ArrayList<Custchn>();

	public List<Custchn> getLst() {
		return lst;
	}

	public static CustchnResult parse(String resultStr) throws IOException,
			AppException {
		CustchnResult result = new CustchnResult();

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

							JSONArray array = JSONUtil.getJSONArray(json,
									"findcustchns");
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									Custchn dto = Custchn.parse(array
											.getJSONObject(i));
									if (dto != null)
										result.getLst().add(dto);
								}
							}
						}

					} catch (JSONException e) {
						// Malformed JSON ends with 4444 and the exception text; channels added
						// before the failure remain.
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
