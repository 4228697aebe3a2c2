/*
 * Holds a device record parsed from JSON: its id, number, model code and model text, maker code
 * and standard cost.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * app格式化
 */
public class EcWeihu implements Serializable {
	
	/**
	 * ecid设备id(编号)
	 */
	public long ecid;
	/**
	 * equnum设备编号
	 */
	public String equnum;
	/**
	 * modcod设备型号
	 */
	public String modcod;
	/**
	 * 厂商代码
	 */
	public String equsty;
	/**
	 * equamt标准成本
	 */
	public double equamt;
	/**
	 * 设备型号encode
	 */
	public String modtxt;
	
	/**
	 * Returns null when given null. Otherwise each of the six fields comes from the key of the
	 * same name, and none is derived from another.
	 */
	public static EcWeihu parse(JSONObject jsonObj) {
		EcWeihu todayTask = null;
		if (jsonObj != null) {
			todayTask = new EcWeihu();

			todayTask.ecid = JSONUtil.getLong(jsonObj, "ecid");
			todayTask.equnum = JSONUtil.getString(jsonObj, "equnum");
			todayTask.modcod = JSONUtil.getString(jsonObj, "modcod");
			todayTask.equsty = JSONUtil.getString(jsonObj, "equsty");
			todayTask.equamt = JSONUtil.getDouble(jsonObj, "equamt");
			todayTask.modtxt = JSONUtil.getString(jsonObj, "modtxt");
		}
		return todayTask;
	}
	
}
