/*
 * Parses a server JSON reply into a list of Notice entries read from the findNoticeLst array.
 * Blank input and non-JSON text are mapped to error codes (5999 for an HTML page, 4444 otherwise).
 * Array entries are read only when isSuccessful accepts the status copied from the reply.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.Notice;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeLstResult extends Result {

	private List<Notice> lst = new ArrayList<Notice>();

	public List<Notice> getLst() {
		return lst;
	}

	/**
	 * 解析公告列表
	 * 
	 * @param resultStr 服务端返回的json字符串
	 * @return 解析结果
	 * @throws IOException
	 * @throws AppException
	 */
	public static NoticeLstResult parse(String resultStr) throws IOException, AppException {
		NoticeLstResult result = new NoticeLstResult();
		boolean isFmtErr = false;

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

					// The list is touched only after the status fields are set, because
					// isSuccessful tests the code stored by those calls.
					if (result.isSuccessful()) {

						JSONArray array = JSONUtil.getJSONArray(json, "findNoticeLst");
						Notice dto = null;
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								// Entries that Notice.parse returns as null are skipped; the list
								// keeps the array's order.
								dto = Notice.parse(array.getJSONObject(i));
								if (dto != null) {
									result.getLst().add(dto);
								}
							}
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
			// Null or whitespace-only input lands here with code 4444.
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		}

		return result;
	}

}
