/*
 * Holds an immutable, serializable pair, a resources-context flag and an application name, set
 * once at construction and readable only within the package or subclasses.
 */
package com.sun.enterprise.jms;

import java.io.Serializable;

public class MessageBeanInvocation implements Serializable {
    private final boolean isUnderResourcesCtx_;
    private final String appName_;

    public MessageBeanInvocation(boolean isUnderResourcesCtx,
        String appName) {

        this.isUnderResourcesCtx_ = isUnderResourcesCtx;
        this.appName_ = appName;
    }

    protected boolean isUnderResourcesCtx() {
        return isUnderResourcesCtx_;
    }

    protected String getAppName() {
        return appName_;
    }
}
