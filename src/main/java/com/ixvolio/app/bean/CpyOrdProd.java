/*
 * Describes one product within a category, with two amount and quantity pairs read from JSON by
 * parse. parse returns null for null input.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class CpyOrdProd implements Serializable{
	public long prodid;
	public String prodnam;
	public String picurl;//产品图片
	
	public String ctgcod;
	public String ctgnam;//品类名称
	public String ctgpic;//品类图片
	
	public double damt;
	public double mamt;
	public int dqty;
	public int mqty;
	
	public static CpyOrdProd parse(JSONObject json) {
		CpyOrdProd obj= null;
		if(json!=null){
			obj=new CpyOrdProd();
			obj.prodid=JSONUtil.getLong(json, "prodid");
			obj.prodnam=JSONUtil.getString(json, "prodnam");
			obj.picurl=JSONUtil.getString(json, "picurl");
			
			obj.ctgcod=JSONUtil.getString(json, "ctgcod");
			obj.ctgnam=JSONUtil.getString(json, "ctgnam");
			obj.ctgpic=JSONUtil.getString(json, "ctgpic");
			
			// Amounts are read as double and quantities as int, each by its own key. Nothing here
			// checks an amount against its matching quantity.
			obj.damt=JSONUtil.getDouble(json, "damt");
			obj.mamt=JSONUtil.getDouble(json, "mamt");
			
			obj.dqty=JSONUtil.getInt(json, "dqty");
			obj.mqty=JSONUtil.getInt(json, "mqty");
		}
		return obj;
	}
	
	
}
