/*
 * Builds a tracking record from one JSON object through the static parse method, copying the flat
 * fields first and then reading nested arrays. One nested check array supplies the three soon_
 * fields, and up to four comment arrays are merged into one SubCmmt list by procSubCmmts, which
 * appends to that list on each call.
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

public class TrackData implements Serializable{
	public long		tid;//'编号
	public long		custid;//'客户编号
	public String	itmnam;//'项目名称
	public String	srcusrnam;//'发起人
	public Date	srcdat;//'发起日期
	public String	execval;//'执行情况
	public String	tblnam;//'表名称
	public String   pstycod;//'流程类型
	public String   fldnam;//'违规字段名
	public String   fldval;//'违规字段值
	public String   flddesc;//'描述
	public String   srcexecval;//'源单据执行情况
	public String   chcksty;//'检查类型
	public Date   soon_chckdat;//'soon协同检查时间
	public String   soon_execval;//'soon协同执行结果
	public String   soon_chckusrnam;//'soon协同检查人名称
	
	public List<SubCmmt> getSubcmmts() {
		return subcmmts;
	}
	/**
	 * Created empty with each instance and only appended to by procSubCmmts. The getter returns
	 * this same list, so a caller that adds or removes entries changes the record.
	 */
	private List<SubCmmt> subcmmts=new ArrayList<SubCmmt>();
	
	/**
	 * Returns null for a null input; otherwise every flat field is read from the key of the same
	 * name before any nested array is examined.
	 */
	public static TrackData parse(JSONObject json) throws JSONException{
		TrackData obj=null;
		if(json!=null){
			obj=new TrackData();
			obj.custid=JSONUtil.getLong(json, "custid");
			obj.tid=JSONUtil.getLong(json, "tid");
			obj.itmnam=JSONUtil.getString(json, "itmnam");
			obj.srcusrnam=JSONUtil.getString(json, "srcusrnam");
			obj.srcdat=JSONUtil.getDate(json, "srcdat");
			obj.execval=JSONUtil.getString(json, "execval");
			obj.tblnam=JSONUtil.getString(json, "tblnam");
			obj.pstycod=JSONUtil.getString(json, "pstycod");
			obj.fldnam=JSONUtil.getString(json, "fldnam");
			obj.fldval=JSONUtil.getString(json, "fldval");
			obj.flddesc=JSONUtil.getString(json, "flddesc");
			obj.srcexecval=JSONUtil.getString(json, "srcexecval");
			obj.chcksty=JSONUtil.getString(json, "chcksty");
			
			// The three checks run in this order and each one overwrites chckarray, so the last
			// present key wins: with both soonposchck and sooncmmtchck present, sooncmmtchck is
			// used.
			JSONArray chckarray=null;
			if(json.has("soonagmchck")){
				chckarray=JSONUtil.getJSONArray(json, "soonagmchck");
			}
			if(json.has("soonposchck")){
				chckarray=JSONUtil.getJSONArray(json, "soonposchck");
			}
			if(json.has("sooncmmtchck")){
				chckarray=JSONUtil.getJSONArray(json, "sooncmmtchck");
			}
				
			// Only the first element of the chosen array is read and later entries are ignored; an
			// empty array leaves the soon_ fields null.
			if(chckarray!=null && chckarray.length()>0){
				JSONObject subjson=chckarray.getJSONObject(0);
				obj.soon_chckdat=JSONUtil.getDate(subjson, "soon_chckdat");
				obj.soon_execval=JSONUtil.getString(subjson, "soon_execval");
				obj.soon_chckusrnam=JSONUtil.getString(subjson, "soon_chckusrnam");
			}
			
			// Unlike the check arrays, these four keys are not exclusive: each key that is present
			// appends its comments, so subcmmts entries come first and trackagm_subcmmts entries
			// last in one list.
			JSONArray cmmtarray=null;
			if(json.has("subcmmts")){
				cmmtarray=JSONUtil.getJSONArray(json, "subcmmts");
				procSubCmmts(obj,cmmtarray);
			}
			if(json.has("subagmcmmts")){
				cmmtarray=JSONUtil.getJSONArray(json, "subagmcmmts");
				procSubCmmts(obj,cmmtarray);
			}
			if(json.has("trackpos_subcmmts")){
				cmmtarray=JSONUtil.getJSONArray(json, "trackpos_subcmmts");
				procSubCmmts(obj,cmmtarray);
			}
			if(json.has("trackagm_subcmmts")){
				cmmtarray=JSONUtil.getJSONArray(json, "trackagm_subcmmts");
				procSubCmmts(obj,cmmtarray);
			}
		}
		return obj;
	}
	
	/**
	 * Does nothing for a null or empty array and skips elements that SubCmmt.parse returns as
	 * null. A non-object element makes getJSONObject throw JSONException, and entries added before
	 * it stay in the list.
	 */
	public static void procSubCmmts(TrackData obj,JSONArray cmmtarray) throws JSONException{
		if(cmmtarray!=null && cmmtarray.length()>0){
			for(int i=0;i<cmmtarray.length();i++){
				SubCmmt subobj=SubCmmt.parse(cmmtarray.getJSONObject(i));
				if(subobj!=null){
					obj.getSubcmmts().add(subobj);
				}
			}
		}
	}
}
