/*
 * Tests the selection kept across pages. getSubmitIds either merges the current page's checked
 * boxes into the ids kept in selectedids or replaces them. selectAll, removeAll and reverse
 * rebuild "selectedlist" from the column named in keyforpage, which is typed by keyforpagetype.
 * Each result is written back to the request attribute.
 */
package com.galmevik.page;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galmevik.page.test.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class SelectionTest {

	private final MockHttpServletResponse response = new MockHttpServletResponse();

	/** Page showing keys 1, 2, 3 with 2 and 3 checked, while 1, 2 and 5 were kept. */
	private static MockHttpServletRequest submit() {
		// Parameters use the names the page sends: page_for_<control> lists the keys shown, and
		// <control> lists the ones that are checked.
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("selectedids", "1;2;5");
		request.setParameter("keyforpage", "id");
		request.setParameter("controlname", "ids");
		request.setParameter("page_for_ids", "1", "2", "3");
		request.setParameter("ids", "2", "3");
		return request;
	}

	private static MockHttpServletRequest keyed(String key, String type, String... selected) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("keyforpage", key);
		if (type != null)
			request.setParameter("keyforpagetype", type);
		request.setAttribute("selectedlist", new ArrayList<>(Arrays.asList(selected)));
		return request;
	}

	private static List<String> ids(int from, int to, String... except) {
		List<String> ids = new ArrayList<>();
		for (int i = from; i <= to; i++)
			ids.add(String.valueOf(i));
		ids.removeAll(Arrays.asList(except));
		return ids;
	}

	@Test
	public void pagedSubmitMergesThisPage() {
		MockHttpServletRequest request = submit();
		request.setParameter("canfenyesubmit", "true");
		// Kept 1;2;5 merged with page 1, 2, 3 where 2 and 3 are checked. 1 is dropped as shown but
		// unchecked, 2 and 5 stay in order, and the newly checked 3 is appended.
		assertArrayEquals(new String[] { "2", "5", "3" }, PageBean.getSubmitIds(request, response));
		assertEquals(Arrays.asList("2", "5", "3"), request.getAttribute("selectedlist"));
	}

	@Test
	public void otherSubmitReplacesSelection() {
		// Without canfenyesubmit the kept ids are ignored and only the checked ids 2 and 3 come
		// back.
		assertArrayEquals(new String[] { "2", "3" }, PageBean.getSubmitIds(submit(), response));
	}

	@Test
	public void blankKeyOrControlGivesNull() {
		MockHttpServletRequest request = submit();
		// A key made only of whitespace counts as blank.
		request.setParameter("keyforpage", " ");
		assertNull(PageBean.getSubmitIds(request, response));
		request = submit();
		request.setParameter("controlname", "");
		assertNull(PageBean.getSubmitIds(request, response));
	}

	@Test
	public void selectAllAndRemoveAll() {
		PageBean bean = User.query("", 2, 5);
		MockHttpServletRequest request = keyed("id", "int");
		assertTrue(bean.selectAll(request, response));
		List<String> all = new ArrayList<>((List<String>) request.getAttribute("selectedlist"));
		// Sorted numerically here because the test does not rely on the order selectAll gives.
		all.sort((a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
		assertEquals(ids(1, 23), all);
		assertTrue(bean.removeAll(request, response));
		assertEquals(Arrays.asList(), request.getAttribute("selectedlist"));
		// selectAll fails when no key type is given.
		assertFalse(bean.selectAll(keyed("id", null), response));
	}

	@Test
	public void reverseWithIntAndStringKeys() {
		PageBean bean = User.query("", 1, 5);
		MockHttpServletRequest request = keyed("id", "int", "1", "2");
		assertTrue(bean.reverse(request, response));
		List<String> got = (List<String>) request.getAttribute("selectedlist");
		// Reverse with ids 1 and 2 selected leaves the other 21 ids, 3 to 23.
		assertEquals(21, got.size());
		assertTrue(got.containsAll(ids(3, 23)));
		request = keyed("name", "String", "O'Neill");
		// A String key holding a quote is reversed too, leaving the other 22 names.
		assertTrue(bean.reverse(request, response));
		got = (List<String>) request.getAttribute("selectedlist");
		assertEquals(22, got.size());
		assertFalse(got.contains("O'Neill"));
	}

	@Test
	public void reverseRejectsBadKeys() {
		PageBean bean = User.query("", 1, 5);
		// Rejected in turn: an int value that is not a plain integer, the unsupported type "date",
		// an unknown column and a blank key.
		assertFalse(bean.reverse(keyed("id", "int", "1 or 1=1"), response));
		assertFalse(bean.reverse(keyed("id", "date", "1"), response));
		assertFalse(bean.reverse(keyed("nosuchcolumn", "int", "1"), response));
		assertFalse(bean.reverse(keyed("", "int", "1"), response));
	}
}
