package com.elbelio.software.ejb.ejb.exception;

/* This interface checks SystemException. */
public interface SystemExceptionChecker {
    /**
     * Decides whether the mapping methods translate the given throwable; when false they return or
     * pass it through unchanged.
     */
    boolean isSystemException(Throwable local); 
}
