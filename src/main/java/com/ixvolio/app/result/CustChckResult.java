/*
 * Parses a reply describing one record, taken from the first object of findChckByCustid: its
 * custnam string, its follows array turned into Follows entries in flwlst, and its execdt array
 * turned into ExecChck entries in list. Empty and non-JSON replies get the same codes and messages
 * as the other result parsers, and the JSON's code, message and func are copied before any array
 * is read.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.ExecChck;
import com.ixvolio.app.bean.Follows;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustChckResult extends Result {
	public long custid;
	public String custnam;
	 private List<ExecChck> list	=  new ArrayList<ExecChck>();
	 /**
	  * Both lists start empty for each parse call and are handed out as is by their getters.
	  */
	 private List<Follows> flwlst = new ArrayList<Follows>();
	/**
	 * @return the list
	 */
	public List<ExecChck> getList() {
		return list;
	}
	public List<Follows> getFlwlst() {
		return flwlst;
	}

	public static CustChckResult parse(String resultStr) throws IOException,
			AppException {
		CustChckResult result = new CustChckResult();
		boolean isFmtErr = false;
		if (resultStr == null || resultStr.trim().equals("")) {
			isFmtErr = true;
			// 4444后台数据格式有问题
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		} else {
			if (resultStr != null && ((!resultStr.startsWith("{") || !resultStr.endsWith("}")))) {
				if(resultStr.startsWith("<html>")){
					result.setResultCod("5999");
					result.setMsg("登陆超期，请重新登录！");
				}else{
					result.setResultCod("4444");
					result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
				}
			} else {
				if (!isFmtErr) {
					if (resultStr.startsWith("{") && resultStr.endsWith("}")){
						try {
							JSONObject json = new JSONObject(resultStr);
							result.setResultCod(JSONUtil.getString(json,"resultcod"));	
							result.setMsg(JSONUtil.getString(json,"resultmsg"));
							result.setFunc(JSONUtil.getString(json,"f"));
							if (result.isSuccessful()) {
								// 返回值为有效的Json数据
								JSONArray array = JSONUtil.getJSONArray(json,"findChckByCustid");
									// Objects after index 0 in findChckByCustid are ignored; with
									// no objects, custnam stays null and both lists stay empty.
									if (array != null && array.length()>0) {
									JSONObject datajson = array.getJSONObject(0);
									result.custnam = JSONUtil.getString(datajson,"custnam");
									//解析日程信息
									JSONArray flwarray = JSONUtil.getJSONArray(datajson,"follows");
									if (flwarray!=null && flwarray.length()>0) {
										for (int i = 0; i < flwarray.length(); i++) {
											Follows dto = Follows.parse(flwarray.getJSONObject(i));
											if (dto != null) {
												result.getFlwlst().add(dto);
											}
										}
									}
									//解析拜访信息
									JSONArray dtarray = JSONUtil.getJSONArray(datajson,"execdt");
									// The follows array is parsed before execdt, so a
									// JSONException inside execdt still leaves the already parsed
									// Follows entries in flwlst, with code 4444 set by the catch.
									if (dtarray != null && dtarray.length()>0) {
										for (int i = 0; i < dtarray.length(); i++) {
											ExecChck dto = ExecChck.parse(dtarray.getJSONObject(i));
											if (dto != null) {
												result.getList().add(dto);
											}
										}
									}
								}
							}
						}catch (JSONException e) {
							// 4444后台数据格式有问题
							result.setResultCod("4444");
							result.setMsg(PubUtil.getExceptionMsg(e));
						}
					}
				}
				if (isFmtErr) {
					// 4444后台数据格式有问题
					result.setResultCod("4444");
					result.setMsg("后台数据格式错误");
				}
			}
		}
		return result;
	}
	
}
