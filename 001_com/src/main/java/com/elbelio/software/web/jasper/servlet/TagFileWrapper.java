/*
 * Wraps a tag file so it can be compiled and loaded like a JSP. The constructor builds a tag-file
 * compilation context, using a request that carries the web application's context path, and notes
 * whether the file comes from a JAR. loadTagFile asks the servlet to load the file through this
 * wrapper and returns the class that the load sets. loadTagFilePrototype does the same with
 * prototype mode on, and resets the mode even when loading fails.
 */
package com.elbelio.software.web.jasper.servlet;

import com.elbelio.software.web.jasper.TagFileCompilationContext;

import java.io.FileNotFoundException;
import java.net.URL;
import java.util.HashSet;

import javax.servlet.jsp.tagext.TagInfo;

import org.apache.catalina.Context;
import org.apache.catalina.connector.HttpRequestBase;
import org.apache.jasper.EmbededServletOptions;
import org.apache.jasper.JasperException;
import org.apache.jasper.compiler.JspUtil;
import org.apache.jasper.servlet.JspServlet;

public class TagFileWrapper extends JspWrapper {
	private int tripCount = 0;
	private String tagUri = null;
	private boolean inJarFile = false;
	
	public TagFileWrapper(JspServlet jspServlet,  String tagFilePath, TagInfo tagInfo
						,URL tagFileJarUrl) {
		super( jspServlet, tagFilePath );

        this.tagUri = JspUtil.getTagFilePathExcludeJARName( tagFilePath);

        //tag Fileの場合、共通部分も設定する
        String classpath = (String) context.getAttribute("org.apache.catalina.jsp_classpath");
        HttpRequestBase request = new HttpRequestBase();
        Context webApCtx = ((EmbededServletOptions)options).getWebAppContext();
        request.setContextPath( webApCtx.getPath() );
        this.compContext 
			= new TagFileCompilationContext(
					parentClassLoader, classpath, context
	                , jspUri, options, request, null, tagFileJarUrl, this.jspServlet );
        ((TagFileCompilationContext)this.compContext).setTagInfo( tagInfo);

        if ( tagFileJarUrl != null ) this.inJarFile = true;
	}

    public Class loadTagFilePrototype() throws JasperException {
    	Class retClazz = null;
    	TagFileCompilationContext tagContext = (TagFileCompilationContext)this.compContext;
        tagContext.setPrototypeMode( true );
        try{
			retClazz = loadTagFile();
		}finally{
			tagContext.setPrototypeMode( false );
		}
		return retClazz;
    }
    /**
     * The classpath and context path are read again on every load.
     */
    public Class loadTagFile() throws JasperException {
		String cp = (String) context.getAttribute("org.apache.catalina.jsp_classpath");
		HttpRequestBase request = new HttpRequestBase();
		Context webApCtx = ((EmbededServletOptions)options).getWebAppContext();
		request.setContextPath( webApCtx.getPath() );
		
		//エラー発生時にはforceCompileにtrueを設定する。
		forceCompile = this.errorOccurred;
		// A FileNotFoundException from the load is rethrown as a JasperException; otherwise
		// servletClass is whatever the load left in it.
		try {
			jspServlet.loadJSP(jspUri, cp, request, null, this );
		} catch (FileNotFoundException exc) {
			throw new JasperException(exc);
		}
		return servletClass;
    }
	/**
	 * Both return the count before the change: incTripCount on 0 returns 0 and leaves 1.
	 */
	public int incTripCount(){
		return tripCount ++;
	}
	public int decTripCount(){
		return tripCount --;
	}
	public boolean preCheckForModification(boolean checkOnly
			, HashSet<String> outputMessageUri){
		//tagFileがJarファイル内の場合、常にfalseとする。
		if ( this.inJarFile ){
			return false;
		}
		return super.preCheckForModification(checkOnly, outputMessageUri);
	}
}
