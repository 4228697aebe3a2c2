/*
 * Turns a server JSON reply into a list of MgrVisitSum rows through three entry points. They share
 * one flow and differ only in the array key they read and the MgrVisitSum factory applied to each
 * element. Each one sorts the raw string into blank, non-JSON (an HTML page means an expired
 * login) or brace-wrapped JSON. For JSON it copies the status, message and function name, and
 * reads rows only when isSuccessful accepts that status. Failures are reported through the result
 * code and message rather than thrown.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.MgrVisitSum;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MgrVistSumResult extends Result {

	/**
	 * Stays empty when the reply is blank, is not JSON, or is not successful.
	 */
	private List<MgrVisitSum> lst = new ArrayList<MgrVisitSum>();

	/**
	 * Returns the backing list itself, so the rows the parse methods add through it land in this
	 * result.
	 */
	public List<MgrVisitSum> getLst() {
		return lst;
	}

	/**
	 * 解析按经理汇总的拜访数据
	 * 
	 * @param resultStr 服务端返回的json字符串
	 * @return 解析结果
	 * @throws IOException
	 * @throws AppException
	 */
	public static MgrVistSumResult parse(String resultStr)
			throws IOException, AppException {
		MgrVistSumResult result = new MgrVistSumResult();
		boolean isFmtErr = false;

		// Null or whitespace-only input goes to the final else with code 4444. The trim is used
		// only for this test, so a reply with spaces before the opening brace is handled as
		// non-JSON below.
		if (resultStr != null && !resultStr.trim().equals("")) {
			// 首或尾不是json括号时按非json返回处理
			if (resultStr != null && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))) {
				// A reply starting with <html> gets code 5999 with a login-expired message; any
				// other non-JSON text gets 4444.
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

						// If the array is null or empty, the list stays empty and the result keeps
						// the server's success code.
						JSONArray array = JSONUtil.getJSONArray(json, "findVistSumByMgr");
						MgrVisitSum dto = null;
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								// Elements for which MgrVisitSum.parse returns null are skipped,
								// so the list can be shorter than the array.
								dto = MgrVisitSum.parse(array.getJSONObject(i));
								if (dto != null) {
									result.getLst().add(dto);
								}
							}
						}

					}

				} catch (JSONException e) {
					// A malformed body or a non-object array element ends parsing here with code
					// 4444 and the exception text; rows added before the error stay in the list.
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

	/**
	 * 解析按主管汇总的拜访数据
	 * 
	 * @param resultStr 服务端返回的json字符串
	 * @return 解析结果
	 * @throws IOException
	 * @throws AppException
	 */
	public static MgrVistSumResult parsedir(String resultStr)
			throws IOException, AppException {
		MgrVistSumResult result = new MgrVistSumResult();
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

					if (result.isSuccessful()) {

						JSONArray dirarray = JSONUtil.getJSONArray(json, "findVistSumByDir");
						MgrVisitSum dto = null;
						if (dirarray != null) {
							for (int i = 0; i < dirarray.length(); i++) {
								// Each element goes through MgrVisitSum.parsedir rather than
								// parse; null results are skipped, as in parse.
								dto = MgrVisitSum.parsedir(dirarray.getJSONObject(i));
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
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		}

		return result;
	}

	/**
	 * 解析按公司汇总的拜访数据
	 * 
	 * @param resultStr 服务端返回的json字符串
	 * @return 解析结果
	 * @throws IOException
	 * @throws AppException
	 */
	public static MgrVistSumResult parsecpy(String resultStr)
			throws IOException, AppException {
		MgrVistSumResult result = new MgrVistSumResult();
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

					if (result.isSuccessful()) {

						JSONArray cpyarray = JSONUtil.getJSONArray(json, "findVistSumByCpy");
						MgrVisitSum dto = null;
						if (cpyarray != null) {
							for (int i = 0; i < cpyarray.length(); i++) {
								// As in parse, null results of MgrVisitSum.parsecpy are skipped,
								// and every branch ends with the same code and message handling.
								dto = MgrVisitSum.parsecpy(cpyarray.getJSONObject(i));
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
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		}

		return result;
	}
}
