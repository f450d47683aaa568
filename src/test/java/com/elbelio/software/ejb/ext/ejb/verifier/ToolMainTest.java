/*
 * Runs the verifier, the template code generator and the ebc tool as separate Java processes on a
 * sample installation provided by the SampleServer rule, and each test calls install first. The
 * verifier tests build a small ejb-jar with ejbJar, holding a descriptor and the bean's compiled
 * classes. The code-generator tests write a template, generate source for EJBHome and then check
 * either the compiled class or the generated text. The ebc test serialises an entity-bean
 * descriptor for the tool and checks the wrapper classes it leaves in the installation.
 */
package com.elbelio.software.ejb.ext.ejb.verifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.ejb.EJBHome;

import org.junit.Rule;
import org.junit.Test;

import com.elbelio.software.ejb.cli.SampleServer;
import com.elbelio.software.ejb.cli.bankapp.Account;
import com.elbelio.software.ejb.cli.bankapp.AccountHome;
import com.elbelio.software.ejb.cli.bankapp.BmpAccountBean;
import com.elbelio.software.ejb.cli.testapp.Hello;
import com.elbelio.software.ejb.cli.testapp.HelloBean;
import com.elbelio.software.ejb.cli.testapp.HelloHome;
import com.elbelio.software.ejb.cli.testapp.TestApplication;
import com.sun.enterprise.deployment.EjbEntityDescriptor;

/** The verifier and the code generator run as tools, in a JVM of the sample installation. */
public class ToolMainTest {

    @Rule
    public SampleServer sample = new SampleServer();

    @Test
    public void verifierPassesAGoodBeanAndListsTheFaultsOfABadOne() throws Exception {
        sample.install();
        // For the well-formed HelloBean the verifier's output must be empty.
        assertEquals("", sample.run(0, "com.elbelio.software.ejb.ext.ejb.verifier.Verifier", ejbJar(HelloBean.class).getPath()));
        // final, with a private constructor only, no ejbCreate, not a SessionBean
        String faults = sample.run(0, "com.elbelio.software.ejb.ext.ejb.verifier.Verifier", ejbJar(TestApplication.class).getPath());
        // The verifier's output is passed as the assertion message, so a missing check id shows
        // everything it did report.
        assertTrue(faults, faults.contains("fails the check session.beanclass.EjbClassModifiers"));
        assertTrue(faults, faults.contains("fails the check session.beanclass.EjbClassConstructor"));
        assertTrue(faults, faults.contains("fails the check session.beanclass.SessionBeanImplement"));
        assertTrue(faults, faults.contains("fails the check session.remotehomeintf.CreateMethodMatchEjbCreate"));
    }

    @Test
    public void codeGeneratorCompilesWhatItGenerated() throws Exception {
        sample.install();
        File template = sample.tmp.newFile("proxy.tmpl");
        // The publicMethod tag's body is expanded for the public methods of the class given to the
        // generator, with the inner tags filled in per method and parameter, which yields an
        // abstract class that must compile.
        Files.write(template.toPath(), ("package <packageName/>;\npublic abstract class <className/>Proxy implements <className/> {\n"
            + "<publicMethod>    public abstract <returnType/> <methodName/>(<parameter><paramType/> <paramName/><comma/></parameter>);\n"
            + "</publicMethod>}\n").getBytes(StandardCharsets.UTF_8));
        File source = new File(sample.tmp.getRoot(), "EJBHomeProxy.java");
        // The arguments are the template, the source file to write, and the class whose methods
        // fill the template.
        sample.run(0, "com.elbelio.software.ejb.server.CodeGenerator", template.getPath(), source.getPath(), EJBHome.class.getName());
        // The generated source is the failure message, so a class that did not compile shows the
        // text that was produced.
        assertTrue(SampleServer.read(source), new File(sample.tmp.getRoot(), "EJBHomeProxy.class").exists());
    }

