/*
 * Holds one sales category group: its codes and names, the view widgets showing its figures, two
 * counters, two running totals and a mutable product list.
 */
package com.ixvolio.app.bean;

import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XiaoliangGroup implements Serializable {

    public String ctgcod, pctgnam, ctgnam;
    public TextView monthbsale, todaybsale, grptext, todaysale, monthsale, grptext2;
    public int bdangban;
    public int dangban;

    private List<SaleRptProdBean> lst = new ArrayList<>();
    public List<SaleRptProdBean> getLst() {
        return lst;
    }
    public double tv1 = 0, tv2 = 0;
}
