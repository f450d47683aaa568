/*
 * A checked exception that carries a message ID, optional message arguments and an optional name
 * along with its text. Callers read these back through the getters, and getMessageLog builds a
 * second exception whose ID is remapped and whose text the shared logger formats from that ID and
 * the arguments.
 */
package com.elbelio.software.web.jdbc;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;

public class WccpException extends Exception {
    /**
     * Shared by every instance; only getMessageLog uses it, to format the remapped exception's
     * text.
     */
    private static Logger logger = EJBLog.getInstance("Error");
    private String id;
    /**
     * Message arguments; left null by the constructors that take no array.
     */
    private Object[] obj;
    /**
     * Set only by the constructor taking a String name; the other constructors leave it null.
     */
    private String name;

    public WccpException(String id, String s) {
        super(s);
        this.id = id;
    }

    public WccpException(String id, String s, Object obj[]) {
        super(s);
        this.id = id;
        this.obj = obj;
    }

    /**
     * The cause is kept here, but getMessageLog does not pass it on to the exception it builds.
     */
    public WccpException(String id, String s, Object obj[], Throwable throwable) {
        super(s, throwable);
        this.id = id;
        this.obj = obj;
    }

    public WccpException(String id, String s, String name) {
        super(s);
        this.id = id;
        this.name = name;
    }

    public String getID() {
        return id;
    }

    public Object[] getMsgData() {
        return obj;
    }

    public String getName() {
        return name;
    }

    // Maps the message ID onto the ID used for the log message.
    WccpException getMessageLog() {
        // An ID not matched below keeps its value, so the result gets the same ID with freshly
        // formatted text. Several IDs share a target, as 14604 and 14605 both map to 50503.
        String s = id;
        if (id.equals("KDJE14600-E")) {
            s = "KDJE50500-E";
            // This reassigns this instance's own field, so later getMsgData calls also see the
            // shorter array: {a, b, c, d} becomes {a, c}.
            if (obj.length >= 3)
                obj = (new Object[] {obj[0], obj[2]});
        } else
        if (id.equals("KDJE14601-E"))
            s = "KDJE50501-E";
        else
        if (id.equals("KDJE14602-E"))
            s = "KDJE50502-E";
        else
        if (id.equals("KDJE14604-E"))
            s = "KDJE50503-E";
        else
        if (id.equals("KDJE14605-E"))
            s = "KDJE50503-E";
        else
        if (id.equals("KDJE14606-E"))
            s = "KDJE50504-E";
        else
        if (id.equals("KDJE14607-E"))
            s = "KDJE50504-E";
        else
        if (id.equals("KDJE14608-E"))
            s = "KDJE50505-E";
        else
        if (id.equals("KDJE14609-E"))
            s = "KDJE50506-E";
        else
        if (id.equals("KDJE14610-E"))
            s = "KDJE50507-E";
        else
        if (id.equals("KDJE14611-E"))
            s = "KDJE50508-E";
        else
        if (id.equals("KDJE14612-E"))
            s = "KDJE50509-E";
        else
        if (id.equals("KDJE14613-E"))
            s = "KDJE50510-E";
        else
        if (id.equals("KDJE14614-E"))
            s = "KDJE50511-E";
        else
        if (id.equals("KDJE14615-E"))
            s = "KDJE50512-E";
        else
        if (id.equals("KDJE14618-E"))
            s = "KDJE50512-E";
        else
        if (id.equals("KDJE14617-E"))
            s = "KDJE50513-E";
        else
        if (id.equals("KDJE14619-E"))
            s = "KDJE50514-E";
        else
        if (id.equals("KDJE14620-E"))
            s = "KDJE50515-E";
        else
        if (id.equals("KDJE14621-E"))
            s = "KDJE50516-E";
        else
        if (id.equals("KDJE14622-E"))
            s = "KDJE50517-E";
        else
        if (id.equals("KDJE14623-E"))
            s = "KDJE50518-E";
        else
        if (id.equals("KDJE14624-E"))
            s = "KDJE50519-E";
        else
        if (id.equals("KDJE14625-E"))
            s = "KDJE50520-E";
        else
        if (id.equals("KDJE14626-E"))
            s = "KDJE50521-E";
        else
        if (id.equals("KDJE14627-E"))
            s = "KDJE50522-E";
        else
        if (id.equals("KDJE14628-E"))
            s = "KDJE50522-E";
        else
        if (id.equals("KDJE14632-E"))
            s = "KDJE50523-E";
        // The result holds the mapped ID, the formatted text and the same array object; the name
        // is not carried over.
        return new WccpException(s, logger.formatrb(s, obj), obj);
    }
}
