/*
 * Parses a server reply into a result holding a list of VivTmpl entries read from the
 * "findVivTmplLstByCustid" array. The static parse method sorts the text into blank, non-JSON or
 * JSON cases, copies the status, message and function tag from JSON replies, and fills the list
 * only when the base Result reports success. Malformed JSON is caught and reported as code 4444
 * with the exception text rather than thrown.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.VivTmpl;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VivTmplResult extends Result {

	/**
	 * Created empty with the object, so callers never see null; getLst returns this same list,
	 * which parse appends to.
	 */
	private List<VivTmpl> lst=new ArrayList<VivTmpl>();

	public List<VivTmpl> getLst() {
		return lst;
	}

	public static VivTmplResult parse(String resultStr)
			throws IOException, AppException {
		VivTmplResult result = new VivTmplResult();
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
							JSONArray array = JSONUtil.getJSONArray(json, "findVivTmplLstByCustid");
							if (array!= null)
							{
								VivTmpl dto;

								// A missing array leaves the list empty and an empty array runs no
								// iterations. Null parses are dropped, so the list keeps array
								// order.
								for (int i = 0; i < array.length(); i++)
								{
									dto = VivTmpl.parse(array.getJSONObject(i));

									if(dto!=null)
									{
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
