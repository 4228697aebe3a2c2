/*
 * Parses product replies into DefProdResult either as named product groups or as a flat item list.
 * parse walks every key of the "getDefProdByCustId" object: "_ordno" supplies ordno and msg, and
 * each other key becomes a DefProdGroup of DefProd rows. Groups are then sorted by their first
 * product's category orders. parseDelivery reads "finddeliveryorder" rows into items and sorts
 * them with ProdComparator. Both handle blank, HTML and unbraced replies as the other results do.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.DefProd;
import com.ixvolio.app.bean.group.DefProdGroup;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//产品返回结果类
public class DefProdResult extends Result {

	/**
	 * Groups built by parse; every group kept after its rows are read has at least one product,
	 * which GrpComparator relies on.
	 */
	private List<DefProdGroup> lst = new ArrayList<DefProdGroup>();
	private List<DefProd> items = new ArrayList<DefProd>();

	public long custid=0;
	public String custnam; 
	
	/**
	 * Filled from the first row of the "_ordno" array by parse, or from delivery rows by
	 * parseDelivery; kept apart from the message given to setMsg.
	 */
	public String ordno="";
	/**
	 * Set by parseDelivery from the last delivery row: true when its delisigndat is non-null.
	 */
	public boolean isdeliveryed=false;
	public String msg="";
	public List<DefProdGroup> getLst() {
		return lst;
	}
	public List<DefProd> getItems() {
		return items;
	}
	public static DefProdResult parse(String resultStr) throws IOException,
	AppException {
		DefProdResult result = new DefProdResult();

		boolean isFmtErr = false;

		if(resultStr==null ||resultStr.trim().equals("")){
			isFmtErr=true;
		}
		
		if(!isFmtErr && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))){
			
			if(resultStr.startsWith("<html>")){
				result.setResultCod("5999");
				result.setMsg("登陆超期，请重新登录！");
			}else{
				result.setResultCod("4444");
				result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
			}
		
		}else{
			
			
			if (!isFmtErr) {
				if (resultStr.startsWith("{") && resultStr.endsWith("}")) {
					try {
						JSONObject json = new JSONObject(resultStr);
						
						result.setResultCod(JSONUtil.getString(json, "resultcod"));
						result.setMsg(JSONUtil.getString(json, "resultmsg"));
						result.setFunc(JSONUtil.getString(json, "f"));
						
						if (result.isSuccessful()) {
							// The sub-object is used without a null test, so it must be present
							// whenever the reply is successful.
							JSONObject subjson = JSONUtil.getJSONObject(json,
							"getDefProdByCustId");	
							JSONArray array;
							Iterator it = subjson.keys();		// 构造迭代器
							while (it.hasNext()) {
								// Concatenation with "" turns the raw iterator element into a
								// String key.
								String key = it.next() + "";
								if ("_ordno".equals(key)){
									array = JSONUtil.getJSONArray(subjson,key);
									if (array != null){
										result.ordno = JSONUtil.getString(array.getJSONObject(0),"ordno");
										result.msg = JSONUtil.getString(array.getJSONObject(0),"msg");
									}
									
									// The "_ordno" entry never becomes a product group.
									continue;
								}
								DefProdGroup grp = null;
								// Looks for an existing group with the same name before creating
								// one, so rows for one name go to a single group.
								for (DefProdGroup dto : result.getLst()) {
									if (dto.grpnam.equals(key))
									{
										grp=dto;
										break;
									}
								}
								if (grp == null){
									grp = new DefProdGroup();
									grp.grpnam = key;
									result.getLst().add(grp);
								}
									
								List<DefProd> lst = grp.getLst();
								array = JSONUtil.getJSONArray(subjson,key);
								for (int i = 0; i < array.length(); i++) {
									lst.add(DefProd.parse(array.getJSONObject(i)));
								}

								// The group takes its parent category name from its first product.
								// A group left with no products is dropped.
								if (lst.size() > 0)
									grp.pctgnam = lst.get(0).pctgnam;
								else
									result.getLst().remove(grp);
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

			} else {
				result.setResultCod("4444");
				result.setMsg("网络通讯异常，请重新试一下！");
			}
			//排序
			Collections.sort(result.getLst(), result.new GrpComparator());
		}

		return result;
	}
	public static DefProdResult parseDelivery(String resultStr) throws IOException,
	AppException {
		DefProdResult result = new DefProdResult();

		boolean isFmtErr = false;

		if(resultStr==null ||resultStr.trim().equals("")){
			isFmtErr=true;
		}
		
		if(!isFmtErr && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))){
			
			if(resultStr.startsWith("<html>")){
				result.setResultCod("5999");
				result.setMsg("登陆超期，请重新登录！");
			}else{
				result.setResultCod("4444");
				result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
			}
		
		}else{
			
			
			if (!isFmtErr) {
				if (resultStr.startsWith("{") && resultStr.endsWith("}")) {
					try {
						JSONObject json = new JSONObject(resultStr);
						
						result.setResultCod(JSONUtil.getString(json, "resultcod"));
						result.setMsg(JSONUtil.getString(json, "resultmsg"));
						result.setFunc(JSONUtil.getString(json, "f"));
						JSONArray array;
						if (result.isSuccessful()) {
							
							//输出提货单订单信息
							array = JSONUtil.getJSONArray(json,
								"finddeliveryorder");
							if (array != null){
								for (int i = 0; i < array.length(); i++) {
									DefProd dto = DefProd.parse(array.getJSONObject(i));
									// Each row overwrites isdeliveryed and msg, so after the loop
									// both reflect the last row only.
									result.isdeliveryed=dto.delisigndat!=null;
									result.msg=dto.msg;
									if (dto != null){
										result.getItems().add(dto);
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

			} else {
				result.setResultCod("4444");
				result.setMsg("网络通讯异常，请重新试一下！");
			}
			//排序
			Collections.sort(result.getItems(), result.new ProdComparator());
		}

		return result;
	}
	public class ProdComparator implements Comparator<DefProd> {
		@Override
		public int compare(DefProd lhs, DefProd rhs) {
			// Sorts by pctgord first, then ctgord, as one key. For example, pctgord 1 with ctgord
			// 30 gives 10030, and pctgord 2 with ctgord 5 gives 20005, so the first sorts ahead.
			// The order holds while ctgord stays below 10000.
			return lhs.pctgord*10000+lhs.ctgord - rhs.pctgord*10000-rhs.ctgord;
		}
	}
	public class GrpComparator implements Comparator<DefProdGroup> {
		@Override
		public int compare(DefProdGroup lhs, DefProdGroup rhs) {
			// Compares groups by the same combined key taken from each group's first product, so
			// both groups must be non-empty.
			return lhs.getLst().get(0).pctgord*10000+lhs.getLst().get(0).ctgord - rhs.getLst().get(0).pctgord*10000-rhs.getLst().get(0).ctgord;
		}
	}
}
