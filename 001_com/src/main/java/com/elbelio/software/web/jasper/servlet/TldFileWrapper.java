/*
 * Static-file wrapper for a tag library descriptor, whose map key is the URI prefixed with 't'.
 */
package com.elbelio.software.web.jasper.servlet;

import org.apache.jasper.servlet.JspServlet;

public class TldFileWrapper extends StaticFileWrapper{
	
	
	public TldFileWrapper(JspServlet jspServlet,  String uri) {
		super(jspServlet, uri);

		// マップ名の先頭に't'を付けて区別する。
		this.mapName='t'+uri;
	}

}
