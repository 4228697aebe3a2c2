/*
 * Holds an order reference for a customer: an order number, an order type code and a source
 * number. parse reads each as a string from the JSON key of the same name and returns null when
 * given null.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

@SuppressWarnings("serial")
public class ThordByCutidBean implements Serializable {
    public String ordno;
    public String ordsty;
    public String srcno;

    public static ThordByCutidBean parse(JSONObject jsonObject) {
        ThordByCutidBean thordbycutidbean = null;
        if (jsonObject != null) {
            thordbycutidbean = new ThordByCutidBean();
            thordbycutidbean.ordno = JSONUtil.getString(jsonObject, "ordno");
            thordbycutidbean.ordsty = JSONUtil.getString(jsonObject, "ordsty");
            thordbycutidbean.srcno = JSONUtil.getString(jsonObject, "srcno");
        }
        return thordbycutidbean;
    }

}
