package com.prirelia.xml.registry.uddi;

import static org.junit.Assert.assertEquals;

import com.prirelia.xml.registry.common.infomodel.ServiceBindingImpl;
import com.prirelia.xml.registry.uddi.bindings.save_binding;

import java.util.Collections;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A service binding to save is marshalled into a UDDI v2 save_binding request whose accessPoint
 * names the URLType of its access URI.
 */
public class SaveServiceBindingTest {

    static {
        // the provider's trace goes to the build folder
        System.setProperty("com.prirelia.xml.registry.trace.file_path", "target/JAXRAPITrace");
    }

    @Test
    public void sendsTheURLTypeOfAMailAccessPoint() throws Exception {
        ServiceBindingImpl binding = new ServiceBindingImpl();
        // Without this, the access URI is validated when it is set; here it is not.
        binding.setValidateURI(false);
        binding.setAccessURI("mailto:shop@example.com");

        Document request = Marshaller.marshal(new save_binding(Collections.singleton(binding)));

        Element accessPoint = (Element) request.getElementsByTagName("accessPoint").item(0);
        // The URLType is the scheme of the access URI, "mailto" for this address.
        assertEquals("mailto", accessPoint.getAttribute("URLType"));
    }
}
