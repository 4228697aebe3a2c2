/*
 * Mutable holder pairing a customer id with a name through getters and setters, with no JSON
 * parsing.
 */
package com.ixvolio.app.bean;

public class SGAction {
	private long custid;
	private String custnam;

	public long getCustid() {
		return custid;
	}

	public void setCustid(long custid) {
		this.custid = custid;
	}

	public String getCustnam() {
		return custnam;
	}

	public void setCustnam(String custnam) {
		this.custnam = custnam;
	}

}
