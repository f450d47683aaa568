/*
 * Base record for a file that the JSP servlet watches for changes. It keeps the file's URI, the
 * key under which the servlet maps it, and the last recorded modification time, plus parent and
 * child wrapper lists that link files depending on each other. preCheckForModification compares
 * the recorded time with the resource's current time. Unless it is only checking, it unregisters a
 * vanished file, and it logs each changed or removed URI at most once per caller-supplied message
 * set.
 */
package com.elbelio.software.web.jasper.servlet;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.jasper.EmbededServletOptions;
import org.apache.jasper.servlet.JspServlet;

public class JspContentWrapper {

	protected static com.elbelio.software.was.logger.Logger hlog = 
		com.elbelio.software.was.logger.Logger.getLogger("WebJaper");

	//その他ファイル(jsp/tld/tag/jspf)には、親／子の概念が必要
	protected List parents = new ArrayList(10);
	/**
	 * Add and remove lock the list itself and ignore duplicates, but the getters return the live
	 * list.
	 */
	protected List children = new ArrayList(10);

    public String  jspUri = null;
	JspServlet jspServlet = null;

    // by _jsp.java: the time at which the JSP is last modified
    long jspLastModified = 0;
    //jspのファイルの修正年月日を保持するための変数
    protected long jspRealLastModified = -1;
    /**
     * Key under which the servlet registers this wrapper; subclasses prefix it to tell kinds of
     * file apart.
     */
    protected String mapName = null;
    
    protected boolean isRemoved = false;

	public JspContentWrapper(JspServlet jspServlet,  String jspUri) {
		super();
        this.jspServlet = jspServlet;
        this.jspUri = jspUri;
        this.mapName = jspUri;
	}

	public boolean preCheckForModification(boolean checkOnly
			, HashSet<String> outputMessageUri){
		// A recorded time of zero skips the check and reports no change.
		if ( this.jspLastModified == 0 ) return false;
		this.jspRealLastModified = -1;
		try {
			URL jspUrl = jspServlet.context.getResource( jspUri );
		    // A resource that can no longer be found counts as modified. Outside check-only mode
		    // it is also removed from the servlet's map and flagged as removed, and it is reported
		    // once per URI in outputMessageUri.
		    if ( jspUrl == null ){
		    	if ( !checkOnly ){
					this.jspServlet.removeJspServletWrapper(mapName);
					if ( !outputMessageUri.contains(jspUri) ){
						EmbededServletOptions options
								= (EmbededServletOptions)this.jspServlet.getOptions();
				        hlog.message(1L,
								"KDJE39053-I",new String[]{
								options.getWebAppContext().getJ2eeApplicationName()
								, options.getContextName()
								, this.jspServlet.context.getRealPath(jspUri) } );
		        		outputMessageUri.add(jspUri);
					}
			        //削除フラグ立てる
			        this.isRemoved = true;
		    	}
				return true;
		    }
			URLConnection con = jspUrl.openConnection();
			this.jspRealLastModified = con.getLastModified();
			if (con.getDoInput()) {
			    con.getInputStream().close();
			}
		} catch (Exception e) {
			// Any failure while reading the resource is logged and treated as a change.
			hlog.log(1L,"KDJE19236-E",e);
			return true;
		}
		
        if ( this.jspLastModified == this.jspRealLastModified ) return false;
		if ( !checkOnly ){
			if ( !outputMessageUri.contains(jspUri) ){
				EmbededServletOptions options
						= (EmbededServletOptions)this.jspServlet.getOptions();
		        hlog.message(1L,
						"KDJE39052-I",new String[]{
						options.getWebAppContext().getJ2eeApplicationName()
						, options.getContextName()
						, this.jspServlet.context.getRealPath(jspUri) } );
        		outputMessageUri.add(jspUri);
			}
		}
        return true;
	}
	
	public long getJspLastModified(){
		return jspLastModified;
	}

	public void addParentWrapper( JspContentWrapper parent){
		synchronized( this.parents ){
			if (!this.parents.contains(parent)){
				this.parents.add(parent);
			}
		}
	}

	public List getParentWrappers(){
		return this.parents;
	}

	public void removeParentWrapper( JspContentWrapper parent){
		synchronized( this.parents ){
			this.parents.remove( parent );
		}
	}

	public void addChildWrapper( JspContentWrapper child){
		synchronized( this.children ){
			if (!this.children.contains(child)){
				this.children.add(child);
			}
		}
	}
	
	public List getChildWrappers(){
		return this.children;
	}

	public void removeChildWrapper( JspContentWrapper child){
		synchronized( this.children ){
   			this.children.remove( child);
		}
	}
	
	public String getMapName(){
		return this.mapName;
	}
	
}
