/*
 * Tests trace output. Two tests initialize the trace manager with a file in a fresh folder, write
 * one message with an argument, destroy the manager, and then read every file in that folder to
 * see whether the message appears. A trace level of 2 lets the message through and a level of 1
 * leaves it out. A third test swaps standard error for a buffer and checks that a trace built with
 * null arguments writes every stack line there.
 */
package jp.co.Elbelio.soft.cjfcc.common.trace;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The JSF components' trace writes its messages through the trace library into a trace file. */
public class TraceFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Joins every file in the folder, read as ISO-8859-1, so the check does not depend on which
     * file names the library chose.
     */
    private String traceText(File dir) throws Exception {
        StringBuilder text = new StringBuilder();
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            text.append(new String(Files.readAllBytes(files[i].toPath()), "ISO-8859-1"));
        }
        return text.toString();
    }

    @Test
    public void writesMessagesAtOrBelowTheTraceLevelToTheTraceFile() throws Exception {
        File dir = tmp.newFolder("trace");
        TraceManager.initialize("TraceFileTest", new File(dir, "cjfcclog").getPath(), 2, 4096, 20);
        Trace trace = TraceManager.getNewTrace(TraceManager.ACTIONCODE_UNDEF, "TraceFileTest");

        trace.putTrace("KDCJ0011", "report.pdf");
        // destroy runs before the folder is read, and the assertions rely on the written message
        // being there by then.
        TraceManager.destroy();

        String text = traceText(dir);
        assertTrue(text, text.contains("KDCJ0011"));
        assertTrue(text, text.contains("report.pdf"));
    }

    @Test
    public void leavesOutMessagesAboveTheTraceLevel() throws Exception {
        File dir = tmp.newFolder("quiet");
        // The level here is 1 instead of 2, with a different trace name and the same message as in
        // the previous test.
        TraceManager.initialize("TraceFileTestQuiet", new File(dir, "cjfcclog").getPath(), 1, 4096, 10);
        Trace trace = TraceManager.getNewTrace(TraceManager.ACTIONCODE_UNDEF, "TraceFileTestQuiet");

        // a message without a definition has the default level 20
        trace.putTrace("KDCJ0011", "report.pdf");
        TraceManager.destroy();

        assertFalse(traceText(dir).contains("report.pdf"));
    }

    @Test
    public void consoleTraceWritesTheStackLinesToStandardError() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Standard error is restored in finally, so a failing call does not leave the JVM writing
        // into the buffer; the second of the two stack lines must appear in the output.
        System.setErr(new PrintStream(out, true));
        try {
            new Trace(null, null).putTrace("KDCJ0011", "report.pdf", null, null, "at First.run" + System.getProperty("line.separator") + "at Second.run");
        } finally {
            System.setErr(err);
        }
        assertTrue(out.toString(), out.toString().contains("at Second.run"));
    }
}
