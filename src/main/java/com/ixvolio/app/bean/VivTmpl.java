/*
 * Holds one template entry with an id, a name and an agmsty code, read by parse from same-named
 * keys; a null input yields null.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class VivTmpl implements Serializable{
	public long pitmid;// '单据id', 
	public String pitmnam;// '单据名称', 
	public String agmsty;// '建议单据类型',
	public static VivTmpl parse(JSONObject json){
		VivTmpl obj=null;
		if(json!=null){
			obj=new VivTmpl();
			obj.pitmid=JSONUtil.getLong(json, "pitmid");
			obj.pitmnam=JSONUtil.getString(json, "pitmnam");
			obj.agmsty=JSONUtil.getString(json, "agmsty");
		}
		
		return obj;
	}
}
