/*
 * Xid value holding a format ID, a global transaction ID and a branch qualifier. The public
 * constructor rejects null arrays and arrays longer than the Xid size limits, and keeps the given
 * arrays without copying them. equals and hashCode work over the same three values, so two equal
 * XidImpl instances produce the same hash code.
 */
package com.elbelio.software.ejb.jta2;

import com.elbelio.software.ejb.jta2.utility.JTALog;
import com.elbelio.software.ejb.jta2.utility.JTAMessage;

import java.util.zip.Adler32;

import javax.transaction.xa.Xid;

/**
 * Xidの実装
 */
public class XidImpl implements Xid
{
    /** 形式識別ID */
    private int formatId = 0;

    /** グローバルトランザクションID値 */
    private byte[] grobalTransactionId = null;

    /** ブランチ識別子値 */
    private byte[] branchQualifier = null;

    /**
     * このXidが他のものと等しいならtrueを返す。
     */
    public boolean equals(Object xid)
    {
        // Any Xid implementation can compare equal, not only XidImpl; comparison stops at the
        // first difference in format ID, array length or byte.
        if (xid instanceof Xid)
        {
            Xid x = (Xid)xid;
            if (this.formatId != x.getFormatId())
            {
                return false;
            }

            byte[] gti = getGlobalTransactionId();
            byte[] xgti = x.getGlobalTransactionId();
            // A missing array on either side makes the Xids unequal, even when both sides are
            // missing.
            if (gti == null || xgti == null)
            {
                return false;
            }
            // Example: global IDs {1,2} and {1,2,3} fail here on length before any byte is
            // compared.
            if (gti.length != xgti.length)
            {
                return false;
            }
            for (int i = 0; i < gti.length; i++)
            {
                if (gti[i] != xgti[i])
                {
                    return false;
                }
            }

            byte[] bq = getBranchQualifier();
            byte[] xbq = x.getBranchQualifier();
            if (bq == null || xbq == null)
            {
                return false;
            }
            if (bq.length != xbq.length)
            {
                return false;
            }
            for (int i = 0; i < bq.length; i++)
            {
                if (bq[i] != xbq[i])
                {
                    return false;
                }
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * ハッシュ値を返す。
     */
    public int hashCode()
    {
        // A fresh Adler32 is fed the low eight bits of the format ID, then every byte of the
        // global ID, then every byte of the qualifier. The checksum fits in 32 bits, so
        // Long.hashCode returns those 32 bits as the hash. Format IDs that differ only above the
        // low byte, such as 1 and 257, therefore hash alike while equals still tells them apart.
        Adler32 ad = new Adler32();
        ad.reset();
        ad.update(getFormatId());
        ad.update(getGlobalTransactionId());
        ad.update(getBranchQualifier());
        return new Long(ad.getValue()).hashCode();
    }

    // ================================================
    // implementation Xid
    // ================================================
    /**
     * XID.formatId
     */
    public int getFormatId()
    {
        return formatId;
    }

    /**
     * XID.globalTransactionId
     */
    public byte[] getGlobalTransactionId()
    {
        return grobalTransactionId;
    }

    /**
     * XID.branchQualifier
     */
    public byte[] getBranchQualifier()
    {
        return branchQualifier;
    }

    /**
     * コンストラクタ
     */
    private XidImpl()
    {
    }

    /**
     * コンストラクタ
     * @param formatId 形式識別ID
     * @param globalTransactionId グローバルトランザクションID値 (null不可、64バイト以下)
     * @param branchQualifier ブランチ識別子値 (null不可、64バイト以下)
     */
    public XidImpl(int formatId, byte[] globalTransactionId, byte[] branchQualifier) throws IllegalArgumentException
    {
        // Both arrays are required; a null would make equals always false and make hashCode fail
        // inside Adler32.update.
        if (globalTransactionId == null || branchQualifier == null) {
            IllegalArgumentException e = new IllegalArgumentException(JTALog.getMsg(JTAMessage.KDJE11047, "GrobalTransactionId|BranchQualifier is null."));
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.XidImpl.<init>", 134, e);
            }
            throw e;
        }
        // Limits are the Xid.MAXGTRIDSIZE and Xid.MAXBQUALSIZE constants; an array exactly at the
        // limit is accepted.
        if (globalTransactionId.length > Xid.MAXGTRIDSIZE || branchQualifier.length > Xid.MAXBQUALSIZE) {
            IllegalArgumentException e = new IllegalArgumentException(JTALog.getMsg(JTAMessage.KDJE11047, "GrobalTransactionId|BranchQualifier length is longer than 32 bytes."));
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.XidImpl.<init>", 144, e);
            }
            throw e;
        }
        this.formatId = formatId;
        // The caller's arrays are kept by reference, so changing them afterwards changes the
        // results of equals and hashCode.
        this.grobalTransactionId = globalTransactionId;
        this.branchQualifier = branchQualifier;
    }
}
