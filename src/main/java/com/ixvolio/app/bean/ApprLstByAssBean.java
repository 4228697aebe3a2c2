/*
 * Serializable approval list row filled by parse from one JSON object through JSONUtil. Compared
 * with ApprLstByCreBean, it drops tblnam, datemsg, custid and custnam and adds asssta, assmsg,
 * ccdat and readdat. credat, upddat, ccdat and readdat are read as dates.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprLstByAssBean implements Serializable
{
	public String ordno;//单据号码
	public String flwno;//流程编号
	public String flwnam;//流程名称
	public String creusrnam;//申请人
	public Date credat;//申请日期
	public String flwsta;//流程状态
	public String apprusrnam;//当前审批人
	public Date upddat;//最后更新日期
	public String absmsg;//摘要
	public String asssta;//评估状态
	public String assmsg;//评估意见
	public Date ccdat;//抄送日期
	public Date readdat;//阅读日期
	public static ApprLstByAssBean parse(JSONObject json) throws JSONException
	{
		// Stays null when json is null; otherwise every field is assigned, so keys absent from the
		// JSON get whatever JSONUtil returns for them.
		ApprLstByAssBean obj = null;
		if (json != null)
		{
			obj = new ApprLstByAssBean();
			obj.ordno = JSONUtil.getString(json, "ordno");
			obj.flwno = JSONUtil.getString(json, "flwno");
			obj.flwnam = JSONUtil.getString(json, "flwnam");
			obj.creusrnam = JSONUtil.getString(json, "creusrnam");
			obj.credat = JSONUtil.getDate(json, "credat");
			obj.flwsta = JSONUtil.getString(json, "flwsta");
			obj.apprusrnam = JSONUtil.getString(json, "apprusrnam");
			obj.upddat = JSONUtil.getDate(json, "upddat");
			obj.absmsg = JSONUtil.getString(json, "absmsg");
			obj.asssta = JSONUtil.getString(json, "asssta");
			obj.assmsg = JSONUtil.getString(json, "assmsg");
			obj.ccdat = JSONUtil.getDate(json, "ccdat");
			obj.readdat = JSONUtil.getDate(json, "readdat");
		}
		return obj;
	}
}
