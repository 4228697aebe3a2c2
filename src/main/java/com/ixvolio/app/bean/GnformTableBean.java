/*
 * Parses a form table definition. The header fields tblctg through info are copied from JSON, and
 * each object in "dtlst" becomes a GnformContentBean in mContentBean, in array order, with null
 * results skipped. It reads the same keys as FlowDtBean apart from tblid. parse returns null only
 * when handed null.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GnformTableBean implements Serializable {

    /**
     * Initialized empty so parse can add to it directly. The getter returns this list itself, not
     * a copy.
     */
    public List<GnformContentBean> mContentBean=new ArrayList<GnformContentBean>();

    public List<GnformContentBean> getmContentBean() {
        return mContentBean;
    }

    public void setmContentBean(List<GnformContentBean> mContentBean) {
        this.mContentBean = mContentBean;
    }

    public String tblctg;
    public String tblctgtxt;
    public String tblnam;
    public String tblmsg;
    public String geoloc;
    public String custflg;
    public int assoflg;
    public int leadflg;
    public String info;

    public static GnformTableBean parse(JSONObject json)throws JSONException{
        GnformTableBean obj=null;
        if(json!=null){
            obj=new GnformTableBean();
            obj.tblctg= JSONUtil.getString(json,"tblctg");
            obj.tblctgtxt= JSONUtil.getString(json,"tblctgtxt");
            obj.tblnam= JSONUtil.getString(json,"tblnam");
            obj.tblmsg= JSONUtil.getString(json,"tblmsg");
            obj.geoloc= JSONUtil.getString(json,"geoloc");
            obj.custflg= JSONUtil.getString(json,"custflg");
            obj.assoflg= JSONUtil.getInt(json,"assoflg");
            obj.leadflg= JSONUtil.getInt(json,"leadflg");
            obj.info= JSONUtil.getString(json,"info");
            JSONArray array=JSONUtil.getJSONArray(json,"dtlst");
            // A missing or empty "dtlst" leaves mContentBean empty. An element that is not an
            // object makes getJSONObject throw JSONException out of parse, and no bean is
            // returned.
            if(array!=null&&array.length()>0){
                for(int i=0;i<array.length();i++){
                    GnformContentBean dt=GnformContentBean.parse(array.getJSONObject(i));
                    if(dt!=null){
                        obj.getmContentBean().add(dt);
                    }
                }
            }
        }
        return obj;
    }
}
