/*
 * Serializable check picture record. parse copies picid, custid, picurl, pstycod and optdat from
 * same-named JSON keys through JSONUtil, returns null for a null json, and declares no
 * JSONException.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class ChckPic implements Serializable
{
	public long picid;
	public String picurl;
	public long custid;
	public String pstycod;
	public Date optdat;

	public static ChckPic parse(JSONObject json)
	{
		ChckPic obj = null;
		if (json != null)
		{
			obj = new ChckPic();
			obj.picid = JSONUtil.getLong(json, "picid");
			obj.custid = JSONUtil.getLong(json, "custid");
			obj.picurl = JSONUtil.getString(json, "picurl");
			obj.pstycod = JSONUtil.getString(json, "pstycod");
			obj.optdat = JSONUtil.getDate(json, "optdat");
		}
		return obj;
	}

}
