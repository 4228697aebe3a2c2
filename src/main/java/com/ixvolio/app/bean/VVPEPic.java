/*
 * Holds one picture reference (ckid, picid, picurl, pstycod) filled by parse from same-named keys.
 * VivAgmApp.parse uses it for each element of its picdt array, and a null input yields null.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class VVPEPic implements Serializable {
	public long ckid;
	public long picid;
	public String picurl;
	public String pstycod;
	
	public static VVPEPic parse(JSONObject json){
		VVPEPic obj=null;
		if(json!=null){
			obj=new VVPEPic();
			obj.ckid=JSONUtil.getLong(json, "ckid");
			obj.picid=JSONUtil.getLong(json, "picid");
			obj.picurl=JSONUtil.getString(json, "picurl");
			obj.pstycod=JSONUtil.getString(json, "pstycod");
		}
		
		return obj;
	}
}
