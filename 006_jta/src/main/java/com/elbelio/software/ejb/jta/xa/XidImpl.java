package com.elbelio.software.ejb.jta.xa;

import java.io.Serializable;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.server.UID;
import java.util.zip.Adler32;

import javax.transaction.xa.Xid;

/**
 * The XidImpl class implements Xid interface.
 *
 */
public class XidImpl implements Xid, Serializable {
    static final boolean enableLog =
	false;

    /**
     * Transaction Id.
     */
    private BigInteger transid;

    /**
     * Branch Qualifier.
     */
    private BigInteger branchq; 
    /**
     * The hash value for the Xid. Currently, it is an Adler-32 checksum of Xid.
     */
    private int mHashcode;

    /**
     * A string version of the UID which is used in the global transaction ID.
     */
    private static String uid = new UID().toString();

    /**
     * A string that holds the inetaddress. It is used to create the
     * global transaction ID
     */
    private static String inetaddr;
    
    /**
     * Counter supplying the transaction id of the next Xid.
     */
    private static BigInteger xidval = BigInteger.ONE;

    static {
	try {
	    // Resolved once per class load; every Xid from this JVM embeds the same host text in its
	    // global transaction ID.
	    inetaddr = InetAddress.getLocalHost().toString();
	} catch (UnknownHostException e) {
	    // When the host cannot be resolved, the ID falls back to the UID and counter alone.
	    inetaddr = new String("");
	}
    }

    /**
     * Default constructor, Transaction ID is a positive Big Integer value,
     * use one internal static variable,it is increasing 1 every time a Xid
     * is created, Branch Qulifier is initalized to 0.
     */
    public XidImpl() {
	// xidval is reassigned, so lock on the class instead of the counter
	synchronized (XidImpl.class) {
	    // Take and advance the counter under one lock so two threads never receive the same
	    // transaction id; the counter starts at 1 and grows without bound.
	    transid = xidval;
	    xidval = xidval.add(BigInteger.ONE);
	}
	branchq = BigInteger.ZERO;
	// Computed once at construction; the fields are never changed afterwards, so the cached value
	// stays consistent with equals.
	mHashcode = calcHashCode();
    }

    /**
     * Overloaded consturctor.
     *
     * @param xid the original Xid instance,
     *        whose Transaction ID is reused
     * @param br Branch Qualifier is set to this value
     */
    public XidImpl(XidImpl xid,int br) {
	// Sharing the transaction id makes both Xids yield the same global transaction ID, so they
	// differ only in branch qualifier.
	transid = xid.transid;
	branchq = BigInteger.valueOf(br);
	mHashcode = calcHashCode();
    }

    /**
     * Compares two Xid objects for equality.
     *
     * A <code>XidImpl</code> is equal to another XidImpl
     * if all of the following are true:
     *
     * <ul>
     *	<li><code>uid.equals(uid)</code></li>
     * 	<li><code>inetaddr.equals(inetaddr)</code></li>
     *  <li><code>this.transid.equals(that.transid)</code></li>
     *  <li><code>this.branchq.equals(that.branchq)</code></li>
     * </ul>
     * @param obj <code>Object</code>
     * @return <code>boolean</code> true if the objects are identical
     *         <code>false</code> otherwise
     */
    public boolean equals(Object obj) {
	if(obj instanceof XidImpl){
	    // uid and inetaddr are static, so within one JVM these two checks always pass; equality
	    // then rests on transid and branchq.
	    if(uid.equals(((XidImpl)obj).uid) && 
	       inetaddr.equals(((XidImpl)obj).inetaddr) && 
	       transid.equals(((XidImpl)obj).transid) && 
	       branchq.equals(((XidImpl)obj).branchq)){
		return true;      
	    }
	}
	return false;
    }

    /**
     * Return a hash code for this Xid.
     *
     * <P><EM>The value is an Adler-32 checksum i.e. the value returned by
     * <code>new java.util.zip.Adler32().getValue()</code>
     * where the buffer passed was the global transaction ID, followed
     * by the branch qualifier.</em>
     *
     * @return <code>int</code> containing the hash code
     */
    public int hashCode() {
        return mHashcode;
    }

    /**   
     * Obtain the format identifier part of the XID.
     * 
     * @return Format identifier. 0 means the OSI CCR format. 
     * @return -1 means the null XID.
     */
    public int getFormatId() {
	return 0;
    }

    /**
     * Obtain the global transaction identifier part of 
     * XID as an array of bytes.
     *
     * @return Global transaction identifier.
     */
    public byte[] getGlobalTransactionId() {
	// Rebuilt on every call from host text, UID and the decimal counter, e.g. counter 7
	// contributes the character "7".
	return (inetaddr + uid + transid).getBytes();
    }

    /**
     * Obtain the branch qualifier part of the XID as an
     * array of bytes. 
     * 
     * @return Branch qualifier.
     */
    public byte[] getBranchQualifier() {
	// Two's-complement bytes: branch 0 gives one zero byte, branch 1 gives one byte of value 1.
	return branchq.toByteArray();
      }
  /**
   * Compute the hash code of the Xid.
   *
   * @return The Adler-32 checksum of global transaction ID and branch qualifier.
   */
  private int calcHashCode() {
    Adler32 adler = new Adler32();
    adler.reset();
    adler.update(this.getGlobalTransactionId());
    adler.update(this.getBranchQualifier());
    // getValue returns an unsigned 32-bit value in a long; the cast keeps the low 32 bits, so the
    // hash may be negative.
    return (int)adler.getValue();
  }
}
