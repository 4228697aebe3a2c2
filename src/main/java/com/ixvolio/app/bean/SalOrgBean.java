/*
 * Holds one selectable entry of a sales organisation list: a source table name, a code, a display
 * name and a related value parsed from JSON.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class SalOrgBean implements Serializable {
    public String tblnam; // 表名
    public String cod; // 标识
    public String nam; // 名称
    public String othval; // 相关值
    /**
     * parse never sets this flag; it starts false and tracks selection on the client only.
     */
    public boolean isselect = false; // 是否选择

    public static SalOrgBean parse(JSONObject jsonObject) {
        SalOrgBean salOrgBean = null;
        if (jsonObject != null) {
            salOrgBean = new SalOrgBean();
            salOrgBean.tblnam = JSONUtil.getString(jsonObject, "tblnam");
            salOrgBean.cod = JSONUtil.getString(jsonObject, "cod");
            salOrgBean.nam = JSONUtil.getString(jsonObject, "nam");
            salOrgBean.othval = JSONUtil.getString(jsonObject, "othval");
        }
        return salOrgBean;
    }
}
