/*
 * Static helpers that print "control: message" to standard output. The Object-message overload
 * prints only when control is a Throwable, adding its stack trace through a lazily created
 * autoflushing PrintWriter over System.out. The String overload always prints. Each error overload
 * delegates to the matching log overload.
 */
package com.elbelio.software.ejb.logger;

import java.io.PrintWriter;

//
// This class is for convenience.  It provides simple log(), error().
// Primary usage is for logging exceptions with message pairs.
//

public class Log {

    private static PrintWriter pw = null;

    public static synchronized void log(Object control, Object message) {
        if (pw == null) {
            pw = new PrintWriter(System.out, true);
        }

        // A non-Throwable control makes this overload print nothing.
        if (control instanceof Throwable) {
            System.out.println(control + ": " + message);
            ((Throwable) control).printStackTrace(pw);
        }
    }

    public static void log(Object control, String message) {
        System.out.println(control + ": " + message);
    }

    public static void error(Object control, String message) {
        log(control, message);
    }

    public static void error(Object control, Object message) {
        log(control, message);
    }

    public static synchronized PrintWriter getPrintWriter() {
        if (pw == null) {
            pw = new PrintWriter(System.out, true);
        }
        return pw;
    }
}
