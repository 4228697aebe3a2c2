/*
 * Holds one visit suggestion application with its detail rows and pictures. parse copies the flat
 * fields from JSON, then turns the lstdt array into VivAgmDt entries and the picdt array into
 * VVPEPic entries. Both are appended to lists that each instance creates empty.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//拜访建议单
public class VivAgmApp implements Serializable{
	public long vid;// '拜访ID', 
	public Date startdat;// '签到时间', 
	public Date enddat;// '签退时间', 
	public String itmnam;// '本次拜访目的', 
	public String qty;// '销赠目标', 
	public String fee;//'预算费用',
	public String feeunit;//'预算费用单位',
	public String location;//'签到地址',
	public long pitmid;//'政策单据id',
	public long custid;//'客户id',
	public Date credat;// '申请时间', 
	public String crenam;// '创建人', 
	public String creusrnam;// '申请人', 
	public String qtyunit;//'方案目标单位',
	public String info;// '备注', 
	public String apprsta;// '审批状态', 
	public String apprmsg;// '审批意见',
	public Date apprdat;//'审批时间',
	public String apprusrnam;// '审批人', 
	public String gdinfo;// '要求', 
	public String agmsty;// '方案类型',
	public int piccnt;//'图库图片数',
	public String picurl;//'图片地址',
	/**
	 * Both lists exist from construction, so getDts and getPics never return null. They return the
	 * live lists that parse appends to.
	 */
	private List<VivAgmDt> dts=new ArrayList<VivAgmDt>();
	public List<VivAgmDt> getDts() {
		return dts;
	}
	private List<VVPEPic> pics=new ArrayList<VVPEPic>();
	public List<VVPEPic> getPics() {
		return pics;
	}
	
	/**
	 * Returns null for a null input; otherwise the flat fields are set before either list is
	 * filled.
	 */
	public static VivAgmApp parse(JSONObject json) throws JSONException{
		VivAgmApp obj=null;
		if(json!=null){
			obj=new VivAgmApp();
			obj.custid=JSONUtil.getLong(json, "custid");
			obj.vid=JSONUtil.getLong(json, "vid");
			obj.piccnt=JSONUtil.getInt(json, "piccnt");
			obj.picurl=JSONUtil.getString(json, "picurl");
			obj.itmnam=JSONUtil.getString(json, "itmnam");
			obj.fee=JSONUtil.getString(json, "fee");
			obj.startdat=JSONUtil.getDate(json, "startdat");
			obj.enddat=JSONUtil.getDate(json, "enddat");
			obj.credat=JSONUtil.getDate(json, "credat");
			obj.creusrnam=JSONUtil.getString(json, "creusrnam");
			obj.pitmid=JSONUtil.getLong(json, "pitmid");
			obj.feeunit=JSONUtil.getString(json, "feeunit");
			obj.qty=JSONUtil.getString(json, "qty");
			obj.qtyunit=JSONUtil.getString(json, "qtyunit");
			obj.location=JSONUtil.getString(json, "location");
			obj.info=JSONUtil.getString(json, "info");
			obj.apprsta=JSONUtil.getString(json, "apprsta");
			obj.apprdat=JSONUtil.getDate(json, "apprdat");
			obj.apprusrnam=JSONUtil.getString(json, "apprusrnam");
			obj.gdinfo=JSONUtil.getString(json, "gdinfo");
			// crenam and creusrnam both come from the creusrnam key, so after parse they hold the
			// same text.
			obj.crenam=JSONUtil.getString(json, "creusrnam");
			obj.agmsty=JSONUtil.getString(json, "agmsty");
			obj.apprmsg=JSONUtil.getString(json, "apprmsg");
			
			// A null or empty lstdt leaves dts empty, and elements that VivAgmDt.parse returns as
			// null are skipped. A non-object element makes getJSONObject throw JSONException out
			// of parse.
			JSONArray array=JSONUtil.getJSONArray(json, "lstdt");
			VivAgmDt dt;
			if(array!=null && array.length()>0){
				for(int i=0;i<array.length();i++){
					dt=VivAgmDt.parse(array.getJSONObject(i));
					if(dt!=null){
						obj.getDts().add(dt);
					}
				}
			}
			
			// The same array variable is reused for picdt, which is handled like lstdt: missing or
			// empty means no pictures, null results are dropped, and order follows the array.
			array=JSONUtil.getJSONArray(json, "picdt");
			VVPEPic pic;
			if(array!=null && array.length()>0){
				for(int i=0;i<array.length();i++){
					pic=VVPEPic.parse(array.getJSONObject(i));
					if(pic!=null){
						obj.getPics().add(pic);
					}
				}
			}
			
		}
		
		return obj;
	}
}
