/*
 * Client-side proxy for a transaction coordinator object. Each public operation either sends a
 * request to a remote object through the CORBA portable request/reply API or, when the ORB reports
 * the target as co-located, calls the servant directly through CoordinatorOperations. Every method
 * runs the same retry loop around that choice and starts over on a RemarshalException or when no
 * servant object is handed out. Remote user exceptions are matched by repository id against the
 * ones the operation declares; any other id is turned into UNKNOWN. The only shared state is the
 * static repository id array and the operations class used to type local servants.
 */
package org.omg.CosTransactions;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * Declares no instance fields of its own. Every call keeps its request and reply streams in locals
 * and reaches the ORB only through inherited ObjectImpl methods such as _request, _invoke,
 * _releaseReply, _is_local and the servant pre/postinvoke pair.
 */
public class _CoordinatorStub extends ObjectImpl implements Coordinator {
	/**
	 * Repository id list reported by _ids. Its single entry names the Coordinator interface at
	 * version 1.0. The array is static, so it is shared by all instances.
	 */
	private static String[] __ids = {
		"IDL:omg.org/CosTransactions/Coordinator:1.0"
	};
	/**
	 * Expected servant type passed to every _servant_preinvoke call. Each local branch casts
	 * so.servant to this same interface, so a servant that does not implement it fails at that
	 * cast with a ClassCastException.
	 */
	public static final Class _opsClass = CoordinatorOperations.class;

    /**
     * Hands back the static array itself, not a copy, so a write into the returned array is seen
     * by every instance.
     */
    public String[] _ids() { 
	return __ids; 
    }

    /**
     * Reads the status of the coordinator's transaction and decodes the reply with StatusHelper.
     * The operation declares no user exceptions, so any ApplicationException from the remote side
     * ends as UNKNOWN carrying that exception's repository id.
     */
    public Status get_status() {
	InputStream      inResult   = null;
	OutputStream     outRequest = null;

        // The loop ends only by return or throw. It repeats after a RemarshalException or when
        // _servant_preinvoke yields null, and it re-evaluates _is_local on each pass, so a retry
        // may take the other branch.
        while( true ) {
            if( ! _is_local() ) {
                // Captured in the catch and acted on after the finally block, so the reply stream
                // has already been released when UNKNOWN is thrown.
                ApplicationException ax = null;

                try {
                    // Passing true asks for a response, which makes _invoke wait for the reply and
                    // hand back its stream. A fresh request is built on every pass, so a remarshal
                    // starts from an empty request.
                    outRequest = _request( "get_status", true );
                    inResult   = _invoke( outRequest );
                    // The return expression is evaluated before the finally block runs, so the
                    // reply is fully decoded before _releaseReply gives it back.
                    return StatusHelper.read( inResult );
                }	catch( ApplicationException x ) {
                    ax = x;
                }	catch( RemarshalException x ) {
                }	finally	{
                    // Runs on every exit from the try, including the remarshal case that falls
                    // through to another loop pass. inResult is still null here if _request or
                    // _invoke failed before a reply stream was assigned.
                    _releaseReply( inResult );
                }

                // ax stays null only after a RemarshalException. Control then reaches the end of
                // the loop body and the request is sent again from scratch.
                if( ax != null ) {
                    inResult   = ax.getInputStream();
                    String id  = ax.getId();
                    // Example: a reply carrying exception id X surfaces here as UNKNOWN with the
                    // message "Unexpected User Exception: X". The exception body itself is never
                    // decoded.
                    throw new UNKNOWN( "Unexpected User Exception: " + id );
                }
            }	else {
                ServantObject so = null;
                // A null result sends control back to the top of the loop through continue, where
                // _is_local decides again which path to use. In that case no postinvoke is owed,
                // because the try block is never entered.
                so = _servant_preinvoke( "get_status", _opsClass );
                if( so == null ) continue;
                // The servant is called directly, so arguments and results pass by Java reference
                // with no marshalling.
                CoordinatorOperations o = ( CoordinatorOperations ) so.servant;

                try {
                    Status $result = o.get_status();
                    // Success is reported to the ORB before the value is returned.
                    // ServantObjectExt is optional: a plain ServantObject gets no completion
                    // callback, only the postinvoke.
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).normalCompletion();
                    return $result;
                }	catch( RuntimeException $ex ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch( Error $err ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($err);
                    throw $err;
                }	finally	{
                    // Pairs the successful preinvoke on every exit. It runs after normalCompletion
                    // or exceptionalCompletion has been called, so the ORB sees the outcome before
                    // the invocation is closed.
                    _servant_postinvoke( so );
                }
            }
        }
    }



