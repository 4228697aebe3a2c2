/*
 * Holds one approval log entry with its report details. parse copies thirteen fields from
 * same-named JSON keys through JSONUtil, reading dat and rptdat as dates and rptfee and rptqty as
 * ints. AgmRptBean.parse calls it for each object in its apprlog array.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprLogBean implements Serializable
{
	public Date dat;
	public String tblnam;
	public String info;
	public String usrnam;
	public String sta;
	public String apprsta;
	public String apprstatxt;
	public String rptusrnam;
	public int rptfee;
	public int rptqty;
	public String rptunit;
	public String rptmsg;
	public Date rptdat;
	
	/**
	 * Returns null for null input.
	 */
	public static ApprLogBean parse(JSONObject json) throws JSONException
	{
		// AgmRptBean checks this result for null before adding it to its list.
		ApprLogBean obj = null;
		if (json != null)
		{
			obj = new ApprLogBean();
			obj.dat = JSONUtil.getDate(json, "dat");
			obj.tblnam = JSONUtil.getString(json, "tblnam");
			obj.info = JSONUtil.getString(json, "info");
			obj.usrnam = JSONUtil.getString(json, "usrnam");
			obj.sta = JSONUtil.getString(json, "sta");
			obj.apprsta = JSONUtil.getString(json, "apprsta");
			obj.apprstatxt = JSONUtil.getString(json, "apprstatxt");
			obj.rptusrnam = JSONUtil.getString(json, "rptusrnam");
			obj.rptfee = JSONUtil.getInt(json, "rptfee");
			obj.rptqty = JSONUtil.getInt(json, "rptqty");
			obj.rptunit = JSONUtil.getString(json, "rptunit");
			obj.rptmsg = JSONUtil.getString(json, "rptmsg");
			obj.rptdat = JSONUtil.getDate(json, "rptdat");
		}
		return obj;
	}
}
