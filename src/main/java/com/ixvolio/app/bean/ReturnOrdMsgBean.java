/*
 * Describes one product line on a return screen. The product id, package code, quantity and box
 * count as strings, a conversion factor, the original price and an inventory date are parsed from
 * JSON, while the checkbox and the count and price inputs are attached by the screen afterwards.
 */
package com.ixvolio.app.bean;

import android.widget.CheckBox;
import android.widget.EditText;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

/** 退货定义封装类 **/
public class ReturnOrdMsgBean implements Serializable {
	public CheckBox chex; // 是否选择
	public EditText count; // 退货件数
	public String qty; // 件数
	public String bqty; // 箱数
	public int k; // 换算
	public long prodId;
	public EditText price; // 价格
	public double pri; // 原价
	public String pkgcod;
	public Date ivtdat;

	/**
	 * The product id comes from the camel-case key prodId; qty and bqty stay strings, so callers
	 * must convert them before any arithmetic.
	 */
	public static ReturnOrdMsgBean parse(JSONObject jsonObject) {
		ReturnOrdMsgBean returnOrdMsgBean = null;
		if (jsonObject != null) {
			returnOrdMsgBean = new ReturnOrdMsgBean();
			returnOrdMsgBean.prodId = JSONUtil.getLong(jsonObject, "prodId");
			returnOrdMsgBean.pkgcod = JSONUtil.getString(jsonObject, "pkgcod");
			returnOrdMsgBean.qty = JSONUtil.getString(jsonObject, "qty");
			returnOrdMsgBean.bqty = JSONUtil.getString(jsonObject, "bqty");
			returnOrdMsgBean.k = JSONUtil.getInt(jsonObject, "k");
			returnOrdMsgBean.pri = JSONUtil.getDouble(jsonObject, "pri");
			returnOrdMsgBean.ivtdat = JSONUtil.getDate(jsonObject, "ivtdat");
		}
		return returnOrdMsgBean;
	}
}
