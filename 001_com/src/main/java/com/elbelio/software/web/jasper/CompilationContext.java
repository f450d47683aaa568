/*
 * Holds the per-JSP state that a Jasper compile run works from: the class loader, the classpath,
 * the servlet context, the options, the request and response, and the owning JspServlet, plus a
 * reader and writer that are set later. Output paths are derived lazily and cached after the first
 * call. The output directory comes from the scratch directory plus the JSP's folder, and the .java
 * and .class names come from that directory plus the servlet class name. The compiler is built on
 * demand from the options and cached. Relative URIs resolve against the JSP's own directory.
 */
package com.elbelio.software.web.jasper;

import com.elbelio.software.was.logger.Logger;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.jasper.Constants;
import org.apache.jasper.EmbededServletOptions;
import org.apache.jasper.JasperException;
import org.apache.jasper.Options;
import org.apache.jasper.compiler.JavaCompiler;
import org.apache.jasper.compiler.JspCompiler;
import org.apache.jasper.compiler.JspReader;
import org.apache.jasper.compiler.ServletWriter;
import org.apache.jasper.compiler.SunJavaCompiler;
import org.apache.jasper.servlet.JspServlet;

public class CompilationContext {

	/**
	 * Shared by all instances; getOutputDir logs its failures here under a fixed message key.
	 */
	protected static Logger hlog = Logger.getLogger("WebJaper");

	/**
	 * The getter hands out this table itself, not a copy, so entries added by any caller are
	 * visible to every later caller of this context.
	 */
	private Hashtable tagFileJarUrls = new Hashtable();

	JspReader reader;
	ServletWriter writer;
	ServletContext context;
	URLClassLoader loader;
	String classpath;
	/**
	 * Filled lazily by getOutputDir; it stays null when building it fails, so the next call tries
	 * again.
	 */
	String outDir;
	protected String outRootDir = null;
	protected String servletClassName;
	/**
	 * Default until setServletPackageName replaces it; the tag-file subclass ignores this field
	 * and derives its package from the tag class name.
	 */
	protected String servletPackageName = "org.apache.jsp";
	String servletJavaFileName;
	Options options;
	HttpServletRequest req;
	HttpServletResponse res;
	protected JspServlet jspServlet = null;
	protected String baseURI = null;
	protected org.apache.jasper.compiler.Compiler compiler = null;
	protected String jspFile;
	/**
	 * Set by wrapperStop and never cleared in this class.
	 */
	private boolean wrapperStopped = false;
	private String classFileName;

	private String j2eeApplicationName = "";

	private String contextRootName = "";

	/**
	 * Set to jspFile here; the tag-file subclass overwrites it with its path argument exactly as
	 * passed.
	 */
	protected String mapName = null;

	public CompilationContext(URLClassLoader loader, String classpath,
			ServletContext context, String jspFile, Options options,
			HttpServletRequest req, HttpServletResponse res,
			JspServlet jspServlet) {

		this.loader = loader;
		this.classpath = classpath;
		this.context = context;
		this.jspFile = jspFile;
		this.options = options;
		this.req = req;
		this.res = res;
		this.jspServlet = jspServlet;

		mapName = jspFile;

		/*
		 * Calculate the base URI of this JSP file, which is the context-relative
		 * path to the directory containing this file.
		 */
		baseURI = jspFile.substring(0, jspFile.lastIndexOf('/') + 1);
		// Example: "/dir/page.jsp" yields "/dir/" unchanged, while "a/b.jsp" yields "a/", which
		// gets a leading slash and becomes "/a/".
		if (baseURI == null) {
			baseURI = "/";
		} else if (baseURI.charAt(0) != '/') {
			baseURI = '/' + baseURI;
		}
		if (baseURI.charAt(baseURI.length() - 1) != '/')
			baseURI += '/';

		Context webAppContext = null;
		// Only embedded options carry a web app context; with any other Options the application
		// and context-root names stay empty strings.
		if (options instanceof EmbededServletOptions) {
			webAppContext = ((EmbededServletOptions) options).getWebAppContext();
			j2eeApplicationName = webAppContext.getJ2eeApplicationName();
			contextRootName = ((EmbededServletOptions) options)
					.getContextName();
		}
	}

	public HttpServletRequest getRequest() {
		return req;
	}

	public HttpServletResponse getResponse() {
		return res;
	}

	public String getClassPath() {
		return classpath;
	}

	public JspReader getReader() {
		return reader;
	}

	public ServletWriter getWriter() {
		return writer;
	}

	public ServletContext getServletContext() {
		return context;
	}

	/**
	 * Returns the current thread's context loader, not the loader passed to the constructor, which
	 * is reachable through getURLClassLoader instead.
	 */
	public ClassLoader getClassLoader() {
		return Thread.currentThread().getContextClassLoader();
	}

	/**
	 * Appends the JSP's directory to the scratch URL, dropping the path's leading slash when the
	 * URL already ends in one. With scratch "file:/tmp/work/" and "/dir/page.jsp" this gives
	 * "file:/tmp/work/dir/", whose file part plus a separator is "/tmp/work/dir/".
	 */
	public String getOutputDir() {
		if (outDir == null) {
			StringBuffer tmpOut = new StringBuffer(512);
			try {
				URL outURL = options.getScratchDir().toURL();
				String outURI = outURL.toString();

				tmpOut.append(outURI);
				if (outURI.endsWith("/")) {
					tmpOut.append(jspFile.substring(1,
							jspFile.lastIndexOf("/") + 1));
				} else {
					tmpOut.append(jspFile.substring(0,
							jspFile.lastIndexOf("/") + 1));
				}
				outURL = new URL(tmpOut.toString());
				 outDir = new java.io.File(outURL.getFile()).toString() + File.separator;
			} catch (Exception e) {
				// The error is only logged, so null is returned.
				hlog.log(1L, "KDJE19235-E", e);
			}
		}
		return outDir;
	}

