package com.elbelio.software.web.cmd.jspc;

import com.elbelio.software.web.cmd.CmdCompilationContext;

import java.net.URLClassLoader;

import javax.servlet.ServletContext;

import org.apache.catalina.connector.HttpRequestBase;
import org.apache.jasper.JspCompilationContext;
import org.apache.jasper.Options;

/**
 * JspcJspCompilationContext extends JspCompilationContext for the
 * jspc command only.
 *
 */
public class JspcJspCompilationContext extends JspCompilationContext implements CmdCompilationContext {
    /**
     * Document root as given to the constructor, returned as is by getRootDir.
     */
    private String rootPath = null;

    /** Constructor.
     *
     *@param options: Options specified in the jspc command.
     *@param jspRelativePath: Relative path of the target JSP file
     *                     to the context directory.
     *@param rootPath  : Document root directory.
     *@param servletContext: JspcServletContext
     *@param loader: URLClassLoader holding JARs embeded in web context.
     *@param hrb  : HttpRequestBase
     *@param classpath: Classpaths passed to javac command.
     */
    public JspcJspCompilationContext(Options options, String jspRelativePath, String rootPath,
                                  ServletContext servletContext, URLClassLoader loader,
                                  HttpRequestBase hrb, String classpath) {
        // The two trailing nulls are passed straight through to the Jasper context.
        super(loader, classpath, servletContext, jspRelativePath, options, hrb, null, null);
        this.rootPath = rootPath;
    }

    /** Returns the document root directory.
     *
     * @return  the document root directory
     */
    public String getRootDir() {
        return rootPath;
    }

    /** Sets the Compiler.
     *
     * @param compiler  An instance of org.apache.jasper.compiler.Compiler.
     */
    public void setCompiler(org.apache.jasper.compiler.Compiler compiler) {
        // Lets the jspc command supply the compiler in place of the one the base context would
        // create.
        this.compiler = compiler;
    }
}
