/*
 * Static message helpers for an EJB container. Each public method turns its arguments into a fixed
 * message ID plus an array of string inserts and passes them to LogOutput, either through
 * messageLogError or through a maintenanceLog call at error, warning, information or debug level.
 * Most public methods guard that work with a try block, either directly or through
 * logThrowableDetail. Any Throwable raised there, including a NullPointerException from a null
 * argument, is logged as KDJE24580-E with the failed ID and the exception text instead of reaching
 * the caller, unless that fallback call throws too. When DBG is false, the debug-only inserts stay
 * as empty strings rather than being dropped, so each ID keeps the same insert count. Private
 * builders format container, home, object and bean details, map numeric context states to names,
 * and gather stateful-session pool figures; the class has no mutable state, so its methods can be
 * called in any order.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.server.EJBean;
import com.elbelio.software.ejb.server.InstancePool;
import com.elbelio.software.ejb.server.MessageLogger;
import com.sun.enterprise.Invocation;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * This class formats EJB Container Message to use Logger.
 */
public final class EJBLogger {

    // ERROR
    private static final boolean ERR = LogOutput.MTLOG_ERROR;
    // WARNING
    private static final boolean WAR = LogOutput.MTLOG_WARNING;
    // INFORMATION
    private static final boolean INF = LogOutput.MTLOG_INFORMATION;
    // DEBUG
    private static final boolean DBG = LogOutput.MTLOG_DEBUG;

    /**
     * Passes the string as the only insert of KDJE43129-I through messageLogError, which is a
     * different LogOutput entry point from the maintenanceLog calls used by the KDJE24xxx methods.
     * A null cidstr is not checked and goes into the insert array as a null element. If the
     * logging call throws, the catch writes KDJE24580-E to the maintenance log, naming the ID that
     * failed and the exception text.
     */
    public static final void KDJE43129(String cidstr) {
        try {
            // The insert array is built fresh on each call, so LogOutput never receives an array
            // that another caller could change afterwards.
            LogOutput.messageLogError("KDJE43129-I", new String[] { cidstr });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE43129-I", e.toString() });
        }
    }

    /**
     * KDJE43131 through KDJE43137 each take one string and differ only in their ID. Whatever the
     * parameter is named, its value becomes insert one unchanged, and each uses the same
     * KDJE24580-E fallback keyed by its own ID.
     */
    public static final void KDJE43131(String message) {
        try {
            LogOutput.messageLogError("KDJE43131-I", new String[] { message });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE43131-I", e.toString() });
        }
    }

    public static final void KDJE43132(String message) {
        try {
            LogOutput.messageLogError("KDJE43132-I", new String[] { message });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE43132-I", e.toString() });
        }
    }

    public static final void KDJE43133(String s) {
        try {
            LogOutput.messageLogError("KDJE43133-I", new String[] { s });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE43133-I", e.toString() });
        }
    }

    public static final void KDJE43134(String s) {
        try {
            LogOutput.messageLogError("KDJE43134-I", new String[] { s });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE43134-I", e.toString() });
        }
    }

    public static final void KDJE43135(String message) {
        try {
            LogOutput.messageLogError("KDJE43135-I", new String[] { message });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE43135-I", e.toString() });
        }
    }

    public static final void KDJE43136(String cidstr) {
        try {
            LogOutput.messageLogError("KDJE43136-I", new String[] { cidstr });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE43136-I", e.toString() });
        }
    }

