/*
 * Wraps a single picture URL read from the picurl key of a JSON object. parse returns null when
 * given null.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class CustomPicBean  implements Serializable{
	public String picurl;
	
	public static CustomPicBean parse(JSONObject json) {
		CustomPicBean obj=null;
		if(json!=null){
			obj=new CustomPicBean();
			obj.picurl=JSONUtil.getString(json, "picurl");
		}
		return obj;
	}
	
	
}
