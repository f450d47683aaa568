package com.elbelio.software.ejb.util;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;

/**
 * Writes the information of the running process to the maintenance log when a server starts:
 * the process, the JVM, the OS, the memory and the class path, one line each.
 */
public class InformationWriter {

    private InformationWriter() {
    }

    /**
     * Writes the process and JVM information lines to the maintenance log ("Error" channel).
     */
    public static void writeInfo() {
        // All lines go to the error-channel logger at information level.
        Logger logger = EJBLog.getInstance(EJBLog.LOGCOMP_ERROR);
        RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
        Runtime rt = Runtime.getRuntime();

        // RuntimeMXBean's name is "pid@host".
        logger.log(Logger.INFORMATION, "process : " + runtime.getName());
        // A missing system property prints as "null" instead of failing.
        logger.log(Logger.INFORMATION, "java.vm : " + System.getProperty("java.vm.name") + " "
                   + System.getProperty("java.vm.version") + " (" + System.getProperty("java.vm.vendor") + ")");
        logger.log(Logger.INFORMATION, "java.home : " + System.getProperty("java.home"));
        logger.log(Logger.INFORMATION, "os : " + System.getProperty("os.name") + " "
                   + System.getProperty("os.version") + " " + System.getProperty("os.arch"));
        logger.log(Logger.INFORMATION, "processors : " + rt.availableProcessors());
        // Values are in bytes; free is measured within the current total, which can grow up to
        // max. For example, total=268435456 free=100000000 means 100000000 of the 268435456 bytes
        // now reserved are free.
        logger.log(Logger.INFORMATION, "memory : max=" + rt.maxMemory() + " total=" + rt.totalMemory()
                   + " free=" + rt.freeMemory());
        // These are the options given to the JVM, not the arguments of main.
        logger.log(Logger.INFORMATION, "jvm arguments : " + runtime.getInputArguments());
        logger.log(Logger.INFORMATION, "java.class.path : " + System.getProperty("java.class.path"));
        logger.log(Logger.INFORMATION, "user.dir : " + System.getProperty("user.dir"));
    }
}
