/*
 * Base wrapper for descriptors that carry a name, a value and a description; ContextParam and
 * InitParam pass their delegates here.
 */
package com.elbelio.software.ejb.xml.riwrapper.elements;

import com.elbelio.software.ejb.deployment.web.NameValuePair;

public class NameValue {

    /**
     * Private, so subclasses keep their own typed reference to the same object for getDelegate.
     */
    private NameValuePair mDelegate;

    public NameValue(NameValuePair delegate) {
        mDelegate = delegate;
    }

    public String getName() {
        return mDelegate.getName();
    }

    public void setName(String name) {
        mDelegate.setName(name);
    }

    public String getValue() {
        return mDelegate.getValue();
    }

    public void setValue(String value) {
        mDelegate.setValue(value);
    }

    public String getDescription() {
        return mDelegate.getDescription();
    }

    public void setDescription(String description) {
        mDelegate.setDescription(description);
    }

}
