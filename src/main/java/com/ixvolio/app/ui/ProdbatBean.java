/*
 * Holds one product batch record in six public string fields and builds it from a JSONObject,
 * reading each field by the key of the same name through JSONUtil.getString.
 */
package com.ixvolio.app.ui;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ProdbatBean implements Serializable {
	public String prodcod;
	public String prodnam;
	public String batchno;
	public String prodplace;
	public String putoncust;
	public String putonarea;
	/**
	 * @param json
	 * @return 解析结果，json为null时返回null
	 */
	public static ProdbatBean parse(JSONObject json){
		ProdbatBean obj=null;
		if(json!=null){
			// Each field is set to whatever JSONUtil.getString returns for that key.
			obj=new ProdbatBean();
			obj.prodcod=JSONUtil.getString(json,"prodcod");
			obj.prodnam=JSONUtil.getString(json,"prodnam");
			obj.batchno=JSONUtil.getString(json,"batchno");
			obj.prodplace=JSONUtil.getString(json,"prodplace");
			obj.putoncust=JSONUtil.getString(json,"putoncust");
			obj.putonarea=JSONUtil.getString(json,"putonarea");
		}
		return obj;		
	}
}
