/*
 * Web component identified by a JSP file name rather than by a class name.
 */
package com.elbelio.software.ejb.deployment.web;

public interface JspDescriptor extends WebComponentDescriptor{

    public String getJspFileName();

    public void setJspFileName(String jspFileName);

}
