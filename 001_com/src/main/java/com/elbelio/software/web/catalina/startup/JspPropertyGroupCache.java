/*
 * Collects settings for one group of JSP pages: the URL patterns it covers, an optional page
 * encoding, lists of prelude and coda entries, and three switches kept as raw strings. List values
 * are appended in call order and duplicates are kept. The getters hand back the live Vectors, so
 * changes made through them show up here.
 */
package com.elbelio.software.web.catalina.startup;

import java.util.Vector;

public final class JspPropertyGroupCache {

    private Vector urlPatterns = new Vector();
    /**
     * Null means no encoding was given.
     */
    private String pageEncoding = null;
    private Vector includePreludes = new Vector();
    private Vector includeCodas = new Vector();
    /**
     * elIgnored, scriptingInvalid and isXml stay null until set and are never parsed, so callers
     * must tell an absent value from "false" themselves.
     */
    private String elIgnored;
    private String scriptingInvalid;
    private String isXml;

    public void addUrlPattern(String urlPattern) {
        urlPatterns.add(urlPattern);
    }

    public Vector getUrlPatterns() { return urlPatterns; }

    public void setPageEncoding(String encoding) { this.pageEncoding = encoding; }

    public String getPageEncoding() { return pageEncoding; }

    public void addIncludePrelude(String includePrelude) {
        includePreludes.add(includePrelude);
    }

    public Vector getIncludePrelude() { return includePreludes; }

    public void addIncludeCoda(String includeCoda) {
        includeCodas.add(includeCoda);
    }

    public Vector getIncludeCoda() { return includeCodas; }

    /**
     * Set the "isELIgnored " configuration variable.
     *
     * @param elIgnoredString    New property value
     */
    public void setElIgnored(String elIgnoredString) {
        elIgnored = elIgnoredString;
    }

    public String getElIgnored() { return elIgnored; }

    /**
     * Set the "scriptingInvalid " configuration variable.
     *
     * @param scriptingInvalidString    New property value
     */
    public void setScriptingInvalid(String scriptingInvalidString) {
        scriptingInvalid = scriptingInvalidString;
    }

    public String getScriptingInvalid() { return scriptingInvalid; }

    /**
     * Set the "isXml" property.
     *
     * @param isXmlString    New property value
     */
    public void setIsXml(String isXmlString) {
        isXml = isXmlString;
    }

    public String getIsXml() { return isXml; }
}
