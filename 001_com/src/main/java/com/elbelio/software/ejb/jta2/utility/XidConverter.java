/*
 * Converts an OTS otid_t into a javax.transaction.xa.Xid. The otid's tid array holds the global
 * transaction ID followed by the branch qualifier, and bqual_length says how many trailing bytes
 * belong to the qualifier. toXid checks the lengths, copies the two parts into new byte arrays,
 * and passes them with the format ID to XidImpl. Copy failures become RuntimeException, while
 * IllegalArgumentException from the checks or from XidImpl reaches the caller unchanged.
 */
package com.elbelio.software.ejb.jta2.utility;

import com.elbelio.software.ejb.jta2.XidImpl;

import javax.transaction.xa.Xid;

/** 
 * Utility class concerning xid.
 */
public class XidConverter {

    /**
     * OTS otid_t to XID.
     * @param otid otid_t to convert to XID
     * @return Xid converted XID
     * @throws java.lang.IllegalArgumentException if parameter otid is null, its parts are too long, or XidImpl rejects them
     */
    public static javax.transaction.xa.Xid toXid(org.omg.CosTransactions.otid_t otid)
    throws IllegalArgumentException {
        // Every path below either assigns xid or throws, so the null initial value is never
        // returned.
        javax.transaction.xa.Xid xid = null;

        // Check parameter.
        if(otid == null) {
            // A null otid is reported as IllegalArgumentException, not as NullPointerException.
            IllegalArgumentException __ex = new IllegalArgumentException(JTALog.getMsg(JTAMessage.KDJE11047, "Otid is null."));
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                                                      "com.elbelio.software.ejb.jta2.utility.XidConverter.toXid", 36, __ex);
            }
            throw __ex;
        }

        // Check branch qualifier length.
        if(otid.bqual_length > Xid.MAXBQUALSIZE) {
            // Xid.MAXBQUALSIZE is 64, so for example a bqual_length of 65 is rejected here.
            IllegalArgumentException __ex = new IllegalArgumentException(JTALog.getMsg(JTAMessage.KDJE11047, "Too long branch qualifier."));
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                                                      "com.elbelio.software.ejb.jta2.utility.XidConverter.toXid", 44, __ex);
            }
            throw __ex;
        }

        // Check global transaction ID length.
        if(otid.tid.length - otid.bqual_length > Xid.MAXGTRIDSIZE) {
            // The gtrid length is the tid length minus the qualifier length. A 40-byte tid with
            // bqual_length 8 gives a 32-byte gtrid, within MAXGTRIDSIZE of 64. A null tid throws
            // NullPointerException at the length check, outside the copy handlers below.
            IllegalArgumentException __ex = new IllegalArgumentException(JTALog.getMsg(JTAMessage.KDJE11047, "Too long grobal transaction ID."));
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                                                      "com.elbelio.software.ejb.jta2.utility.XidConverter.toXid", 52, __ex);
            }
            throw __ex;
        }

        // Prepare global transaction ID and branch qualifier.
        byte[] gtridDat = new byte[otid.tid.length - otid.bqual_length];
        // A negative bqual_length passes both checks and then makes this allocation throw
        // NegativeArraySizeException. That exception is outside the try block and reaches the
        // caller as it is.
        byte[] bqualDat = new byte[otid.bqual_length];
        int formatId;
        try {
            formatId = otid.formatID;
            // The first copy takes the leading gtrid bytes and the second takes the trailing
            // bqual_length bytes. With the 40/8 example, the gtrid is bytes 0 to 31 and the
            // qualifier is bytes 32 to 39.
            System.arraycopy(
                           otid.tid, 0, gtridDat, 0, otid.tid.length - otid.bqual_length);
            System.arraycopy(
                           otid.tid, otid.tid.length - otid.bqual_length, bqualDat, 0, otid.bqual_length);
        }catch(IndexOutOfBoundsException __ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                                                      "com.elbelio.software.ejb.jta2.utility.XidConverter.toXid", 69, __ex);
            }
            // Every copy failure, whatever its type, is rethrown as a plain RuntimeException that
            // carries only the message; the original exception is not attached as cause.
            String msg = JTALog.getMsg(JTAMessage.KDJE11000, "Array copy logic error. cause=" + __ex);
            RuntimeException __ex0 = new RuntimeException(msg);
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                                                      "com.elbelio.software.ejb.jta2.utility.XidConverter.toXid", 74, __ex0);
            }
            throw __ex0;
        }catch(ArrayStoreException __ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                                                      "com.elbelio.software.ejb.jta2.utility.XidConverter.toXid", 79, __ex);
            }
            String msg = JTALog.getMsg(JTAMessage.KDJE11000, "Array copy logic error. cause=" + __ex);
            RuntimeException __ex0 = new RuntimeException(msg);
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                                                      "com.elbelio.software.ejb.jta2.utility.XidConverter.toXid", 84, __ex0);
            }
            throw __ex0;
        }catch(NullPointerException __ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                                                      "com.elbelio.software.ejb.jta2.utility.XidConverter.toXid", 89, __ex);
            }
            String msg = JTALog.getMsg(JTAMessage.KDJE11000, "Array copy logic error. cause=" + __ex);
            RuntimeException __ex0 = new RuntimeException(msg);
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                                                      "com.elbelio.software.ejb.jta2.utility.XidConverter.toXid", 94, __ex0);
            }
            throw __ex0;
        }catch(java.lang.Exception __ex) {
            // This last handler catches any other exception from the copy block and wraps it the
            // same way as the three above; the four handlers differ only in the type they trace.
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                                                      "com.elbelio.software.ejb.jta2.utility.XidConverter.toXid", 99, __ex);
            }
            String msg = JTALog.getMsg(JTAMessage.KDJE11000, "Array copy logic error. cause=" + __ex);
            RuntimeException __ex0 = new RuntimeException(msg);
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                                                      "com.elbelio.software.ejb.jta2.utility.XidConverter.toXid", 104, __ex0);
            }
            throw __ex0;
        }

        // Instantiate xid
        try {
            // XidImpl gets fresh arrays, so nothing it keeps shares storage with otid.tid. An
            // IllegalArgumentException from it is rethrown unchanged, giving callers the same type
            // as the length checks; any other exception becomes RuntimeException.
            xid = new XidImpl(formatId, gtridDat, bqualDat);
        }catch(IllegalArgumentException __ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                                            "com.elbelio.software.ejb.jta2.utility.XidConverter.toXid", 113, __ex);
                JTALog.putExceptionThrowTrace(
                                            "com.elbelio.software.ejb.jta2.utility.XidConverter.toXid", 114, __ex);
            }
            throw __ex; // Inappropriate parameter.
        }catch(java.lang.Exception __ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                                                      "com.elbelio.software.ejb.jta2.utility.XidConverter.toXid", 119, __ex);
            }
            String msg = JTALog.getMsg(JTAMessage.KDJE11000, "XidImpl constructor logic error. cause=" + __ex);
            RuntimeException __ex0 = new RuntimeException(msg);
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                                                      "com.elbelio.software.ejb.jta2.utility.XidConverter.toXid", 124, __ex0);
            }
            throw __ex0;
        }

        // Reaching this line means the XidImpl constructor succeeded, so the result is never null.
        return xid;
    }
}
