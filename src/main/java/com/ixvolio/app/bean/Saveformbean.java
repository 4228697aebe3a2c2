/*
 * Collects one form entry to submit: a label, a picture name and path, and a list of BaseToPic
 * items that starts empty and can be replaced through setmLst.
 */
package com.ixvolio.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 提交表单
 */
public class Saveformbean implements Serializable {

    private List<BaseToPic> mLst;

    public String fldnam;// 标签名称
    public String picnam;//提交的图片名称
    public String picurl;//提交的图片路径


    /**
     * 获取图片
     * @return
     */
    public List<BaseToPic> getmLst() {
        return mLst;
    }

    /**
     * 设置图片
     * @param mLst
     */
    public void setmLst(List<BaseToPic> mLst) {
        this.mLst = mLst;
    }

    public Saveformbean() {
        mLst = new ArrayList<BaseToPic>();

    }
}
