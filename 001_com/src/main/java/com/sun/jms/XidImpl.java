package com.sun.jms;

import java.io.Serializable;
import java.util.Arrays;

import javax.transaction.xa.Xid;

/**
 * A copy of a transaction branch id that travels between the JMS client and the
 * service; two copies of the same branch are equal.
 *
 */
public class XidImpl implements Xid, Serializable {
    private static final long serialVersionUID = 1L;

    private int formatId;
    private byte[] globalTransactionId;
    private byte[] branchQualifier;

    public XidImpl(Xid xid) {
        formatId = xid.getFormatId();
        // Copied so later changes to the source Xid's arrays do not alter this id.
        globalTransactionId = xid.getGlobalTransactionId().clone();
        branchQualifier = xid.getBranchQualifier().clone();
    }

    public int getFormatId() {
        return formatId;
    }

    public byte[] getGlobalTransactionId() {
        // A copy, so callers cannot change this id through the returned array.
        return globalTransactionId.clone();
    }

    public byte[] getBranchQualifier() {
        return branchQualifier.clone();
    }

    public boolean equals(Object obj) {
        // Compares with any Xid implementation through its getters, not only with another XidImpl.
        if (!(obj instanceof Xid)) {
            return false;
        }
        Xid other = (Xid) obj;
        return formatId == other.getFormatId()
            && Arrays.equals(globalTransactionId, other.getGlobalTransactionId())
            && Arrays.equals(branchQualifier, other.getBranchQualifier());
    }

    public int hashCode() {
        // Built from array contents, so equal ids give equal hashes.
        return formatId ^ Arrays.hashCode(globalTransactionId) ^ Arrays.hashCode(branchQualifier);
    }

    /**
     * format id, global id and branch qualifier in hex: the same text for equal ids
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(formatId).append(':');
        appendHex(sb, globalTransactionId);
        sb.append(':');
        appendHex(sb, branchQualifier);
        return sb.toString();
    }

    private static void appendHex(StringBuffer sb, byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            // Two digits per byte, sign dropped: format 1, global {0x0a, 0xff}, branch {1} give
            // "1:0aff:01".
            sb.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16));
            sb.append(Character.forDigit(bytes[i] & 0xf, 16));
        }
    }
}