    /**
     * Same flow as get_status, but the operation name sent and the servant method called are
     * get_parent_status. The reply is decoded with StatusHelper, and every remote user exception
     * becomes UNKNOWN.
     */
    public Status get_parent_status() {
	InputStream      inResult   = null;
	OutputStream     outRequest = null;

        while( true ) {
            if( ! _is_local() ) {
                ApplicationException ax = null;

                try {
                    outRequest = _request( "get_parent_status", true );
                    inResult   = _invoke( outRequest );
                    // Decoding happens inside the try, so the finally block releases the reply
                    // whether decoding succeeds or throws.
                    return StatusHelper.read( inResult );
                }	catch( ApplicationException x ) {
                    ax = x;
                }	catch( RemarshalException x ) {
                }	finally	{
                    _releaseReply( inResult );
                }

                // Reached with a non-null ax only after the finally block has released the reply;
                // a null ax means a remarshal and another pass.
                if( ax != null ) {
                    inResult   = ax.getInputStream();
                    String id  = ax.getId();
                    throw new UNKNOWN( "Unexpected User Exception: " + id );
                }
            }	else {
                ServantObject so = null;
                // The operation name given here must match the one sent on the remote path, so
                // both branches address the same operation.
                so = _servant_preinvoke( "get_parent_status", _opsClass );
                if( so == null ) continue;
                CoordinatorOperations o = ( CoordinatorOperations ) so.servant;

                try {
                    // The local result is returned as the servant produced it, with no
                    // StatusHelper round trip.
                    Status $result = o.get_parent_status();
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).normalCompletion();
                    return $result;
                }	catch( RuntimeException $ex ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch( Error $err ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($err);
                    throw $err;
                }	finally	{
                    _servant_postinvoke( so );
                }
            }
        }
    }



    /**
     * Same flow as get_status for the get_top_level_status operation: no arguments, a Status
     * result, and no declared user exceptions.
     */
    public Status get_top_level_status() {
	InputStream      inResult   = null;
	OutputStream     outRequest = null;

        while( true ) {
            if( ! _is_local() ) {
                ApplicationException ax = null;

                try {
                    outRequest = _request( "get_top_level_status", true );
                    inResult   = _invoke( outRequest );
                    // StatusHelper.read consumes the reply body; nothing else is read from the
                    // stream before it is released.
                    return StatusHelper.read( inResult );
                }	catch( ApplicationException x ) {
                    ax = x;
                }	catch( RemarshalException x ) {
                }	finally	{
                    _releaseReply( inResult );
                }

                if( ax != null ) {
                    inResult   = ax.getInputStream();
                    String id  = ax.getId();
                    throw new UNKNOWN( "Unexpected User Exception: " + id );
                }
            }	else {
                ServantObject so = null;
                // On a null servant object, the continue below skips the try, so no completion
                // callback or postinvoke happens for that pass.
                so = _servant_preinvoke( "get_top_level_status", _opsClass );
                if( so == null ) continue;
                CoordinatorOperations o = ( CoordinatorOperations ) so.servant;

                try {
                    Status $result = o.get_top_level_status();
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).normalCompletion();
                    return $result;
                }	catch( RuntimeException $ex ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch( Error $err ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($err);
                    throw $err;
                }	finally	{
                    _servant_postinvoke( so );
                }
            }
        }
    }



