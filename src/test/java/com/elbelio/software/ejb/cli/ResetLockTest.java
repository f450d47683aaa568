/*
 * Runs cjresetlock's main class in a JVM of its own against a started sample server and judges it
 * by exit status and server messages. The test installs and starts the server and writes a policy
 * granting every permission; resetlock puts the server name ahead of the options, hands the policy
 * to the child JVM and waits for it to end.
 */
package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;

/**
 * cjresetlock, which runs by its own main class (resetlock) under the RMISecurityManager it
 * installs, given a policy with -Djava.security.policy.
 */
public class ResetLockTest {

    @Rule
    public SampleServer sample = new SampleServer();

    /**
     * resetlock releases the server's command locks (KDJE37516-I) and ends with 0; an unknown
     * option fails with 1 (KDJE37023-E).
     */
    @Test
    public void locksOfTheServerAreReleased() throws Exception {
        sample.install();
        new File(sample.home, "admin/logs").mkdirs();
        sample.start();
        File policy = sample.tmp.newFile("all.policy");
        Files.write(policy.toPath(), "grant { permission java.security.AllPermission; };\n"
            .getBytes(StandardCharsets.ISO_8859_1));

        // The server's naming port forms the corbaname URL, e.g. corbaname::localhost:900 for port
        // 900.
        assertEquals(0, resetlock(policy, "-nameserver", "corbaname::localhost:" + sample.namingPort));
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37516-I"));
        assertEquals(1, resetlock(policy, "-bogus"));
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37023-E"));
        sample.stop();
    }

    private int resetlock(File policy, String... options) throws Exception {
        String[] args = new String[options.length + 1];
        // The server name always comes first, so ("-bogus") becomes {NAME, "-bogus"}.
        args[0] = SampleServer.NAME;
        System.arraycopy(options, 0, args, 1, options.length);
        ProcessBuilder command = sample.java("com.elbelio.software.ejb.cli.resetlock", args)
            .redirectErrorStream(true).redirectOutput(sample.tmp.newFile());
        // The java launcher reads JDK_JAVA_OPTIONS itself, so the policy reaches the child without
        // changing the command sample.java built.
        command.environment().put("JDK_JAVA_OPTIONS", "-Djava.security.policy=" + policy.getAbsolutePath());
        Process p = command.start();
        // A process still running after two minutes fails here, before exitValue, which would
        // throw for it.
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        return p.exitValue();
    }
}
