/*
 * Turns a server reply into a CustdtResult carrying one VCust from "findCustdt" and a list of
 * CallMsg rows from "findCallingCust". Blank gives 4444 with the network-error message, any
 * unbraced text gives 5999, and only braced text is parsed as JSON.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.CallMsg;
import com.ixvolio.app.bean.VCust;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//客户信息返回结果类
public class CustdtResult extends Result {

	/**
	 * Null unless a successful reply contains a findCustdt array; only its first element is used.
	 */
	private VCust cust;
	private List<CallMsg> signlst = new ArrayList<CallMsg>();

	public List<CallMsg> getSignlst() {
		return signlst;
	}

	public VCust getCust() {
		return cust;
	}

	public void setCust(VCust cust) {
		this.cust = cust;
	}

	public static CustdtResult parse(String resultStr) throws IOException,
			AppException {
		
		CustdtResult result = new CustdtResult();

		boolean isFmtErr = false;

		if(resultStr==null ||resultStr.trim().equals("")){
			isFmtErr=true;
			result.setResultCod("4444");
			result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
		}else if(resultStr != null && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))){
			result.setResultCod("5999");
			result.setMsg("登陆超期，请重新登录！");
		}
		
		if (!isFmtErr) {
			// Unbraced text reaches this test with isFmtErr false and fails it, so its 5999 code
			// is kept.
			if (resultStr.startsWith("{") && resultStr.endsWith("}")) {
				try {
					JSONObject json = new JSONObject(resultStr);

					result.setResultCod(JSONUtil.getString(json,
							"resultcod"));
					result.setMsg(JSONUtil.getString(json, "resultmsg"));
					result.setFunc(JSONUtil.getString(json, "f"));

					if (result.isSuccessful()) {

						// 客户详细信息
						JSONArray array = JSONUtil.getJSONArray(json,
								"findCustdt");
						if (array != null) {
							// An empty findCustdt array makes getJSONObject(0) throw, sending the
							// whole result to the 4444 catch branch.
							result
							.setCust(VCust
									.parse(array
											.getJSONObject(0)));

						}

						array = JSONUtil.getJSONArray(json,
								"findCallingCust");
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								CallMsg dto = CallMsg.parse(array
										.getJSONObject(i));
								// Null CallMsg rows are skipped.
								if (dto != null)
									result.getSignlst().add(dto);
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

		} 

		return result;
	}

}
