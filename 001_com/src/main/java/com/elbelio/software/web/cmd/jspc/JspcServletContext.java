package com.elbelio.software.web.cmd.jspc;

import com.elbelio.software.was.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import org.apache.catalina.util.RequestUtil;
import org.apache.catalina.util.ResourceSet;

/**
 * JspcServletContext implements ServletContext for the
 * jspc command only.
 */
public class JspcServletContext implements javax.servlet.ServletContext {

    /**
     * Implements only what JSP compilation needs: resource lookup under the document root. The
     * other methods return null, -1 or do nothing.
     */
    private static Logger logger = Logger.getLogger("WebContainer");
    
    private String rootPath = null;
    private JspcWebApContext webAppContext = null;
    
    // Constructor
    public JspcServletContext(String rootPath) {
        if (rootPath != null) {
            // A null root leaves the field null, and the resource methods then build paths with no
            // root.
            this.rootPath = rootPath;
        }
    }

    /**
     * Sets the JspcWebApContext and passes the document root to it.
     * 
     * @param webAppContext
     */
    public void setWebAppContext(JspcWebApContext webAppContext) {
        this.webAppContext = webAppContext;
        
        // The web application context uses this context's root as its doc base, so both resolve
        // paths against the same directory.
        webAppContext.setDocBase(rootPath);
    }

    /**
     * Return the set of resource paths for a web application resource
     * collection.
     * @param path - The partial path used to match the resources, which must
     * start with a /
     * @return Set - a Set containing the directory listing.
     */
    public Set getResourcePaths(String path) {

        if ((path == null) || (!path.startsWith("/"))) {
            return null;
        }
        
        // On Windows a backslash would act as a separator and bypass the normalization below, so
        // such paths are refused.
        if (File.separatorChar == '\\' && path.indexOf("\\") >=0 ){
            return null;
        }

        // The trailing '/' makes normalize treat the last part as a directory.
        if (!path.endsWith("/"))
            path += "/";
        path = RequestUtil.normalize(path);
        // A path that climbs above the root normalizes to null and yields no listing.
        if (path == null)
            return (null);

        ResourceSet set = new ResourceSet();
        File serchDir = new File(getRealPath(path));
        if (serchDir.exists()) {
            try {
                String resourcePath = null;
                // Prefix length of the canonical root; each child's canonical path is cut after
                // it. Example: root "/w" (length 2) and child "/w/a.jsp" give "/a.jsp".
                String rootCanonicalPath = (new File(rootPath)).getCanonicalPath();
                int rootPathLength = rootCanonicalPath.length();
                File[] resources = serchDir.listFiles();
                if ( resources == null ) {
                    return null;
                }
                for (int i =0; i < resources.length; i++) {
                    try {
                        // A child whose canonical path lies outside the root, such as through a
                        // link, is named from the listed path and its file name instead.
                        String canonicalPath = resources[i].getCanonicalPath();
                        if (canonicalPath.startsWith(rootCanonicalPath)
                                && canonicalPath.length() > rootPathLength
                                && canonicalPath.charAt(rootPathLength) == File.separatorChar) {
                            resourcePath = canonicalPath.substring(rootPathLength);
                        } else {
                            resourcePath = path + resources[i].getName();
                        }
                        if (resourcePath.indexOf('\\') >= 0) {
                            resourcePath = resourcePath.replace('\\','/');
                        }
                        if (resources[i].isDirectory()) {
                            // Directories end in '/', so callers can tell them from files.
                            resourcePath += '/';
                        }
                        set.add(resourcePath);
                    } catch (IOException ioe) {
                        logger.log(1L, "KDJE81810-E", ioe);
                    } 
                }
            } catch (IOException ioe) {
                logger.log(1L, "KDJE81810-E", ioe);
            }
        }
        // Callers get null, never an empty set, when nothing is found.
        if (set.isEmpty()) {
            return (null);
        }
        // The set is locked so callers cannot change it.
        set.setLocked(true);
        return (set);
    }

    /**
     * Return a URL to the resource that is mapped to a specified path.
     * The path is interpreted as relative to the document root.
     * @param path - The path to the desired resource.
     * @return URL
     * @exception MalformedURLException - if the path is not given in
     * the correct form */
    public URL getResource(String path) throws MalformedURLException {

        if (path == null) {
            return null;
        }
        
        StringBuffer resourcePath = new StringBuffer(rootPath.length() + 1 + path.length());
        resourcePath.append(rootPath);
        // The second null check is always true here; the rule is that a '/' is added only when
        // path does not start with one.
        if (path != null && !path.startsWith("/")) {
            resourcePath.append('/');
        }
        resourcePath.append(path);

        URL url = null;
        try {
            File file = new File(resourcePath.toString());
            if (file.exists()) {
                // The URL uses the canonical file, so links and ".." parts are resolved.
                url = file.getCanonicalFile().toURI().toURL();
            }
        } catch (IOException e) {
            logger.log(1L, "KDJE81800-E", e);
        }
        return url;
    }