    /**
     * Compares this coordinator's transaction with the one behind tc and returns the boolean the
     * target answers. On the remote path, tc is marshalled as an object reference with
     * CoordinatorHelper. On the local path, the same tc reference goes straight to the servant.
     */
    public boolean is_same_transaction(Coordinator tc) {
	InputStream      inResult   = null;
	OutputStream     outRequest = null;

        while( true ) {
            if( ! _is_local() ) {
                ApplicationException ax = null;

                try {
                    outRequest = _request( "is_same_transaction", true );
                    // Arguments are written between _request and _invoke, in the operation's
                    // parameter order; tc is the only one here. Writing it after _invoke would
                    // leave it out of the sent request.
                    CoordinatorHelper.write( outRequest, tc );
                    inResult   = _invoke( outRequest );
                    // The reply body is a single boolean, read before the finally block releases
                    // the stream.
                    return inResult.read_boolean();
                }	catch( ApplicationException x ) {
                    ax = x;
                }	catch( RemarshalException x ) {
                }	finally	{
                    _releaseReply( inResult );
                }

                if( ax != null ) {
                    inResult   = ax.getInputStream();
                    String id  = ax.getId();
                    throw new UNKNOWN( "Unexpected User Exception: " + id );
                }
            }	else {
                ServantObject so = null;
                so = _servant_preinvoke( "is_same_transaction", _opsClass );
                if( so == null ) continue;
                CoordinatorOperations o = ( CoordinatorOperations ) so.servant;

                try {
                    // tc is passed as the caller's own reference, so the servant sees the caller's
                    // object rather than an unmarshalled copy.
                    boolean $result = o.is_same_transaction(tc);
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).normalCompletion();
                    return $result;
                }	catch( RuntimeException $ex ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch( Error $err ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($err);
                    throw $err;
                }	finally	{
                    _servant_postinvoke( so );
                }
            }
        }
    }



    /**
     * Same shape as is_same_transaction for the is_related_transaction operation: one Coordinator
     * argument marshalled with CoordinatorHelper, a boolean reply, and no declared user
     * exceptions.
     */
    public boolean is_related_transaction(Coordinator tc) {
	InputStream      inResult   = null;
	OutputStream     outRequest = null;

        while( true ) {
            if( ! _is_local() ) {
                ApplicationException ax = null;

                try {
                    outRequest = _request( "is_related_transaction", true );
                    // Must come after _request, which starts the request body, and before _invoke,
                    // which sends it.
                    CoordinatorHelper.write( outRequest, tc );
                    inResult   = _invoke( outRequest );
                    return inResult.read_boolean();
                }	catch( ApplicationException x ) {
                    ax = x;
                }	catch( RemarshalException x ) {
                }	finally	{
                    _releaseReply( inResult );
                }

                if( ax != null ) {
                    inResult   = ax.getInputStream();
                    String id  = ax.getId();
                    throw new UNKNOWN( "Unexpected User Exception: " + id );
                }
            }	else {
                ServantObject so = null;
                so = _servant_preinvoke( "is_related_transaction", _opsClass );
                if( so == null ) continue;
                CoordinatorOperations o = ( CoordinatorOperations ) so.servant;

                try {
                    // Any RuntimeException from the servant propagates unchanged after
                    // exceptionalCompletion, unlike the remote path, which only ever maps user
                    // exceptions to UNKNOWN.
                    boolean $result = o.is_related_transaction(tc);
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).normalCompletion();
                    return $result;
                }	catch( RuntimeException $ex ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch( Error $err ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($err);
                    throw $err;
                }	finally	{
                    _servant_postinvoke( so );
                }
            }
        }
    }



    /**
     * Same shape as is_same_transaction for the is_ancestor_transaction operation, with tc as its
     * only argument and a boolean answer.
     */
    public boolean is_ancestor_transaction(Coordinator tc) {
	InputStream      inResult   = null;
	OutputStream     outRequest = null;

        while( true ) {
            if( ! _is_local() ) {
                ApplicationException ax = null;

                try {
                    outRequest = _request( "is_ancestor_transaction", true );
                    // The reference is written with CoordinatorHelper, the same helper the other
                    // comparison operations use for tc.
                    CoordinatorHelper.write( outRequest, tc );
                    inResult   = _invoke( outRequest );
                    return inResult.read_boolean();
                }	catch( ApplicationException x ) {
                    ax = x;
                }	catch( RemarshalException x ) {
                }	finally	{
                    _releaseReply( inResult );
                }

                if( ax != null ) {
                    inResult   = ax.getInputStream();
                    String id  = ax.getId();
                    throw new UNKNOWN( "Unexpected User Exception: " + id );
                }
            }	else {
                ServantObject so = null;
                so = _servant_preinvoke( "is_ancestor_transaction", _opsClass );
                if( so == null ) continue;
                CoordinatorOperations o = ( CoordinatorOperations ) so.servant;

                try {
                    // The servant receives tc directly; no helper is involved on this path.
                    boolean $result = o.is_ancestor_transaction(tc);
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).normalCompletion();
                    return $result;
                }	catch( RuntimeException $ex ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch( Error $err ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($err);
                    throw $err;
                }	finally	{
                    _servant_postinvoke( so );
                }
            }
        }
    }



