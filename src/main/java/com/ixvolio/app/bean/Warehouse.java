/*
 * Holds one warehouse's code, numeric id and name, filled by parse from the whcod, whid and whnam
 * keys; a null input yields null.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class Warehouse implements Serializable{
	public String whcod;
	public long 	whid;//'编号,
	public String 	whnam;//名称
	
	public static Warehouse parse(JSONObject json){
		Warehouse obj=null;
		if(json!=null){
			obj=new Warehouse();
			obj.whid=JSONUtil.getLong(json, "whid");
			obj.whcod=JSONUtil.getString(json, "whcod");
			obj.whnam=JSONUtil.getString(json, "whnam");
		}
		
		return obj;
	}
}
