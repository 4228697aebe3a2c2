/*
 * Turns a server response string into a result carrying a status code, message and function name
 * and, when isSuccessful() reports true, a header bean, content rows and approval entries read
 * from the "getFlowApplyInfo" object. Blank text, and text not wrapped in braces, return early
 * with code 4444, or 5999 when the text starts with "<html>". A JSONException sets code 4444 with
 * a message built from the exception. The lists start empty, so callers get empty lists rather
 * than null when no rows arrive.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.GnformContentBean;
import com.ixvolio.app.bean.LookFlwApprBean;
import com.ixvolio.app.bean.LookFlwBean;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookFlwResult extends Result {

	public String title;
	private LookFlwBean mTableBean = new LookFlwBean();
	private List<GnformContentBean> lst = new ArrayList<GnformContentBean>();
	private List<LookFlwApprBean> mApprLst = new ArrayList<LookFlwApprBean>();

	public LookFlwBean getmTableBean() {
		return mTableBean;
	}

	public void setmTableBean(LookFlwBean mTableBean) {
		this.mTableBean = mTableBean;
	}

	public List<GnformContentBean> getLst() {
		return lst;
	}

	public List<LookFlwApprBean> getmApprLst() {
		return mApprLst;
	}

	public void setmApprLst(List<LookFlwApprBean> mApprLst) {
		this.mApprLst = mApprLst;
	}

	public static LookFlwResult parse(String resultStr) throws IOException,
			AppException {
		LookFlwResult result = new LookFlwResult();
		boolean isFmtErr = false;

		// Null input and whitespace-only input both take this branch; trim() is used only for the
		// test, not for later parsing.
		if ((resultStr == null) || resultStr.trim().equals("")) {
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
			return result;
		}
		// Rejects text that does not start with "{" or does not end with "}", so text matching just
		// one end is rejected too, skips JSON parsing and returns with a result code set.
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
				// Code, message and function name are copied before the success test, so a failed
				// response still reports the server's own code and message.
				result.setResultCod(JSONUtil.getString(json, "resultcod"));
				result.setMsg(JSONUtil.getString(json, "resultmsg"));
				result.setFunc(JSONUtil.getString(json, "f"));

				if (result.isSuccessful()) {
					JSONObject jsonobj = JSONUtil.getJSONObject(json,
							"getFlowApplyInfo");
					JSONArray array = JSONUtil.getJSONArray(jsonobj, "dtlst");
					JSONArray apprarray = JSONUtil
							.getJSONArray(jsonobj, "apprlst");
					result.setmTableBean(LookFlwBean.parse(jsonobj));
					// Must follow setmTableBean, because title is copied from the bean just
					// parsed.
					result.title = result.getmTableBean().tblmsg;
					// The null test sits in the loop condition, so a missing "dtlst" array adds no
					// rows instead of failing.
					for (int i = 0; (array != null) && (i < array.length()); i++) {
						result.getLst().add(
								GnformContentBean.parse(array.getJSONObject(i)));
					}
					for (int i = 0; (apprarray != null)
							&& (i < apprarray.length()); i++) {
						result.getmApprLst().add(
								LookFlwApprBean.parse(apprarray
										.getJSONObject(i)));
					}
				}

			} catch (JSONException e) {

				// Rows added before the failing element stay in the lists; only the code and
				// message are overwritten.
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
