/*
 * Carries one product row of a sales summary read from JSON: the product id, name and picture, its
 * category code, name and picture, the damt and mamt amounts and the dqty and mqty counts. parse
 * copies each key into the field of the same name.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 
 * 动销情况product销售概览或终端
 * 
 */
public class MgrOrdProd implements Serializable {

	public long prodid;
	public String prodnam;
	public String picurl;
	public String ctgcod;
	public String ctgnam;
	public String ctgpic;
	public double damt;
	public double mamt;
	public int dqty;
	public int mqty;

	/**
	 * 解析JSON格式的数据转换成实体Entity对象
	 * 
	 */
	public static MgrOrdProd parse(JSONObject jsonObject) {

		// Returned as null when jsonObject is null. Otherwise all ten fields are set, each from
		// its matching key.
		MgrOrdProd ordprod = null;
		if (jsonObject != null) {
			ordprod = new MgrOrdProd();
			ordprod.prodid = JSONUtil.getLong(jsonObject, "prodid");
			ordprod.prodnam = JSONUtil.getString(jsonObject, "prodnam");
			ordprod.picurl = JSONUtil.getString(jsonObject, "picurl");
			ordprod.ctgcod = JSONUtil.getString(jsonObject, "ctgcod");
			ordprod.ctgnam = JSONUtil.getString(jsonObject, "ctgnam");
			ordprod.ctgpic = JSONUtil.getString(jsonObject, "ctgpic");
			ordprod.damt = JSONUtil.getDouble(jsonObject, "damt");
			ordprod.mamt = JSONUtil.getDouble(jsonObject, "mamt");
			ordprod.dqty = JSONUtil.getInt(jsonObject, "dqty");
			ordprod.mqty = JSONUtil.getInt(jsonObject, "mqty");
		}
		return ordprod;
	}

}
