/*
 * Drives ControlServlet.service in-process through dynamic-proxy request and response objects. The
 * call helper encodes a newline-separated request with writeUTF, feeds it to the servlet as its
 * input stream, and decodes the reply with readUTF. A system property holding the server's
 * interface version is set before each test and cleared after it, so a request that carries
 * another version is refused. The tests cover a listing with no pools, a version mismatch, refusal
 * while another listing is marked as running, and reading back a pool definition with a non-ASCII
 * user ID.
 */
package com.elbelio.software.ejb.cli.web.jdbc;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.elbelio.software.web.jdbc.PoolInfo;
import com.elbelio.software.web.jdbc.WccpDriver;
import com.elbelio.software.web.jdbc.WccpManager;

/**
 * The JDBC control servlet answers the pool commands of the command line tools: it reads the
 * request (client interface version, command, keys, mode) written with writeUTF and answers the
 * same way.
 */
public class ControlServletTest {

    private static final String VERSION = "webserver.cui.web.jdbc.interface.version";

    @Before
    public void serverVersion() {
        // This is the version the request's first line must match; the mismatch test expects it
        // echoed in the reply.
        System.setProperty(VERSION, "0300");
    }

    @After
    public void clearVersion() {
        System.clearProperty(VERSION);
    }

    private static String call(String request) throws Exception {
        // Uses a fresh servlet, so no command state carries over from an earlier call.
        return call(new ControlServlet(), request);
    }

    private static String call(ControlServlet servlet, String request) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // writeUTF prefixes a two-byte length and uses modified UTF-8, so the encoded request must
        // stay under 65536 bytes.
        new DataOutputStream(body).writeUTF(request);
        final ByteArrayInputStream in = new ByteArrayInputStream(body.toByteArray());
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The proxy answers only getInputStream; every other method returns null, which would
        // throw on unboxing if the servlet called a method that returns a primitive.
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(
                HttpServletRequest.class.getClassLoader(), new Class[] {HttpServletRequest.class},
                new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        return m.getName().equals("getInputStream") ? new ServletInputStream() {
                            public int read() {
                                // At the end of the buffer read returns -1, which the servlet sees
                                // as the end of the stream.
                                return in.read();
                            }
                        } : null;
                    }
                });
        HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(
                HttpServletResponse.class.getClassLoader(), new Class[] {HttpServletResponse.class},
                new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        return m.getName().equals("getOutputStream") ? new ServletOutputStream() {
                            public void write(int b) {
                                out.write(b);
                            }
                        } : null;
                    }
                });
        servlet.service(req, res);
        // Only the first writeUTF record of the reply is decoded; anything written after it is
        // ignored.
        return new DataInputStream(new ByteArrayInputStream(out.toByteArray())).readUTF();
    }

    @Test
    public void listsTheDatabasesOfThePools() throws Exception {
        // no pool is defined
        assertEquals("NOLIST\n0", call("0300\ncjweblistpool\n\n\n\nEXCLUSIVE\ndblist\n"));
    }

    @Test
    public void refusesAClientOfAnotherInterfaceVersion() throws Exception {
        // The reply is expected to carry the exception marker, a message code and the server's
        // version, 0300.
        assertEquals("Exception\nKDJE37353\n0300\n", call("0200\ncjweblistpool\n\n\n\nEXCLUSIVE\n"));
    }

    @Test
    public void aRefusedSecondCallLeavesTheFirstOneBusy() throws Exception {
        // The field is private and static, hence setAccessible and a null target; setting it makes
        // the driver look as though a listing is already under way.
        Field busy = WccpDriver.class.getDeclaredField("apiName");
        busy.setAccessible(true);
        busy.set(null, "getDatabaseList"); // a first listing runs
        try {
            String refused = call("0300\ncjweblistpool\n\n\n\nUN_EXCLUSIVE\ndblist\n");
            // An identical second call must get the same refusal, which shows the refused call
            // left the busy marker in place.
            assertEquals(refused, call("0300\ncjweblistpool\n\n\n\nUN_EXCLUSIVE\ndblist\n"));
            // The first 25 characters are exactly "WccpException", a newline and the 11-character
            // message code; the rest of the reply is not checked.
            assertEquals("WccpException\nKDJE14630-E", refused.substring(0, 25));
        } finally {
            // The field is static, so it is reset in finally to keep later tests in the same JVM
            // from seeing a busy driver.
            busy.set(null, "");
        }
    }

    /** A pool definition is read back as written, also once its properties file is gone. */
    @Test
    public void aPoolDefinitionWithNonAsciiTextIsReadBack() throws Exception {
        File folder = new File(System.getProperty("user.dir"), "jdbc"); // where the pool file goes
        try {
            PoolInfo pool = new PoolInfo();
            pool.setDatabaseID("DB1");
            pool.setClassName("org.apache.derby.jdbc.EmbeddedDriver");
            pool.setUrl("jdbc:derby:memory:wccp");
            pool.setUserID("j\u00fcrgen");
            new WccpManager().createPoolDef(pool);
            assertEquals("j\u00fcrgen", new WccpManager().getPoolDef("DB1").getUserID());
            // With the properties file deleted, a new manager must still return the same user ID.
            new File(folder, "pooldefinfo.properties").delete(); // a file written without it
            assertEquals("j\u00fcrgen", new WccpManager().getPoolDef("DB1").getUserID());
        } finally {
            for (File f : folder.listFiles()) {
                f.delete();
            }
            folder.delete();
        }
    }

    @Test
    public void aRefusedExclusiveCallLeavesTheFirstOneRunning() throws Exception {
        ControlServlet servlet = new ControlServlet();
        // Marks a listing as already running on this servlet instance, so the exclusive request is
        // refused with that old command echoed back.
        servlet.old_Command = "cjweblistpool\n\n\n"; // a first listing runs
        String request = "0300\ncjweblistpool\n\n\n\nEXCLUSIVE\ndblist\n";
        assertEquals("Exception\nKDJE37301\ncjweblistpool\n\n\n", call(servlet, request));
        // Repeating the call gives the same refusal, so a refusal does not clear old_Command.
        assertEquals("Exception\nKDJE37301\ncjweblistpool\n\n\n", call(servlet, request));
    }
}
