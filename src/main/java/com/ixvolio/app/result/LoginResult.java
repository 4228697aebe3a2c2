/*
 * Parses a login reply into the user, session id, area code, a list of Yd entries, two raw JSON
 * config objects and optional update details. Null or blank input sets code 4444 with a format
 * message. A non-empty string not framed by braces falls through with no code set here. All
 * payload fields are read only after the reply's code is stored and passes isSuccessful; a JSON
 * error sets 4444 but keeps fields already assigned.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.User;
import com.ixvolio.app.bean.Yd;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResult extends Result{
	
	/**
	 * Public fields written directly by parse; they stay null when the reply fails or omits them.
	 */
	public String jsessionid,areacod;
	
	public String newVersion,updateMsg,updateUrl;
	
	public JSONObject imJson,cpyconfigJson;
	
	/**
	 * Keeps the default 0 when the reply has no "updateVersion" object.
	 */
	public  int isUpdate=0;
	private User user = null;
	private List<Yd> yds = new ArrayList<Yd>();
	
	public User getUser() {
		return user;
	}
	
	public List<Yd> getYds() {
		return yds;
	}
	
	
	public void setUser(User user) {
		this.user = user;
	}
	
	public static LoginResult parse(String resultStr) throws IOException, AppException {
		LoginResult result = new LoginResult();
		boolean isFmtErr = false;
		// Setting the flag first lets the && below short-circuit, so startsWith is never called on
		// null.
		if(resultStr == null || resultStr.trim().equals("")){
			isFmtErr = true;
		}
		if(!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")){
			try{	
				JSONObject json = new JSONObject(resultStr);
				result.setResultCod(JSONUtil.getString(json, "resultcod"));
				result.setMsg(JSONUtil.getString(json, "resultmsg"));
				result.setFunc(JSONUtil.getString(json, "f"));
				if(result.isSuccessful()){
					// User.parse receives the whole reply object, not a nested one.
					result.setUser(User.parse(json));
					result.jsessionid = JSONUtil.getString(json, "jsessionid");
					result.areacod = JSONUtil.getString(json, "areacod");
					JSONArray array = JSONUtil.getJSONArray(json, "ydmsg");
					if(array != null){
						for (int i=0;i<array.length();i++){
							Yd dto = Yd.parse(array.getJSONObject(i));
							if(dto!=null){
								result.getYds().add(dto);	
							}
						}
					}
					// Kept as raw JSONObject values for callers to read; the parser does not
					// interpret them.
					result.cpyconfigJson = JSONUtil.getJSONObject(json, "cpyconfig");
					result.imJson = JSONUtil.getJSONObject(json, "im");
					
					JSONObject verjson = JSONUtil.getJSONObject(json, "updateVersion");
					// Without this object, isUpdate, newVersion, updateMsg and updateUrl keep
					// their defaults of 0 and null.
					if(verjson != null ){
						result.isUpdate = JSONUtil.getInt(verjson, "isupdate");
						result.newVersion = JSONUtil.getString(verjson, "newVer");
						result.updateMsg = JSONUtil.getString(verjson, "msg");
						result.updateUrl = JSONUtil.getString(verjson, "url");
					}
					
					
				}
			}catch(JSONException e){
				result.setResultCod("4444");
				result.setMsg(PubUtil.getExceptionMsg(e));
			}
		}
		if(isFmtErr){
			result.setResultCod("4444");
			result.setMsg("后台数据格式错误");
		}
	
		
		return result;
		 
	}
}
