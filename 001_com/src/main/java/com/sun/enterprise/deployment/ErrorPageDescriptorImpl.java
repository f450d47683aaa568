package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.web.ErrorPageDescriptor;

/**
 * An error-page of a web application: the error code or the exception type it is for, and the
 * location of the page. Two error pages are equal when they are for the same code or type.
 */
public class ErrorPageDescriptorImpl implements ErrorPageDescriptor, com.elbelio.software.ejb.deployment.ErrorPageDescriptorImpl {

    /**
     * -1 means no error code, and getErrorSignifierAsString then falls back to the exception type.
     */
    private int errorCode = -1;
    private String exceptionType = "";
    private String location;
    private com.elbelio.software.ejb.deployment.Descriptor owner;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int code) {
        errorCode = code;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public void setExceptionType(String type) {
        exceptionType = type;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public com.elbelio.software.ejb.deployment.Descriptor getOwnerDescriptor() {
        return owner;
    }

    public void setOwnerDescriptor(com.elbelio.software.ejb.deployment.Descriptor descriptor) {
        owner = descriptor;
    }

    /**
     * The error code when one is set, else the exception type.
     */
    public String getErrorSignifierAsString() {
        // A code of 0 counts as set. Only negative codes mean none.
        return errorCode >= 0 ? String.valueOf(errorCode) : (exceptionType == null ? "" : exceptionType);
    }

    /**
     * A number sets the error code, anything else the exception type.
     */
    public void setErrorSignifierAsString(String errorSignifier) {
        try {
            // Surrounding spaces are allowed, so " 404 " gives 404 and clears the exception type.
            // The argument must not be null.
            errorCode = Integer.parseInt(errorSignifier.trim());
            exceptionType = null;
        } catch (NumberFormatException e) {
            errorCode = -1;
            // The exception type is stored as given, untrimmed.
            exceptionType = errorSignifier;
        }
    }

    public boolean equals(Object other) {
        // Compared by signifier only, so code 404 equals an exception type set to "404". The
        // location is not compared.
        return other instanceof ErrorPageDescriptorImpl
                && getErrorSignifierAsString().equals(((ErrorPageDescriptorImpl) other).getErrorSignifierAsString());
    }

    public int hashCode() {
        return getErrorSignifierAsString().hashCode();
    }

    public String toString() {
        return "ErrorPage[" + getErrorSignifierAsString() + " -> " + location + "]";
    }
}
