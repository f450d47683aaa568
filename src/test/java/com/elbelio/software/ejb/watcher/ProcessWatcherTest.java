/*
 * Checks that the descriptor and thread watchers report the counts of the JVM running the test,
 * each as a string in the first value of a checkThreshold result.
 */
package com.elbelio.software.ejb.watcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;

import org.junit.Test;

/** The thread and file descriptor watchers record the counts of their own process. */
public class ProcessWatcherTest {

    @Test
    public void watchersRecordTheProcessCounts() throws Exception {
        FileDescriptorWatcher descriptors = new FileDescriptorWatcher();
        int before = Integer.parseInt((String) descriptors.checkThreshold().getValue()[0]);
        // Opening one file must raise the descriptor count by exactly one, so no other descriptor
        // may open or close between the two reads; the path is relative to the working folder.
        FileInputStream in = new FileInputStream("pom.xml");
        try {
            assertEquals(before + 1, Integer.parseInt((String) descriptors.checkThreshold().getValue()[0]));
        } finally {
            in.close();
        }
        int threads = Integer.parseInt((String) new ThreadWatcher().checkThreshold().getValue()[0]);
        // Only a lower bound is checked, because the two thread counts are taken at different
        // moments.
        assertTrue(threads + " threads", threads >= Thread.getAllStackTraces().size());
    }
}
