/*
 * Wraps a MIME mapping descriptor that pairs a file extension with a MIME type. Both values are
 * read and written on the delegate, which the no-argument constructor gets from the factory.
 */
package com.elbelio.software.ejb.xml.riwrapper.elements;

import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.web.MimeMapping;

public class MimeMap {

    private MimeMapping mDelegate;

    public MimeMap() {
        this(DescriptorFactory.createMimeMappingDescriptor());
    }

    /**
     * Stores the given mapping as is, without copying it.
     */
    public MimeMap(MimeMapping delegate) {
        mDelegate = delegate;
    }

    public MimeMapping getDelegate() {
        return mDelegate;
    }

    public String getExtension() {
        return mDelegate.getExtension();
    }

    public void setExtension(String extension) {
        mDelegate.setExtension(extension);
    }

    public String getMimeType() {
        return mDelegate.getMimeType();
    }

    public void setMimeType(String mimeType) {
        mDelegate.setMimeType(mimeType);
    }

}