	public String getOutputRootDir() {
		return options.getScratchDir().getPath();
	}

	public String getJavacOutputDir() {
		return null;
	}

	public String getJspFile() {
		return jspFile;
	}

	public String getServletClassName() {
		return servletClassName;
	}

	/**
	 * Cached on first call, so the servlet class name and output directory must already be final
	 * by then.
	 */
	public String getClassFileName() {
		if (classFileName == null)
			classFileName = getOutputDir() + getServletClassName() + ".class";
		return classFileName;
	}

	public String getServletPackageName() {
		return servletPackageName;
	}

	/**
	 * Derived and cached only when setServletJavaFileName has not already supplied a value.
	 */
	public String getServletJavaFileName() {
		if (servletJavaFileName == null)
			servletJavaFileName = getOutputDir() + getServletClassName()
					+ ".java";
		return servletJavaFileName;
	}

	public boolean keepGenerated() {
		return options.getKeepGenerated();
	}

	public Options getOptions() {
		return options;
	}

	public void setReader(JspReader reader) {
		this.reader = reader;
	}

	public void setWriter(ServletWriter writer) {
		this.writer = writer;
	}

	public void setServletClassName(String servletClassName) {
		this.servletClassName = servletClassName;
	}

	public void setServletPackageName(String servletPackageName) {
		this.servletPackageName = servletPackageName;
	}

	public void setServletJavaFileName(String servletJavaFileName) {
		this.servletJavaFileName = servletJavaFileName;
	}

	/**
	 * Uses the options' plugin class through its no-argument constructor; if that fails, a warning
	 * is issued and SunJavaCompiler is used, as it is when no plugin is set. The new compiler
	 * replaces any cached one.
	 */
	public org.apache.jasper.compiler.Compiler createCompiler() throws JasperException {
		String compilerPath = options.getJspCompilerPath();
		Class jspCompilerPlugin = options.getJspCompilerPlugin();
		JavaCompiler javac;
		if (jspCompilerPlugin != null) {
			try {
				javac = (JavaCompiler) jspCompilerPlugin.newInstance();
			} catch (Exception ex) {
				Constants.message("jsp.warning.compiler.class.cantcreate",
						new Object[] { jspCompilerPlugin, ex },
						Integer.MIN_VALUE);
				javac = new SunJavaCompiler(this);
			}
		} else {
			javac = new SunJavaCompiler(this);
		}
		// A configured compiler path applies to whichever Java compiler was chosen.
		if (compilerPath != null)
			javac.setCompilerPath(compilerPath);
		org.apache.jasper.compiler.Compiler jspCompiler = new JspCompiler(this);
		jspCompiler.setJavaCompiler(javac);
		compiler = jspCompiler;
		return jspCompiler;
	}

	/**
	 * Built on first use; later calls get the same instance until createCompiler runs again.
	 */
	public org.apache.jasper.compiler.Compiler getCompiler() throws JasperException {
		if (compiler == null)
			return createCompiler();
		return compiler;
	}

	/**
	 * Get the full value of a URI relative to this compilations context uses
	 * current file as the base.
	 */
	public String resolveRelativeUri(String uri) {
		// Absolute URIs pass through; others get the base directory prefixed, so "inc.jsp" seen
		// from "/dir/page.jsp" becomes "/dir/inc.jsp".
		if (uri.charAt(0) == '/')
			return uri;
		else
			return baseURI + uri;
	}

	public InputStream getResourceAsStream(String res) {
		return context.getResourceAsStream(res);
	}

	public URL getResource(String res) throws MalformedURLException {
		return context.getResource(res);
	}

	public Set getResourcePaths(String path) {
		return context.getResourcePaths(path);
	}

	public Hashtable getTagFileJarUrls() {
		return tagFileJarUrls;
	}

	public String getRealPath(String path) {
		// Without a servlet context the path is returned as given.
		if (context != null)
			return context.getRealPath(path);
		else
			return path;
	}

	public String[] getTldLocation(String uri) throws JasperException {
		String[] location = options.getTldLocationsCache().getLocation(uri);
		return location;
	}

	public void wrapperStop() {
		wrapperStopped = true;
	}

	public boolean isWrapperStop() {
		return wrapperStopped;
	}

	public JspServlet getJspServlet() {
		return jspServlet;
	}

	public void setClassLoader(URLClassLoader loader) {
		this.loader = loader;
	}

	public URLClassLoader getURLClassLoader() {
		return loader;
	}

	public void setClassPath(String classpath) {
		this.classpath = classpath;
	}

	public String getJ2eeAplicationName() {
		return j2eeApplicationName;
	}

	public String getContextRootName() {
		return contextRootName;
	}

	/**
	 * The tag-file subclass overrides this to name the JAR and entry when the tag file sits in a
	 * JAR.
	 */
	public String getURIForMessage() {
		return jspFile;
	}

	public String getMapName() {
		return mapName;
	}
}
