/*
 * Joins WebDescriptor and its counterpart, adding isAbove and isBelow, each taking a DTD string.
 */
package com.sun.enterprise.deployment.web;

public interface WebApplicationDescriptor extends WebDescriptor,
            com.elbelio.software.ejb.deployment.web.WebApplicationDescriptor{
    public boolean isAbove(String dtd);
    public boolean isBelow(String dtd);
}
