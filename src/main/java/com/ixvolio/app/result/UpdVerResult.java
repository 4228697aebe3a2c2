/*
 * Parses a version-check reply into an UpdVerResult holding an isUpdate number, the new version,
 * an update URL and an update message, alongside the inherited code, message and "f". Unlike its
 * sibling parsers, it has no else branch around the JSON step. The two early checks set codes, and
 * a single later test decides whether org.json parsing runs.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判断版本的结果类
 */
public class UpdVerResult extends Result {
	/**
	 * Stays 0 unless a successful reply supplies "isupdate".
	 */
	private int isUpdate = 0;
	private String newVersion;
	private String updateUrl;
	private String updateMsg;

	public int getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}

	public String getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}

	public String getUpdateMsg() {
		return updateMsg;
	}

	public void setUpdateMsg(String updateMsg) {
		this.updateMsg = updateMsg;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public static UpdVerResult parse(String resultStr) throws IOException,
			AppException {

		UpdVerResult result = new UpdVerResult();
		boolean isFmtErr = false;
		if (resultStr == null || resultStr.trim().equals("")) {
			result.setResultCod("4444");
			result.setMsg("后台数据格式错误");
			// Setting the flag keeps a null resultStr away from the startsWith calls below, since
			// !isFmtErr is tested first and short-circuits the condition.
			isFmtErr = true;
		} else if (resultStr != null && (!resultStr.startsWith("{")
				|| !resultStr.endsWith("}"))) {
			// Any unbraced text gets 5999 here, whether it is HTML or not. The braced test below
			// then fails, so these values are what the caller receives.
			result.setResultCod("5999");
			result.setMsg("登陆超期，请重新登录！");
		}

		if (!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")) {
			try{
				JSONObject json = new JSONObject(resultStr);
				result.setResultCod(JSONUtil.getString(json, "resultcod"));
				result.setMsg(JSONUtil.getString(json, "resultmsg"));
				result.setFunc(JSONUtil.getString(json, "f"));
				if (result.isSuccessful()) {
					result.setIsUpdate(JSONUtil.getInt(json, "isupdate"));
					result.setNewVersion(JSONUtil.getString(json, "newVer"));
					result.setUpdateUrl(JSONUtil.getString(json, "url"));
					result.setUpdateMsg(JSONUtil.getString(json, "msg"));
				}			
			}catch(JSONException e){
				result.setResultCod("4444");
				result.setMsg(PubUtil.getExceptionMsg(e));
			}
		}

		return result;
	}
}
