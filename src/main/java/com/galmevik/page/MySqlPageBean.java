/*
 * Pages a query on MySQL or MariaDB: the first curPage * rowsPerPage rows come from the page's
 * query with limit appended (MariaDB drops the order of an ordered derived table).
 */
package com.galmevik.page;

public class MySqlPageBean extends PageBean {

	public PageBean listData(String sql, String page) {
		return listPage(sql, page, rows -> new StringBuffer(sql)
				.append(" limit ").append(rows).toString());
	}
}
