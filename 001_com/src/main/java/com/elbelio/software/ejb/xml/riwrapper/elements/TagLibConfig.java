/*
 * Wraps a tag library configuration descriptor holding a tag library URI and its location. Both
 * are read from and written to the delegate, which the no-argument constructor gets from the
 * factory.
 */
package com.elbelio.software.ejb.xml.riwrapper.elements;

import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.TagLibConfigurationDescriptor;

public class TagLibConfig {

    private TagLibConfigurationDescriptor mDelegate;

    public TagLibConfig() {
        this(DescriptorFactory.createTagLibConfigurationDescriptor());
    }

    /**
     * The descriptor is stored without copying, so edits here show in it at once.
     */
    public TagLibConfig(TagLibConfigurationDescriptor delegate) {
        mDelegate = delegate;
    }

    public TagLibConfigurationDescriptor getDelegate() {
        return mDelegate;
    }

    public String getTagLibURI() {
        return mDelegate.getTagLibURI();
    }

    public void setTagLibURI(String tagLibURI) {
        mDelegate.setTagLibURI(tagLibURI);
    }

    public String getTagLibLocation() {
        return mDelegate.getTagLibLocation();
    }

    public void setTagLibLocation(String tagLibLocation) {
        mDelegate.setTagLibLocation(tagLibLocation);
    }

}
