/*
 * Holds a comment's reference to a table row: the table name, row ids, field id and field
 * description, all read as strings. parse returns null when given null.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class CommentMsgBean implements Serializable{
	public String fid;//表id
	public String tblnam;//表名
	public String tblmsg;//msg表字段id
	public String tblctgtxt;//msg表字段描述
	public String id;
	
	public static CommentMsgBean parse(JSONObject json) {
		CommentMsgBean obj=null;
		if(json!=null){
			obj=new CommentMsgBean();
			obj.id=JSONUtil.getString(json, "id");
			obj.fid=JSONUtil.getString(json, "fid");
			obj.tblmsg=JSONUtil.getString(json, "tblmsg");
			obj.tblctgtxt=JSONUtil.getString(json, "tblctgtxt");
			obj.tblnam=JSONUtil.getString(json, "tblnam");
		}
		return obj;
	}
	
}
