/*
 * Converts a raw server reply into a CurVistSumResult: an empty reply, a non-JSON reply and a JSON
 * reply each set the result code and message differently. For JSON, resultcod, resultmsg and f are
 * copied first, and on success each object of the visit array becomes a CustTaskExec appended to
 * lst.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.CustTaskExec;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurVistSumResult extends Result {
	private List<CustTaskExec>	lst	=  new ArrayList<CustTaskExec>();
	/**
	 * @return the lst
	 */
	public List<CustTaskExec> getLst() {
		return lst;
	}

	public static CurVistSumResult parse(String resultStr) throws IOException,
			AppException {
		CurVistSumResult result = new CurVistSumResult();
		boolean isFmtErr = false;
		// Whitespace-only input counts as empty, but the brace checks below test the untrimmed
		// string, so a reply such as "{...}" followed by a newline takes the non-JSON path and
		// gets code 4444.
		if (resultStr == null || resultStr.trim().equals("")) {
			isFmtErr = true;
			// 4444后台数据格式有问题
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		} else {
			// A reply that does not start with "{" or does not end with "}" is not parsed as JSON.
			if (resultStr != null && ((!resultStr.startsWith("{") || !resultStr.endsWith("}")))) {
				if(resultStr.startsWith("<html>")){
					result.setResultCod("5999");
					result.setMsg("登陆超期，请重新登录！");
				}else{
					result.setResultCod("4444");
					result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
				}
			} else {
				if (!isFmtErr) {
					if (resultStr.startsWith("{") && resultStr.endsWith("}")){
						try {
							JSONObject json = new JSONObject(resultStr);
							result.setResultCod(JSONUtil.getString(json,"resultcod"));	
							result.setMsg(JSONUtil.getString(json,"resultmsg"));
							result.setFunc(JSONUtil.getString(json,"f"));
							if (result.isSuccessful()) {
								// 返回值为有效的Json数据
								JSONArray array=null;
								// When both keys are present the second check wins, so
								// findChckByCurCmmt replaces findChckByCurFlw; with neither, array
								// stays null and lst stays empty.
								if (json.has("findChckByCurFlw")){
									array = JSONUtil.getJSONArray(json,"findChckByCurFlw");
								}
								if (json.has("findChckByCurCmmt")){
									array = JSONUtil.getJSONArray(json,"findChckByCurCmmt");
								}
								
								if (array != null && array.length() > 0) {
									if (array != null && array.length() > 0) {
										for (int i = 0; i < array.length(); i++) {
											CustTaskExec dto = CustTaskExec.parse(array.getJSONObject(i));
											if (dto != null) {
												result.getLst().add(dto);
											}
										}
									}
								}
							}
						}catch (JSONException e) {
							// 4444后台数据格式有问题
							result.setResultCod("4444");
							// Reached for instance when an array element is not an object;
							// CustTaskExec entries added before that element stay in lst while the
							// code becomes 4444.
							result.setMsg(PubUtil.getExceptionMsg(e));
						}
					}
				}
				if (isFmtErr) {
					// 4444后台数据格式有问题
					result.setResultCod("4444");
					result.setMsg("后台数据格式错误");
				}
			}
		}
		return result;
	}
}
