/*
 * Holds one customer row of an order summary read from JSON: id, name, address and picture. It
 * also holds d- and m-prefixed amounts, quantities and sale figures, thordqty and credat, and a
 * group of ivt-, exp- and soon_-prefixed counts. parse fills all twenty-four fields, each from the
 * key of its own name, so a new field needs a matching line there.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

/**
 * 
 * 订单概要（订货情况中使用，含地址）
 * 
 */
public class OrdSum implements Serializable {

	public long custid;
	public String custnam;
	public String address;
	public String picurl;
	public double damt;
	public double mamt;
	public int dqty;
	public int mqty;
	public int dbqty;
	public int mbqty;
	/**
	 * The =0 initializers only show for objects not built by parse, since parse overwrites dgsale
	 * and mgsale from the JSON.
	 */
	public double dgsale=0;
	public double mgsale=0;
	/**
	 * dsgsale and msgsale are ints read with getInt, while dgsale and mgsale are doubles read with
	 * getDouble. Changing one pair's type means changing its getter call too.
	 */
	public int dsgsale;
	public int msgsale;
	public int thordqty;
	public Date credat;
	public int advexpqty;
	public int soon_ivtqty;
	public int soon_ivtbqty;
	public int soon_expqty;
	public int soon_advexpqty;
	public int ivtqty;
	public int ivtbqty;
	public int expqty;
	/**
	 * 解析JSON格式的数据转换成实体Entity对象
	 * 
	 */
	public static OrdSum parse(JSONObject jsonObject) {

		// Null jsonObject gives null, not an empty summary.
		OrdSum ordsum = null;
		if (jsonObject != null) {
			ordsum = new OrdSum();
			ordsum.advexpqty = JSONUtil.getInt(jsonObject, "advexpqty");
			ordsum.soon_ivtqty = JSONUtil.getInt(jsonObject, "soon_ivtqty");
			ordsum.soon_ivtbqty = JSONUtil.getInt(jsonObject, "soon_ivtbqty");
			ordsum.soon_expqty = JSONUtil.getInt(jsonObject, "soon_expqty");
			ordsum.soon_advexpqty = JSONUtil.getInt(jsonObject, "soon_advexpqty");
			ordsum.ivtqty = JSONUtil.getInt(jsonObject, "ivtqty");
			ordsum.ivtbqty = JSONUtil.getInt(jsonObject, "ivtbqty");
			ordsum.expqty = JSONUtil.getInt(jsonObject, "expqty");
			ordsum.credat = JSONUtil.getDate(jsonObject, "credat");
			ordsum.custid = JSONUtil.getLong(jsonObject, "custid");
			ordsum.custnam = JSONUtil.getString(jsonObject, "custnam");
			ordsum.address = JSONUtil.getString(jsonObject, "address");
			ordsum.picurl = JSONUtil.getString(jsonObject, "picurl");
			ordsum.damt = JSONUtil.getDouble(jsonObject, "damt");
			ordsum.mamt = JSONUtil.getDouble(jsonObject, "mamt");
			ordsum.dqty = JSONUtil.getInt(jsonObject, "dqty");
			ordsum.mqty = JSONUtil.getInt(jsonObject, "mqty");
			ordsum.dbqty = JSONUtil.getInt(jsonObject, "dbqty");
			ordsum.mbqty = JSONUtil.getInt(jsonObject, "mbqty");
			ordsum.dgsale = JSONUtil.getDouble(jsonObject, "dgsale");
			ordsum.mgsale = JSONUtil.getDouble(jsonObject, "mgsale");
			ordsum.dsgsale = JSONUtil.getInt(jsonObject, "dsgsale");
			ordsum.msgsale = JSONUtil.getInt(jsonObject, "msgsale");
			ordsum.thordqty = JSONUtil.getInt(jsonObject, "thordqty");
		}
		return ordsum;
	}

}
