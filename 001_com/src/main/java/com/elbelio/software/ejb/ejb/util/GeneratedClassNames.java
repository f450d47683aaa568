/*
 * Builds class names for generated wrapper classes. Each constant holds its own suffix, and
 * getClassName combines that suffix with the bean class name and id taken from a descriptor.
 */
package com.elbelio.software.ejb.ejb.util;

public enum GeneratedClassNames {

    LOCAL_HOME_IMPL("LocalHomeImpl"),
    LOCAL_COMPONENT_IMPL("LocalComponentImpl"),
    REMOTE_HOME_IMPL("RemoteHomeImpl"),
    REMOTE_COMPONENT_IMPL("RemoteComponentImpl"),

    LOCAL_BI_PROXY_IMPL("LocalBIProxyImpl"),
    LOCAL_BI_CLIENT_SIDE_PROXY_IMPL("LocalBIClientSideProxyImpl"),

    REMOTE_BI_PROXY_INTERFACE("RemoteBIProxyInterface"),
    REMOTE_BI_PROXY_IMPL("RemoteBIProxyImpl"),
    REMOTE_BI_CLIENT_SIDE_PROXY_IMPL("RemoteBIClientSideProxyImpl"),

    CALLBACK_WRAPPER_IMPL("CallbackWrapperImpl"),
    INVOCATION_CONTEXT_IMPL("InvocationContextImpl");


    private final String CLASS_NAME_PREFIX;
    private final String CLASS_NAME_SUFFIX;

    GeneratedClassNames(final String classNameSuffix) {
        // The prefix is the same for every constant and is used only for bean classes with a
        // package.
        this.CLASS_NAME_PREFIX = "Wrappers.";
        this.CLASS_NAME_SUFFIX = classNameSuffix;
    }

    public String getClassName(EjbDescriptorBridge descriptor) {

        String ejbClassName = descriptor.getEjbClassName();
        String ejbId = descriptor.getEjbId();

        // The package is replaced by the prefix: for "com.example.SampleBean" with id "12",
        // LOCAL_HOME_IMPL gives "Wrappers.SampleBean12_LocalHomeImpl".
        if (ejbClassName.indexOf('.') >= 0) {
            int pos = ejbClassName.lastIndexOf('.');
            String base = ejbClassName.substring(pos + 1);
            return CLASS_NAME_PREFIX + base + ejbId + "_" + CLASS_NAME_SUFFIX;
        }

        // A class name without a dot gets no prefix: "SampleBean" with id "12" gives
        // "SampleBean12_LocalHomeImpl".
        return ejbClassName + ejbId + "_" + CLASS_NAME_SUFFIX;
    }
}
