/*
 * Stand-in for the thread dump counter of the JVM extension (com.elbelio.software.ejb.watcher.util,
 * a package the sources do not hold). The JVM writes each thread dump as a file named
 * javacore*.txt in its working directory; this counts those files. The directory is the system
 * property "ejbserver.watch.threaddump.dir" (default: user.dir) and the most dump files allowed
 * is "ejbserver.watch.threaddump.maxfiles" (default 256).
 */
package com.elbelio.software.ejb.watcher.util;

import java.io.File;
import java.io.FilenameFilter;

public class ThreaddumpCounter {

    private static final int DEFAULT_MAX_DUMP_FILE = 256;

    private ThreaddumpCounter() {
    }

    /** The most thread dump files that may be kept. */
    public static int getMaxDumpFile() {
        return Integer.getInteger("ejbserver.watch.threaddump.maxfiles", DEFAULT_MAX_DUMP_FILE).intValue();
    }

    /** The number of thread dump files now in the dump directory. */
    public static int getFileCount() {
        File dir = new File(System.getProperty("ejbserver.watch.threaddump.dir",
                                               System.getProperty("user.dir")));
        String[] names = dir.list(new FilenameFilter() {
            public boolean accept(File d, String name) {
                return name.startsWith("javacore") && name.endsWith(".txt");
            }
        });
        return names == null ? 0 : names.length;
    }
}
