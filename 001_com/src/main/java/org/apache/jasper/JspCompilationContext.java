/*
 * Builds on CompilationContext to name the servlet class generated for a JSP after the JSP file's
 * last path segment, and exposes a content type field for callers.
 */
package org.apache.jasper;

import com.elbelio.software.web.jasper.CompilationContext;

import java.net.URLClassLoader;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.jasper.compiler.JspUtil;
import org.apache.jasper.servlet.JspServlet;

public class JspCompilationContext extends CompilationContext {
	protected String contentType;

	public JspCompilationContext(URLClassLoader jspLoader, String classpath,
			ServletContext context, String jspUri, Options options,
			HttpServletRequest req, HttpServletResponse res,
			JspServlet jspServlet) {
		super(jspLoader, classpath, context, jspUri, options, req, res,
				jspServlet);
	}

    /*
     * @return the servlet class name for the JSP.
     */
    @Override
    public String getServletClassName() {

        // lastIndexOf gives -1 when there is no slash, so adding one starts at 0 and keeps the
        // whole name; for "/a/b.jsp" it gives 3, leaving "b.jsp".
        int iSep = jspFile.lastIndexOf('/') + 1;
        // The name is recomputed on every call and stored in the inherited field before it is
        // returned.
        servletClassName = JspUtil.makeJavaIdentifier(jspFile.substring(iSep));

        return servletClassName;
    }

	public String getContentType() {
		return contentType;
	}
}
