/*
 * Turns a server JSON reply into a result whose list holds product order rows grouped by category
 * code, for four views that read the same shape under different array keys. Each static parser
 * first screens the raw string: null or blank text, an HTML page, or any text not wrapped in
 * braces leaves an error code and message on the result without parsing. A braced string is
 * parsed, the base result fields are copied from "resultcod", "resultmsg" and "f", and only on
 * success are the rows read and grouped. The four parsers differ only in the array key they read.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.MgrOrdProd;
import com.ixvolio.app.bean.group.OrdSumProdGroup;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MgrOrdProdResult extends Result {

	/**
	 * Groups appear in the order their category code is first seen, and each group holds the rows
	 * of that category; the getter returns this live list, which the parsers append to directly.
	 */
	private List<OrdSumProdGroup> Mlst = new ArrayList<OrdSumProdGroup>();

	public List<OrdSumProdGroup> getMlst() {
		return Mlst;
	}
	
	public MgrOrdProdResult() {
		super();
	}
	
	/** 
	 * 经理页面分类 
	 */ 
	public static MgrOrdProdResult parse(String resultStr) throws IOException, AppException {
		MgrOrdProdResult result = new MgrOrdProdResult();
		
		boolean isFmtErr = false; 
		// Null or whitespace-only input is reported as a network failure with code 4444; nothing
		// further is parsed because the brace test below also requires non-null input.
		if(resultStr == null || resultStr.trim().equals("")) {
			result.setResultCod("4444"); 
			result.setMsg("网络通讯异常，请重新试一下！"); 
		}else if(resultStr != null && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))) {
			// A reply that starts with "<html>" is taken as a login page, so code 5999 tells the
			// caller the session has expired; any other unbraced text gets 4444 and a message
			// asking the user to log in again.
			if(resultStr.startsWith("<html>")) {
				result.setResultCod("5999"); 
				result.setMsg("登陆超期，请重新登录！"); 
			}else {
				result.setResultCod("4444"); 
				result.setMsg("网络通讯不佳登陆超期，请重新登陆！"); 
			}
		}  
		
		if(!isFmtErr) {
			// The brace check is only a quick shape test: text such as "{oops}" passes it, then
			// fails in the JSONObject constructor and ends up in the catch block.
			if(resultStr != null && resultStr.startsWith("{") && resultStr.endsWith("}")) {
				try {
					JSONObject json = new JSONObject(resultStr);   
					result.setResultCod(JSONUtil.getString(json, "resultcod")); 
					result.setMsg(JSONUtil.getString(json, "resultmsg"));
					result.setFunc(JSONUtil.getString(json, "f"));
					
					// Rows are read only when the base class reports success from the copied
					// result code, so a server-side error keeps its own code and message with an
					// empty list.
					if(result.isSuccessful()) {
						JSONArray array = JSONUtil.getJSONArray(json, "findOrdSumByProdMgr"); 
						if(array != null && array.length() > 0) {   
							MgrOrdProd dto = null;
							OrdSumProdGroup grp = null;
							// Grouping example: rows with category codes A, B, A give two groups,
							// A holding rows 1 and 3 and B holding row 2, with A listed before B.
							for(int i=0; i<array.length(); i++) { 
								dto = MgrOrdProd.parse(array.getJSONObject(i)); 
								if(dto != null) {
									grp = null; 
									// Linear search over the groups built so far, so the
									// worst-case cost is the number of rows times the number of
									// groups.
									for(OrdSumProdGroup grpdto: result.getMlst()) { 
										if(grpdto.ctgcod.equals(dto.ctgcod)) { 
											grp = grpdto; 
											break;
										}
									}
									
									// A new group takes its code, name and picture from the first
									// row of that category; later rows with the same code but a
									// different name or picture do not change the group.
									if(grp == null) {
										grp = new OrdSumProdGroup();
										result.getMlst().add(grp);
										grp.ctgcod = dto.ctgcod;
										grp.ctgnam = dto.ctgnam;
										grp.ctgpic = dto.ctgpic;
									}
									// Rows keep their array order inside each group.
									grp.getMlst().add(dto); 
								}
							}
						}
					}
				}catch (JSONException e) {
					// An element that is not a JSON object stops the loop here; groups and rows
					// added before it stay in the list while the code becomes 4444 and the message
					// carries the exception text.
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
	
	/** 
	 * 公司页面分类
	 */ 
	public static MgrOrdProdResult parsecpy(String resultStr) throws IOException, AppException {
		MgrOrdProdResult result = new MgrOrdProdResult();
		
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
						// Same flow as parse, reading the "findOrdSumByProdCpy" array instead.
						JSONArray array = JSONUtil.getJSONArray(json, "findOrdSumByProdCpy"); 
						if(array != null && array.length() > 0) {   
							MgrOrdProd dto = null;
							OrdSumProdGroup grp = null;
							for(int i=0; i<array.length(); i++) { 
								dto = MgrOrdProd.parse(array.getJSONObject(i)); 
								if(dto != null) {
									grp = null; 
									// Same grouping rule: the first row with a given category code
									// creates its group.
									for(OrdSumProdGroup grpdto: result.getMlst()) { 
										if(grpdto.ctgcod.equals(dto.ctgcod)) { 
											grp = grpdto; 
											break;
										}
									}
									
									if(grp == null) {
										grp = new OrdSumProdGroup();
										result.getMlst().add(grp);
										grp.ctgcod = dto.ctgcod;
										grp.ctgnam = dto.ctgnam;
										grp.ctgpic = dto.ctgpic;
									}
									grp.getMlst().add(dto); 
								}
							}
						}
					}
				}catch (JSONException e) {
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
	
	/** 
	 * 董事页面分类
	 */ 
	public static MgrOrdProdResult parsedir(String resultStr) throws IOException, AppException {
		MgrOrdProdResult result = new MgrOrdProdResult();
		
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
						// Same flow as parse, reading the "findOrdSumByProdDir" array instead.
						JSONArray array = JSONUtil.getJSONArray(json, "findOrdSumByProdDir"); 
						if(array != null && array.length() > 0) {   
							MgrOrdProd dto = null;
							OrdSumProdGroup grp = null;
							for(int i=0; i<array.length(); i++) { 
								dto = MgrOrdProd.parse(array.getJSONObject(i)); 
								if(dto != null) {
									grp = null; 
									for(OrdSumProdGroup grpdto: result.getMlst()) { 
										if(grpdto.ctgcod.equals(dto.ctgcod)) { 
											grp = grpdto; 
											break;
										}
									}
									
									if(grp == null) {
										grp = new OrdSumProdGroup();
										result.getMlst().add(grp);
										grp.ctgcod = dto.ctgcod;
										grp.ctgnam = dto.ctgnam;
										grp.ctgpic = dto.ctgpic;
									}
									grp.getMlst().add(dto); 
								}
							}
						}
					}
				}catch (JSONException e) {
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

	/** 
	 * 订单反馈分类
	 */ 
	public static MgrOrdProdResult parseresp(String resultStr) throws IOException, AppException {
		MgrOrdProdResult result = new MgrOrdProdResult();
		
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
						// Same flow as parse, reading the "findOrdSumByProdResp" array instead.
						JSONArray array = JSONUtil.getJSONArray(json, "findOrdSumByProdResp"); 
						if(array != null && array.length() > 0) {   
							MgrOrdProd dto = null;
							OrdSumProdGroup grp = null;
							for(int i=0; i<array.length(); i++) { 
								dto = MgrOrdProd.parse(array.getJSONObject(i)); 
								if(dto != null) {
									grp = null; 
									for(OrdSumProdGroup grpdto: result.getMlst()) { 
										if(grpdto.ctgcod.equals(dto.ctgcod)) { 
											grp = grpdto; 
											break;
										}
									}
									
									if(grp == null) {
										grp = new OrdSumProdGroup();
										result.getMlst().add(grp);
										grp.ctgcod = dto.ctgcod;
										grp.ctgnam = dto.ctgnam;
										grp.ctgpic = dto.ctgpic;
									}
									grp.getMlst().add(dto); 
								}
							}
						}
					}
				}catch (JSONException e) {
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
