/*
 * Tests the thread dump watcher, whose dump folder, maximum file count and threshold percent are
 * set as system properties before the watcher is built. Each check counts the files in the folder
 * and reports their share of the maximum in percent. Below the threshold the result carries no
 * message id. At or above the threshold it carries the threshold id, and at the maximum it carries
 * the maximum id.
 */
package com.elbelio.software.ejb.watcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The thread dump watcher alerts when the dump files reach the threshold share of the maximum. */
public class ThreaddumpWatcherTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Clearing the properties keeps one test's settings from reaching later tests in the same JVM.
     */
    @After
    public void clear() {
        System.clearProperty("ejbserver.watch.threaddump.dir");
        System.clearProperty("ejbserver.watch.threaddump.maxfiles");
        System.clearProperty("ejbserver.watch.threaddump.threshold");
    }

    private void dumps(int upTo) throws Exception {
        for (int i = 1; i <= upTo; i++) {
            // createNewFile leaves existing files alone, so later calls only add the missing
            // higher numbers.
            new File(tmp.getRoot(), "javacore" + i + ".txt").createNewFile();
        }
    }

    @Test
    public void warnsAtTheThresholdAndErrsAtTheMaximum() throws Exception {
        System.setProperty("ejbserver.watch.threaddump.dir", tmp.getRoot().getPath());
        System.setProperty("ejbserver.watch.threaddump.maxfiles", "10");
        System.setProperty("ejbserver.watch.threaddump.threshold", "80");
        ThreaddumpWatcher watcher = new ThreaddumpWatcher();

        dumps(7);
        ResourceWatcherResult result = watcher.checkThreshold();
        assertNull(result.getMsgID());
        // 7 files of 10 is 70 percent, below 80, and a whole share shows without decimals.
        assertEquals("70", result.getValue()[0]);

        // Files 1 to 8 give 8 of 10, which is 80 percent, so reaching the threshold already warns.
        dumps(8);
        assertEquals(ThreaddumpWatcher.OVER_THRESHOLD_MSG_ID, watcher.checkThreshold().getMsgID());

        dumps(10);
        result = watcher.checkThreshold();
        assertEquals(ThreaddumpWatcher.OVER_MAX_MSG_ID, result.getMsgID());
        // The second value is the configured maximum.
        assertEquals("10", result.getValue()[1]);
    }

    @Test
    public void checksInALocaleWithADecimalComma() throws Exception {
        System.setProperty("ejbserver.watch.threaddump.dir", tmp.getRoot().getPath());
        System.setProperty("ejbserver.watch.threaddump.maxfiles", "9");
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            ThreaddumpWatcher watcher = new ThreaddumpWatcher();
            dumps(7);
            // 7 of 9 is 77.77 percent, shown to one decimal with a point even under a locale whose
            // numbers use a comma.
            assertEquals("77.8", watcher.checkThreshold().getValue()[0]);
        } finally {
            Locale.setDefault(before);
        }
    }
}
