<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,com.galmevik.page.PageBean,com.galmevik.page.test.User" %>
<%@ taglib prefix="scj" uri="/WEB-INF/scj.tld" %>
<%-- Example page: table test paged through User.query, with checked rows kept across pages. --%>
<%
	request.setCharacterEncoding("UTF-8");
	String name = request.getParameter("name") == null ? "" : request.getParameter("name");
	int curpage = 1, perpage = 5;
	try { curpage = Integer.parseInt(request.getParameter("page")); } catch (Exception e) { }
	try { perpage = Integer.parseInt(request.getParameter("perpage")); } catch (Exception e) { }
	PageBean pageCtl = User.query(name, curpage, perpage);
	request.setAttribute("pageCtl", pageCtl);
	request.setAttribute("formname", "pageForm");
	request.setAttribute("controlname", "ids");
	request.setAttribute("canfenyesubmit", "true");
	request.setAttribute("pagename", "index.jsp");
	if ("1".equals(request.getParameter("flagflag"))) {
		pageCtl.selectAll(request, response);
	} else if ("0".equals(request.getParameter("flagflag"))) {
		pageCtl.removeAll(request, response);
	} else if ("1".equals(request.getParameter("fanxuanflag"))) {
		PageBean.getSubmitIds(request, response);
		pageCtl.reverse(request, response);
	}
%>
<html>
<head><title>Paging example</title></head>
<body>
<h2>Table test</h2>
<form name="pageForm" method="post" action="index.jsp" onsubmit="this.doQuery.value='true'">
  Name <input name="name" value="<%= name.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;") %>">
  Rows per page <input name="perpage" size="3" value="<%= perpage %>">
  <input type="submit" value="Search" onclick="this.form.page.value=1">
  <input type="hidden" name="page" value="<%= pageCtl.curPage %>">
  <input type="hidden" name="keyforpage" value="id">
  <input type="hidden" name="keyforpagetype" value="int">
  <input type="hidden" name="controlname" value="ids">
  <input type="hidden" name="canfenyesubmit" value="true">
  <input type="hidden" name="doQuery" value="">
  <input type="hidden" name="flagflag" value="">
  <input type="hidden" name="fanxuanflag" value="">
  <table border="1">
    <tr><th>No.</th><th>ID</th><th>Name</th><th>Selected</th></tr>
    <scj:iterate id="num" name="row">
    <tr>
      <td>${num}</td><td>${row.getString('id')}</td><td>${row.getString('name')}</td>
      <td><input type="checkbox" name="ids" value="${row.getString('id')}" ${selectedlist.contains(row.getString('id')) ? 'checked' : ''}>
        <input type="hidden" name="page_for_ids" value="${row.getString('id')}"></td>
    </tr>
    </scj:iterate>
  </table>
<%	List selectedlist = (List) request.getAttribute("selectedlist"); %>
  <input type="hidden" name="selectedids" value="<%= selectedlist == null ? "" : String.join(";", selectedlist) %>">
  <p>Page <%= pageCtl.curPage %> of <%= pageCtl.maxPage %>, <%= pageCtl.maxRowCount %> rows;
    selected: <%= selectedlist == null ? "" : String.join(", ", selectedlist) %></p>
  <input type="button" value="First" onclick="go(1)">
  <input type="button" value="Previous" onclick="go(<%= pageCtl.curPage - 1 %>)">
  <input type="button" value="Next" onclick="go(<%= pageCtl.curPage + 1 %>)">
  <input type="button" value="Last" onclick="go(<%= pageCtl.maxPage %>)">
  <input type="button" value="Select all" onclick="mark('flagflag', '1')">
  <input type="button" value="Clear all" onclick="mark('flagflag', '0')">
  <input type="button" value="Reverse" onclick="mark('fanxuanflag', '1')">
  <p>Note</p>
  <scj:countText name="memo" rows="4" cols="40" chars="100"/>
</form>
<p><a href="assure.jsp">The same rows through iterateAssure</a></p>
<script>
function go(page) { var f = document.pageForm; f.page.value = page; f.doQuery.value = 'true'; f.submit(); }
function mark(field, value) { var f = document.pageForm; f[field].value = value; f.submit(); }
</script>
</body>
</html>
