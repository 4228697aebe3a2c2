/*
 * Parses a direct-supply check task. Scalar customer and update fields come first; then the "dt"
 * array becomes CrossDt detail rows and the "picdt" array becomes CrossPic pictures. Both lists
 * start empty with the object, and setters can replace them whole. Item results that parse to null
 * are skipped.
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

//直供检查的任务
public class CrossChck implements Serializable{
	public long srcno;
	public long custid;
	public String custnam,address;
	public Date upddat;
	public String updusrnam,msg;
	
	private List<CrossDt> dtlst=new ArrayList<CrossDt>();
	private List<CrossPic> piclst=new ArrayList<CrossPic>();
	
	public List<CrossPic> getPiclst() {
		return piclst;
	}

	public void setPiclst(List<CrossPic> piclst) {
		this.piclst = piclst;
	}

	public List<CrossDt> getDtlst() {
		return dtlst;
	}

	public void setDtlst(List<CrossDt> dtlst) {
		this.dtlst = dtlst;
	}

	/**
	 * Returns null for null input. An array element that is not a JSON object makes getJSONObject
	 * throw JSONException out of this method.
	 */
	public static CrossChck parse(JSONObject jsonObject) throws JSONException{
		CrossChck obj =null;
		if(jsonObject != null){
			obj = new CrossChck();
			obj.srcno=JSONUtil.getLong(jsonObject, "srcno");
			obj.custid=JSONUtil.getInt(jsonObject, "custid");
			obj.custnam=JSONUtil.getString(jsonObject, "custnam");
			obj.address=JSONUtil.getString(jsonObject, "address");
			obj.upddat=JSONUtil.getDate(jsonObject, "upddat");
			obj.updusrnam=JSONUtil.getString(jsonObject, "updusrnam");
			obj.msg=JSONUtil.getString(jsonObject, "msg");
			JSONArray jsonArray=null;
			jsonArray=JSONUtil.getJSONArray(jsonObject, "dt");
			if(jsonArray!=null){
				for(int i=0;i<jsonArray.length();i++){
					CrossDt dt=CrossDt.parse(jsonArray.getJSONObject(i));
					// CrossDt.parse returns null only for a null argument. Because of this check,
					// dtlst holds only real rows and can be shorter than the array.
					if(dt!=null){
						obj.getDtlst().add(dt);
					}
				}
			}
			JSONArray picjsonArray=null;
			picjsonArray=JSONUtil.getJSONArray(jsonObject, "picdt");
			
			if(picjsonArray!=null&&picjsonArray.length()>0){
				for(int i=0;i<picjsonArray.length();i++){
					CrossPic pic=CrossPic.parse(picjsonArray.getJSONObject(i));
					if(pic!=null){
						obj.getPiclst().add(pic);
					}
				}
			}
		}
		return obj;
	}
	
	
}
