/*
 * Groups market info records under one style label; getLst returns the live list for callers to
 * fill.
 */
package com.ixvolio.app.bean.group;

import com.ixvolio.app.bean.MkInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MarketInfoGroup implements Serializable {
    public String stytxt;
    private List<MkInfoBean> lst = new ArrayList<>();
    public List<MkInfoBean> getLst() {
        return lst;
    }
}
