/*
 * Pages table test (23 rows, id descending) on the configured database through User.query. Shared
 * checks cover the page numbers, the row ids and the flat getResult list, and further tests cover
 * clamping, paging turned off, and a filter containing a quote.
 */
package com.galmevik.page;

import static org.junit.Assert.assertEquals;

import com.galmevik.page.test.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.RowSet;

import org.junit.Test;

public class MySqlPageBeanTest {

	static List<String> rowIds(PageBean bean) throws Exception {
		List<String> ids = new ArrayList<>();
		RowSet rs = bean.getRsResult();
		while (rs.next())
			ids.add(rs.getString("id"));
		return ids;
	}

	/** Page 2 at 5 rows per page of table test by id descending: rows 6 to 10. */
	static void assertPageTwo(PageBean bean) throws Exception {
		assertEquals(2, bean.curPage);
		assertEquals(23, bean.maxRowCount);
		assertEquals(5, bean.maxPage);
		// The start number is (2 - 1) * 5 + 1 = 6, and maxPage is 23 / 5 rounded up, which is 5.
		assertEquals(6, bean.getStartNo());
		List<String> ids = Arrays.asList("18", "17", "16", "15", "14");
		assertEquals(ids, rowIds(bean));
		List data = bean.getResult();
		// getResult starts with the column count 3 and the three headers, then holds three values
		// per row: row number, id and name.
		assertEquals(Arrays.asList(3, "NUM", "ID", "NAME"), data.subList(0, 4));
		assertEquals(4 + 5 * 3, data.size());
		for (int r = 0; r < 5; r++) {
			assertEquals(String.valueOf(6 + r), data.get(4 + 3 * r));
			assertEquals(ids.get(r), data.get(5 + 3 * r));
		}
	}

	@Test
	public void secondPage() throws Exception {
		assertPageTwo(User.query("", 2, 5));
	}

	@Test
	public void pageNumberIsKeptInRange() throws Exception {
		PageBean bean = User.query("", 9, 5);
		// Page 9 is clamped to the last page, 5, whose rows 21 to 23 are ids 3, 2 and 1.
		assertEquals(5, bean.curPage);
		assertEquals(Arrays.asList("3", "2", "1"), rowIds(bean));
		bean.listData(bean.sql, "abc");
		// A page number that is not a number, or is 0, falls back to page 1.
		assertEquals(1, bean.curPage);
		bean.listData(bean.sql, "0");
		assertEquals(1, bean.curPage);
		// With no matching rows maxPage is 0, yet curPage stays at 1.
		assertEquals(0, User.query("no such name", 3, 5).maxPage);
		assertEquals(1, User.query("no such name", 3, 5).curPage);
	}

	@Test
	public void noRowsPerPageGivesEveryRow() throws Exception {
		// Zero rows per page turns paging off, so all 23 rows come back and getResult holds 4 + 23
		// * 3 entries.
		PageBean bean = User.query("", 1, 0);
		assertEquals(23, bean.maxRowCount);
		assertEquals(23, rowIds(bean).size());
		assertEquals(4 + 23 * 3, bean.getResult().size());
	}

	@Test
	public void nameFilterWithQuote() throws Exception {
		// A filter containing a quote still runs and matches only id 22.
		PageBean bean = User.query("'Ne", 1, 5);
		assertEquals(1, bean.maxRowCount);
		assertEquals(Arrays.asList("22"), rowIds(bean));
	}
}
