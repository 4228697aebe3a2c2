/*
 * Holds one per-person row of an order summary for a manager view, read from JSON. It carries the
 * person's id, name, picture, mobile, account, title and mobile role under yd-prefixed fields,
 * with d- and m-prefixed amount, count and quantity figures. parse returns null for null input.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 订单概要(订货情况中使用)
 * 
 */
public class OrdSumMgr implements Serializable {

    public long ydid;
    public String ydnam;
    /**
     * Filled from the "picurl" key, not "ydpic", so renaming this field does not change the JSON
     * key it reads.
     */
    public String ydpic;
    public String ydmobile;
    public String ydacct;
    public double damt;
    public double mamt;
    public int dao;
    public int mao;
    public int dbqty;
    public int mbqty;
    public int dqty;
    public int mqty;
    public String ydtitle;
    public double dgsale;
    public double mgsale;
    /**
     * An int read with getInt from "ydmobilerole" and stored as sent, with no range check.
     */
    public int ydmobilerole;

    /**
     * 解析JSON格式的数据转换成实体Entity对象
     * 
     */
    public static OrdSumMgr parse(JSONObject jsonObject) {

        // Each field is set independently, so the order of the assignments below has no effect.
        OrdSumMgr ordsum = null;
        if (jsonObject != null) {
            ordsum = new OrdSumMgr();
            ordsum.ydid = JSONUtil.getLong(jsonObject, "ydid");
            ordsum.ydnam = JSONUtil.getString(jsonObject, "ydnam");
            ordsum.ydpic = JSONUtil.getString(jsonObject, "picurl");
            ordsum.ydmobile = JSONUtil.getString(jsonObject, "ydmobile");
            ordsum.damt = JSONUtil.getDouble(jsonObject, "damt");
            ordsum.mamt = JSONUtil.getDouble(jsonObject, "mamt");
            ordsum.dbqty = JSONUtil.getInt(jsonObject, "dbqty");
            ordsum.dqty = JSONUtil.getInt(jsonObject, "dqty");
            ordsum.mbqty = JSONUtil.getInt(jsonObject, "mbqty");
            ordsum.mqty = JSONUtil.getInt(jsonObject, "mqty");
            ordsum.dao = JSONUtil.getInt(jsonObject, "dao");
            ordsum.mao = JSONUtil.getInt(jsonObject, "mao");
            ordsum.ydtitle = JSONUtil.getString(jsonObject, "ydtitle");
            ordsum.dgsale = JSONUtil.getDouble(jsonObject, "dgsale");
            ordsum.mgsale = JSONUtil.getDouble(jsonObject, "mgsale");
            ordsum.ydmobilerole = JSONUtil.getInt(jsonObject, "ydmobilerole");
            ordsum.ydacct = JSONUtil.getString(jsonObject, "ydacct");
        }
        return ordsum;
    }

}