    /**
     * Return an InputStream to the resource that is mapped to a specified path.
     * The path is interpreted as relative to the document root.
     * @param path - The path to the desired resource.
     * @return InputStream
     * */
    public InputStream getResourceAsStream(String path) {

        if (path == null) {
            return null;
        }
        
        File resourcePath = new File(rootPath, path);
        if (resourcePath.exists()) {
            try {
                // The stream is not closed here; the caller must close it.
                return new FileInputStream(resourcePath);
            } catch (Exception e) {
                logger.log(1L, "KDJE81800-E", e);
                return null;
            }
        } else {
            return null;
        }
    }
    
    /**
     * Return the real path corresponding to the given virtual path.
     *
     * @param path The path to be translated
     *
     * @return String
     */
    public String getRealPath(String path) {

        if (path == null) {
            return null;
        }
        File file = new File(rootPath, path);
        return (file.getAbsolutePath());
    }

    /** Returns the major version of the Java Servlet API
     *
     * @return int. -1 is always returned.
     */
    public int getMajorVersion() {
        return -1;
    }

    /** Returns the minor version of the Java Servlet API
     *
     *@return int. -1 is always returned.
     */
    public int getMinorVersion() {
        return -1;
    }

    /** Null is always returned for all arguments.
     *
     *@param file
     *@return String. null is always returned.
     */
    public String getMimeType(String file) {
        return null;
    }

    /** Null is always returned for all arguments.
     *
     *@param path
     *@return RequestDispatcher. null is always returned.
     */
    public RequestDispatcher getRequestDispatcher(String path) {
        return null;
    }

    /** Null is always returned for all arguments.
     *
     *@param name
     *@return RequestDispatcher. null is always returned.
     */
    public RequestDispatcher getNamedDispatcher(String name) {
        return null;
    }

    /** Null is always returned for all arguments.
     *
     *@param name
     *@return Servlet. null is always returned.
     *@throws ServletException
     */
    public Servlet getServlet(String name) throws ServletException {
        return null;
    }

    /** Null is always returned for all arguments.
     *
     *@return Enumeration. null is always returned.
     */
    public Enumeration getServlets() {
        return null;
    }

    /** Null is always returned for all arguments.
     *
     *@return Enumeration. null is always returned.
     */
    public Enumeration getServletNames() {
        return null;
    }

    /** Does nothing.
     *
     *@param msg
     */
    public void log(String msg) {
    }

    /** Does nothing.
     *
     *@param exception
     *@param msg
     */
    public void log(Exception exception, String msg) {
    }

    /** Does nothing.
     *
     *@param message
     *@param throwable
     */
    public void log(String message, Throwable throwable) {
    }

    /** null is always returned for all arguments.
     *
     *@return String null is always returned.
     */
    public String getServerInfo() {
        return null;
    }

    /** Null is always returned for all arguments.
     *
     *@param name
     *@return String. null is always returned.
     */
    public String getInitParameter(String name) {
        return null;
    }

    /** Null is always returned for all arguments.
     *
     *@return Enumeration. null is always returned.
     */
    public Enumeration getInitParameterNames() {
        return null;
    }

    /** Null is always returned for all arguments.
     *
     *@param name
     *@return Object. null is always returned.
     */
    public Object getAttribute(String name) {
        return null;
    }

    /** Null is always returned for all arguments.
     *
     *@return Enumeration. null is always returned.
     */
    public Enumeration getAttributeNames() {
        return null;
    }

    /** Does nothing.
     *
     *@param name
     *@param object
     */
    public void setAttribute(String name, Object object) {
    }

    /** Does nothing.
     *
     *@param name
     */
    public void removeAttribute(String name) {
    }

    /** Null is always returned for all arguments.
     *
     *@return String null is always returned.
     */
    public String getServletContextName() {
        return null;
    }
    
    /** Null is always returned for all arguments.
     *
     *@param uripath ServletContext
     *@return ServletContext null is always returned.
     */
    public ServletContext getContext(String uripath) {
        return null;
    }

}