    /**
     * Same shape as is_same_transaction for the is_descendant_transaction operation. It takes tc
     * and returns the boolean read from the reply or produced by the servant.
     */
    public boolean is_descendant_transaction(Coordinator tc) {
	InputStream      inResult   = null;
	OutputStream     outRequest = null;

        while( true ) {
            if( ! _is_local() ) {
                ApplicationException ax = null;

                try {
                    outRequest = _request( "is_descendant_transaction", true );
                    CoordinatorHelper.write( outRequest, tc );
                    inResult   = _invoke( outRequest );
                    // One boolean is the whole reply body for this operation.
                    return inResult.read_boolean();
                }	catch( ApplicationException x ) {
                    ax = x;
                }	catch( RemarshalException x ) {
                }	finally	{
                    _releaseReply( inResult );
                }

                if( ax != null ) {
                    inResult   = ax.getInputStream();
                    String id  = ax.getId();
                    throw new UNKNOWN( "Unexpected User Exception: " + id );
                }
            }	else {
                ServantObject so = null;
                so = _servant_preinvoke( "is_descendant_transaction", _opsClass );
                if( so == null ) continue;
                CoordinatorOperations o = ( CoordinatorOperations ) so.servant;

                try {
                    boolean $result = o.is_descendant_transaction(tc);
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).normalCompletion();
                    return $result;
                }	catch( RuntimeException $ex ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch( Error $err ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($err);
                    throw $err;
                }	finally	{
                    _servant_postinvoke( so );
                }
            }
        }
    }



    /**
     * Takes no arguments and returns a boolean, read with read_boolean remotely or returned as the
     * servant's value locally.
     */
    public boolean is_top_level_transaction() {
	InputStream      inResult   = null;
	OutputStream     outRequest = null;

        while( true ) {
            if( ! _is_local() ) {
                ApplicationException ax = null;

                try {
                    outRequest = _request( "is_top_level_transaction", true );
                    inResult   = _invoke( outRequest );
                    // No argument marshalling happens between _request and _invoke, since the
                    // operation has no parameters.
                    return inResult.read_boolean();
                }	catch( ApplicationException x ) {
                    ax = x;
                }	catch( RemarshalException x ) {
                }	finally	{
                    _releaseReply( inResult );
                }

                if( ax != null ) {
                    inResult   = ax.getInputStream();
                    String id  = ax.getId();
                    throw new UNKNOWN( "Unexpected User Exception: " + id );
                }
            }	else {
                ServantObject so = null;
                so = _servant_preinvoke( "is_top_level_transaction", _opsClass );
                if( so == null ) continue;
                CoordinatorOperations o = ( CoordinatorOperations ) so.servant;

                try {
                    boolean $result = o.is_top_level_transaction();
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).normalCompletion();
                    return $result;
                }	catch( RuntimeException $ex ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch( Error $err ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($err);
                    throw $err;
                }	finally	{
                    _servant_postinvoke( so );
                }
            }
        }
    }



    /**
     * Returns the transaction's hash as a Java int. IDL unsigned long maps to int, so read_ulong
     * hands back the raw 32 bits. A hash of 4000000000 arrives as 4000000000 - 4294967296 =
     * -294967296; widening with & 0xFFFFFFFFL gives back 4000000000.
     */
    public int hash_transaction() {
	InputStream      inResult   = null;
	OutputStream     outRequest = null;

        while( true ) {
            if( ! _is_local() ) {
                ApplicationException ax = null;

                try {
                    outRequest = _request( "hash_transaction", true );
                    inResult   = _invoke( outRequest );
                    // read_ulong consumes four bytes of the reply; values of 2147483648 and above
                    // come out negative.
                    return inResult.read_ulong();
                }	catch( ApplicationException x ) {
                    ax = x;
                }	catch( RemarshalException x ) {
                }	finally	{
                    _releaseReply( inResult );
                }

                if( ax != null ) {
                    inResult   = ax.getInputStream();
                    String id  = ax.getId();
                    throw new UNKNOWN( "Unexpected User Exception: " + id );
                }
            }	else {
                ServantObject so = null;
                so = _servant_preinvoke( "hash_transaction", _opsClass );
                if( so == null ) continue;
                CoordinatorOperations o = ( CoordinatorOperations ) so.servant;

                try {
                    // The local servant already returns an int, so both paths give the same 32-bit
                    // value to the caller.
                    int $result = o.hash_transaction();
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).normalCompletion();
                    return $result;
                }	catch( RuntimeException $ex ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch( Error $err ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($err);
                    throw $err;
                }	finally	{
                    _servant_postinvoke( so );
                }
            }
        }
    }



