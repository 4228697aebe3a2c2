/*
 * Parses a server JSON reply into a list of OrdSumMgr rows taken from the findOrdSumByResp array,
 * one row for each non-null result of OrdSumMgr.parse. The reply string is sorted first: blank
 * input and non-JSON text become error codes, and only brace-wrapped text is parsed as JSON. Rows
 * are read only when isSuccessful accepts the copied status.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.OrdSumMgr;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdSumMgrResult extends Result {

	private List<OrdSumMgr> lst = new ArrayList<OrdSumMgr>();

	public List<OrdSumMgr> getLst() {
		return lst;
	}

	/**
	 * 解析按负责人汇总的订单数据
	 * 
	 * @param resultStr 服务端返回的json字符串
	 * @return 解析结果
	 * @throws IOException
	 * @throws AppException
	 */
	public static OrdSumMgrResult parse(String resultStr) throws IOException, AppException {
		OrdSumMgrResult result = new OrdSumMgrResult();
		boolean isFmtErr = false;

		// Only this emptiness test trims the input. The brace checks below use the raw string, so
		// text with surrounding whitespace counts as non-JSON.
		if (resultStr != null && !resultStr.trim().equals("")) {
			// 首或尾不是json括号时按非json返回处理
			if (resultStr != null && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))) {
				if (resultStr.startsWith("<html>")) {
					result.setResultCod("5999");
					result.setMsg("登陆超期，请重新登录！");
				} else {
					result.setResultCod("4444");
					result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
				}
			}

			if (!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")) {
				try {

					JSONObject json = new JSONObject(resultStr);

					result.setResultCod(JSONUtil.getString(json, "resultcod"));
					result.setMsg(JSONUtil.getString(json, "resultmsg"));
					result.setFunc(JSONUtil.getString(json, "f"));

					if (result.isSuccessful()) {

						JSONArray array = JSONUtil.getJSONArray(json, "findOrdSumByResp");
						OrdSumMgr dto = null;
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								dto = OrdSumMgr.parse(array.getJSONObject(i));
								if (dto != null) {
									result.getLst().add(dto);
								}
							}
						}

					}

				} catch (JSONException e) {
					// Any JSONException, including one from a non-object array element, replaces
					// the status with 4444 and the exception text; rows already added remain.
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

		return result;
	}

}
