/*
 * Holds one detail row of a suggestion application: field id, owner id, type code, field name,
 * kind, content, value and an ord integer. parse fills each field from its same-named key and
 * returns null for a null input. VivAgmApp.parse calls it for each lstdt element.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VivAgmDt implements Serializable{
	public long fldid;// '字段ID', 
	public long pitmid;// '政策单明细id'
	public String pstycod;// '政策order类型',
	public String fldnam;// '自定义字段', 
	public String fldsty;// '字段类型', 
	public String fldstr;// '字段内容', 
	public String fldval;// '字段值',
	public int ord;// '排序',
	public static VivAgmDt parse(JSONObject json) throws JSONException{
		VivAgmDt obj=null;
		if(json!=null){
			obj=new VivAgmDt();
			obj.fldid=JSONUtil.getLong(json, "fldid");
			obj.pitmid=JSONUtil.getLong(json, "pitmid");
			obj.pstycod=JSONUtil.getString(json, "pstycod");
			obj.fldnam=JSONUtil.getString(json, "fldnam");
			obj.fldsty=JSONUtil.getString(json, "fldsty");
			obj.fldstr=JSONUtil.getString(json, "fldstr");
			obj.fldval=JSONUtil.getString(json, "fldval");
			obj.ord=JSONUtil.getInt(json, "ord");
		}
		
		return obj;
	}
}
