/*
 * Product row of the products table. It fills the shared BaseProd fields from a JSON object and
 * picks the conversion factor for the current package unit. parse fills only the keys it names;
 * pkgcod, pri, qty and the other fields it does not read keep their Java defaults until other code
 * sets them. getK then reads pkgcod against the three package codes.
 */
package com.ixvolio.app.db.entities;

import com.ixvolio.app.common.JSONUtil;
import com.lidroid.xutils.db.annotation.Table;

import org.json.JSONObject;

@Table(name = "products")
public class Prod extends BaseProd {
    /**
     * Stays 0 after parse, because the JSON copy does not touch it.
     */
    public long custid = 0;

    /**
     * Null input gives null. Keys are copied one by one, so a field added to BaseProd stays at its
     * default until a line is added here.
     */
    public static Prod parse(JSONObject jobj) {
        Prod p = null;
        if (jobj != null) {
            p = new Prod();

            p.prodid = JSONUtil.getLong(jobj, "prodid");
            p.cpycod = JSONUtil.getString(jobj, "cpycod");
            p.brand = JSONUtil.getString(jobj, "brand");
            p.prodcod = JSONUtil.getString(jobj, "prodcod");
            p.prodnam = JSONUtil.getString(jobj, "prodnam");
            p.spec = JSONUtil.getString(jobj, "spec");
            p.ctgcod = JSONUtil.getString(jobj, "ctgcod");
            p.ctgnam = JSONUtil.getString(jobj, "ctgnam");
            p.pkgcod1 = JSONUtil.getString(jobj, "pkgcod1");
            p.pkgtxt1 = JSONUtil.getString(jobj, "pkgtxt1");
            p.pkgcod2 = JSONUtil.getString(jobj, "pkgcod2");
            p.pkgtxt2 = JSONUtil.getString(jobj, "pkgtxt2");
            p.pkgcod3 = JSONUtil.getString(jobj, "pkgcod3");
            p.pkgtxt3 = JSONUtil.getString(jobj, "pkgtxt3");
            p.pri1 = JSONUtil.getDouble(jobj, "pri1");
            p.pri2 = JSONUtil.getDouble(jobj, "pri2");
            p.pri3 = JSONUtil.getDouble(jobj, "pri3");
            p.k1 = JSONUtil.getDouble(jobj, "k1");
            p.k2 = JSONUtil.getDouble(jobj, "k2");
            p.k3 = JSONUtil.getDouble(jobj, "k3");
            p.skuflg = JSONUtil.getString(jobj, "skuflg");
            p.funit = JSONUtil.getString(jobj, "funit");
            p.bunit = JSONUtil.getString(jobj, "bunit");
            p.ivtqty = JSONUtil.getDouble(jobj, "ivtqty");
            p.ivtdat = JSONUtil.getDate(jobj, "ivtdat");
            p.soonivtqty = JSONUtil.getDouble(jobj, "soonivtqty");
            p.soonivtdat = JSONUtil.getDate(jobj, "soonivtdat");
            p.soonqty = JSONUtil.getDouble(jobj, "soonqty");
            p.expdays = JSONUtil.getInt(jobj, "expdays");
            p.advent = JSONUtil.getInt(jobj, "advent");
        }
        return p;
    }

    // conversion factor of the current package unit; 1 if it matches none
    public double getK(){
        double k = 1;
        // equals is called on pkgcod, so this check keeps a null code from throwing; a null
        // pkgcod1 to pkgcod3 as the argument is fine. Example: pkgcod "B" with pkgcod1 "A" and
        // pkgcod2 "B" gives k2. If two codes are equal, the earlier slot wins.
        if (pkgcod != null) {			
			if(pkgcod.equals(pkgcod1)){
				k=k1;
			}
			else if(pkgcod.equals(pkgcod2)){
				k=k2;
			}
			else if(pkgcod.equals(pkgcod3)){
				k=k3;
			}
		}
        return k;
    }
}
