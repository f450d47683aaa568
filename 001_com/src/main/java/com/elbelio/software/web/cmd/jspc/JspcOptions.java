package com.elbelio.software.web.cmd.jspc;

import java.io.File;
import java.util.HashMap;

import org.apache.jasper.EmbededServletOptions;
import org.apache.jasper.compiler.JspConfig;
import org.apache.jasper.compiler.TldLocationsCache;

/**
 * Compiler options for the jspc command, taken from the web application context instead of a
 * running container.
 */
public class JspcOptions extends EmbededServletOptions {

    // The static definitions of the status of tag file compilation.
    public static final String TAGFILE_STAT_PARSING   = "Parsing";
    /**
     * Status values stored in tagFileStats for each tag file.
     */
    public static final String TAGFILE_STAT_PROTOTYPE = "Prototype";
    public static final String TAGFILE_STAT_COMPILED  = "Compiled";
    
    // The tag file compilation status. Key = tag file name(String)
    // Value = status(String).
	private HashMap<String, String> tagFileStats = new HashMap<String, String>();

    private String sourceOption = null;

    /**
     * Constructor.
     *
     * @param keepGenerated
     * @param scratchDir
     * @param tldLocationsCache
     * @param webAppContext
     */
    public JspcOptions(boolean keepGenerated, File scratchDir, TldLocationsCache tldLocationsCache, 
                     JspcWebApContext webAppContext) {
        super(keepGenerated, scratchDir, tldLocationsCache, webAppContext);

        // Set Web Application version
        webAppVersion = webAppContext.getWebAppVersion();

        // Set JSP Configuration
        jspConfig = new JspConfig(getWebAppVersion(), webAppContext.getJspPropertyGroups());
 
        // Set the Embeded Container name.
        contextName = webAppContext.getName();

        // Revise the "validating" option.
        validating = true;
        // This compares references, not contents; for any other version, or a "2.4" string that is
        // a different object, the validate property decides.
        if (webAppVersion != "2.4") {
            String validatingStr = webAppContext.getProperty("webserver.xml.validate");
            if (validatingStr != null) {
                // Any value except the exact string "true" turns validation off; a missing
                // property leaves it on.
                validating = "true".equals(validatingStr);
            }
        }

        // Set jspFileEncodingDef.
        jspFileEncodingDef = webAppContext.getJspFileEncodingDef();
    }

	/** Returns the tag file compilation status.
     *
     * @return tagFileStats
     */
    public HashMap<String, String> getTagFileStats() {
        return tagFileStats;
    }

	/** Returns the validating option.
     *
     * @return  Returns true if it's necessary to validate XML.
     */
    @Override
    public boolean getValidating() {
        return validating;
    }

    /**
     * Sets an information which omits the source specification 
     * from Java compile arguments.
     *
     */
    public void setSourceOption(String sourceOption) {
        this.sourceOption = sourceOption;
    }
   
    /**
     * Returns an information which omits the source specification 
     * from Java compile arguments.
     *
     * @return String
     */
    @Override
    public String getSourceOption() {
        return this.sourceOption;
    }
}
