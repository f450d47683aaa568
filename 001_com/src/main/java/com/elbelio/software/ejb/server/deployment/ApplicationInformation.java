package com.elbelio.software.ejb.server.deployment;

import java.io.Serializable;
import java.net.URL;

/**
 * An ApplicationInformation represents information about a deployed
 * EJB-Application.
 *
 * @see EJBApplication
 */
public class ApplicationInformation implements Serializable {
        
    /**
     * All three URLs start as null and stay null until set, so callers of the getters must allow
     * for null.
     */
    private java.net.URL applicationXml = null;
    private java.net.URL sunJ2eeRiXml   = null;
    private java.net.URL earJar         = null;
    
    /**
     * Constructs a ApplicationInformation.
     */
    public ApplicationInformation() {}
        
    /**
     * Constructs a ApplicationInformation.
     *
     * @param app    is the application.xml to be associated with this 
     *               information
     * @param sunJ2e is the sun-j2ee-ri.xml to be associated with this 
     *               information
     * @param ear    is ear.jar to be associated with this information
     */
    public ApplicationInformation(java.net.URL app, java.net.URL sunJ2e,
                                  java.net.URL ear) {
        // The URLs are stored as given, without checking, so any of them may be null.
        applicationXml = app;
        sunJ2eeRiXml   = sunJ2e;
        earJar         = ear;
    }
    
    /**
     * Returns the application.xml associated with this information.
     *
     * @return the application.xml
     */
    public java.net.URL getApplicationDescriptor() {
        return applicationXml;
    }
    
    /**
     * Sets the application.xml associated with this information.
     * 
     * @param desc is the application.xml to be associated with
     *             this information
     */
    public void setApplicationDescriptor(java.net.URL desc) {
        applicationXml = desc;
    }
    
    /**
     * Returns the sun-j2ee-ri.xml associated with this information.
     *
     * @return the sun-j2ee-ri.xml
     */
    public java.net.URL getSunRuntimeDescriptor() {
        return sunJ2eeRiXml;
    }
    
    /**
     * Sets the sun-j2ee-ri.xml associated with this information.
     *
     * @param desc is the sun-j2ee-ri.xml to be associated with
     *             this information
     */
    public void setSunRuntimeDescriptor(java.net.URL desc) {
        sunJ2eeRiXml = desc;
    }
    
    /**
     * Returns the ear.jar associated with this information.
     *
     * @return the ear.jar
     */
    public java.net.URL getEarJar() {
        return earJar;
    }
    
    /**
     * Sets the ear.jar for this information.
     * 
     * @param u is the ear.jar to be associated with this information.
     */
    public void setEarJar(java.net.URL u) {
        earJar = u;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName());
        sb.append("@application.xml:");
        sb.append(applicationXml);
        sb.append(", sun-j2ee-ri.xml:");
        sb.append(sunJ2eeRiXml);
        sb.append(", ear:");
        sb.append(earJar);
        return sb.toString();
    }
}
