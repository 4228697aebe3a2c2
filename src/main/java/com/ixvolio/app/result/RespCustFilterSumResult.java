/*
 * Parses a reply carrying filter summaries and sorts each summary by its id: three fixed ids fill
 * the public fields, and every other entry goes to a list. Shape screening and status reading
 * follow the common result pattern. The array under "getRespCustFilterSum" is read only on
 * success.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.MgrCustFilterSum;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RespCustFilterSumResult extends Result {
	/**
	 * Each field stays null unless an array entry with the matching id arrives; if two entries
	 * share an id, the later one replaces the earlier.
	 */
	public MgrCustFilterSum distsum = null, agmsum = null, flwsum = null;
	/**
	 * Keeps the entries whose ids are not "0", "1" or "2", in array order.
	 */
	private List<MgrCustFilterSum> chnslst = new ArrayList<MgrCustFilterSum>();

	public List<MgrCustFilterSum> getChnsLst() {
		return chnslst;
	}

	public static RespCustFilterSumResult parse(String resultStr) throws IOException, AppException {
		RespCustFilterSumResult result = new RespCustFilterSumResult();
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
					JSONObject json;
					try {
						json = new JSONObject(resultStr);
						result.setResultCod(JSONUtil.getString(json, RESULT_KEY_COD));
						result.setMsg(JSONUtil.getString(json, RESULT_KEY_MSG));
						result.setFunc(JSONUtil.getString(json, RESULT_KEY_FUNC));
						JSONArray array;
						JSONObject subjson;
						MgrCustFilterSum chnum;
						if (result.isSuccessful()) {
							array = JSONUtil.getJSONArray(json, "getRespCustFilterSum");
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									subjson = array.getJSONObject(i);
									chnum = MgrCustFilterSum.parse(subjson);
									// Example: entries with ids "0", "5" and "2" set distsum and
									// flwsum, put the "5" entry in the list and leave agmsum null.
									// Because the literal comes first in each equals, a null id
									// falls through to the list instead of throwing.
									if ("0".equals(chnum.id)) {
										result.distsum = chnum;
									} else if ("1".equals(chnum.id)) {
										result.agmsum = chnum;
									} else if ("2".equals(chnum.id)) {
										result.flwsum = chnum;
									} else {
										result.getChnsLst().add(chnum);
									}
								}
							}
						}
					} catch (JSONException e) {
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
