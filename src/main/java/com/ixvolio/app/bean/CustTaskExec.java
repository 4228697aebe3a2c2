/*
 * Represents one task execution at a customer, built from JSON by two factories. parse fills every
 * scalar field and then three instance-owned lists from the execpic, comment and follows arrays.
 * parseGuide reads the same scalars except chckflg and custpic, leaves the lists empty and forces
 * chckflg to "0". Both factories return null for null input.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务执行
 */
public class CustTaskExec implements Serializable{
	public long custid;
	public long ckid;
	public String custnam;
	public String address;
	
	public String chnam;
	// 客户chckflg(0---0 表示未检查,10--10检查状态) 复用字段
	public String chckflg;
	public String msg;
	

	
	public String optusrnam;
	public Date optdat;
	public Date chcktim;
	public long uid;
	
	public long optusr;
	
	/**
	 * Starts as an empty string rather than null, but both factories overwrite it from JSON.
	 */
	public String yd="";//营代
	public String flwemplvl;//任务关注 员工的级别
	public int neqty=0;//新产品
	/**
	 * 0:新建；
	 * 2:已完成；
	 * 5:已取消；
	 * 10:未完成；
	 * 20:自动关闭(过期)
	 */
	public int flg;
	public int flwflg;//关注标志 null或0未关注，1已关注
	
	public String custpic;//头像
	
	/**
	 * The lists are created with the object so parse can append to them. flwLst is public and has
	 * a setter, so it can be replaced outright. cmmtlst and piclst can change only through the
	 * references their getters return.
	 */
	private List<VVPEComment> cmmtlst=new ArrayList<VVPEComment>();//评论
	private List<VVPEPic> piclst=new ArrayList<VVPEPic>();//缩略图

	public List<Follows> flwLst=new ArrayList<Follows>();//关注
	

	public List<VVPEComment> getCmmtlst() {
		return cmmtlst;
	}

	public List<VVPEPic> getPiclst() {
		return piclst;
	}
	
	public List<Follows> getFlwLst() {
		return flwLst;
	}

	public void setFlwLst(List<Follows> flwLst) {
		this.flwLst = flwLst;
	}

	/**
	 * Fills the lists in a fixed order: pictures, then comments, then follows. A missing array
	 * leaves its list empty. An element that is not a JSON object makes getJSONObject throw
	 * JSONException and abandons the whole record.
	 */
	public static CustTaskExec parse(JSONObject jsonObject) throws JSONException, IOException, AppException {
		CustTaskExec obj =null;
		if(jsonObject != null){
			obj = new CustTaskExec();
			
			obj.custid=JSONUtil.getLong(jsonObject, "custid");
			obj.ckid=JSONUtil.getLong(jsonObject, "ckid");
			obj.custnam=JSONUtil.getString(jsonObject, "custnam");
			obj.address=JSONUtil.getString(jsonObject, "address");
			obj.chnam=JSONUtil.getString(jsonObject, "chnam");
			obj.msg=JSONUtil.getString(jsonObject, "msg");
			
			obj.optusrnam=JSONUtil.getString(jsonObject, "optusrnam");
			obj.optdat=JSONUtil.getDate(jsonObject, "optdat");	
			obj.chcktim=JSONUtil.getDate(jsonObject, "chcktim");
			obj.uid=JSONUtil.getLong(jsonObject, "uid");
			obj.yd=JSONUtil.getString(jsonObject, "yd");
			
			obj.flwemplvl=JSONUtil.getString(jsonObject, "flwemplvl");
			obj.neqty=JSONUtil.getInt(jsonObject, "neqty");
			
			// flg is parsed as an int, so the state codes listed on the field (0, 2, 5, 10, 20)
			// compare numerically, while chckflg stays a string.
			obj.flg=JSONUtil.getInt(jsonObject, "flg");
			obj.flwflg=JSONUtil.getInt(jsonObject, "flwflg");
			obj.optusr=JSONUtil.getLong(jsonObject, "optusr");
			obj.chckflg=JSONUtil.getString(jsonObject, "chckflg");
			obj.custpic=JSONUtil.getString(jsonObject, "custpic");
			
			JSONArray tmparray;
			tmparray = JSONUtil.getJSONArray(jsonObject, "execpic");
			if(tmparray!=null){
				for(int i=0;i<tmparray.length();i++){
					// Item results are appended as returned, in array order, with no null filter,
					// unlike CrossChck.parse.
					obj.getPiclst().add(VVPEPic.parse(tmparray.getJSONObject(i)));
				}
			}
			tmparray = JSONUtil.getJSONArray(jsonObject, "comment");
			if(tmparray!=null){
				for(int i=0;i<tmparray.length();i++){
					obj.getCmmtlst().add(VVPEComment.parse(tmparray.getJSONObject(i)));
				}
			}
			
			tmparray = JSONUtil.getJSONArray(jsonObject, "follows");
			if(tmparray!=null){
				for(int i=0;i<tmparray.length();i++){
					obj.getFlwLst().add(Follows.parse(tmparray.getJSONObject(i)));
				}
			}
			
		}
		return obj;
	}
	
	
	/*
	 * 不解析图片、评论和关注，chckflg固定为"0"
	 */
	public static CustTaskExec parseGuide(JSONObject jsonObject) throws JSONException{
		CustTaskExec obj =null;
		if(jsonObject != null){
			obj = new CustTaskExec();
			
			obj.custid=JSONUtil.getLong(jsonObject, "custid");
			obj.ckid=JSONUtil.getLong(jsonObject, "ckid");
			obj.custnam=JSONUtil.getString(jsonObject, "custnam");
			obj.address=JSONUtil.getString(jsonObject, "address");
			obj.chnam=JSONUtil.getString(jsonObject, "chnam");
			obj.msg=JSONUtil.getString(jsonObject, "msg");
			
			obj.optusrnam=JSONUtil.getString(jsonObject, "optusrnam");
			obj.optdat=JSONUtil.getDate(jsonObject, "optdat");	
			obj.chcktim=JSONUtil.getDate(jsonObject, "chcktim");
			obj.uid=JSONUtil.getLong(jsonObject, "uid");
			obj.yd=JSONUtil.getString(jsonObject, "yd");
			
			obj.flwemplvl=JSONUtil.getString(jsonObject, "flwemplvl");
			obj.neqty=JSONUtil.getInt(jsonObject, "neqty");
			
			obj.flg=JSONUtil.getInt(jsonObject, "flg");
			obj.flwflg=JSONUtil.getInt(jsonObject, "flwflg");
			obj.optusr=JSONUtil.getLong(jsonObject, "optusr");
			

		
			// Any chckflg key in the JSON is ignored. Under the field's own encoding, "0" marks
			// the customer as not yet checked.
			obj.chckflg="0";
		}
		return obj;
	}
	
}
