/*
 * Renders CountText into a mock response and checks the textarea and the character-counter script
 * it writes.
 */
package com.galmevik.tag;

import static org.junit.Assert.assertTrue;

import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;
import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

public class CountTextTest {

	@Test
	public void writesTextareaAndCounter() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The page writer's output goes into this response, so it can be read back as a string.
		MockPageContext pageContext = new MockPageContext(null, null, response);
		CountText tag = new CountText();
		tag.setPageContext(pageContext);
		tag.setName("memo");
		tag.setRows("4");
		tag.setClasses("note");
		tag.setChars("100");
		// Supplies the body text either way the tag asks for it: written straight to the page when
		// it includes its body, or handed over as body content otherwise.
		if (tag.doStartTag() == Tag.EVAL_BODY_INCLUDE)
			pageContext.getOut().write("draft");
		else
			tag.setBodyContent(new MockBodyContent("draft", response, pageContext.getOut()));
		tag.doEndTag();
		// Flushes the page writer so its output reaches the response before it is read.
		pageContext.getOut().flush();
		String html = response.getContentAsString();
		assertTrue(html, html.contains(">draft</textarea>"));
		assertTrue(html, html.contains("name='memo'"));
		assertTrue(html, html.contains("rows='4'"));
		assertTrue(html, html.contains("class='note'"));
		// No cols attribute is written when cols is not set.
		assertTrue(html, !html.contains("cols="));
		assertTrue(html, html.contains("id='_TextCountTag_id'"));
		assertTrue(html, html.contains("onKeyUp=\"countChar('_TextCountTag_id','Content_Num');\""));
		// The chars value 100 becomes the limit in the script, which trims longer text to 100
		// characters.
		assertTrue(html, html.contains("if(len>100)"));
		assertTrue(html, html.contains("value.substr(0,100)"));
	}
}
