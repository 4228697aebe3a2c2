/*
 * Parses check-in save replies into a CheckInResult carrying the value the server returned. parse
 * handles the regular reply under saveCheckin, with the same 4444/5999 error codes as the other
 * parsers. parseMgr reads saveMgrCheckin and treats only empty input as a format error. In both, a
 * returned value of 0 turns an otherwise successful reply into an error.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInResult extends Result
{
	/**
	 * Stays 0 unless the reply is successful and carries a non-zero value.
	 */
	public int callid = 0;

	public static CheckInResult parse(String resultStr) throws IOException, AppException
	{
		CheckInResult result = new CheckInResult();

		boolean isFmtErr = false;
		//检查返回格式
		if (resultStr == null || resultStr.trim().equals(""))
		{
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		} else {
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

						if (result.isSuccessful()) {
							int updcnt = JSONUtil.getInt(jsonObject, "saveCheckin");
							
							// Zero means nothing was saved, so the reply is downgraded to
							// RESULTCODE_ERROR with a retry message; any other value, for example
							// 57, becomes callid.
							if(updcnt == 0 )
							{
								result.setMsg("系统不给力,请重新签到!");
								result.setResultCod(RESULTCODE_ERROR);
							}
							else
							{
								//拿得到返回的id
								result.callid = updcnt;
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
	
	public static CheckInResult parseMgr(String resultStr) throws IOException, AppException
	{
		CheckInResult result = new CheckInResult();

		boolean isFmtErr = false;
		//检查返回
		if (resultStr == null || resultStr.trim().equals(""))
		{
			// Null or blank input sets the flag, and the short-circuit in the next check keeps
			// startsWith from running on a null string.
			isFmtErr = true;
		} 

		// 以下是符合格式的
		if (!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")) {
			try
			{
				JSONObject jsonObject = new JSONObject(resultStr);
				result.setResultCod(JSONUtil.getString(jsonObject, "resultcod"));
				result.setMsg(JSONUtil.getString(jsonObject, "resultmsg"));
				result.setFunc(JSONUtil.getString(jsonObject, "f"));

				if (result.isSuccessful()) {
					int updcnt = JSONUtil.getInt(jsonObject, "saveMgrCheckin");
					
					if(updcnt == 0 )
					{
						result.setMsg("系统不给力,请重新签到!");
						result.setResultCod(RESULTCODE_ERROR);
					}
					else
					{
						//拿得到返回的id
						result.callid = updcnt;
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
		return result;
	}
}
