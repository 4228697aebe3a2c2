/*
 * Groups order summary products and manager order products under one category; the two lists are
 * independent, and their getters return them live for filling.
 */
package com.ixvolio.app.bean.group;

import com.ixvolio.app.bean.MgrOrdProd;
import com.ixvolio.app.bean.OrdSumProd;

import java.util.ArrayList;
import java.util.List;

public class OrdSumProdGroup {
    public String ctgnam,ctgcod,ctgpic;
    private List<OrdSumProd> lst = new ArrayList<>();
    public List<OrdSumProd> getLst() {
        return lst;
    }
    private List<MgrOrdProd> Mlst = new ArrayList<>();
    public List<MgrOrdProd> getMlst() {
        return Mlst;
    }
}
