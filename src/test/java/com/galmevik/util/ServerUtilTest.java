/*
 * Checks the SQL helpers and constants that ServerUtil takes from the default handle class, and
 * date parsing.
 */
package com.galmevik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ServerUtilTest {

	@Test
	public void mySqlHelpersFromHandleClass() {
		assertEquals(3, ServerUtil.VERSION);
		assertEquals(" ", ServerUtil.DIF);
		assertEquals("+", ServerUtil.ADD);
		assertEquals("'2007-09-01'", ServerUtil.toYMDDate("2007-09-01"));
		assertEquals("convert(varchar(10),d,120)", ServerUtil.truncColYMD("d"));
		assertEquals("cast(n as varchar)", ServerUtil.ColNumToStr("n"));
	}

	@Test
	public void toSimpleDate() {
		// A 14-digit yyyyMMddHHmmss value becomes a quoted date-time, while shorter input or null
		// gives null.
		assertEquals("'2007-09-01 01:01:09'", ServerUtil.toSimpleDate("20070901010109"));
		assertNull(ServerUtil.toSimpleDate("2007090101"));
		assertNull(ServerUtil.toSimpleDate(null));
	}
}
