/*
 * Builds a check-history record from one JSON object. parse copies the scalar customer and
 * operator fields through JSONUtil, then fills two lists that belong to the instance. The
 * trackpos, trackagm and trackcmmt arrays are merged into the single TrackData list in that order,
 * and check_pic entries go into a separate ChckPic list.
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

//检查历史
public class Chckhist  implements Serializable{
	public long custid;
	public long ckid;
	public String custnam;
	public String address;
	public String msg;
	public Date optdat;
	public String optusr;
	
	public String chckflg;
	
	/**
	 * Both lists are created with the object, so parse can append to them without a null check.
	 * The getters return these same list references, so a caller's edits change this record.
	 */
	private List<TrackData> datalst=new ArrayList<TrackData>();//记录track_pos,track_agm,track_cmmt
	private List<ChckPic> chkpiclst=new ArrayList<ChckPic>();
	
	public List<TrackData> getDatalst() {
		return datalst;
	}
	
	public List<ChckPic> getChkpiclst() {
		return chkpiclst;
	}

	/**
	 * Returns null for a null input. For an element that is not a JSON object, getJSONObject
	 * throws JSONException out of parse, and the whole record is lost.
	 */
	public static Chckhist parse(JSONObject jsonObject) throws JSONException {
		Chckhist obj =null;
		if(jsonObject != null){
			obj = new Chckhist();
			obj.custid=JSONUtil.getLong(jsonObject, "custid");
			obj.ckid=JSONUtil.getLong(jsonObject, "ckid");
			obj.custnam=JSONUtil.getString(jsonObject, "custnam");
			obj.address=JSONUtil.getString(jsonObject, "address");
			obj.msg=JSONUtil.getString(jsonObject, "msg");
			obj.optdat=JSONUtil.getDate(jsonObject, "optdat");
			obj.optusr=JSONUtil.getString(jsonObject, "optusr");
			obj.chckflg=JSONUtil.getString(jsonObject, "chckflg");
			JSONArray tmparray;
			
			tmparray = JSONUtil.getJSONArray(jsonObject, "trackpos");
			// An absent array leaves the list as it was. Entries are appended in array order, so
			// with two trackpos items and one trackagm item, indices 0 and 1 hold trackpos and
			// index 2 holds trackagm.
			if(tmparray!=null){
				for(int i=0;i<tmparray.length();i++){
					obj.getDatalst().add(TrackData.parse(tmparray.getJSONObject(i)));
				}
			}
			tmparray = JSONUtil.getJSONArray(jsonObject, "trackagm");
			if(tmparray!=null){
				for(int i=0;i<tmparray.length();i++){
					obj.getDatalst().add(TrackData.parse(tmparray.getJSONObject(i)));
				}
			}
			tmparray = JSONUtil.getJSONArray(jsonObject, "trackcmmt");
			if(tmparray!=null){
				for(int i=0;i<tmparray.length();i++){
					obj.getDatalst().add(TrackData.parse(tmparray.getJSONObject(i)));
				}
			}
			

			tmparray = JSONUtil.getJSONArray(jsonObject, "check_pic");
			if(tmparray!=null){
				for(int i=0;i<tmparray.length();i++){
					obj.getChkpiclst().add(ChckPic.parse(tmparray.getJSONObject(i)));
				}
			}
			
		}
		
		return obj;
	}
	
	
}
