/*
 * Static-file wrapper for an included file, whose map key is the URI prefixed with 'i'.
 */
package com.elbelio.software.web.jasper.servlet;

import org.apache.jasper.servlet.JspServlet;

public class IncludedFileWrapper extends StaticFileWrapper{
	
	
	public IncludedFileWrapper(JspServlet jspServlet,  String jspUri) {
		super( jspServlet, jspUri);

		// マップ名の先頭に'i'を付けて区別する。
		this.mapName = 'i'+ jspUri;
	}

}
