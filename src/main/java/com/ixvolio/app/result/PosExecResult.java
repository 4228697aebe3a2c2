/*
 * Parses a reply that describes one execution record. The ids, message, operator name and date
 * come from the first "findposexec" element, and its "picdt" entries become VVPEPic pictures.
 * Empty replies and replies not wrapped in braces get an error code and message, and JSON errors
 * become 4444 with the exception text.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.VVPEPic;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PosExecResult extends Result {
	/**
	 * Holds the record's own "msg" field, which is separate from the reply-level message set
	 * through setMsg.
	 */
	public String execmsg;
	public long custid;
	public long execid;
	public String optusrnam;
	public Date optdat;
	/**
	 * Holds the pictures in array order; it stays empty when the record has no picdt array.
	 */
	private List<VVPEPic> piclst = new ArrayList<VVPEPic>();
	
	public List<VVPEPic> getPiclst(){
		return this.piclst;
	}

	public static PosExecResult parse(String resultStr) throws IOException,
			AppException {

		PosExecResult result = new PosExecResult();

		boolean isFmtErr = false;
		if (resultStr == null || resultStr.trim().equals("")) {
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		} else {
			
			/** 假如从服务器返回非JSON数据,，则做一些容错处理 */
			if(resultStr != null && 
					resultStr.startsWith("{") == false ||
							resultStr.endsWith("}") == false){
				// The branch is taken when the text does not start with "{" or does not end with
				// "}". Because && binds tighter than ||, the null test joins only the first half,
				// but resultStr is non-null here, so the outcome is the same as with brackets.
				if(resultStr.startsWith("<html>")){
					result.setResultCod("5999");
					result.setMsg("登陆超期，请重新登录！");
				} else {
					result.setResultCod("4444");
					result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
				}
			}else{
				
				
				if(isFmtErr == false && 
						resultStr.startsWith("{") &&
						resultStr.endsWith("}")){
					try{
						JSONObject json = new JSONObject(resultStr);
						result.setResultCod(JSONUtil.getString(json, "resultcod"));
						result.setMsg(JSONUtil.getString(json, "resultmsg"));
						result.setFunc(JSONUtil.getString(json, "f"));
						
						if(result.isSuccessful()){
							JSONArray array = JSONUtil.getJSONArray(json, "findposexec");
							// An empty or missing array leaves both ids at 0 and the strings and
							// date null, while the success status from the server is kept.
							if(array != null && array.length() > 0){
								JSONObject subjson = array.getJSONObject(0);
								result.custid = JSONUtil.getLong(subjson, "custid");
								result.execid = JSONUtil.getLong(subjson, "execid");
								result.execmsg = JSONUtil.getString(subjson, "msg");
								result.optusrnam = JSONUtil.getString(subjson, "optusrnam");
								result.optdat = JSONUtil.getDate(subjson, "optdat");
								
								JSONArray picArray = JSONUtil.getJSONArray(subjson, "picdt");
								// The null test sits in the loop condition, so a record without
								// "picdt" skips the loop; each parsed picture is appended as
								// returned.
								for(int i=0 ; picArray != null && i<picArray.length(); i++){
									result.getPiclst().add(VVPEPic.parse(picArray.getJSONObject(i)));
								}
							}
						}
					}catch(JSONException e){
						// Fields and pictures already filled before the exception keep their
						// values next to code 4444.
						result.setResultCod("4444");
						result.setMsg(PubUtil.getExceptionMsg(e));
					}
				}
				
				if (isFmtErr) {
					result.setResultCod("4444");
					result.setMsg("后台数据格式错误");
				}
			}
		}

		return result;
	}

}
