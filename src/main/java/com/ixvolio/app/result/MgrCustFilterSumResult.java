/*
 * Parses a server response into a status code, message and function name and, on success, sorts
 * the MgrCustFilterSum entries of "getMgrCustFilterSum" by their id. Ids "0", "1" and "2" go to
 * the distsum, agmsum and flwsum fields; every other id is appended to the channel list in
 * response order. Blank or non-brace text returns early with code 4444, or 5999 for text starting
 * with "<html>"; a JSONException sets code 4444.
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

/**
 * <p>
描述：经理客户筛选汇总结果
 */
public class MgrCustFilterSumResult extends Result {
	/**
	 * Each stays null when the response has no entry with its id; a repeated id leaves the last
	 * matching entry in place.
	 */
	public MgrCustFilterSum distsum = null, agmsum = null, flwsum = null;
	private List<MgrCustFilterSum> chnslst = new ArrayList<MgrCustFilterSum>();

	public List<MgrCustFilterSum> getChnsLst() {
		return chnslst;
	}

	public static MgrCustFilterSumResult parse(String resultStr)
			throws IOException, AppException {
        MgrCustFilterSumResult result = new MgrCustFilterSumResult();
		boolean isFmtErr = false;

		if ((resultStr == null) || resultStr.trim().equals("")) {
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
			return result;
		}
		if ((resultStr != null) && (!resultStr.startsWith("{")
				|| !resultStr.endsWith("}"))) {
			if (resultStr.startsWith("<html>")) {
				result.setResultCod("5999");
				result.setMsg("登陆超期，请重新登录！");
			} else {
				result.setResultCod("4444");
				result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
			}
			return result;
		}

		// 尝试解析成JSON后台数据格式
		if (!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")) {
			try {
				JSONObject json = new JSONObject(resultStr);
				result.setResultCod(JSONUtil.getString(json, "resultcod"));
				result.setMsg(JSONUtil.getString(json, "resultmsg"));
				result.setFunc(JSONUtil.getString(json, "f"));
				if (result.isSuccessful()) {
                    JSONArray array = JSONUtil.getJSONArray(json,
                            "getMgrCustFilterSum");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            MgrCustFilterSum dto = MgrCustFilterSum.parse(array
                                    .getJSONObject(i));
                            // Comparing with the literal first means an entry with a null id falls
                            // through to the channel list.
                            if ("0".equals(dto.id))
                                result.distsum = dto;
                            else if ("1".equals(dto.id))
                                result.agmsum = dto;
                            else if ("2".equals(dto.id))
                                result.flwsum = dto;
                            else
                                result.getChnsLst().add(dto);
                        }
                    }
				}
			} catch (JSONException e) {

				result.setResultCod("4444");
				result.setMsg(PubUtil.getExceptionMsg(e));
			}
		}

		if (isFmtErr) {
			result.setResultCod("4444");
			result.setMsg("后台数据格式错误");
		}
		return result;
	}
}
