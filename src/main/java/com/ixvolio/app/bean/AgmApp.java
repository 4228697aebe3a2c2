/*
 * Turns one JSON object into an AgmApp. parse copies each scalar field from its same-named key
 * through JSONUtil and converts every object in the picdt array with VVPEPic.parse into piclst. A
 * null json gives null instead of an object.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgmApp
{
	public long vid;
	public String custnam;
	public long custid;
	public String address;
	public Date credat;
	public String creusrnam;
	public String info;
	public String pitmnam;
	public Date apprdat;
	public String apprusrnam;
	public String apprmsg;
	public String apprsta;
	
	/**
	 * Created with the object, so getPiclst never returns null and parse can add to it directly;
	 * callers get this same live list.
	 */
	private List<VVPEPic> piclst = new ArrayList<VVPEPic>();

	public List<VVPEPic> getPiclst()
	{
		return piclst;
	}
	
	public static AgmApp parse(JSONObject json) throws JSONException
	{
		AgmApp obj = null;
		if (json != null)
		{
			obj = new AgmApp();
			obj.vid = JSONUtil.getLong(json, "vid");
			obj.custnam = JSONUtil.getString(json, "custnam");
			obj.custid = JSONUtil.getLong(json, "custid");
			obj.address = JSONUtil.getString(json, "address");
			obj.credat = JSONUtil.getDate(json, "credat");
			obj.creusrnam = JSONUtil.getString(json, "creusrnam");
			obj.info = JSONUtil.getString(json, "info");
			obj.pitmnam = JSONUtil.getString(json, "pitmnam");
			obj.apprdat = JSONUtil.getDate(json, "apprdat");
			obj.apprusrnam = JSONUtil.getString(json, "apprusrnam");
			obj.apprmsg = JSONUtil.getString(json, "apprmsg");
			obj.apprsta = JSONUtil.getString(json, "apprsta");
			
			JSONArray array = JSONUtil.getJSONArray(json, "picdt");
			
			// A missing or empty picdt leaves piclst empty, and entries that VVPEPic.parse returns
			// as null are skipped.
			if(array != null && array.length() > 0){
				for(int i = 0; i < array.length(); i++){
					VVPEPic pic = VVPEPic.parse(array.getJSONObject(i));
					if(pic != null)
						obj.getPiclst().add(pic);
				}
			}
			
		}
		return obj;
	}
}
