/*
 * Pages a query on Oracle: the first curPage * rowsPerPage rows come from the page's query
 * wrapped as a derived table and cut with rownum.
 */
package com.galmevik.page;

public class OraclePageBean extends PageBean {

	public PageBean listData(String sql, String page) {
		return listPage(sql, page, rows -> new StringBuffer("select c.* from (").append(sql)
				.append(")c where rownum<=").append(rows).toString());
	}
}
