/*
 * Builds a route guide from one reply: two lists of task entries, plus pictures and comments
 * attached to those entries by ckid. After the shared shape screening and status read, the
 * "getRouteGuide" object is read on success. Its "shlst" and "gzlst" arrays are parsed first,
 * because the "piclst" and "cmmtlst" passes only look up entries already in the two lists.
 * Pictures or comments whose ckid matches no entry are dropped.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.CustTaskExec;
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

public class RouteGuideResult extends Result {
	/**
	 * Both lists are filled only on success and keep array order; the picture and comment lists of
	 * their entries are filled in place.
	 */
	private List<CustTaskExec> shlist = new ArrayList<CustTaskExec>();
	private List<CustTaskExec> gzlist = new ArrayList<CustTaskExec>();

	public List<CustTaskExec> getShList() {
		return shlist;
	}

	public List<CustTaskExec> getGzList() {
		return gzlist;
	}

	public static RouteGuideResult parse(String resultStr) throws IOException, AppException {
		RouteGuideResult result = new RouteGuideResult();
		String exceptionDetail = "";
		boolean isFmtErr = false;
		if (resultStr == null || resultStr.trim().equals("")) {// 返回空
			result.setResultCod(ERR_FORMAT);
			result.setMsg(ERR_FORMAT_EMPTY_MSG);
		} else if (resultStr != null && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))) {// 返回内容非正常数据
			if (resultStr.startsWith("<html>")) {// 会话超时
				result.setResultCod(ERR_SSTIMEOUT);
				result.setMsg(ERR_SSTIMEOUT_MSG);
			} else {
				result.setResultCod(ERR_FORMAT);
				result.setMsg(ERR_FORMAT_MSG);
			}
		} else {
			if (!isFmtErr) {
				if (resultStr.startsWith("{") && resultStr.endsWith("}")) {// 返回内容为JSONObject
					JSONObject json, jsondata;
					JSONArray array;
					try {
						json = new JSONObject(resultStr);
						result.setResultCod(JSONUtil.getString(json, RESULT_KEY_COD));
						result.setMsg(JSONUtil.getString(json, RESULT_KEY_MSG));
						result.setFunc(JSONUtil.getString(json, RESULT_KEY_FUNC));
						if (result.isSuccessful()) {// 返回成功
							jsondata = JSONUtil.getJSONObject(json, "getRouteGuide");
							array = JSONUtil.getJSONArray(jsondata, "shlst");
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									CustTaskExec dto = CustTaskExec.parseGuide(array.getJSONObject(i));
									if (dto != null) {
										result.getShList().add(dto);
									}
								}
							}
							array = JSONUtil.getJSONArray(jsondata, "gzlst");
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									CustTaskExec dto = CustTaskExec.parseGuide(array.getJSONObject(i));
									if (dto != null) {
										result.getGzList().add(dto);
									}
								}
							}
							array = JSONUtil.getJSONArray(jsondata, "piclst");
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									VVPEPic dto = VVPEPic.parse(array.getJSONObject(i));
									if (dto != null) {
										// Each picture goes to the first matching entry in each
										// list, so a ckid present in both lists gets the same
										// picture object twice, once per list.
										for (CustTaskExec chck : result.getShList()) {
											if (chck.ckid == dto.ckid) {
												chck.getPiclst().add(dto);
												break;
											}
										}
										for (CustTaskExec chck : result.getGzList()) {
											if (chck.ckid == dto.ckid) {
												chck.getPiclst().add(dto);
												break;
											}
										}
									}
								}
							}
							// Unlike a picture, a comment goes to one entry only: the first
							// matching entry in shlist, or failing that the first in gzlist.
							// Example: with ckid 7 in both lists, a comment for 7 lands only in
							// the shlist entry.
							array = JSONUtil.getJSONArray(jsondata, "cmmtlst");
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									VVPEComment dto = VVPEComment.parse(array.getJSONObject(i));
									boolean isAdded = false;
									if (dto != null) {
										for (CustTaskExec chck : result.getShList()) {
											if (chck.ckid == dto.ckid) {
												chck.getCmmtlst().add(dto);
												isAdded = true;
												break;
											}
										}
										if (!isAdded) {
											for (CustTaskExec chck : result.getGzList()) {
												if (chck.ckid == dto.ckid) {
													chck.getCmmtlst().add(dto);
													isAdded = true;
													break;
												}
											}
										}
									}
								}
							}
						}
					} catch (JSONException e) {
						// Entries and attachments added before a malformed element stay in place
						// while the code becomes 4444.
						result.setResultCod(ERR_FORMAT);
						exceptionDetail = PubUtil.getExceptionMsg(e);
						result.setMsg(exceptionDetail);
					}
				}
			}
			if (isFmtErr) {
				result.setResultCod(ERR_FORMAT);
				result.setMsg("后台数据格式错误");
			}
		}
		return result;
	}
}
