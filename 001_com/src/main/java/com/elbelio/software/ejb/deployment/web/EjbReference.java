/*
 * Context parameter that also records a type, home and bean class names, a link name and a local
 * flag, each as a plain property.
 */
package com.elbelio.software.ejb.deployment.web;

public interface EjbReference extends ContextParameter{

    public String getType();

    public void setType(String type);

    public String getHomeClassName();

    public void setHomeClassName(String homeClassName);

    public String getBeanClassName();

    public void setBeanClassName(String beanClassName);

    public String getLinkName();

    /**
     * Unlike the other setters here, setLinkName returns a String, and what it returns is up to
     * each implementation.
     */
    public String setLinkName(String linkName);

    public boolean isLocal();

    public void setLocal(boolean local);

}
