/*
 * Serializable approval list row filled by parse from one JSON object, with each field copied
 * through JSONUtil from its same-named key. credat and upddat are read as dates and custid as a
 * long. Field names, keys and types match ApprLstByAppr, so the two parse the same JSON shape.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprLstByCreBean implements Serializable
{
	public String tblnam;//表名
	public String ordno;//单据号码
	public String flwno;//流程编号
	public String flwnam;//流程名称
	public String creusrnam;//申请人
	public Date credat;//申请日期
	public String flwsta;//流程状态
	public String apprusrnam;//当前审批人
	public Date upddat;//最后更新日期
	public String absmsg;//摘要
	public String datemsg;//日期备注
	public long custid;//客户代码
	public String custnam;//客户名称
	public static ApprLstByCreBean parse(JSONObject json) throws JSONException
	{
		// A null json returns null rather than an empty object, so a caller parsing an array
		// should check each result.
		ApprLstByCreBean obj = null;
		if (json != null)
		{
			obj = new ApprLstByCreBean();
			obj.tblnam = JSONUtil.getString(json, "tblnam");
			obj.ordno = JSONUtil.getString(json, "ordno");
			obj.flwno = JSONUtil.getString(json, "flwno");
			obj.flwnam = JSONUtil.getString(json, "flwnam");
			obj.creusrnam = JSONUtil.getString(json, "creusrnam");
			obj.credat = JSONUtil.getDate(json, "credat");
			obj.flwsta = JSONUtil.getString(json, "flwsta");
			obj.apprusrnam = JSONUtil.getString(json, "apprusrnam");
			obj.upddat = JSONUtil.getDate(json, "upddat");
			obj.absmsg = JSONUtil.getString(json, "absmsg");
			obj.datemsg = JSONUtil.getString(json, "datemsg");
			obj.custid = JSONUtil.getLong(json, "custid");
			obj.custnam = JSONUtil.getString(json, "custnam");
		}
		return obj;
	}
}
