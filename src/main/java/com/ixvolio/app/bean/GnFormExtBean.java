/*
 * Carries the "ext" block of one form field: validtyp, dict, rows and album. parse returns null
 * for null input. GnformContentBean.parse calls it and stores the result as the only entry of its
 * extobj list.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GnFormExtBean implements Serializable {
    public String validtyp;
    public String dict;
    public int rows;
    public String album;
    public static GnFormExtBean parse(JSONObject json)throws JSONException{
        GnFormExtBean obj=null;
        if(json!=null){
            obj=new GnFormExtBean();
            obj.validtyp=JSONUtil.getString(json,"validtyp");
            obj.dict=JSONUtil.getString(json,"dict");
            obj.rows=JSONUtil.getInt(json,"rows");
            obj.album=JSONUtil.getString(json,"album");
        }
        return obj;
    }
}
