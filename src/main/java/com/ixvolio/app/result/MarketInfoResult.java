/*
 * Parses a server response into a status code, message and function name and, on success, groups
 * the MkInfoBean entries of "findCustMkinfoByCustid" into MarketInfoGroup objects by their stytxt
 * value. Groups appear in the order their stytxt is first seen, and each group keeps its entries
 * in response order. Blank or non-brace text returns early with code 4444, or 5999 for text
 * starting with "<html>"; a JSONException sets code 4444.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.MkInfoBean;
import com.ixvolio.app.bean.group.MarketInfoGroup;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
描述：客户市场信息，按stytxt分组的结果
 */
public class MarketInfoResult extends Result implements Serializable {
	private List<MarketInfoGroup> lst = new ArrayList<MarketInfoGroup>();
	/**
	 * parse never assigns these ids; they keep 0 unless a caller sets them.
	 */
	public long custid, tpid, fldid;
	public List<MarketInfoGroup> getLst() {
		return lst;
	}
	public static MarketInfoResult parse(String resultStr) throws IOException,
    AppException {
		MarketInfoResult result = new MarketInfoResult();
		boolean isFmtErr = false;
		if ((resultStr == null) || resultStr.trim().equals("")) {
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
			return result;
		}
		// Text that matches only one of "{" or "}" is caught by this check, so it returns with a
		// result code set before the parse check below.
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
                    JSONArray array = JSONUtil.getJSONArray(json, "findCustMkinfoByCustid");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            MkInfoBean dto = MkInfoBean.parse(array
                            .getJSONObject(i));
                            // Entries that MkInfoBean.parse returns as null are dropped without
                            // creating a group.
                            if (dto != null) {
                                MarketInfoGroup sgp = null;
								// Linear search for an existing group: entries with stytxt A, B, A
								// yield two groups, A holding the first and third entry and B the
								// second.
								for (MarketInfoGroup grp : result.getLst())
									if (grp.stytxt.equals(dto.stytxt)) {
										sgp = grp;
										break;
									}
								if (sgp == null) {
									sgp = new MarketInfoGroup();
									sgp.stytxt = dto.stytxt;
									result.getLst().add(sgp);
								}
								sgp.getLst().add(dto);
                            }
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
