/*
 * Parses a server reply into a result whose public positm field holds the PosItm built from the
 * first element of the "findVivPosTmplByCustid" array. Blank, non-JSON and JSON replies are
 * handled in separate branches, and the array is read only when the base Result reports success.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.PosItm;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VivPosTmplResult extends Result {

	// 结果
	public PosItm positm;


	public static VivPosTmplResult parse(String resultStr)
			throws IOException, AppException {
		VivPosTmplResult result = new VivPosTmplResult();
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
							JSONArray array = JSONUtil.getJSONArray(json, "findVivPosTmplByCustid");
							// Only null is checked here: an empty array makes getJSONObject(0)
							// throw JSONException, which the catch turns into code 4444 with the
							// exception text.
							if (array!= null )
							{
								result.positm = PosItm.parse(array.getJSONObject(0));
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
