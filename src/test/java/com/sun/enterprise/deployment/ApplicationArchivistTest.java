/*
 * Builds ear files in a temporary folder, each holding application.xml plus an ejb-jar and a war
 * as nested jars, opens them with ApplicationArchivist and checks the descriptors it produces.
 * ejbJarXml makes the ejb-jar text with a chosen ejb-link, and that link decides whether the
 * bean's reference to itself resolves. Two tests change that text by string replacement. One adds
 * a service endpoint; the other adds a DOCTYPE and reads a lone ejb-jar.xml against a DTD placed
 * under a temporary server home.
 */
package com.sun.enterprise.deployment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.enterprise.deployment.xml.EjbBundleNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An ear (application.xml, an ejb-jar with a stateless session bean, a war) is read into its
 * descriptors, as the server and importapp read an application.
 */
public class ApplicationArchivistTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The module names hello-ejb.jar and hello-web.war must match the entry names ear() writes,
     * and /hello is the context root the tests read back.
     */
    private static final String APPLICATION_XML =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<application xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"1.4\">\n"
        + "  <display-name>hello</display-name>\n"
        + "  <module><ejb>hello-ejb.jar</ejb></module>\n"
        + "  <module><web><web-uri>hello-web.war</web-uri><context-root>/hello</context-root></web></module>\n"
        + "  <security-role><role-name>user</role-name></security-role>\n"
        + "</application>\n";

    /**
     * Only the ejb-link varies: "Hello" names the jar's one bean, and any other value names no
     * bean. The session's remote line ends in a newline, which the service-endpoint test's
     * replacement depends on.
     */
    private static String ejbJarXml(String link) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<ejb-jar xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"2.1\">\n"
            + "  <enterprise-beans>\n"
            + "    <session>\n"
            + "      <ejb-name>Hello</ejb-name>\n"
            + "      <home>test.HelloHome</home>\n"
            + "      <remote>test.Hello</remote>\n"
            + "      <ejb-class>test.HelloBean</ejb-class>\n"
            + "      <session-type>Stateless</session-type>\n"
            + "      <transaction-type>Container</transaction-type>\n"
            + "      <env-entry><env-entry-name>greeting</env-entry-name>"
            + "<env-entry-type>java.lang.String</env-entry-type><env-entry-value>hi</env-entry-value></env-entry>\n"
            + "      <ejb-ref><ejb-ref-name>ejb/Self</ejb-ref-name><ejb-ref-type>Session</ejb-ref-type>"
            + "<home>test.HelloHome</home><remote>test.Hello</remote><ejb-link>" + link + "</ejb-link></ejb-ref>\n"
            + "    </session>\n"
            + "  </enterprise-beans>\n"
            + "  <assembly-descriptor>\n"
            + "    <security-role><role-name>user</role-name></security-role>\n"
            + "    <method-permission><role-name>user</role-name>"
            + "<method><ejb-name>Hello</ejb-name><method-name>*</method-name></method></method-permission>\n"
            + "    <container-transaction><method><ejb-name>Hello</ejb-name><method-name>hello</method-name></method>"
            + "<trans-attribute>Required</trans-attribute></container-transaction>\n"
            + "  </assembly-descriptor>\n"
            + "</ejb-jar>\n";
    }

    /**
     * One servlet and its mapping, which give the single web component the first test counts.
     */
    private static final String WEB_XML =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<web-app xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"2.4\">\n"
        + "  <display-name>hello-web</display-name>\n"
        + "  <servlet><servlet-name>hello</servlet-name><servlet-class>test.HelloServlet</servlet-class></servlet>\n"
        + "  <servlet-mapping><servlet-name>hello</servlet-name><url-pattern>/hello</url-pattern></servlet-mapping>\n"
        + "</web-app>\n";

    /**
     * The file name is fixed and TemporaryFolder refuses to create the same file twice, so each
     * test can build only one ear this way.
     */
    private File ear(String ejbLink) throws IOException {
        File ear = tmp.newFile("hello.ear");
        // try-with-resources closes the jar, which writes its central directory before the file is
        // opened.
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(ear))) {
            put(out, "META-INF/application.xml", APPLICATION_XML.getBytes(StandardCharsets.UTF_8));
            put(out, "hello-ejb.jar", jar("META-INF/ejb-jar.xml", ejbJarXml(ejbLink)));
            put(out, "hello-web.war", jar("WEB-INF/web.xml", WEB_XML));
        }
        return ear;
    }

    private static byte[] jar(String entry, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream inside the try finishes the nested archive; taking the bytes before
        // that would give an incomplete jar.
        try (JarOutputStream out = new JarOutputStream(bytes)) {
            put(out, entry, text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /**
     * Each entry is opened, filled with all its data and closed before the next one starts.
     */
    private static void put(JarOutputStream out, String name, byte[] data) throws IOException {
        out.putNextEntry(new JarEntry(name));
        out.write(data);
        out.closeEntry();
    }

    @Test
    public void anEarIsReadIntoItsDescriptors() throws Exception {
        // With the link "Hello", the bean's ejb-ref points back at the bean itself.
        Application application = ApplicationArchivist.open(ear("Hello"));

        assertEquals("hello", application.getName());
        assertEquals(1, application.getEjbBundleDescriptors().size());
        assertEquals(1, application.getWebBundleDescriptors().size());
        // The context root comes from application.xml and is looked up by the war's module URI.
        assertEquals("/hello", application.getContextRootFor("hello-web.war"));

        EjbSessionDescriptor hello = (EjbSessionDescriptor) application.getEjbByName("Hello");
        assertTrue(hello.isStateless());
        assertEquals("test.HelloBean", hello.getEjbClassName());
        assertEquals("test.HelloHome", hello.getHomeClassName());
        assertEquals("Container", hello.getTransactionType());
        EnvironmentProperty greeting = (EnvironmentProperty) hello.getEnvironmentProperties().iterator().next();
        assertEquals("hi", greeting.getValue());
        Hashtable transactions = hello.getMethodContainerTransactions();
        // One container-transaction naming one method gives exactly one entry.
        assertEquals(1, transactions.size());
        assertEquals("Required",
            ((ContainerTransaction) transactions.values().iterator().next()).getTransactionAttribute());
        // The method-permission with method-name * grants the role user, so the map by permission
        // is not empty.
        assertFalse(hello.getPermissionedMethodsByPermission().isEmpty());

        // the ejb-link names a bean of the same application: the reference is linked to it
        EjbReferenceDescriptor self = (EjbReferenceDescriptor) hello.getEjbReferenceDescriptors().iterator().next();
        // assertSame requires the very descriptor the application holds, not merely an equal one.
        assertSame(hello, self.getEjbDescriptor());
        assertEquals(EjbReferenceDescriptor.INTERNAL_RESOLVED_STATE, self.getState());

        WebBundleDescriptor web = (WebBundleDescriptor) application.getWebBundleDescriptors().iterator().next();
        assertEquals("/hello", web.getContextRoot());
        Set components = web.getWebComponentDescriptorsSet();
        assertEquals(1, components.size());
    }

    @Test
    public void aLinkToNoBeanIsLeftUnresolved() throws Exception {
        // With the link "Missing" no bean of that name exists, so the reference stays external and
        // keeps the link name.
        Application application = ApplicationArchivist.open(ear("Missing"));

        EjbSessionDescriptor hello = (EjbSessionDescriptor) application.getEjbByName("Hello");
        EjbReferenceDescriptor ref = (EjbReferenceDescriptor) hello.getEjbReferenceDescriptors().iterator().next();
        assertEquals(EjbReferenceDescriptor.EXTERNAL_STATE, ref.getState());
        assertEquals("Missing", ref.getLinkName());
        // Passing true asks for strict resolution, which must reject the dangling link with
        // IllegalArgumentException.
        try {
            ((EjbBundleDescriptor) application.getEjbBundleDescriptors().iterator().next())
                .resolveEjbReferenceDescriptor(true);
            fail("a strict resolution names the link to no bean");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void aSessionBeansServiceEndpointIsRead() throws Exception {
        // Built by hand rather than with ear(), so the ejb-jar text can be changed before it is
        // packed.
        File ear = tmp.newFile("endpoint.ear");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(ear))) {
            put(out, "META-INF/application.xml", APPLICATION_XML.getBytes(StandardCharsets.UTF_8));
            // The replacement target ends in a newline, so it matches only the session's remote
            // element; the ejb-ref's remote is followed by ejb-link and is left unchanged.
            put(out, "hello-ejb.jar", jar("META-INF/ejb-jar.xml", ejbJarXml("Hello").replace(
                "<remote>test.Hello</remote>\n", "<remote>test.Hello</remote>\n<service-endpoint>test.HelloService</service-endpoint>\n")));
            put(out, "hello-web.war", jar("WEB-INF/web.xml", WEB_XML));
        }
        Application application = ApplicationArchivist.open(ear);

        EjbSessionDescriptor hello = (EjbSessionDescriptor) application.getEjbByName("Hello");
        assertEquals("test.HelloService", hello.getServiceEndPoint());
    }

    /**
     * The product's own tree reader takes the DTD of a DOCTYPE from the server's lib/dtds, not
     * from the web address the DOCTYPE names (the test runs offline).
     */
    @Test
    public void aDoctypeIsReadWithTheServersOwnDtd() throws Exception {
        // The DTD file name matches the system id in the DOCTYPE below, and the DTD declares only
        // the root element, with ANY content.
        File dtds = tmp.newFolder("lib", "dtds");
        Files.write(new File(dtds, "ejb-jar_2_0.dtd").toPath(), "<!ELEMENT ejb-jar ANY>\n".getBytes(StandardCharsets.UTF_8));
        // The namespaced root is swapped for a DOCTYPE with the bundle node's public id and a web
        // system id, followed by a root element with no namespace or version.
        String xml = ejbJarXml("Hello").replace(
            "<ejb-jar xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"2.1\">",
            "<!DOCTYPE ejb-jar PUBLIC \"" + EjbBundleNode.PUBLIC_DTD_ID + "\" \"http://java.sun.com/dtd/ejb-jar_2_0.dtd\">\n<ejb-jar>");
        // The old value is kept so the finally block can restore it, or clear the property if it
        // was unset.
        String home = System.getProperty("com.sun.enterprise.home");
        // Points the server home at the temporary root, whose lib/dtds folder holds the file
        // written above.
        System.setProperty("com.sun.enterprise.home", tmp.getRoot().getPath());
        try {
            // Reads the bare ejb-jar.xml from memory, without any archive around it.
            EjbBundleDescriptor bundle = EjbBundleNode.read(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                .getDescriptor();
            EjbSessionDescriptor hello = (EjbSessionDescriptor) bundle.getEjbByName("Hello");
            assertTrue(hello.isStateless());
            assertEquals(1, hello.getMethodContainerTransactions().size());
        } finally {
            if (home == null) {
                System.clearProperty("com.sun.enterprise.home");
            } else {
                System.setProperty("com.sun.enterprise.home", home);
            }
        }
    }
}
