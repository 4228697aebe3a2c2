/*
 * Parses a reply carrying a user summary, its task executions and leave applications, and can fold
 * the leaves into the task list. parse copies the first findcallonsum row into the public fields,
 * that row's execdt array into the task list and the top-level findLeaveAppmsgByUid array into the
 * leave list. Error replies get the same 4444/5999 handling as the other result parsers.
 * procLeaveResult works on a parsed result, turning each leave into a CustTaskExec and inserting
 * it into the task list by timestamp.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.CustTaskExec;
import com.ixvolio.app.bean.Leave;
import com.ixvolio.app.bean.VVPEComment;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallonSumResult extends Result
{
	public long uid;
	public String acct;
	public String usrnam; // 签到人
	public String picurl;
	public String deptcod;
	public int custqty;
	public int dayvqty;
	public int monvqty;
	public int dgcnt;
	public int mgcnt;
	public long appid = 0; //离线原因id
	public String info; //离线原因
	public String apprsta; //处理状态
	public Date credat; //申请时间
	public Date apprdat; //审批时间
	public String apprusrnam; //审批人
	public String apprmsg; //审批留言
	public String pstycod;    //职位代码
	
	
	private List<CustTaskExec> list = new ArrayList<CustTaskExec>();
	private List<Leave> leavelst = new ArrayList<Leave>();
	public List<Leave> getLeavelst() {
		return leavelst;
	}
	public List<CustTaskExec> getList() {
		return list;
	}

	public static CallonSumResult parse(String resultStr) throws IOException,
			AppException {
		CallonSumResult result = new CallonSumResult();

		boolean isFmtErr = false;
		//检查返回格式
		if (resultStr == null || resultStr.trim().equals("")) {
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		} else {
			// The string is not trimmed here, so whitespace around otherwise valid JSON sends the
			// reply down this error branch.
			if (resultStr != null && (!resultStr.startsWith("{")
					|| !resultStr.endsWith("}"))) {
				if (resultStr.startsWith("<html>")) {
					result.setResultCod("5999");
					result.setMsg("登陆超期，请重新登录！");
				} else {
					result.setResultCod("4444");
					result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
				}
			} else {
				// 以下是符合格式的
				if (!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")) {
					try {
						JSONObject jsonObject = new JSONObject(resultStr);
						result.setResultCod(JSONUtil.getString(jsonObject, "resultcod"));
						result.setMsg(JSONUtil.getString(jsonObject, "resultmsg"));
						result.setFunc(JSONUtil.getString(jsonObject, "f"));

						if (result.isSuccessful()) {
							
							// callonsum
							JSONArray array = JSONUtil.getJSONArray(jsonObject, "findcallonsum");
							// Only the first summary row is read and later rows are ignored; an
							// empty or absent array leaves the summary fields and task list at
							// their defaults.
							if (array != null && array.length() > 0) {
								JSONObject curjson = array.getJSONObject(0);
								result.uid = JSONUtil.getLong(curjson, "uid");
								result.acct = JSONUtil.getString(curjson, "acct");
								result.usrnam = JSONUtil.getString(curjson, "usrnam");
								result.picurl = JSONUtil.getString(curjson, "picurl");
								result.deptcod = JSONUtil.getString(curjson, "deptcod");
								result.custqty = JSONUtil.getInt(curjson, "custqty");
								result.dayvqty = JSONUtil.getInt(curjson, "dayvqty");
								result.monvqty = JSONUtil.getInt(curjson, "monvqty");
								result.dgcnt = JSONUtil.getInt(curjson, "dgcnt");
								result.mgcnt = JSONUtil.getInt(curjson, "mgcnt");
								result.appid = JSONUtil.getLong(curjson, "appid");
								result.info = JSONUtil.getString(curjson, "info");
								result.apprsta = JSONUtil.getString(curjson, "apprsta");
								result.credat = JSONUtil.getDate(curjson, "credat");
								result.apprdat = JSONUtil.getDate(curjson, "apprdat");
								result.apprusrnam = JSONUtil.getString(curjson, "apprusrnam");
								result.apprmsg = JSONUtil.getString(curjson, "apprmsg");
								result.pstycod = JSONUtil.getString(curjson, "pstycod");
								
								//execdt
								JSONArray exedtarray = JSONUtil.getJSONArray(curjson, "execdt");
								if(exedtarray != null)
								{
									for(int i=0; i < exedtarray.length(); i++)
									{
										CustTaskExec dto = CustTaskExec.parse(exedtarray.getJSONObject(i));
										if( dto != null)
										{
											result.getList().add(dto);
										}
									}
								}
								
							}
							
							// Read independently of the summary array, so leaves can be filled
							// even when no summary row came back.
							array = JSONUtil.getJSONArray(jsonObject, "findLeaveAppmsgByUid");
							if(array != null)
							{
								for(int i=0; i < array.length(); i++)
								{
									Leave dto = Leave.parse(array.getJSONObject(i));
									if( dto != null)
									{
										result.getLeavelst().add(dto);
									}
								}
							}

						}
					} catch (JSONException e) {
						result.setResultCod("4444");
						result.setMsg(PubUtil.getExceptionMsg(e));
					}
				}
				
				if (isFmtErr) {
					result.setResultCod("4444");
					result.setMsg("后台数据格式错误");
				}
			}
		}
		return result;
	}
	
	public static void procLeaveResult(CallonSumResult result)
	{
		// Formatted this way, a timestamp reads as a 14-digit number whose numeric order matches
		// time order, because the fields run from year down to second.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		CustTaskExec tsk;
		CustTaskExec lvtask;
		int p= 0;
		boolean isAdd;
		if (result != null)
		{
			//循环请假
			for(Leave lv : result.getLeavelst())
			{
				isAdd = true;
				long ldat = Long.parseLong(sdf.format(lv.credat));
				
				// p is never reset, so each leave's scan resumes at the previous insertion point.
				// The scan stops at the first task whose stamp is not later than the leave's: with
				// stamps 30, 20, 10 and a leave at 25, p stops at 1 and the leave lands between 30
				// and 20. If no task qualifies, p reaches the list size and the leave is appended.
				for(;p < result.getList().size(); p++)
				{
					// 找到插入位置
					tsk = result.getList().get(p);
					
					long tdat = Long.parseLong(sdf.format(tsk.optdat));
					if( ldat >= tdat  && ldat >= tdat) {
						break;
					}
				}
					
				if (isAdd)
				{
					// 把请假语句填入
					lvtask = new CustTaskExec();
					// The leave's application id is negated, so appid 12 gives ckid -12.
					lvtask.ckid = -1 * lv.appid;
					lvtask.optdat = lv.credat;
					lvtask.chcktim = lv.credat;
					lvtask.optusrnam = lv.creusrnam;
					lvtask.yd = lv.creusrnam;
					lvtask.msg = lv.info;
					lvtask.flwflg = 0;
					lvtask.custnam = "离线申请";
					lvtask.address = "";
					// Status C gives -1. When an approver is set (apprusr above 0), Y gives -2 and
					// N gives -3, and the approver's name, time and message are attached as a
					// comment with flag -1. A C entry with an approver keeps -1, since C matches
					// neither Y nor N.
					if("C".equals(lv.apprsta)){
						lvtask.flwemplvl = "-1";
					}
					if(lv.apprusr > 0)
					{
						if("Y".equals(lv.apprsta)){
							lvtask.flwemplvl = "-2";
						}
						if("N".equals(lv.apprsta)){
							lvtask.flwemplvl = "-3";
						}
						
						VVPEComment cmmt = new VVPEComment();
						cmmt.addtime = lv.apprdat;
						cmmt.replyusrnam = lv.apprusrnam;
						cmmt.flg = "-1";
						cmmt.msg = lv.apprmsg;
						lvtask.getCmmtlst().add(cmmt);
					}
					
					
					//插入之
					result.getList().add(p, lvtask);
				}

				
			}
		}
	}
}
