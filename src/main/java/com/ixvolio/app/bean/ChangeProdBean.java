/*
 * Serializable product line for an order. parse fills sixteen fields from same-named JSON keys
 * through JSONUtil, reading ivtqty and pri as doubles, prodid as a long, ivtdat as a date and the
 * counts as ints. A null json gives null. parse never sets the CheckBox or the two EditText
 * fields, which stay null until other code assigns them.
 */
package com.ixvolio.app.bean;

import android.widget.CheckBox;
import android.widget.EditText;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

/**
 * 产品数据
 */
public class ChangeProdBean implements Serializable
{
	public CheckBox ischeck;
	public String ordno; //订单号
	public double ivtqty; //目录库存
	public long prodid; //商品id
	public String prodnam; //商品名
	public String spec; //规格
	public String pkgcod; //包装方式代号
	public String pkgnam; //包装方式   
	public String brand; //品牌    
	public String ctgcod; //分类代号    
	public String ctgnam; //分类名称  
	public int qty;//目录数量
	public int bqty;//目录整件数
	public double pri;//目录单价
	public int k; 
	public Date ivtdat;//目录促销截止日期
	public int ivtbqty;//目录促销买整件数
    /**
     * Nothing in this class copies quantity or price typed into counttv and pricetv back into qty
     * or pri.
     */
    public EditText counttv;
    public EditText pricetv;

    public static ChangeProdBean parse(JSONObject json)
	{
    	ChangeProdBean prodbean = null;
		if (json != null)
		{
			prodbean = new ChangeProdBean();

			prodbean.ordno = JSONUtil.getString(json, "ordno");
			prodbean.ivtqty = JSONUtil.getDouble(json, "ivtqty");
			prodbean.prodid = JSONUtil.getLong(json, "prodid");
			prodbean.prodnam = JSONUtil.getString(json, "prodnam");
			prodbean.spec = JSONUtil.getString(json, "spec");
			prodbean.pkgcod = JSONUtil.getString(json, "pkgcod");
			prodbean.pkgnam = JSONUtil.getString(json, "pkgnam");
			prodbean.brand = JSONUtil.getString(json, "brand");
			prodbean.ctgcod = JSONUtil.getString(json, "ctgcod");
			prodbean.ctgnam = JSONUtil.getString(json, "ctgnam");
			prodbean.qty = JSONUtil.getInt(json, "qty");
			prodbean.bqty = JSONUtil.getInt(json, "bqty");
			prodbean.pri = JSONUtil.getDouble(json, "pri");
			prodbean.k = JSONUtil.getInt(json, "k");
			prodbean.ivtdat = JSONUtil.getDate(json, "ivtdat");
			prodbean.ivtbqty = JSONUtil.getInt(json, "ivtbqty");

		}
		return prodbean;
	}

	
}
