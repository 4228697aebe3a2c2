/*
 * Parses a server JSON reply into a list of DeliOrder rows. Blank, HTML and non-JSON text are
 * sorted out first, and then the status fields are copied. When isSuccessful accepts them, the
 * order array is read from one of two keys and each element is converted with DeliOrder.parse.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.DeliOrder;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotDeliveryResult extends Result {

	/**
	 * Filled only by parse; getLst returns it directly, not a copy.
	 */
	private List<DeliOrder> lst = new ArrayList<DeliOrder>();

	public List<DeliOrder> getLst() {
		return lst;
	}

	/**
	 * 解析未配送订单列表
	 * 
	 * @param resultStr 服务端返回的json字符串
	 * @return 解析结果
	 * @throws IOException
	 * @throws AppException
	 */
	public static NotDeliveryResult parse(String resultStr) throws IOException, AppException {
		NotDeliveryResult result = new NotDeliveryResult();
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

						// 两个键都存在时以findnotdeliveryByyd为准
						JSONArray array = null;
						// Both keys are optional. When neither exists, array stays null and the
						// list stays empty, while the status still reads as successful.
						if (json.has("findnotdelivery")) {
							array = JSONUtil.getJSONArray(json, "findnotdelivery");
						}
						if (json.has("findnotdeliveryByyd")) {
							array = JSONUtil.getJSONArray(json, "findnotdeliveryByyd");
						}
						
						DeliOrder dto = null;
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								// Null results from DeliOrder.parse are dropped. getJSONObject
								// throws JSONException for a non-object element, and the catch
								// turns that into code 4444.
								dto = DeliOrder.parse(array.getJSONObject(i));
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
