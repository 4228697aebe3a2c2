/*
 * Builds a CustTaskListResult holding at most one Chckhist, taken from the first element of a task
 * array in a JSON server reply. parse reads "findCustCurTasklstext" and sorts replies into HTML,
 * other unbraced text, blank and braced cases. parseByCkid reads "findCustTaskextByCkid" and
 * handles only blank and braced replies. Both copy resultcod, resultmsg and f before checking
 * isSuccessful(), and chckhist stays null unless that check passes and the key is present.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.Chckhist;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//客户任务返回结果类
public class CustTaskListResult extends Result {



	/**
	 * Null until a successful reply supplies a non-empty task array; callers must allow for null.
	 */
	private Chckhist chckhist=null;
	

	public Chckhist getChckhist() {
		return chckhist;
	}

	public void setChckhist(Chckhist chckhist) {
		this.chckhist = chckhist;
	}
	public static CustTaskListResult parse(String resultStr) throws IOException,
			AppException {
		// Writes the raw reply to standard output before any checks, so a null reply prints as
		// "null".
		System.out.println("-------------resultStr"+resultStr);
		CustTaskListResult result = new CustTaskListResult();

		boolean isFmtErr = false;

		if(resultStr==null ||resultStr.trim().equals("")){
			isFmtErr=true;
		}
		// Same split as the other results: HTML means 5999, other text not wrapped in braces means
		// 4444, and a blank reply falls through to the format-error message.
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
							JSONArray array = null;
							// The has() test means a missing key leaves array null and chckhist
							// unset without raising an error.
							if (json.has("findCustCurTasklstext")) {
								array = JSONUtil.getJSONArray(json, "findCustCurTasklstext");	
							}
							
								if (array != null) {
									// Only index 0 is read; an empty array makes org.json's
									// getJSONObject throw, which the catch turns into code 4444
									// with the exception text.
									result.setChckhist(Chckhist.parse(array.getJSONObject(0)));
								}
														
						}

					} catch (JSONException e) {
						result.setResultCod("4444");
						result.setMsg(PubUtil.getExceptionMsg(e));
					}
				}

				if (isFmtErr) {
					result.setResultCod("4444");
					result.setMsg("后台数据格式错误");
				}

			} else {
				// A blank or null reply ends here with code 4444 and the network-error message.
				result.setResultCod("4444");
				result.setMsg("网络通讯异常，请重新试一下！");
			}
		}

		return result;
	}

	
	public static CustTaskListResult parseByCkid(String resultStr) throws IOException,
			AppException {

		CustTaskListResult result = new CustTaskListResult();

		boolean isFmtErr = false;

		if(resultStr==null ||resultStr.trim().equals("")){
			isFmtErr=true;
		}
		
		// Unlike parse, unbraced text is not classified: it skips parsing and leaves the code and
		// message unset by this method.
		if (!isFmtErr) {
			if (resultStr.startsWith("{") && resultStr.endsWith("}")) {
				try {
					JSONObject json = new JSONObject(resultStr);

					result.setResultCod(JSONUtil.getString(json,
							"resultcod"));
					result.setMsg(JSONUtil.getString(json, "resultmsg"));
					result.setFunc(JSONUtil.getString(json, "f"));

					if (result.isSuccessful()) {
						JSONArray array = null;
						if (json.has("findCustTaskextByCkid")) {
							array = JSONUtil.getJSONArray(json, "findCustTaskextByCkid");	
						}
						
							if (array != null) {
								result.setChckhist(Chckhist.parse(array.getJSONObject(0)));
							}
													
					}

				} catch (JSONException e) {
					result.setResultCod("4444");
					result.setMsg(PubUtil.getExceptionMsg(e));
				}
			}
		}

		if (isFmtErr) {
			// A blank or null reply gets code 4444 with the backend data-format message.
			result.setResultCod("4444");
			result.setMsg("后台数据格式错误");
		}

		return result;
	}
}
