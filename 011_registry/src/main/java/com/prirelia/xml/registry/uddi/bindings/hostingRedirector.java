package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.KeyImpl;
import com.prirelia.xml.registry.common.infomodel.ServiceBindingImpl;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.ServiceBinding;

/**
 * This class manages redirection services. When a service binding requests that
 * service information be redirected to some other service, this class is used
 * to store the redirection information
 * 
 */
public final class hostingRedirector {
    // member variables
    // bindingKey is the UUID of the service to which all service information is
    // to be redirected.
    private String m_strBindingKey;

    public String get00bindingKey() {
        return m_strBindingKey;
    }

    public void setbindingKey(String f_strBindingKey) {
        m_strBindingKey = f_strBindingKey;
    }

    /**
     * This function converts a hostingRedirector into a ServiceBinding object
     * 
     * @return ServiceBinding: returns the ServiceBinding
     * @throws JAXRException
     */
    ServiceBinding convertHostingRedirectorToTargetBinding()
            throws JAXRException {
        // variable used to hold the converted binding.
        ServiceBinding l_objServiceBinding = new ServiceBindingImpl();

        // A null key, or one that is only whitespace, gives a binding with no key set.
        if (get00bindingKey() != null && !get00bindingKey().trim().equals("")) {
            String l_strBindingKey = get00bindingKey();
            // Surrounding whitespace is removed before the value is used as the key id; for
            // example "  abc " becomes "abc".
            l_strBindingKey = l_strBindingKey.trim();

            // A new key object is created for each conversion, so bindings never share a key.
            Key l_objKey = new KeyImpl();
            try {
                l_objKey.setId(l_strBindingKey);
                // If setId fails, this line is never reached and the binding is returned without a
                // key.
                l_objServiceBinding.setKey(l_objKey);
            } catch (JAXRException l_objJAXRException) {
                // the error is only logged; the binding is returned without key
                Trace.addLog(
                        2,
                        "KDCCR3005-E",
                        "ER",
                        "hostingRedirector::convertHostingRedirectorToTargetBinding",
                        l_objJAXRException);

            }
        }

        // A ServiceBinding is always returned, even when no key could be set, so callers never get
        // null here.
        return (l_objServiceBinding);
    }

}
