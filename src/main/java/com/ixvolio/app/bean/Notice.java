/*
 * Holds one notice read from JSON: nid, style text, title, creator name, start, end and creation
 * dates, and the cckqty count. parse copies each key into its field.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class Notice implements Serializable {

	public long nid;
	public String stytxt;
	public String title;
	public String creusrnam;
	public Date startdat;
	public Date enddat;
	public Date credat;
	public int cckqty;

	/**
	 * 解析JSON格式的数据转换成实体Entity对象
	 * 
	 */
	public static Notice parse(JSONObject jsonObject) {

		// This local variable obscures the class name, so Notice.nid below writes to this
		// instance. It stays null for null input.
		Notice Notice = null;
		if (jsonObject != null) {
			Notice = new Notice();
			Notice.nid = JSONUtil.getLong(jsonObject, "nid");
			Notice.stytxt = JSONUtil.getString(jsonObject, "stytxt");
			Notice.title = JSONUtil.getString(jsonObject, "title");
			Notice.creusrnam = JSONUtil.getString(jsonObject, "creusrnam");
			Notice.startdat = JSONUtil.getDate(jsonObject, "startdat");
			Notice.enddat = JSONUtil.getDate(jsonObject, "enddat");
			Notice.credat = JSONUtil.getDate(jsonObject, "credat");
			Notice.cckqty = JSONUtil.getInt(jsonObject, "cckqty");
		}
		return Notice;
	}
}
