/*
 * Holds one per-person visit summary row for a manager query, read from JSON: id, name, mobile,
 * picture, title and the dqty, mqty, dgqty and mgqty counts. Three static factories build it.
 * parse, parsedir and parsecpy assign the same fields from the same keys, and each returns null
 * for null input.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

/**
 * 
 * 拜访管理者查询时返回的对象
 * 
 */
public class MgrVisitSum implements Serializable {
    public long id;
    public String nam;

    public String mobile;
    public int dqty;
    public int mqty;
    public int dgqty;
    public int mgqty;

    public String picurl;
    public String title;

    public Date bdat;
    public Date edat;

    /**
     * 解析JSON格式的数据转换成实体Entity对象
     * 
     */
    public static MgrVisitSum parse(JSONObject jsonObject) {

        // Null input gives null. Otherwise nine fields are set from same-named keys, and bdat and
        // edat keep their Java default of null.
        MgrVisitSum visitsum = null;
        if (jsonObject != null) {
            visitsum = new MgrVisitSum();
            visitsum.id = JSONUtil.getLong(jsonObject, "id");
            visitsum.nam = JSONUtil.getString(jsonObject, "nam");
            visitsum.mobile = JSONUtil.getString(jsonObject, "mobile");
            visitsum.picurl = JSONUtil.getString(jsonObject, "picurl");
            visitsum.dqty = JSONUtil.getInt(jsonObject, "dqty");
            visitsum.mqty = JSONUtil.getInt(jsonObject, "mqty");
            visitsum.dgqty = JSONUtil.getInt(jsonObject, "dgqty");
            visitsum.mgqty = JSONUtil.getInt(jsonObject, "mgqty");
            visitsum.title = JSONUtil.getString(jsonObject, "title");
        }
        return visitsum;
    }

    /**
     * Builds the object exactly as parse does, key for key. A change to the keys read in one
     * factory must be copied to the other two to keep their results equal.
     */
    public static MgrVisitSum parsedir(JSONObject jsonObject) {

        MgrVisitSum visitsum = null;
        if (jsonObject != null) {
            visitsum = new MgrVisitSum();
            visitsum.id = JSONUtil.getLong(jsonObject, "id");
            visitsum.nam = JSONUtil.getString(jsonObject, "nam");
            visitsum.mobile = JSONUtil.getString(jsonObject, "mobile");
            visitsum.picurl = JSONUtil.getString(jsonObject, "picurl");
            visitsum.dqty = JSONUtil.getInt(jsonObject, "dqty");
            visitsum.mqty = JSONUtil.getInt(jsonObject, "mqty");
            visitsum.dgqty = JSONUtil.getInt(jsonObject, "dgqty");
            visitsum.mgqty = JSONUtil.getInt(jsonObject, "mgqty");
            visitsum.title = JSONUtil.getString(jsonObject, "title");
        }
        return visitsum;
    }

    /**
     * Same assignments as parse and parsedir, so for the same input all three give objects with
     * equal fields.
     */
    public static MgrVisitSum parsecpy(JSONObject jsonObject) {

        MgrVisitSum visitsum = null;
        if (jsonObject != null) {
            visitsum = new MgrVisitSum();
            visitsum.id = JSONUtil.getLong(jsonObject, "id");
            visitsum.nam = JSONUtil.getString(jsonObject, "nam");
            visitsum.mobile = JSONUtil.getString(jsonObject, "mobile");
            visitsum.picurl = JSONUtil.getString(jsonObject, "picurl");
            visitsum.dqty = JSONUtil.getInt(jsonObject, "dqty");
            visitsum.mqty = JSONUtil.getInt(jsonObject, "mqty");
            visitsum.dgqty = JSONUtil.getInt(jsonObject, "dgqty");
            visitsum.mgqty = JSONUtil.getInt(jsonObject, "mgqty");
            visitsum.title = JSONUtil.getString(jsonObject, "title");
        }
        return visitsum;
    }

}
