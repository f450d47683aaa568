package com.sun.web.server;

import org.apache.catalina.loader.WebappLoader;

/**
 * The class loader of a web module of the J2EE server (Tomcat 5.0's WebappLoader): the module's
 * own classes and jars, then the class path entries of its application that WebService adds.
 */
public class WebServiceLoader extends WebappLoader {

    public WebServiceLoader(ClassLoader parent) {
	// The given loader becomes the parent of the class loader that this loader makes.
	super(parent);
    }

    /**
     * Adds a class path entry (a URL) of the module's application. Tomcat 5.0's loader keeps one
     * list, its repositories, which both the class loader and the JSP compiler's class path read.
     */
    public void addClassPath(String url) {
	// The URL is added as a repository as it stands, behind the entries already in the list.
	addRepository(url);
    }
}
