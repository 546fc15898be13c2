/*
 * Tracks paging state and the current page's rows for a query, and gives subclasses helpers that
 * run count and data queries through DataBase. Results become a flat list (column count, column
 * names, then values row by row) and a CachedRowSetImpl. getPageBean creates the subclass named by
 * the handleClass property, sets rows per page and calls its listData; callers then read getResult
 * or getRsResult. The static getSubmitIds and Adjust methods, with selectAll, removeAll and
 * reverse, keep the selected key values in the request attribute "selectedlist" across page
 * submits. selectAll, reverse and isResultColumn wrap the sql field in a subquery, so it must hold
 * the page's query first.
 */
package com.galmevik.page;

import com.galmevik.log.Log;
import com.galmevik.page.database.DataBase;
import com.galmevik.util.Resource;
import com.sun.rowset.CachedRowSetImpl;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.function.IntFunction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.RowSet;

//分页处理的抽象类，可通过实现这个抽象类，定义针对不同数据库管理系统的分页显示
public abstract class PageBean{
	
     /**
      * Not read by getStartNo, which computes the value from curPage and rowsPerPage instead.
      */
     public int startNo;//开始编号
     public int curPage;//当前页编号
     public int maxPage;//最大页编号
     public int maxRowCount;//总记录数
     /**
      * countMaxPage divides by this value, so it must be nonzero before that call.
      */
     public int rowsPerPage = 15;//每页中的行数
	 
	 //分页查询所得到的结果，类型为ArrayList, 内部包括目前页所有的数据记录
	 //ArrayList.get(0) 为记录的字段个数(类型为int)， 
	 //ArrayList.get(i=1,...,字段个数) 为各字段列名(类型为String, i=0则存放序号)
	 //ArrayList.get(i>字段个数) 存放对应各字段字符串，按行、列的次序排列,记录值存放在从 ALLlist.get(i) 开头的字符串数组中, 序号值0,1,...。
     public ArrayList data = null;
	 //分页结果的CachedRowSetImpl
	 public CachedRowSetImpl crs = null;
     
     public static Log log = Log.getLog(PageBean.class);
	 public String sql = "";

     /**
      * Ceiling division: 31 rows at 15 per page leaves remainder 1, giving 3 pages; 30 rows gives
      * 2; 0 rows gives 0.
      */
     protected void countMaxPage()	  
      {	
       if(maxRowCount%rowsPerPage==0)
         maxPage=maxRowCount/rowsPerPage;
       else
         maxPage=maxRowCount/rowsPerPage+1;
       }

     public void setRowsPerPage(int rowsPerPage) {
      this.rowsPerPage = rowsPerPage;
     }

      /**
       * One-based number of the page's first row, e.g. curPage 3 with 15 rows per page gives 31.
       */
      public int getStartNo(){
        return (curPage-1)*rowsPerPage+1;
      }
     
