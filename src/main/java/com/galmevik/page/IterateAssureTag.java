/*
 * JSP body tag that repeats its body once per row of the RowSet held by the PageBean in request
 * attribute "pageCtl". doStartTag rebuilds the "selectedlist" request attribute and may call
 * PageBean.Adjust. When the "assure" attribute is "true" it copies the page SQL into the session,
 * then reads the row set and start number. continueNext, shared by doStartTag and doAfterBody,
 * advances the cursor and publishes the row number under id and the row set under name; doEndTag
 * writes the buffered body out.
 */
package com.galmevik.page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.sql.RowSet;

import org.apache.log4j.Logger;

public class IterateAssureTag extends BodyTagSupport {
	private Logger log = Logger.getLogger(getClass());

	private String id;

	private String name;

	private RowSet rowset;

	private HttpSession session;

	private HttpServletRequest request;

	private HttpServletResponse response;

	private int num;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	private String sure;

	public void setPageContext(PageContext pc) {
		super.pageContext = pc;
		session = pc.getSession();
		request = (HttpServletRequest) pc.getRequest();
		response = (HttpServletResponse) pc.getResponse();
	}

	public void doInitBody() throws JspException {

	}

	public int doStartTag() throws JspException {

		String listname = "selectedlist";
		ArrayList selectedlist = new ArrayList();
		String flagflag = request.getParameter("flagflag");
		String fanxuanflag = request.getParameter("fanxuanflag");
		// When flagflag is "0" or "1" or fanxuanflag is "1", the list already in the request is
		// kept; otherwise it is rebuilt from the selectedids parameter.
		if ((flagflag != null && (flagflag.equals("0") || flagflag.equals("1")))
				|| (fanxuanflag != null && fanxuanflag.equals("1"))) {
			selectedlist = (ArrayList) request.getAttribute(listname);
		} else {
			String selectedids = request.getParameter("selectedids");
			String[] selected_ids = null;
			if (selectedids != null && !selectedids.trim().equals("")) {
				// Split on semicolons; "3;7;" yields ["3", "7"] because trailing empty strings are
				// dropped.
				selected_ids = selectedids.split(";");
			}
			for (int i = 0; selected_ids != null && i < selected_ids.length; i++) {
				selectedlist.add(selected_ids[i]);
			}
		}
		request.setAttribute(listname, selectedlist);

		PageBean pageCtl = (PageBean) request.getAttribute("pageCtl");

		String formname = (String) request.getAttribute("formname");

		String controlname = (String) request.getAttribute("controlname");

		String canfenyesubmit = (String) request
				.getAttribute("canfenyesubmit");

		String pagename = (String) request.getAttribute("pagename");

		String doQuery = request.getParameter("doQuery");

		// Paging submits count as disabled when the attribute is absent, "false" in any case and
		// padding, or exactly "null" after trimming; the selection list is then replaced by an
		// empty one.
		if (canfenyesubmit == null
				|| canfenyesubmit.toLowerCase().trim().equals("false")
				|| canfenyesubmit.trim().equals("null")) {
			ArrayList list = new ArrayList();
			request.setAttribute(listname, list);
		} else {
			if (doQuery != null && doQuery.trim().toLowerCase().equals("true")) {
				PageBean.Adjust(request, response, false);
			}

			String perPageChange = request.getParameter("perPageChange");
			if (perPageChange != null
					&& perPageChange.toLowerCase().trim().equals("true")) {
				PageBean.Adjust(request, response, false);
			}
		}

		String assure = (String) request.getAttribute("assure");
		// equals needs exactly "true" with no padding, so " true" passes the trim test but still
		// skips storing the SQL.
		if (assure != null && !assure.trim().equals("")
				&& assure.equals("true")) {
			session.setAttribute("page_sql", pageCtl.sql);
		}
		// pageCtl must be present here; the start number read next becomes the number published
		// for the first row.
		rowset = pageCtl.getRsResult();
		num = pageCtl.getStartNo();
		if (rowset == null)
			return SKIP_BODY;
		return continueNext();
	}

	public int doAfterBody() throws JspException {
		return continueNext();
	}

	public int doEndTag() throws JspException {
		try {
			if (bodyContent != null) {
				JspWriter jw = bodyContent.getEnclosingWriter();
				bodyContent.writeOut(jw);
				bodyContent.clearBody();
			}
		} catch (Exception ex) {

		}
		return EVAL_PAGE;
	}

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Each call moves the cursor one row; with start number 11 and three rows it publishes 11, 12,
	 * 13, and the fourth call returns SKIP_BODY to end the loop. An exception from next() also
	 * ends the loop.
	 */
	protected int continueNext() {
		try {
			if (rowset != null && rowset.next()) {
				// set the current row and its number in page context for access

				pageContext.setAttribute(id, new Integer(num));
				pageContext.setAttribute(name, rowset);

				// update the loop counter
				num++;
				return EVAL_BODY_TAG;
			} else
				return SKIP_BODY;
		} catch (Exception e) {
			e.printStackTrace();
			return SKIP_BODY;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBodyContent(BodyContent bodyContent) {
		this.bodyContent = bodyContent;
	}

	public String getSure() {
		return sure;
	}

	public void setSure(String sure) {
		this.sure = sure;
	}
}
