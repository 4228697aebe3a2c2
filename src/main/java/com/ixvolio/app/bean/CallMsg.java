/*
 * Serializable call notice built by parse from the caller, custid, callstep and custnam keys
 * through JSONUtil. A null json gives null, and the method declares no JSONException.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class CallMsg implements Serializable
{
	public long caller;//来电号码
	public long custid;//客户代码
	public int callstep;//通话状态
	public String custnam;//客户名称
	
	public static CallMsg parse(JSONObject json)
	{
		CallMsg obj = null;
		if (json != null)
		{
			obj = new CallMsg();
			obj.caller = JSONUtil.getLong(json, "caller");
	        obj.custid = JSONUtil.getLong(json, "custid");
	        obj.callstep = JSONUtil.getInt(json, "callstep");
	        obj.custnam = JSONUtil.getString(json, "custnam");
		}
		return obj;
	}
}
