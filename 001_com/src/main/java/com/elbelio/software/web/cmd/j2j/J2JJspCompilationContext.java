package com.elbelio.software.web.cmd.j2j;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.cmd.CmdCompilationContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import javax.servlet.ServletContext;

import org.apache.catalina.connector.HttpRequestBase;
import org.apache.jasper.JspCompilationContext;
import org.apache.jasper.Options;

/**
 * J2JJspCompilationContext extends JspCompilationContext
 * and implements CmdCompilationContext
 *
 * @see org.apache.jasper.JspCompilationContext
 * @see CmdCompilationContext
 */
public class J2JJspCompilationContext
		extends JspCompilationContext
		implements CmdCompilationContext {

    private static Logger logger = Logger.getLogger("WebCommand");


    private String jspCanonicalPath = null;

	private String uriRoot = null;

	public J2JJspCompilationContext(Options options, String jspRelativePath,
			String jspCanonicalPath, String rootPath,
			ServletContext servletContext, URLClassLoader loader, HttpRequestBase hrb) {
		// The JSP path handed to Jasper is the web-application relative path; the canonical file
		// path is kept separately for messages and for deriving the root.
		super(loader, null, servletContext, jspRelativePath, options, hrb, null, null);
		this.jspCanonicalPath = jspCanonicalPath;
		if (rootPath == null) {
			// Without -root the JSP's own directory becomes the root, e.g. "C:\app\a\b.jsp" gives
			// "C:\app\a". A path with no separator makes lastIndexOf return -1 and substring
			// throw.
			this.uriRoot = jspCanonicalPath.substring(0,
					jspCanonicalPath.lastIndexOf(File.separatorChar));
		} else {
			this.uriRoot = rootPath;
		}
	}

	/**
	 * Get the canonical path of JSP file
	 *
	 * @return the canonical path of JSP file
	 */
	public String getJspCanonicalPath() {
		return this.jspCanonicalPath;
	}

	/**
	 * Set the compiler
	 *
	 * @param compiler
	 */
	public void setCompiler(org.apache.jasper.compiler.Compiler compiler) {
		this.compiler = compiler;
	}

	/**
	 * Get the root directory of JSP files
	 *
	 * @return the root directory of JSP files
	 */
	public String getRootDir() {
		return this.uriRoot;
	}

	/**
	 * Overrides resolveRelativeUri() of JspCompilationContext
	 *
	 * @param uri
	 * @return a resolved URI
	 */
	public String resolveRelativeUri(String uri) {

		// A leading slash marks a root-relative URI, which is returned unchanged. An empty string
		// throws here.
		if (uri.charAt(0) == '/') {

			return uri;
		}
		StringBuffer buffer = new StringBuffer(jspFile.length() + uri.length());
		// Relative URIs resolve against the directory of the current JSP, e.g. jspFile "/a/b.jsp"
		// and uri "c.inc" give "/a/c.inc".
		buffer.append(jspFile.substring(0, jspFile.lastIndexOf('/') + 1))
				.append(uri);

		return buffer.toString();
	}

	/**
	 * Overrides getResourceAsStream() of JspCompilationContext
	 *
	 * @param path
	 * @return an InputStream
	 */
	public InputStream getResourceAsStream(String path) {

		try {

			// Resources are read straight from the file system under the root rather than through
			// the servlet context.
			InputStream in = new FileInputStream(getRealPath(path));
			return in;
		} catch (IOException e) {

			logger.log(1L, "KDJE81800-E", e);
			// A missing or unreadable file is logged and reported as null, not thrown.
			return null;
		}
	}

	/**
	 * Overrides getRealPath() of JspCompilationContext
	 *
	 * @param path
	 * @return a real path
	 */
	public String getRealPath(String path) {

		path = resolveRelativeUri(path);

		if (path.startsWith("/")) {

			// The leading slash is dropped so that File resolves the path under uriRoot instead of
			// treating it as absolute.
			path = path.substring(1);
		}
		File realPath = new File(this.uriRoot, path.replace('/',
				File.separatorChar));
		return realPath.getAbsolutePath();
	}

	/**
	 * Overrides getResource() of JspCompilationContext
	 *
	 * @param path
	 * @return a URL
	 */
	public URL getResource(String path) throws MalformedURLException {

		// path is dereferenced here before the null check below, so a null path throws at this
		// line.
		StringBuffer resourcePath = new StringBuffer(this.uriRoot.length() + 1
				+ path.length());
		resourcePath.append(this.uriRoot);

		if (path != null && !path.startsWith("/")) {

			// A separator is inserted only when path lacks one, e.g. root "/r" and "x.tld" give
			// "/r/x.tld".
			resourcePath.append('/');
		}
		resourcePath.append(path);

		URL url = null;
		try {

			url = new File(resourcePath.toString()).getCanonicalFile().toURI()
					.toURL();
		} catch (IOException e) {

			// On failure the error is logged and null is returned.
			logger.log(1L, "KDJE81800-E", e);
		}
		return url;
	}

	/**
	 * Get a message of JSP URI
	 *
	 * @return JSP URI
	 */
	public String getURIForMessage() {

		return this.jspCanonicalPath;
	}
}
