/*
 * Wrapper for a file that is watched but not compiled. updateLastModified reads the resource's
 * modification time through a URL connection into jspLastModified, and the inherited check
 * compares against that value.
 */
package com.elbelio.software.web.jasper.servlet;

import java.net.URL;
import java.net.URLConnection;

import org.apache.jasper.servlet.JspServlet;

public class StaticFileWrapper extends JspContentWrapper {

	public StaticFileWrapper(JspServlet jspServlet, String jspUri) {
		super(jspServlet, jspUri);
	}

	public void updateLastModified(){
        URL jspUrl = null;
		try{
			jspUrl = jspServlet.context.getResource( jspUri );
		    // A missing resource leaves the stored time unchanged, and any failure is only logged.
		    if ( jspUrl != null ){
				URLConnection con = jspUrl.openConnection();
				this.jspLastModified = con.getLastModified();
				if (con.getDoInput()) {
				    con.getInputStream().close();
				}
		    }
		}catch( Throwable e){
			hlog.log(1L,"KDJE19235-E",e);
        }
	}
	
}
