package org.apache.jasper;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import org.apache.jasper.compiler.JspConfig;
import org.apache.jasper.compiler.TagPluginManager;
import org.apache.jasper.compiler.TldLocationsCache;

/**
 * Configuration the JSP engine reads while translating and compiling pages.
 */
public interface Options {
    public boolean getErrorOnUseBeanInvalidClassAttribute();

    /**
     * Are we keeping generated code around?
     */
    public boolean getKeepGenerated();

    /**
     * Is generation of large files enabled?
     */
    public boolean getLargeFile();

    /**
     * Are we supporting the mapped file option?
     */
    public boolean getMappedFile();

    /**
     * Should we send JSP errors to the client
     */
    public boolean getSendErrorToClient();

    /**
     * Should we include debug information in compiled class
     */
    public boolean getClassDebugInfo();

    /**
     * Should white spaces in template text be trimmed?
     */
    public boolean getTrimSpaces();

    /**
     * Value of the the "classid" attribute to be used in a 
     * &lt;plugin&gt; tag.
     */
    public String getIeClassId();

    /**
     * What is our scratch dir?
     */
    public File getScratchDir();

    /**
     * What class path should we use while compiling generated servlets?
     */
    public String getClassPath();

    /**
     * Returns a class to be used instead of the default java compiler plug-in,
     * or null if not provided.
     */
    public Class getJspCompilerPlugin();

    /**
     * Absolute path name to be used when compiling the servlet 
     * with the compiler plug-in.
     *
     */
    public String getJspCompilerPath();

    /**
     * Returns a TldLocationsCache which contains known locations
     * for tld files.
     */
    public TldLocationsCache getTldLocationsCache();

    /**
     * Java platform encoding to generate the JSP page servlet.
     */
    public String getJavaEncoding();

    /**
     * Returns the JspConfig to be used for this webapp
     */
    public JspConfig getJspConfig();

    /**
     * Generation of X-Powered-By response header is enabled or not?
     */
    public boolean isXpoweredBy();

    /**
     * Returns the compile options to be used for jsp files.
     */
    public Vector<String> getCompileOptions();

    /**
     * Returns the default compile options to be used for jsp files.
     */
    public HashMap<String, String> getDefaultCompileOptions();

    /**
     * Returns the source option to be used when compiling jsp files.
     */
    public String getSourceOption();

    /**
     * May be null if the implementation never creates one.
     */
    public TagPluginManager getTagPluginManager();

    public boolean genStringAsCharArray();

    /**
     * If false, a JSP changed on disk after loading is not reloaded or recompiled.
     */
    public boolean getReloadable();
    public boolean getValidating();
    /**
     * In EmbededServletOptions these three are null unless the web application context is a
     * StandardContext.
     */
    public String getWebAppVersion();
    public String getJspFileEncodingDef();

    /**
     * These setters let the compatibility flags change after construction. In
     * EmbededServletOptions they are static, so a change affects every instance.
     */
    public boolean getCustomActionDecVar();
    public void setCustomActionDecVar( boolean custom );

    public boolean getUseBeanNoCheckClass();
    public void setUseBeanNoCheckClass( boolean useBean );

    /**
     * Like the flags above, EmbededServletOptions initialises these from system properties that
     * are read once at class load.
     */
    public boolean getRtexprvalueTerminate();
    public void setRtexprvalueTerminate(boolean rtexprvalueTerminate);

    public boolean getNoCheckRtexprvalue();
    public void setNoCheckRtexprvalue(boolean noCheckRtexprvalue);

    public boolean getNoCheckPrefix();
    public void setNoCheckPrefix(boolean noCheckPrefix);

    /**
     * The settings below are read by Tomcat 5.0's own Jasper classes (its JspServlet, compiler
     * and generator), which run against this interface since it takes the place of theirs.
     */
    public boolean isPoolingEnabled();

    /** Seconds between background checks of JSPs for changes (development mode off). */
    public int getCheckInterval();

    /** Is the JSP checked for changes on each request? */
    public boolean getDevelopment();

    /** Are changed JSPs recompiled? */
    public boolean getReloading();

    /** Is the generation of SMAP info for JSR45 debugging suppressed? */
    public boolean isSmapSuppressed();

    /** Is the SMAP info dumped to a file? */
    public boolean isSmapDumped();

    /** Name of the Ant compiler adapter that compiles the generated servlets. */
    public String getCompiler();

    /** Is the compiler run in a separate JVM? */
    public boolean getFork();
}
