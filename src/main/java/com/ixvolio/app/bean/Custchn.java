/*
 * Maps a store channel category, its code and name, from a JSON object. parse returns null for
 * null input.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

//门店:渠道分类
public class Custchn implements Serializable{
	public String chncod;
	public String chnam;
	
	public static Custchn parse(JSONObject jsonObject) {
		Custchn obj =null;
		if(jsonObject != null){
			obj = new Custchn();
			obj.chncod = JSONUtil.getString(jsonObject, "chncod");
			obj.chnam = JSONUtil.getString(jsonObject, "chnam");
		}
		return obj;
	}
	
}
