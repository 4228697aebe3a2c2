/*
 * Holds one comment entry with an id, an addtime, a replier, a message, a flag and a level, built
 * by parse from the same-named JSON keys. addtime goes through JSONUtil.getDate, and a null input
 * yields null.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class VVPEComment implements Serializable{
	public long 	ckid;//'考核id',
	public Date 	addtime;//'新添时间',
	public String 	replyusrnam;//'回复人',
	public String 	msg;//'建议',
	public String 	flg;//'回复标记',
	public String 	emplvl;//'建议人员级别',
	
	public static VVPEComment parse(JSONObject json){
		VVPEComment obj=null;
		if(json!=null){
			obj=new VVPEComment();
			obj.ckid=JSONUtil.getLong(json, "ckid");
			obj.addtime=JSONUtil.getDate(json, "addtime");
			obj.replyusrnam=JSONUtil.getString(json, "replyusrnam");
			obj.msg=JSONUtil.getString(json, "msg");
			obj.flg=JSONUtil.getString(json, "flg");
			obj.emplvl=JSONUtil.getString(json, "emplvl");
		}
		
		return obj;
	}
}
