/*
 * Parses a server reply into a ChangProdResult whose list holds one ChangeProdBean per row of the
 * findCurReturnOrdmsg array. Empty input, non-JSON text and malformed JSON get a 4444 or 5999 code
 * and a message instead of rows. Rows are read only when the reply's own code counts as
 * successful.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.ChangeProdBean;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangProdResult extends Result
{

	/**
	 * Starts empty and is only appended to, so a failed or empty reply yields an empty list rather
	 * than null.
	 */
	private List<ChangeProdBean> list = new ArrayList<ChangeProdBean>();
	
	public List<ChangeProdBean> getList() {
		return list;
	}

	public static ChangProdResult parse(String resultStr) throws IOException, AppException
	{
		ChangProdResult result = new ChangProdResult();

		boolean isFmtErr = false;
		//检查返回格式
		if (resultStr == null || resultStr.trim().equals(""))
		{
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		} else {
			// A reply starting with "{" or ending with "}" (but not both) also takes this branch
			// and gets a code and message.
			if (resultStr != null && (!resultStr.startsWith("{")
					|| !resultStr.endsWith("}"))) {
				if (resultStr.startsWith("<html>")) {
					result.setResultCod("5999");
					result.setMsg("登陆超期，请重新登录！");
				} else {
					result.setResultCod("4444");
					result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
				}
			} else {
				// 以下是符合格式的
				if (!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")) {
					try
					{
						JSONObject jsonObject = new JSONObject(resultStr);
						result.setResultCod(JSONUtil.getString(jsonObject, "resultcod"));
						result.setMsg(JSONUtil.getString(jsonObject, "resultmsg"));
						result.setFunc(JSONUtil.getString(jsonObject, "f"));

						if (result.isSuccessful())
						{
							JSONArray array = JSONUtil.getJSONArray(jsonObject, "findCurReturnOrdmsg");
							if(array != null)
							{
								//循环每条记录
								for(int i=0; i < array.length(); i++)
								{
									// Rows for which ChangeProdBean.parse returns null are
									// dropped, so the list can be shorter than the array.
									ChangeProdBean dto = ChangeProdBean.parse(array.getJSONObject(i));
									if( dto != null)
									{
										result.getList().add(dto);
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
			}
		}

		return result;
	}
}
