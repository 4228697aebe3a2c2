/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.ixvolio.app.bean;

public class MarketInfoSaveBean {
}
