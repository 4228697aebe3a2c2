/*
 * Holds one KPI record read from a JSON object: aim and reach values for a named item at an
 * employee level, the same figures for a sub-organisation and its head, and ndsale and subndsale.
 * parse fills each of the eleven fields from the key of the same name.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;

public class MgrKPIMsg implements Serializable {

	public String tblnam;
	public int emplvl;
	public String itmnam;
	public double aim;
	public double reach;
	public long suborghead;
	public String suborgheader;
	public double subaim;
	public double subreach;
    public double ndsale;
    public double subndsale;

	/**
	 * 解析JSON格式的数据转换成实体Entity对象
	 * 
	 */
	public static MgrKPIMsg parse(JSONObject jsonObject) throws IOException,
			AppException {

		// Stays null when jsonObject is null, so callers must check the result. IOException and
		// AppException are checked exceptions, so every caller has to catch or rethrow them.
		MgrKPIMsg kpiMsg = null;
		if (jsonObject != null) {
			kpiMsg = new MgrKPIMsg();
			kpiMsg.tblnam = JSONUtil.getString(jsonObject, "tblnam");
			kpiMsg.emplvl = JSONUtil.getInt(jsonObject, "emplvl");
			kpiMsg.itmnam = JSONUtil.getString(jsonObject, "itmnam");
			kpiMsg.aim = JSONUtil.getDouble(jsonObject, "aim");
			kpiMsg.reach = JSONUtil.getDouble(jsonObject, "reach");
			kpiMsg.suborghead = JSONUtil.getLong(jsonObject, "suborghead");
			kpiMsg.suborgheader = JSONUtil.getString(jsonObject, "suborgheader");
			kpiMsg.subaim = JSONUtil.getDouble(jsonObject, "subaim");
			kpiMsg.subreach = JSONUtil.getDouble(jsonObject, "subreach");
            kpiMsg.ndsale = JSONUtil.getDouble(jsonObject, "ndsale");
            kpiMsg.subndsale = JSONUtil.getDouble(jsonObject, "subndsale");
		}

		return kpiMsg;
	}
}
