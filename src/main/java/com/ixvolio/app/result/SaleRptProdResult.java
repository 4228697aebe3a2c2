/*
 * Parses a server reply into grouped product sales data. On success, each key of the
 * "getSGSaleRptProdByCustId" object becomes a XiaoliangGroup, and that group's list receives the
 * SaleRptProdBean entries from the key's array. Failure paths set only a status code and message
 * and leave the group list empty.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.SaleRptProdBean;
import com.ixvolio.app.bean.XiaoliangGroup;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品项销量结果类
 */
public class SaleRptProdResult extends Result {
	private List<XiaoliangGroup> lst=new ArrayList<XiaoliangGroup>();
	/**
	 * parse never sets this field, so it stays 0 unless a caller assigns it.
	 */
	public long custid;
	
	public List<XiaoliangGroup> getLst() {
		return lst;
	}
	
	public static SaleRptProdResult parse(String resultStr) throws IOException,AppException{
		SaleRptProdResult result =new SaleRptProdResult();
		boolean isFmtErr=false;
		if(resultStr!=null && !resultStr.trim().equals("")){
			if(resultStr!=null && ((!resultStr.startsWith("{")) || (!resultStr.endsWith("}")))) {
				if(resultStr.startsWith("<html>")){
					result.setResultCod("5999");
					result.setMsg("登陆超期，请重新登录！");
				}
				else{
					result.setResultCod("4444");
					result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
				}
			}
			else{
				// json格式
				if(!isFmtErr && (resultStr.startsWith("{") && resultStr.endsWith("}")))
				{
					try {
						JSONObject json= new JSONObject(resultStr);
						result.setResultCod(JSONUtil.getString(json, "resultcod"));
						result.setMsg(JSONUtil.getString(json, "resultmsg"));
						result.setFunc(JSONUtil.getString(json, "f"));
						// 如果是成功通讯
						if(result.isSuccessful()){ 
							JSONObject  subjson=JSONUtil.getJSONObject(json, "getSGSaleRptProdByCustId");
							 
							// 按品项分组，同名分组合并
							Iterator it = subjson.keys();
							// For example, {"A":[x,y],"B":[z]} yields two groups: "A" with two
							// beans and "B" with one, added in the order keys() returns them.
							while(it.hasNext()){
								String key=""+it.next();
								XiaoliangGroup grp=null;
								// This is a linear scan over the groups built so far, matching
								// pctgnam against the current key.
								for(XiaoliangGroup dto:result.getLst()){
									if(dto.pctgnam.equals(key)){
										grp=dto;
										break;
									}
								}
								if(grp==null){
									grp=new XiaoliangGroup();
									grp.pctgnam=key;
									result.getLst().add(grp);
								}
								List<SaleRptProdBean> lst=grp.getLst();
								JSONArray array=JSONUtil.getJSONArray(subjson, key);
								for(int i=0;i<array.length();i++){
									// An array element that is not an object throws JSONException;
									// it is caught below, the result becomes "4444", and the
									// groups built so far are kept.
									lst.add(SaleRptProdBean.parse(array.getJSONObject(i)));
								}
								// The group's ctgnam is copied from its first bean, so an empty
								// array leaves it unset.
								if(lst.size()>0)
									grp.ctgnam=lst.get(0).ctgnam;
							}
						}
					} catch (JSONException e) {
						result.setResultCod("4444");
						result.setMsg(PubUtil.getExceptionMsg(e));
					}
				} 

				if(isFmtErr){
					result.setResultCod("4444");
					result.setMsg("后台数据格式错误");
				}
			}
		}
		else{
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		}
		
		return result;
	}
}
