/*
 * Holds one visit row that pairs a customer's contact details and position with the visiting
 * user's id, name, photo and sign-in time. parse fills every field from the key of the same name
 * and returns null for a null input.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class VisitInfo implements Serializable {
	
	private static final long serialVersionUID = -2973064076189644485L;
	public long custid;//  '客户id', 
	public String custnam;// '客户名称', 
	public String address;//'客户地址', 
	public String linkman;// '客户联系人', 
	public double lat;//'客户纬度', 
	public double lng;//'客户经度',
	public String custpic;// '客户照片', 
	public String telphone;//'客户电话',
	/**
	 * The 0 default applies only to instances built without parse, which overwrites dist with
	 * whatever getLong returns for the dist key.
	 */
	public long dist = 0;// '距离', 
	public long uid;//业代Id
	public String usrnam;//业代名称
	public String usrpic;//业代照片地址
	public Date signdat;//签到时间
	
	public static VisitInfo parse(JSONObject json){
		VisitInfo obj=null;
		if(json!=null){
			obj=new VisitInfo();
			obj.custid=JSONUtil.getLong(json, "custid");
			obj.custnam=JSONUtil.getString(json, "custnam");
			obj.address=JSONUtil.getString(json, "address");
			obj.linkman=JSONUtil.getString(json, "linkman");
			obj.custpic=JSONUtil.getString(json, "custpic");
			obj.dist=JSONUtil.getLong(json, "dist");
			obj.lat=JSONUtil.getDouble(json, "lat");
			obj.lng=JSONUtil.getDouble(json, "lng");
			obj.uid=JSONUtil.getLong(json, "uid");
			obj.usrnam=JSONUtil.getString(json, "usrnam");
			obj.usrpic=JSONUtil.getString(json, "usrpic");
			obj.signdat=JSONUtil.getDate(json, "signdat");
			obj.telphone=JSONUtil.getString(json, "telphone");
		}
		
		return obj;
	}
}
