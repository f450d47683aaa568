/*
 * Builds client log folders for made-up processes under a temporary application folder, each
 * holding a message log and, for an ended process, a client_process_end marker, with the folder's
 * modification time set back by a given age. Each test runs the command's main with a period,
 * optionally -f, and the folder, then checks which process folders remain. The first test also
 * points the audit log at a temporary file and checks the records written there.
 */
package com.elbelio.software.ejb.logger.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elbelio.software.auditlog.AuditLogManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * cjcldellog deletes the client log folders of ended processes that are older than the period,
 * and records its start and end in the audit log.
 */
public class CjcldellogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Clears the audit file property and finalizes the manager after each test, so the setting
     * made by one test does not carry into the next.
     */
    @After
    public void auditLogOff() throws Exception {
        System.clearProperty(AuditLogManager.FILE_PROPERTY);
        AuditLogManager.getAuditLogManager().finalizeAuditLogManager();
    }

    private File processFolder(File app, String name, boolean ended, long age) throws Exception {
        File dir = new File(app, name);
        dir.mkdirs();
        new File(dir, "cjclmessage1.log").createNewFile();
        if (ended) {
            new File(dir, "client_process_end").createNewFile();
        }
        // The time is set after the files are made, because creating entries in a folder updates
        // its modification time.
        dir.setLastModified(System.currentTimeMillis() - age);
        return dir;
    }

    @Test
    public void deletesOldEndedProcessFoldersOnly() throws Exception {
        File audit = new File(tmp.getRoot(), "audit.log");
        System.setProperty(AuditLogManager.FILE_PROPERTY, audit.getPath());
        // Finalized after the property is set, so the audit file named just above is the one the
        // command writes to.
        AuditLogManager.getAuditLogManager().finalizeAuditLogManager();

        File app = tmp.newFolder("logs", "app1");
        // Three hours is 10,800,000 ms, older than the 2h period; p3 has age 0 and stays newer
        // than it.
        long threeHours = 3 * 60 * 60 * 1000L;
        File oldEnded = processFolder(app, "p1", true, threeHours);
        File oldRunning = processFolder(app, "p2", false, threeHours);
        File newEnded = processFolder(app, "p3", true, 0);

        // With a 2h period only p1 is both ended and old enough: p2 has no end marker and p3 is
        // too new.
        Cjcldellog.main(new String[] {"-t", "2h", app.getAbsolutePath()});

        assertFalse(oldEnded.exists());
        assertTrue(oldRunning.exists());
        assertTrue(newEnded.exists());

        String records = new String(Files.readAllBytes(audit.toPath()), StandardCharsets.UTF_8);
        // Start and end message ids and the folder path each appear in double quotes in the audit
        // records.
        assertTrue(records, records.contains("\"KDJE54135-I\""));
        assertTrue(records, records.contains("\"KDJE54136-I\""));
        assertTrue(records, records.contains("\"" + app.getAbsolutePath() + "\""));
    }

    @Test
    public void forceDeletesOldFoldersOfRunningProcessesToo() throws Exception {
        File app = tmp.newFolder("logs", "app2");
        // Three days exceeds the 1d period; -f deletes the folder even though it has no end
        // marker.
        File oldRunning = processFolder(app, "p1", false, 3 * 24 * 60 * 60 * 1000L);

        Cjcldellog.main(new String[] {"-t", "1d", "-f", app.getAbsolutePath()});

        assertFalse(oldRunning.exists());
    }
}
