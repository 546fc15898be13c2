/*
 * Drives IterateTag and IterateAssureTag by hand through doStartTag, doAfterBody and doEndTag on a
 * mock page context, as a JSP container would. Each row is read back from the "num" and "row" page
 * attributes. The tests check the rows published and the "selectedlist" request attribute, which
 * is rebuilt from the kept ids in selectedids and the ids checked on the submitted page.
 */
package com.galmevik.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galmevik.page.test.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.sql.RowSet;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;

public class IterateTagTest {

	private final MockHttpServletRequest request = new MockHttpServletRequest();
	private final MockPageContext pageContext = new MockPageContext(null, request);

	/** Page 2 at 5 rows per page, with paging submits on and "3;7" kept. */
	private void page() {
		// With 23 rows, id descending and 5 rows per page, page 2 holds rows 6 to 10, which are
		// ids 18 to 14.
		request.setAttribute("pageCtl", User.query("", 2, 5));
		request.setAttribute("canfenyesubmit", "true");
		request.setParameter("selectedids", "3;7");
	}

	/** Runs the tag's loop, giving "number:id" for each row it publishes. */
	private List<String> rows(BodyTagSupport tag) throws Exception {
		tag.setPageContext(pageContext);
		List<String> rows = new ArrayList<>();
		// Loops until the tag returns SKIP_BODY and reads the attributes the tag set for the
		// current row on each pass.
		int next = tag.doStartTag();
		while (next != BodyTagSupport.SKIP_BODY) {
			rows.add(pageContext.getAttribute("num") + ":"
					+ ((RowSet) pageContext.getAttribute("row")).getString("id"));
			next = tag.doAfterBody();
		}
		tag.doEndTag();
		return rows;
	}

	private static IterateTag iterate() {
		IterateTag tag = new IterateTag();
		tag.setId("num");
		tag.setName("row");
		return tag;
	}

	private static IterateAssureTag assure() {
		IterateAssureTag tag = new IterateAssureTag();
		tag.setId("num");
		tag.setName("row");
		return tag;
	}

	/**
	 * Each entry pairs a row number with an id, so row 6 shows id 23 - 5 = 18.
	 */
	private static final List<String> PAGE_TWO = Arrays.asList("6:18", "7:17", "8:16", "9:15", "10:14");

	@Test
	public void iteratePublishesRowsAndRebuildsSelection() throws Exception {
		page();
		assertEquals(PAGE_TWO, rows(iterate()));
		assertEquals(Arrays.asList("3", "7"), request.getAttribute("selectedlist"));
	}

	@Test
	public void iterateMergesPageOnQuery() throws Exception {
		page();
		request.setParameter("doQuery", "true");
		request.setParameter("canfenyesubmit", "true");
		request.setParameter("keyforpage", "id");
		request.setParameter("controlname", "ids");
		// Ids 3 and 18 are shown and only 18 is checked. Kept id 3 is dropped because it is shown
		// but unchecked, 7 stays, and 18 is appended, giving [7, 18].
		request.setParameter("page_for_ids", "3", "18");
		request.setParameter("ids", "18");
		rows(iterate());
		assertEquals(Arrays.asList("7", "18"), request.getAttribute("selectedlist"));
	}

	@Test
	public void absentCanfenyesubmitEmptiesSelection() throws Exception {
		page();
		// Without this attribute both tags give an empty selection, even though "3;7" was kept.
		request.removeAttribute("canfenyesubmit");
		rows(iterate());
		assertEquals(Arrays.asList(), request.getAttribute("selectedlist"));
		rows(assure());
		assertEquals(Arrays.asList(), request.getAttribute("selectedlist"));
	}

	@Test
	public void assureKeepsSqlOnlyForTrue() throws Exception {
		page();
		// A leading space means this value does not count as true. The rows and the selection come
		// out as usual, but page_sql stays unset.
		request.setAttribute("assure", " true");
		assertEquals(PAGE_TWO, rows(assure()));
		assertEquals(Arrays.asList("3", "7"), request.getAttribute("selectedlist"));
		assertNull(request.getSession().getAttribute("page_sql"));
		request.setAttribute("assure", "true");
		rows(assure());
		// Only an exact "true" stores the bean's query in the session.
		assertEquals(((PageBean) request.getAttribute("pageCtl")).sql,
				request.getSession().getAttribute("page_sql"));
	}
}
