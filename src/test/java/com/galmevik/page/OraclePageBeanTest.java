/*
 * Runs the page-two check on H2 in Oracle mode through OraclePageBean, using version 1 and a
 * single-space DIF.
 */
package com.galmevik.page;

import static org.junit.Assert.assertTrue;

import com.galmevik.page.test.User;
import com.galmevik.util.Settings;

import org.junit.Test;

public class OraclePageBeanTest {

	@Test
	public void secondPageOnH2InOracleMode() throws Exception {
		Settings.useH2("com.galmevik.page.OraclePageBean", "Oracle", 1, " ");
		PageBean bean = User.query("", 2, 5);
		assertTrue(bean instanceof OraclePageBean);
		MySqlPageBeanTest.assertPageTwo(bean);
	}
}
