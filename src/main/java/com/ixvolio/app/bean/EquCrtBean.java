/*
 * Holds one fault report entry parsed from JSON. EquMsg.parse builds one of these for each element
 * of its crtdt array.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

/**
 * 设备报障
 */
public class EquCrtBean implements Serializable {
	/**
	 * crtcod报障代码
	 */
	public String crtcod;
	/**
	 * crtmsg报障说明
	 */
	public String crtmsg;
	/**
	 * upddat添加时间
	 */
	public Date upddat;
	/**
	 * updusrnam添加人
	 */
	public String updusrnam;

	/**
	 * Returns null on null input, and EquMsg.parse relies on that to skip entries.
	 */
	public static EquCrtBean parse(JSONObject jsonObj) {
		EquCrtBean data = null;
		if (jsonObj != null) {
			data = new EquCrtBean();

			data.crtcod = JSONUtil.getString(jsonObj, "crtcod");
			data.crtmsg = JSONUtil.getString(jsonObj, "crtmsg");
			data.upddat = JSONUtil.getDate(jsonObj, "upddat");
			data.updusrnam = JSONUtil.getString(jsonObj, "updusrnam");
		}
		return data;
	}

}
