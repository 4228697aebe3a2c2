/*
 * Holds one order read from JSON, with header fields and three child lists. parse copies the
 * scalar keys, then turns each element of "ordmt" into an OrderDt in lst and each element of
 * "orddt" into an OrderDt in Dst. Each "picdt" element that VVPEPic.parse turns into a non-null
 * result goes into piclst. The lists are created with the object and their getters return those
 * same lists, so parse fills them by appending through the getters.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order implements Serializable {

	public String ordno;
	public String ordsty;
	public String srcno;
	public String sta;
	public int qty;
	public int bqty;
	public int gqty;
	public int bgqty;
	public double amt;
	public String msg;
	public Date optdat;
	public Date credat;
	public long custid;
	private List<OrderDt> lst = new ArrayList<OrderDt>();
	private List<VVPEPic> piclst = new ArrayList<VVPEPic>();
	private List<OrderDt> Dst = new ArrayList<OrderDt>();

	public String custnam;

	public List<OrderDt> getLst() {
		return lst;
	}

	public List<VVPEPic> getPiclst() {
		return piclst;
	}

	public List<OrderDt> getDst() {
		return Dst;
	}

	/**
	 * 解析JSON格式的数据转换成实体Entity对象
	 * 
	 */
	public static Order parse(JSONObject jsonObject) throws JSONException {

		Order order = null;
		if (jsonObject != null) {
			order = new Order();
			order.custid = JSONUtil.getLong(jsonObject, "custid");
			order.ordno = JSONUtil.getString(jsonObject, "ordno");
			order.custnam = JSONUtil.getString(jsonObject, "custnam");
			order.qty = JSONUtil.getInt(jsonObject, "qty");
			order.bqty = JSONUtil.getInt(jsonObject, "bqty");
			order.gqty = JSONUtil.getInt(jsonObject, "gqty");
			order.bgqty = JSONUtil.getInt(jsonObject, "bgqty");
			order.ordsty = JSONUtil.getString(jsonObject, "ordsty");
			order.srcno = JSONUtil.getString(jsonObject, "srcno");
			order.sta = JSONUtil.getString(jsonObject, "sta");
			order.amt = JSONUtil.getDouble(jsonObject, "amt");
			order.msg = JSONUtil.getString(jsonObject, "msg");
			order.optdat = JSONUtil.getDate(jsonObject, "optdat");
			order.credat = JSONUtil.getDate(jsonObject, "credat");

			// count starts at 0 so that a missing "ordmt" array skips the loop. The same reset is
			// repeated before "orddt" so its loop never reuses this length.
			int count = 0;

			JSONArray jsonArray = JSONUtil.getJSONArray(jsonObject, "ordmt");
			if (jsonArray != null)
				count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				// Results of OrderDt.parse go into the list as returned. org.json's getJSONObject
				// throws JSONException for a non-object element, which ends the whole parse.
				order.getLst().add(
						OrderDt.parse(jsonArray.getJSONObject(i)));
			}

			count = 0;
			JSONArray jsonArraydt = JSONUtil.getJSONArray(jsonObject, "orddt");
			if (jsonArraydt != null)
				count = jsonArraydt.length();
			for (int i = 0; i < count; i++) {
				order.getDst().add(
						OrderDt.parse(jsonArraydt.getJSONObject(i)));
			}

			// 跳过解析失败的图片
			JSONArray jsonArrayPic = JSONUtil.getJSONArray(jsonObject, "picdt");
			// The length test only avoids an empty loop. count is reassigned here, so this block
			// does not rely on the earlier resets.
			if (jsonArrayPic != null && jsonArrayPic.length() > 0) {
				count = jsonArrayPic.length();
				for (int i = 0; i < count; i++) {
					VVPEPic pic = VVPEPic.parse(jsonArrayPic
							.getJSONObject(i));
					if (pic != null) {
						order.getPiclst().add(pic);
					}
				}
			}

		}

		return order;
	}

}
