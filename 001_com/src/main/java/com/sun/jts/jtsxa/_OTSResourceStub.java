/*
 * Client-side proxy for OTSResource that adds getGlobalTID to the inherited Resource stub. The
 * call loops until it completes. If the target is in another process, it marshals a request and
 * reads an otid_t reply. Otherwise it calls the co-located servant directly, using the ORB's
 * servant preinvoke/postinvoke protocol.
 */
package com.sun.jts.jtsxa;

/**
 * Stub class for : OTSResource
 * 
 */
public class _OTSResourceStub extends org.omg.CosTransactions._ResourceStub
    implements com.sun.jts.jtsxa.OTSResource
{
  /**
   * Passed to _servant_preinvoke as the type the local servant must implement.
   */
  public static final java.lang.Class _opsClass = com.sun.jts.jtsxa.OTSResourceOperations.class;
  /**
	 * Default constructor
	 */
  public _OTSResourceStub()
  {
  }
  public java.lang.String[] _ids()
  {
    return __ids;
  }
  /**
	 * Operation getGlobalTID
	 */
  public org.omg.CosTransactions.otid_t getGlobalTID()
  {
    // The loop exists only for retries: a RemarshalException or a null ServantObject sends control
    // back to choose the remote or local path again.
    while (true)
      {
        if (!_is_local())
          {
            org.omg.CORBA.portable.InputStream _is = null;
            try
            {
              org.omg.CORBA.portable.OutputStream _os = _request(
                  "getGlobalTID", true);
              _is = _invoke(_os);
              org.omg.CosTransactions.otid_t _result = org.omg.CosTransactions.otid_tHelper
                  .read(_is);
              return _result;
            }
            catch (org.omg.CORBA.portable.ApplicationException _ax)
            {
              // The operation declares no user exceptions, so any application exception is
              // reported as UNKNOWN carrying its repository id.
              _ax.getInputStream();
              String _id = _ax.getId();
              throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "
                  + _id);
            }
            catch (org.omg.CORBA.portable.RemarshalException _rx)
            {
              continue;
            }
            finally
            {
              // Runs on success, failure and retry alike; _is is still null if _request or _invoke
              // threw.
              _releaseReply(_is);
            }
          }
        else
          {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
                "getGlobalTID", _opsClass);
            if (_so == null)
              continue;
            com.sun.jts.jtsxa.OTSResourceOperations _localServant = (com.sun.jts.jtsxa.OTSResourceOperations) _so.servant;
            try
            {
              org.omg.CosTransactions.otid_t _result = _localServant.getGlobalTID();
              // ServantObjectExt lets the ORB learn whether the local call finished normally or
              // threw.
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
                ((org.omg.CORBA.portable.ServantObjectExt) _so)
                    .normalCompletion();
              return _result;
            }
            catch (RuntimeException e_)
            {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
                ((org.omg.CORBA.portable.ServantObjectExt) _so)
                    .exceptionalCompletion(e_);
              throw e_;
            }
            catch (Error e_)
            {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
                ((org.omg.CORBA.portable.ServantObjectExt) _so)
                    .exceptionalCompletion(e_);
              throw e_;
            }
            finally
            {
              // Always pairs with the preinvoke above, even when the servant throws.
              _servant_postinvoke(_so);
            }
          }
      }
  }
  /**
   * Repository ids this stub answers to: the most derived interface first, then the inherited
   * CosTransactions Resource.
   */
  private static String[] __ids = { "IDL:jtsxa/OTSResource:1.0",
      "IDL:omg.org/CosTransactions/Resource:1.0" };
}
