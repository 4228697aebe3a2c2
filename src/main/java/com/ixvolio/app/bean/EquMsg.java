/*
 * Holds a device record with three child lists, built by parse from a JSON object. Scalar fields
 * come from same-named keys. The crtdt, crtpic and repdt arrays are then turned into fault,
 * picture and repair entries. Each instance starts with its own empty lists. Their getters return
 * the live lists, so parse and any caller add to the same objects.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * app格式化
 */
public class EquMsg implements Serializable {

	/**
	 * ecid设备id(编号)
	 */
	public long ecid;
	/**
	 * equnum设备编号
	 */
	public String equnum;
	/**
	 * modcod设备型号
	 */
	public String modcod;
	/**
	 * 点位代码
	 */
	public String custcod;

	/**
	 * 厂商代码
	 */
	public String equsty;
	/**
	 * 设备型号encode
	 */
	public String modtxt;
	/**
	 * 是否已盘点flag
	 */
	public int ckflg;

	/**
	 * 设备价格
	 */
	public double equamt;

	/**
	 * 设备对应的点位的照片
	 */
	private List<VVPEPic> piclst = new ArrayList<>();
	/**
	 * 设备报障信息
	 */
	private List<EquCrtBean> equcrtlst = new ArrayList<>();

	/**
	 * 设备维修信息
	 */
	private List<EquRepBean> equreplst = new ArrayList<>();

	/**
	 * Returns the list itself rather than a copy, so adding to it changes this instance.
	 */
	public List<VVPEPic> getPiclst() {
		return piclst;
	}

	public List<EquCrtBean> getEqucrtlst() {
		return equcrtlst;
	}

	public List<EquRepBean> getEqureplst() {
		return equreplst;
	}

	/**
	 * Returns null for null input. A non-object element in any of the three arrays makes
	 * org.json's getJSONObject throw JSONException, which aborts the whole parse and returns no
	 * partial record.
	 */
	public static EquMsg parse(JSONObject jsonObj) throws JSONException {
		EquMsg data = null;
		if (jsonObj != null) {
			data = new EquMsg();

			data.ecid = JSONUtil.getLong(jsonObj, "ecid");
			data.equnum = JSONUtil.getString(jsonObj, "equnum");

			data.modcod = JSONUtil.getString(jsonObj, "modcod");
			data.custcod = JSONUtil.getString(jsonObj, "custcod");
			data.equsty = JSONUtil.getString(jsonObj, "equsty");
			data.modtxt = JSONUtil.getString(jsonObj, "modtxt");
			data.ckflg = JSONUtil.getInt(jsonObj, "ckflg");
			data.equamt = JSONUtil.getDouble(jsonObj, "equamt");
			
			// An absent crtdt array leaves the fault list empty. Null results from
			// EquCrtBean.parse are skipped, so the list holds no nulls.
			JSONArray jdata = JSONUtil.getJSONArray(jsonObj, "crtdt");
			if (jdata != null) {
				for (int i = 0; i < jdata.length(); i++) {
					EquCrtBean dy = EquCrtBean.parse(jdata.getJSONObject(i));
					if(dy != null) {
						data.getEqucrtlst().add(dy);
					}
				}
			}

			
			// Pictures are read from the crtpic key, not from picdt as ExecChck does. Null results
			// are skipped here as well.
			JSONArray arrayData = JSONUtil.getJSONArray(jsonObj, "crtpic");
			if (arrayData != null && arrayData.length() > 0) {
				for (int i = 0; i < arrayData.length(); i++) {
					VVPEPic vpic = VVPEPic.parse(arrayData.getJSONObject(i));
					if(vpic != null) {
						data.getPiclst().add(vpic);
					}
				}
			}
			
			// Repair entries come from repdt and are added in array order. Null results from
			// EquRepBean.parse are dropped.
			JSONArray jrep = JSONUtil.getJSONArray(jsonObj, "repdt");
			if (jrep != null && jrep.length() > 0) {
				for (int i = 0; i < jrep.length(); i++) {
					EquRepBean equRep = EquRepBean.parse(jrep.getJSONObject(i));
					if(equRep != null) {
						data.getEqureplst().add(equRep);
					}
				}
			}
		}
		
		return data;
	}

}
