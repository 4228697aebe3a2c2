/*
 * Holds one planned visit to a customer: visit id, customer id, name, address and external code,
 * coordinates, a work flag, and planned and actual start and end times. parse fills every field
 * from the JSON key of the same name and returns null for null input. SgwkmsByMon reads the same
 * keys except othcod, plus actflg, so renaming a shared key means editing both parse methods.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

@SuppressWarnings("serial")
public class SGWKMSBean implements Serializable {
	public long swid;
	public long custid;
	public String custnam;
	public String address;
	public String othcod;
	public double lat;
	public double lng;
	public int wkflg;
	public Date plnbdat;
	public Date plnedat;
	public Date actbdat;
	public Date actedat;

	public static SGWKMSBean parse(JSONObject jsonObject) {
		SGWKMSBean sgwkmsbean = null;
		if (jsonObject != null) {
			sgwkmsbean = new SGWKMSBean();
			sgwkmsbean.swid = JSONUtil.getLong(jsonObject, "swid");
			sgwkmsbean.custid = JSONUtil.getLong(jsonObject, "custid");
			sgwkmsbean.custnam = JSONUtil.getString(jsonObject, "custnam");
			sgwkmsbean.address = JSONUtil.getString(jsonObject, "address");
			sgwkmsbean.lat = JSONUtil.getDouble(jsonObject, "lat");
			sgwkmsbean.lng = JSONUtil.getDouble(jsonObject, "lng");
			sgwkmsbean.wkflg = JSONUtil.getInt(jsonObject, "wkflg");
			sgwkmsbean.plnbdat = JSONUtil.getDate(jsonObject, "plnbdat");
			sgwkmsbean.plnedat = JSONUtil.getDate(jsonObject, "plnedat");
			sgwkmsbean.actbdat = JSONUtil.getDate(jsonObject, "actbdat");
			sgwkmsbean.actedat = JSONUtil.getDate(jsonObject, "actedat");
			sgwkmsbean.othcod = JSONUtil.getString(jsonObject, "othcod");
		}
		return sgwkmsbean;
	}

}
