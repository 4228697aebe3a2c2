/*
 * Describes one form field and later carries the Android views and values bound to it. parse fills
 * the descriptive strings and the two lengths from JSON. When an "ext" object is present, it also
 * adds one GnFormExtBean to extobj. FlowDtBean, GnformTableBean and LookFlwBean each call parse
 * for every "dtlst" element.
 */
package com.ixvolio.app.bean;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvolio.app.common.JSONUtil;
import com.loopj.android.image.SmartImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GnformContentBean implements Serializable{
    public String fldnam;
    public String fldtxt;
    public String datatyp;
    public int fldlen;
    public int ptlen;
    public String defval;
    public String nullable;
    public String isPK;
    public String uityp;
    public String hidden;
    public String hiddenval;
    public String hint;
    public String required;
    public String min;
    public String max;
    public String fldval;

    /**
     * parse never sets the view fields or mSaveTxt and mPicurl. They stay null until something
     * outside this class assigns them.
     */
    public EditText mContentEditText;
    public TextView mContentTextview;
    public SmartImageView posimg;
    public String mSaveTxt;
    public LinearLayout piclayout;
    public String mPicurl;

    /**
     * After parse, extobj holds at most one entry, because "ext" is read as a single object and
     * not as an array. setExtobj replaces the whole list.
     */
    public List<GnFormExtBean> extobj=new ArrayList<GnFormExtBean>();
    public List<GnFormExtBean> getExtobj() {
        return extobj;
    }

    public void setExtobj(List<GnFormExtBean> extobj) {
        this.extobj = extobj;
    }

    public String contenttext;
    /**
     * piclst has a getter but no setter, so callers change it only through the returned list.
     * parse leaves it empty.
     */
    private List<BaseToPic> piclst=new ArrayList<BaseToPic>();

    public List<BaseToPic> getPiclst() {
        return piclst;
    }

    public static GnformContentBean parse(JSONObject json)throws JSONException{
        GnformContentBean obj=null;
        if(json!=null){
            obj=new GnformContentBean();
            obj.fldnam= JSONUtil.getString(json,"fldnam");
            obj.fldtxt= JSONUtil.getString(json,"fldtxt");
            obj.datatyp= JSONUtil.getString(json,"datatyp");
            obj.fldlen= JSONUtil.getInt(json,"fldlen");
            obj.ptlen= JSONUtil.getInt(json,"ptlen");
            obj.defval= JSONUtil.getString(json,"defval");
            obj.nullable= JSONUtil.getString(json,"nullable");
            obj.isPK= JSONUtil.getString(json,"isPK");
            obj.uityp= JSONUtil.getString(json,"uityp");
            obj.hidden= JSONUtil.getString(json,"hidden");
            obj.hiddenval= JSONUtil.getString(json,"hiddenval");
            obj.hint= JSONUtil.getString(json,"hint");
            obj.required= JSONUtil.getString(json,"required");
            obj.min= JSONUtil.getString(json,"min");
            obj.max= JSONUtil.getString(json,"max");
            obj.fldval= JSONUtil.getString(json,"fldval");
            // Although named array, this holds a single JSONObject. A null result skips the block
            // and leaves extobj empty. A non-null ext whose GnFormExtBean.parse result is null is
            // also not added.
            JSONObject array=JSONUtil.getJSONObject(json,"ext");
            if(array!=null){
                GnFormExtBean dt=GnFormExtBean.parse(array);
                if(dt!=null){
                    obj.getExtobj().add(dt);
                }
            }
        }
        return obj;
    }
}
