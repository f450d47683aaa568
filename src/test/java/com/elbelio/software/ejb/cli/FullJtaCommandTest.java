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
 * The commands of the full JTA mode on the sample installation's SampleTXServer, run as the README
 * says: startrecover runs the server in recovery mode through the installation's cjstartsv,
 * cjlisttrnfile lists the transactions in doubt of the server's transaction log, and cjtestres tests a
 * resource adapter (which needs the full JTA mode).
 */
public class FullJtaCommandTest {
    private static final String SERVER = "SampleTXServer";

    @Rule
    public final SampleServer sample = new SampleServer();

    /**
     * startrecover gets the server name and -t 120. It must end by itself with 0, print
     * KDJE30028-I and KDJE30034-I, and leave the recovery manager's initialize in the server's
     * log.
     */
    @Test
    public void startrecoverStartsTheServerInRecoveryModeUntilItStops() throws Exception {
        sample.install();
        sample.namingPort = SampleServer.freePort();
        sample.httpPort = SampleServer.freePort();
        // startrecover starts cjstartsv as a program, so the file must carry the execute
        // permission; setExecutable returns false when it could not be set.
        assertTrue(new File(sample.home, "server/bin/cjstartsv").setExecutable(true));
        ProcessBuilder pb = sample.java("com.elbelio.software.ejb.server.command.startrecover.startrecover",
                                        SERVER, "-t", "120");
        // The child gets as CLASSPATH the value after -cp in its own command, so what it starts
        // through cjstartsv loads the same classes. This rests on sample.java putting -cp in the
        // command.
        pb.environment().put("CLASSPATH", pb.command().get(pb.command().indexOf("-cp") + 1));
        // The free ports reach the server that cjstartsv starts only through this variable, not
        // through startrecover's own options.
        pb.environment().put("CJSTARTSV_JAVA_OPTIONS", "-Dejbserver.naming.port=" + sample.namingPort
                             + " -Dejbserver.http.port=" + sample.httpPort);
        File out = sample.tmp.newFile();
        Process p = pb.redirectErrorStream(true).redirectOutput(out).start();
        // 150 seconds leave a margin over the 120 passed with -t, so a hang fails here instead of
        // blocking the run.
        assertTrue("startrecover did not end", p.waitFor(150, TimeUnit.SECONDS));
        String output = SampleServer.read(out);
        assertEquals(output, 0, p.exitValue());
        assertTrue(output, output.contains("KDJE30028-I") && output.contains("KDJE30034-I"));
        String log = SampleServer.read(new File(sample.home, "public/ejb/" + SERVER + "/logs/ejbserver1.log"));
        assertTrue(log, log.contains("RecoveryManagerImpl.recover():1652:return initialize()"));
    }

    /**
     * cjtestres of a deployed connector 1.5 resource adapter runs its test: the managed connection
     * factory of its connection definition connects and validates a connection.
     */
    @Test
    public void testresTestsAConnector15ResourceAdapter() throws Exception {
        sample.name = SERVER;
        sample.install();
        sample.start();
        sample.command(0, "cjimportres", "-type", "rar", "-f", ResourceCommandTest.rar(sample));
        sample.command(0, "cjdeployrar", "-resname", "MyRA");
        sample.command(0, "cjtestres", "-type", "rar", "-resname", "MyRA", "-failonerror");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37510-I"));
        sample.stop();
    }

    /**
     * The log holds two transactions over branches 00000001 and 00000002. 0a0b committed only
     * branch 1, so branch 2 is in doubt and is the one line listed; 0c0d ended, so it is not
     * listed at all. An unknown option ends with 1.
     */
    @Test
    public void listtrnfileListsTheTransactionsInDoubtAndRefusesAnOption() throws Exception {
        sample.install();
        File log = new File(sample.home, "public/ejb/" + SERVER + "/ots/transaction.log");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), ("committing 0a0b 00000001,00000002\ncommitted 0a0b 00000001\n"
                          + "committing 0c0d 00000001,00000002\nended 0c0d\n").getBytes(StandardCharsets.UTF_8));
        assertEquals("0a0b committing 00000002\n", sample.run(0, SampleServer.COMMAND, "cjlisttrnfile", SERVER));
        sample.run(1, SampleServer.COMMAND, "cjlisttrnfile", SERVER, "-x");
        assertTrue(SampleServer.read(sample.messages()).contains("unknown option -x"));
    }
}
