/*
 * A JSP body tag that writes a textarea together with a live character counter. Attributes set
 * through the setters are turned into optional HTML attributes. Any body text becomes the
 * textarea's initial content. An inline countChar script then updates a "Content_Num" span on
 * focus and key-up, and it cuts the text back to the chars limit with an alert. The container
 * calls doStartTag, then setBodyContent, then doEndTag, which produces all of the output.
 */
package com.galmevik.tag;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/*
 *
 *<scj:countText
 *  	classes="" chars="" 
 *
 *所有的属性就是textarea的，只添加了  chars  属性，表示最多可输入多少字符
 *
 *
 */
public class CountText extends BodyTagSupport {

	/**
	 * This private field hides the id field inherited from TagSupport, so the overridden getId and
	 * setId read and write only this copy.
	 */
	private String id;

	private HttpServletRequest request;

	private HttpServletResponse response;

	private HttpSession session;
	

	private String name;
	private String classes; //		class
	private String disabled; // 		disabled
	private String cols; // 		cols
	private String maxlength; //		maxlength
	private String rows; //		rows
	private String title;
	private String style;
	private String readonly;
	/**
	 * The limit is inserted verbatim into both the label and the generated script (the comparison
	 * and the substr call), so it must be a valid JavaScript number.
	 */
	private String chars;
	

	@Override
	public int doStartTag() throws JspException {
		// Asking for a buffered body makes the container capture the tag body into a BodyContent,
		// which doEndTag writes back out between the textarea tags.
		return(EVAL_BODY_BUFFERED);
	}

	@Override
	public void setBodyContent(BodyContent bodyContent) {
		this.bodyContent = bodyContent;
	}

	/**
	 * Writes everything in one pass, in this order: the label, the counter span, the textarea open
	 * tag with its handlers, the body, the closing tag, and the script.
	 */
	public int doEndTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			
			// Each optional attribute follows one pattern: null gives an empty string, otherwise a
			// leading-space fragment such as " style='width:100px'". An empty but non-null value
			// still produces the attribute.
			String style_ = style == null ? "" : new StringBuffer().append(" style='").append(style).append("'").toString();
			String maxlength_ = maxlength == null ? "" : new StringBuffer().append(" maxlength='").append(maxlength).append("'").toString();
			String  readonly_ =  readonly == null ? "" : new StringBuffer().append(" readonly='").append(readonly).append("'").toString();

			
			String rows_ = rows == null ? "" : new StringBuffer().append(" rows='").append(rows).append("'").toString();
			String title_ = title == null ? "" : new StringBuffer().append(" title='").append(title).append("'").toString();
			String class_ = classes == null ? "" : new StringBuffer().append(" class='").append(classes).append("'").toString();
			String cols_ = cols == null ? "" : new StringBuffer().append(" cols='").append(cols).append("'").toString();
			String disabled_ = disabled == null ? "" : new StringBuffer().append(" disabled='").append(disabled).append("'").toString();
			String name_ = name == null ? "" : new StringBuffer().append(" name='").append(name).append("'").toString();
			String id_ = id == null ? "" : new StringBuffer().append(" id='").append(id).append("'").toString();
			// Without an id the textarea gets a fixed default id, because the script has to find
			// it with getElementById.
			if(id_.equals("")) {
				id_ = " id='_TextCountTag_id'";
			}
			// This is the bare id value passed to countChar, and it matches the id attribute
			// written into the textarea tag.
			String textareaId = id == null ? "_TextCountTag_id" : id;
			
			
			
