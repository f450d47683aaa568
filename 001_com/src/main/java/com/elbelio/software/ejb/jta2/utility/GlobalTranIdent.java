package com.elbelio.software.ejb.jta2.utility;

import java.util.zip.Adler32;

import org.omg.CosTransactions.otid_t;

/**
 * GlobalTranIdent
 * <p>
 * This class defines a object can be used for a key of the hash table.
 * </p>
 *
*/
public class GlobalTranIdent
{

/**
 * Constructor.
 * This constructor creates a GlobalTranIdent object which differentiates
 * a XID object from another object.
 * @param otid an instance of otid_t
 */
  public GlobalTranIdent(otid_t otid) 
  {
    this.otid = otid;
    // Length of the global part: tid minus the trailing branch qualifier bytes, e.g. tid of 20
    // bytes with bqual_length 8 gives 12.
    this.gtran_length = otid.tid.length - otid.bqual_length;
  }

  /**
   * Hashes formatID and the global part only, so identifiers differing only in branch qualifier
   * hash alike, matching equals.
   */
  private void prepareHashCode()
  {
    Adler32 adler32 = new Adler32();
    // Adler32.update(int) uses only the low eight bits of formatID; equal formatIDs still give
    // equal hashes.
    adler32.update(otid.formatID);
    adler32.update(otid.tid, 0, gtran_length);
    long longHashCode = adler32.getValue();
    // Folds the 64-bit value into an int; Adler32 values fit in 32 bits, so the upper half is
    // zero.
    hashCode = (int)(longHashCode ^ (longHashCode >>> 32));
    isHashCodePrepared = true;
  }

public int hashCode()
  {
    // Not synchronized; concurrent callers may both compute, but they compute the same value.
    if (!this.isHashCodePrepared)
      this.prepareHashCode();  // it is lazy creation
    return hashCode;
  }

/**
 * Equal when formatID and the global part bytes match, regardless of branch qualifier.
 */
public boolean equals(Object obj)
  {
    if (!(obj instanceof GlobalTranIdent)) return false;
    GlobalTranIdent other = (GlobalTranIdent)obj;
    if (other.otid.formatID != this.otid.formatID)
        return false;
    if (other.gtran_length != gtran_length)
      return false;
    for (int i = 0; i < other.gtran_length; i++)
    {
      if (other.otid.tid[i] != otid.tid[i])
        return false;
    }
    return true;
  }

  private otid_t otid; // an instance of otid_t 
  private int gtran_length; // the length of the global part in the transaction id
  private boolean isHashCodePrepared = false; // it is completed if the hash code is made
  private int hashCode;
  }
