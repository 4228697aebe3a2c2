/*
 * Parses a server reply into a result holding the warehouse list from the "findwarehouses" array.
 * Null or whitespace-only text gives code 4444, text beginning with "<html>" gives 5999, and any
 * other text without surrounding braces gives 4444, each with a fixed message. For JSON, the
 * status, message and function tag are stored first, and entries are read only when the base
 * Result reports success.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.Warehouse;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仓库列表
 */
public class WarehouseResult extends Result {

	/**
	 * Never null. Because getLst hands out this same list, callers that modify it change the
	 * result.
	 */
	private List<Warehouse> lst=new ArrayList<Warehouse>();

	public List<Warehouse> getLst() {
		return lst;
	}

	public static WarehouseResult parse(String resultStr)
			throws IOException, AppException {
		WarehouseResult result = new WarehouseResult();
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
							JSONArray array = JSONUtil.getJSONArray(json, "findwarehouses");
							if (array!= null)
							{
								Warehouse dto;

								for (int i = 0; i < array.length(); i++)
								{
									dto = Warehouse.parse(array.getJSONObject(i));

									if(dto!=null)
									{
										result.getLst().add(dto);
									}
								}
							}
						}
					} catch (JSONException e) {
						// A JSONException, for example from an array element that is not an
						// object, replaces the server code with 4444, but warehouses already added
						// remain in the list.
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
