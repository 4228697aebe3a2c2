/*
 * Pairs fldid and stycod from JSON with three EditText fields that parse never sets; those stay
 * null until assigned elsewhere. parse returns null for null input.
 */
package com.ixvolio.app.bean;

import android.widget.EditText;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class MarketCheck implements Serializable {
    public long fldid;//阶段id
    public EditText fldstr1;

    public EditText fldstr2;
    public EditText fldstr3;


    public String stycod;//阶段编码

    public static MarketCheck parse(JSONObject json){
        MarketCheck obj=null;
        if(json!=null){
            obj=new MarketCheck();
            obj.fldid= JSONUtil.getLong(json,"fldid");
            obj.stycod= JSONUtil.getString(json,"stycod");
        }
        return obj;
    }
}
