/*
 * Lists the states a connection pool can report. Each state has an int code, a coarse RAR property
 * string and a detailed toString value. Reserved variants share the property string of their base
 * state; for example, RUNNING_RESERVED reports "running" as its property and "runningReserved"
 * from toString. getPoolStatus converts an int code back into a constant.
 */
package com.elbelio.software.ejb.cm.clusterpool;

/**
 * 接続プールの状態を表す列挙型です。
 */
public enum ConnectionPoolStatus {
    /**
     * Declaration order differs from code order because codes 3 to 5 are declared last, so
     * ordinal() does not match getIntValue. Use getIntValue for codes.
     */
    INVALID                                     (-1, "invalid", "invalid"),
    /**
     * Shares the "invalid" property string with INVALID; only toString and the int code tell them
     * apart.
     */
    NOT_APPLICABLE                              ( 0, "invalid", "notApplicable"),
    RUNNING                                     ( 1, "running", "running"),
    RUNNING_RESERVED                            ( 2, "running", "runningReserved"),
    BLOCKED_AUTOMATICALLY                       ( 6, "blockedAutomatically", "blockedAutomatically"),
    BLOCKED_MANUALLY                            ( 7, "blockedManually", "blockedManually"),
    SUSPENDED_AUTOMATICALLY                     ( 8, "suspendedAutomatically", "suspendedAutomatically"), 
    SUSPENDED_AUTOMATICALLY_RESERVED            ( 9, "suspendedAutomatically", "suspendedAutomaticallyReserved"), 
    SUSPENDED_MANUALLY                          (10, "suspendedManually", "suspendedManually"), 
    SUSPENDED_MANUALLY_RESERVED                 (11, "suspendedManually", "suspendedManuallyReserved"),
    RESUMING_AUTOMATICALLY                      ( 3, "resumingAutomatically", "resumingAutomatically"), 
    RESUMING_MANUALLY_FROM_SUSPENDED_AUTOMATICALLY(4, "resumingManuallyFromSuspendedAutomatically", "resumingManuallyFromSuspendedAutomatically"), 
    RESUMING_MANUALLY_FROM_SUSPENDED_MANUALLY   ( 5, "resumingManuallyFromSuspendedManually", "resumingManuallyFromSuspendedManually"); 

    private final String stringValue;   // toString()の値
    /**
     * The coarser value used for the RAR property, while stringValue keeps the detailed state
     * name.
     */
    private final String propertyValue; // RARプロパティの値
    private final int    intValue;

    ConnectionPoolStatus(int intValue, String propertyValue, String stringValue) {
        this.intValue = intValue;
        this.propertyValue = propertyValue;
        this.stringValue = stringValue;
    }

    public String toString () {
        return stringValue;
    }

    public String getRarPropertyString() {
        return propertyValue;
    }

    public int getIntValue() {
        return intValue;
    }

    /**
     * Maps each code from -1 to 11 to one constant. Any other value, such as 12 or -2, gives
     * NOT_APPLICABLE, so getPoolStatus(x).getIntValue() equals x only for -1 to 11.
     */
    public static ConnectionPoolStatus getPoolStatus(int value) {
        switch (value) {
            case -1:
                return INVALID;
            case 0:
                return NOT_APPLICABLE;
            case 1:
                return RUNNING;
            case 2:
                return RUNNING_RESERVED;
            case 3:
                return RESUMING_AUTOMATICALLY;
            case 4:
                return RESUMING_MANUALLY_FROM_SUSPENDED_AUTOMATICALLY;
            case 5:
                return RESUMING_MANUALLY_FROM_SUSPENDED_MANUALLY;
            case 6:
                return BLOCKED_AUTOMATICALLY;
            case 7:
                return BLOCKED_MANUALLY;
            case 8:
                return SUSPENDED_AUTOMATICALLY;
            case 9:
                return SUSPENDED_AUTOMATICALLY_RESERVED;
            case 10:
                return SUSPENDED_MANUALLY;
            case 11:
                return SUSPENDED_MANUALLY_RESERVED;
        }
        return NOT_APPLICABLE;
    }
}