	  //根据sql语句, 查询出可用记录数 
      protected int getAvailableCount(String sql)
      {
		int ret = 0;
		// Wrapping the query as derived table c lets any select be counted; the loop keeps the
		// last row's value, and 0 is returned if the query fails or yields no row, since errors
		// are only printed.
		sql = new StringBuffer(255)
		  .append("select count(*) from (").append(sql)
		  .append(")c").toString();
		DataBase db=null;
		try{
			db  = new DataBase();
			db.connectDb();
			ResultSet rs = db.queryAll(sql);
			while(rs.next()){
				ret = rs.getInt(1);
			}
		}catch(Exception e){
				e.printStackTrace();
		}finally{
			if(db!=null){
				try{
					db.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return ret;
	 }
      
	//从结果集rs, 转换成ALLList列表.  第一个为记录的列数(类型为int), 第二到n个为各列列名(类型String)
	//其后为按行、列排列的记录值
	protected ArrayList resultSetToList(ResultSet rs)
	{
         ArrayList list = new ArrayList();
		try{
			ResultSetMetaData rsmd = rs.getMetaData();
			int m = rsmd.getColumnCount();
			// The leading Integer tells readers the row stride: 2 columns and 3 rows give 1 + 2 +
			// 6 = 9 entries.
			list.add(new Integer(m));
			
			for(int i=1; i<=m; i++){
				// Names are upper-cased, so readers must look them up in upper case.
				list.add(rsmd.getColumnName(i).toUpperCase());
			}	
			
			
			while(rs.next()){	
				for(int i=1; i<=m; i++){
					// Every value is read as a String; SQL NULL becomes a null entry.
					list.add(rs.getString(i));
				}
			}
			
		}catch(Exception e){
				// On a failure the list built so far is returned, possibly without all rows.
				e.printStackTrace();
		} 
		
		return list; 	
	}
   
   //同上，但在列名前加入"NUM"列，每行记录前存放序号
   //begin 起始序号，只转换从第begin行开始的记录
   protected ArrayList resultSetToList(ResultSet rs, int begin)
   {
	   ArrayList list = new ArrayList();
	   
	   try{
			ResultSetMetaData rsmd = rs.getMetaData();
			int m = rsmd.getColumnCount();
			// The count includes the extra NUM column added first.
			list.add(new Integer(m+1));
			list.add("NUM");		
			for(int i=1; i<=m; i++){
				list.add(rsmd.getColumnName(i).toUpperCase());
			}	
			
			// n counts cursor rows from 1 and skips those before begin; start numbers the kept
			// rows, so begin 16 yields rows numbered "16", "17" and so on.
			int n=1; 
			int start=begin;
			while(rs.next()){
				if(n >= begin)
				{
					// The sequence number is stored as a String like the other values.
					list.add(String.valueOf(start));
					for(int i=1; i<=m; i++){
						list.add(rs.getString(i));
					}
					start++;
				}
				n++;
			}
		}catch(Exception e){
				e.printStackTrace();
		}
		
	  return list;
   }

	protected ArrayList resultSetToRowSet(ResultSet rs)
	{
		 ArrayList list = new ArrayList();		 
		try{
			// The rows are kept in the crs field; the returned list is new and empty.
			crs = new CachedRowSetImpl();
			crs.populate(rs);
			
		}catch(Exception e){
				e.printStackTrace();
		}
		
		 return list;
	}

	protected ArrayList resultSetToRowSet(ResultSet rs, int begin)
	{
		 ArrayList list = new ArrayList();		 
		try{
			crs = new CachedRowSetImpl();
			// CachedRowSet.populate with a start row copies rows from that one-based position
			// onward.
			crs.populate(rs, begin);			
		}catch(Exception e){
				e.printStackTrace();
		}		
		 return list;
	}


	////返回分页后的本页数据 ， 是一个维ArrayList, 按列名、 行值的次序排列 
    public ArrayList getResult(){
		return data;
	}
	
	//返回rowset 的分页数据 。   
	//jsp 中可以使用标签对其进行操作 
	public RowSet getRsResult(){
		try{
			// Rewinding lets every caller iterate from the first row; null is returned if no query
			// has filled crs.
			if(crs != null)
				crs.beforeFirst();					
		}catch(SQLException e){
			e.printStackTrace();
		}
		return crs;
	}
    
	//分页方法，返回值为一个 PageBean对象, 从 PageBean对象中调用getResult()方法即得到 ALLList；由子类覆盖
    public PageBean listData(String sql, String page) {
		// Returns null here, so getPageBean yields null unless the loaded subclass overrides this.
		return null;
	}

     //子类listData的分页实现: 按page定出当前页, 用topSql给出的取前N行语句取出本页数据;
     //每页行数不大于0时查询出所有的记录
     protected PageBean listPage(String sql, String page, IntFunction<String> topSql)
	  {
		this.sql = sql;
		if(rowsPerPage <= 0)
			return listData(sql);
		maxRowCount = getAvailableCount(sql);
		countMaxPage();
		try{
			curPage = Integer.parseInt(page.trim());
		}catch(Exception e){
			curPage = 1;
		}
		if(curPage > maxPage)
			curPage = maxPage;
		if(curPage < 1)
			curPage = 1;
		DataBase db = null;
		try{
			db  = new DataBase();
			db.connectDb();
			ResultSet rs = db.queryAlls(topSql.apply(curPage*rowsPerPage));
			data = resultSetToList(rs, getStartNo());
			rs.beforeFirst();
			resultSetToRowSet(rs, getStartNo());
		} catch(Exception e){
				e.printStackTrace();
		} finally {
			if(db!=null){
				try{
					db.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return this;
	  }

     //查询出所有的记录， 不作分页的查询，相当于每页显示所有的结果集
     protected PageBean listData(String sql) 
	  {
		DataBase db = null;
  		try{
  			// The whole result is treated as one page.
  			maxPage = 1;
			curPage = 1;
			// The count runs on its own connection before the data query.
			maxRowCount = getAvailableCount(sql);
			// Setting rows per page to the total keeps getStartNo at 1 for the single page.
			rowsPerPage = maxRowCount;
			db  = new DataBase();
			db.connectDb();	
					
			sql = new StringBuffer(255)
			  .append("select c.* from (").append(sql)
			  .append(")c").toString();
			
			ResultSet rs = db.queryAlls(sql);
			// This local shadows the startNo field; numbering starts at 1.
			int startNo = 1;
			data = resultSetToList(rs, startNo);
			// JDBC beforeFirst needs a cursor that can be rewound; it lets resultSetToRowSet read
			// the same rows again, so data and crs both hold the full result.
			rs.beforeFirst();
			
			resultSetToRowSet(rs);
			
		} catch(Exception e){
				e.printStackTrace();
		} finally {
			if(db!=null){
				try{
					db.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return this;
    }

    /**
     * Selects every row: gathers the key column of each row of the page query into the request
     * attribute. Returns false if the key name is blank or its type is missing.
     */
    public boolean selectAll(HttpServletRequest request, HttpServletResponse response) {
    		request.getSession();
    		String keyforpage = request.getParameter("keyforpage");//主页主键字段名称
    		String keytype = request.getParameter("keyforpagetype");//主页主键字段类型
    		if(keyforpage==null||keyforpage.trim().equals("")){
    			//主键字段名称为空
    			return false;
    		}
    		if((keytype==null)||(keyforpage==null)){
    			//主键字段类型和名称不能为空
    			return false;
    		}
    		String listname = "selectedlist";
    		ArrayList list = new ArrayList();//选中的列表
    		//由主页的sql语句确定需被选中的sql语句
    		String sql = new StringBuffer(this.sql.length()+30)
    		  .append("select * from (")
			  .append(this.sql)
			  .append(")s ")
			  .toString();
    		DataBase db = null;
			ResultSet rs=null;
			try{
				db = new DataBase();
				db.connectDb();
				rs = db.queryAll(sql);		
				while(rs.next()){
					// If the key column is absent getString throws, which is caught and returns
					// false without setting the attribute.
					String id = rs.getString(keyforpage);
					list.add(id);
				}
    			//将选择过的主键名称保存
    			request.setAttribute(listname,list);
    		}catch(Exception e){
    			//获取数据库关键字主界面选择的主键号错误
    			e.printStackTrace();
    			return false;
    		}finally{
    			try{
    				if(db!=null){
        				db.close();
        			}
    				
    			}catch(Exception e){
    				e.printStackTrace();
    				// A return in finally replaces the try block's outcome, so a close failure
    				// yields false even after the list was stored.
    				return false;
    			}
    		}
    		return true;
    }
    
    /**
     * Clears the selection by storing an empty list under the same attribute.
     */
    public boolean removeAll(HttpServletRequest request, HttpServletResponse response) {
		request.getSession();
		String listname = "selectedlist";
		ArrayList list = new ArrayList();//选中的列表
		request.setAttribute(listname,list);
		return true;
    }
    
    public static String[] getSubmitIds(HttpServletRequest request, HttpServletResponse response,boolean checkSystemuser){
    	// Delegates to the two-argument form.
    	return getSubmitIds(request, response);
    }
    
    public static String[] getSubmitIds(HttpServletRequest request, HttpServletResponse response){
    	//首先从页面隐藏域中得到需要获取的值，包含当前页选中的主键和当前页所有的主键值
    	String selectedids = request.getParameter("selectedids");
    	String selected_ids[] = null;
    	// The hidden field holds keys separated by semicolons, e.g. "3;7;9" becomes three entries;
    	// a blank value gives an empty list.
    	if((selectedids!=null)&&(!selectedids.trim().equals(""))){
    			selected_ids = selectedids.split(";");
    	}
    	ArrayList selectedlist = new ArrayList();
        for(int i=0;(selected_ids!=null)&&(i<selected_ids.length);i++){
        	selectedlist.add(selected_ids[i]);
        }
        request.setAttribute("selectedlist",selectedlist);
        
        return Adjust(request, response);

    }
    
    /**
     * Merges this page's checkbox state into "selectedlist" and returns it as an array, or null
     * when keyforpage or controlname is blank.
     */
    public static String[] Adjust(HttpServletRequest request, HttpServletResponse response, boolean sessiondel){
    	String page_for_keyforpage = request.getParameter("keyforpage");//该sql语句的主键字符串值
    	//checkbox映射操作checkbox的名称
    	String page_for_controlname = request.getParameter("controlname");
    	// page_for_ids carries every key shown on the page; actual_ids carries only the checked
    	// ones.
    	String page_ids[] = request.getParameterValues("page_for_ids");
    	String actual_ids[] = null;
    	
    	if(page_for_controlname!=null){
    		actual_ids = request.getParameterValues(page_for_controlname);
    	}
    	String listname = "selectedlist";
    	// The attribute must already be set, as getSubmitIds does before calling this.
    	ArrayList selectedlist = (ArrayList)request.getAttribute(listname);
    	//需从分屏提交的页面中获得是否分屏提交的信息，如果是通过分屏控制组件提交的，那么页面中
    	//"canfenyesubmit"这个参数必须由value="true"
    	String canfenyesubmit = request.getParameter("canfenyesubmit");
    	if((page_for_keyforpage==null)||(page_for_keyforpage.trim().equals(""))||(page_for_controlname==null)||(page_for_controlname.trim().equals("")))
    		return null;
    	
        // Paged submit keeps selections from other pages: with [1,2,5] selected, keys 1,2,3 shown
        // and 2,3 checked, 3 is added and 1 removed, giving [2,5,3]; otherwise the list is
        // replaced by the checked keys.
        if((canfenyesubmit!=null)&&(canfenyesubmit.toLowerCase().trim().equals("true"))){
        	ArrayList actual_ids_list = new ArrayList();
        	//操作该页后，需要对selectedlist中数据做处理
        	//1. 先将操作完该页面被选中的值，放入selectedlist中
        	for(int i=0;(actual_ids!=null)&&(i<actual_ids.length);i++){
				String id = actual_ids[i];
				// The contains check keeps each key once.
				if(!selectedlist.contains(id))
					selectedlist.add(id);
				actual_ids_list.add(id);
			}
			//2. 将该页，未被操作的项从selectedlist中剔除
			for(int i=0;(page_ids!=null)&&(i<page_ids.length);i++){
				String id = page_ids[i];
				if((selectedlist.contains(id))&&(!actual_ids_list.contains(id)))
					selectedlist.remove(selectedlist.indexOf(id));
			}
        }else{
        	//让selectedlist与actual_ids同步
        	//削去所有的项
        	selectedlist.clear();
        	for(int i=0;(actual_ids!=null)&&(i<actual_ids.length);i++){
        		selectedlist.add(actual_ids[i]);
        	}
        	
        }
        String[] result = null;
        if(selectedlist!=null){
        	// The array keeps the list's order.
        	result = new String[selectedlist.size()];
        	for(int i=0;(selectedlist!=null)&&(i<selectedlist.size());i++){
        		result[i] = (String)selectedlist.get(i);
        	}
        }
    	request.setAttribute(listname,selectedlist);
    	return result;
    }
    
    public static String[] Adjust(HttpServletRequest request, HttpServletResponse response){
    	return Adjust(request, response,true);
    }
    
    /**
     * Inverts the selection: reruns the page query excluding the selected keys and stores the
     * remaining keys as the new selection. For keys a and b of type String it appends " and
     * ID!='a' and ID!='b'".
     */
    public boolean reverse(HttpServletRequest request, HttpServletResponse response) {
    		request.getSession();
    		//界面已选择过的列号
    		String keyforpage = request.getParameter("keyforpage");//主页主键字段名称
    		String keytype = request.getParameter("keyforpagetype");//主页主键字段类型
    		if(keyforpage==null||keyforpage.trim().equals("")){
    			//主键字段名称为空
    			return false;
    		}
    		if((keytype==null)||(keyforpage==null)){
    			//主键字段类型和名称不能为空
    			return false;
    		}
    		//判断是否已经存在关于该页面的above中所选择过的选项存在
    		String listname = "selectedlist";
    		ArrayList list = (ArrayList)request.getAttribute(listname);//选中的列表
    		if(list==null)
    			list = new ArrayList();
    		//主键字段名称必须是主页sql语句结果中的列
    		if(!list.isEmpty() && !isResultColumn(keyforpage)){
    			return false;
    		}
    		//由主页主键名称，主键类型以及主页的sql语句重新确定需被选中的sql语句
    		String sql = new StringBuffer(this.sql.length()+30)
    		  .append("select * from (")
			  .append(this.sql)
			  .append(")s where 1=1")
			  .toString();
    		for(int i=0;i<list.size();i++){
    			String id = (String)list.get(i);
    			// The type matches without regard to case, so "string" or "INT" are accepted.
    			if("String".toUpperCase().equals(keytype.toUpperCase())){
    				sql = new StringBuffer(sql.length()+40)
    				  .append(sql)
					  .append(" and ")
					  .append(keyforpage)
					  .append("!='")
					  .append(id == null ? null : id.replace("'", "''"))
					  .append("'")
					  .toString();			
    			}else if("int".toUpperCase().equals(keytype.toUpperCase())){
    				//只接受整数形式的主键值
    				if(id != null && !id.matches("-?\\d+")){
    					return false;
    				}
    				sql = new StringBuffer(sql.length()+40)
    				  .append(sql)
					  .append(" and ")
					  .append(keyforpage)
					  .append("!=")
					  .append(id)
					  .toString();			
    			}else{
    				//主键字段类型不是String和int类型
    				return false;
    			}
    		}
    		DataBase db = null;
			ResultSet rs=null;
			try{
				// The same list object is cleared and refilled with the inverted keys.
				list.clear();
				db = new DataBase();
				db.connectDb();
				rs = db.queryAll(sql);		
				while(rs.next()){
					String id = rs.getString(keyforpage);
					list.add(id);
				}
    			//将选择过的主键名称保存
    			request.setAttribute(listname,list);
    		}catch(Exception e){
    			//获取数据库关键字主界面选择的主键号错误
    			e.printStackTrace();
    			return false;
    		}finally{
    			try{
    				if(db!=null){
        				db.close();
        			}
    			}catch(Exception e){
    				e.printStackTrace();
    				return false;
    			}
    		}
    		return true;
    }
	
	/**
	 * Runs the page query with where 1=0 to get column metadata without rows, matching name or
	 * label without regard to case; any error gives false.
	 */
	private boolean isResultColumn(String column){
		DataBase db = null;
		try{
			db = new DataBase();
			db.connectDb();
			ResultSet rs = db.queryAll(new StringBuffer(this.sql.length()+40)
			  .append("select * from (").append(this.sql)
			  .append(")s where 1=0").toString());
			ResultSetMetaData rsmd = rs.getMetaData();
			for(int i=1; i<=rsmd.getColumnCount(); i++){
				if(column.equalsIgnoreCase(rsmd.getColumnName(i))
						|| column.equalsIgnoreCase(rsmd.getColumnLabel(i)))
					return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null){
				try{
					db.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	public static PageBean getPageBean(String sql, int pagenumber, int perpage){
		PageBean bean = null;
		try{
			log.debug("enter getPageBean");
			// This instance is replaced by the handleClass one; if the property is missing,
			// Class.forName(null) throws and null is returned.
			bean = new MsSqlPageBean();
			String pageClass = Resource.getProperty("handleClass");
			if(pageClass != null) {
				pageClass = pageClass.trim();
			}
			log.debug(new StringBuffer("pageClass=").append(pageClass).toString());
			bean = (PageBean)Class.forName(pageClass).newInstance();
			log.debug(new StringBuffer("bean=").append(bean).toString());
			
			// Set before listData so the subclass pages with the requested size.
			bean.setRowsPerPage(perpage);
			log.debug(new StringBuffer("perpage=").append(perpage).toString());
			bean = bean.listData(sql, Integer.toString(pagenumber));
			log.debug("after bean.listData");
		}catch(Exception e){
			e.printStackTrace();
			// Any failure in loading, creating or querying gives null.
			bean = null;
		}
		return bean;
	}



}
