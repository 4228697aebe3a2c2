/*
 * Parses a server reply into a result whose rows are grouped by category code. The static parse
 * method first screens out empty replies and replies not wrapped in braces, setting an error code
 * and message. Otherwise it reads the status fields and, on success, turns each element of the
 * "findOrdSumByProd" array into an OrdSumProd. Each item is filed under the OrdSumProdGroup with
 * the same ctgcod, and a new group is created when none exists yet.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.OrdSumProd;
import com.ixvolio.app.bean.group.OrdSumProdGroup;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdSumProdResult extends Result {
	/**
	 * Groups are kept in the order their category first appears, and each group holds every item
	 * that shares its ctgcod.
	 */
	private List<OrdSumProdGroup> grplst = new ArrayList<OrdSumProdGroup>();
	
	public List<OrdSumProdGroup> getGrpLst(){
		return this.grplst;
	}

	public static OrdSumProdResult parse(String resultStr) throws IOException,
			AppException {

		OrdSumProdResult result = new OrdSumProdResult();

		boolean isFmtErr = false;
		// Whitespace-only text counts as empty. The trim is used only for this test, so " {...}"
		// with a leading space still fails the brace check below.
		if (resultStr == null || resultStr.trim().equals("")) {
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		} else {
			
			/** 假如从服务器返回非JSON数据,，则做一些容错处理 */
			if(resultStr != null && 
					(resultStr.startsWith("{") == false ||
							resultStr.endsWith("}") == false)){
				// A reply that starts with "<html>" gets code 5999 and a log-in-again message; any
				// other non-JSON text gets 4444.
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
							JSONArray array = JSONUtil.getJSONArray(json, "findOrdSumByProd");
							if(array != null){
								for(int i=0; i<array.length(); i++){
									OrdSumProd dto = OrdSumProd.parse(array.getJSONObject(i));
									if(dto != null){
										OrdSumProdGroup grp = null;
										// Each item triggers a linear search of the groups. For
										// example, items with codes A, B, A give group A holding
										// items 1 and 3, followed by group B holding item 2.
										for(OrdSumProdGroup grpdto : result.grplst){
											if(grpdto.ctgcod.equals(dto.ctgcod)){
												grp = grpdto;
												break;
											}
										}
										if(grp == null){
											grp = new OrdSumProdGroup();
											// The group's name and picture come from the first
											// item of that category; later items leave them
											// unchanged.
											grp.ctgcod = dto.ctgcod;
											grp.ctgnam = dto.ctgnam;
											grp.ctgpic = dto.ctgpic;
											result.getGrpLst().add(grp);
										}
										
										grp.getLst().add(dto);
									}
								}
							}
						}
					}catch(JSONException e){
						// A JSON syntax error or a wrongly typed element overwrites the status
						// read from the reply, and any groups already built stay in the list.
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
