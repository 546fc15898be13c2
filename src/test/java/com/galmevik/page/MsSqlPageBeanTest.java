/*
 * Runs the page-two check on H2 in SQL Server mode through MsSqlPageBean, using version 2 and a "
 * top 100 percent " DIF.
 */
package com.galmevik.page;

import static org.junit.Assert.assertTrue;

import com.galmevik.page.test.User;
import com.galmevik.util.Settings;

import org.junit.Test;

public class MsSqlPageBeanTest {

	@Test
	public void secondPageOnH2InMSSQLServerMode() throws Exception {
		Settings.useH2("com.galmevik.page.MsSqlPageBean", "MSSQLServer", 2, " top 100 percent ");
		PageBean bean = User.query("", 2, 5);
		assertTrue(bean instanceof MsSqlPageBean);
		MySqlPageBeanTest.assertPageTwo(bean);
	}
}
