package com.elbelio.software.ejb.jndi;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Naming without the ORB (the factory CORBAUtil.initNoORBMode sets): every initial context is a
 * root of the one in-process table, so what one binds another finds, sub-contexts included, and
 * an unbound name is not found. The contexts use the JDK's naming internals, so the process runs
 * with them exported.
 */
public class NoORBNamingTest {

    private static final String FACTORY = "com.elbelio.software.ejb.jndi.NoORBContextFactory";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The process: binds through one initial context, looks up through another. */
    public static void main(String[] args) throws Exception {
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, FACTORY);
        Context first = new InitialContext(env);
        first.bind("greeting", "hello");
        first.createSubcontext("apps").bind("one", Integer.valueOf(1));

        Context second = new InitialContext(env);
        StringBuilder out = new StringBuilder();
        out.append(second.lookup("greeting")).append(' ').append(second.lookup("apps/one"));
        second.unbind("greeting");
        try {
            first.lookup("greeting");
        } catch (NameNotFoundException e) {
            out.append(" unbound");
        }
        Files.write(new File(args[0]).toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void contextsShareOneTable() throws Exception {
        File result = new File(tmp.getRoot(), "result");
        Process p = new ProcessBuilder(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "--add-exports", "java.naming/com.sun.naming.internal=ALL-UNNAMED",
            "-cp", System.getProperty("java.class.path"),
            NoORBNamingTest.class.getName(), result.getPath())
            .directory(tmp.getRoot())
            .redirectErrorStream(true)
            .redirectOutput(tmp.newFile("process.out"))
            .start();
        p.waitFor(60, TimeUnit.SECONDS);
        assertEquals(new String(Files.readAllBytes(new File(tmp.getRoot(), "process.out").toPath()),
                                StandardCharsets.UTF_8), 0, p.exitValue());
        assertEquals("hello 1 unbound",
                     new String(Files.readAllBytes(result.toPath()), StandardCharsets.UTF_8));
    }

    /** A provider URL naming the ORB's own naming service (rir) is kept as it is. */
    @Test
    public void rirProviderUrlIsKept() throws Exception {
        assertEquals("corbaloc:rir:/NameService",
                     com.elbelio.software.ejb.ext.jndi.ProviderUrl.recreateProviderUrl("corbaloc:rir:/NameService"));
    }
}
