/*
 * Maps a customer record from JSON into public fields. parse copies each field from the key of the
 * same name and returns null for null input.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 实体类
 *   对应实体类的json数据
 */
public class Cust implements Serializable{

	/**
	 * TAG is static but not final, so any code can reassign it for every user of the class.
	 */
	public static String TAG = "User";
	public long   custid;
	public String custnam;
	public String address;
	public String linkman;
	public String ydnam;
	public String stycod;
	
	/**
	 * These zero initialisers apply only to instances built directly; parse overwrites ncday, dist
	 * and callcycle from JSON.
	 */
	public int ncday=0;//未拜访天数
	public long dist=0;//距离
	
	/**
	 * Coordinates are stored as the JSON gives them; nothing here converts between coordinate
	 * systems.
	 */
	public double lat;//百度
	public double lng;//百度
	public String picurl;//门店照
	public int cycle;
	/**
	 * parse reads callcycle from its own key, separately from cycle, and never merges the two.
	 */
	public int callcycle=0;//腰间拜访周期--->界面与cycle合一个值
	
	public String othcod,impdeg;
	public String agflg,ecflg;//代理商,电商标识
	
	public static Cust parse(JSONObject jsonObject) {
		Cust obj =null;
		if(jsonObject != null){
			obj = new Cust();
			obj.custid=JSONUtil.getLong(jsonObject, "custid");
			obj.custnam=JSONUtil.getString(jsonObject, "custnam");
			obj.address=JSONUtil.getString(jsonObject, "address");
			obj.linkman=JSONUtil.getString(jsonObject, "linkman");
			obj.ydnam=JSONUtil.getString(jsonObject, "ydnam");
			obj.stycod=JSONUtil.getString(jsonObject, "stycod");
			obj.ncday=JSONUtil.getInt(jsonObject, "ncday");
			obj.dist=JSONUtil.getLong(jsonObject, "dist");
			obj.lat=JSONUtil.getDouble(jsonObject, "lat");
			obj.lng=JSONUtil.getDouble(jsonObject, "lng");
			obj.picurl=JSONUtil.getString(jsonObject, "picurl");
			obj.cycle=JSONUtil.getInt(jsonObject, "cycle");
			obj.othcod=JSONUtil.getString(jsonObject, "othcod");
			obj.impdeg=JSONUtil.getString(jsonObject, "impdeg");
			obj.agflg=JSONUtil.getString(jsonObject, "agflg");
			obj.ecflg=JSONUtil.getString(jsonObject, "ecflg");
			obj.callcycle=JSONUtil.getInt(jsonObject, "callcycle");
		}
		return obj;
	}
	
}
