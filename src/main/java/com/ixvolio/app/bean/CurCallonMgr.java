/*
 * Declares an empty class that holds no fields or methods.
 */
package com.ixvolio.app.bean;

public class CurCallonMgr {
}
