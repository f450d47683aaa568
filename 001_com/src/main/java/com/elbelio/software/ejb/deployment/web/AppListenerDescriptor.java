/*
 * Web descriptor that adds a single listener string, read and replaced through a getter and setter
 * pair.
 */
package com.elbelio.software.ejb.deployment.web;

public interface AppListenerDescriptor extends WebDescriptor{

    public String getListener();

    public void setListener(String listener);

}
