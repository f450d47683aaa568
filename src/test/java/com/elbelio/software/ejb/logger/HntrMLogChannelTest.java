package com.elbelio.software.ejb.logger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The multi-process log channel: a message sent to it lands in its trace file, taken under the
 * file lock shared with the other processes; while another holder keeps the lock past the retries,
 * the message is refused.
 */
public class HntrMLogChannelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static LogMessage message(String text) {
        return new LogMessage(1L, "ejb.test", "KDJE99002-I", text, Locale.ENGLISH, null);
    }

    @Test
    public void messageGoesToTheSharedTraceFileUnderTheLock() throws Exception {
        String base = new File(tmp.getRoot(), "mp/ejbserver").getPath();
        // The trace file is the base path with the file number and ".log" appended, so the first
        // file is mp/ejbserver1.log.
        HntrMLogChannel channel = HntrMLogChannel.newChannelInstance(
            "mp", "multi-process", base, "2", "4096", "1", "20", "true");
        File log = new File(base + "1.log");

        assertTrue(channel.send(message("first message")));
        // While this lock on the whole file is held, the channel cannot take its own lock, and
        // send must return false.
        try (RandomAccessFile other = new RandomAccessFile(log, "rw");
             FileLock held = other.getChannel().lock()) {
            assertFalse(channel.send(message("blocked message")));
        }
        // Once the lock is released, sending works again.
        assertTrue(channel.send(message("after the lock")));
        // The trace is ended before the file is read.
        channel.trace.endTrace();

        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("KDJE99002-I") && text.contains("first message"));
        // The refused message must not turn up later in the file.
        assertTrue(text, text.contains("after the lock") && !text.contains("blocked message"));
    }
}
