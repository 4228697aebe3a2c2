/*
 * Parses one server reply into two lists: dictionary entries from "findAllPubDict" and
 * organisation entries from "findAllOrgmsg". Both arrays are read only after the reply's code,
 * message and "f" value are stored and the code passes isSuccessful. Null or blank input, text not
 * wrapped in braces, and malformed JSON become error codes 4444 or 5999 with a message instead of
 * exceptions.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.db.entities.OrgMsg;
import com.ixvolio.app.db.entities.PubDict;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalDBResult extends Result{

	private List<OrgMsg> orglst = new ArrayList<OrgMsg>();
	
	/**
	 * Filled before orglst within the same try block, so a JSON error in the dictionary array
	 * leaves orglst empty.
	 */
	private List<PubDict> dictlst = new ArrayList<PubDict>();
	
	
	
	public List<OrgMsg> getOrgLst() {
		return orglst;
	}
	
	public List<PubDict> getDictLst() {
		return dictlst;
	}
	
	public static LocalDBResult parse(String resultStr) throws IOException, AppException {
		LocalDBResult result = new LocalDBResult();
		boolean isFmtErr = false;
		if(resultStr != null && !resultStr.trim().equals("")){
			if(resultStr!=null&&(!resultStr.startsWith("{")||!resultStr.endsWith("}"))){
				if(resultStr.startsWith("<html>")){
					result.setResultCod("5999");
					result.setMsg("登陆超期，请重新登录！");
				}else{
					result.setResultCod("4444");
					result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
				}
				
			}else{
				if(!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")){
					try{
						JSONObject json = new JSONObject(resultStr);
						result.setResultCod(JSONUtil.getString(json, "resultcod"));
						result.setMsg(JSONUtil.getString(json, "resultmsg"));
						result.setFunc(JSONUtil.getString(json, "f"));
						if(result.isSuccessful()){
							// Dictionary entries are read first; a null array leaves dictlst
							// empty, and null results from PubDict.parse are dropped.
							JSONArray array = JSONUtil.getJSONArray(json, "findAllPubDict");
							if(array != null){
								for (int i=0;i<array.length();i++){
									PubDict dto = PubDict.parse(array.getJSONObject(i));
									if(dto!=null){
										result.getDictLst().add(dto);	
									}
								}
							}
							
							// Read independently of the dictionary array, so a reply can fill one
							// list and leave the other empty.
							JSONArray orgarray = JSONUtil.getJSONArray(json, "findAllOrgmsg");
							if(orgarray != null){
								for (int i=0;i<orgarray.length();i++){
									OrgMsg dto = OrgMsg.parse(orgarray.getJSONObject(i));
									if(dto!=null){
										result.getOrgLst().add(dto);	
									}
								}
							}
							
						}
					}catch(JSONException e){
						// Entries read before the failure remain in whichever list was being
						// filled, while the code becomes 4444.
						result.setResultCod("4444");
						result.setMsg(PubUtil.getExceptionMsg(e));
					}
				}
				if(isFmtErr){
					result.setResultCod("4444");
					result.setMsg("后台数据格式错误");
				}
			}
		}else{
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		}
	
		return result;
		 
	}
}
