/*
 * Holds a summary row for a delivery order, parsed from a JSON object. The row carries customer
 * contact data, the assigned courier, map coordinates, the sign-off date, summed quantities and
 * the amount. The static parse returns null for null input. Otherwise it copies each key into the
 * field of the same name.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class DelOrderSum implements Serializable {

  // 客户编号
  public long custid;
  // 联系人
  public String linkman;
  // 客户名称
  public String custnam;
  /**
   * Read from its own key, separately from deliaddr, so the two addresses can hold different text.
   */
  public String address;
  // 客户图片
  public String custpic;
  // 客户电话
  public String custphone;
  // 送货地址
  public String deliaddr;
  // 配送员编号
  public long uid;
  // 配送员
  public String usrnam;
  public String usrmobile;

  /**
   * Coordinates are stored exactly as read, with no range check.
   */
  public double lat;
  public double lng;

  // 送货单签收日期
  public Date delisigndat;
  /**
   * All four quantities are doubles here, unlike the int qty and bqty in DefProd, so fractional
   * values pass through.
   */
  public double qty;
  public double bqty;
  public double gqty;
  public double gbqty;
  public double amt;
  public String picurl;

  public String ordno;

  /**
   * Because null input gives null, a caller looping over a JSON array must test each result before
   * using it.
   */
  public static DelOrderSum parse(JSONObject jsonObj) throws IOException, AppException {
    DelOrderSum deliOrderInfo = null;
    if (jsonObj != null) {
      deliOrderInfo = new DelOrderSum();

      deliOrderInfo.custid = JSONUtil.getLong(jsonObj, "custid");
      deliOrderInfo.linkman = JSONUtil.getString(jsonObj, "linkman");
      deliOrderInfo.custnam = JSONUtil.getString(jsonObj, "custnam");
      deliOrderInfo.address = JSONUtil.getString(jsonObj, "address");
      deliOrderInfo.custpic = JSONUtil.getString(jsonObj, "custpic");
      deliOrderInfo.custphone = JSONUtil.getString(jsonObj, "custphone");
      deliOrderInfo.deliaddr = JSONUtil.getString(jsonObj, "deliaddr");
      deliOrderInfo.uid = JSONUtil.getLong(jsonObj, "uid");
      deliOrderInfo.usrnam = JSONUtil.getString(jsonObj, "usrnam");
      deliOrderInfo.usrmobile = JSONUtil.getString(jsonObj, "usrmobile");
      deliOrderInfo.lat = JSONUtil.getDouble(jsonObj, "lat");
      deliOrderInfo.lng = JSONUtil.getDouble(jsonObj, "lng");
      deliOrderInfo.delisigndat = JSONUtil.getDate(jsonObj, "delisigndat");
      deliOrderInfo.qty = JSONUtil.getDouble(jsonObj, "qty");
      deliOrderInfo.bqty = JSONUtil.getDouble(jsonObj, "bqty");
      deliOrderInfo.gqty = JSONUtil.getDouble(jsonObj, "gqty");
      deliOrderInfo.gbqty = JSONUtil.getDouble(jsonObj, "gbqty");
      deliOrderInfo.amt = JSONUtil.getDouble(jsonObj, "amt");
      deliOrderInfo.picurl = JSONUtil.getString(jsonObj, "picurl");
      deliOrderInfo.ordno = JSONUtil.getString(jsonObj, "ordno");
    }
    return deliOrderInfo;
  }

}
