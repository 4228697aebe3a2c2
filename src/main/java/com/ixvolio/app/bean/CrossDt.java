/*
 * Maps one detail row of a direct-supply check (product name, batch, quantity, putoncust, style
 * code) from JSON. CrossChck.parse calls it for each "dt" element, and it returns null for null
 * input.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class CrossDt implements Serializable{
	public String prodnam,batchno;
	public int qty;
	public String putoncust,stycod;
	
	public static CrossDt parse(JSONObject jsonObject) {
		CrossDt obj =null;
		if(jsonObject != null){
			obj = new CrossDt();
			obj.prodnam=JSONUtil.getString(jsonObject, "prodnam");
			obj.batchno=JSONUtil.getString(jsonObject, "batchno");
			obj.qty=JSONUtil.getInt(jsonObject, "qty");
			obj.putoncust=JSONUtil.getString(jsonObject, "putoncust");
			obj.stycod=JSONUtil.getString(jsonObject, "stycod");
		}
		return obj;
	}
	
}
