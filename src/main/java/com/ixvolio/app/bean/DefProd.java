/*
 * Holds a product record built from a server JSON object. The static parse copies each key into
 * the inherited BaseProd fields and into the four fields declared here. getK then returns the k
 * value paired with whichever of the three package slots matches the chosen package code. parse
 * gives back null when handed null, so callers must check its result before use. toString renders
 * only a subset of the fields.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.db.entities.BaseProd;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class DefProd extends BaseProd implements Serializable {

  public String msg;
  /**
   * parse never assigns this, so a freshly parsed instance holds the int default of 0 until
   * something sets it afterwards.
   */
  public int colorflg;
  public Date delisigndat;

  public int ncday;

  /**
   * Returns null for null input. Otherwise every value goes through JSONUtil by key, so what an
   * absent key yields depends on that helper, not on this method.
   */
  public static DefProd parse(JSONObject jsonObj) {
    DefProd prod = null;
    if (jsonObj != null) {
      prod = new DefProd();
      prod.prodid = JSONUtil.getLong(jsonObj, "prodid");
      prod.cpycod = JSONUtil.getString(jsonObj, "cpycod");
      prod.msg = JSONUtil.getString(jsonObj, "msg");

      prod.brand = JSONUtil.getString(jsonObj, "brand");
      prod.prodcod = JSONUtil.getString(jsonObj, "prodcod");
      prod.prodnam = JSONUtil.getString(jsonObj, "prodnam");
      prod.spec = JSONUtil.getString(jsonObj, "spec");

      prod.ctgcod = JSONUtil.getString(jsonObj, "ctgcod");
      prod.ctgnam = JSONUtil.getString(jsonObj, "ctgnam");
      prod.pctgnam = JSONUtil.getString(jsonObj, "pctgnam");

      prod.pkgcod1 = JSONUtil.getString(jsonObj, "pkgcod1");
      prod.pkgtxt1 = JSONUtil.getString(jsonObj, "pkgtxt1");
      prod.pkgcod2 = JSONUtil.getString(jsonObj, "pkgcod2");
      prod.pkgtxt2 = JSONUtil.getString(jsonObj, "pkgtxt2");
      prod.pkgcod3 = JSONUtil.getString(jsonObj, "pkgcod3");
      prod.pkgtxt3 = JSONUtil.getString(jsonObj, "pkgtxt3");
      prod.pri1 = JSONUtil.getDouble(jsonObj, "pri1");
      prod.pri2 = JSONUtil.getDouble(jsonObj, "pri2");
      prod.pri3 = JSONUtil.getDouble(jsonObj, "pri3");
      prod.k1 = JSONUtil.getDouble(jsonObj, "k1");
      prod.k2 = JSONUtil.getDouble(jsonObj, "k2");
      prod.k3 = JSONUtil.getDouble(jsonObj, "k3");
      prod.skuflg = JSONUtil.getString(jsonObj, "skuflg");
      prod.delisigndat = JSONUtil.getDate(jsonObj, "delisigndat");

      prod.funit = JSONUtil.getString(jsonObj, "funit");
      prod.bunit = JSONUtil.getString(jsonObj, "bunit");

      prod.pkgcod = JSONUtil.getString(jsonObj, "pkgcod");
      prod.pkgtxt = JSONUtil.getString(jsonObj, "pkgtxt");
      prod.pri = JSONUtil.getDouble(jsonObj, "pri");
      prod.qty = JSONUtil.getInt(jsonObj, "qty");
      prod.bqty = JSONUtil.getInt(jsonObj, "bqty");
      prod.ncday = JSONUtil.getInt(jsonObj, "ncday");

      prod.gqty = JSONUtil.getInt(jsonObj, "gqty");
      prod.gbqty = JSONUtil.getInt(jsonObj, "gbqty");
      prod.gpkgcod = JSONUtil.getString(jsonObj, "gpkgcod");
      prod.gpkgtxt = JSONUtil.getString(jsonObj, "gpkgtxt");

      prod.ivtqty = JSONUtil.getDouble(jsonObj, "ivtqty");
      prod.ivtdat = JSONUtil.getDate(jsonObj, "ivtdat");
      prod.soonivtqty = JSONUtil.getDouble(jsonObj, "soonivtqty");
      prod.soonivtdat = JSONUtil.getDate(jsonObj, "soonivtdat");
      prod.soonqty = JSONUtil.getDouble(jsonObj, "soonqty");
      prod.expdays = JSONUtil.getInt(jsonObj, "expdays");
      prod.advent = JSONUtil.getInt(jsonObj, "advent");
      prod.sale = JSONUtil.getDouble(jsonObj, "sale");
      // Only the exact text "Y" gives true. Null, "y" or any other value gives false, because the
      // constant is the receiver of equals and so never throws on null.
      prod.isbarcod = "Y".equals(JSONUtil.getString(jsonObj, "isbarcod"));
      // The JSON keys pord and ord differ from the field names pctgord and ctgord, so renaming
      // either side means updating both.
      prod.pctgord=JSONUtil.getInt(jsonObj, "pord");
      prod.ctgord=JSONUtil.getInt(jsonObj, "ord");
    }
    return prod;
  }

  /**
   * Compares pkgcod with slots 1, 2 and 3 in that order, so if two slots share a code the first
   * one wins. A null pkgcod or no match returns 1. For example, pkgcod "B" with pkgcod1 "A",
   * pkgcod2 "B" and k2 12 gives 12.
   */
  public double getK() {
    double k = 1;
    if (pkgcod != null) {
      if (pkgcod.equals(pkgcod1)) {
        k = k1;
      } else if (pkgcod.equals(pkgcod2)) {
        k = k2;
      } else if (pkgcod.equals(pkgcod3)) {
        k = k3;
      }
    }
    return k;
  }

  @Override
  public String toString() {
    // Leaves out k1 to k3, bqty, gbqty, msg, the inventory fields and the barcode flag, so output
    // from here will not show them.
    return "DefProd [prodid=" + prodid + ", cpycod=" + cpycod + ", brand=" + brand + ", prodcod="
        + prodcod + ", prodnam=" + prodnam + ", spec=" + spec + ", ctgcod=" + ctgcod + ", ctgnam="
        + ctgnam + ", pkgcod1=" + pkgcod1 + ", pkgtxt1=" + pkgtxt1 + ", pkgcod2=" + pkgcod2
        + ", pkgtxt2=" + pkgtxt2 + ", pkgcod3=" + pkgcod3 + ", pkgtxt3=" + pkgtxt3 + ", pri1="
        + pri1 + ", pri2=" + pri2 + ", pri3=" + pri3 + ", pkgcod=" + pkgcod + ", pkgtxt=" + pkgtxt
        + ", qty=" + qty + ", pri=" + pri + ", ncday=" + ncday + ", gqty=" + gqty + ", gpkgcod="
        + gpkgcod + ", gpkgtxt=" + gpkgtxt + "]";
  }

}
