/*
 * Builds the hello.ear test archive and supplies the archive helpers that the other application
 * builders use. Each module is written into a byte buffer as a jar and closed. It is then handed
 * to writeEar, which wraps it as one entry of the outer archive beside application.xml. Class
 * entries come from class files the running class loader can find, so the classes must be compiled
 * onto the class path first. putText, putClass and put each add exactly one entry, so an archive
 * holds what the calls name, in call order.
 */
package com.elbelio.software.ejb.cli.testapp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * Builds the test application, hello.ear, from the classes of this package as the test run
 * compiled them: an EJB-JAR with the stateless session bean Hello and a WAR with HelloServlet
 * at /hello.
 */
public final class TestApplication {

    /** The application's display name. */
    public static final String NAME = "hello";

    /**
     * Leaves create and hello(String) unchecked by naming each with its interface and parameter
     * list, so any caller can reach them without a security role.
     */
    private static final String EJB_JAR_XML =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<!DOCTYPE ejb-jar PUBLIC \"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN\""
        + " \"http://java.sun.com/dtd/ejb-jar_2_0.dtd\">\n"
        + "<ejb-jar>\n"
        + "  <display-name>hello-ejb</display-name>\n"
        + "  <enterprise-beans>\n"
        + "    <session>\n"
        + "      <ejb-name>Hello</ejb-name>\n"
        + "      <home>" + HelloHome.class.getName() + "</home>\n"
        + "      <remote>" + Hello.class.getName() + "</remote>\n"
        + "      <ejb-class>" + HelloBean.class.getName() + "</ejb-class>\n"
        + "      <session-type>Stateless</session-type>\n"
        + "      <transaction-type>Container</transaction-type>\n"
        + "    </session>\n"
        + "  </enterprise-beans>\n"
        + "  <assembly-descriptor><method-permission><unchecked/>"
        + "<method><ejb-name>Hello</ejb-name><method-intf>Home</method-intf><method-name>create</method-name>"
        + "<method-params/></method>"
        + "<method><ejb-name>Hello</ejb-name><method-intf>Remote</method-intf><method-name>hello</method-name>"
        + "<method-params><method-param>java.lang.String</method-param></method-params></method>"
        + "</method-permission>"
        + "</assembly-descriptor>\n"
        + "</ejb-jar>\n";

    /**
     * The ejb/Hello reference links to the bean named Hello in the EJB-JAR, and HelloServlet looks
     * it up under java:comp/env.
     */
    private static final String WEB_XML =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\""
        + " \"http://java.sun.com/dtd/web-app_2_3.dtd\">\n"
        + "<web-app>\n"
        + "  <display-name>hello-web</display-name>\n"
        + "  <servlet><servlet-name>hello</servlet-name>"
        + "<servlet-class>" + HelloServlet.class.getName() + "</servlet-class></servlet>\n"
        + "  <servlet-mapping><servlet-name>hello</servlet-name><url-pattern>/hello</url-pattern></servlet-mapping>\n"
        + "  <ejb-ref><ejb-ref-name>ejb/Hello</ejb-ref-name><ejb-ref-type>Session</ejb-ref-type>"
        + "<home>" + HelloHome.class.getName() + "</home><remote>" + Hello.class.getName() + "</remote>"
        + "<ejb-link>Hello</ejb-link></ejb-ref>\n"
        + "</web-app>\n";

    private TestApplication() {
    }

    /**
     * Writes hello.ear into the directory and returns it.
     */
    public static File buildEar(File dir) throws IOException {
        ByteArrayOutputStream ejbJar = new ByteArrayOutputStream();
        JarOutputStream ejb = new JarOutputStream(ejbJar);
        putText(ejb, "META-INF/ejb-jar.xml", EJB_JAR_XML);
        putClass(ejb, "", Hello.class);
        putClass(ejb, "", HelloHome.class);
        putClass(ejb, "", HelloBean.class);
        // Closing finishes the jar's central directory; the bytes are taken only after this.
        ejb.close();

        ByteArrayOutputStream war = new ByteArrayOutputStream();
        JarOutputStream web = new JarOutputStream(war);
        putText(web, "WEB-INF/web.xml", WEB_XML);
        // A WAR loads its classes from the WEB-INF/classes/ prefix.
        putClass(web, "WEB-INF/classes/", HelloServlet.class);
        web.close();

        return writeEar(dir, NAME, ejbJar.toByteArray(), war.toByteArray());
    }

    /**
     * Writes &lt;name&gt;.ear into the directory with the EJB-JAR &lt;name&gt;-ejb.jar and the WAR
     * &lt;name&gt;-web.war at /&lt;name&gt;, and returns it.
     */
    static File writeEar(File dir, String name, byte[] ejbJar, byte[] war) throws IOException {
        // An existing file of that name is overwritten.
        File ear = new File(dir, name + ".ear");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(ear));
        try {
            // The module URIs must equal the entry names written just below, or the server cannot
            // find the modules.
            putText(out, "META-INF/application.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE application PUBLIC \"-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN\""
                + " \"http://java.sun.com/dtd/application_1_3.dtd\">\n"
                + "<application>\n"
                + "  <display-name>" + name + "</display-name>\n"
                + "  <module><ejb>" + name + "-ejb.jar</ejb></module>\n"
                + "  <module><web><web-uri>" + name + "-web.war</web-uri><context-root>/" + name
                + "</context-root></web></module>\n"
                + "</application>\n");
            put(out, name + "-ejb.jar", ejbJar);
            put(out, name + "-web.war", war);
        } finally {
            out.close();
        }
        return ear;
    }

    public static void putText(JarOutputStream out, String name, String text) throws IOException {
        // Encoded as UTF-8 to match the encoding that the descriptors declare.
        put(out, name, text.getBytes("UTF-8"));
    }

    public static void putClass(JarOutputStream out, String prefix, Class c) throws IOException {
        // A class name maps to its resource path, e.g. a.b.C becomes a/b/C.class, and prefix is
        // put in front to form the entry name.
        String name = c.getName().replace('.', '/') + ".class";
        // Reads the compiled bytes from the class's own loader, so the entry holds the class this
        // run is using.
        InputStream in = c.getClassLoader().getResourceAsStream(name);
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            copy(in, buf);
            put(out, prefix + name, buf.toByteArray());
        } finally {
            in.close();
        }
    }

    public static void put(JarOutputStream out, String name, byte[] data) throws IOException {
        // JarOutputStream refuses a second entry of the same name with a ZipException, so each
        // name can be put only once per archive.
        out.putNextEntry(new JarEntry(name));
        out.write(data);
        out.closeEntry();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[4096];
        int n;
        // read returns -1 at the end of the stream, which ends the loop; it does not return zero
        // here because the buffer is never empty.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
