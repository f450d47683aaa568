/*
 * Points prirelia.home at a temporary product folder holding a c4web.properties with an unknown
 * PRF trace level. It then checks that C4prfTrace falls back to ALL and that the files under
 * c4web/logs carry the KDCCE0006-W message naming the key.
 */
package com.prirelia.c4web.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The C4 Web Service Enabler reads its settings from c4web/conf/c4web.properties under the product
 * folder and writes its log to c4web/logs; an invalid PRF trace level is reported there and ALL is
 * used.
 */
public class C4prfTraceLevelTest {

    /**
     * A class rule, because the folder and the system property set in productFolder serve the
     * whole class.
     */
    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    private static String previousHome;

    @BeforeClass
    public static void productFolder() throws Exception {
        File conf = new File(home.getRoot(), "c4web/conf");
        conf.mkdirs();
        Files.write(new File(conf, "c4web.properties").toPath(),
                "aplog_level=WARN\nprf_trace_level=SOMETIMES\n".getBytes("ISO-8859-1"));
        // The earlier value is kept so restoreHome can put it back, or clear the property if there
        // was none.
        previousHome = System.getProperty("prirelia.home");
        System.setProperty("prirelia.home", home.getRoot().getPath());
    }

    @AfterClass
    public static void restoreHome() {
        if (previousHome == null) {
            System.clearProperty("prirelia.home");
        } else {
            System.setProperty("prirelia.home", previousHome);
        }
    }

    @Test
    public void anInvalidLevelIsLoggedAndAllIsUsed() throws Exception {
        assertEquals("ALL", C4prfTrace.getPRFTraceLevel());
        // listFiles returns null if c4web/logs does not exist, which would end the test below with
        // a NullPointerException.
        LogFactory.releaseLog();

        StringBuilder log = new StringBuilder();
        File[] files = new File(home.getRoot(), "c4web/logs").listFiles();
        for (int i = 0; i < files.length; i++) {
            log.append(new String(Files.readAllBytes(files[i].toPath()), "ISO-8859-1"));
        }
        assertTrue(log.toString(), log.toString().contains("KDCCE0006-W"));
        assertTrue(log.toString(), log.toString().contains("prf_trace_level"));
    }
}
