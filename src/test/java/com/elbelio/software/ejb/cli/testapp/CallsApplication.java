package com.elbelio.software.ejb.cli.testapp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.JarOutputStream;

/**
 * Builds the calls application, calls.ear, from the classes of this package: an EJB 2.1 EJB-JAR
 * with the stateless Calc (a timed object with a local view too; its multiply only in the
 * permission of the role admin, which takes in all its methods as "*"; its role reference boss
 * links to admin) and the stateful Counter
 * (a SessionSynchronization; all its methods unchecked as "*"), a WAR at /calls with CalcServlet
 * at /calc and counter.jsp; and the jar of its remote client.
 */
public final class CallsApplication {

    /** The application's display name. */
    public static final String NAME = "calls";

    private static final String EJB_JAR_XML =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<ejb-jar xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"2.1\""
        + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
        + " xsi:schemaLocation=\"http://java.sun.com/xml/ns/j2ee http://java.sun.com/xml/ns/j2ee/ejb-jar_2_1.xsd\">\n"
        + "  <display-name>calls-ejb</display-name>\n"
        + "  <enterprise-beans>\n"
        + session("Calc", CalcHome.class, Calc.class, CalcBean.class, "Stateless").replace("<ejb-class>",
            "<local-home>" + CalcLocalHome.class.getName() + "</local-home><local>" + CalcLocal.class.getName()
            + "</local><ejb-class>").replace("</transaction-type>", "</transaction-type><security-role-ref>"
            + "<role-name>boss</role-name><role-link>admin</role-link></security-role-ref>")
        + session("Counter", CounterHome.class, Counter.class, CounterBean.class, "Stateful")
        + "  </enterprise-beans>\n"
        + "  <assembly-descriptor><security-role><role-name>admin</role-name></security-role>"
        + "<method-permission><role-name>admin</role-name>" + method("Calc", "*") + "</method-permission>"
        + "<method-permission><unchecked/>" + method("Calc", "create") + method("Calc", "add")
        + method("Calc", "schedule") + method("Calc", "fired") + method("Calc", "roles") + method("Counter", "*")
        + "</method-permission></assembly-descriptor>\n"
        + "</ejb-jar>\n";

    private static final String WEB_XML =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\""
        + " \"http://java.sun.com/dtd/web-app_2_3.dtd\">\n"
        + "<web-app>\n"
        + "  <display-name>calls-web</display-name>\n"
        + "  <servlet><servlet-name>calc</servlet-name>"
        + "<servlet-class>" + CalcServlet.class.getName() + "</servlet-class></servlet>\n"
        + "  <servlet-mapping><servlet-name>calc</servlet-name><url-pattern>/calc</url-pattern></servlet-mapping>\n"
        + ejbRef("Calc", CalcHome.class, Calc.class) + ejbRef("Counter", CounterHome.class, Counter.class)
        + "  <ejb-local-ref><ejb-ref-name>ejb/CalcLocal</ejb-ref-name><ejb-ref-type>Session</ejb-ref-type><local-home>"
        + CalcLocalHome.class.getName() + "</local-home><local>" + CalcLocal.class.getName()
        + "</local><ejb-link>Calc</ejb-link></ejb-local-ref>\n"
        + "</web-app>\n";

    /** Adds 2 and 3 on a new Counter, rolls a call back and prints the total and the callbacks it got. */
    private static final String COUNTER_JSP =
        "<%@ page import=\"javax.naming.InitialContext,javax.rmi.PortableRemoteObject,"
        + Counter.class.getPackage().getName() + ".*\" %><%\n"
        + "Counter counter = ((CounterHome) PortableRemoteObject.narrow(new InitialContext()"
        + ".lookup(\"java:comp/env/ejb/Counter\"), CounterHome.class)).create();\n"
        + "counter.add(2);\n"
        + "counter.rollback();\n"
        + "%><%= counter.add(3) %> <%= counter.log() %>";

    private CallsApplication() {
    }

    private static String session(String name, Class home, Class remote, Class bean, String type) {
        return "    <session><ejb-name>" + name + "</ejb-name><home>" + home.getName() + "</home><remote>"
            + remote.getName() + "</remote><ejb-class>" + bean.getName() + "</ejb-class><session-type>" + type
            + "</session-type><transaction-type>Container</transaction-type></session>\n";
    }

    private static String method(String ejb, String name) {
        return "<method><ejb-name>" + ejb + "</ejb-name><method-name>" + name + "</method-name></method>";
    }

    private static String ejbRef(String name, Class home, Class remote) {
        return "  <ejb-ref><ejb-ref-name>ejb/" + name + "</ejb-ref-name><ejb-ref-type>Session</ejb-ref-type><home>"
            + home.getName() + "</home><remote>" + remote.getName() + "</remote><ejb-link>" + name
            + "</ejb-link></ejb-ref>\n";
    }

    /**
     * Writes calls.ear into the directory and returns it.
     */
    public static File buildEar(File dir) throws IOException {
        ByteArrayOutputStream ejbJar = new ByteArrayOutputStream();
        JarOutputStream ejb = new JarOutputStream(ejbJar);
        TestApplication.putText(ejb, "META-INF/ejb-jar.xml", EJB_JAR_XML);
        // Every interface and bean named in EJB_JAR_XML must be listed here, or deployment cannot
        // load it.
        Class[] classes = {Calc.class, CalcHome.class, CalcLocal.class, CalcLocalHome.class, CalcBean.class, Counter.class,
            CounterHome.class, CounterBean.class};
        for (int i = 0; i < classes.length; i++) {
            TestApplication.putClass(ejb, "", classes[i]);
        }
        ejb.close();

        ByteArrayOutputStream war = new ByteArrayOutputStream();
        JarOutputStream web = new JarOutputStream(war);
        TestApplication.putText(web, "WEB-INF/web.xml", WEB_XML);
        TestApplication.putClass(web, "WEB-INF/classes/", CalcServlet.class);
        TestApplication.putText(web, "counter.jsp", COUNTER_JSP);
        web.close();

        return TestApplication.writeEar(dir, NAME, ejbJar.toByteArray(), war.toByteArray());
    }

    /**
     * Writes the remote client's jar (CallsClient alone: the interfaces it calls and their stubs
     * come from the application's stubs.jar) into the directory and returns it.
     */
    public static File buildClientJar(File dir) throws IOException {
        File jar = new File(dir, NAME + "-client.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        try {
            TestApplication.putClass(out, "", CallsClient.class);
        } finally {
            out.close();
        }
        return jar;
    }
}
