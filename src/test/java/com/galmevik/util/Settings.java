package com.galmevik.util;

/*
 * Test helper: changes the settings read from page.properties for this test JVM, e.g. to run the
 * page beans on H2, which stands in for SQL Server and Oracle.
 */
public class Settings {

	public static void set(String name, String value) {
		Resource.ps.setProperty(name, value);
	}

	/** Points handleClass and the connection at H2 in the given mode, with the schema loaded. */
	public static void useH2(String handleClass, String mode, int version, String dif) {
		set("handleClass", handleClass);
		set("driver", "org.h2.Driver");
		set("url", "jdbc:h2:mem:page;MODE=" + mode
				+ ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
		set("user", "sa");
		ServerUtil.VERSION = version;
		ServerUtil.DIF = dif;
	}
}
