/*
 * Parses a server reply into a result holding one VivAgmApp, exposed through getAgm and setAgm and
 * taken from the first element of the "findVivTmplDtById" array. Blank replies, HTML pages and
 * other non-JSON text each map to fixed codes and messages. JSON replies have their status,
 * message and function tag copied first, and the array is read only when the base Result reports
 * success.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.VivAgmApp;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VivTmplDtResult extends Result {

	/**
	 * Null unless a successful reply has a non-empty array whose first element parses to a
	 * non-null VivAgmApp.
	 */
	private VivAgmApp agm;

	public VivAgmApp getAgm() {
		return agm;
	}
	public void setAgm(VivAgmApp agm) {
		this.agm = agm;
	}

	public static VivTmplDtResult parse(String resultStr)
			throws IOException, AppException {
		VivTmplDtResult result = new VivTmplDtResult();
		boolean isFmtErr=false;

		if (resultStr != null && !resultStr.trim().equals("")) {
			// Text with only one of the braces also takes this non-JSON branch.
			if (resultStr != null && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))) {
				if (resultStr.startsWith("<html>"))
				{
					result.setResultCod("5999");
					result.setMsg("登陆超期，请重新登录！");
				}
				else
				{
					result.setResultCod("4444");
					result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
				}
			}
			else
			{
				if (!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")) {

					try {
						JSONObject json = new JSONObject(resultStr);

						String val = JSONUtil.getString(json, "resultcod");
						result.setResultCod(val);

						String msg = JSONUtil.getString(json, "resultmsg");
						result.setMsg(msg);

						String f = JSONUtil.getString(json, "f");
						result.setFunc(f);

						if (result.isSuccessful())
						{
							JSONArray array = JSONUtil.getJSONArray(json, "findVivTmplDtById");
							// The length check keeps getJSONObject(0) from throwing on an empty
							// array; elements after the first are ignored.
							if (array != null && array.length()>0) {
								VivAgmApp dto = VivAgmApp.parse(array.getJSONObject(0));

								if(dto!=null)
								{
									result.setAgm(dto);
								}
							}
						}
					} catch (JSONException e) {
						result.setResultCod("4444");
						result.setMsg(PubUtil.getExceptionMsg(e));
					}
				}
				if(isFmtErr)
				{
					result.setResultCod("4444");
					result.setMsg("后台数据格式错误");
				}

			}
		}
		else
		{
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		}
		return result;

	}

}
