/*
 * Connects with the settings in page.properties and reads table test twice. The first read is
 * forward only and counts 23 rows. The second uses a scrollable result set that beforeFirst
 * rewinds, and reading it again must return the same ids in the same order.
 */
package com.galmevik.page.database;

import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DataBaseTest {

	private static List<String> ids(ResultSet rs) throws Exception {
		List<String> ids = new ArrayList<>();
		while (rs.next())
			ids.add(rs.getString("id"));
		return ids;
	}

	@Test
	public void queriesReadTableTestAndRewind() throws Exception {
		DataBase db = new DataBase();
		try {
			db.connectDb();
			assertEquals(23, ids(db.queryAll("select * from test order by id")).size());
			ResultSet rs = db.queryAlls("select * from test order by id");
			List<String> first = ids(rs);
			rs.beforeFirst();
			assertEquals(first, ids(rs));
			assertEquals("1", first.get(0));
		} finally {
			// Closing in finally releases the statement and connection even when an assertion
			// fails.
			db.close();
		}
	}
}
