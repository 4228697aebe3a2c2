/*
 * An empty class with no fields or methods.
 */
package com.ixvolio.app.ui;

public class MgrTeamMap {
}
