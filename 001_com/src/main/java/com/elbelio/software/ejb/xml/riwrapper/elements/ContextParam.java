/*
 * Exposes a context parameter descriptor through the name, value and description accessors of
 * NameValue, keeping a typed reference to the same delegate for getDelegate.
 */
package com.elbelio.software.ejb.xml.riwrapper.elements;

import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.web.ContextParameter;

public class ContextParam extends NameValue {

    private ContextParameter mDelegate;

    public ContextParam() {
        this(DescriptorFactory.createEnvironmentProperty());
    }

    public ContextParam(ContextParameter delegate) {
        super(delegate);

        mDelegate = delegate;
    }

    public ContextParameter getDelegate() {
        return mDelegate;
    }

}
