/*
 * Builds a bundle with one stateless session bean that has a service endpoint, writes it to a DOM
 * document with EjbBundleNode.getDocument, and reads the bean back from its session element to
 * check that the endpoint survives the trip.
 */
package com.sun.enterprise.deployment.xml;

import static org.junit.Assert.assertEquals;

import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.EjbSessionDescriptor;

import org.junit.Test;

/**
 * A bean written into its element of an ejb-jar.xml is read back from it.
 */
public class EjbNodeTest {

    @Test
    public void aSessionBeansServiceEndpointIsReadBack() throws Exception {
        EjbBundleDescriptor bundle = new EjbBundleDescriptor();
        EjbSessionDescriptor hello = new EjbSessionDescriptor();
        hello.setEjbName("Hello");
        hello.setName("Hello");
        hello.setEjbClassName("test.HelloBean");
        hello.setServiceEndPoint("test.HelloService");
        hello.setSessionTypeString("Stateless");
        hello.setTransactionType("Container");
        bundle.addEjb(hello);

        XmlDocument doc = EjbBundleNode.getDocument(bundle);
        // The document's first session element is itself an EjbNode, so its descriptor can be
        // taken from it directly.
        EjbNode node = (EjbNode) doc.getElementsByTagName("session").item(0);

        assertEquals("test.HelloService", ((EjbSessionDescriptor) node.getDescriptor()).getServiceEndPoint());
    }
}
