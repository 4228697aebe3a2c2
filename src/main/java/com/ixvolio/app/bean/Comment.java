/*
 * Maps one comment JSON object to a Comment and chooses how to read msg from flg. When flg is "2",
 * msg is parsed as a nested object into a CommentMsgBean held in dtbean. For any other flg, null
 * included, msg is read as a plain string.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

/**
 * 动态评论
 */
public class Comment implements Serializable{

	public long execid;//动态id
	public Date addtime;
	public String usrnam;
	public String picurl;
	public String msg;//评论内容
	public String flg;//评论 类型
	public long replyuid;//被回复人的id
	public String sta;
	/**
	 * parse fills at most one of msg and dtbean, never both.
	 */
	private CommentMsgBean dtbean;//msg为表数据id时
	
	public CommentMsgBean getDtbean() {
		return dtbean;
	}

	public void setDtbean(CommentMsgBean dtbean) {
		this.dtbean = dtbean;
	}
	public static Comment parse(JSONObject jsonObject){
		Comment obj =null;
		if(jsonObject != null){
			obj = new Comment();
			obj.execid  =  JSONUtil.getLong(jsonObject, "execid");
			obj.addtime = JSONUtil.getDate(jsonObject, "addtime");
			obj.usrnam  = JSONUtil.getString(jsonObject, "usrnam");
			obj.picurl  = JSONUtil.getString(jsonObject, "picurl");
			obj.flg  = JSONUtil.getString(jsonObject, "flg");
			obj.replyuid  = JSONUtil.getLong(jsonObject, "replyuid");
			obj.sta  = JSONUtil.getString(jsonObject, "sta");
			//评论内容
			if("2".equals(obj.flg)){
				JSONObject jsongmsg=JSONUtil.getJSONObject(jsonObject, "msg");
				if(jsongmsg!=null){
					CommentMsgBean bean = CommentMsgBean.parse(jsongmsg);
					if(bean!=null){
						obj.setDtbean(bean);
					}
				}
			}else{
				obj.msg  = JSONUtil.getString(jsonObject, "msg");
			}
			
		}
		return obj;
	}
}
