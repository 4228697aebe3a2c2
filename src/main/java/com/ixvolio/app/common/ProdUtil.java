package com.ixvolio.app.common;

import com.ixvolio.app.bean.DefProd;
import com.ixvolio.app.bean.group.DefProdGroup;
import com.ixvolio.app.db.entities.BaseProd;
import com.ixvolio.app.db.entities.Prod;
import com.ixvolio.app.result.DefProdResult;
import com.ixvolio.app.result.ProdLstResult;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Product prices per package unit, and the joining of the product search list with an order.
 */
public class ProdUtil {

	/** List price of the unit 0, 1 or 2 (pkgcod1..3). */
	private static double price(BaseProd prod, int unit) {
		// Any unit other than 0 or 1, negative ones included, gets pri3.
		switch (unit) {
		case 0:
			return prod.pri1;
		case 1:
			return prod.pri2;
		default:
			return prod.pri3;
		}
	}

	/** The list price of the unit as typed into a price field, such as "12.5". */
	public static String getNormalPrice(BaseProd prod, int unit) {
		// Drops trailing zeros and rounds to two decimals, so 12.50 gives "12.5" and 12.0 gives
		// "12"; the decimal mark follows the device locale.
		return new DecimalFormat("0.##").format(price(prod, unit));
	}

	/** The list price of the unit as shown, with the yuan sign in front, such as "￥12.5". */
	public static String getNormalPriceString(BaseProd prod, int unit) {
		return "￥" + getNormalPrice(prod, unit);
	}

	/** The products of the order, grouped or not. */
	private static Set<Long> orderProdIds(DefProdResult order) {
		Set<Long> ids = new HashSet<Long>();
		// Reads both the grouped and the plain lists, so an order held either way is covered.
		for (DefProdGroup grp : order.getLst()) {
			for (DefProd prod : grp.getLst()) {
				ids.add(prod.prodid);
			}
		}
		for (DefProd prod : order.getItems()) {
			ids.add(prod.prodid);
		}
		return ids;
	}

	/** Drops from the product list the products the order already holds, and returns the list. */
	public static ProdLstResult filterProd(DefProdResult order, ProdLstResult prods) {
		if (order != null) {
			Set<Long> ids = orderProdIds(order);
			// Removes in place through the iterator, so the list passed in is itself changed and
			// then returned.
			for (Iterator<Prod> it = prods.getLst().iterator(); it.hasNext();) {
				if (ids.contains(it.next().prodid)) {
					it.remove();
				}
			}
		}
		return prods;
	}

	/**
	 * Adds to the order each product given a quantity in the list: into the group of its category
	 * when isGroup, else to the order's plain item list.
	 */
	public static void mergeProd(DefProdResult order, ProdLstResult prods, boolean isGroup) {
		Set<Long> ids = orderProdIds(order);
		for (Prod prod : prods.getLst()) {
			// Only products with a quantity in any of the four fields, and not yet in the order,
			// become order lines.
			if ((prod.qty == 0 && prod.bqty == 0 && prod.gqty == 0 && prod.gbqty == 0)
					|| ids.contains(prod.prodid)) {
				continue;
			}
			DefProd line = toDefProd(prod);
			if (isGroup) {
				groupOf(order.getLst(), prod).getLst().add(line);
			} else {
				order.getItems().add(line);
			}
		}
	}

	private static DefProdGroup groupOf(List<DefProdGroup> groups, Prod prod) {
		// A product with a null category joins the group named "".
		String name = prod.ctgnam == null ? "" : prod.ctgnam;
		for (DefProdGroup grp : groups) {
			if (name.equals(grp.grpnam)) {
				return grp;
			}
		}
		DefProdGroup grp = new DefProdGroup();
		grp.grpnam = name;
		// A new group takes its parent category from the product that opened it.
		grp.pctgnam = prod.pctgnam;
		groups.add(grp);
		return grp;
	}

	/** An order line holding every product field of prod. */
	private static DefProd toDefProd(Prod prod) {
		DefProd line = new DefProd();
		try {
			// Copies only the fields declared in BaseProd itself and skips statics; object fields
			// end up shared, not copied.
			for (Field f : BaseProd.class.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					f.set(line, f.get(prod));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return line;
	}
}
