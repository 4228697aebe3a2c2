/*
 * Holds one product row of an order summary read from JSON: product id, name, spec and picture,
 * and its category code, name and picture. It also carries d- and m-prefixed amounts and two pairs
 * of int counts. parse copies each key into the field of the same name and sets all thirteen
 * fields.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 
 * 动销情况product销售概览或终端
 * 
 */
public class OrdSumProd implements Serializable {

    public long prodid;
    public String prodnam;
    public String spec;
    public String picurl;
    public String ctgcod;
    public String ctgnam;
    public String ctgpic;
    /**
     * Amounts are doubles read with getDouble, while the four counts below are ints read with
     * getInt.
     */
    public double damt;
    public double mamt;
    public int dqty;
    public int mqty;
    public int dbqty;
    public int mbqty;

    /**
     * 解析JSON格式的数据转换成实体Entity对象
     * 
     */
    public static OrdSumProd parse(JSONObject jsonObject) {

        // Null jsonObject gives null rather than an empty object, so callers must check before
        // reading fields.
        OrdSumProd ordsumprod = null;
        if (jsonObject != null) {
            ordsumprod = new OrdSumProd();
            ordsumprod.prodid = JSONUtil.getLong(jsonObject, "prodid");
            ordsumprod.prodnam = JSONUtil.getString(jsonObject, "prodnam");
            ordsumprod.spec = JSONUtil.getString(jsonObject, "spec");
            ordsumprod.picurl = JSONUtil.getString(jsonObject, "picurl");
            ordsumprod.ctgcod = JSONUtil.getString(jsonObject, "ctgcod");
            ordsumprod.ctgnam = JSONUtil.getString(jsonObject, "ctgnam");
            ordsumprod.ctgpic = JSONUtil.getString(jsonObject, "ctgpic");
            ordsumprod.damt = JSONUtil.getDouble(jsonObject, "damt");
            ordsumprod.mamt = JSONUtil.getDouble(jsonObject, "mamt");
            ordsumprod.dqty = JSONUtil.getInt(jsonObject, "dqty");
            ordsumprod.mqty = JSONUtil.getInt(jsonObject, "mqty");
            ordsumprod.dbqty = JSONUtil.getInt(jsonObject, "dbqty");
            ordsumprod.mbqty = JSONUtil.getInt(jsonObject, "mbqty");
        }
        return ordsumprod;
    }

}
