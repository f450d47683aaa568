/*
 * Maps an int error code or an exception type name to a location string; unlike many descriptors
 * here, it does not extend WebDescriptor.
 */
package com.elbelio.software.ejb.deployment.web;

public interface ErrorPageDescriptor {

    public int getErrorCode();

    public void setErrorCode(int code);

    public String getExceptionType();

    public void setExceptionType(String type);

    public String getLocation();

    public void setLocation(String location);

}
