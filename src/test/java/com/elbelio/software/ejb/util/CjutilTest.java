/*
 * Uses the SampleServer rule to install the sample into a temporary folder and checks the helpers
 * resting on the cjutil native library. UserChecker follows the owner of the installation folder.
 * ServerStartedChecker depends on whether a port accepts connections. FileUtil turns execute bits
 * on and off. Two command classes are run against the installed sample, and their output is
 * checked.
 */
package com.elbelio.software.ejb.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;

import com.elbelio.software.ejb.cli.SampleServer;
import com.elbelio.software.ejb.tools.FileUtil;

/** The checks of the native library cjutil (the stand-in the build makes) and the tools resting on them. */
public class CjutilTest {

    @Rule
    public SampleServer sample = new SampleServer();

    @Test
    public void theAdministratorIsTheOwnerOfTheInstallation() throws Exception {
        File home = sample.install();
        assertTrue(UserChecker.isCCAdministrator(home.getPath()));
        File other = sample.tmp.newFolder();
        // Giving another folder a different uid needs the unix attribute view and the right to
        // change owners.
        Files.setAttribute(other.toPath(), "unix:uid", Integer.valueOf(65534));
        assertFalse(UserChecker.isCCAdministrator(other.getPath()));
        try {
            // A path that does not exist throws IOException rather than returning false.
            UserChecker.isCCAdministrator(new File(home, "none").getPath());
            fail("a missing installation has no administrator");
        } catch (IOException expected) {
        }
    }

    @Test
    public void aServerIsStartedWhileItsPortAccepts() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        String port = Integer.toString(socket.getLocalPort());
        // A listening socket counts as a started server; once it is closed, the same port gives
        // false.
        assertTrue(ServerStartedChecker.isServerStarted("localhost", port));
        socket.close();
        assertFalse(ServerStartedChecker.isServerStarted("localhost", port));
    }

    @Test
    public void setExecuteEnabledTurnsTheExecuteBitsOnAndOff() throws Exception {
        File file = sample.tmp.newFile();
        // The bit is turned on and then off on the same file, each time checked with canExecute.
        FileUtil.setExecuteEnabled(file.getPath(), true);
        assertTrue(file.canExecute());
        FileUtil.setExecuteEnabled(file.getPath(), false);
        assertFalse(file.canExecute());
        try {
            // A file that does not exist throws FileNotFoundException.
            FileUtil.setExecuteEnabled(file.getPath() + ".none", true);
            fail("no such file");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void dumpThreadPrintsTheThreadDumpOfItsProcess() throws Exception {
        sample.install();
        // The output of DumpThread, run against the installed sample, must hold a full thread
        // dump.
        assertTrue(sample.run(0, "com.elbelio.software.ejb.util.DumpThread").contains("Full thread dump"));
    }

    @Test
    public void startrecoverGetsPastTheUserCheckToItsUsage() throws Exception {
        sample.install();
        // With -x as its option the command ends at its usage message, which it reaches only once
        // past the user check.
        assertTrue(sample.run(1, "com.elbelio.software.ejb.server.command.startrecover.startrecover",
            SampleServer.NAME, "-x").contains("KDJE30250-I Usage: cjstartrecover"));
    }
}
