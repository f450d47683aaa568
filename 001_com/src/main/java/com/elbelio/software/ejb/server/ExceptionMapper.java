/*
 * Converts throwables raised inside the container into the exception types a remote or local
 * client expects to see: mapException, mapRemoteException and mapLocalException build and return
 * the converted exception, while the mapAndThrow methods throw it. Remote mappings switch between
 * CORBA system exceptions and RMI/JTA exceptions depending on CORBAUtil.isNoORBMode(); local
 * mappings produce javax.ejb local exceptions or EJBException. mapAndThrowRemoteException and
 * mapAndThrowLocalException return normally when the throwable matches none of their cases, so
 * callers need their own handling after the call. When the debug flag is on, each method prints
 * the throwable before and after conversion to SysMsgLog.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.SysMsgLog;

public class ExceptionMapper{

    /**
     * Read once at class load through Boolean.getBoolean, so it is true only when that system
     * property is "true" at startup; changing the property later has no effect.
     */
    private static final boolean debug = Boolean.getBoolean( "ejbserver.ejb.ExceptionMapper.debug.enabled" );


    /**
     * CORBA system exceptions and RMI remote exceptions pass through unchanged;
     * NoSuchEntityException becomes OBJECT_NOT_EXIST; everything else, including checked
     * exceptions and Errors, is wrapped in a RemoteException with methodname as the message and th
     * as the cause, so the result is never null.
     */
    public static Exception mapException( String methodname, Throwable th ){
        Exception newExp = null;

        if( (th instanceof org.omg.CORBA.SystemException) ||
            (th instanceof java.rmi.RemoteException) ){
            newExp = (Exception )th;
        }
        else if( th instanceof javax.ejb.NoSuchEntityException ){
            newExp = new org.omg.CORBA.OBJECT_NOT_EXIST( "No such entity" );
        }
        else{
            newExp = new java.rmi.RemoteException( methodname, th );
        }

        if( debug ){
            SysMsgLog.println( "[mapException]before:" + th.toString() );
            SysMsgLog.println( "[mapException]after :" + newExp.toString() );
        }
        return newExp;
    }



    public static void mapAndThrowException( String methodname, Throwable th )
        throws java.rmi.RemoteException{
        try{
            // mapException returns only a RemoteException or a CORBA SystemException, so one of
            // the two casts below always applies and this method always throws.
            Exception newExp = mapException( methodname, th );

            // ここでmapException()のメソッドからの戻り値 newExp を throw する。
            // RemoteExceptionとRuntimeExceptionが、両方考えられるので、
            // instanceofして、それぞれ、渡す。
            if( newExp instanceof java.rmi.RemoteException )
            {
                throw (java.rmi.RemoteException )newExp;
            }
            else
            {
                throw (org.omg.CORBA.SystemException )newExp;
            }
        }catch( RuntimeException re ){
            if( debug ){
                SysMsgLog.println( "[mapAndThrowException]before:" + th.toString() );
                SysMsgLog.println( "[mapAndThrowException]after :" + re.toString() );
            }
            throw re;
        }
        catch( java.rmi.RemoteException re ){
            if( debug ){
                SysMsgLog.println( "[mapAndThrowException]before:" + th.toString() );
                SysMsgLog.println( "[mapAndThrowException]after :" + re.toString() );
            }
            throw re;
        }
    }



    /**
     * Works like mapException but also turns local-view javax.ejb exceptions into their remote
     * counterparts. The two modes differ only for NoSuchEntityException, which becomes
     * OBJECT_NOT_EXIST with an ORB and java.rmi.NoSuchObjectException without one; the local
     * exceptions' messages are copied, but they are not attached as causes.
     */
    public static Exception mapRemoteException( String methodname, Throwable th ){
        Exception newExp = null;
        if( !( com.elbelio.software.ejb.corba.CORBAUtil.isNoORBMode() ) )
        {
            if( (th instanceof org.omg.CORBA.SystemException) ||
                (th instanceof java.rmi.RemoteException) ){
                newExp = (Exception )th;
            }
            else if( th instanceof javax.ejb.NoSuchEntityException ){
                newExp = new org.omg.CORBA.OBJECT_NOT_EXIST( "No such entity" );
            }
            else if( th instanceof javax.ejb.NoSuchObjectLocalException ){
                newExp
                    = new java.rmi.NoSuchObjectException( th.getMessage() );
            }
            else if( th instanceof javax.ejb.TransactionRequiredLocalException ){
                newExp
                    = new javax.transaction.TransactionRequiredException( th.getMessage() );
            }
            else if( th instanceof javax.ejb.TransactionRolledbackLocalException ){
                newExp
                    = new javax.transaction.TransactionRolledbackException( th.getMessage() );
            }
            else{
                newExp = new java.rmi.RemoteException( methodname, th );
            }
        }
        else
        { // no-ORB mode
            if( (th instanceof org.omg.CORBA.SystemException) ||
                (th instanceof java.rmi.RemoteException) )
            {
                newExp = (Exception )th;
            }
            else if( th instanceof javax.ejb.NoSuchEntityException ){
                newExp = new java.rmi.NoSuchObjectException( "No such entity" );
            }
            else if( th instanceof javax.ejb.NoSuchObjectLocalException ){
                newExp = new java.rmi.NoSuchObjectException( th.getMessage() );
            }
            else if( th instanceof javax.ejb.TransactionRequiredLocalException ){
                newExp = new javax.transaction.TransactionRequiredException( th.getMessage() );
            }
            else if( th instanceof javax.ejb.TransactionRolledbackLocalException ){
                newExp = new javax.transaction.TransactionRolledbackException( th.getMessage() );
            }
            else{
                newExp = new java.rmi.RemoteException( methodname, th );
            }
        }

        if( debug ){
            SysMsgLog.println( "[mapRemoteException]before:" + th.toString() );
            SysMsgLog.println( "[mapRemoteException]after :" + newExp.toString() );
        }
        return newExp;
    }



    /**
     * Throws instead of returning, and maps in both directions: in ORB mode, RMI and JTA
     * exceptions become CORBA system exceptions; in no-ORB mode, CORBA ones become RMI or JTA
     * exceptions. A throwable that fits no branch, for example a plain RuntimeException in ORB
     * mode, falls through, and the method returns normally after an optional debug line.
     */
    public static void mapAndThrowRemoteException( String methodname, Throwable th )
        throws java.rmi.RemoteException
        
    {
        try{
            if( !( com.elbelio.software.ejb.corba.CORBAUtil.isNoORBMode() ) )
            {
                if( th instanceof org.omg.CORBA.SystemException ){
                    throw (org.omg.CORBA.SystemException)th;
                }
                else if( th instanceof javax.ejb.NoSuchEntityException ){
                    throw new org.omg.CORBA.OBJECT_NOT_EXIST( "No such entity" );
                }
                else if( th instanceof java.rmi.NoSuchObjectException ){
                    throw new org.omg.CORBA.OBJECT_NOT_EXIST( th.getMessage() );
                }
                else if( th instanceof javax.transaction.TransactionRequiredException ){
                    throw new org.omg.CORBA.TRANSACTION_REQUIRED( th.getMessage() );
                }
                else if( th instanceof javax.transaction.TransactionRolledbackException ){
                    throw new org.omg.CORBA.TRANSACTION_ROLLEDBACK( th.getMessage() );
                }
                else if( th instanceof javax.ejb.EJBException ){
                    // RemoteExceptionに同一のEJBExceptionをCauseにする。
                    throw new java.rmi.RemoteException( methodname, th );
                }
                else if( th instanceof java.rmi.RemoteException ){
                    throw (java.rmi.RemoteException) th;
                }
                else if( th instanceof com.elbelio.software.ejb.core.EnteringTimeoutException )
                { // TIMEOUT
                    throw new java.rmi.RemoteException( th.getMessage() );
                }
            }
            else
            {
                // These RMI and JTA types are all RemoteException subclasses, so they are rethrown
                // unchanged.
                if( th instanceof java.rmi.NoSuchObjectException ||  // INV_OBJREF
                    th instanceof java.rmi.MarshalException ||      // MARSHAL
                    th instanceof java.rmi.AccessException ||       // NO_PERMISSION
                    th instanceof javax.transaction.TransactionRequiredException || // TRANSACTION_REQUIRED
                    th instanceof javax.transaction.TransactionRolledbackException || // TRANSACTION_ROLLEDBACK
                    th instanceof javax.transaction.InvalidTransactionException )
                { // INVALID_TRANSACTION
                    throw (java.rmi.RemoteException)th;
                }
                else if( th instanceof org.omg.CORBA.OBJECT_NOT_EXIST ||
                         th instanceof org.omg.CORBA.INV_OBJREF )
                {
                    throw new java.rmi.NoSuchObjectException( th.getMessage() );
                }
                else if( th instanceof org.omg.CORBA.TRANSACTION_REQUIRED )
                {
                    throw new javax.transaction.TransactionRequiredException( th.getMessage() );
                }
                else if( th instanceof org.omg.CORBA.TRANSACTION_ROLLEDBACK )
                {
                    throw new javax.transaction.TransactionRolledbackException( th.getMessage() );
                }
                else if( th instanceof org.omg.CORBA.INVALID_TRANSACTION )
                {
                    throw new javax.transaction.InvalidTransactionException( th.getMessage() );
                }
                else if( th instanceof org.omg.CORBA.NO_PERMISSION )
                {
                    throw new java.rmi.AccessException( th.getMessage() );
                }
                else if( th instanceof org.omg.CORBA.MARSHAL   ||
                         th instanceof org.omg.CORBA.COMM_FAILURE ||
                         th instanceof org.omg.CORBA.BAD_PARAM )
                {
                    throw new java.rmi.MarshalException( th.getMessage() );
                }
                else if( th instanceof com.elbelio.software.ejb.core.EnteringTimeoutException )
                { // TIMEOUT
                    throw new java.rmi.RemoteException( th.getMessage() );
                }
                else if( th instanceof java.rmi.RemoteException )
                {
                    throw (java.rmi.RemoteException) th;
                }
            }
        }catch( RuntimeException re ){
            if( debug ){
                SysMsgLog.println( "[mapAndThrowRemoteException]before:" + th.toString() );
                SysMsgLog.println( "[mapAndThrowRemoteException]after :" + re.toString() );
            }
            throw re;
        }
        catch( java.rmi.RemoteException re ){
            if( debug ){
                SysMsgLog.println( "[mapAndThrowRemoteException]before:" + th.toString() );
                SysMsgLog.println( "[mapAndThrowRemoteException]after :" + re.toString() );
            }
            throw re;
        }
        // Reached only when no branch matched and nothing was thrown.
        if( debug )
            SysMsgLog.println( "[mapAndThrowRemoteException]return. before:" + th.toString() );
    }



    /**
     * Maps any throwable to a local-view exception and always returns a non-null result. Example:
     * an IllegalArgumentException becomes EJBException(methodname, it), while a checked exception
     * or an Error becomes EJBException(methodname) with the throwable attached through initCause,
     * since only the RuntimeException branch passes th to the Exception-taking constructor.
     */
    public static Exception mapLocalException( String methodname, Throwable th ){
        Exception newExp = null;
        // NoSuchEntityException is an EJBException, so if it were tested later, the EJBException
        // branch would return it unchanged.
        if( th instanceof javax.ejb.NoSuchEntityException )
        { // 最初に調べる。他のチェックに入ってしまうので。
            newExp = new javax.ejb.NoSuchObjectLocalException( "No such entity" );
        }
        else if( (th instanceof java.rmi.NoSuchObjectException) ||
                 (th instanceof org.omg.CORBA.OBJECT_NOT_EXIST)){
            newExp = new javax.ejb.NoSuchObjectLocalException( th.getMessage() );
        }
        else if( (th instanceof javax.transaction.TransactionRequiredException) ||
                 (th instanceof org.omg.CORBA.TRANSACTION_REQUIRED)){
            newExp = new javax.ejb.TransactionRequiredLocalException( th.getMessage() );
        }
        else if( (th instanceof javax.transaction.TransactionRolledbackException) ||
                 (th instanceof org.omg.CORBA.TRANSACTION_ROLLEDBACK)){
            newExp = new javax.ejb.TransactionRolledbackLocalException( th.getMessage() );
        }
        else if( th instanceof javax.ejb.EJBException ){
            newExp = (Exception )th;
        }
        else if( th instanceof java.lang.RuntimeException )
        {
            // 指定された追加情報を使用して、EJBExceptionを生成し、初期化する
            newExp = new javax.ejb.EJBException( methodname, (Exception)th );
        }
        else{
            // 想定外の例外
            newExp = new javax.ejb.EJBException( methodname );
            newExp.initCause( th );
        }

        if( debug ){
            SysMsgLog.println( "[mapLocalException]before:" + th.toString() );
            SysMsgLog.println( "[mapLocalException]after :" + newExp.toString() );
        }
        return newExp;
    }



    /**
     * Throws only unchecked exceptions, so it needs no throws clause. Unlike mapLocalException,
     * every CORBA SystemException, OBJECT_NOT_EXIST included, is wrapped whole in an EJBException
     * because that check comes first. Throwables that match no branch, such as a plain
     * RuntimeException or a checked exception, lead to a normal return.
     */
    public static void mapAndThrowLocalException( String methodname, Throwable th ){
        try{
            if( th instanceof org.omg.CORBA.SystemException ){
                // SystemExceptionは、マッピング不可能(isLocalの判断が無いので)
                // EJBExceptionにマッピング。
                throw new javax.ejb.EJBException( (org.omg.CORBA.SystemException)th );
            }
            else if( th instanceof javax.ejb.NoSuchEntityException )
            { // 最初に調べる。他のチェックに入ってしまうので。
                throw new javax.ejb.NoSuchObjectLocalException( "No such entity" );
            }
            else if( th instanceof java.rmi.NoSuchObjectException ){
                throw new javax.ejb.NoSuchObjectLocalException( th.getMessage() );
            }
            else if( th instanceof javax.transaction.TransactionRequiredException ){
                throw new javax.ejb.TransactionRequiredLocalException( th.getMessage() );
            }
            else if( th instanceof javax.transaction.TransactionRolledbackException ){
                throw new javax.ejb.TransactionRolledbackLocalException( th.getMessage() );
            }
            else if( th instanceof javax.ejb.EJBException ){
                throw (javax.ejb.EJBException)th;
            }
            else if( th instanceof com.elbelio.software.ejb.core.EnteringTimeoutException )
            { // TIMEOUT
                // Only the timeout message is kept, not the exception itself.
                throw new javax.ejb.EJBException( th.getMessage() );
            }
        }catch( RuntimeException re ){
            if( debug ){
                SysMsgLog.println( "[mapAndThrowLocalException]before:" + th.toString() );
                SysMsgLog.println( "[mapAndThrowLocalException]after :" + re.toString() );
            }
            throw re;
        }
        // Reached only when no branch matched and nothing was thrown.
        if( debug )
            SysMsgLog.println( "[mapAndThrowLocalException]return. before:" + th.toString() );
    }
}
