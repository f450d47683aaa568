/*
 * Web component identified by a class name rather than by a JSP file.
 */
package com.elbelio.software.ejb.deployment.web;

public interface ServletDescriptor extends WebComponentDescriptor{

    public String getClassName();

    public void setClassName(String className);

}
