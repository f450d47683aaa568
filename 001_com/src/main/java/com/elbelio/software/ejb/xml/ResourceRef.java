/*
 * Declares the contract for one resource-ref element: a description, ref name, resource type and
 * auth mode, plus boolean queries for container-managed auth and for mail or URL resources.
 */
package com.elbelio.software.ejb.xml;

import java.net.URL;

import javax.mail.Session;

public interface ResourceRef {
    static final String tag = "resource-ref" ;

    /**
     * The two auth-mode strings a res-auth value can take.
     */
    static final String RES_AUTH_CONTAINER = "Container" ;
    static final String RES_AUTH_APPLICATION = "Application" ;

    /**
     * Fully qualified class names of javax.mail.Session and java.net.URL, usable as res-type
     * values.
     */
    static final String MAIL_RES_TYPE = Session.class.getName() ;
    static final String URL_RES_TYPE = URL.class.getName() ;

    public String getDescription() ;

    public void setDescription(String desc) throws Exception ;

    public String getResRefName() ;

    public void setResRefName(String name) throws Exception ;

    public String getResType() ;

    public void setResType(String type) throws Exception ;

    public String getResAuth() ;

    public void setResAuth(String auth) throws Exception ;

    public boolean getIsAuthorizationContainerManaged() ;

    public boolean isMailResource() ;

    public boolean isUrlResource() ;
}

// End of File