    public static final void KDJE43137(String pkg) {
        try {
            LogOutput.messageLogError("KDJE43137-I", new String[] { pkg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE43137-I", e.toString() });
        }
    }

    /**
     * Unlike its neighbours, this method returns a string as well as logging. The result is the
     * ID, a space, and the text MessageLogger.formatrb builds from the same three inserts. It is
     * empty if messageLogError throws, and just "KDJE43144-E " if formatrb throws, because the
     * buffer keeps whatever was appended before the failure.
     */
    public static final String KDJE43144(String pkg, String uri, int port) {
        // The port is turned into decimal text once and shared by the log call and the formatted
        // return value, so both show the same inserts. For example, port 8080 becomes "8080".
        String[] inserts = new String[] { pkg, uri, String.valueOf(port) };

        StringBuffer sb = new StringBuffer();

        // Logging comes first. A failure there skips all three appends, so the caller gets an
        // empty string rather than text for a message that was never logged.
        try {
            LogOutput.messageLogError("KDJE43144-E", inserts);
            sb.append("KDJE43144-E");
            sb.append(" ");
            sb.append(MessageLogger.formatrb("KDJE43144-E", inserts));
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE43144-E", e.toString() });
        }

        // This line is reached on both the normal and the caught path, so callers always get a
        // non-null string, possibly empty.
        return sb.toString();
    }

    /**
     * Inserts are the binding URL and exception.getMessage(), which can legally be null and is
     * then passed as a null element. A null exception throws inside the try and is reported under
     * KDJE24580-E instead.
     */
    public static final void KDJE43145(String bindingUrl, RuntimeException exception) {
        try {
            LogOutput.messageLogError("KDJE43145-E", new String[] { bindingUrl, exception.getMessage() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE43145-E", e.toString() });
        }
    }

    /**
     * Writes three caller-supplied strings as a maintenance-log error under KDJE24472-I. Because
     * the values are passed through untouched, the fallback can only be triggered by LogOutput
     * itself.
     */
    public static final void KDJE24472(String msgId, String eventType, String message) {
        try {
            LogOutput.maintenanceLogError("KDJE24472-I", new String[] { msgId, eventType, message });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24472-I", e.toString() });
        }
    }

    /**
     * The create result is shown as the literal "null" when absent, so a missing result is still
     * logged. A null ejbcontainer, by contrast, throws while the array is built and ends up as
     * KDJE24580-E.
     */
    public static final void KDJE24581(EJBContainer ejbcontainer, Object ejbcreateresult) {
        try {
            LogOutput.maintenanceLogError("KDJE24581-E",
                    new String[] { ejbcontainer.ejbHomeClassName, ejbcreateresult != null ? ejbcreateresult.toString() : "null" });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24581-E", e.toString() });
        }
    }

    /**
     * Insert two is the PreinvokeStatus text and insert three the throwable text. A null status or
     * ex throws a NullPointerException, which is caught and logged under KDJE24580-E instead of
     * this ID.
     */
    public static final void KDJE24582(EJBContainer ejbcontainer, EJBServantBase.PreinvokeStatus status, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24582-E",
                    new String[] { ejbcontainer.ejbHomeImplClassName, status.toString(), ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24582-E", e.toString() });
        }
    }

    /**
     * The boolean is turned into a word, not the text "true" or "false": true gives "discard" and
     * false gives "release", shown after the home implementation class name.
     */
    public static final void KDJE24583(EJBContainer ejbcontainer, boolean discard, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24583-E",
                    new String[] { ejbcontainer.ejbHomeImplClassName, discard ? "discard" : "release", ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24583-E", e.toString() });
        }
    }

    /**
     * Same inserts and discard/release mapping as KDJE24583, under a separate ID for a different
     * call site.
     */
    public static final void KDJE24584(EJBContainer ejbcontainer, boolean discard, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24584-E",
                    new String[] { ejbcontainer.ejbHomeImplClassName, discard ? "discard" : "release", ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24584-E", e.toString() });
        }
    }

    /**
     * Logs only the remote interface class name. ejbObjectClassName is read directly, so a null
     * container goes to the KDJE24580-E fallback.
     */
    public static final void KDJE24585(EJBContainer ejbcontainer) {
        try {
            LogOutput.maintenanceLogError("KDJE24585-E", new String[] { ejbcontainer.ejbObjectClassName });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24585-E", e.toString() });
        }
    }

    /**
     * The comparison details are built only when DBG is true. With DBG false, a null ejbobject is
     * never dereferenced and insert two is "". With DBG true, a null ejbobject throws and the
     * fallback fires, while a null ejbobject_other is shown as "null".
     */
    public static final void KDJE24586(EJBContainer ejbcontainer, EJBObject ejbobject, EJBObject ejbobject_other) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg = ":EnterpriseBeanType=" + ejbcontainer.ejbType + ",EJBObjectImplClassName="
                                + ejbcontainer.ejbObjectImplClassName + ",EJBObject(this)=" + ejbobject.toString()
                                + ",EJBObject(argument)="
                                + (ejbobject_other != null ? ejbobject_other.toString() : "null");
            }
            // This is logged at information level with two inserts whatever the DBG setting.
            LogOutput.maintenanceLogInformation("KDJE24586-I", new String[] { ejbcontainer.ejbObjectClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24586-I", e.toString() });
        }
    }

    /**
     * The flag is only rendered under DBG, as ":Identification=true" or ":Identification=false".
     * Otherwise the single insert is empty.
     */
    public static final void KDJE24587(boolean flag) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg = ":Identification=" + String.valueOf(flag);
            }
            LogOutput.maintenanceLogInformation("KDJE24587-I", new String[] { tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24587-I", e.toString() });
        }
    }

    /**
     * Remote-object counterpart of KDJE24582, naming ejbObjectImplClassName instead of the home
     * implementation class.
     */
    public static final void KDJE24588(EJBContainer ejbcontainer, EJBServantBase.PreinvokeStatus status, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24588-E",
                    new String[] { ejbcontainer.ejbObjectImplClassName, status.toString(), ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24588-E", e.toString() });
        }
    }

    /**
     * Object-implementation variant of the discard/release pair: true logs "discard" and false
     * logs "release".
     */
    public static final void KDJE24589(EJBContainer ejbcontainer, boolean discard, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24589-E",
                    new String[] { ejbcontainer.ejbObjectImplClassName, discard ? "discard" : "release", ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24589-E", e.toString() });
        }
    }

    /**
     * Picks one of three words for insert two, and the context flag takes priority.
     * contextExist=false gives "release" even if discard is true. contextExist=true with
     * discard=true gives "discard". contextExist=true with discard=false gives "remove".
     */
    public static final void KDJE24590(EJBContainer ejbcontainer, boolean contextExist, boolean discard, Throwable ex) {
        try {
            String tmpDiscard = "";
            if (!contextExist) {
                tmpDiscard = "release";
            } else if (discard) {
                tmpDiscard = "discard";
            } else {
                tmpDiscard = "remove";
            }
            // tmpDiscard is always reassigned by one of the three branches above, so its initial
            // "" never reaches the log.
            LogOutput.maintenanceLogError("KDJE24590-E",
                    new String[] { ejbcontainer.ejbObjectImplClassName, tmpDiscard, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24590-E", e.toString() });
        }
    }

    /**
     * Under DBG, calls the four-argument getEjbDbgInfo with no local object. The detail therefore
     * holds the type, the remote home and remote interface names, the EJBObject and the bean, with
     * no local part. A null ejbobject skips the remote part rather than throwing there.
     */
    public static final void KDJE24591(EJBContainer ejbcontainer, EJBObject ejbobject, Object enterprisebean) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg = getEjbDbgInfo(ejbcontainer, ejbobject, null, enterprisebean);
            }
            // The first two inserts are always the remote interface and bean class names, and the
            // third is the optional debug detail.
            LogOutput.maintenanceLogInformation("KDJE24591-I",
                    new String[] { ejbcontainer.ejbObjectClassName, ejbcontainer.ejbClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24591-I", e.toString() });
        }
    }

    /**
     * Under DBG, ejbobject is dereferenced without a null check, while a null enterprise bean is
     * shown as "null". A null ejbobject with DBG on is thus reported via KDJE24580-E.
     */
    public static final void KDJE24592(EJBContainer ejbcontainer, EJBObject ejbobject, Object enterprisebean) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg = ":EJBObject=" + ejbobject.toString() + ",EnterpriseBean="
                                + (enterprisebean != null ? enterprisebean.toString() : "null");
            }
            LogOutput.maintenanceLogInformation("KDJE24592-I", new String[] { ejbcontainer.ejbClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24592-I", e.toString() });
        }
    }

    /**
     * Logs the bean class name and the throwable text. KDJE24594 has the same inserts under its
     * own ID.
     */
    public static final void KDJE24593(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24593-E", new String[] { ejbcontainer.ejbClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24593-E", e.toString() });
        }
    }

    public static final void KDJE24594(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24594-E", new String[] { ejbcontainer.ejbClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24594-E", e.toString() });
        }
    }

    /**
     * Both inserts are decimal renderings of the ints, for example poolid 2 and index 15 become
     * "2" and "15". No object is dereferenced, so only a LogOutput failure can reach the catch.
     */
    public static final void KDJE24595(int poolid, int index) {
        try {
            LogOutput.maintenanceLogError("KDJE24595-E", new String[] { String.valueOf(poolid), String.valueOf(index) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24595-E", e.toString() });
        }
    }

    /**
     * Timeout and check time are shown as raw long values only under DBG. The bean text from
     * j2eeContext.ejb is read on every call, so a null context, j2eeContext or ejb reaches the
     * fallback even when DBG is off.
     */
    public static final void KDJE24596(SFSessionContextImpl sfsessioncontextimpl, long timeout, long checktime) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg = ":TimeOut=" + timeout + ",CurrentTime=" + checktime;
            }
            LogOutput.maintenanceLogInformation("KDJE24596-I",
                    new String[] { sfsessioncontextimpl.j2eeContext.ejb.toString(), tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24596-I", e.toString() });
        }
    }

    /**
     * Local-home counterpart of KDJE24581: the class name comes from ejbLocalHomeClassName and a
     * missing create result still prints as "null".
     */
    public static final void KDJE24597(EJBContainer ejbcontainer, Object ejbcreateresult) {
        try {
            LogOutput.maintenanceLogError("KDJE24597-E",
                    new String[] { ejbcontainer.ejbLocalHomeClassName, (ejbcreateresult != null ? ejbcreateresult.toString() : "null") });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24597-E", e.toString() });
        }
    }

    /**
     * Same three-insert shape as KDJE24582, but names the local home implementation class.
     */
    public static final void KDJE24598(EJBContainer ejbcontainer, EJBServantBase.PreinvokeStatus status, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24598-E",
                    new String[] { ejbcontainer.ejbLocalHomeImplClassName, status.toString(), ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24598-E", e.toString() });
        }
    }

    /**
     * Local-home version of the discard/release report. KDJE24600 below has identical inserts
     * under a different ID.
     */
    public static final void KDJE24599(EJBContainer ejbcontainer, boolean discard, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24599-E",
                    new String[] { ejbcontainer.ejbLocalHomeImplClassName, discard ? "discard" : "release", ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24599-E", e.toString() });
        }
    }

    public static final void KDJE24600(EJBContainer ejbcontainer, boolean discard, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24600-E",
                    new String[] { ejbcontainer.ejbLocalHomeImplClassName, discard ? "discard" : "release", ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24600-E", e.toString() });
        }
    }

    /**
     * Logs only the local interface class name from the container.
     */
    public static final void KDJE24601(EJBContainer ejbcontainer) {
        try {
            LogOutput.maintenanceLogError("KDJE24601-E", new String[] { ejbcontainer.ejbLocalObjectClassName });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24601-E", e.toString() });
        }
    }

    /**
     * Local-object twin of KDJE24586: the same DBG-only detail, null handling and information
     * level, with local interface and implementation names in place of the remote ones.
     */
    public static final void KDJE24602(EJBContainer ejbcontainer, EJBLocalObject ejbobject, EJBLocalObject ejbobject_other) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg = ":EnterpriseBeanType=" + ejbcontainer.ejbType + ",EJBLocalObjectImplClassName="
                                + ejbcontainer.ejbLocalObjectImplClassName + ",EJBLocalObject(this)=" + ejbobject.toString()
                                + ",EJBLocalObject(argument)="
                                + (ejbobject_other != null ? ejbobject_other.toString() : "null");
            }
            LogOutput.maintenanceLogInformation("KDJE24602-I", new String[] { ejbcontainer.ejbLocalObjectClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24602-I", e.toString() });
        }
    }

    /**
     * Same flag rendering as KDJE24587, under the local-object ID.
     */
    public static final void KDJE24603(boolean flag) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg = ":Identification=" + String.valueOf(flag);
            }
            LogOutput.maintenanceLogInformation("KDJE24603-I", new String[] { tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24603-I", e.toString() });
        }
    }

    /**
     * Preinvoke failure report naming ejbLocalObjectImplClassName, with the same status and
     * throwable inserts as the other preinvoke methods.
     */
    public static final void KDJE24604(EJBContainer ejbcontainer, EJBServantBase.PreinvokeStatus status, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24604-E",
                    new String[] { ejbcontainer.ejbLocalObjectImplClassName, status.toString(), ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24604-E", e.toString() });
        }
    }

    /**
     * Local-object discard/release report; the true/false mapping matches the remote version.
     */
    public static final void KDJE24605(EJBContainer ejbcontainer, boolean discard, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24605-E",
                    new String[] { ejbcontainer.ejbLocalObjectImplClassName, discard ? "discard" : "release", ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24605-E", e.toString() });
        }
    }

    /**
     * The three-way choice has the same precedence as KDJE24590: a missing context means "release"
     * regardless of discard. Only the implementation class name, the local one here, differs.
     */
    public static final void KDJE24606(EJBContainer ejbcontainer, boolean contextExist, boolean discard, Throwable ex) {
        try {
            String tmpDiscard = "";
            if (!contextExist) {
                tmpDiscard = "release";
            } else if (discard) {
                tmpDiscard = "discard";
            } else {
                tmpDiscard = "remove";
            }
            LogOutput.maintenanceLogError("KDJE24606-E",
                    new String[] { ejbcontainer.ejbLocalObjectImplClassName, tmpDiscard, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24606-E", e.toString() });
        }
    }

    /**
     * Passes null for the remote object so that getEjbDbgInfo adds only the local home and local
     * interface names plus the local object. If ejbobject is null as well, the detail shrinks to
     * the bean type and the bean.
     */
    public static final void KDJE24607(EJBContainer ejbcontainer, EJBLocalObject ejbobject, Object enterprisebean) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg = getEjbDbgInfo(ejbcontainer, null, ejbobject, enterprisebean);
            }
            LogOutput.maintenanceLogInformation("KDJE24607-I",
                    new String[] { ejbcontainer.ejbLocalObjectClassName, ejbcontainer.ejbClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24607-I", e.toString() });
        }
    }

    /**
     * Under DBG the local object is dereferenced without a guard, while a null bean prints as
     * "null". A null ejbobject then lands in the KDJE24580-E fallback.
     */
    public static final void KDJE24608(EJBContainer ejbcontainer, EJBLocalObject ejbobject, Object enterprisebean) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg = ":EJBLocalObject=" + ejbobject.toString() + ",EnterpriseBean="
                                + (enterprisebean != null ? enterprisebean.toString() : "null");
            }
            LogOutput.maintenanceLogInformation("KDJE24608-I", new String[] { ejbcontainer.ejbClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24608-I", e.toString() });
        }
    }

    /**
     * Logs the bean class name and the throwable text under KDJE24609-E.
     */
    public static final void KDJE24609(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24609-E", new String[] { ejbcontainer.ejbClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24609-E", e.toString() });
        }
    }

    /**
     * The bean type is the only detail, and it is added only under DBG. ejbcontainer is read only
     * inside that branch, so a null container passes unnoticed when DBG is off.
     */
    public static final void KDJE24610(EJBContainer ejbcontainer) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg = ":EnterpriseBeanType=" + ejbcontainer.ejbType;
            }
            LogOutput.maintenanceLogInformation("KDJE24610-I", new String[] { tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24610-I", e.toString() });
        }
    }

    /**
     * Argument-free entries like this one have no try block, so an exception from LogOutput itself
     * propagates to the caller rather than being turned into KDJE24580-E.
     */
    public static final void KDJE24611() {
        LogOutput.maintenanceLogError("KDJE24611-E");
    }

    public static final void KDJE24612() {
        LogOutput.maintenanceLogError("KDJE24612-E");
    }

    /**
     * ejbobject is null-checked before toString(), so this entry cannot fall into the fallback
     * because of the argument.
     */
    public static final void KDJE24613(EJBObject ejbobject) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg = ":EJBObject=" + ((ejbobject != null) ? ejbobject.toString() : "null");
            }
            LogOutput.maintenanceLogInformation("KDJE24613-I", new String[] { tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24613-I", e.toString() });
        }
    }

    /**
     * Delegates to logThrowableDetail, which supplies the try block and the KDJE24580-E fallback.
     * Every one-line throwable method below follows this pattern with its own ID.
     */
    public static final void KDJE24614(Throwable ex) {
        logThrowableDetail("KDJE24614-E", ex);
    }

    /**
     * The only warning-level call in the class; it takes no inserts and no try block.
     */
    public static final void KDJE24615() {
        LogOutput.maintenanceLogWarning("KDJE24615-W");
    }

    /**
     * The type and local object are rendered only under DBG. The local object is null-checked, but
     * ejbcontainer is not, so a null container with DBG on goes to the fallback.
     */
    public static final void KDJE24616(EJBContainer ejbcontainer, EJBLocalObject ejblocalobject) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg = ":EnterpriseBeanType=" + ejbcontainer.ejbType + ",EJBLocalObject="
                                + ((ejblocalobject != null) ? ejblocalobject.toString() : "null");
            }
            LogOutput.maintenanceLogInformation("KDJE24616-I", new String[] { tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24616-I", e.toString() });
        }
    }

    public static final void KDJE24617() {
        LogOutput.maintenanceLogError("KDJE24617-E");
    }

    public static final void KDJE24618() {
        LogOutput.maintenanceLogError("KDJE24618-E");
    }

    public static final void KDJE24619() {
        LogOutput.maintenanceLogError("KDJE24619-E");
    }

    public static final void KDJE24620() {
        LogOutput.maintenanceLogError("KDJE24620-E");
    }

    /**
     * Translates the stop mode only under DBG, so the mapping costs nothing when debug output is
     * off. The bean class name is shown in the detail rather than as a separate insert.
     */
    public static final void KDJE24621(EJBContainer ejbcontainer, int stopMode) {
        try {
            String tmpMsg = "";
            if (DBG) {
                String tmpMode = "";
                // The mode mapping is 3 to SHUTDOWN_IMMEDIATELY and 4 to SHUTDOWN_NORMALLY. Any
                // other value, for example 0 or 5, logs as UNKNOWN rather than failing.
                if (stopMode == 3) {
                    tmpMode = "SHUTDOWN_IMMEDIATELY";
                } else if (stopMode == 4) {
                    tmpMode = "SHUTDOWN_NORMALLY";
                } else {
                    tmpMode = "UNKNOWN";
                }
                tmpMsg = ":EnterpriseBeane=" + ejbcontainer.ejbClassName + ",Stop Mode=" + tmpMode;
            }
            LogOutput.maintenanceLogInformation("KDJE24621-I", new String[] { tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24621-I", e.toString() });
        }
    }

    /**
     * Under DBG, lists all four interface class names from the container. A name that is null in
     * the container prints as "null" through string concatenation, so an unconfigured interface
     * does not throw.
     */
    public static final void KDJE24622(EJBContainer ejbcontainer) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg = ":EnterpriseBeanType=" + ejbcontainer.ejbType + ",HomeInterfaceClassName="
                                + ejbcontainer.ejbHomeClassName + ",RemoteInterfaceClassName=" + ejbcontainer.ejbObjectClassName
                                + ",LocalHomeInterfaceClassName=" + ejbcontainer.ejbLocalHomeClassName
                                + ",LocalInterfaceClassName=" + ejbcontainer.ejbLocalObjectClassName;
            }
            LogOutput.maintenanceLogInformation("KDJE24622-I", new String[] { ejbcontainer.ejbClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24622-I", e.toString() });
        }
    }

    /**
     * Logs the bean class name, plus the bean's own text under DBG with null shown as "null".
     */
    public static final void KDJE24623(EJBContainer ejbcontainer, Object enterprisebean) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg = ":EnterpriseBean=" + ((enterprisebean != null) ? enterprisebean.toString() : "null");
            }
            LogOutput.maintenanceLogInformation("KDJE24623-I", new String[] { ejbcontainer.ejbClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24623-I", e.toString() });
        }
    }

    /**
     * Adds the SessionContext next to the bean under DBG, and each is null-checked separately.
     * KDJE24625 builds exactly the same inserts under another ID.
     */
    public static final void KDJE24624(EJBContainer ejbcontainer, Object enterprisebean, SessionContext sessioncontext) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg = ":EnterpriseBean=" + ((enterprisebean != null) ? enterprisebean.toString() : "null")
                                + ",SessionContext="
                                + ((sessioncontext != null) ? sessioncontext.toString() : "null");
            }
            LogOutput.maintenanceLogInformation("KDJE24624-I", new String[] { ejbcontainer.ejbClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24624-I", e.toString() });
        }
    }

    public static final void KDJE24625(EJBContainer ejbcontainer, Object enterprisebean, SessionContext sessioncontext) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg = ":EnterpriseBean=" + ((enterprisebean != null) ? enterprisebean.toString() : "null")
                                + ",SessionContext="
                                + ((sessioncontext != null) ? sessioncontext.toString() : "null");
            }
            LogOutput.maintenanceLogInformation("KDJE24625-I", new String[] { ejbcontainer.ejbClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24625-I", e.toString() });
        }
    }

    /**
     * Error entry with the bean class name and the throwable text.
     */
    public static final void KDJE24626(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24626-E", new String[] { ejbcontainer.ejbClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24626-E", e.toString() });
        }
    }

    public static final void KDJE24627() {
        LogOutput.maintenanceLogError("KDJE24627-E");
    }

    /**
     * Unlike most entries, this one has no DBG guard: the three inserts are always built and sent
     * at debug level, and LogOutput decides what happens to them. The two object fields print
     * "null" when absent, but a null context itself throws into the fallback.
     */
    public static final void KDJE24628(SFSessionContextImpl sfsessioncontextimpl) {
        try {
            LogOutput.maintenanceLogDebug("KDJE24628-D", new String[] { (sfsessioncontextimpl.ejbObject != null ? sfsessioncontextimpl.ejbObject
                            .toString() : "null"),
                            (sfsessioncontextimpl.ejbLocalObject != null ? sfsessioncontextimpl.ejbLocalObject.toString()
                                            : "null"), sfsessioncontextimpl.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24628-D", e.toString() });
        }
    }

    public static final void KDJE24629(Throwable ex) {
        logThrowableDetail("KDJE24629-E", ex);
    }

    public static final void KDJE24630() {
        LogOutput.maintenanceLogError("KDJE24630-E");
    }

    public static final void KDJE24631() {
        LogOutput.maintenanceLogError("KDJE24631-E");
    }

    public static final void KDJE24632() {
        LogOutput.maintenanceLogError("KDJE24632-E");
    }

    public static final void KDJE24633() {
        LogOutput.maintenanceLogError("KDJE24633-E");
    }

    /**
     * Passing null for both object arguments makes getEjbDbgInfo emit only the type and the bean.
     * For example, a session bean of type Stateless gives
     * ":EnterpriseBeanType=Stateless,EnterpriseBean=<bean text>".
     */
    public static final void KDJE24634(EJBContainer ejbcontainer, SessionBean sessionbean) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg = getEjbDbgInfo(ejbcontainer, null, null, sessionbean);
            }
            LogOutput.maintenanceLogInformation("KDJE24634-I", new String[] { ejbcontainer.ejbClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24634-I", e.toString() });
        }
    }

    /**
     * Shorter sibling of KDJE24634: under DBG it shows only the bean, with null printed as "null".
     */
    public static final void KDJE24635(EJBContainer ejbcontainer, SessionBean sessionbean) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg = ":EnterpriseBean=" + ((sessionbean != null) ? sessionbean.toString() : "null");
            }
            LogOutput.maintenanceLogInformation("KDJE24635-I", new String[] { ejbcontainer.ejbClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24635-I", e.toString() });
        }
    }

    public static final void KDJE24636(Throwable ex) {
        logThrowableDetail("KDJE24636-E", ex);
    }

    /**
     * Start of a run, KDJE24637 through KDJE24641, that logs the home implementation class and the
     * throwable text. Each method differs only in the ID it reports.
     */
    public static final void KDJE24637(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24637-E", new String[] { ejbcontainer.ejbHomeImplClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24637-E", e.toString() });
        }
    }

    public static final void KDJE24638(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24638-E", new String[] { ejbcontainer.ejbHomeImplClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24638-E", e.toString() });
        }
    }

    public static final void KDJE24639(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24639-E", new String[] { ejbcontainer.ejbHomeImplClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24639-E", e.toString() });
        }
    }

    public static final void KDJE24640(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24640-E", new String[] { ejbcontainer.ejbHomeImplClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24640-E", e.toString() });
        }
    }

    public static final void KDJE24641(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24641-E", new String[] { ejbcontainer.ejbHomeImplClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24641-E", e.toString() });
        }
    }

    /**
     * KDJE24642 through KDJE24646 follow the same two-insert pattern, using
     * ejbObjectImplClassName.
     */
    public static final void KDJE24642(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24642-E", new String[] { ejbcontainer.ejbObjectImplClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24642-E", e.toString() });
        }
    }

    public static final void KDJE24643(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24643-E", new String[] { ejbcontainer.ejbObjectImplClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24643-E", e.toString() });
        }
    }

    public static final void KDJE24644(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24644-E", new String[] { ejbcontainer.ejbObjectImplClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24644-E", e.toString() });
        }
    }

    public static final void KDJE24645(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24645-E", new String[] { ejbcontainer.ejbObjectImplClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24645-E", e.toString() });
        }
    }

    public static final void KDJE24646(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24646-E", new String[] { ejbcontainer.ejbObjectImplClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24646-E", e.toString() });
        }
    }

    /**
     * KDJE24647 through KDJE24651 use ejbLocalHomeImplClassName as the first insert, with the same
     * catch handling.
     */
    public static final void KDJE24647(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24647-E", new String[] { ejbcontainer.ejbLocalHomeImplClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24647-E", e.toString() });
        }
    }

    public static final void KDJE24648(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24648-E", new String[] { ejbcontainer.ejbLocalHomeImplClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24648-E", e.toString() });
        }
    }

    public static final void KDJE24649(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24649-E", new String[] { ejbcontainer.ejbLocalHomeImplClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24649-E", e.toString() });
        }
    }

    public static final void KDJE24650(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24650-E", new String[] { ejbcontainer.ejbLocalHomeImplClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24650-E", e.toString() });
        }
    }

    public static final void KDJE24651(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24651-E", new String[] { ejbcontainer.ejbLocalHomeImplClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24651-E", e.toString() });
        }
    }

    /**
     * KDJE24652 through KDJE24656 name the local object implementation class and the throwable.
     */
    public static final void KDJE24652(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24652-E", new String[] { ejbcontainer.ejbLocalObjectImplClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24652-E", e.toString() });
        }
    }

    public static final void KDJE24653(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24653-E", new String[] { ejbcontainer.ejbLocalObjectImplClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24653-E", e.toString() });
        }
    }

    public static final void KDJE24654(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24654-E", new String[] { ejbcontainer.ejbLocalObjectImplClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24654-E", e.toString() });
        }
    }

    public static final void KDJE24655(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24655-E", new String[] { ejbcontainer.ejbLocalObjectImplClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24655-E", e.toString() });
        }
    }

    public static final void KDJE24656(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24656-E", new String[] { ejbcontainer.ejbLocalObjectImplClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24656-E", e.toString() });
        }
    }

    /**
     * Delegates the inserts to getPoolStatus, which produces eight values. They are the manager's
     * upper limit, the two sizes, their sum and four context-related texts. The cast inside
     * getPoolStatus means a context that is not an SFSessionContextImpl ends in the KDJE24580-E
     * fallback.
     */
    public static final void KDJE24657(SFSessionStateManager sfsessionstatemanager, EJBContextBase ejbcontextbase, int workSize,
                    int sessionSize) {
        try {
            LogOutput.maintenanceLogDebug("KDJE24657-D", getPoolStatus(sfsessionstatemanager, ejbcontextbase,
                            workSize, sessionSize));
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24657-D", e.toString() });
        }
    }

    /**
     * Same pool snapshot as KDJE24657 under another ID. KDJE24659 and KDJE24660 repeat it as well.
     */
    public static final void KDJE24658(SFSessionStateManager sfsessionstatemanager, EJBContextBase ejbcontextbase, int workSize,
                    int sessionSize) {
        try {
            LogOutput.maintenanceLogDebug("KDJE24658-D", getPoolStatus(sfsessionstatemanager, ejbcontextbase,
                            workSize, sessionSize));
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24658-D", e.toString() });
        }
    }

    public static final void KDJE24659(SFSessionStateManager sfsessionstatemanager, EJBContextBase ejbcontextbase, int workSize,
                    int sessionSize) {
        try {
            LogOutput.maintenanceLogDebug("KDJE24659-D", getPoolStatus(sfsessionstatemanager, ejbcontextbase,
                            workSize, sessionSize));
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24659-D", e.toString() });
        }
    }

    public static final void KDJE24660(SFSessionStateManager sfsessionstatemanager, EJBContextBase ejbcontextbase, int workSize,
                    int sessionSize) {
        try {
            LogOutput.maintenanceLogDebug("KDJE24660-D", getPoolStatus(sfsessionstatemanager, ejbcontextbase,
                            workSize, sessionSize));
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24660-D", e.toString() });
        }
    }

    /**
     * Inline form of logThrowableDetail for this ID; a null ex throws inside the try and is
     * reported as KDJE24580-E.
     */
    public static final void KDJE24661(Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24661-E", new String[] { ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24661-E", e.toString() });
        }
    }

    /**
     * A null throwable is rendered as the literal "null" rather than throwing, so the flag is
     * still recorded. For example, flag=false with no exception gives the inserts "false" and
     * "null".
     */
    public static final void KDJE24662(boolean flag, Throwable ex) {
        try {
            String tmp = "null";
            if (ex != null) {
                tmp = ex.toString();
            }
            LogOutput.maintenanceLogDebug("KDJE24662-D", new String[] { String.valueOf(flag), tmp });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24662-D", e.toString() });
        }
    }

    /**
     * The int state is turned into its name by getContextStateString before logging. For example,
     * state 11 logs as "INVOKING" and state 99 as "UNKNOWN", so no state value can make this call
     * throw.
     */
    public static final void KDJE24670(int state) {
        try {
            LogOutput.maintenanceLogInformation("KDJE24670-I", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24670-I", e.toString() });
        }
    }

    /**
     * No-argument error entry without a try block; LogOutput exceptions propagate.
     */
    public static final void KDJE24671() {
        LogOutput.maintenanceLogError("KDJE24671-E");
    }

    /**
     * Same state translation as KDJE24670, logged at error level. The later single-int state
     * methods, up to KDJE24708, use this shape at either information or error level.
     */
    public static final void KDJE24672(int state) {
        try {
            LogOutput.maintenanceLogError("KDJE24672-E", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24672-E", e.toString() });
        }
    }

    public static final void KDJE24673() {
        LogOutput.maintenanceLogError("KDJE24673-E");
    }

    public static final void KDJE24674(Throwable ex) {
        logThrowableDetail("KDJE24674-E", ex);
    }

    public static final void KDJE24675(int state) {
        try {
            LogOutput.maintenanceLogInformation("KDJE24675-I", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24675-I", e.toString() });
        }
    }

    public static final void KDJE24676() {
        LogOutput.maintenanceLogError("KDJE24676-E");
    }

    public static final void KDJE24677(int state) {
        try {
            LogOutput.maintenanceLogError("KDJE24677-E", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24677-E", e.toString() });
        }
    }

    public static final void KDJE24678() {
        LogOutput.maintenanceLogError("KDJE24678-E");
    }

    public static final void KDJE24679(int state) {
        try {
            LogOutput.maintenanceLogInformation("KDJE24679-I", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24679-I", e.toString() });
        }
    }

    public static final void KDJE24680(int state) {
        try {
            LogOutput.maintenanceLogError("KDJE24680-E", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24680-E", e.toString() });
        }
    }

    public static final void KDJE24681() {
        LogOutput.maintenanceLogError("KDJE24681-E");
    }

    public static final void KDJE24682(int state) {
        try {
            LogOutput.maintenanceLogInformation("KDJE24682-I", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24682-I", e.toString() });
        }
    }

    public static final void KDJE24683() {
        LogOutput.maintenanceLogError("KDJE24683-E");
    }

    public static final void KDJE24684(int state) {
        try {
            LogOutput.maintenanceLogError("KDJE24684-E", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24684-E", e.toString() });
        }
    }

    public static final void KDJE24685(int state) {
        try {
            LogOutput.maintenanceLogError("KDJE24685-E", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24685-E", e.toString() });
        }
    }

    public static final void KDJE24686(int state) {
        try {
            LogOutput.maintenanceLogError("KDJE24686-E", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24686-E", e.toString() });
        }
    }

    public static final void KDJE24687(int state) {
        try {
            LogOutput.maintenanceLogError("KDJE24687-E", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24687-E", e.toString() });
        }
    }

    public static final void KDJE24688() {
        LogOutput.maintenanceLogError("KDJE24688-E");
    }

    public static final void KDJE24689(int state) {
        try {
            LogOutput.maintenanceLogInformation("KDJE24689-I", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24689-I", e.toString() });
        }
    }

    public static final void KDJE24690() {
        LogOutput.maintenanceLogError("KDJE24690-E");
    }

    public static final void KDJE24691(int state) {
        try {
            LogOutput.maintenanceLogError("KDJE24691-E", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24691-E", e.toString() });
        }
    }

    public static final void KDJE24692(int state) {
        try {
            LogOutput.maintenanceLogError("KDJE24692-E", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24692-E", e.toString() });
        }
    }

    public static final void KDJE24693(int state) {
        try {
            LogOutput.maintenanceLogError("KDJE24693-E", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24693-E", e.toString() });
        }
    }

    public static final void KDJE24694(int state) {
        try {
            LogOutput.maintenanceLogError("KDJE24694-E", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24694-E", e.toString() });
        }
    }

    public static final void KDJE24695(int state) {
        try {
            LogOutput.maintenanceLogInformation("KDJE24695-I", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24695-I", e.toString() });
        }
    }

    public static final void KDJE24696() {
        LogOutput.maintenanceLogError("KDJE24696-E");
    }

    public static final void KDJE24697(int state) {
        try {
            LogOutput.maintenanceLogError("KDJE24697-E", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24697-E", e.toString() });
        }
    }

    public static final void KDJE24698(int state) {
        try {
            LogOutput.maintenanceLogError("KDJE24698-E", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24698-E", e.toString() });
        }
    }

    public static final void KDJE24699() {
        LogOutput.maintenanceLogError("KDJE24699-E");
    }

    public static final void KDJE24700(int state) {
        try {
            LogOutput.maintenanceLogInformation("KDJE24700-I", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24700-I", e.toString() });
        }
    }

    public static final void KDJE24701() {
        LogOutput.maintenanceLogError("KDJE24701-E");
    }

    public static final void KDJE24702(int state) {
        try {
            LogOutput.maintenanceLogError("KDJE24702-E", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24702-E", e.toString() });
        }
    }

    public static final void KDJE24703(int state) {
        try {
            LogOutput.maintenanceLogError("KDJE24703-E", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24703-E", e.toString() });
        }
    }

    /**
     * Puts the bean type before the state name. The container is dereferenced here, so a null
     * container goes to the fallback even though the state lookup cannot fail.
     */
    public static final void KDJE24704(EJBContainer ejbcontainer, int state) {
        try {
            LogOutput.maintenanceLogError("KDJE24704-E", new String[] { ejbcontainer.ejbType, getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24704-E", e.toString() });
        }
    }

    public static final void KDJE24705(int state) {
        try {
            LogOutput.maintenanceLogInformation("KDJE24705-I", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24705-I", e.toString() });
        }
    }

    public static final void KDJE24706() {
        LogOutput.maintenanceLogError("KDJE24706-E");
    }

    public static final void KDJE24707(int state) {
        try {
            LogOutput.maintenanceLogError("KDJE24707-E", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24707-E", e.toString() });
        }
    }

    public static final void KDJE24708(int state) {
        try {
            LogOutput.maintenanceLogError("KDJE24708-E", new String[] { getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24708-E", e.toString() });
        }
    }

    /**
     * Same bean type and state pair as KDJE24704 under its own ID.
     */
    public static final void KDJE24709(EJBContainer ejbcontainer, int state) {
        try {
            LogOutput.maintenanceLogError("KDJE24709-E", new String[] { ejbcontainer.ejbType, getContextStateString(state) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24709-E", e.toString() });
        }
    }

    /**
     * With two arguments, the private getEjbDbgInfo overload is chosen. Its output includes all
     * four interface names, and the null bean argument is printed as "EnterpriseBean=null".
     */
    public static final void KDJE24710(EJBContainer ejbcontainer) {
        try {
            String tmpMsg = "";
            if (DBG) {
                // Appending to "" leaves tmpMsg equal to the helper's output, so the += behaves
                // like a plain assignment.
                tmpMsg += getEjbDbgInfo(ejbcontainer, null);
            }
            LogOutput.maintenanceLogInformation("KDJE24710-I", new String[] { ejbcontainer.ejbClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24710-I", e.toString() });
        }
    }

    /**
     * Shows the given object under the EnterpriseBean label when DBG is on; null prints as "null".
     */
    public static final void KDJE24711(EJBContainer ejbcontainer, Object ejbobj) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += (":EnterpriseBean=" + ((ejbobj != null) ? ejbobj.toString() : "null"));
            }
            LogOutput.maintenanceLogInformation("KDJE24711-I", new String[] { ejbcontainer.ejbClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24711-I", e.toString() });
        }
    }

    /**
     * The container is taken from the session context rather than passed in. A null
     * slsessioncontextimpl therefore throws on the first dereference, in the DBG branch or on the
     * log line, and is reported as KDJE24580-E.
     */
    public static final void KDJE24712(SessionBean sessionbean, SLSessionContextImpl slsessioncontextimpl) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += getEjbDbgInfo(slsessioncontextimpl.ejbContainer, sessionbean);
                // The SessionContext text is appended after the full container and bean detail, so
                // it ends up as the last field in the insert.
                tmpMsg += (",SessionContext=" + ((slsessioncontextimpl == null) ? "null" : slsessioncontextimpl.toString()));
            }

            LogOutput.maintenanceLogInformation("KDJE24712-I", new String[] { slsessioncontextimpl.ejbContainer.ejbClassName,
                            tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24712-I", e.toString() });
        }
    }

    /**
     * Builds the detail in a StringBuffer. When DBG is off the buffer stays empty and toString()
     * gives "", the same empty insert the String-based methods produce.
     */
    public static final void KDJE24713(SessionBean sessionbean, SLSessionContextImpl slsessioncontextimpl) {
        try {
            StringBuffer tmpMsg = new StringBuffer();
            if (DBG) {
                tmpMsg.append(":EnterpriseBean=").append((sessionbean == null) ? "null" : sessionbean.toString()).append(
                                ",SessionContext=").append((slsessioncontextimpl == null) ? "null" : slsessioncontextimpl.toString());
            }
            // The class-name insert is read through the context, so the context must be non-null
            // here even when DBG is off.
            LogOutput.maintenanceLogInformation("KDJE24713-I", new String[] { slsessioncontextimpl.ejbContainer.ejbClassName,
                            tmpMsg.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24713-I", e.toString() });
        }
    }

    /**
     * Passes the object to the two-argument detail builder, so the insert lists the type, all four
     * interface names and the object under the EnterpriseBean label.
     */
    public static final void KDJE24714(EJBContainer ejbcontainer, Object ejbobj) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += getEjbDbgInfo(ejbcontainer, ejbobj);
            }
            LogOutput.maintenanceLogInformation("KDJE24714-I", new String[] { ejbcontainer.ejbClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24714-I", e.toString() });
        }
    }

    /**
     * Compact variant of KDJE24714 that, under DBG, shows only the object.
     */
    public static final void KDJE24715(EJBContainer ejbcontainer, Object ejbobj) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += (":EnterpriseBean=" + (ejbobj != null ? ejbobj.toString() : "null"));
            }
            LogOutput.maintenanceLogInformation("KDJE24715-I", new String[] { ejbcontainer.ejbClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24715-I", e.toString() });
        }
    }

    /**
     * Under DBG, the remote object, local object and bean are all taken from the context.
     * getEjbDbgInfo includes only the sides whose object is non-null, so a local-only bean shows
     * no remote interface names.
     */
    public static final void KDJE24716(SLSessionContextImpl slsessioncontextimpl) {
        try {
            String tmpMsg = "";

            if (DBG) {
                tmpMsg += getEjbDbgInfo(slsessioncontextimpl.ejbContainer, slsessioncontextimpl.ejbObject,
                                slsessioncontextimpl.ejbLocalObject, slsessioncontextimpl.j2eeContext.ejb);
            }

            LogOutput.maintenanceLogInformation("KDJE24716-I", new String[] { slsessioncontextimpl.ejbContainer.ejbClassName,
                            tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24716-I", e.toString() });
        }
    }

    /**
     * Decides what to show from the container's supportsRemote and supportsLocal flags rather than
     * from whether the objects exist. A supported side with no object still appears, as "null".
     */
    public static final void KDJE24717(SLSessionContextImpl slsessioncontextimpl) {
        try {
            StringBuffer tmpMsg = new StringBuffer();
            if (DBG) {
                // Both object labels start with ':'. With remote and local both supported the
                // detail reads ":EJBObject=a:EJBLocalObject=b,EnterpriseBean=c", and with only
                // local it reads ":EJBLocalObject=b,EnterpriseBean=c".
                if (slsessioncontextimpl.ejbContainer.supportsRemote) {
                    tmpMsg.append(":EJBObject=").append((slsessioncontextimpl.ejbObject == null) ? "null" : slsessioncontextimpl.ejbObject
                                    .toString());
                }

                if (slsessioncontextimpl.ejbContainer.supportsLocal) {
                    tmpMsg.append(":EJBLocalObject=").append(
                                    (slsessioncontextimpl.ejbLocalObject == null) ? "null" : slsessioncontextimpl.ejbLocalObject
                                                    .toString());
                }

                // The bean is appended whatever the support flags are, so the detail always ends
                // with the EnterpriseBean field when DBG is on.
                tmpMsg.append(",EnterpriseBean=").append(
                                (slsessioncontextimpl.j2eeContext.ejb == null) ? "null" : slsessioncontextimpl.j2eeContext.ejb
                                                .toString());
            }
            LogOutput.maintenanceLogInformation("KDJE24717-I", new String[] { slsessioncontextimpl.ejbContainer.ejbClassName,
                            tmpMsg.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24717-I", e.toString() });
        }
    }

    /**
     * Reads the container and bean from the J2EEContext and casts the container to EJBContainer.
     * If the container is some other type, the ClassCastException is caught and logged as
     * KDJE24580-E.
     */
    public static final void KDJE24718(J2EEContext j2eecontext) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += getEjbDbgInfo((EJBContainer) j2eecontext.container, j2eecontext.ejb);
            }
            // The cast is repeated here for the class-name insert, so it runs even when DBG is
            // off.
            LogOutput.maintenanceLogInformation("KDJE24718-I", new String[] { ((EJBContainer) j2eecontext.container).ejbClassName,
                            tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24718-I", e.toString() });
        }
    }

    /**
     * Lighter form of KDJE24718 that adds only the bean text under DBG, with the same cast on the
     * container.
     */
    public static final void KDJE24719(J2EEContext j2eecontext) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += (":EnterpriseBean=" + ((j2eecontext.ejb != null) ? j2eecontext.ejb.toString() : "null"));
            }
            LogOutput.maintenanceLogInformation("KDJE24719-I", new String[] { ((EJBContainer) j2eecontext.container).ejbClassName,
                            tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24719-I", e.toString() });
        }
    }

    /**
     * The throwable entries that take Exception rather than Throwable still go through the same
     * logThrowableDetail helper.
     */
    public static final void KDJE24720(Exception ejbexception) {
        logThrowableDetail("KDJE24720-E", ejbexception);
    }

    public static final void KDJE24721(Exception exception) {
        logThrowableDetail("KDJE24721-E", exception);
    }

    /**
     * Same inserts and cast as KDJE24718 under its own ID. KDJE24723 likewise mirrors KDJE24719.
     */
    public static final void KDJE24722(J2EEContext j2eecontext) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += getEjbDbgInfo((EJBContainer) j2eecontext.container, j2eecontext.ejb);
            }
            LogOutput.maintenanceLogInformation("KDJE24722-I", new String[] { ((EJBContainer) j2eecontext.container).ejbClassName,
                            tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24722-I", e.toString() });
        }
    }

    public static final void KDJE24723(J2EEContext j2eecontext) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += (":EnterpriseBean=" + ((j2eecontext.ejb != null) ? j2eecontext.ejb.toString() : "null"));
            }
            LogOutput.maintenanceLogInformation("KDJE24723-I", new String[] { ((EJBContainer) j2eecontext.container).ejbClassName,
                            tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24723-I", e.toString() });
        }
    }

    public static final void KDJE24724(Exception exception) {
        logThrowableDetail("KDJE24724-E", exception);
    }

    public static final void KDJE24725(Throwable t) {
        logThrowableDetail("KDJE24725-E", t);
    }

    /**
     * Adds ",Status=" and the raw int after the container and bean detail. For example, i=3
     * appends ",Status=3", with no translation through getContextStateString.
     */
    public static final void KDJE24726(J2EEContext j2eecontext, int i) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += (getEjbDbgInfo((EJBContainer) j2eecontext.container, j2eecontext.ejb) + ",Status=" + String
                                .valueOf(i));
            }
            LogOutput.maintenanceLogInformation("KDJE24726-I", new String[] { ((EJBContainer) j2eecontext.container).ejbClassName,
                            tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24726-I", e.toString() });
        }
    }

    /**
     * Shows the bean plus the raw status int under DBG, in the same format as KDJE24726 without
     * the container details.
     */
    public static final void KDJE24727(J2EEContext j2eecontext, int i) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += (":EnterpriseBean=" + ((j2eecontext.ejb != null) ? j2eecontext.ejb.toString() : "null") + ",Status=" + String
                                .valueOf(i));
            }
            LogOutput.maintenanceLogInformation("KDJE24727-I", new String[] { ((EJBContainer) j2eecontext.container).ejbClassName,
                            tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24727-I", e.toString() });
        }
    }

    public static final void KDJE24728(Exception exception) {
        logThrowableDetail("KDJE24728-E", exception);
    }

    public static final void KDJE24729(Exception exception) {
        logThrowableDetail("KDJE24729-E", exception);
    }

    /**
     * Under DBG, combines the home summary from getEjbHomeInfo with the handle. A null handle
     * prints as "null", but a null ejbHome in the container throws inside the helper and sends the
     * call to the fallback.
     */
    public static final void KDJE24730(EJBContainer ejbcontainer, Handle handle) {
        try {
            String tmpMsg = "";
            if (DBG) {
                // The capacity of 256 only sizes the buffer up front; longer text simply makes the
                // StringBuffer grow.
                StringBuffer requestAcceptLoggerBuf = new StringBuffer(256);
                requestAcceptLoggerBuf.append(getEjbHomeInfo(ejbcontainer)).append(",Handle=").append(
                                (handle == null) ? "null" : handle.toString());

                tmpMsg = requestAcceptLoggerBuf.toString();
            }
            LogOutput
                            .maintenanceLogInformation("KDJE24730-I", new String[] { ejbcontainer.ejbHomeClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24730-I", e.toString() });
        }
    }

    /**
     * The handle is dereferenced without a guard under DBG, so a null handle there produces the
     * KDJE24580-E entry instead of this one.
     */
    public static final void KDJE24731(Handle handle) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += ":Handle=" + handle.toString();
            }
            LogOutput.maintenanceLogInformation("KDJE24731-I", new String[] { tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24731-I", e.toString() });
        }
    }

    /**
     * Tests LogOutput.MTLOG_DEBUG at call time instead of the DBG copy made when this class
     * initialized. The primary key is null-checked, but the home summary still needs a non-null
     * ejbHome.
     */
    public static final void KDJE24732(EJBContainer ejbcontainer, Object ejbobject) {
        try {
            String tmpMsg = "";
            if (LogOutput.MTLOG_DEBUG) {
                StringBuffer requestAcceptLoggerBuf = new StringBuffer(256);
                requestAcceptLoggerBuf.append(getEjbHomeInfo(ejbcontainer)).append(",PrimaryKey=").append(
                                (ejbobject == null) ? "null" : ejbobject.toString());

                tmpMsg = requestAcceptLoggerBuf.toString();
            }
            LogOutput.maintenanceLogInformation("KDJE24732-I", new String[] { ejbcontainer.ejbHomeClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24732-I", e.toString() });
        }
    }

    /**
     * Logs the home class name and the bean type without a DBG gate.
     */
    public static final void KDJE24733(EJBContainer ejbcontainer) {
        try {
            LogOutput.maintenanceLogError("KDJE24733-E", new String[] { ejbcontainer.ejbHomeClassName, ejbcontainer.ejbType });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24733-E", e.toString() });
        }
    }

    /**
     * Under DBG, the single detail is the home summary from getEjbHomeInfo, placed after the home
     * class name.
     */
    public static final void KDJE24734(EJBContainer ejbcontainer) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += getEjbHomeInfo(ejbcontainer);
            }
            LogOutput.maintenanceLogInformation("KDJE24734-I", new String[] { ejbcontainer.ejbHomeClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24734-I", e.toString() });
        }
    }

    /**
     * Metadata is dereferenced unguarded under DBG. KDJE24736 below is the null-tolerant form of
     * the same entry.
     */
    public static final void KDJE24735(EJBMetaData metadata) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += ":EJBMetaData=" + metadata.toString();
            }
            LogOutput.maintenanceLogError("KDJE24735-I", new String[] { tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24735-I", e.toString() });
        }
    }

    public static final void KDJE24736(EJBMetaData metadata) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += ":EJBMetaData=" + ((metadata != null) ? metadata.toString() : "null");
            }
            LogOutput.maintenanceLogError("KDJE24736-I", new String[] { tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24736-I", e.toString() });
        }
    }

    /**
     * Sends the home class name and, under DBG, the home summary through the error-level call.
     */
    public static final void KDJE24737(EJBContainer ejbcontainer) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += getEjbHomeInfo(ejbcontainer);
            }
            LogOutput.maintenanceLogError("KDJE24737-I", new String[] { ejbcontainer.ejbHomeClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24737-I", e.toString() });
        }
    }

    /**
     * A null homehandle with DBG on throws here and is logged as KDJE24580-E. KDJE24739 prints
     * "null" instead.
     */
    public static final void KDJE24738(HomeHandle homehandle) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += ":HomeHandle=" + homehandle.toString();
            }
            LogOutput.maintenanceLogError("KDJE24738-I", new String[] { tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24738-I", e.toString() });
        }
    }

    public static final void KDJE24739(HomeHandle homehandle) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += ":HomeHandle=" + ((homehandle != null) ? homehandle.toString() : "null");
            }
            LogOutput.maintenanceLogError("KDJE24739-I", new String[] { tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24739-I", e.toString() });
        }
    }

    /**
     * Local-home version of KDJE24732. It uses DBG rather than reading the LogOutput flag, and the
     * local home summary needs a non-null ejbLocalHome.
     */
    public static final void KDJE24740(EJBContainer ejbcontainer, Object ejbobject) {
        try {
            String tmpMsg = "";
            if (DBG) {
                StringBuffer requestAcceptLoggerBuf = new StringBuffer(256);
                requestAcceptLoggerBuf.append(getEjbLocalHomeInfo(ejbcontainer)).append(",PrimaryKey=").append(
                                (ejbobject == null) ? "null" : ejbobject.toString());

                tmpMsg = requestAcceptLoggerBuf.toString();
            }
            LogOutput.maintenanceLogError("KDJE24740-I", new String[] { ejbcontainer.ejbLocalHomeClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24740-I", e.toString() });
        }
    }

    /**
     * Logs the local home class name and the bean type.
     */
    public static final void KDJE24741(EJBContainer ejbcontainer) {
        try {
            LogOutput.maintenanceLogError("KDJE24741-E", new String[] { ejbcontainer.ejbLocalHomeClassName, ejbcontainer.ejbType });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24741-E", e.toString() });
        }
    }

    /**
     * Under DBG, the detail comes from getEjbObjectInfo, which dereferences ejbobject without a
     * null check. The container's ejbObjectClassName fills both the first and the second insert.
     */
    public static final void KDJE24742(EJBContainer ejbcontainer, EJBObject ejbobject) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += getEjbObjectInfo(ejbcontainer, ejbobject);
            }
            LogOutput.maintenanceLogError("KDJE24742-I", new String[] { ejbcontainer.ejbObjectClassName,
                            ejbcontainer.ejbObjectClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24742-I", e.toString() });
        }
    }

    /**
     * The home is null-checked, so this call can only fail inside LogOutput.
     */
    public static final void KDJE24743(EJBHome ejbhome) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += (":EJBHome=" + ((ejbhome != null) ? ejbhome.toString() : "null"));
            }
            LogOutput.maintenanceLogError("KDJE24743-I", new String[] { tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24743-I", e.toString() });
        }
    }

    /**
     * Two-insert form of KDJE24742 using the same object summary. KDJE24750, KDJE24754 and
     * KDJE24756 repeat this shape.
     */
    public static final void KDJE24744(EJBContainer ejbcontainer, EJBObject ejbobject) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += getEjbObjectInfo(ejbcontainer, ejbobject);
            }
            LogOutput.maintenanceLogError("KDJE24744-I", new String[] { ejbcontainer.ejbObjectClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24744-I", e.toString() });
        }
    }

    /**
     * Logs the remote interface class name and the bean type.
     */
    public static final void KDJE24745(EJBContainer ejbcontainer) {
        try {
            LogOutput.maintenanceLogError("KDJE24745-E", new String[] { ejbcontainer.ejbObjectClassName, ejbcontainer.ejbType });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24745-E", e.toString() });
        }
    }

    /**
     * Local-object counterpart of KDJE24742. The local interface class name appears twice, and the
     * detail comes from getEjbLocalObjectInfo.
     */
    public static final void KDJE24746(EJBContainer ejbcontainer, EJBLocalObject ejblocalobject) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += getEjbLocalObjectInfo(ejbcontainer, ejblocalobject);
            }
            LogOutput.maintenanceLogError("KDJE24746-I", new String[] { ejbcontainer.ejbLocalObjectClassName,
                            ejbcontainer.ejbLocalObjectClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24746-I", e.toString() });
        }
    }

    /**
     * Reads the local home from the container itself rather than from an argument, printing "null"
     * if it is absent. A null container with DBG on still throws.
     */
    public static final void KDJE24747(EJBContainer ejbcontainer) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += ":EJBLocalHome=" + ((ejbcontainer.ejbLocalHome != null) ? ejbcontainer.ejbLocalHome.toString() : "null");
            }
            LogOutput.maintenanceLogError("KDJE24747-I", new String[] { tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24747-I", e.toString() });
        }
    }

    /**
     * Local-object summary after the local interface class name. KDJE24752 has the same shape.
     */
    public static final void KDJE24748(EJBContainer ejbcontainer, EJBLocalObject ejblocalobject) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += getEjbLocalObjectInfo(ejbcontainer, ejblocalobject);
            }
            LogOutput.maintenanceLogError("KDJE24748-I", new String[] { ejbcontainer.ejbLocalObjectClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24748-I", e.toString() });
        }
    }

    /**
     * Logs the local interface class name and the bean type.
     */
    public static final void KDJE24749(EJBContainer ejbcontainer) {
        try {
            LogOutput.maintenanceLogError("KDJE24749-E", new String[] { ejbcontainer.ejbLocalObjectClassName, ejbcontainer.ejbType });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24749-E", e.toString() });
        }
    }

    public static final void KDJE24750(EJBContainer ejbcontainer, EJBObject ejbobject) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += getEjbObjectInfo(ejbcontainer, ejbobject);
            }
            LogOutput.maintenanceLogError("KDJE24750-I", new String[] { ejbcontainer.ejbObjectClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24750-I", e.toString() });
        }
    }

    /**
     * The flag is rendered as ":Identification=true" or ":Identification=false" only under DBG,
     * and KDJE24753 does the same. Here the error-level call is used.
     */
    public static final void KDJE24751(boolean flag) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += (":Identification=" + String.valueOf(flag));
            }
            LogOutput.maintenanceLogError("KDJE24751-I", new String[] { tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24751-I", e.toString() });
        }
    }

    public static final void KDJE24752(EJBContainer ejbcontainer, EJBLocalObject ejblocalobject) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += getEjbLocalObjectInfo(ejbcontainer, ejblocalobject);
            }
            LogOutput.maintenanceLogError("KDJE24752-I", new String[] { ejbcontainer.ejbLocalObjectClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24752-I", e.toString() });
        }
    }

    public static final void KDJE24753(boolean flag) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += (":Identification=" + String.valueOf(flag));
            }
            LogOutput.maintenanceLogError("KDJE24753-I", new String[] { tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24753-I", e.toString() });
        }
    }

    public static final void KDJE24754(EJBContainer ejbcontainer, EJBObject ejbobject) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += getEjbObjectInfo(ejbcontainer, ejbobject);
            }
            LogOutput.maintenanceLogError("KDJE24754-I", new String[] { ejbcontainer.ejbObjectClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24754-I", e.toString() });
        }
    }

    /**
     * The handle is null-checked, unlike KDJE24757 below, whose unguarded toString() sends a null
     * handle to the fallback.
     */
    public static final void KDJE24755(Handle handle) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += ":Handle=" + ((handle != null) ? handle.toString() : "null");
            }
            LogOutput.maintenanceLogError("KDJE24755-I", new String[] { tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24755-I", e.toString() });
        }
    }

    public static final void KDJE24756(EJBContainer ejbcontainer, EJBObject ejbobject) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += getEjbObjectInfo(ejbcontainer, ejbobject);
            }
            LogOutput.maintenanceLogError("KDJE24756-I", new String[] { ejbcontainer.ejbObjectClassName, tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24756-I", e.toString() });
        }
    }

    public static final void KDJE24757(Handle handle) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += ":Handle=" + handle.toString();
            }
            LogOutput.maintenanceLogError("KDJE24757-I", new String[] { tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24757-I", e.toString() });
        }
    }

    public static final void KDJE24758(Handle handle) {
        try {
            String tmpMsg = "";
            if (DBG) {
                tmpMsg += ":Handle=" + (handle != null ? handle.toString() : "null");
            }
            LogOutput.maintenanceLogError("KDJE24758-I", new String[] { tmpMsg });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24758-I", e.toString() });
        }
    }

    /**
     * From here through KDJE24823, each method only passes its own ID and the exception to
     * logThrowableDetail. KDJE24808 sits between KDJE24791 and KDJE24792 in declaration order.
     */
    public static final void KDJE24759(Exception exception) {
        logThrowableDetail("KDJE24759-E", exception);
    }

    public static final void KDJE24760(Throwable t) {
        logThrowableDetail("KDJE24760-E", t);
    }

    public static final void KDJE24761(Throwable t) {
        logThrowableDetail("KDJE24761-E", t);
    }

    public static final void KDJE24762(Throwable t) {
        logThrowableDetail("KDJE24762-E", t);
    }

    public static final void KDJE24763(Throwable t) {
        logThrowableDetail("KDJE24763-E", t);
    }

    public static final void KDJE24764(Throwable t) {
        logThrowableDetail("KDJE24764-E", t);
    }

    public static final void KDJE24765(Throwable t) {
        logThrowableDetail("KDJE24765-E", t);
    }

    public static final void KDJE24766(Throwable t) {
        logThrowableDetail("KDJE24766-E", t);
    }

    public static final void KDJE24767(Throwable t) {
        logThrowableDetail("KDJE24767-E", t);
    }

    public static final void KDJE24768(Throwable t) {
        logThrowableDetail("KDJE24768-E", t);
    }

    public static final void KDJE24769(Throwable t) {
        logThrowableDetail("KDJE24769-E", t);
    }

    public static final void KDJE24770(Throwable t) {
        logThrowableDetail("KDJE24770-E", t);
    }

    public static final void KDJE24771(Exception exception) {
        logThrowableDetail("KDJE24771-E", exception);
    }

    public static final void KDJE24772(Exception exception) {
        logThrowableDetail("KDJE24772-E", exception);
    }

    public static final void KDJE24773(Exception exception) {
        logThrowableDetail("KDJE24773-E", exception);
    }

    public static final void KDJE24774(Exception exception) {
        logThrowableDetail("KDJE24774-E", exception);
    }

    public static final void KDJE24775(Exception exception) {
        logThrowableDetail("KDJE24775-E", exception);
    }

    public static final void KDJE24776(Exception exception) {
        logThrowableDetail("KDJE24776-E", exception);
    }

    public static final void KDJE24777(Exception exception) {
        logThrowableDetail("KDJE24777-E", exception);
    }

    public static final void KDJE24778(Exception exception) {
        logThrowableDetail("KDJE24778-E", exception);
    }

    public static final void KDJE24779(Throwable exception) {
        logThrowableDetail("KDJE24779-E", exception);
    }

    public static final void KDJE24780(Exception exception) {
        logThrowableDetail("KDJE24780-E", exception);
    }

    public static final void KDJE24781(Throwable exception) {
        logThrowableDetail("KDJE24781-E", exception);
    }

    public static final void KDJE24782(Exception exception) {
        logThrowableDetail("KDJE24782-E", exception);
    }

    public static final void KDJE24783(Exception exception) {
        logThrowableDetail("KDJE24783-E", exception);
    }

    public static final void KDJE24784(Exception exception) {
        logThrowableDetail("KDJE24784-E", exception);
    }

    public static final void KDJE24785(Exception exception) {
        logThrowableDetail("KDJE24785-E", exception);
    }

    public static final void KDJE24786(Exception exception) {
        logThrowableDetail("KDJE24786-E", exception);
    }

    public static final void KDJE24787(Exception exception) {
        logThrowableDetail("KDJE24787-E", exception);
    }

    public static final void KDJE24788(Exception exception) {
        logThrowableDetail("KDJE24788-E", exception);
    }

    public static final void KDJE24789(Exception exception) {
        logThrowableDetail("KDJE24789-E", exception);
    }

    public static final void KDJE24790(Exception exception) {
        logThrowableDetail("KDJE24790-E", exception);
    }

    public static final void KDJE24791(Exception exception) {
        logThrowableDetail("KDJE24791-E", exception);
    }

    public static final void KDJE24808(Exception exception) {
        logThrowableDetail("KDJE24808-E", exception);
    }

    public static final void KDJE24792(Exception exception) {
        logThrowableDetail("KDJE24792-E", exception);
    }

    public static final void KDJE24793(Exception exception) {
        logThrowableDetail("KDJE24793-E", exception);
    }

    public static final void KDJE24794(Exception exception) {
        logThrowableDetail("KDJE24794-E", exception);
    }

    public static final void KDJE24795(Exception exception) {
        logThrowableDetail("KDJE24795-E", exception);
    }

    public static final void KDJE24796(Exception exception) {
        logThrowableDetail("KDJE24796-E", exception);
    }

    public static final void KDJE24797(Exception exception) {
        logThrowableDetail("KDJE24797-E", exception);
    }

    public static final void KDJE24798(Exception exception) {
        logThrowableDetail("KDJE24798-E", exception);
    }

    public static final void KDJE24799(Exception exception) {
        logThrowableDetail("KDJE24799-E", exception);
    }

    public static final void KDJE24800(Exception exception) {
        logThrowableDetail("KDJE24800-E", exception);
    }

    public static final void KDJE24801(Exception exception) {
        logThrowableDetail("KDJE24801-E", exception);
    }

    public static final void KDJE24802(Exception exception) {
        logThrowableDetail("KDJE24802-E", exception);
    }

    public static final void KDJE24803(Exception exception) {
        logThrowableDetail("KDJE24803-E", exception);
    }

    public static final void KDJE24804(Exception exception) {
        logThrowableDetail("KDJE24804-E", exception);
    }

    public static final void KDJE24805(Exception exception) {
        logThrowableDetail("KDJE24805-E", exception);
    }

    public static final void KDJE24806(Exception exception) {
        logThrowableDetail("KDJE24806-E", exception);
    }

    public static final void KDJE24807(Exception exception) {
        logThrowableDetail("KDJE24807-E", exception);
    }

    public static final void KDJE24810(Exception exception) {
        logThrowableDetail("KDJE24810-E", exception);
    }

    public static final void KDJE24811(Exception exception) {
        logThrowableDetail("KDJE24811-E", exception);
    }

    public static final void KDJE24812(Exception exception) {
        logThrowableDetail("KDJE24812-E", exception);
    }

    public static final void KDJE24813(Exception exception) {
        logThrowableDetail("KDJE24813-E", exception);
    }

    public static final void KDJE24814(Exception exception) {
        logThrowableDetail("KDJE24814-E", exception);
    }

    public static final void KDJE24815(Exception exception) {
        logThrowableDetail("KDJE24815-E", exception);
    }

    public static final void KDJE24816(Exception exception) {
        logThrowableDetail("KDJE24816-E", exception);
    }

    public static final void KDJE24817(Exception exception) {
        logThrowableDetail("KDJE24817-E", exception);
    }

    public static final void KDJE24818(Exception exception) {
        logThrowableDetail("KDJE24818-E", exception);
    }

    public static final void KDJE24819(Exception exception) {
        logThrowableDetail("KDJE24819-E", exception);
    }

    public static final void KDJE24820(Exception exception) {
        logThrowableDetail("KDJE24820-E", exception);
    }

    public static final void KDJE24821(Exception exception) {
        logThrowableDetail("KDJE24821-E", exception);
    }

    public static final void KDJE24822(Exception exception) {
        logThrowableDetail("KDJE24822-E", exception);
    }

    public static final void KDJE24823(Exception exception) {
        logThrowableDetail("KDJE24823-E", exception);
    }

    /**
     * Logs the invoked method's name from methodcontext.method with the exception text. A null
     * context, method or exception surfaces as KDJE24580-E.
     */
    public static final void KDJE24824(MethodContext methodcontext, Exception exception) {
        try {
            LogOutput.maintenanceLogError("KDJE24824-E", new String[] { methodcontext.method.getName(), exception.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24824-E", e.toString() });
        }
    }

    public static final void KDJE24825(Exception exception) {
        logThrowableDetail("KDJE24825-E", exception);
    }

    public static final void KDJE24826(Exception exception) {
        logThrowableDetail("KDJE24826-E", exception);
    }

    /**
     * Home implementation preinvoke report in the same three-insert form as KDJE24582, under a
     * separate ID.
     */
    public static final void KDJE24827(EJBContainer ejbcontainer, EJBServantBase.PreinvokeStatus status, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24827-E",
                            new String[] { ejbcontainer.ejbHomeImplClassName, status.toString(), ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24827-E", e.toString() });
        }
    }

    public static final void KDJE24828(Throwable ex) {
        logThrowableDetail("KDJE24828-E", ex);
    }

    public static final void KDJE24829(Throwable ex) {
        logThrowableDetail("KDJE24829-E", ex);
    }

    public static final void KDJE24830(Throwable ex) {
        logThrowableDetail("KDJE24830-E", ex);
    }

    public static final void KDJE24831(Throwable ex) {
        logThrowableDetail("KDJE24831-E", ex);
    }

    public static final void KDJE24832(Throwable ex) {
        logThrowableDetail("KDJE24832-E", ex);
    }

    /**
     * Local-home preinvoke report in the KDJE24598 format.
     */
    public static final void KDJE24833(EJBContainer ejbcontainer, EJBServantBase.PreinvokeStatus status, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24833-E",
                            new String[] { ejbcontainer.ejbLocalHomeImplClassName, status.toString(), ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24833-E", e.toString() });
        }
    }

    public static final void KDJE24834(Throwable ex) {
        logThrowableDetail("KDJE24834-E", ex);
    }

    public static final void KDJE24835(Throwable ex) {
        logThrowableDetail("KDJE24835-E", ex);
    }

    public static final void KDJE24836(Throwable ex) {
        logThrowableDetail("KDJE24836-E", ex);
    }

    public static final void KDJE24837(Throwable ex) {
        logThrowableDetail("KDJE24837-E", ex);
    }

    public static final void KDJE24838(Throwable ex) {
        logThrowableDetail("KDJE24838-E", ex);
    }

    /**
     * Method-name plus throwable entry in the KDJE24824 format, accepting any Throwable.
     */
    public static final void KDJE24839(MethodContext methodcontext, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24839-E", new String[] { methodcontext.method.getName(), ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24839-E", e.toString() });
        }
    }

    /**
     * Object implementation preinvoke report in the KDJE24588 format under its own ID.
     */
    public static final void KDJE24840(EJBContainer ejbcontainer, EJBServantBase.PreinvokeStatus status, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24840-E",
                            new String[] { ejbcontainer.ejbObjectImplClassName, status.toString(), ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24840-E", e.toString() });
        }
    }

    public static final void KDJE24841(Throwable ex) {
        logThrowableDetail("KDJE24841-E", ex);
    }

    public static final void KDJE24842(Throwable ex) {
        logThrowableDetail("KDJE24842-E", ex);
    }

    public static final void KDJE24843(Throwable ex) {
        logThrowableDetail("KDJE24843-E", ex);
    }

    public static final void KDJE24844(Throwable ex) {
        logThrowableDetail("KDJE24844-E", ex);
    }

    public static final void KDJE24845(Throwable ex) {
        logThrowableDetail("KDJE24845-E", ex);
    }

    public static final void KDJE24846(Throwable ex) {
        logThrowableDetail("KDJE24846-E", ex);
    }

    public static final void KDJE24847(Throwable ex) {
        logThrowableDetail("KDJE24847-E", ex);
    }

    public static final void KDJE24848(Throwable ex) {
        logThrowableDetail("KDJE24848-E", ex);
    }

    public static final void KDJE24849(Throwable ex) {
        logThrowableDetail("KDJE24849-E", ex);
    }

    public static final void KDJE24850(Throwable ex) {
        logThrowableDetail("KDJE24850-E", ex);
    }

    public static final void KDJE24851(Throwable ex) {
        logThrowableDetail("KDJE24851-E", ex);
    }

    public static final void KDJE24852(Throwable ex) {
        logThrowableDetail("KDJE24852-E", ex);
    }

    /**
     * Another method-name plus throwable entry; the name comes from
     * methodcontext.method.getName().
     */
    public static final void KDJE24853(MethodContext methodcontext, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24853-E", new String[] { methodcontext.method.getName(), ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24853-E", e.toString() });
        }
    }

    /**
     * Local-object preinvoke report in the KDJE24604 format.
     */
    public static final void KDJE24854(EJBContainer ejbcontainer, EJBServantBase.PreinvokeStatus status, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24854-E",
                            new String[] { ejbcontainer.ejbLocalObjectImplClassName, status.toString(), ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24854-E", e.toString() });
        }
    }

    public static final void KDJE24855(Throwable ex) {
        logThrowableDetail("KDJE24855-E", ex);
    }

    public static final void KDJE24856(Throwable ex) {
        logThrowableDetail("KDJE24856-E", ex);
    }

    public static final void KDJE24857(Throwable ex) {
        logThrowableDetail("KDJE24857-E", ex);
    }

    public static final void KDJE24858(Throwable ex) {
        logThrowableDetail("KDJE24858-E", ex);
    }

    public static final void KDJE24859(Throwable ex) {
        logThrowableDetail("KDJE24859-E", ex);
    }

    public static final void KDJE24860(Throwable ex) {
        logThrowableDetail("KDJE24860-E", ex);
    }

    public static final void KDJE24861(Throwable ex) {
        logThrowableDetail("KDJE24861-E", ex);
    }

    public static final void KDJE24862(Throwable ex) {
        logThrowableDetail("KDJE24862-E", ex);
    }

    public static final void KDJE24863(Throwable ex) {
        logThrowableDetail("KDJE24863-E", ex);
    }

    public static final void KDJE24864(Throwable ex) {
        logThrowableDetail("KDJE24864-E", ex);
    }

    public static final void KDJE24865(Throwable ex) {
        logThrowableDetail("KDJE24865-E", ex);
    }

    public static final void KDJE24866(Throwable ex) {
        logThrowableDetail("KDJE24866-E", ex);
    }

    public static final void KDJE24867(Exception ex) {
        logThrowableDetail("KDJE24867-E", ex);
    }

    /**
     * Information entries without inserts have no try block, so LogOutput failures reach the
     * caller.
     */
    public static final void KDJE24868() {
        LogOutput.maintenanceLogInformation("KDJE24868-I");
    }

    public static final void KDJE24869() {
        LogOutput.maintenanceLogInformation("KDJE24869-I");
    }

    /**
     * Logs the int as decimal text, for example 12 becomes "12". There is no try block around the
     * call.
     */
    public static final void KDJE24870(int i) {
        LogOutput.maintenanceLogInformation("KDJE24870-I", new String[] { String.valueOf(i) });
    }

    public static final void KDJE24871() {
        LogOutput.maintenanceLogInformation("KDJE24871-I");
    }

    public static final void KDJE24872(Throwable ex) {
        logThrowableDetail("KDJE24872-E", ex);
    }

    public static final void KDJE24873(Throwable ex) {
        logThrowableDetail("KDJE24873-E", ex);
    }

    public static final void KDJE24874(Throwable ex) {
        logThrowableDetail("KDJE24874-E", ex);
    }

    /**
     * Start of a run of single-string error entries with no try block. The string is passed as is,
     * and a LogOutput failure propagates.
     */
    public static final void KDJE24875(String s) {
        LogOutput.maintenanceLogError("KDJE24875-E", new String[] { s });
    }

    public static final void KDJE24876(String s) {
        LogOutput.maintenanceLogError("KDJE24876-E", new String[] { s });
    }

    public static final void KDJE24877(String s) {
        LogOutput.maintenanceLogError("KDJE24877-E", new String[] { s });
    }

    public static final void KDJE24878(String s) {
        LogOutput.maintenanceLogError("KDJE24878-E", new String[] { s });
    }

    public static final void KDJE24879(String s) {
        LogOutput.maintenanceLogError("KDJE24879-E", new String[] { s });
    }

    public static final void KDJE24880(String s) {
        LogOutput.maintenanceLogError("KDJE24880-E", new String[] { s });
    }

    /**
     * Calls ex.toString() outside any try, so a null ex throws a NullPointerException straight to
     * the caller.
     */
    public static final void KDJE24881(Exception ex) {
        LogOutput.maintenanceLogError("KDJE24881-E", new String[] { ex.toString() });
    }

    public static final void KDJE24882(String s) {
        LogOutput.maintenanceLogError("KDJE24882-E", new String[] { s });
    }

    public static final void KDJE24883(String s) {
        LogOutput.maintenanceLogError("KDJE24883-E", new String[] { s });
    }

    public static final void KDJE24884(String s) {
        LogOutput.maintenanceLogError("KDJE24884-E", new String[] { s });
    }

    public static final void KDJE24885(String s) {
        LogOutput.maintenanceLogError("KDJE24885-E", new String[] { s });
    }

    public static final void KDJE24886(String s) {
        LogOutput.maintenanceLogError("KDJE24886-E", new String[] { s });
    }

    public static final void KDJE24887(String s) {
        LogOutput.maintenanceLogError("KDJE24887-E", new String[] { s });
    }

    public static final void KDJE24888(String s) {
        LogOutput.maintenanceLogError("KDJE24888-E", new String[] { s });
    }

    public static final void KDJE24889(String s) {
        LogOutput.maintenanceLogError("KDJE24889-E", new String[] { s });
    }

    /**
     * No-insert entry sent through the error-level call under an -I ID.
     */
    public static final void KDJE24890() {
        LogOutput.maintenanceLogError("KDJE24890-I");
    }

    public static final void KDJE24891(String s) {
        LogOutput.maintenanceLogError("KDJE24891-I", new String[] { s });
    }

    /**
     * Two-string entries such as this one pass both values in order without conversion or null
     * checks.
     */
    public static final void KDJE24892(String s, String obj) {
        LogOutput.maintenanceLogError("KDJE24892-I", new String[] { s, obj });
    }

    public static final void KDJE24893(String s) {
        LogOutput.maintenanceLogError("KDJE24893-E", new String[] { s });
    }

    public static final void KDJE24894(String s) {
        LogOutput.maintenanceLogError("KDJE24894-E", new String[] { s });
    }

    public static final void KDJE24895(String s) {
        LogOutput.maintenanceLogError("KDJE24895-E", new String[] { s });
    }

    public static final void KDJE24896(String s, String obj) {
        LogOutput.maintenanceLogError("KDJE24896-E", new String[] { s, obj });
    }

    public static final void KDJE24897(String s, String obj) {
        LogOutput.maintenanceLogError("KDJE24897-E", new String[] { s, obj });
    }

    public static final void KDJE24898(String s) {
        LogOutput.maintenanceLogError("KDJE24898-E", new String[] { s });
    }

    /**
     * Information-level two-string entry; KDJE24900 and KDJE24901 take one string each. None of
     * the three has a try block.
     */
    public static final void KDJE24899(String s, String obj) {
        LogOutput.maintenanceLogInformation("KDJE24899-I", new String[] { s, obj });
    }

    public static final void KDJE24900(String s) {
        LogOutput.maintenanceLogInformation("KDJE24900-I", new String[] { s });
    }

    public static final void KDJE24901(String s) {
        LogOutput.maintenanceLogInformation("KDJE24901-I", new String[] { s });
    }

    public static final void KDJE24903(Exception ex) {
        logThrowableDetail("KDJE24903-E", ex);
    }

    /**
     * Debug entry naming the bean class and the method held in j2eecontext.methodContext. Any null
     * along that chain is caught and reported as KDJE24580-E.
     */
    public static final void KDJE24904(EJBContainer ejbcontainer, J2EEContext j2eecontext) {
        try {
            LogOutput.maintenanceLogDebug("KDJE24904-D", new String[] { ejbcontainer.ejbClassName,
                            j2eecontext.methodContext.method.getName() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24904-D", e.toString() });
        }
    }

    /**
     * Adds the method context's transactionTimeout as a decimal string, for example 30 becomes
     * "30", after the class and method names.
     */
    public static final void KDJE24905(EJBContainer ejbcontainer, J2EEContext j2eecontext) {
        try {
            LogOutput.maintenanceLogDebug("KDJE24905-D", new String[] { ejbcontainer.ejbClassName,
                            j2eecontext.methodContext.method.getName(),
                            Integer.toString(j2eecontext.methodContext.transactionTimeout) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24905-D", e.toString() });
        }
    }

    /**
     * Takes the class name from EJBean.getEjbClassName() and the method name from the Invocation's
     * method field.
     */
    public static final void KDJE24906(EJBean ejbean, Invocation invocation) {
        try {
            LogOutput.maintenanceLogDebug("KDJE24906-D", new String[] { ejbean.getEjbClassName(), invocation.method.getName() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24906-D", e.toString() });
        }
    }

    /**
     * Adds the transaction status int as decimal text after the class and method names, with no
     * mapping to a name.
     */
    public static final void KDJE24907(EJBean ejbean, Invocation invocation, int transactionstatus) {
        try {
            LogOutput.maintenanceLogDebug("KDJE24907-D", new String[] { ejbean.getEjbClassName(), invocation.method.getName(),
                            Integer.toString(transactionstatus) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24907-D", e.toString() });
        }
    }

    /**
     * String.valueOf(Object) turns a null pool or exception into "null", so only LogOutput can
     * fail here. The catch variable is e2 because the parameter e is still in scope and Java
     * forbids redeclaring it.
     */
    public static final void KDJE24908(String sessionTimeout, InstancePool pool, NumberFormatException e) {
        try {
            LogOutput.maintenanceLogError("KDJE24908-E", new String[] { sessionTimeout, String.valueOf(pool), String.valueOf(e) });
        } catch (Throwable e2) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24908-E", e2.toString() });
        }
    }

    /**
     * Both long values are shown as decimal text; for example, time 1500 and timeout 1200 become
     * "1500" and "1200".
     */
    public static final void KDJE24909(long time, long sessionTimeout, String enterprisebean) {
        try {
            LogOutput.maintenanceLogError("KDJE24909-E", new String[] { String.valueOf(time), String.valueOf(sessionTimeout),
                            enterprisebean });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24909-E", e.toString() });
        }
    }

    /**
     * Four inserts: the class string followed by the pool size, timeout and transaction limit as
     * decimal text. KDJE24971 and KDJE24973 through KDJE24977 use exactly this layout.
     */
    public static final void KDJE24969(String cls, int maxpoolsize, int timeout, int maxtransaction) {
        try {
            LogOutput.maintenanceLogError("KDJE24969-I", new String[] { cls, String.valueOf(maxpoolsize), String.valueOf(timeout),
                            String.valueOf(maxtransaction) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24969-I", e.toString() });
        }
    }

    /**
     * Uses the one-extra-insert helper so the class string comes before the throwable text.
     */
    public static final void KDJE24970(String cls, Throwable t) {
        logThrowableDetailInf1("KDJE24970-E", cls, t);
    }

    public static final void KDJE24971(String cls, int maxpoolsize, int timeout, int maxtransaction) {
        try {
            LogOutput.maintenanceLogError("KDJE24971-I", new String[] { cls, String.valueOf(maxpoolsize), String.valueOf(timeout),
                            String.valueOf(maxtransaction) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24971-I", e.toString() });
        }
    }

    public static final void KDJE24972(String cls, Throwable t) {
        logThrowableDetailInf1("KDJE24972-E", cls, t);
    }

    public static final void KDJE24973(String cls, int maxpoolsize, int timeout, int maxtransaction) {
        try {
            LogOutput.maintenanceLogError("KDJE24973-I", new String[] { cls, String.valueOf(maxpoolsize), String.valueOf(timeout),
                            String.valueOf(maxtransaction) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24973-I", e.toString() });
        }
    }

    public static final void KDJE24974(String cls, int maxpoolsize, int timeout, int maxtransaction) {
        try {
            LogOutput.maintenanceLogError("KDJE24974-I", new String[] { cls, String.valueOf(maxpoolsize), String.valueOf(timeout),
                            String.valueOf(maxtransaction) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24974-I", e.toString() });
        }
    }

    public static final void KDJE24975(String cls, int maxpoolsize, int timeout, int maxtransaction) {
        try {
            LogOutput.maintenanceLogError("KDJE24975-I", new String[] { cls, String.valueOf(maxpoolsize), String.valueOf(timeout),
                            String.valueOf(maxtransaction) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24975-I", e.toString() });
        }
    }

    public static final void KDJE24976(String cls, int maxpoolsize, int timeout, int maxtransaction) {
        try {
            LogOutput.maintenanceLogError("KDJE24976-I", new String[] { cls, String.valueOf(maxpoolsize), String.valueOf(timeout),
                            String.valueOf(maxtransaction) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24976-I", e.toString() });
        }
    }

    public static final void KDJE24977(String cls, int maxpoolsize, int timeout, int maxtransaction) {
        try {
            LogOutput.maintenanceLogError("KDJE24977-I", new String[] { cls, String.valueOf(maxpoolsize), String.valueOf(timeout),
                            String.valueOf(maxtransaction) });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24977-I", e.toString() });
        }
    }

    /**
     * Logs the bean class name and the throwable text at error level.
     */
    public static final void KDJE24978(EJBContainer ejbcontainer, Throwable ex) {
        try {
            LogOutput.maintenanceLogError("KDJE24978-E", new String[] { ejbcontainer.ejbClassName, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24978-E", e.toString() });
        }
    }

    // Logs the throwable under the given message ID, falling back to KDJE24580-E on failure.
    private static final void logThrowableDetail(String errorCode, Throwable ex) {
        // A null ex throws the NullPointerException inside this try, so even that case is logged,
        // as KDJE24580-E naming errorCode.
        try {
            LogOutput.maintenanceLogError(errorCode, new String[] { ex.toString() });
        } catch (Throwable e) {
            // The fallback call has no guard of its own, so if LogOutput fails again, that
            // exception propagates to the caller.
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { errorCode, e.toString() });
        }
    }

    // Same as logThrowableDetail, with one extra insert before the throwable.
    private static final void logThrowableDetailInf1(String errorCode, String intsrt1, Throwable ex) {
        // The insert order is intsrt1 then the throwable text. A null ex is handled as in
        // logThrowableDetail, while a null intsrt1 is passed on as a null element.
        try {
            LogOutput.maintenanceLogError(errorCode, new String[] { intsrt1, ex.toString() });
        } catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { errorCode, e.toString() });
        }
    }

    // ////// getEjbHomeInfo //////// //
    private static final String getEjbHomeInfo(EJBContainer ejbcontainer) {
        // Builds ":EnterpriseBeanType=...,EJBHomeImplClassName=...,EJBHome=..." from the container
        // alone. ejbHome.toString() has no null check, so callers must be inside a try and the
        // container must hold a home.
        StringBuffer requestAcceptLoggerBuf = new StringBuffer(256);
        requestAcceptLoggerBuf.append(":EnterpriseBeanType=").append(ejbcontainer.ejbType).append(",EJBHomeImplClassName=").append(
                        ejbcontainer.ejbHomeImplClassName).append(",EJBHome=").append(ejbcontainer.ejbHome.toString());

        return requestAcceptLoggerBuf.toString();
    }

    // ////// getEjbLocalHomeInfo //////// //
    private static final String getEjbLocalHomeInfo(EJBContainer ejbcontainer) {
        // Local-home summary in the same layout; it needs a non-null ejbLocalHome in the
        // container.
        StringBuffer requestAcceptLoggerBuf = new StringBuffer(256);
        requestAcceptLoggerBuf.append(":EnterpriseBeanType=").append(ejbcontainer.ejbType).append(",EJBLocalHomeImplClassName=").append(
                        ejbcontainer.ejbLocalHomeImplClassName).append(",EJBLocalHome=").append(
                        ejbcontainer.ejbLocalHome.toString());

        return requestAcceptLoggerBuf.toString();
    }

    // ////// getEjbObjectInfo //////// //
    private static final String getEjbObjectInfo(EJBContainer ejbcontainer, EJBObject ejbobject) {
        // Object summary: the type, the object implementation class and the given EJBObject, which
        // must be non-null.
        StringBuffer requestAcceptLoggerBuf = new StringBuffer(256);
        requestAcceptLoggerBuf.append(":EnterpriseBeanType=").append(ejbcontainer.ejbType).append(",EJBObjectImplClassName=").append(
                        ejbcontainer.ejbObjectImplClassName).append(",EJBObject=").append(ejbobject.toString());

        return requestAcceptLoggerBuf.toString();
    }

    // ////// getEjbLocalObjectInfo //////// //
    private static final String getEjbLocalObjectInfo(EJBContainer ejbcontainer, EJBLocalObject ejblocalobject) {
        // Local-object summary; a null ejblocalobject throws here and the calling method's catch
        // reports it.
        StringBuffer requestAcceptLoggerBuf = new StringBuffer(256);
        requestAcceptLoggerBuf.append(":EnterpriseBeanType=").append(ejbcontainer.ejbType).append(",EJBLocalObjectImplClassName=")
                        .append(ejbcontainer.ejbLocalObjectImplClassName).append(",EJBLocalObject=").append(ejblocalobject.toString());

        return requestAcceptLoggerBuf.toString();
    }

    // ////// getEjbDbgInfo //////// //
    private static final String getEjbDbgInfo(EJBContainer ejbcontainer, Object ejbobj) {
        // Always lists all five container fields, plus the bean. A null class name in the
        // container is appended as the text "null" by StringBuffer.append(String), so only a null
        // container can make this throw.
        StringBuffer requestAcceptLoggerBuf = new StringBuffer(512);
        requestAcceptLoggerBuf.append(":EnterpriseBeanType=").append(ejbcontainer.ejbType).append(",HomeInterfaceClassName=").append(
                        ejbcontainer.ejbHomeClassName).append(",RemoteInterfaceClassName=").append(ejbcontainer.ejbObjectClassName)
                        .append(",LocalHomeInterfaceClassName=").append(ejbcontainer.ejbLocalHomeClassName).append(
                                        ",LocalInterfaceClassName=").append(ejbcontainer.ejbLocalObjectClassName).append(
                                        ",EnterpriseBean=").append((ejbobj == null) ? "null" : ejbobj.toString());

        return requestAcceptLoggerBuf.toString();
    }

    // ////// getEjbDbgInfo //////// //
    public static final String getEjbDbgInfo(EJBContainer ejbcontainer, EJBObject ejbobject, EJBLocalObject ejblocalobject, Object ejbobj) {
        // Adds the remote block only for a non-null ejbobject and the local block only for a
        // non-null ejblocalobject, then always the bean. For example, with only a local object the
        // result is
        // ":EnterpriseBeanType=T,LocalHomeInterfaceClassName=H,LocalInterfaceClassName=L,EJBLocalObject=o,EnterpriseBean=null".
        StringBuffer requestAcceptLoggerBuf = new StringBuffer(512);
        requestAcceptLoggerBuf.append(":EnterpriseBeanType=").append(ejbcontainer.ejbType);

        // ejbObject exists
        if (ejbobject != null) {
            requestAcceptLoggerBuf.append(",HomeInterfaceClassName=").append(ejbcontainer.ejbHomeClassName).append(
                            ",RemoteInterfaceClassName=").append(ejbcontainer.ejbObjectClassName).append(",EJBObject=");

            requestAcceptLoggerBuf.append((ejbobject != null) ? ejbobject.toString() : "null");
        }

        // ejbLocalObject exists
        if (ejblocalobject != null) {
            requestAcceptLoggerBuf.append(",LocalHomeInterfaceClassName=").append(ejbcontainer.ejbLocalHomeClassName).append(
                            ",LocalInterfaceClassName=").append(ejbcontainer.ejbLocalObjectClassName).append(",EJBLocalObject=");
            requestAcceptLoggerBuf.append((ejblocalobject != null) ? ejblocalobject.toString() : "null");
        }

        // ejb
        requestAcceptLoggerBuf.append(",EnterpriseBean=").append((ejbobj != null) ? ejbobj.toString() : "null");

        return requestAcceptLoggerBuf.toString();
    }

    /**
     * Like the four-argument getEjbDbgInfo, but each of four optional parts appears only when its
     * argument is non-null, and the parts name implementation classes rather than interfaces. With
     * only ejbhome given, the result is ":EnterpriseBeanType=T,EJBHomeImplClassName=C,EJBHome=h".
     */
    public static final String getEjbDbgSelectInfo(EJBContainer ejbcontainer, EJBHome ejbhome, EJBLocalHome ejblocalhome,
                    EJBObject ejbobject, EJBLocalObject ejblocalobject) {
        StringBuffer requestAcceptLoggerBuf = new StringBuffer(512);
        requestAcceptLoggerBuf.append(":EnterpriseBeanType=").append(ejbcontainer.ejbType);

        // ejbHome
        if (ejbhome != null) {
            requestAcceptLoggerBuf.append(",EJBHomeImplClassName=").append(ejbcontainer.ejbHomeImplClassName).append(",EJBHome=")
                            .append(ejbhome.toString());
        }

        // ejbLocalHome
        if (ejblocalhome != null) {
            requestAcceptLoggerBuf.append(",EJBLocalHomeImplClassName=").append(ejbcontainer.ejbLocalHomeImplClassName).append(
                            ",EJBLocalHome=").append(ejblocalhome.toString());
        }

        // ejbObject exists
        if (ejbobject != null) {
            requestAcceptLoggerBuf.append(",EJBObjectImplClassName=").append(ejbcontainer.ejbObjectImplClassName).append(",EJBObject=")
                            .append(ejbobject.toString());
        }

        // ejbLocalObject exists
        if (ejblocalobject != null) {
            requestAcceptLoggerBuf.append(",EJBLocalObjectImplClassName=").append(ejbcontainer.ejbLocalObjectImplClassName).append(
                            ",EJBLocalObject=").append(ejblocalobject.toString());
        }

        return requestAcceptLoggerBuf.toString();
    }

    // ////// getContextStateString //////// //
    private static final String getContextStateString(int i) {
        // Maps the consecutive range -1 through 22 to fixed state names. Because of the default
        // branch, the caller always gets a non-null name.
        switch (i) {
        case -1:
            return "DISCARDED";
        case 0:
            return "ISOLATED";
        case 1:
            return "CONSTRUCTING";
        case 2:
            return "CONSTRUCTED";
        case 3:
            return "PREPARING";
        case 4:
            return "PREPARED";
        case 5:
            return "CREATING";
        case 6:
            return "CREATED";
        case 7:
            return "ASSIGNING";
        case 8:
            return "ASSIGNED";
        case 9:
            return "HOLDING";
        case 10:
            return "POOLING";
        case 11:
            return "INVOKING";
        case 12:
            return "ACTIVATING";
        case 13:
            return "ACTIVATED";
        case 14:
            return "PASSIVATING";
        case 15:
            return "PASSIVATED";
        case 16:
            return "REMOVING";
        case 17:
            return "REMOVED";
        case 18:
            return "COMPLETING";
        case 19:
            return "COMPLETED";
        case 20:
            return "AFTER_BEGIN";
        case 21:
            return "BEFORE_COMPLETION";
        case 22:
            return "AFTER_COMPLETION";
        // Any value outside -1 to 22 becomes "UNKNOWN", so an unexpected state is still logged
        // instead of throwing.
        default:
            return "UNKNOWN";
        }
    }

    // ////// getPoolStatus //////// //
    private static final String[] getPoolStatus(SFSessionStateManager sfsessionstatemanager, EJBContextBase ejbcontextbase, int i, int j) {
        // The cast assumes a stateful session context. A different subclass throws
        // ClassCastException, and the KDJE2465x callers catch it and log KDJE24580-E.
        SFSessionContextImpl sfsessioncontextimpl = (SFSessionContextImpl) ejbcontextbase;
        // Insert four is the int sum of the two sizes; for example, 3 and 5 give "8", and a sum
        // above Integer.MAX_VALUE would wrap. The bean, ejbObject and ejbLocalObject print "null"
        // when absent, but the context's own toString() is called directly.
        return new String[] {
                        String.valueOf(sfsessionstatemanager.upperLimit),
                        String.valueOf(i),
                        String.valueOf(j),
                        String.valueOf(i + j),
                        (ejbcontextbase.j2eeContext.ejb != null ? ejbcontextbase.j2eeContext.ejb.toString()
                                        : "null"),
                        ejbcontextbase.toString(),
                        (sfsessioncontextimpl.ejbObject != null ? sfsessioncontextimpl.ejbObject.toString()
                                        : "null"),
                        (sfsessioncontextimpl.ejbLocalObject != null ? sfsessioncontextimpl.ejbLocalObject.toString()
                                        : "null") };
    }
}
