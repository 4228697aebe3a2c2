/*
 * Holds one product row of a cross-category submission, pairing product codes with the EditText
 * used for entering its quantity.
 */
package com.ixvolio.app.bean;

import android.widget.EditText;

import java.io.Serializable;

//跨品类意向单提交(直供)
public class CrossChckBean implements Serializable{
	public String prodcod,prodnam;
	public EditText eqty;
	public int qty;
	public String batchno,stycod;
}
