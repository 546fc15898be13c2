/*
 * Declares PageRowSet as an empty public class in this package.
 */
package com.galmevik.page;

public class PageRowSet {
}
