/*
 * JSP body tag that emits its body once per row of the RowSet taken from the PageBean in request
 * attribute "pageCtl". doStartTag refreshes the "selectedlist" request attribute and may call
 * PageBean.Adjust for new queries or page-size changes. It then takes the row set and start
 * number. continueNext, shared by doStartTag and doAfterBody, steps the cursor and exposes the row
 * number under id and the row set under name, and doEndTag copies the buffered body to the
 * enclosing writer.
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

public class IterateTag extends BodyTagSupport {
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
	private String useexternlist;
	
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
		// The existing request list survives only when flagflag is "0" or "1" or fanxuanflag is
		// "1"; any other request rebuilds it from selectedids.
		if ((flagflag != null && (flagflag.equals("0") || flagflag.equals("1")))
				|| (fanxuanflag != null && fanxuanflag.equals("1"))) {
			selectedlist = (ArrayList) request.getAttribute(listname);
		} else {
			String selectedids = request.getParameter("selectedids");
			String[] selected_ids = null;
			if (selectedids != null && !selectedids.trim().equals("")) {
				// For example "12;15" gives two ids, while an empty or blank parameter leaves the
				// list empty.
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

		// " False " or an absent attribute disables paging submits and empties the selection list;
		// "null" is compared case-sensitively after trimming.
		if (canfenyesubmit == null
				|| canfenyesubmit.toLowerCase().trim().equals("false")
				|| canfenyesubmit.trim().equals("null")) {
			ArrayList list = new ArrayList();
			request.setAttribute(listname, list);
		} else {
			// Both checks can fire, so Adjust may run twice in one request; both run before the
			// row set is read below.
			if (doQuery != null && doQuery.trim().toLowerCase().equals("true")) {
				PageBean.Adjust(request, response, false);
			}

			String perPageChange = request.getParameter("perPageChange");
			if (perPageChange != null
					&& perPageChange.toLowerCase().trim().equals("true")) {
				PageBean.Adjust(request, response, false);
			}
		}

		// pageCtl must be set by earlier code; a null row set skips the body without setting id or
		// name.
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
	 * Returns EVAL_BODY_TAG while rows remain: with start number 1 and two rows, the body sees 1
	 * then 2 under id, and a third call returns SKIP_BODY.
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

	public String getUseexternlist() {
		return useexternlist;
	}

	public void setUseexternlist(String useexternlist) {
		this.useexternlist = useexternlist;
	}
}
