package com.elbelio.software.web.cmd.jspc;

import com.elbelio.software.web.cmd.CmdCompilationContext;
import com.elbelio.software.web.jasper.TagFileCompilationContext;

import java.net.URL;
import java.net.URLClassLoader;

import javax.servlet.ServletContext;

import org.apache.catalina.connector.HttpRequestBase;
import org.apache.jasper.Options;

/**
 * JspcTagFileCompilationContext extends TagFileCompilationContext
 * for the jspc command only.
 *
 */
public class JspcTagFileCompilationContext extends TagFileCompilationContext implements CmdCompilationContext {

    /**
     * Tag file compilation context used by the jspc command; it keeps the document root, which the
     * base class does not store.
     */
    private String rootPath = null;

    /**
     * Constructor.
     *
     * @param options
     * @param tagFilePath
     * @param rootPath
     * @param loader
     * @param servletContext
     * @param tagFileJarUrl
     * @param classpath
     */
    public JspcTagFileCompilationContext(Options options, String tagFilePath, String rootPath, URLClassLoader loader,
                                         ServletContext servletContext, URL tagFileJarUrl, String classpath) {
        // A fresh HttpRequestBase is made, since the command has no real request.
        super(loader, classpath, servletContext, tagFilePath, 
              options, new HttpRequestBase(), null, tagFileJarUrl, null);
        this.rootPath = rootPath;
    }

    /**
     * Returns the document root directory of the web application.
     *
     */
    public String getRootDir() {
        return rootPath;
    }

    /**
     * Sets the instance of the compiler used for compilation.
     *
     */
    public void setCompiler(org.apache.jasper.compiler.Compiler compiler) {
        // Lets the jspc command supply the compiler in place of the one the base context would
        // create.
        this.compiler = compiler;
    }
}