    @Test
    public void codeGeneratorWritesTheEscapedBracketOfATagBody() throws Exception {
        sample.install();
        File template = sample.tmp.newFile("guard.tmpl");
        // The sequence <<= stands for a literal < inside a tag body, so for EJBHome's remove
        // method the line comes out as "// remove: n <= 0".
        Files.write(template.toPath(), ("public abstract class <className/>Guard {\n"
            + "<publicMethod>    // <methodName/>: n <<= 0\n</publicMethod>}\n").getBytes(StandardCharsets.UTF_8));
        File source = new File(sample.tmp.getRoot(), "EJBHomeGuard.java");
        sample.run(0, "com.elbelio.software.ejb.server.CodeGenerator", template.getPath(), source.getPath(), EJBHome.class.getName());
        assertTrue(SampleServer.read(source), SampleServer.read(source).contains("    // remove: n <= 0\n"));
    }

    @Test
    public void ebcGeneratesAndCompilesAnEntityBeansClasses() throws Exception {
        sample.install();
        EjbEntityDescriptor bean = new EjbEntityDescriptor();
        bean.setName("BmpAccount");
        bean.setEjbClassName(BmpAccountBean.class.getName());
        bean.setHomeClassName(AccountHome.class.getName());
        bean.setRemoteClassName(Account.class.getName());
        bean.setPrimaryKeyClassName(String.class.getName());
        bean.setPersistenceType("Bean");
        // The descriptor is serialised to a file because ebc takes a path to it as its argument.
        File ser = sample.tmp.newFile("bmp.ser");
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(ser));
        out.writeObject(bean);
        out.close();
        // the bean's classes on the tool's class path, and the server's ORB
        ProcessBuilder ebc = sample.java("com.elbelio.software.ejb.server.ebc", ser.getPath());
        // Relies on the command element at index 2 being the class-path value; the test-classes
        // folder is appended after a path separator.
        ebc.command().set(2, ebc.command().get(2) + File.pathSeparator + new File("target", "test-classes").getAbsolutePath());
        // Inserting at index 3 places the ORB properties directly after the class-path value.
        ebc.command().addAll(3, Arrays.asList("-Dorg.omg.CORBA.ORBClass=com.mivotro.vbroker.orb.ORB",
            "-Dorg.omg.CORBA.ORBSingletonClass=com.mivotro.vbroker.orb.ORBSingleton"));
        // The tool's output goes to a throwaway file, and only a zero exit status is checked.
        assertEquals(0, ebc.redirectErrorStream(true).redirectOutput(sample.tmp.newFile()).start().waitFor());
        // The wrappers are expected under apps/BmpAccount/containers/Wrappers in the installation,
        // at the bean class's package path, with HomeImpl and EJBImpl appended to its simple name.
        File classes = new File(sample.home, "apps/BmpAccount/containers/Wrappers/" + BmpAccountBean.class.getName().replace('.', '/'));
        // The installation's messages become the failure text if the home implementation was not
        // produced.
        assertTrue(SampleServer.read(sample.messages()), new File(classes + "HomeImpl.class").exists());
        assertTrue(new File(classes + "EJBImpl.class").exists());
    }

    /** An ejb-jar of the test application's Hello session bean with the given bean class, holding its classes. */
    private File ejbJar(Class bean) throws Exception {
        File jar = sample.tmp.newFile(bean.getSimpleName() + ".jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        try {
            out.putNextEntry(new JarEntry("META-INF/ejb-jar.xml"));
            // The descriptor fixes the Hello home and remote interfaces but takes the bean class
            // from the argument, so the same jar builder serves the good bean and the faulty one.
            out.write(("<ejb-jar xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"2.1\"><enterprise-beans><session>"
                + "<ejb-name>Hello</ejb-name><home>" + HelloHome.class.getName() + "</home>"
                + "<remote>" + Hello.class.getName() + "</remote><ejb-class>" + bean.getName() + "</ejb-class>"
                + "<session-type>Stateless</session-type><transaction-type>Container</transaction-type>"
                + "</session></enterprise-beans></ejb-jar>").getBytes(StandardCharsets.UTF_8));
            for (Class c : new Class[] {bean, HelloHome.class, Hello.class}) {
                String name = c.getName().replace('.', '/') + ".class";
                out.putNextEntry(new JarEntry(name));
                // Copies each class's compiled bytes from the test's own class path, so the
                // verifier can load the bean, home and remote types from the jar itself.
                out.write(getClass().getClassLoader().getResourceAsStream(name).readAllBytes());
            }
        } finally {
            // Closing in finally finishes the jar by writing its central directory, even when a
            // write has failed.
            out.close();
        }
        return jar;
    }
}
