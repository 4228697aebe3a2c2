/*
 * Serializable report record built by parse from one JSON object. Scalar fields are copied from
 * same-named keys through JSONUtil, with rptfee and rptqty read as ints. Each object in the
 * apprlog array becomes an ApprLogBean in the approval list. A null json gives null.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgmRptBean implements Serializable
{
	public Date rptdat;
	public String rptusrnam;
	public long rptid;
	public String ym;
	public int rptfee;
	public int rptqty;
	public String rptunit;
	public String apprsta;
	public String apprstatxt;
	public String rptmsg;
	
	/**
	 * Initialised per instance, so getmApprLst never returns null and parse can append to it.
	 */
	private List<ApprLogBean> mApprLst = new ArrayList<ApprLogBean>();
	
	public List<ApprLogBean> getmApprLst()
	{
		return mApprLst;
	}
	
	public static AgmRptBean parse(JSONObject json) throws JSONException
	{
		AgmRptBean obj = null;
		if (json != null)
		{
			obj = new AgmRptBean();
			obj.rptid = JSONUtil.getLong(json, "rptid");
			obj.ym = JSONUtil.getString(json, "ym");
			obj.rptdat = JSONUtil.getDate(json, "rptdat");
			obj.rptusrnam = JSONUtil.getString(json, "rptusrnam");
			obj.rptfee = JSONUtil.getInt(json, "rptfee");
			obj.rptqty = JSONUtil.getInt(json, "rptqty");
			obj.rptunit = JSONUtil.getString(json, "rptunit");
			obj.apprsta = JSONUtil.getString(json, "apprsta");
			obj.apprstatxt = JSONUtil.getString(json, "apprstatxt");
			obj.rptmsg = JSONUtil.getString(json, "rptmsg");
			
			JSONArray array = JSONUtil.getJSONArray(json, "apprlog");
			// No apprlog array, or an empty one, leaves the list empty; null results from
			// ApprLogBean.parse are dropped.
			if(array != null && array.length() > 0){
				for(int i = 0; i < array.length(); i++){
					ApprLogBean dt = ApprLogBean.parse(array.getJSONObject(i));
					if(dt != null)
						obj.getmApprLst().add(dt);
				}
			}
			
		}
		return obj;
	}
}
