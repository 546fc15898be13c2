/*
 * Finds out which database dialect is in use by reading handleClass from page.properties at class
 * load. From that it sets static SQL fragments, ADD and DIF. The helper methods return
 * dialect-specific SQL text for date literals, truncation to year-month-day and number-to-text
 * casts. VERSION 1, 2 and 3 each have their own branch, and 0 (unrecognized) usually yields an
 * empty string.
 */
package com.galmevik.util;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class ServerUtil {

	/**
	 * 0 当前连接的数据库是其他数据库，
	 * 1 当前连接的数据库是oracle
	 * 2 当前连接的数据库是sqlserver
	 * 3 当前连接的数据库是MYSQL
	  */
	public static int VERSION = 0;
	static {
		try {

			final String filePathName = "page.properties";

			Properties pro = new Properties();
			// Class loader lookups take no leading slash, so this finds the same root-level
			// page.properties that Resource opens as "/page.properties".
			try (InputStream in = ServerUtil.class.getClassLoader().getResourceAsStream(filePathName)) {
				pro.load(in);
			}
			String pageClass = pro.getProperty("handleClass");
			// The trimmed handleClass value is matched against exact class names. Any other value,
			// or no value, leaves VERSION at 0.
			if (pageClass != null && pageClass.trim().equals("com.galmevik.page.MsSqlPageBean")) {
				VERSION = 2;
			} else if (pageClass != null && pageClass.trim().equals("com.galmevik.page.MySqlPageBean")) {
				VERSION = 3;
			} else if (pageClass != null && pageClass.trim().equals("com.galmevik.page.OraclePageBean")) {
				VERSION = 1;
			} else {
				VERSION = 0;
			}

		} catch (Exception e) {
			// A missing file makes pro.load(null) throw. The error is printed, and VERSION keeps
			// its initial 0.
			e.printStackTrace();
		}
	}

	/**
	 * The string-concatenation operator for the dialect: "||" for Oracle and "+" for the other
	 * two. It stays empty when VERSION is 0.
	 */
	public static String ADD = "";

	static {
		// This block runs after the VERSION block because static initializers run in textual
		// order. That order is what lets it read the final VERSION.
		ADD = "";
		if (VERSION == 1) {
			ADD = "||";
		} else if (VERSION == 2) {
			ADD = "+";
		} else if (VERSION == 3) {
			ADD = "+";
		}
	}

	public static String DIF = ""; // oracle和mysql 为空格，sqlserver 为 top 100 percent,在select 后面

	static {
		DIF = "";
		if (VERSION == 1) {
			DIF = " ";
		} else if (VERSION == 2) {
			// SQL Server inserts this after select, as User.query does, so a query that contains
			// an order by can still be used as a derived table.
			DIF = " top 100 percent ";
		} else if (VERSION == 3) {
			DIF = " ";
		}
	}

	/**
	 * 获取数据库对应的将String 转变为 date 的sql语句 形式是 oracle 是to_date() sqlserver和mysql 是加引号的字符串
	 * 
	 * @param date
	 */
	public static String toWholeDate(String date) {
		// Example: for Oracle, "2024-01-02 03:04:05" becomes to_date('2024-01-02
		// 03:04:05','yyyy-mm-dd hh24:mi:ss'). The other two dialects only add quotes.
		if (VERSION == 1) {
			return new StringBuffer().append("to_date('").append(date).append("','yyyy-mm-dd hh24:mi:ss')").toString();
		} else if (VERSION == 2) {
			return new StringBuffer().append("'").append(date).append("'").toString();
		} else if (VERSION == 3) {
			return new StringBuffer().append("'").append(date).append("'").toString();
		} else {
			return "";
		}
	}

	public static String toWholeDate() {
		// Formats the current time in the yyyy-MM-dd HH:mm:ss layout that the Oracle to_date mask
		// expects.
		SimpleDateFormat dfk = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String cur = dfk.format(new Date());
		return toWholeDate(cur);
	}

	public static String toSimpleDate(String date) {
		try {
			// Inputs shorter than the 14 characters of yyyyMMddHHmmss are rejected with null.
			// Longer inputs are not rejected here.
			if (date == null || date.length() < 14)
				return null;
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			Date cur = df.parse(date);
			SimpleDateFormat dfk = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dt = dfk.format(cur);
			// The compact form is reformatted to the dashed form before it is wrapped, for example
			// "20070901010109" becomes "2007-09-01 01:01:09".
			return toWholeDate(dt);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取数据库对应的将String 转变为 date 的sql语句 形式是 oracle 是to_date() sqlserver和mysql 是加引号的字符串
	 * 
	 * @param date
	 */
	public static String toYMDDate(String date) {
		if (VERSION == 1) {
			// Same as toWholeDate, but the Oracle mask covers only the date part, so the input
			// must be yyyy-mm-dd.
			return new StringBuffer().append("to_date('").append(date).append("','yyyy-mm-dd')").toString();
		} else if (VERSION == 2) {
			return new StringBuffer().append("'").append(date).append("'").toString();
		} else if (VERSION == 3) {
			return new StringBuffer().append("'").append(date).append("'").toString();
		} else {
			return "";
		}
	}

	/**
	 * 获取截取年月日的数据库对应的sql语句 形式是 oracle 是trunc(to_date()) sqlserver 是convert
	 * 
	 * @param date
	 */
	public static String truncYMD(String date) {
		if (VERSION == 1) {
			return new StringBuffer().append("trunc(").append(toWholeDate(date)).append(")").toString();
		} else if (VERSION == 2) {
			// Style 120 formats as yyyy-mm-dd hh:mi:ss, and varchar(10) keeps only the first 10
			// characters, the date part.
			return new StringBuffer().append("convert(varchar(10),'").append(date).append("',120)").toString();
		} else if (VERSION == 3) {
			return new StringBuffer().append("convert(varchar(10),'").append(date).append("',120)").toString();
		} else {
			return "";
		}
	}

	/**
	 * 获取截取年月日的数据库对应的sql语句 形式是 oracle 是trunc() sqlserver 是convert
	 * 
	 * @param colName
	 */
	public static String truncColYMD(String colName) {
		if (VERSION == 1) {
			// Works on a column expression rather than a literal, so the column name is not
			// quoted.
			return new StringBuffer().append("trunc(").append(colName).append(")").toString();
		} else if (VERSION == 2) {
			return new StringBuffer().append("convert(varchar(10),").append(colName).append(",120)").toString();
		} else if (VERSION == 3) {
			return new StringBuffer().append("convert(varchar(10),").append(colName).append(",120)").toString();
		} else {
			return "";
		}
	}

	/**
	 * 功能:将整数转换为字符
	 * 
	 * @param name
	 */
	public static String ColNumToStr(String name) {
		// Oracle and VERSION 0 return "" rather than the column name, so callers get no expression
		// for those cases.
		if (VERSION == 1) {
			return "";
		} else if (VERSION == 2) {
			// Example: "c.id" becomes "cast(c.id as varchar)".
			return new StringBuffer().append("cast(").append(name).append(" as varchar)").toString();
		} else if (VERSION == 3) {
			return new StringBuffer().append("cast(").append(name).append(" as varchar)").toString();
		} else {
			return "";
		}
	}

	public static void main(String[] args) {
		// Passes a 16-character string, which gets past the length check and is parsed by the
		// yyyyMMddHHmmss pattern.
		System.out.println(toSimpleDate("2007090101010908"));

	}
}
