/*
 * Turns a server reply string into a result carrying a status code, message, function tag and a
 * list of VistSum entries. Null or blank text, non-JSON text and JSON text are handled separately.
 * The "findVistSumByResp" array is read only when the base Result reports success, and any
 * JSONException becomes code 4444 with the exception text.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.VistSum;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VistSumResult extends Result {

	private List<VistSum> lst=new ArrayList<VistSum>();

	public List<VistSum> getLst() {
		return lst;
	}

	public static VistSumResult parse(String resultStr)
			throws IOException, AppException {
		VistSumResult result = new VistSumResult();
		boolean isFmtErr=false;

		if (resultStr != null && !resultStr.trim().equals("")) {
			// Text that lacks a leading "{" or a trailing "}" lands here.
			if (resultStr != null && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))) {
				// The brace test runs on the untrimmed text, so JSON with leading whitespace also
				// lands here and gets 4444 unless it starts with "<html>".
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
							JSONArray array = JSONUtil.getJSONArray(json, "findVistSumByResp");
							if (array != null) {
								VistSum vs;

								// Entries keep array order, and null results from VistSum.parse
								// are skipped, so the list can be shorter than the array.
								for (int i = 0; i < array.length(); i++) {

									vs = VistSum.parse(array.getJSONObject(i));

									if(vs!=null)
									{
										result.getLst().add(vs);
									}
								}
							}
						}
					} catch (JSONException e) {
						// Entries added before the exception stay in the list even though the code
						// is now 4444.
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
