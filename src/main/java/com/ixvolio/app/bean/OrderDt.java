/*
 * Holds one order line: product, packaging and category descriptors, an inventory date, ordered
 * and actual quantities, and price, amount and k values, built from a JSON object by parse.
 * Alongside these values it carries Android view references and the working numbers jiage and
 * shuliang, which a screen can attach to the same object so the data and its on-screen inputs
 * travel together. parse fills only the JSON-backed fields, so the views stay null and jiage and
 * shuliang stay 0.0 until a caller sets them.
 */
package com.ixvolio.app.bean;

import android.widget.EditText;
import android.widget.TextView;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

@SuppressWarnings("serial")
public class OrderDt implements Serializable {
    public long prodid;
    public String ordno;
    public String brand;
    public String prodnam;
    public String spec;
    public String pkgcod;
    public String pkgnam;
    public String ctgcod;
    public String ctgnam;
    public Date ivtdat;
    public double qty;
    public double pri;
    public double amt;
    public double gqty;
    public double bqty;
    public double gbqty;
    public double act_qty;
    public double act_bqty;
    public double act_gqty;
    public double act_gbqty;
    /**
     * These view fields are never set or read by parse; they stay null until the screen showing
     * this line assigns them.
     */
    public TextView couthuizong;
    public TextView prihuizong;
    public EditText couttv;
    public EditText gcouttv;
    public EditText pritv;
    public double jiage;
    public double shuliang;
    public double act_pri;
    public double k;
    public TextView shuliangtv;

    /**
     * Returns null when given null, otherwise a fresh OrderDt with each key copied through
     * JSONUtil, so two calls on the same JSON give two independent objects.
     */
    public static OrderDt parse(JSONObject jsonObject) {
        OrderDt orderdt = null;
        if (jsonObject != null) {
            orderdt = new OrderDt();
            orderdt.prodid = JSONUtil.getLong(jsonObject, "prodid");
            orderdt.ordno = JSONUtil.getString(jsonObject, "ordno");
            orderdt.brand = JSONUtil.getString(jsonObject, "brand");
            orderdt.prodnam = JSONUtil.getString(jsonObject, "prodnam");
            orderdt.spec = JSONUtil.getString(jsonObject, "spec");
            orderdt.pkgcod = JSONUtil.getString(jsonObject, "pkgcod");
            orderdt.pkgnam = JSONUtil.getString(jsonObject, "pkgnam");
            orderdt.ctgcod = JSONUtil.getString(jsonObject, "ctgcod");
            orderdt.ctgnam = JSONUtil.getString(jsonObject, "ctgnam");
            orderdt.ivtdat = JSONUtil.getDate(jsonObject, "ivtdat");
            // The quantity fields are read with getInt while pri, amt, act_pri and k use
            // getDouble; either way the result is stored in a double field.
            orderdt.qty = JSONUtil.getInt(jsonObject, "qty");
            orderdt.pri = JSONUtil.getDouble(jsonObject, "pri");
            orderdt.amt = JSONUtil.getDouble(jsonObject, "amt");
            orderdt.gqty = JSONUtil.getInt(jsonObject, "gqty");
            orderdt.act_qty = JSONUtil.getInt(jsonObject, "act_qty");
            orderdt.act_bqty = JSONUtil.getInt(jsonObject, "act_bqty");
            orderdt.act_gqty = JSONUtil.getInt(jsonObject, "act_gqty");
            orderdt.act_gbqty = JSONUtil.getInt(jsonObject, "act_gbqty");
            orderdt.bqty = JSONUtil.getInt(jsonObject, "bqty");
            orderdt.gbqty = JSONUtil.getInt(jsonObject, "gbqty");
            orderdt.act_pri = JSONUtil.getDouble(jsonObject, "act_pri");
            orderdt.k = JSONUtil.getDouble(jsonObject, "k");
        }
        return orderdt;
    }
	
}