			out.write(new StringBuffer().append("        *当前字数(最多").append(chars).append("个字符）\r\n").toString());
			// The counter span id is fixed as Content_Num, so every use of this tag writes the
			// same span id.
			out.write("\t\t\t\t\t  <font color=\"red\"><span id=\"Content_Num\"></span></font> <br />\r\n");
			// The open tag is left unclosed here, so the onFocus and onKeyUp attributes written
			// next still belong to it.
			out.write(new StringBuffer().append("\t\t\t\t\t  <textarea  ").append(style_).append(" ").append(maxlength_).append(" ").append(readonly_).append(" ").append(rows_).append(" ").append(title_).append(" ").append(class_).append(" ").append(cols_).append(" ").append(disabled_).append(" ").append(name_).append(" ").append(id_).append(" ").toString());
			out.write(new StringBuffer().append("\t\t\t\t\t  onFocus=\"countChar('").append(textareaId).append("','Content_Num');\"   \r\n").toString());
			out.write(new StringBuffer().append("\t\t\t\t\t    onKeyUp=\"countChar('").append(textareaId).append("','Content_Num');\"\r\n").toString());
			out.write("\t\t\t\t\t  >");

			// 输出body中间的文字，如果有的话哦
			if (bodyContent != null) {
				// The enclosing writer is the page's writer here, so the body text lands directly
				// after the ">" that was just written.
				bodyContent.writeOut(bodyContent.getEnclosingWriter());
			}

			out.write("</textarea>\r\n");
			
			
			out.write("\t\t\t\t\t  \r\n");
				
			// The countChar function is emitted once for each use of the tag. It reads the current
			// length and value of the textarea whose id it is given.
			out.write("\t\t\t\t\t  <script> \r\n");
			out.write("\t\t\t\t\t\tfunction countChar(textareaName,spanName)//显示文本区域字数函数   \r\n");
			out.write("\t\t\t\t\t\t{  \r\n");
			out.write("\t\t\t\t\t\t   var len=document.getElementById(textareaName).value.length ;\r\n");
			
			out.write("\t\t\t\t\t\t   var value=document.getElementById(textareaName).value;\r\n");
			
			
		 
			// Example with chars=200: typing a 205th character shows the alert and keeps only the
			// first 200 characters.
			out.write(new StringBuffer().append("\t\t\t\t\t\t   if(len>").append(chars).append(") {\r\n").toString());
			out.write(new StringBuffer().append("\t\t\t\t\t\t\t\talert(\"您输入的字数大于").append(chars).append("个字\");\r\n").toString());
			out.write(new StringBuffer().append("\t\t\t\t\t\t\t\tvalue=value.substr(0,").append(chars).append(");\r\n").toString());
			out.write("\t\t\t\t\t\t\t\tdocument.getElementById(textareaName).value=value;\r\n");
			out.write("\t\t\t\t\t\t   }\r\n");
			out.write("\t\t\t\t\t\t   \r\n");
			// len was read before any truncation, so the span shows the length that was typed.
			out.write("\t\t\t\t\t\t   document.getElementById(spanName).innerHTML=\"共\" +len +\"个字\" ;  \r\n");
			out.write("\t\t\t\t\t\t}  \r\n");
			out.write("\t\t  \r\n");
			out.write("\t\t\t\t\t  </script>\r\n");
		} catch (IOException e) {
			// Only the message of the IOException is kept, because it is wrapped in a
			// JspTagException for the container.
			throw new JspTagException(new StringBuffer().append("IO Error:").append(e.getMessage()).toString());
		}
		// EVAL_PAGE lets the rest of the JSP continue after the tag.
		return EVAL_PAGE;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	public HttpSession getSession() {
		return session;
	}

	public void setSession(HttpSession session) {
		this.session = session;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClasses() {
		return classes;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}

	public String getDisabled() {
		return disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	public String getCols() {
		return cols;
	}

	public void setCols(String cols) {
		this.cols = cols;
	}

	public String getMaxlength() {
		return maxlength;
	}

	public void setMaxlength(String maxlength) {
		this.maxlength = maxlength;
	}

	public String getRows() {
		return rows;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getReadonly() {
		return readonly;
	}

	public void setReadonly(String readonly) {
		this.readonly = readonly;
	}

	public String getChars() {
		return chars;
	}

	public void setChars(String chars) {
		this.chars = chars;
	}


}
