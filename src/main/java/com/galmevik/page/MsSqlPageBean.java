/*
 * Pages a query on SQL Server: the first curPage * rowsPerPage rows come from select top N over
 * the page's query, which ServerUtil.DIF lets stand ordered as a derived table.
 */
package com.galmevik.page;

public class MsSqlPageBean extends PageBean {

	public PageBean listData(String sql, String page) {
		return listPage(sql, page, rows -> new StringBuffer("select top ").append(rows)
				.append(" c.* from (").append(sql).append(")c").toString());
	}
}
