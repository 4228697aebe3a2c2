/*
 * Groups product records under a name, a category and style labels; callers fill the list through
 * getLst, which returns the live list.
 */
package com.ixvolio.app.bean.group;

import com.ixvolio.app.bean.DefProd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DefProdGroup implements Serializable {

    public String grpnam, pctgnam, stytxt, fldnam;

    private List<DefProd> lst = new ArrayList<>();
    public List<DefProd> getLst() {
        return lst;
    }
    public int getSize() {return lst.size();}
}
