/*
 * Groups delivery product records under one category code, name and picture; getLst hands out the
 * live list that callers add to.
 */
package com.ixvolio.app.bean.group;

import com.ixvolio.app.bean.DeliProd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeliProdGroup implements Serializable {

    public String ctgcod, ctgnam, ctgpic;
    private List<DeliProd> lst = new ArrayList<>();
    public List<DeliProd> getLst() {
        return lst;
    }
    public int getSize() {return lst.size();}
}
