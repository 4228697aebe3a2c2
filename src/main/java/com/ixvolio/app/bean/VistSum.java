/*
 * Holds one per-user visit summary: contact details, a customer name and address, daily and
 * monthly visit and suggestion counts, two dates and leave details. parse fills it from JSON and
 * returns null for a null input.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class VistSum implements Serializable{
	public long ydid;//'业代id',
	public String ydnam;//'业代名称',
	public String ydmobile;//'业代电话',
	public String ydpic;//'业代照片',
	public String custnam;// '客户名称', 
	public String address;//'客户地址', 
	/**
	 * The d and m counts are each read from their own key; none of them is computed here.
	 */
	public int dqty;//'日拜访个数',
	public int mqty;//'月拜访个数',
	public int dgqty;//'日建议个数',
	public int mgqty;//'月建议个数',
	public Date bdat;//'拜访日期',
	public Date edat;//'最后时间',
	public long appid;//'请假单id',
	public String leaveinfo;//'请假状态',
	public String apprsta;//'请假审批状态',
	public String ydtitle;//'业代头衔',

	public static VistSum parse(JSONObject json){
		VistSum obj=null;
		if(json!=null){
			obj=new VistSum();
			obj.ydid=JSONUtil.getLong(json, "ydid");
			obj.ydnam=JSONUtil.getString(json, "ydnam");
			obj.ydmobile=JSONUtil.getString(json, "ydmobile");
			// ydpic is read from the picurl key, not from a ydpic key; every other field uses a
			// key with its own name.
			obj.ydpic=JSONUtil.getString(json, "picurl");
			obj.custnam=JSONUtil.getString(json, "custnam");
			obj.address=JSONUtil.getString(json, "address");
			obj.dqty=JSONUtil.getInt(json, "dqty");
			obj.mqty=JSONUtil.getInt(json, "mqty");
			obj.dgqty=JSONUtil.getInt(json, "dgqty");
			obj.mgqty=JSONUtil.getInt(json, "mgqty");
			obj.bdat=JSONUtil.getDate(json, "bdat");
			obj.edat=JSONUtil.getDate(json, "edat");
			obj.appid=JSONUtil.getLong(json, "appid");
			obj.leaveinfo=JSONUtil.getString(json, "leaveinfo");
			obj.apprsta=JSONUtil.getString(json, "apprsta");
			obj.ydtitle=JSONUtil.getString(json, "ydtitle");
		}
		
		return obj;
	}
}