    /**
     * Same flow and int mapping as hash_transaction, for the hash_top_level_tran operation. An
     * unsigned value above 2147483647 comes back negative here too.
     */
    public int hash_top_level_tran() {
	InputStream      inResult   = null;
	OutputStream     outRequest = null;

        while( true ) {
            if( ! _is_local() ) {
                ApplicationException ax = null;

                try {
                    outRequest = _request( "hash_top_level_tran", true );
                    inResult   = _invoke( outRequest );
                    // The result is read as an unsigned long into a signed int, exactly as in
                    // hash_transaction.
                    return inResult.read_ulong();
                }	catch( ApplicationException x ) {
                    ax = x;
                }	catch( RemarshalException x ) {
                }	finally	{
                    _releaseReply( inResult );
                }

                if( ax != null ) {
                    inResult   = ax.getInputStream();
                    String id  = ax.getId();
                    throw new UNKNOWN( "Unexpected User Exception: " + id );
                }
            }	else {
                ServantObject so = null;
                so = _servant_preinvoke( "hash_top_level_tran", _opsClass );
                if( so == null ) continue;
                CoordinatorOperations o = ( CoordinatorOperations ) so.servant;

                try {
                    int $result = o.hash_top_level_tran();
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).normalCompletion();
                    return $result;
                }	catch( RuntimeException $ex ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch( Error $err ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($err);
                    throw $err;
                }	finally	{
                    _servant_postinvoke( so );
                }
            }
        }
    }


