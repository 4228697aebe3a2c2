/*
 * Unit tests of ProdUtil that need no Android runtime. prod builds a product with fixed prices for
 * three units, and orderWith builds an order holding one line in one group. The tests show three
 * things: filterProd leaves out products already on the order, mergeProd skips products with zero
 * quantity and adds the rest grouped by category or as flat items, and the normal price follows
 * the unit index.
 */
package com.ixvolio.app.common;

import static org.junit.Assert.assertEquals;

import com.ixvolio.app.bean.DefProd;
import com.ixvolio.app.bean.group.DefProdGroup;
import com.ixvolio.app.db.entities.Prod;
import com.ixvolio.app.result.DefProdResult;
import com.ixvolio.app.result.ProdLstResult;

import org.junit.Test;

/** The rules the order screens rest on when products are added to an order. */
public class ProdUtilTest {

	private static Prod prod(long id, String ctgnam, int qty) {
		Prod p = new Prod();
		p.prodid = id;
		p.ctgnam = ctgnam;
		p.prodnam = "p" + id;
		p.qty = qty;
		// Three distinct unit prices, 2, 12.5 and 150, so each unit index in the price test gives
		// its own value.
		p.pri1 = 2;
		p.pri2 = 12.5;
		p.pri3 = 150;
		return p;
	}

	private static DefProdResult orderWith(long prodid) {
		DefProdResult order = new DefProdResult();
		DefProdGroup grp = new DefProdGroup();
		// The group is named like the existing products' category, so a merged product of that
		// category joins this group.
		grp.grpnam = "饮料";
		DefProd line = new DefProd();
		line.prodid = prodid;
		grp.getLst().add(line);
		order.getLst().add(grp);
		return order;
	}

	@Test
	public void filterDropsProductsAlreadyOrdered() {
		ProdLstResult prods = new ProdLstResult();
		prods.getLst().add(prod(1, "饮料", 0));
		prods.getLst().add(prod(2, "饮料", 0));
		ProdLstResult left = ProdUtil.filterProd(orderWith(1), prods);
		assertEquals(1, left.getLst().size());
		assertEquals(2, left.getLst().get(0).prodid);
	}

	@Test
	public void mergeAddsOnlyProductsGivenAQuantity() {
		DefProdResult order = orderWith(1);
		ProdLstResult prods = new ProdLstResult();
		prods.getLst().add(prod(2, "饮料", 3));
		prods.getLst().add(prod(3, "零食", 1));
		prods.getLst().add(prod(4, "零食", 0));
		// With grouping on, product 2 joins the existing group, product 3 opens a new group named
		// by its category, and product 4 is skipped for its zero quantity.
		ProdUtil.mergeProd(order, prods, true);
		assertEquals(2, order.getLst().size());
		assertEquals(2, order.getLst().get(0).getLst().size());
		DefProdGroup snacks = order.getLst().get(1);
		assertEquals("零食", snacks.grpnam);
		assertEquals(1, snacks.getLst().size());
		DefProd line = snacks.getLst().get(0);
		assertEquals(3, line.prodid);
		assertEquals(1, line.qty);
		assertEquals(12.5, line.pri2, 0);

		DefProdResult delivery = new DefProdResult();
		// With grouping off, the same products go to the flat item list, two of them, and no group
		// is made.
		ProdUtil.mergeProd(delivery, prods, false);
		assertEquals(0, delivery.getLst().size());
		assertEquals(2, delivery.getItems().size());
	}

	@Test
	public void normalPriceFollowsTheChosenUnit() {
		Prod p = prod(1, "饮料", 0);
		assertEquals("2", ProdUtil.getNormalPrice(p, 0));
		// The string variant prefixes the currency sign; unit index 1 picks the second price.
		assertEquals("￥12.5", ProdUtil.getNormalPriceString(p, 1));
		assertEquals("150", ProdUtil.getNormalPrice(p, 2));
	}
}
