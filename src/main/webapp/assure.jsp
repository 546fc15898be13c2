<%@ page contentType="text/html; charset=UTF-8" import="com.galmevik.page.test.User" %>
<%@ taglib prefix="scj" uri="/WEB-INF/scj.tld" %>
<%-- Lists User.query's rows through iterateAssure, which keeps the page's SQL in the session. --%>
<%
	int curpage = 1;
	try { curpage = Integer.parseInt(request.getParameter("page")); } catch (Exception e) { }
	request.setAttribute("pageCtl", User.query(request.getParameter("name"), curpage, 5));
	request.setAttribute("assure", "true");
%>
<html>
<head><title>iterateAssure example</title></head>
<body>
<h2>Table test through iterateAssure</h2>
<table border="1">
  <tr><th>No.</th><th>ID</th><th>Name</th></tr>
  <scj:iterateAssure id="num" name="row">
  <tr><td>${num}</td><td>${row.getString('id')}</td><td>${row.getString('name')}</td></tr>
  </scj:iterateAssure>
</table>
<p>Query kept in the session: ${sessionScope.page_sql}</p>
<p><a href="index.jsp">Back</a></p>
</body>
</html>
