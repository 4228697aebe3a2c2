/*
 * Holds a product line parsed from JSON, with identity, category and picture data plus two amount
 * and two quantity figures read from the damt, mamt, dqty and mqty keys.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class DirOrdProd implements Serializable{
  public long prodid;
  public String prodnam;
  public String picurl;
  public String ctgcod;
  public String ctgnam;
  public String ctgpic;
  public double damt;
  public double mamt;
  public int dqty;
  public int mqty;
  
  /**
   * Returns null for null json. dqty and mqty are read as ints, so they hold whole numbers only,
   * while damt and mamt are doubles.
   */
  public static DirOrdProd parse(JSONObject json) {
    DirOrdProd data = null;
    if(json!=null){
      data = new DirOrdProd();
      data.prodid = JSONUtil.getLong(json, "prodid");
      data.prodnam = JSONUtil.getString(json, "prodnam");
      data.picurl = JSONUtil.getString(json, "picurl");
      data.ctgcod = JSONUtil.getString(json, "ctgcod");
      data.ctgnam = JSONUtil.getString(json, "ctgnam");
      data.ctgpic = JSONUtil.getString(json, "ctgpic");
      data.damt = JSONUtil.getDouble(json, "damt");
      data.mamt = JSONUtil.getDouble(json, "mamt");
      data.dqty = JSONUtil.getInt(json, "dqty");
      data.mqty = JSONUtil.getInt(json, "mqty");
    }
    return data;
  }

}
