/*
 * Public-field product record shared by product tables: it holds codes, names, category order, up
 * to three package units with prices and factors, and stock and shelf-life figures. It is
 * Serializable, so whole instances can be passed as one object, and its id is the xUtils primary
 * key.
 */
package com.ixvolio.app.db.entities;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.Date;

public class BaseProd implements Serializable {
    /**
     * xUtils uses this field as the primary key for any table of a subclass, such as Prod.
     */
    @Id
    public long id;
    public String cpycod;
    public String brand;
    public String ctgcod;
    public String ctgnam;
    public int ctgord;
    public String pctgnam;
    public int pctgord;
    public long prodid;
    public String prodcod;
    public String prodnam;
    public String spec;
    /**
     * Prod.getK compares this code with pkgcod1, pkgcod2 and pkgcod3 in turn to pick k1, k2 or k3.
     */
    public String pkgcod;
    public String pkgtxt;
    public int gqty;
    public String gpkgcod;
    public String gpkgtxt;
    public int gbqty;

    public String pkgcod1;
    public String pkgtxt1;
    public String pkgcod2;
    public String pkgtxt2;
    public String pkgcod3;
    public String pkgtxt3;
    public double pri1;
    public double pri2;
    public double pri3;
    public double pri;
    public double k1;
    public double k2;
    public double k3;
    public double sale;
    public String skuflg;
    public String funit;
    public String bunit;
    public int qty;
    public int bqty;

    public double ivtqty;
    public Date ivtdat;
    public double soonivtqty;
    public Date soonivtdat;
    public double soonqty;
    public int expdays;
    public int advent;

    /**
     * Starts false on every new instance; Prod.parse does not set it.
     */
    public boolean isbarcod = false;


}
