/*
 * Holds a delivery-order entry parsed from a JSON object. It covers customer and address details,
 * the order number, date, type, quantities and amount, the courier, coordinates, payment way and
 * contact names. parse returns null for null input and otherwise fills each field from the key of
 * the same name. distance is the one field parse never touches.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class DeliOrder implements Serializable {

	// 客户编号
	public long custid;
	// 客户名称
	public String custnam;
	// 送货地址
	public String deliaddr;
	public String address;
	// 客户图片
	public String custpic;
	// 客户电话
	public String custphone;
	// 订单号
	public String ordno;
	// 订单日期
	public Date orddat;
	// 订单类型
	public String ordsty;
	public double qty;// 订货数量（箱）
	public double bqty;// 订货数量（瓶）
	public double gqty;// 赠品数量（箱）
	public double gbqty;// 赠品数量（瓶）
	// 订单金额
	public double amt;
	// 配送员编号
	public long uid;
	// 配送员
	public String usrnam;
	public String usrmobile;

	/**
	 * Latitude and longitude are copied as read, with no range or zero check.
	 */
	public double lat;
	public double lng;
	/**
	 * parse does not set this, so a parsed order keeps 0.0 until it is assigned after parsing.
	 */
	public double distance = 0.0;
	// 付款方式
	public String payway;
	/**
	 * Read from its own key rather than derived from payway, so the text is taken exactly as sent.
	 */
	public String paywaytxt;

	public String chnam;
	public String linkman;

	/**
	 * Each key is read independently, so the order of the assignments has no effect on the result.
	 * A null argument returns null rather than an empty order.
	 */
	public static DeliOrder parse(JSONObject jsonObj) throws IOException, AppException {
		DeliOrder deliOrderInfo = null;
		if (jsonObj != null) {
			deliOrderInfo = new DeliOrder();

			deliOrderInfo.custid = JSONUtil.getLong(jsonObj, "custid");
			deliOrderInfo.custnam = JSONUtil.getString(jsonObj, "custnam");
			deliOrderInfo.deliaddr = JSONUtil.getString(jsonObj, "deliaddr");
			deliOrderInfo.address = JSONUtil.getString(jsonObj, "address");
			deliOrderInfo.custpic = JSONUtil.getString(jsonObj, "custpic");
			deliOrderInfo.custphone = JSONUtil.getString(jsonObj, "custphone");

			deliOrderInfo.ordno = JSONUtil.getString(jsonObj, "ordno");
			deliOrderInfo.orddat = JSONUtil.getDate(jsonObj, "orddat");
			deliOrderInfo.ordsty = JSONUtil.getString(jsonObj, "ordsty");
			deliOrderInfo.qty = JSONUtil.getDouble(jsonObj, "qty");
			deliOrderInfo.bqty = JSONUtil.getDouble(jsonObj, "bqty");
			deliOrderInfo.gqty = JSONUtil.getDouble(jsonObj, "gqty");
			deliOrderInfo.gbqty = JSONUtil.getDouble(jsonObj, "gbqty");
			deliOrderInfo.amt = JSONUtil.getDouble(jsonObj, "amt");

			deliOrderInfo.uid = JSONUtil.getLong(jsonObj, "uid");
			deliOrderInfo.usrnam = JSONUtil.getString(jsonObj, "usrnam");
			deliOrderInfo.usrmobile = JSONUtil.getString(jsonObj, "usrmobile");

			deliOrderInfo.lat = JSONUtil.getDouble(jsonObj, "lat");
			deliOrderInfo.lng = JSONUtil.getDouble(jsonObj, "lng");
			deliOrderInfo.payway = JSONUtil.getString(jsonObj, "payway");
			deliOrderInfo.paywaytxt = JSONUtil.getString(jsonObj, "paywaytxt");
			deliOrderInfo.chnam = JSONUtil.getString(jsonObj, "chnam");
			deliOrderInfo.linkman = JSONUtil.getString(jsonObj, "linkman");
		}
		return deliOrderInfo;
	}
}
