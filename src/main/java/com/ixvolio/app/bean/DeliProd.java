/*
 * Holds per-product totals parsed from JSON. Each instance pairs an order group (nqty, nbqty,
 * namt, ncnt) with a delivery group (dqty, dbqty, damt, dcnt), so one product's two sets of
 * figures sit side by side.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class DeliProd implements Serializable {

  public long prodid;
  public String prodnam;
  public String spec;
  public String ctgcod;
  public String ctgnam;
  public String ctgpic;
  public String picurl;
  // 订单金额
  public double nqty;
  public double nbqty;
  public double namt;
  /**
   * The count fields are ints, while the quantities and amounts beside them are doubles.
   */
  public int ncnt;
  // 配送金额
  public double dqty;
  public double dbqty;
  public double damt;
  public int dcnt;

  /**
   * Returns null for null input. Otherwise it reads the identity and picture fields, then the
   * order group, then the delivery group, each from its same-named key.
   */
  public static DeliProd parse(JSONObject jsonObj) {
    DeliProd orderProduct = null;
    if (jsonObj != null) {
      orderProduct = new DeliProd();
      orderProduct.prodid = JSONUtil.getLong(jsonObj, "prodid");
      orderProduct.prodnam = JSONUtil.getString(jsonObj, "prodnam");
      orderProduct.spec = JSONUtil.getString(jsonObj, "spec");
      orderProduct.ctgcod = JSONUtil.getString(jsonObj, "ctgcod");
      orderProduct.ctgnam = JSONUtil.getString(jsonObj, "ctgnam");
      orderProduct.ctgpic = JSONUtil.getString(jsonObj, "ctgpic");
      orderProduct.picurl = JSONUtil.getString(jsonObj, "picurl");

      orderProduct.nqty = JSONUtil.getDouble(jsonObj, "nqty");
      orderProduct.nbqty = JSONUtil.getDouble(jsonObj, "nbqty");
      orderProduct.namt = JSONUtil.getDouble(jsonObj, "namt");
      orderProduct.ncnt = JSONUtil.getInt(jsonObj, "ncnt");

      orderProduct.dqty = JSONUtil.getDouble(jsonObj, "dqty");
      orderProduct.dbqty = JSONUtil.getDouble(jsonObj, "dbqty");
      orderProduct.damt = JSONUtil.getDouble(jsonObj, "damt");
      orderProduct.dcnt = JSONUtil.getInt(jsonObj, "dcnt");
    }
    return orderProduct;
  }

}
