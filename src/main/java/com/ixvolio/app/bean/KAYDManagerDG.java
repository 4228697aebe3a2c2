/*
 * Holds one record parsed from JSON: two long ids, custnam and address, two picture strings, the
 * int flags wkflg and actflg, five Date fields, and acct, usrnam and mobile. parse returns null
 * for a null object. Otherwise it fills every declared field from the key of the same name and
 * converts dates through JSONUtil.getDate. It declares no checked exception.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class KAYDManagerDG implements Serializable {
    public long swid;
    public long custid;
    public String custnam;
    public String address;
    public String picurl;
    public String usrpic;
    public int wkflg;
    public Date plnbdat;
    public Date plnedat;
    public Date actbdat;
    public Date actedat;
    public Date optdat;
    public int actflg;
    public String acct;
    public String usrnam;
    public String mobile;

    public static KAYDManagerDG parse(JSONObject json){
        KAYDManagerDG obj=null;
        if(json!=null){
            obj=new KAYDManagerDG();
            obj.swid= JSONUtil.getLong(json,"swid");
            obj.custid= JSONUtil.getLong(json, "custid");
            obj.custnam= JSONUtil.getString(json, "custnam");
            obj.address= JSONUtil.getString(json, "address");
            obj.wkflg= JSONUtil.getInt(json, "wkflg");
            obj.plnbdat= JSONUtil.getDate(json, "plnbdat");
            obj.plnedat= JSONUtil.getDate(json, "plnedat");
            obj.actbdat= JSONUtil.getDate(json, "actbdat");
            obj.actedat= JSONUtil.getDate(json, "actedat");
            obj.optdat= JSONUtil.getDate(json, "optdat");
            obj.actflg= JSONUtil.getInt(json, "actflg");
            obj.acct= JSONUtil.getString(json, "acct");
            obj.usrnam= JSONUtil.getString(json, "usrnam");
            obj.mobile= JSONUtil.getString(json, "mobile");
            obj.picurl= JSONUtil.getString(json, "picurl");
            obj.usrpic= JSONUtil.getString(json, "usrpic");
        }
        return obj;

    }

}
