/*
 * Holds one repair entry parsed from JSON, created by EquMsg.parse for each element of its repdt
 * array. It carries codes, status, warranty info, staff names and three dates.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

/**
 * 设备维修
 */
public class EquRepBean implements Serializable {
	/**
	 * repcod维修编号
	 */
	public String repcod;
	/**
	 * repmsg维修说明
	 */
	public String repmsg;
	/**
	 * statxt状态
	 */
	public String statxt;
	/**
	 * info是否保内
	 */
	public String info;
	/**
	 * 维修人员
	 */
	public String maintainer;
	/**
	 * credat维修时间
	 */
	public Date credat;
	/**
	 * upddat添加时间
	 */
	public Date upddat;
	/**
	 * updusrnam添加人
	 */
	public String updusrnam;
	
	/**
	 * repdat维修日期
	 */
	public Date repdat;
	/**
	 * repusrnam维修负责人
	 */
	public String repusrnam;
	
	/**
	 * Returns null on null input. credat, upddat and repdat are each read from their own key, so
	 * none of the three dates is derived from another.
	 */
	public static EquRepBean parse(JSONObject jsonObj) {
		EquRepBean data = null;
		if (jsonObj != null) {
			data = new EquRepBean();
			
			data.repcod = JSONUtil.getString(jsonObj, "repcod");
			data.repmsg = JSONUtil.getString(jsonObj, "repmsg");
			data.statxt = JSONUtil.getString(jsonObj, "statxt");
			data.info = JSONUtil.getString(jsonObj, "info");
			data.maintainer = JSONUtil.getString(jsonObj, "maintainer");
			data.credat = JSONUtil.getDate(jsonObj, "credat");
			data.upddat = JSONUtil.getDate(jsonObj, "upddat");
			data.updusrnam = JSONUtil.getString(jsonObj, "updusrnam");
			data.repdat = JSONUtil.getDate(jsonObj, "repdat");
			data.repusrnam = JSONUtil.getString(jsonObj, "repusrnam");
		}
		return data;
	}

}
