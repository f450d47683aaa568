/*
 * Wraps an error page descriptor, exposing its error code, exception type and location as getters
 * and setters. The no-argument constructor asks the factory for a new descriptor, and the other
 * wraps the caller's. In both cases all state lives in the delegate; the wrapper keeps no copy of
 * its own.
 */
package com.elbelio.software.ejb.xml.riwrapper.elements;

import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.web.ErrorPageDescriptor;

public class ErrorPage {

    private ErrorPageDescriptor mDelegate;

    public ErrorPage() {
        this(DescriptorFactory.createErrorPageDescriptorImpl());
    }

    public ErrorPage(ErrorPageDescriptor delegate) {
        mDelegate = delegate;
    }

    public ErrorPageDescriptor getDelegate() {
        return mDelegate;
    }

    public int getErrorCode() {
        return mDelegate.getErrorCode();
    }

    public void setErrorCode(int errorCode) {
        mDelegate.setErrorCode(errorCode);
    }

    public String getExceptionType() {
        return mDelegate.getExceptionType();
    }

    public void setExceptionType(String exceptionType) {
        mDelegate.setExceptionType(exceptionType);
    }

    public String getLocation() {
        return mDelegate.getLocation();
    }

    public void setLocation(String location) {
        mDelegate.setLocation(location);
    }

}
