/*
 * Builds a visit record from JSON: parse copies the scalar fields, then appends each entry of the
 * optional pics array as a picture bean.
 */
package com.ixvolio.app.bean.group;

import com.ixvolio.app.bean.CustomPicBean;
import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitCustBean implements Serializable {

    public long ckid;
    public String custnam,address,cktim,cknam,custpic,optdat,msg;

    /**
     * Starts empty so parse can append without a null check; setmPicLst replaces the whole list.
     */
    public List<CustomPicBean> mPicLst = new ArrayList<>();

    public List<CustomPicBean> getmPicLst() {
        return mPicLst;
    }

    public void setmPicLst(List<CustomPicBean> mPicLst) {
        this.mPicLst = mPicLst;
    }

    /**
     * Returns null for null input; a JSONException from reading a pics element reaches the caller
     * and is not caught.
     */
    public static VisitCustBean parse(JSONObject j)
            throws JSONException {
        VisitCustBean bean = null;
        if (j != null) {
            bean = new VisitCustBean();
            bean.custnam = JSONUtil.getString(j, "custnam");
            bean.address = JSONUtil.getString(j, "address");
            bean.cktim = JSONUtil.getString(j, "cktim");
            bean.ckid = JSONUtil.getLong(j, "ckid");
            bean.cknam = JSONUtil.getString(j, "cknam");
            bean.custpic = JSONUtil.getString(j, "custpic");
            bean.optdat = JSONUtil.getString(j, "optdat");
            bean.msg = JSONUtil.getString(j, "msg");

            JSONArray pics = JSONUtil.getJSONArray(j, "pics");
            // The null test sits in the loop condition, so a missing pics array leaves the list
            // empty; two entries yield two picture beans.
            for (int i = 0; pics != null && i < pics.length(); i++)
                bean.getmPicLst().add(CustomPicBean.parse(pics.getJSONObject(i)));
        }
        return bean;
    }
}
