/*
 * Maps a customer's plan data from JSON, keeping the plan's start and end as strings rather than
 * dates.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 营代(我--) 对应的数据
 *
 */
public class DateWorkBean implements Serializable{
	public long custid;//内码
	/**
	 * Plan start and end stay in whatever string format the JSON sends. Nothing here parses or
	 * validates them, unlike the Date fields other beans read through JSONUtil.getDate.
	 */
	public String plnbdat;//产生计划的开始时间
	public String plnedat;//产生计划的结束时间
	public int wkflg;//0---新增，１---产生重新安排
	public String plnmsg;//重新安排的 备注
	
	public static DateWorkBean parse(JSONObject jsonObject) {
		DateWorkBean obj =null;
		if(jsonObject != null){
			obj = new DateWorkBean();
			obj.wkflg = JSONUtil.getInt(jsonObject, "wkflg");
			obj.plnbdat = JSONUtil.getString(jsonObject, "plnbdat");
			obj.plnedat = JSONUtil.getString(jsonObject, "plnedat");
			obj.plnmsg = JSONUtil.getString(jsonObject, "plnmsg");
		}
		return obj;
	}
	
}
