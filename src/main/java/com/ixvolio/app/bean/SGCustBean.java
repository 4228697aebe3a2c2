/*
 * Holds one customer record: id, name, address, contact, picture URL, an external code, a reminder
 * interval in days (ncday), a cycle, an agent flag and an importance level. parse copies each
 * field from the JSON key of the same name. It returns null when given null and a new instance
 * otherwise.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

@SuppressWarnings("serial")
public class SGCustBean implements Serializable {
	public long custid;
	public String custnam;
	public String address;
	public String linkman;
	public String picurl;
	public String othercod;
	public int ncday;// 计划提醒相隔的天数
	public String agflg;// 经销商代理
	public String impdeg;// 重要程度
	public int cycle;

	public static SGCustBean parse(JSONObject jsonObject) {
		SGCustBean sgcustbean = null;
		if (jsonObject != null) {
			sgcustbean = new SGCustBean();
			sgcustbean.custid = JSONUtil.getLong(jsonObject, "custid");
			sgcustbean.custnam = JSONUtil.getString(jsonObject, "custnam");
			sgcustbean.address = JSONUtil.getString(jsonObject, "address");
			sgcustbean.linkman = JSONUtil.getString(jsonObject, "linkman");
			sgcustbean.picurl = JSONUtil.getString(jsonObject, "picurl");
			sgcustbean.othercod = JSONUtil.getString(jsonObject, "othercod");
			sgcustbean.ncday = JSONUtil.getInt(jsonObject, "ncday");
			sgcustbean.cycle = JSONUtil.getInt(jsonObject, "cycle");
			sgcustbean.agflg = JSONUtil.getString(jsonObject, "agflg");
			sgcustbean.impdeg = JSONUtil.getString(jsonObject, "impdeg");

		}
		return sgcustbean;
	}
}
