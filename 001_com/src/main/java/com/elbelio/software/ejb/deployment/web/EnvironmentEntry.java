/*
 * Name-value pair extended with a type string and a list of injection targets that can be added to
 * and removed from one by one.
 */
package com.elbelio.software.ejb.deployment.web;

import com.elbelio.software.ejb.deployment.InjectionTarget;

import java.util.Vector;

public interface EnvironmentEntry extends NameValuePair{

    public String getType();

    public void setType(String type);

    /**
     * Exposes the targets as a raw Vector, unlike the Enumeration getters used elsewhere in this
     * package.
     */
    public Vector getInjectionTargets();

    public void addInjectionTarget(InjectionTarget injectionTarget);

    public void removeInjectionTarget(InjectionTarget injectionTarget);

}
