/*
 * Parses a reply into a CurSgwkmsResult, with every row of the findCurSgwkms array in datalist and
 * the first row also kept apart as the sum returned by getCSSum. Errors follow the other result
 * parsers: 4444 or 5999 with a message for empty, HTML, non-JSON or malformed replies. Rows are
 * read only when the reply's code counts as successful.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.SGWKMSBean;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurSgwkmsResult extends Result
{
	private List<SGWKMSBean> datalist = new ArrayList<SGWKMSBean>();
	/**
	 * Remains null unless a successful reply carries at least one row.
	 */
	private SGWKMSBean csdelisum; 
	
	public SGWKMSBean getCSSum() {
		return csdelisum;
	}

	public List<SGWKMSBean> getDatalist() {
		return datalist;
	}

	/**
	 * Replaces the list outright, so later getDatalist calls return the caller's list.
	 */
	public void setDatalist(List<SGWKMSBean> list) {
		this.datalist = list;
	}
	public void setCSSum(SGWKMSBean csdelisum) {
		this.csdelisum = csdelisum;
	}	

	public static CurSgwkmsResult parse(String resultStr) throws IOException, AppException
	{
		CurSgwkmsResult result = new CurSgwkmsResult();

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

						if (result.isSuccessful())
						{
							JSONArray array = JSONUtil.getJSONArray(jsonObject, "findCurSgwkms");
							if(array != null)
							{
								//循环每条记录
								for(int i=0; i < array.length(); i++)
								{
									SGWKMSBean dto = SGWKMSBean.parse(array.getJSONObject(i));
									// Rows for which SGWKMSBean.parse returns null are left out of
									// datalist.
									if( dto != null)
									{
										result.getDatalist().add(dto);
									}
								}

								// 单独去合计
								if (array.length() > 0)
								{
									result.setCSSum(SGWKMSBean.parse(array.getJSONObject(0)));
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
