package com.elbelio.software.ejb.envupdate;

import java.text.MessageFormat;

/**
 * <p>
 * ConvertException.
 * </p>
 */
public class ConvertException extends Exception {

    private String messageid;
    private Object[] patterns;
    private String message;

    /**
     * <p> <code>ConvertException</code> constructor takes a messageid, and adds an
     * array of strings to the patterns array. During creation of the class, the
     * message is pulled from a message resource (using patterns array and a
     * message ID). </p>
     *
     * @param messageid a <code>String</code> value
     * @param patterns an Array of <code>Object</code> values that are strings
     */
    public ConvertException(String messageid, Object[] patterns) {
        this.messageid = messageid;
        this.patterns = patterns;
        // The text is resolved once here; getMessage never formats again.
        this.message = com.elbelio.software.ejb.envupdate.Logger.formatrb(
                this.messageid, this.patterns);
        // An empty string from the resource lookup means the ID was not found, so both the ID and
        // the text are replaced.
        if ("".equals(message)) {
            this.messageid = "KDJE90010-E";
            // Uses the constructor parameter, so the text shows the requested ID, not KDJE90010-E.
            this.message = MessageFormat.format(
                    "The message was not found in the message resource file. ID = {0}", messageid);
        }
    }

    /**
     * <p> Returns messageid mapped to resource bundle.</p>
     *
     * @return <code>String</code> a mapped messageid.
     */
    public String getMessageId() {
        return messageid;
    }

    /**
     * <p> Return message patterns (array).</p>
     *
     * @return <code>Object[]</code> values inserted into the message.
     */
    public Object[] getPatterns() {
        return patterns;
    }

    /**
     * <p> Returns mapped message.</p>
     *
     * @return <code>String</code> message.
     */
    @Override
    public String getMessage() {
        return message;
    }
}
