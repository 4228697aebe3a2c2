/*
 * Holds one per-person row of a manager's sales query, read from JSON. It carries the person's id,
 * name, mobile, picture and title, and figures under d and m prefixes: amounts, dao and mao
 * counts, quantities and sale values. parse fills fields from keys of the same name and returns
 * null for null input.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 
 * 动销情况管理者查询时返回的对象
 * 
 */
public class MgrOrdSum implements Serializable {

    public long id;
    public String nam;
    public String mobile;
    public String acct;
    public String picurl;
    public double damt;
    public double mamt;
    public int dao;
    public int mao;
    /**
     * dqty and mqty are doubles here, unlike the int quantities in the sibling beans, so they are
     * read with getDouble and must stay that way if the type stays.
     */
    public double dqty;
    public double mqty;
    public String title;
    public double dmsale;
    public double dgsale;
    public double mgsale;
    public int ydmobilerole;

    /**
     * 解析JSON格式的数据转换成实体Entity对象
     * 
     */
    public static MgrOrdSum parse(JSONObject jsonObject) {

        // Each assignment below is independent, so their order has no effect.
        MgrOrdSum ordsum = null;
        if (jsonObject != null) {
            ordsum = new MgrOrdSum();
            ordsum.id = JSONUtil.getLong(jsonObject, "id");
            ordsum.nam = JSONUtil.getString(jsonObject, "nam");
            ordsum.picurl = JSONUtil.getString(jsonObject, "picurl");
            ordsum.mobile = JSONUtil.getString(jsonObject, "mobile");
            ordsum.damt = JSONUtil.getDouble(jsonObject, "damt");
            ordsum.mamt = JSONUtil.getDouble(jsonObject, "mamt");
            ordsum.dqty = JSONUtil.getDouble(jsonObject, "dqty");
            ordsum.mqty = JSONUtil.getDouble(jsonObject, "mqty");
            ordsum.dao = JSONUtil.getInt(jsonObject, "dao");
            ordsum.mao = JSONUtil.getInt(jsonObject, "mao");
            ordsum.dgsale = JSONUtil.getDouble(jsonObject, "dgsale");
            ordsum.dmsale = JSONUtil.getDouble(jsonObject, "dmsale");
            ordsum.title = JSONUtil.getString(jsonObject, "title");
            ordsum.mgsale = JSONUtil.getDouble(jsonObject, "mgsale");
        }
        return ordsum;
    }

}
