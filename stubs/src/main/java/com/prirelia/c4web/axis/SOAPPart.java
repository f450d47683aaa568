/*
 * Stand-in for the SOAP engine's SOAP part (com.prirelia.c4web.axis.SOAPPart), handed on to Apache
 * Axis 1.4's org.apache.axis.SOAPPart, which holds and converts the message. What the engine adds is
 * the error record: the part writes its message, under a title, to the C4 Web log, and keeps the text
 * it wrote until the record is cleared, so a later record of the same part shows the message as it
 * was first recorded.
 */
package com.prirelia.c4web.axis;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;

import com.prirelia.c4web.trace.LogFactory;

public class SOAPPart extends org.apache.axis.SOAPPart {

    /** The message text kept for the error record, or null when none is kept. */
    private String errorRecord;

    public SOAPPart(Message parent, Object initialContents, boolean isBodyStream) {
        super(parent, initialContents, isBodyStream);
    }

    /**
     * Writes the title and the message text to the C4 Web log.
     */
    public void putErrorRecord(String title) throws AxisFault {
        if (errorRecord == null) {
            errorRecord = getAsString();
        }
        LogFactory.getLog(SOAPPart.class.getName()).putErrorRecord(title, errorRecord);
    }

    /**
     * Drops the message text kept for the error record.
     */
    public void clearErrorRecord() {
        errorRecord = null;
    }
}
