/*
 * Serializable holder of info, pitmnam and pitmid, each copied as a string from its same-named key
 * by parse; a null json gives null.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AgmBean implements Serializable
{
	public String info;
	public String pitmnam;
	public String pitmid;
	
	public static AgmBean parse(JSONObject json) throws JSONException
	{
		AgmBean obj = null;
		if (json != null)
		{
			obj = new AgmBean();
			obj.info = JSONUtil.getString(json, "info");
			obj.pitmnam = JSONUtil.getString(json, "pitmnam");
			obj.pitmid = JSONUtil.getString(json, "pitmid");
		}
		return obj;
	}

}
