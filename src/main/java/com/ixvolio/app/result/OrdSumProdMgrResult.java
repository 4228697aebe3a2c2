/*
 * Parses a server JSON reply of per-product order sums and groups the rows by category code. After
 * the usual status handling, each element of findOrdSumByProdResp is read twice: once as an
 * OrdSumProd grouped into lst, and once as a MgrOrdProd grouped into mlst. Both groupings keep
 * categories in order of first appearance. Each group takes its name and picture from its first
 * row.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.MgrOrdProd;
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

public class OrdSumProdMgrResult extends Result {

	/**
	 * Groups whose OrdSumProd rows sit in each group's own getLst list.
	 */
	private List<OrdSumProdGroup> lst = new ArrayList<OrdSumProdGroup>();
	/**
	 * Groups built from the same array, whose MgrOrdProd rows sit in each group's getMlst list.
	 */
	private List<OrdSumProdGroup> mlst = new ArrayList<OrdSumProdGroup>();

	public List<OrdSumProdGroup> getLst() {
		return lst;
	}

	public List<OrdSumProdGroup> getMlst() {
		return mlst;
	}

	/**
	 * 解析按产品汇总的订单数据，并按品类分组
	 * 
	 * @param resultStr 服务端返回的json字符串
	 * @return 解析结果
	 * @throws IOException
	 * @throws AppException
	 */
	public static OrdSumProdMgrResult parse(String resultStr) throws IOException, AppException {
		OrdSumProdMgrResult result = new OrdSumProdMgrResult();
		boolean isFmtErr = false;

		if (resultStr != null && !resultStr.trim().equals("")) {
			// 首或尾不是json括号时按非json返回处理
			if (resultStr != null && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))) {
				if (resultStr.startsWith("<html>")) {
					result.setResultCod("5999");
					result.setMsg("登陆超期，请重新登录！");
				} else {
					result.setResultCod("4444");
					result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
				}
			}

			if (!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")) {
				try {

					JSONObject json = new JSONObject(resultStr);

					result.setResultCod(JSONUtil.getString(json, "resultcod"));
					result.setMsg(JSONUtil.getString(json, "resultmsg"));
					result.setFunc(JSONUtil.getString(json, "f"));

					if (result.isSuccessful()) {

						JSONArray array = JSONUtil.getJSONArray(json, "findOrdSumByProdResp");
						OrdSumProd dto = null;
						OrdSumProdGroup grp = null;
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								dto = OrdSumProd.parse(array.getJSONObject(i));
								// Reset for each element so that, when no group matches, the item
								// is not added to the previous element's group.
								grp = null;
								if (dto != null) {

									// 查找同品类的分组
									for (OrdSumProdGroup grpdto : result.getLst()) {
										if (grpdto.ctgcod.equals(dto.ctgcod)) {
											grp = grpdto;
											break;
										}
									}
									// The first row of a new category creates the group. Example:
									// rows with ctgcod A, B, A give two groups, A with two rows
									// and B with one.
									if (grp == null) {
										grp = new OrdSumProdGroup();
										result.getLst().add(grp);

										grp.ctgcod = dto.ctgcod;
										grp.ctgnam = dto.ctgnam;
										grp.ctgpic = dto.ctgpic;

									}

									grp.getLst().add(dto);
								}
							}
						}

						// Second pass over the same elements, building mlst separately from lst;
						// grp is reused as the lookup variable.
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								MgrOrdProd dto2 = MgrOrdProd.parse(array.getJSONObject(i));
								grp = null;
								if (dto2 != null) {
									// 查找同品类的分组
									for (OrdSumProdGroup grpdto : result.getMlst()) {
										if (grpdto.ctgcod.equals(dto2.ctgcod)) {
											grp = grpdto;
											break;
										}
									}
									if (grp == null) {
										grp = new OrdSumProdGroup();
										result.getMlst().add(grp);

										grp.ctgcod = dto2.ctgcod;
										grp.ctgnam = dto2.ctgnam;
										grp.ctgpic = dto2.ctgpic;

									}

									grp.getMlst().add(dto2);
								}
							}
						}

					}

				} catch (JSONException e) {
					// A JSONException ends both passes with code 4444, and the groups built so far
					// are kept.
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

		return result;
	}

}
