/*
 * Holds one visit of a monthly schedule: visit and customer ids, name, address, coordinates, a
 * work flag, planned and actual start and end times, and actflg for visits outside the plan. parse
 * copies every field from the JSON key of the same name and returns null for null input. It reads
 * the same keys as SGWKMSBean except othcod, plus actflg, so renaming a shared key means editing
 * both parse methods.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

@SuppressWarnings("serial")
public class SgwkmsByMon implements Serializable {
    public long swid;
    public long custid;
    public String custnam;
    public String address;
    public double lat;
    public double lng;
    public int wkflg;
    public Date plnbdat;
    public Date plnedat;
    public Date actbdat;
    public Date actedat;
    public int actflg;//计划外

    public static SgwkmsByMon parse(JSONObject jsonObject) {
        SgwkmsByMon sgwkmsByMon = null;
        if (jsonObject != null) {
            sgwkmsByMon = new SgwkmsByMon();
            sgwkmsByMon.swid = JSONUtil.getLong(jsonObject, "swid");
            sgwkmsByMon.custid = JSONUtil.getLong(jsonObject, "custid");
            sgwkmsByMon.custnam = JSONUtil.getString(jsonObject, "custnam");
            sgwkmsByMon.address = JSONUtil.getString(jsonObject, "address");
            sgwkmsByMon.lat = JSONUtil.getDouble(jsonObject, "lat");
            sgwkmsByMon.lng = JSONUtil.getDouble(jsonObject, "lng");
            sgwkmsByMon.wkflg = JSONUtil.getInt(jsonObject, "wkflg");
            sgwkmsByMon.plnbdat = JSONUtil.getDate(jsonObject, "plnbdat");
            sgwkmsByMon.plnedat = JSONUtil.getDate(jsonObject, "plnedat");
            sgwkmsByMon.actbdat = JSONUtil.getDate(jsonObject, "actbdat");
            sgwkmsByMon.actedat = JSONUtil.getDate(jsonObject, "actedat");
            sgwkmsByMon.actflg = JSONUtil.getInt(jsonObject, "actflg");
        }
        return sgwkmsByMon;
    }
}
