/*
 * Opens a JDBC connection from the driver, url, user and password settings in page.properties
 * (read through Resource) and runs the paging queries on it. queryAll gives a forward-only
 * ResultSet; queryAlls gives one that can be rewound with beforeFirst and read again. close
 * releases the statement and the connection.
 */
package com.galmevik.page.database;

import com.galmevik.util.Resource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public class DataBase {
	private Connection conn = null;
	private Statement stmt = null;

	public void connectDb() throws Exception {
		Class.forName(Resource.getProperty("driver"));
		conn = DriverManager.getConnection(Resource.getProperty("url"),
				Resource.getProperty("user"), Resource.getProperty("password"));
	}

	public ResultSet queryAll(String sql) throws Exception {
		stmt = conn.createStatement();
		return stmt.executeQuery(sql);
	}

	public ResultSet queryAlls(String sql) throws Exception {
		stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
		return stmt.executeQuery(sql);
	}

	public void close() throws Exception {
		if (stmt != null)
			stmt.close();
		if (conn != null)
			conn.close();
	}
}
