/*
 * Static helpers that write fixed message IDs through LogOutput, one method per ID. Most of them
 * wrap the LogOutput call in a catch of Throwable, so a failure inside logging does not reach the
 * caller. When that happens, the failure is logged under KDJE24580-E together with the ID that
 * could not be written and the failure's text. The two String-returning methods return the
 * formatted message text, or a fallback text when formatting throws. EJBMetaDataImpl calls the
 * informational and error methods from its getters, guarded by its own level flags.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.common.LogOutput;

import javax.ejb.EJBHome;

public final class EJBCommonLogger {
	private static final boolean ERR = LogOutput.MTLOG_ERROR;
	private static final boolean WAR = LogOutput.MTLOG_WARNING;
	private static final boolean INF = LogOutput.MTLOG_INFORMATION;
	private static final boolean DBG = LogOutput.MTLOG_DEBUG;

	/** メッセージID： KDJE51010 */
	public static final String KDJE51010() {
		try {
            // Logs KDJE51010-E with no inserts and returns the resulting message text to the
            // caller.
            return LogOutput.messageLogErrorRtnMsg("KDJE51010-E");
		} catch (Throwable t) {
			// A failure while logging is reported under KDJE24580-E, naming the ID that failed,
			// and a readable fallback string is returned instead of the exception propagating.
			LogOutput.maintenanceLogError("KDJE24580-E", new String[] {"KDJE51010-E", t.toString()});
			return "Unexpected exception occurred. Detail = " + t.toString();
		}
	}

	/** メッセージID： KDJE51011 */
	public static final String KDJE51011(String s1, Throwable t) {
		try {
            String s2 = null;
            // A null cause still produces a second insert, so the message always gets two values;
            // for example, KDJE51011("x", null) logs the inserts "x" and the unknown-reason text.
            if (t != null)
                s2 = t.toString();
            else
                s2 = "Reason is unknown because the unexpected error occurred";
            return LogOutput.messageLogErrorRtnMsg("KDJE51011-E", new String[] {s1, s2});
		} catch (Throwable t2) {
			// Named t2 because Java does not allow a catch parameter to reuse the name of the
			// method parameter t.
			LogOutput.maintenanceLogError("KDJE24580-E", new String[] {"KDJE51011-E", t2.toString()});
			return "Unexpected exception occurred. Detail = " + t2.toString();
		}
	}


    /** メッセージID： KDJE24663 */
    public static final void KDJE24663(EJBHome ejbHome) {
        try {
            // A null home is written as the literal text null, so toString is never called on
            // null.
            LogOutput.maintenanceLogInformation("KDJE24663-I",
                    new String[] { ejbHome != null ? ejbHome.toString() : "null" });
        } catch (Throwable t) {
            LogOutput.maintenanceLogError("KDJE24580-E", 
                    new String[] { "KDJE24663-I", t.toString() });
        }
    }

    /** メッセージID：KDJE24664 */
    public static final void KDJE24664(Class c) {
        try {
            // The class is rendered with Class.toString, for example "interface a.b.Home", or as
            // null.
            LogOutput.maintenanceLogInformation("KDJE24664-I",
                    new String[] { c != null ? c.toString() : "null" });
        } catch (Throwable t) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24664-I", t.toString() });
        }
    }

    /** メッセージID：KDJE24665 */
    public static final void KDJE24665(Class c) {
        try {
            LogOutput.maintenanceLogInformation("KDJE24665-I",
                    new String[] { c != null ? c.toString() : "null" });
        } catch (Throwable t) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24665-I", t.toString() });
        }
    }

    /** メッセージID：KDJE24666 */
    public static final void KDJE24666(Class c) {
        try {
            LogOutput.maintenanceLogInformation("KDJE24666-I",
                    new String[] { c != null ? c.toString() : "null" });
        } catch (Throwable t) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24666-I", t.toString() });
        }
    }

    /** メッセージID：KDJE24667 */
    public static final void KDJE24667() {
        // Logged without inserts and without the KDJE24580-E guard, so an exception thrown by
        // LogOutput here goes straight to the caller.
        LogOutput.maintenanceLogError("KDJE24667-E");
    }

    /** メッセージID：KDJE24668 */
    public static final void KDJE24668(boolean b) {
        try {
            // The flag is passed as the text true or false.
            LogOutput.maintenanceLogInformation("KDJE24668-I", new String[] { String.valueOf(b) });
        } catch (Throwable t) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24668-I", t.toString() });
        }
    }

    /** メッセージID：KDJE24669 */
    public static final void KDJE24669(boolean b) {
        try {
            LogOutput.maintenanceLogInformation("KDJE24669-I", new String[] { String.valueOf(b) });
        } catch (Throwable t) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24669-I", t.toString() });
        }
    }
}
