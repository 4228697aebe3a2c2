/*
 * Maps a product code and name under a category of the current task from a JSON object. parse
 * returns null for null input.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

//当前任务 品类下 产品
public class CurProdBean  implements Serializable{
	public String prodcod;
	public String prodnam;
	
	public static CurProdBean parse(JSONObject jsonObject) {
		CurProdBean obj=null;
		if(jsonObject!=null){
			obj=new CurProdBean();
			obj.prodcod=JSONUtil.getString(jsonObject, "prodcod");
			obj.prodnam=JSONUtil.getString(jsonObject, "prodnam");
		}
		return obj;
	}
	
}
