/*
 * Parses the reply to a keyword customer search into a result carrying the matched customers. The
 * shared shape screening runs first, and a brace-wrapped reply sets the status fields. Only a
 * successful reply has its "getSGCustByKeyword" array turned into beans, each added in array
 * order.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.SGCustBean;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SGCustResult extends Result {
	/**
	 * Empty unless the reply was successful; the list is never replaced, so callers can read it
	 * without a null check.
	 */
	private List<SGCustBean> custlist = new ArrayList<SGCustBean>();

	public List<SGCustBean> getCustlist() {
		return custlist;
	}

	public static SGCustResult parse(String resultStr) throws IOException, AppException {
		SGCustResult result = new SGCustResult();
		String exceptionDetail = "";
		boolean isFmtErr = false;
		if (resultStr == null || resultStr.trim().equals("")) {// 返回空
			result.setResultCod(ERR_FORMAT);
			result.setMsg(ERR_FORMAT_EMPTY_MSG);
		} else if (resultStr != null && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))) {// 返回内容非正常数据
			if (resultStr.startsWith("<html>")) {// 会话超时
				result.setResultCod(ERR_SSTIMEOUT);
				result.setMsg(ERR_SSTIMEOUT_MSG);
			} else {
				result.setResultCod(ERR_FORMAT);
				result.setMsg(ERR_FORMAT_MSG);
			}
		} else {
			if (!isFmtErr) {
				if (resultStr.startsWith("{") && resultStr.endsWith("}")) {// 返回内容为JSONObject
					JSONObject json;
					try {
						json = new JSONObject(resultStr);
						result.setResultCod(JSONUtil.getString(json, RESULT_KEY_COD));
						result.setMsg(JSONUtil.getString(json, RESULT_KEY_MSG));
						result.setFunc(JSONUtil.getString(json, RESULT_KEY_FUNC));
						JSONArray array;
						JSONObject subjson;
						if (result.isSuccessful()) {// 返回成功
							array = JSONUtil.getJSONArray(json, "getSGCustByKeyword");
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									subjson = array.getJSONObject(i);
									// A null from SGCustBean.parse skips that element, so the list
									// can be shorter than the array; a missing array leaves the
									// list empty.
									SGCustBean dto = SGCustBean.parse(subjson);
									if (dto != null) {
										result.getCustlist().add(dto);
									}
								}
							}
						}
					} catch (JSONException e) {
						// A non-object element in the array throws here, keeping the customers
						// added so far while the code becomes 4444.
						result.setResultCod(ERR_FORMAT);
						exceptionDetail = PubUtil.getExceptionMsg(e);
						result.setMsg(exceptionDetail);
					}
				}
			}
			if (isFmtErr) {
				result.setResultCod(ERR_FORMAT);
				result.setMsg("后台数据格式错误");
			}
		}
		return result;
	}

}
