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
import javax.naming.Reference;
import javax.naming.Referenceable;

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

    /**
     * InitialContext takes the factory as a class name in the environment.
     */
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

        // A second, separate initial context. Finding the first one's bindings through it shows
        // that both are roots of the one table.
        Context second = new InitialContext(env);
        StringBuilder out = new StringBuilder();
        out.append(second.lookup("greeting")).append(' ').append(second.lookup("apps/one"));
        // The unbind through the second context must remove the name for the first as well.
        // Otherwise the lookup below succeeds and " unbound" is missing from the result.
        second.unbind("greeting");
        try {
            first.lookup("greeting");
        } catch (NameNotFoundException e) {
            out.append(" unbound");
        }
        // The result goes to the file named by the parent, because this process's output is sent
        // to process.out.
        Files.write(new File(args[0]).toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void contextsShareOneTable() throws Exception {
        // "hello 1 unbound" is the two lookups, the second one through the sub-context, followed
        // by NameNotFoundException after the unbind.
        assertEquals("hello 1 unbound", run(NoORBNamingTest.class));
    }

    /** Runs the main method of the class in a new JVM and gives back what it wrote. */
    private String run(Class<?> main) throws Exception {
        File result = new File(tmp.getRoot(), "result");
        // A new JVM starts the table empty. The --add-exports opens the JDK naming internals that
        // the contexts use.
        Process p = new ProcessBuilder(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "--add-exports", "java.naming/com.sun.naming.internal=ALL-UNNAMED",
            "-cp", System.getProperty("java.class.path"),
            main.getName(), result.getPath())
            .directory(tmp.getRoot())
            .redirectErrorStream(true)
            .redirectOutput(tmp.newFile("process.out"))
            .start();
        p.waitFor(60, TimeUnit.SECONDS);
        // The child's output is the assertion message, so a failing child shows what it printed.
        assertEquals(new String(Files.readAllBytes(new File(tmp.getRoot(), "process.out").toPath()),
                                StandardCharsets.UTF_8), 0, p.exitValue());
        return new String(Files.readAllBytes(result.toPath()), StandardCharsets.UTF_8);
    }

    /** A provider URL naming the ORB's own naming service (rir) is kept as it is. */
    @Test
    public void rirProviderUrlIsKept() throws Exception {
        // Only the rir form is covered here.
        assertEquals("corbaloc:rir:/NameService",
                     com.elbelio.software.ejb.ext.jndi.ProviderUrl.recreateProviderUrl("corbaloc:rir:/NameService"));
    }

    /** A process that rebinds and renames names first bound to a Referenceable. */
    public static class Rebinding {
        public static void main(String[] args) throws Exception {
            Hashtable<String, String> env = new Hashtable<String, String>();
            env.put(Context.INITIAL_CONTEXT_FACTORY, FACTORY);
            Context ctx = new InitialContext(env);
            Referenceable old = new Referenceable() {
                public Reference getReference() {
                    return new Reference(String.class.getName());
                }
            };
            ctx.bind("config", old);
            // The rebind must replace the Referenceable binding. The lookup then gives "new", not
            // an object built from the String reference.
            ctx.rebind("config", "new");
            ctx.bind("moved", old);
            // After the rename, the old name must be gone from the table.
            ctx.rename("moved", "there");
            StringBuilder out = new StringBuilder().append(ctx.lookup("config"));
            try {
                ctx.lookup("moved");
            } catch (NameNotFoundException e) {
                out.append(" renamed");
            }
            Files.write(new File(args[0]).toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void rebindAndRenameLeaveNoOldReference() throws Exception {
        // "new" comes from the rebound name, and " renamed" from the NameNotFoundException on the
        // old name.
        assertEquals("new renamed", run(Rebinding.class));
    }
}
