/*
 * Reads the counts of new items from a server JSON reply into three integer counters, one for each
 * kind of item. The string is sorted and the status copied exactly as in the other result parsers.
 * The findCurMsgSumByYdid array is scanned only when isSuccessful accepts the status.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *根据业代id获取有新信息
 */
public class MsgSumResult extends Result {

	/**
	 * Each counter stays 0 unless an array element with the matching fld value sets it.
	 */
	public int flwqty = 0;
	public int agmqty = 0;
	public int cmmtqty = 0;

	/**
	 * 解析各类新信息的数量
	 * 
	 * @param resultStr 服务端返回的json字符串
	 * @return 解析结果
	 * @throws IOException
	 * @throws AppException
	 */
	public static MsgSumResult parse(String resultStr) throws IOException, AppException {
		MsgSumResult result = new MsgSumResult();
		boolean isFmtErr = false;

		if (resultStr != null && !resultStr.trim().equals("")) {
			// 首或尾不是json括号时按非json返回处理，html表示登陆超期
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

						JSONArray array = JSONUtil.getJSONArray(json, "findCurMsgSumByYdid");
						JSONObject subjson = null;
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								subjson = array.getJSONObject(i);
								// The fld value picks the counter: an element with any other fld
								// is ignored, and a later element with the same fld overwrites an
								// earlier one. Example: [{fld:flw,qty:3},{fld:cmmt,qty:1}] yields
								// flwqty 3, agmqty 0, cmmtqty 1.
								if (subjson != null && "flw".equals(JSONUtil.getString(subjson, "fld"))) {
									result.flwqty = JSONUtil.getInt(subjson, "qty");
								}
								if (subjson != null && "agm".equals(JSONUtil.getString(subjson, "fld"))) {
									result.agmqty = JSONUtil.getInt(subjson, "qty");
								}
								if (subjson != null && "cmmt".equals(JSONUtil.getString(subjson, "fld"))) {
									result.cmmtqty = JSONUtil.getInt(subjson, "qty");
								}
							}
						}

					}

				} catch (JSONException e) {
					// A parse error sets 4444 but keeps any counters already assigned.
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
