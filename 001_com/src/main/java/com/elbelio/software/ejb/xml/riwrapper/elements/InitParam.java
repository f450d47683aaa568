/*
 * Exposes an initialization parameter descriptor through NameValue's name, value and description
 * accessors. It keeps its own typed field for the same delegate so that getDelegate returns
 * InitializationParameter.
 */
package com.elbelio.software.ejb.xml.riwrapper.elements;

import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.web.InitializationParameter;

public class InitParam extends NameValue {

    private InitializationParameter mDelegate;

    public InitParam() {
        this(DescriptorFactory.createEnvironmentProperty());
    }

    public InitParam(InitializationParameter delegate) {
        super(delegate);

        mDelegate = delegate;
    }

    public InitializationParameter getDelegate() {
        return mDelegate;
    }

}
