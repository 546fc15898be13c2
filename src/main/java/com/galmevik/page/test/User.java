/*
 * Builds a paged query over the test table. The query optionally filters by a name substring and
 * is sorted newest id first; PageBean runs it for the requested page number and page size.
 */
package com.galmevik.page.test;

import com.galmevik.page.PageBean;
import com.galmevik.util.ServerUtil;

public class User {

	/**
	 * 这个类只是一个例子类，就是一般的 dao类;
	 * 
	 */
	public static PageBean query(String name, int pagenumber, int perpage) {

		// ServerUtil.DIF is placed right after select, so for SQL Server this becomes "select top
		// 100 percent * from test c where 1=1". The "1=1" lets every optional filter start with
		// "and".
		String sql = new StringBuffer("select").append(ServerUtil.DIF).append(
				" * from test c where 1=1 ")
				.toString();

		if (name != null && !name.trim().equals("")) {
			// 单引号转义（MYSQL 下反斜杠也转义），防止拼接的sql被注入
			String value = name;
			// Only MySQL (VERSION 3) treats backslash as an escape inside string literals, so
			// backslashes are doubled only there.
			if (ServerUtil.VERSION == 3) {
				value = value.replace("\\", "\\\\");
			}
			// A single quote is doubled, so a name of O'Neil produces the condition "and c.name
			// like '%O''Neil%'".
			value = value.replace("'", "''");
			sql = new StringBuffer(sql)
					.append("  and c.name like '%").append(value).append("%'")
					.toString();
		}
		sql = new StringBuffer(sql).append(" order by  c.id desc").toString();

		return PageBean.getPageBean(sql, pagenumber, perpage);
	}

}
