/*
 * Points the audit log at a file in a temporary folder and logs four commands through
 * ContainerAuditLogger. It then checks the file holds three records, each with its message id and
 * the quoted fields that follow it. The manager is finalized after the file property is set and
 * again after the test, with the property cleared, so no later test writes to this file.
 */
package com.elbelio.software.ejb.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbelio.software.auditlog.AuditLogManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Server commands are audited by operation: the command decides the operation, category and message. */
public class ContainerAuditLoggerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void auditLogOff() throws Exception {
        // The property is cleared before the manager is finalized, so a manager built afterwards
        // does not pick up this test's file.
        System.clearProperty(AuditLogManager.FILE_PROPERTY);
        AuditLogManager.getAuditLogManager().finalizeAuditLogManager();
    }

    @Test
    public void commandsAreRecordedByTheirOperation() throws Exception {
        File audit = new File(tmp.getRoot(), "audit.log");
        System.setProperty(AuditLogManager.FILE_PROPERTY, audit.getPath());
        // Finalizing right after the property is set drops any manager built earlier with other
        // settings, so the next log call writes to this file.
        AuditLogManager.getAuditLogManager().finalizeAuditLogManager();

        ContainerAuditLogger.log("cjlistapp", ContainerAuditLogger.IN);
        ContainerAuditLogger.log("cjdeleteapp", ContainerAuditLogger.OUT);
        ContainerAuditLogger.log("cjsetappprop", ContainerAuditLogger.LOCK_RELEASE_IN);
        ContainerAuditLogger.log("cjstopsv", ContainerAuditLogger.IN);

        List<String> records = Files.readAllLines(audit.toPath(), StandardCharsets.UTF_8);
        // Passing records.toString() as the message shows every line when the count is off.
        assertEquals(records.toString(), 3, records.size());
        assertTrue(records.get(0), records.get(0).contains(
            "\"KDJE54145-I\",\"ConfigurationAccess\",\"Occurrence\",\"Refer\""));
        assertTrue(records.get(1), records.get(1).contains(
            "\"KDJE54152-I\",\"ConfigurationAccess\",\"Occurrence\",\"Delete\""));
        // Only the message id is checked for the third record.
        assertTrue(records.get(2), records.get(2).contains("\"KDJE54153-I\""));
    }
}
