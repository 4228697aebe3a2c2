/*
 * Holds customer counts for list filters. parse reads one int per key of the same name and returns
 * null for null input.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class CustFilterSum implements Serializable{

	public int distqty;
	public int c0qty;//常规
	public int c1qty;//临时
	public int c2qty;//常规不和临时
	public int c3qty;//临时不和常规
	public int ymord0qty,callflgqty;
	
	public int wk1qty,wk2qty,wk3qty,wk4qty,wk5qty,wk6qty,wk7qty;
	
	public static CustFilterSum parse(JSONObject json) {
		CustFilterSum obj=null;
		if(json!=null){
			obj=new CustFilterSum();
			obj.c0qty=JSONUtil.getInt(json, "c0qty");
			obj.c1qty=JSONUtil.getInt(json, "c1qty");
			obj.c2qty=JSONUtil.getInt(json, "c2qty");
			obj.c3qty=JSONUtil.getInt(json, "c3qty");
			obj.distqty=JSONUtil.getInt(json, "distqty");
			// wk5qty is read ahead of the other wk counts. The order has no effect, because each
			// key is read independently.
			obj.wk5qty=JSONUtil.getInt(json, "wk5qty");
			
			obj.wk1qty=JSONUtil.getInt(json, "wk1qty");
			obj.wk2qty=JSONUtil.getInt(json, "wk2qty");
			obj.wk3qty=JSONUtil.getInt(json, "wk3qty");
			obj.wk4qty=JSONUtil.getInt(json, "wk4qty");
			obj.wk6qty=JSONUtil.getInt(json, "wk6qty");
			obj.wk7qty=JSONUtil.getInt(json, "wk7qty");
			obj.ymord0qty=JSONUtil.getInt(json, "ymord0qty");
			obj.callflgqty=JSONUtil.getInt(json, "callflgqty");
		}
		return obj;
	}
	
}
