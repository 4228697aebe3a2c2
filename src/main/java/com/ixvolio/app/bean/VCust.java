/*
 * Carries one customer's record: identity, address and coordinates, type, channel and payment
 * codes, visit scheduling state and display counts. The static parse fills each public field from
 * the JSON key of the same name and returns null for a null input. No field is derived or checked,
 * so values arrive exactly as JSONUtil converts them.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class VCust implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after the class is recompiled, as long as
	 * later field changes stay compatible under Java serialization rules.
	 */
	private static final long serialVersionUID = -3890588290851422270L;
	public long custid;// '客户ID', 
	public String custnam;// '客户名称', 
	public String othcod;// '客户代码'， 
	public String cpycod;//  '公司', 
	/**
	 * Codes and their display names travel as separate pairs: whcod/whnam, stycod/stynam,
	 * payway/paywaytxt, chncod/chnam and parent/parentnam. parse fills each half from its own key,
	 * and nothing here ties one half to the other.
	 */
	public String whcod;// '仓库代码'
	public String whnam;//仓库名称
	public String address;// '地址'， 
	public String province;// '省', 
	public String city;// '市', 
	public String county;// '县', 
	public String telphone;//		客户电话'， 
	public String linkman;//	'联系人', 
	/**
	 * Longitude and latitude are kept as separate doubles read through getDouble. parse reads lng
	 * before lat, and the order does not matter because each assignment stands alone.
	 */
	public double lng;//'经度'，	 
	public double lat;//	'纬度', 
	public String stycod;//'客户类型代码',
	public String stynam;//	'客户类型',
	public String payway;//''收款方式--代码',
	public String paywaytxt;// '收款方式'， 	
	public String chncod;//'渠道', 
	public String chnam;//'渠道', 
	public int skuqty;// '主销SKU数', 
	public String parent;//'总代码', 
	public String picurl;// '门店照片'， 
	public int agmqtysum;// '本周建议量', 
	public int noday;//	'本周无拜访日期',
	public String rtecod;//'路线代码', 
	public int ncday;// '不能拜访日期'， 
	public String sta;//'状态', 
	/**
	 * The visit id and step are tracked twice, once for the regular visit and once under the mgr
	 * prefix. parse reads each of the four values from its own key.
	 */
	public long callid;//'拜访ID',
	public long mgrcallid;//'销售经理拜访ID', 
	public int callstep;//'信息填写流程步骤',
	public int mgrcallstep;// '销售经理拜访步骤流程', 
	public int callcycle; //	'拜访周期',
	public String deliaddr;// '客户交货地代码'， 
	public String custtyp;//	 '客户详细类型'
	public int equqty;//'组件陈列数量', 
	public int agmqty;// '预定陈列数量', 
	public String parentnam;// '总名称'， 
	public String prichn;//'主要渠道', 
	public String callday;// '拜访日期（周）'， 
	public String impdeg;// '重要程度', 
	public Date firstcall;// '初拜日期'， 
	public String postman;// '业务员', 
	/**
	 * The all-time counts and the cur_ counts come from separate keys; parse does not compute one
	 * from the other.
	 */
	public int ecckqty;// '已审核陈列数量', 
	public int ecqty;// '已陈列数量', 
	public int cur_ecckqty;// '当月已审核陈列数量', 
	public int cur_ecqty;// '当月已陈列数量', 
	public int callflg;// '拜访标记'
	
	/**
	 * Assignments follow a different order from the field declarations, which does no harm because
	 * each one reads a single key into a single field. A new field needs both a declaration and a
	 * line here.
	 */
	public static VCust parse(JSONObject json){
		VCust dto = null;
		if (json != null) {
			dto = new VCust();
			dto.custid = JSONUtil.getLong(json, "custid");
			dto.custnam = JSONUtil.getString(json, "custnam");
			dto.othcod = JSONUtil.getString(json, "othcod");
			dto.cpycod = JSONUtil.getString(json, "cpycod");
			dto.whcod = JSONUtil.getString(json, "whcod");
			dto.address = JSONUtil.getString(json, "address");
			dto.province = JSONUtil.getString(json, "province");
			dto.city = JSONUtil.getString(json, "city");
			dto.county = JSONUtil.getString(json, "county");
			dto.telphone = JSONUtil.getString(json, "telphone");
			dto.linkman = JSONUtil.getString(json, "linkman");
			dto.lng = JSONUtil.getDouble(json, "lng");
			dto.lat = JSONUtil.getDouble(json, "lat");
			dto.stycod = JSONUtil.getString(json, "stycod");
			dto.stynam = JSONUtil.getString(json, "stynam");
			dto.payway = JSONUtil.getString(json, "payway");//	收款方式
			dto.paywaytxt = JSONUtil.getString(json, "paywaytxt");// 收款方式名称	 
			dto.chncod = JSONUtil.getString(json, "chncod");//	'渠道',
			dto.chnam = JSONUtil.getString(json, "chnam");//	'渠道名称', 
			dto.skuqty = JSONUtil.getInt(json, "skuqty");
			dto.parent = JSONUtil.getString(json, "parent");//'汇总客户Id',
			dto.picurl = JSONUtil.getString(json, "picurl");//门店照片',
			dto.agmqtysum = JSONUtil.getInt(json, "agmqtysum");//本周建议量',
			dto.noday = JSONUtil.getInt(json, "noday");//	'本周无拜访日期',
			dto.rtecod = JSONUtil.getString(json, "rtecod");	//路线ID',
			dto.ncday = JSONUtil.getInt(json, "ncday");
			dto.sta = JSONUtil.getString(json, "sta");//		'状态',
			dto.callid = JSONUtil.getLong(json, "callid");//'有效拜访ID',
			dto.mgrcallid = JSONUtil.getLong(json, "mgrcallid");//'销售经理有效拜访ID',  
			dto.deliaddr = JSONUtil.getString(json, "deliaddr");//'客户交货地代码',  
			dto.whnam = JSONUtil.getString(json, "whnam");//	'仓库名称',
			dto.callcycle = JSONUtil.getInt(json, "callcycle");//'拜访周期',
			dto.callstep = JSONUtil.getInt(json, "callstep");//'业代当前拜访步骤',
			dto.mgrcallstep = JSONUtil.getInt(json, "mgrcallstep");// '销售经理当前拜访步骤',
			dto.custtyp = JSONUtil.getString(json, "custtyp");//'客户详细类型', 
			dto.equqty = JSONUtil.getInt(json, "equqty");
			dto.agmqty = JSONUtil.getInt(json, "agmqty");
			dto.parentnam = JSONUtil.getString(json, "parentnam");//'总代名称', 
			dto.prichn = JSONUtil.getString(json, "prichn");//'所属渠道',  
			dto.callday = JSONUtil.getString(json, "callday");
			dto.impdeg = JSONUtil.getString(json, "impdeg");//'重要度',  
			dto.firstcall = JSONUtil.getDate(json, "firstcall");//'初拜日期',  
			dto.postman = JSONUtil.getString(json, "postman");	 //'业务员', 	
			dto.ecckqty = JSONUtil.getInt(json, "ecckqty");// '已审核陈列数量', 
			dto.ecqty = JSONUtil.getInt(json, "ecqty");//'已陈列数量'
			dto.cur_ecckqty = JSONUtil.getInt(json, "cur_ecckqty");// '当月已审核陈列数量', 
			dto.cur_ecqty = JSONUtil.getInt(json, "cur_ecqty");//'当月已陈列数量'
			dto.callflg = JSONUtil.getInt(json, "callflg");//	'拜访标记'
		}
		return dto;
	} 
}
