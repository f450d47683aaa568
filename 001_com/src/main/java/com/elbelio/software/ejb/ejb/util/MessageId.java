/*
 * Message keys for tracing, where toString gives the hyphenated key, so KDJE42006E prints as
 * "KDJE42006-E".
 */
package com.elbelio.software.ejb.ejb.util;

/**
 * This is messageID for tracing etc.
 *
 */
public enum MessageId {

    KDJE42006E("KDJE42006-E"),
    KDJE42007E("KDJE42007-E"),
    KDJE42058E("KDJE42058-E"),
    KDJE42059E("KDJE42059-E"),
    KDJE43146E("KDJE43146-E"),
    KDJE24965E("KDJE24965-E"),
    KDJE24966E("KDJE24966-E"),
    KDJE24967E("KDJE24967-E");

    private final String MESSAGE_KEY;

    @Override
    public String toString() {
        return MESSAGE_KEY;
    }

    MessageId(final String messageKey) {
        MESSAGE_KEY = messageKey;
    }
}
