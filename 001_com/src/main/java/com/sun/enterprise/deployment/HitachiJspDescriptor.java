/*
 * Holds a single page-encoding string, null until set, which the getter returns exactly as the
 * setter stored it.
 */
package com.sun.enterprise.deployment;

public final class HitachiJspDescriptor 
    implements com.elbelio.software.ejb.deployment.HitachiJspDescriptor {

    private String mPageEncoding;

    public void setPageEncoding(String pageEncoding) {
        mPageEncoding = pageEncoding;
    }
    public String getPageEncoding() {
        return mPageEncoding;
    }
}
