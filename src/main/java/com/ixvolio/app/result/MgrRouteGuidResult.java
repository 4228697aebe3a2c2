/*
 * Turns a server reply about a day's visits into a list of visit records, each carrying its
 * pictures and comments. After the usual screening of the raw string and copying of the base
 * fields, a successful reply's "searchCurCallOnMgr" object supplies three arrays: "execdt" for the
 * records, then "execpic" and "comment", which are matched to records by ckid. The records must be
 * loaded first, because the two later passes only search records already in the list.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.MgrRouteGuid;
import com.ixvolio.app.bean.VVPEComment;
import com.ixvolio.app.bean.VVPEPic;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经理查看走访当天详情 
 */
public class MgrRouteGuidResult extends Result {
	
	/**
	 * Records in "execdt" order, each holding its own picture and comment lists.
	 */
	private List<MgrRouteGuid> mlist = new ArrayList<MgrRouteGuid>();
	
	public List<MgrRouteGuid> getMList() {
		return mlist;
	}
	
	public MgrRouteGuidResult() {
		super();
	}
	
	public static MgrRouteGuidResult parse(String resultStr) throws IOException, AppException {
		MgrRouteGuidResult result = new MgrRouteGuidResult();
		
		boolean isFmtErr = false; 
		if(resultStr == null || resultStr.trim().equals("")) {
			result.setResultCod("4444"); 
			result.setMsg("网络通讯异常，请重新试一下！"); 
		}else if(resultStr != null && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))) {
			if(resultStr.startsWith("<html>")) {
				result.setResultCod("5999"); 
				result.setMsg("登陆超期，请重新登录！"); 
			}else {
				result.setResultCod("4444"); 
				result.setMsg("网络通讯不佳登陆超期，请重新登陆！"); 
			}
		}  
		
		if(!isFmtErr) {
			if(resultStr != null && resultStr.startsWith("{") && resultStr.endsWith("}")) {
				try {
					JSONObject json = new JSONObject(resultStr);   
					result.setResultCod(JSONUtil.getString(json, "resultcod")); 
					result.setMsg(JSONUtil.getString(json, "resultmsg"));
					result.setFunc(JSONUtil.getString(json, "f"));
					
					if(result.isSuccessful()) {
						// All three arrays come from this nested object rather than from the top
						// level of the reply.
						JSONObject jsondata = JSONUtil.getJSONObject(json, "searchCurCallOnMgr"); 
						JSONArray array = JSONUtil.getJSONArray(jsondata, "execdt"); 
						if(array != null) {   
							MgrRouteGuid dto = null;
							for(int i=0; i<array.length(); i++) {
								dto = MgrRouteGuid.parse(array.getJSONObject(i));
								if(dto != null) {
									result.getMList().add(dto);
								}
							}
						}
						
						// attach each picture to the first record with the same ckid
						array = JSONUtil.getJSONArray(jsondata, "execpic"); 
						if(array != null) {   
							VVPEPic dto = null;
							for(int i=0; i<array.length(); i++) {
								dto = VVPEPic.parse(array.getJSONObject(i));
								if(dto != null) {
									for(MgrRouteGuid chck: result.getMList()) { 
										// A picture whose ckid matches no record is dropped, so
										// pictures for visits missing from "execdt" never appear
										// in the result.
										if(chck.ckid == dto.ckid) { 
											chck.getPiclst().add(dto); 
											break;
										}
									}
								}
							}
						}
						
						// attach each comment to the first record with the same ckid
						array = JSONUtil.getJSONArray(jsondata, "comment"); 
						if(array != null) {   
							VVPEComment dto = null;
							for(int i=0; i<array.length(); i++) {
								dto = VVPEComment.parse(array.getJSONObject(i));
								if(dto != null) {
									for(MgrRouteGuid chck: result.getMList()) { 
										// Comments follow the same matching rule, and each scan is
										// linear over the record list.
										if(chck.ckid == dto.ckid) { 
											chck.getCmmtlst().add(dto); 
											break;
										}
									}
								}
							}
						}
					}
				}catch (JSONException e) {
					// A failure in any of the three passes keeps the records, pictures and
					// comments attached before it.
					result.setResultCod("4444"); 
					result.setMsg(PubUtil.getExceptionMsg(e)); 
				}
			} 
		}
		
		if(isFmtErr) {
			result.setResultCod("4444"); 
			result.setMsg("后台数据格式错误");
		}
		
		return result;
	}
}
