package com.elbelio.software.web.tools;

/**
 * Holds the version of a web application.
 */
public final class ApplicationInformation {
    /**
     * Stays null until setWebApplicationVersion is called, so the getter can return null.
     */
    private String webAppVersion = null;

    /** 
     * constructor. 
     */
    public ApplicationInformation(){}

    /** 
     * set Web Application Version
     * 
     * @param pWebAppVersion  Application Version 
     */  
    public void setWebApplicationVersion(String pWebAppVersion){
        // Stored as given; null and empty strings are accepted without checks.
        webAppVersion = pWebAppVersion;
    }

    /** 
     * Get Web Application Version
     */   
    public String getWebApplicationVersion(){
        return webAppVersion;
    }
}
