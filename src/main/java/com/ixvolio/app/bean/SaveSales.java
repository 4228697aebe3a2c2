/*
 * Pairs a product code and package code with the two inputs that hold the pieces and boxes to
 * save.
 */
package com.ixvolio.app.bean;

import android.widget.EditText;

import java.io.Serializable;

public class SaveSales implements Serializable {
	public String prodcod;
	public String pkgcod;
	public EditText sale; // 件数
	public EditText bsale; // 箱数
}
