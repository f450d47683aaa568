/*
 * Specializes the compilation context for tag files, taking the class name, package and output
 * location from the TagInfo rather than from the file path. setTagInfo must be called before the
 * class-name, package or output-directory getters, since each of them reads the tag class name.
 * Output goes under WEB-INF/tags, or WEB-INF/lib/tags when a JAR URL was given, in a subfolder per
 * package segment. Messages for JAR-held tag files name the JAR relative to the context root
 * together with the entry path.
 */
package com.elbelio.software.web.jasper;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.tagext.TagInfo;

import org.apache.jasper.Options;
import org.apache.jasper.compiler.JspUtil;
import org.apache.jasper.servlet.JspServlet;

public class TagFileCompilationContext extends CompilationContext {

	private boolean protoTypeMode;

	// Currently being parsed.
	private TagInfo tagInfo;

	// tagファイルがJAR内に格納されている場合の、そのJARファイル
	private URL tagFileJarUrl;

	private static final String ENTRY_PRE = "(entry = ";

	private static final String ENTRY_POST = ")";

	private String uriForMessage = null;

	public TagFileCompilationContext(URLClassLoader loader, String classpath,
			ServletContext context, String jspFile, Options options,
			HttpServletRequest req, HttpServletResponse res, URL tagFileJarUrl,
			JspServlet jspServlet) {
		// The base class receives the value of JspUtil.getTagFilePathExcludeJARName(jspFile),
		// while mapName keeps jspFile unchanged.
		super(loader, classpath, context, JspUtil.getTagFilePathExcludeJARName(jspFile), options, req, res,
				jspServlet);
		this.tagFileJarUrl = tagFileJarUrl;
		mapName = jspFile;
	}

	public String getServletClassName() {
		if (servletClassName != null) {
			return servletClassName;
		}

		String className;
		// Example: tag class "org.apache.jsp.tag.web.foo_tag" gives "foo_tag", which is cached; a
		// name without dots is used whole.
		className = tagInfo.getTagClassName();
		int lastIndex = className.lastIndexOf('.');
		if (lastIndex != -1) {
			className = className.substring(lastIndex + 1);
		}
		servletClassName = className;

		return servletClassName;
	}

	/**
	 * Recomputed on every call: "org.apache.jsp.tag.web.foo_tag" gives "org.apache.jsp.tag.web",
	 * and a dotless name gives an empty package.
	 */
	public String getServletPackageName() {
		String className = tagInfo.getTagClassName();
		int lastIndex = className.lastIndexOf('.');
		String pkgName = "";

		if (lastIndex != -1) {
			pkgName = className.substring(0, lastIndex);
		}

		return pkgName;
	}

	public TagInfo getTagInfo() {
		return tagInfo;
	}

	public void setTagInfo(TagInfo tagi) {
		tagInfo = tagi;
	}

	public boolean isPrototypeMode() {
		return protoTypeMode;
	}

	public void setPrototypeMode(boolean pm) {
		protoTypeMode = pm;
	}

	public URL getTagFileJarUrl() {
		return tagFileJarUrl;
	}

	public String getOutputDir() {
		if (outDir == null) {
			StringBuffer tmpOut = new StringBuffer(512);
			String packageName = getServletPackageName();
			String path = packageName.replace('.', '/');
			try {
				URL outURL = options.getScratchDir().toURL();
				String outURI = outURL.toString();

				// Scratch "file:/tmp/work/" with that package yields
				// "file:/tmp/work/WEB-INF/tags/org/apache/jsp/tag/web/" when no JAR URL is set.
				tmpOut.append(outURI).append("WEB-INF/");
				if (tagFileJarUrl != null)
					tmpOut.append("lib/");
				tmpOut.append("tags/").append(path).append('/');
				outURL = new URL(tmpOut.toString());
				outDir = new java.io.File(outURL.getFile()).toString() + File.separator;
			} catch (Exception e) {
				hlog.log(1L, "KDJE19235-E", e);
			}
		}
		return outDir;
	}

	public String getURIForMessage() {
		if (uriForMessage != null) {
			return uriForMessage;
		}

		if (tagFileJarUrl == null) {
			uriForMessage = super.getURIForMessage();
			return uriForMessage;
		}

		String jar = tagFileJarUrl.getFile();
		try
		{
			String contextRoot = getServletContext().getResource("/").getFile();
			// Keeps the context-relative part with its leading slash: root "/app/root/" and
			// "/app/root/WEB-INF/lib/x.jar!/" give "/WEB-INF/lib/x.jar".
			int startPos = jar.indexOf(contextRoot) + contextRoot.length() - 1;
			int endPos = jar.length();
			if (jar.endsWith("!/")) {
				endPos -= 2;
			}
			jar = jar.substring(startPos, endPos);
		}
		catch (Throwable t)
		{
			// On failure the message keeps the JAR's full file path.
			hlog.log( 1L, "KDJE19235-E", t );
		}

		String entry = getJspFile();

		StringBuffer buf = new StringBuffer(256);
		buf.append(jar).append(ENTRY_PRE).append(entry).append(ENTRY_POST);

		uriForMessage = buf.toString();
		return uriForMessage;
	}
}
