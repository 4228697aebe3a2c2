/*
 * Parses the per-customer SKU stock reply into a StochckByCustidResult whose list holds
 * StochckGroup entries keyed by stytxt. After the shared screening and top-level code reading,
 * each item of a successful reply's findStochckByCustid array becomes a StochckBC. Each is
 * appended to the group with an equal stytxt, and that group is created on first sight. Groups
 * keep first-seen order, and items keep array order within a group.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.StochckBC;
import com.ixvolio.app.bean.group.StochckGroup;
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
 * 按客户下载的SKU库存信息.
 */
public class StochckByCustidResult extends Result implements Serializable {
	public long fldid;
	public long tpid;
	public long custid;
	/**
	 * Starts empty; parse fills it through getLst, which hands out this same list, so callers see
	 * and can change the stored groups.
	 */
	private List<StochckGroup> lst = new ArrayList<StochckGroup>();
	public List<StochckGroup> getLst() {
		return lst;
	}

	public static StochckByCustidResult parse(String resultStr)
			throws IOException, AppException {
		StochckByCustidResult result = new StochckByCustidResult();
		
		boolean isFmtErr = false;
		if (resultStr == null || resultStr.trim().equals("")) {
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
			return result;
		} else if ((resultStr != null) && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))) {
			if (resultStr.startsWith("<html>")) {
				result.setResultCod("5999");
				result.setMsg("登陆超期，请重新登录！");
			} else {
				result.setResultCod("4444");
				result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
			}
			return result;
		}
		
		if ((!isFmtErr) && resultStr.startsWith("{") && resultStr.endsWith("}")) {// JSON数据格式解析
			try {
				JSONObject json = new JSONObject(resultStr);
				result.setResultCod(JSONUtil.getString(json, "resultcod"));
		        result.setMsg(JSONUtil.getString(json, "resultmsg"));
		        result.setFunc(JSONUtil.getString(json, "f"));
		        // 业务代码
		        if (result.isSuccessful()) {
		        	// When the array comes back null, no groups are added but the code stays as
		        	// read from the reply.
		        	JSONArray array =JSONUtil.getJSONArray(json, "findStochckByCustid");
		        	if (array!=null)
					for (int i = 0; i < array.length(); i++) {
						StochckBC dto = StochckBC.parse(array.getJSONObject(i));
						if (dto!=null) {
							//按 stytxt 查找已有分组
							StochckGroup sgp = null;
							// Linear search over existing groups. Example: items with stytxt A, B,
							// A give two groups, A holding the first and third item and B the
							// second.
							for (StochckGroup grp : result.getLst()) {
								if (grp.stytxt.equals(dto.stytxt)) {
									sgp = grp;
									break;
								}
							}
							if (sgp==null){
								sgp = new StochckGroup();
								sgp.stytxt = dto.stytxt;
								result.getLst().add(sgp);
							}
							sgp.getLst().add(dto);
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