    /**
     * Sends r as an object reference and returns the RecoveryCoordinator decoded from the reply.
     * Unlike the methods above, exceptions are mapped inside the catch block itself: the Inactive
     * id is decoded and thrown as Inactive, and any other id as UNKNOWN. The finally block still
     * releases the reply on both outcomes.
     */
    public RecoveryCoordinator register_resource( Resource r ) throws Inactive {
	InputStream      inResult   = null;
	OutputStream     outRequest = null;

        while( true ) {
            if( ! _is_local() ) {
                try {
                    outRequest = _request("register_resource", true);
                    // r is marshalled with ResourceHelper after the request header and before the
                    // request is sent.
                    ResourceHelper.write( outRequest, r );
                    inResult = _invoke( outRequest );
                    return RecoveryCoordinatorHelper.read( inResult );
                }	catch(ApplicationException x) {
                    x.getInputStream();
                    String id = x.getId();
                    // Ids are compared by exact string equality with the id reported by
                    // InactiveHelper. A match is decoded from the stream the ApplicationException
                    // carries and thrown as the declared checked exception.
                    if( id.equals(InactiveHelper.id()) ) throw InactiveHelper.read( x.getInputStream() );
                    // Any id other than Inactive's falls through to UNKNOWN, because the operation
                    // declares no other user exception.
                    throw new UNKNOWN( "Unexpected User Exception: " + id);
                }	catch( RemarshalException x ) {
                }	finally	{
                    _releaseReply(inResult);
                }
            }	else {
                ServantObject so = null;
                so = _servant_preinvoke( "register_resource", _opsClass );
                if( so == null ) continue;
                CoordinatorOperations o = ( CoordinatorOperations ) so.servant;

                try {
                    // The servant's RecoveryCoordinator reference is returned as is, without
                    // passing through RecoveryCoordinatorHelper.
                    RecoveryCoordinator $result = o.register_resource(r);
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).normalCompletion();
                    return $result;
                }	catch( Inactive $ex ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch( RuntimeException $ex ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch( Error $err ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($err);
                    throw $err;
                }	finally	{
                    _servant_postinvoke( so );
                }
            }
        }
    }


    /**
     * Registers sync with the transaction. The operation returns nothing, so on the remote path a
     * successful _invoke is the whole result and no part of the reply is read before release. Two
     * user exceptions are recognised by id, Inactive and SynchronizationUnavailable, and the local
     * branch rethrows the same two types unchanged.
     */
    public void register_synchronization( Synchronization sync )
    throws Inactive, SynchronizationUnavailable {
	InputStream      inResult   = null;
	OutputStream     outRequest = null;

        while( true ) {
            if( ! _is_local() ) {
                try {
                    outRequest = _request( "register_synchronization", true );
                    // sync is the only argument, written with SynchronizationHelper between
                    // _request and _invoke.
                    SynchronizationHelper.write( outRequest, sync );
                    inResult   = _invoke( outRequest );
                    // Returning here still runs the finally block, which releases the reply that
                    // _invoke returned.
                    return;
                }	catch( ApplicationException x ) {
                    x.getInputStream();
                    String id = x.getId();
                    // Checked before the SynchronizationUnavailable id. Each test decodes only its
                    // own exception type, and anything matching neither ends as UNKNOWN.
                    if( id.equals(InactiveHelper.id()) ) throw InactiveHelper.read( x.getInputStream());
                    if(id.equals(SynchronizationUnavailableHelper.id())) {
                        throw SynchronizationUnavailableHelper.read( x.getInputStream());
                    }
                    throw new UNKNOWN( "Unexpected User Exception: " + id );
                }	catch( RemarshalException x ) {
                }	finally	{
                    _releaseReply(inResult);
                }
            }	else {
                ServantObject so = null;
                so = _servant_preinvoke( "register_synchronization", _opsClass );
                // A null servant object restarts the loop without calling the servant or
                // postinvoke.
                if( so == null )   continue;
                CoordinatorOperations o = ( CoordinatorOperations ) so.servant;

                try {
                    // Reporting normalCompletion only after this call returns keeps an exception
                    // from being reported as a success.
                    o.register_synchronization(sync);
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).normalCompletion();
                }	catch( Inactive $ex ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch( SynchronizationUnavailable $ex ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch( RuntimeException $ex ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch( Error $err ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($err);
                    throw $err;
                }	finally	{
                    _servant_postinvoke( so );
                }

                // Reached only when the servant call finished without throwing. The return sits
                // after the finally block, since there is no value to hand back from inside the
                // try.
                return;
            }
        }
    }


    /**
     * Registers a SubtransactionAwareResource. Remote failures with the Inactive or
     * NotSubtransaction id are decoded into those types, and any other id becomes UNKNOWN. The
     * local branch reports and rethrows the same two declared exceptions unchanged.
     */
    public void register_subtran_aware( SubtransactionAwareResource r )
    throws	Inactive, NotSubtransaction {
	InputStream      inResult   = null;
	OutputStream     outRequest = null;

        while( true ) {
            if( ! _is_local() ) {
                try {
                    outRequest = _request( "register_subtran_aware", true );
                    // r is written with SubtransactionAwareResourceHelper, the only argument of
                    // this operation.
                    SubtransactionAwareResourceHelper.write( outRequest, r );
                    inResult   = _invoke( outRequest );
                    return;
                }	catch( ApplicationException x ) {
                    x.getInputStream();
                    String id = x.getId();
                    if( id.equals(InactiveHelper.id()) ) throw InactiveHelper.read( x.getInputStream());
                    // The second declared exception is matched the same way as Inactive: an exact
                    // id comparison, then decoding from the exception's stream.
                    if( id.equals(NotSubtransactionHelper.id()) ) throw NotSubtransactionHelper.read( x.getInputStream());
                    throw new UNKNOWN( "Unexpected User Exception: " + id );
                }	catch( RemarshalException x ) {
                }	finally	{
                    _releaseReply(inResult);
                }
            }	else {
                ServantObject so = null;
                so = _servant_preinvoke( "register_subtran_aware", _opsClass );
                if( so == null )   continue;
                CoordinatorOperations o = ( CoordinatorOperations ) so.servant;

                try {
                    // Passes the caller's reference straight to the servant. Any checked exception
                    // other than the two declared ones cannot escape this call.
                    o.register_subtran_aware( r );
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).normalCompletion();
                }	catch( Inactive $ex ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch( NotSubtransaction $ex ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch( RuntimeException $ex ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch( Error $err ) {
                    if( so instanceof ServantObjectExt ) ((ServantObjectExt)so).exceptionalCompletion($err);
                    throw $err;
                }	finally	{
                    _servant_postinvoke( so );
                }

                // As in register_synchronization, this return runs only after a successful servant
                // call and its postinvoke.
                return;
            }
        }
    }


    /**
     * Sends rollback_only with no arguments and reads nothing from the reply. Inactive is the only
     * user exception translated to its typed form; every other remote user exception becomes
     * UNKNOWN.
     */
    public void rollback_only() throws Inactive {
	InputStream      inResult   = null;
	OutputStream     outRequest = null;

        while( true ) {
            if( ! _is_local() ) {
                try {
                    outRequest = _request("rollback_only", true);
                    // Only completion of the call matters, so the reply stream is released by the
                    // finally block without being read.
                    inResult   = _invoke( outRequest );
                    return;
                }	catch( ApplicationException x ) {
                    x.getInputStream();
                    String id  = x.getId();
                    // Decoded only when the id equals InactiveHelper's; the comparison is
                    // case-sensitive string equality.
                    if( id.equals(InactiveHelper.id())) throw InactiveHelper.read(x.getInputStream());
                    throw new UNKNOWN("Unexpected User Exception: "+id);
                }	catch(RemarshalException x) {
                }	finally	{
                    _releaseReply(inResult);
                }
            }	else {
                ServantObject so = null;
                so = _servant_preinvoke( "rollback_only", _opsClass );
                if( so == null )	continue;
                CoordinatorOperations o=(CoordinatorOperations)so.servant;

                try {
                    // On the local path, success is signalled only by this call returning, which
                    // leads to normalCompletion and then postinvoke.
                    o.rollback_only();
                    if(so instanceof ServantObjectExt)
                        ((ServantObjectExt)so).normalCompletion();
                }	catch(Inactive $ex) {
                    if(so instanceof ServantObjectExt)
                        ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch(RuntimeException $ex) {
                    if(so instanceof ServantObjectExt)
                        ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch(Error err) {
                    if(so instanceof ServantObjectExt)
                        ((ServantObjectExt)so).exceptionalCompletion(err);
                    throw err;
                }	finally	{
                    _servant_postinvoke(so);
                }

                return;
            }
        }
    }


    /**
     * Returns the transaction name read with read_string from the reply, or the servant's string
     * locally. No user exceptions are declared, so the deferred ax handling turns every remote one
     * into UNKNOWN after the reply is released.
     */
    public String get_transaction_name() {
	InputStream      inResult   = null;
	OutputStream     outRequest = null;

        while(true) {
            if(! _is_local() ) {
                ApplicationException ax = null;

                try {
                    outRequest = _request( "get_transaction_name", true );
                    inResult   = _invoke(outRequest);
                    // read_string decodes one string and is the whole reply body.
                    return inResult.read_string();
                }	catch( ApplicationException x ) {
                    ax = x;
                }	catch( RemarshalException x ) {
                }	finally	{
                    _releaseReply(inResult);
                }

                if( ax != null ) {
                    inResult   = ax.getInputStream();
                    String id  = ax.getId();
                    throw new UNKNOWN( "Unexpected User Exception: " + id );
                }
            }	else {
                ServantObject so = null;
                so = _servant_preinvoke("get_transaction_name", _opsClass);
                if( so == null ) continue;
                CoordinatorOperations o = (CoordinatorOperations)so.servant;

                try {
                    // The servant's String is returned directly, so a null from the servant
                    // reaches the caller unchanged on this path.
                    String $result = o.get_transaction_name();
                    if(so instanceof ServantObjectExt)
                        ((ServantObjectExt)so).normalCompletion();
                    return $result;
                }	catch(RuntimeException $ex) {
                    if(so instanceof ServantObjectExt)
                        ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch(Error $err) {
                    if(so instanceof ServantObjectExt)
                        ((ServantObjectExt)so).exceptionalCompletion($err);
                    throw $err;
                }	finally	{
                    _servant_postinvoke(so);
                }
            }
        }
    }


    /**
     * Asks for a new subtransaction and returns its Control, decoded with ControlHelper remotely
     * or taken directly from the servant locally. The SubtransactionsUnavailable and Inactive ids
     * are decoded into those types, and any other id becomes UNKNOWN.
     */
    public Control create_subtransaction()
        throws SubtransactionsUnavailable, Inactive {
		InputStream      inResult   = null;
		OutputStream     outRequest = null;

        while(true) {
            if(! _is_local() ) {
                try {
                    outRequest=_request("create_subtransaction", true);
                    inResult=_invoke(outRequest);
                    // ControlHelper.read turns the reference in the reply into a Control before
                    // the finally block releases the stream.
                    return ControlHelper.read(inResult);
                }	catch(ApplicationException x) {
                    x.getInputStream();
                    String id = x.getId();
                    // Tested first, then the Inactive id. A reply matching neither id reaches the
                    // UNKNOWN below.
                    if(id.equals(SubtransactionsUnavailableHelper.id()))
                        throw SubtransactionsUnavailableHelper.read(x.getInputStream());
                    if(id.equals(InactiveHelper.id()))
                        throw InactiveHelper.read(x.getInputStream());
                    throw new UNKNOWN("Unexpected User Exception: "+id);
                }	catch(RemarshalException x)	{
                }	finally	{
                    _releaseReply(inResult);
                }
            }	else {
                ServantObject so=null;
                so = _servant_preinvoke("create_subtransaction", _opsClass);
                if(so == null) continue;
                CoordinatorOperations o=(CoordinatorOperations)so.servant;

                try {
                    Control $result = o.create_subtransaction();
                    if(so instanceof ServantObjectExt )
                        ((ServantObjectExt)so).normalCompletion();
                    return $result;
                }	catch(SubtransactionsUnavailable $ex) {
                    if(so instanceof ServantObjectExt)
                        ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch(Inactive $ex) {
                    if(so instanceof ServantObjectExt)
                        ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch(RuntimeException $ex)	{
                    if(so instanceof ServantObjectExt)
                        ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }	catch(Error err) {
                    if(so instanceof ServantObjectExt)
                        ((ServantObjectExt)so).exceptionalCompletion(err);
                    throw err;
                }	finally	{
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Returns the PropagationContext describing the transaction, decoded with
     * PropagationContextHelper on the remote path. Unavailable is the only user exception decoded
     * into its own type; anything else becomes UNKNOWN, and the local branch rethrows Unavailable
     * unchanged.
     */
    public PropagationContext get_txcontext() throws Unavailable {
	InputStream      inResult   = null;
	OutputStream     outRequest = null;

        while( true ) {
            if( ! _is_local() ) {
                try {
                    outRequest = _request( "get_txcontext", true );
                    inResult   = _invoke( outRequest );
                    // The context is decoded before the finally block releases the reply, so the
                    // returned object does not depend on the stream after release.
                    return PropagationContextHelper.read( inResult );
                } catch( ApplicationException x ) {
                    x.getInputStream();
                    String id = x.getId();
                    // Only an exact id match is decoded as Unavailable. Any other id, including a
                    // declared exception of another operation, ends as UNKNOWN.
                    if( id.equals( UnavailableHelper.id()) ) {
                        throw UnavailableHelper.read(x.getInputStream());
                    }
                    throw new UNKNOWN( "Unexpected User Exception: " + id );
                } catch( RemarshalException x ) {
                } finally {
                    _releaseReply( inResult );
                }
            }   else {
                ServantObject so = null;
                so = _servant_preinvoke( "get_txcontext", _opsClass );
                if( so == null ) continue;
                CoordinatorOperations o = (CoordinatorOperations)so.servant;

                try {
                    // The servant's PropagationContext is returned as the same object the servant
                    // produced, not a decoded copy.
                    PropagationContext $result = o.get_txcontext();
                    if( so instanceof ServantObjectExt )
                        ((ServantObjectExt)so).normalCompletion();
                    return $result;
                }   catch( Unavailable $ex ) {
                    if( so instanceof  ServantObjectExt )
                        ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }   catch( RuntimeException $ex ) {
                    if( so instanceof ServantObjectExt )
                        ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                }   catch( Error $err ) {
                    if( so instanceof ServantObjectExt )
                        ((ServantObjectExt)so).exceptionalCompletion($err);
                    throw $err;
                } finally {
                    // Runs on both success and failure, closing the invocation opened by
                    // _servant_preinvoke above.
                    _servant_postinvoke(so);
                }
            }
        }
    }

}
