/*
 * Maps one JSON entry into three strings, id, key and txt, and two ints, qty1 and qty2, each from
 * the key of the same name. parse returns null for null input and declares no checked exception.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class MgrCustFilterSum implements Serializable {
    public String id;
    public String key;
    public String txt;
    public int qty1;
    public int qty2;

    public static MgrCustFilterSum parse(JSONObject json){
        MgrCustFilterSum obj=null;
        if(json!=null){
            obj=new MgrCustFilterSum();

            obj.id= JSONUtil.getString(json,"id");
            obj.key=JSONUtil.getString(json,"key");
            obj.txt=JSONUtil.getString(json,"txt");
            obj.qty1=JSONUtil.getInt(json,"qty1");
            obj.qty2=JSONUtil.getInt(json,"qty2");
        }
        return obj;
    }
}
