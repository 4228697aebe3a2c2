/*
 * Declares an empty result type with no fields or methods, outside the Result hierarchy.
 */
package com.ixvolio.app.result;

public class DirVistSumResult {
}
