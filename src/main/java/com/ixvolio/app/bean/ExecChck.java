/*
 * Holds a stock-check result for a customer, parsed from JSON. It carries the check id, outcome
 * flag, operator, last and next visit dates and customer details. It also holds picture and
 * comment lists built from the picdt and commentdt arrays. Each instance starts with its own empty
 * lists, and the getters return them directly, so additions go into this object.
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

/**
 * 盘点结果
 */
public class ExecChck implements Serializable {

	/**
	 * custid 客户编号
	 */
	public long custid;
	/**
	 * ckid盘点任务id
	 */
	public long ckid;
	/**
	 * chckflg盘点结果
	 */
	public String chckflg;
	/**
	 * 下次拜访原因
	 */
	public String msg;
	/**
	 * 员工姓名
	 */
	public String optusrnam;
	/**
	 * 员工编号
	 */
	public long optusr;
	/**
	 * optdat最后拜访日期
	 */
	public Date optdat;
	/**
	 * 下次拜访日期
	 */
	public Date chcktim;
	/**
	 * Starts at 0, but parse always overwrites it with whatever JSONUtil returns for the flwflg
	 * key.
	 */
	public long flwflg = 0L;

	/**
	 * 客户名称
	 */
	public String custnam;

	/**
	 * 客户图片
	 */
	public String custpic;
	
	public String address;

	private List<VVPEComment> cmmtlst = new ArrayList<>();
	/**
	 * 盘点对应的点位的照片
	 */
	private List<VVPEPic> piclst = new ArrayList<>();

	public List<VVPEComment> getCmmtlst() {
		return cmmtlst;
	}

	public List<VVPEPic> getPiclst() {
		return piclst;
	}
	
	/**
	 * Returns null for null input. A non-object array element makes getJSONObject throw
	 * JSONException, so no partially filled result is returned.
	 */
	public static ExecChck parse(JSONObject jsonObj) throws JSONException {
		ExecChck data = null;
		if (jsonObj != null) {
			data = new ExecChck();

			data.custid = JSONUtil.getLong(jsonObj, "custid");
			data.ckid = JSONUtil.getLong(jsonObj, "ckid");
			data.msg = JSONUtil.getString(jsonObj, "msg");
			data.optusrnam = JSONUtil.getString(jsonObj, "optusrnam");
			data.optdat = JSONUtil.getDate(jsonObj, "optdat");
			data.chcktim = JSONUtil.getDate(jsonObj, "chcktim");
			data.flwflg = JSONUtil.getLong(jsonObj, "flwflg");
			data.custnam = JSONUtil.getString(jsonObj, "custnam");
			data.optusr = JSONUtil.getLong(jsonObj, "optusr");
			data.chckflg = JSONUtil.getString(jsonObj, "chckflg");
			data.custpic = JSONUtil.getString(jsonObj, "custpic");
			data.address = JSONUtil.getString(jsonObj, "address");
			
			JSONArray arrPic = JSONUtil.getJSONArray(jsonObj, "picdt");
			if (arrPic != null) {
				for (int i = 0; i < arrPic.length(); i++) {
					// Each VVPEPic.parse result is added exactly as returned, without the null
					// check EquMsg applies, so the list takes whatever that method gives.
					data.getPiclst().add(VVPEPic.parse(arrPic.getJSONObject(i)));
				}
			}
			
			JSONArray arr = JSONUtil.getJSONArray(jsonObj, "commentdt");
			if (arr != null) {
				for (int i = 0; i < arr.length(); i++) {
					// Comments are built from the commentdt key and, like the pictures, appended
					// in array order without filtering.
					data.getCmmtlst().add(VVPEComment.parse(arr.getJSONObject(i)));
				}
			}
			
		}
		return data;
	}
}
