/*
 * Maps a picture's id and URL from JSON. CrossChck.parse calls it for each "picdt" element, and it
 * returns null for null input.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class CrossPic implements Serializable{
	public long picid;
	public String picurl;
	
	public static CrossPic parse(JSONObject jsonObject) {
		CrossPic obj=null;
		if(jsonObject!=null){
			obj=new CrossPic();
			obj.picid=JSONUtil.getLong(jsonObject, "picid");
			obj.picurl=JSONUtil.getString(jsonObject, "picurl");
		}
		return obj;
	}
	
	
}
