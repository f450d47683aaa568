/*
 * Builds and caches one JTA XA resource from a JMS XA connection factory for transaction recovery.
 * The constructor accepts only a queue or a topic XA factory and records which kind it got.
 * getXAResource works under the object's lock: it either returns the cached resource or opens a
 * connection with the base class's user and password, creates an XA session on it and takes the
 * XAResource from that session. errorOccurred only marks the cached objects as unusable, so the
 * next getXAResource closes them and builds new ones; close releases them at once, and both paths
 * go through connectionClose. A retry counter and a failure flag keep a run of connection failures
 * to one warning message, then write one recovery message after the next success.
 */
package com.elbelio.software.ejb.jta.distributedtx;

import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.RecoveryXAResFactory;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.UnavailableException;

import com.elbelio.software.ejb.logger.ExceptionLog;

import javax.jms.XAConnection;
import javax.jms.XAConnectionFactory;
import javax.jms.XASession;
import javax.transaction.xa.XAResource;

/**
 * XAResourceを取得するクラス
 * 
 * RecoveryResourceInfoに設定された情報を元に
 * XAResourceを取得する
 */

public
class JMSXAResFactImpl
extends RecoveryXAResFactBase
implements RecoveryXAResFactory
{

    /** タイプ名	*/
    private final String		strMyType = "JMS" ;

    /**　不明なタイプのコネクションファクトリーを指定するフラグ定数	*/
    private static final int    UNKNOWN_CONNECTION_FACTORY   = 0;

    /**　XAQueueConnectionFactoryを指定するフラグ定数	*/
    private static final int    XAQUEUE_CONNECTION_FACTORY   = 1;

    /**　XATopicConnectionFactoryを指定するフラグ定数	*/
    private static final int    XATOPIC_CONNECTION_FACTORY   = 2;

    /*　エラー発生フラグ	*/
    private  boolean			isError = false;

    /**
     * コネクション取得 失敗フラグ
     * errorOccurred後，コネクションが取得されていない場合にtrueとする
     */
    private boolean	isGetConnectionError = false ;

    /**
     * リトライカウンタ
     * errorOccurred後，コネクション取得が失敗した回数を示す
     * ０の場合に，障害ログ出力
     * コネクションが取得できた場合に０にリセットする
     */
    private int		retryCounter = 0;

    /** タイプ  (上記定数のいずれか) */
    private int type = UNKNOWN_CONNECTION_FACTORY;

    /*　キュー／トピックコネクションファクトリー　*/
    private XAConnectionFactory		xaConFact = null;

    /*　キュー／トピックコネクション　*/
    private XAConnection			xaCon  = null;

    /*　キュー／トピックセッション　*/
    private XASession				xaSes  = null;

    /*　XAリソース　*/
    private XAResource				xaRes  = null;

    /**
     * コンストラクタ
     * @param recInfo 障害時リカバリ情報
     * @param xaConFact JMSリソース(XAQueueConnectionFactoryかXATopicConnectionFactory)
     */
    public
        JMSXAResFactImpl ( RecoveryResourceInfo recInfo ,
                           XAConnectionFactory      xaConFact )
    {
        // The recovery information goes to the base class. Its getName supplies the resource name
        // written to every log message here, and its getUser and getPassword supply the
        // credentials used to open each connection.
        super(recInfo);
        // The entry and return traces are written only when information-level tracing is on, but
        // the event traces on the rejection paths below are written every time.
        if( RecoveryMTrace.ON_INFORMATION ) {
            RecoveryMTrace.putEntryMTrace( "JMSXAResFactImpl.JMSXAResFactImpl()" , 100 ) ;
        }

        // A null factory is rejected before any field is set, so no object exists without a
        // factory. This case writes no message-log entry, only a trace and the exception.
        if( xaConFact == null ) {
            // 不正なオブジェクトを設定
            RecoveryMTrace.putEventMTrace( "JMSXAResFactImpl.JMSXAResFactImpl()" , 105 ) ;
            throw new IllegalArgumentException( "XAConnectionFactory is null" ) ;
        }

        // The factory is kept for the object's whole life; connectionClose never clears it, so a
        // connection can be rebuilt any number of times.
        this.xaConFact = xaConFact ;

        // The queue test comes first, so a factory that implements both the queue and the topic XA
        // interfaces is treated as a queue factory.
        if( this.xaConFact instanceof javax.jms.XAQueueConnectionFactory )
        {
            // type is assigned only in this constructor, and it selects the case that
            // getXAResource runs on every call.
            type = XAQUEUE_CONNECTION_FACTORY;
        }
        else if( this.xaConFact instanceof javax.jms.XATopicConnectionFactory )
        {
            // A topic factory gets its own type value here, so each later call uses the
            // topic-specific creation methods instead of the queue ones.
            type = XATOPIC_CONNECTION_FACTORY;
        }
        else
        {
            // 不正なオブジェクトを設定
            RecoveryMTrace.putEventMTrace( "JMSXAResFactImpl.JMSXAResFactImpl()" , 120 ) ;

            // KDJE11800-E
            String[] messageValue = new String[1];

            // 例外発生時の情報を出力
            messageValue[0] = "object:" + this.xaConFact;

            //KDJE11800-E エラーログ出力
            RecoveryLog.putErrorLog( "KDJE11800-E",
                    "An internal error occurred.(error information={0})", messageValue );

            // Any other XAConnectionFactory is logged as KDJE11800-E with its toString and
            // refused. A constructed object therefore always has type set to either the queue
            // value or the topic value.
            throw new IllegalArgumentException("object:" +  this.xaConFact );

        }

        // This trace is reached only when the factory was accepted.
        if( RecoveryMTrace.ON_INFORMATION ) {
            RecoveryMTrace.putReturnMTrace( "JMSXAResFactImpl.JMSXAResFactImpl()" , 133 ) ;
        }
    }

    /**
     *  XAResourceを返すメソッド
     *  @see COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.RecoveryXAResFactory#getXAResource()
     */
    public
        XAResource getXAResource() throws UnavailableException
    {
        // The resource name is written in the entry trace so that traces from several factories
        // can be told apart.
        if( RecoveryMTrace.ON_INFORMATION ) {
            RecoveryMTrace.putEntryMTrace(
                    "JMSXAResFactImpl.getXAResource()" ,
                    "name is " + super.getName() , 149 ) ;
        }

        // Every read and write of the cached connection, session, resource, flags and counter
        // happens under this lock, the same lock that close and errorOccurred take. A rebuild
        // therefore cannot interleave with a close or with another caller's rebuild.
        synchronized (this)
        {
            // After errorOccurred, the cached objects are thrown away even when xaRes is still
            // set. connectionClose also clears isError and xaRes, and control then falls through
            // into the switch below to open a fresh connection.
            if ( isError )
            {
                //既にエラーが発生している場合
                RecoveryMTrace.putSequenceMTrace( "JMSXAResFactImpl.getXAResource()" , 153 ) ;

                //既存のコネクション使用は不可
                connectionClose();
                //以下は、通常のコネクション取得部分へ流れる。
                RecoveryMTrace.putSequenceMTrace( "JMSXAResFactImpl.getXAResource()" , 157 ) ;

            }
            else
            {
                //既にコネクション取得済みの場合
                if ( xaRes != null )
                {
                    // Fast path: a resource from an earlier successful call is handed back without
                    // checking whether its connection still works. Only errorOccurred or close
                    // makes this method build a new one.
                    if( RecoveryMTrace.ON_INFORMATION ) {
                        RecoveryMTrace.putReturnMTrace(
                                "JMSXAResFactImpl.getXAResource()" , 161 ) ;
                    }

                    // When nothing has failed, repeated calls return the same XAResource object
                    // each time.
                    return xaRes;
                }
            }

            // Both cases take the same three steps in order, connection, then session, then
            // XAResource. They differ only in the JMS interfaces they cast to. Each step runs only
            // if the one before it succeeded.
            switch ( type ) {

            // Queue path. Because of the constructor check, xaConFact here is known to be an
            // XAQueueConnectionFactory.
            case XAQUEUE_CONNECTION_FACTORY :
                {
                    // Only failures in this connection step are counted by retryCounter; failures
                    // in the session and resource steps are logged every time.
                    try {
                        if( RecoveryMTrace.ON_INFORMATION ) {
                            RecoveryMTrace.putRequestMTrace(
                                    "JMSXAResFactImpl.getXAResource()" ,
                                    "call createXAQueueConnection()" , 173 ) ;
                        }

                        // If this call throws, nothing is assigned to xaCon, and none of the steps
                        // below run in this call.
                        xaCon = ( (javax.jms.XAQueueConnectionFactory)
                                    xaConFact ).createXAQueueConnection(
                                                    this.getUser() ,
                                                    this.getPassword());

                        // Once a connection has been created, the run of failures has ended, so
                        // the counter is reset here even if a later step fails.
                        if( RecoveryMTrace.ON_INFORMATION ) {
                            RecoveryMTrace.putReceiveMTrace(
                                    "JMSXAResFactImpl.getXAResource()" ,
                                    "return createXAQueueConnection()" , 182 ) ;
                        }


                        //コネクション取得成功時にはリトライカウンタを０にリセット
                        retryCounter = 0;

                    }
                    catch ( javax.jms.JMSSecurityException e )
                    {
                        //コネクション作成中にJMSSecurityExceptionが発生

                        if( RecoveryMTrace.ON_INFORMATION ) {
                            // JMSSecurityException is a subclass of JMSException, so this handler
                            // must come before the general one to be reached. It is handled the
                            // same way: the failure flag is set, a warning is written only for the
                            // first failure, the counter is increased, and the exception is
                            // wrapped.
                            RecoveryMTrace.putEventMTrace(
                                    "JMSXAResFactImpl.getXAResource()" ,
                                    "retryCounter is " + retryCounter , 191 ) ;
                        }

                        //コネクション取得 かつ リカバリは失敗
                        isGetConnectionError = true;

                        //KDJE31812-W
                        if( retryCounter == 0 ){
                            // retryCounter is 0 only for the first failure since the last
                            // successful connection or since construction. For example, three
                            // failed calls in a row write KDJE31812-W once and leave the counter
                            // at 3, and the next successful connection sets it back to 0.
                            String[] messageValue = new String[3];

                            // 例外発生時の情報を出力
                            messageValue[0] = "JMS";
                            // The name comes from the base class, so the message identifies which
                            // recovery resource failed.
                            messageValue[1] = this.getName();
                            // Only the exception's toString goes into the message; the stack is
                            // recorded by the catch trace below.
                            messageValue[2] = new String( e.toString() );

                            //KDJE31812-W エラーログ出力
                            RecoveryLog.putMessageLog( "KDJE31812-W" ,
                                    "An attempt to establish a connection to the recovery resource has failed.(resource type={0}, name={1}, reason={2})",
                                    messageValue );
                        }

                        // The counter is increased after the zero test, so the first failure still
                        // sees 0 and is logged.
                        retryCounter++;

                        // The catch trace is written on every failure, so the repeats that are
                        // kept out of the message log still leave a record.
                        ExceptionLog.putCatchTrace(
                                "JMSSecurityException", e,
                                "com.elbelio.software.ejb.jta.distributedtx."
                                + "JMSXAResFactImpl.getXAResource" ,
                                "com/elbelio/software/ejb/jta/distributedtx/"
                                + "JMSXAResFactImpl.java" , 207 );


                        // Checked JMS failures are turned into the UnavailableException that this
                        // method declares. Only the toString text is passed on, not the exception
                        // object.
                        throw new UnavailableException( e.toString() );

                    }
                    catch ( javax.jms.JMSException e )
                    {
                        //コネクション作成中にJMSExceptionが発生

                        if( RecoveryMTrace.ON_INFORMATION ) {
                            // This handler works the same way as the security handler above. The
                            // trace records the counter before it is increased, so it shows how
                            // many failures came before this one.
                            RecoveryMTrace.putEventMTrace(
                                    "JMSXAResFactImpl.getXAResource()" ,
                                    "retryCounter is " + retryCounter , 215 ) ;
                        }

                        //コネクション取得 かつ リカバリ失敗
                        isGetConnectionError = true;;

                        //KDJE31812-W　最初だけ障害ログに出し、後はトレースにとどめる
                        if( retryCounter == 0 ){
                            // The message is built only on the first failure of a run; later
                            // failures skip it.
                            String[] messageValue = new String[3];

                            // 例外発生時の情報を出力
                            messageValue[0] = "JMS";
                            messageValue[1] = this.getName();
                            messageValue[2] = new String( e.toString() );

                            //KDJE31812-W エラーログ出力
                            RecoveryLog.putMessageLog( "KDJE31812-W" ,
                                    "An attempt to establish a connection to the recovery resource has failed.(resource type={0}, name={1}, reason={2})",
                                    messageValue );
                        }

                        // After this increment, further failures keep raising the counter and
                        // write no more warnings until a connection succeeds.
                        retryCounter++;

                        ExceptionLog.putCatchTrace(
                                "JMSException", e,
                                "com.elbelio.software.ejb.jta.distributedtx."
                                + "JMSXAResFactImpl.getXAResource" ,
                                "com/elbelio/software/ejb/jta/distributedtx/"
                                + "JMSXAResFactImpl.java" , 231 );

                        // The caller sees an UnavailableException whose text is the JMS
                        // exception's toString.
                        throw new UnavailableException( e.toString() );
                    }
                    catch ( RuntimeException e )
                    {
                        // コネクション作成中にRuntimeExceptionが発生
                        RecoveryMTrace.putEventMTrace(
                                "JMSXAResFactImpl.getXAResource()" , 237 ) ;

                        //コネクション取得 かつ リカバリ失敗
                        isGetConnectionError = true;;

                        // A RuntimeException from connection creation is always written to the
                        // message log, whatever the counter holds. The counter is not changed, and
                        // the original exception is rethrown as is.
                        String[] messageValue = new String[3];

                        // 例外発生時の情報を出力
                        messageValue[0] = "JMS";
                        messageValue[1] = this.getName();
                        messageValue[2] = new String( e.toString() );

                        //KDJE31812-W エラーログ出力
                        //RuntimeExceptionの場合は、そのまま障害ログを出す
                        RecoveryLog.putMessageLog( "KDJE31812-W" ,
                                "An attempt to establish a connection to the recovery resource has failed.(resource type={0}, name={1}, reason={2})",
                                messageValue );

                        ExceptionLog.putCatchTrace(
                                "RuntimeException", e ,
                                "com.elbelio.software.ejb.jta.distributedtx."
                                + "JMSXAResFactImpl.getXAResource" ,
                                "com/elbelio/software/ejb/jta/distributedtx/"
                                + "JMSXAResFactImpl.java" , 249 );

                        // The RuntimeException is rethrown unchanged, not wrapped, so callers get
                        // the runtime exception itself.
                        throw e;
                    }
                    catch ( Error e )
                    {
                        //コネクション作成中にError発生
                        RecoveryMTrace.putEventMTrace(
                                "JMSXAResFactImpl.getXAResource()" , 255 ) ;

                        // An Error is logged as KDJE31804-E and rethrown. Neither the failure flag
                        // nor the retry counter is touched.
                        String[] messageValue = new String[1];

                        // 例外発生時の情報を出力
                        messageValue[0] = new String( e.toString() );;

                        // KDJE31804-E エラーログ出力
                        RecoveryLog.putMessageLog( "KDJE31804-E" ,
                                "A fatal error occurred.(error information={0})", messageValue );

                        ExceptionLog.putCatchTrace(
                                "Error", e ,
                                "com.elbelio.software.ejb.jta.distributedtx."
                                + "JMSXAResFactImpl.getXAResource" ,
                                "com/elbelio/software/ejb/jta/distributedtx/"
                                + "JMSXAResFactImpl.java" , 263 );

                        // The same Error object propagates to the caller.
                        throw e;
                    }

                    // This step is reached only after the connection step succeeded in this same
                    // call, so xaCon holds the new connection.
                    try
                    {
                        if( RecoveryMTrace.ON_INFORMATION ) {
                            RecoveryMTrace.putRequestMTrace(
                                    "JMSXAResFactImpl.getXAResource()" ,
                                    "call createXAQueueSession()" , 271 ) ;
                        }
                        // The cast is consistent because the connection was just created by the
                        // queue factory.
                        xaSes = ( (javax.jms.XAQueueConnection) xaCon
                                        ).createXAQueueSession();

                        if( RecoveryMTrace.ON_INFORMATION ) {
                            RecoveryMTrace.putReceiveMTrace(
                                    "JMSXAResFactImpl.getXAResource()" ,
                                    "return createXAQueueSession()" , 279 ) ;
                        }

                    }
                    catch ( javax.jms.JMSException e )
                    {
                        // セッション取得に失敗
                        RecoveryMTrace.putEventMTrace(
                                "JMSXAResFactImpl.getXAResource()" , 284 ) ;

                        //コネクション取得 かつ リカバリ失敗
                        isGetConnectionError = true;;

                        // A session failure is written to the message log every time, without
                        // checking retryCounter. It also sets the failure flag, so a later full
                        // success writes the recovery message.
                        String[] messageValue = new String[3];

                        // 例外発生時の情報を出力
                        messageValue[0] = "JMS";
                        messageValue[1] = this.getName();
                        messageValue[2] = new String( e.toString() );

                        //KDJE31812-W エラーログ出力
                        RecoveryLog.putMessageLog( "KDJE31812-W" ,
                                "An attempt to establish a connection to the recovery resource has failed.(resource type={0}, name={1}, reason={2})",
                                messageValue );

                        ExceptionLog.putCatchTrace(
                                "JMSException", e,
                                "com.elbelio.software.ejb.jta.distributedtx."
                                + "JMSXAResFactImpl.getXAResource" ,
                                "com/elbelio/software/ejb/jta/distributedtx/"
                                + "JMSXAResFactImpl.java" , 296 );

                        // The connection just opened is closed and the cached fields are cleared
                        // before throwing. The next call then starts again from a new connection
                        // instead of reusing a half-built one.
                        connectionClose();

                        // As in the connection step, the checked JMS failure is wrapped for the
                        // declared exception type.
                        throw new UnavailableException( e.toString() );
                    }
                    catch ( RuntimeException e )
                    {
                        // セッション取得に失敗 かつ RuntimeExceptionの場合
                        RecoveryMTrace.putEventMTrace(
                                "JMSXAResFactImpl.getXAResource()" , 305 ) ;

                        //コネクション取得 かつ リカバリ失敗
                        isGetConnectionError = true;;

                        // A RuntimeException while creating the session is logged in full, and the
                        // failure flag is set the same way as for a JMS failure.
                        String[] messageValue = new String[3];

                        // 例外発生時の情報を出力
                        messageValue[0] = "JMS";
                        messageValue[1] = this.getName();
                        messageValue[2] = new String( e.toString() );

                        //KDJE31812-W エラーログ出力
                        //RuntimeExceptionの場合は、そのまま障害ログを出す
                        RecoveryLog.putMessageLog( "KDJE31812-W" ,
                                "An attempt to establish a connection to the recovery resource has failed.(resource type={0}, name={1}, reason={2})",
                                messageValue );

                        ExceptionLog.putCatchTrace(
                                "RuntimeException", e ,
                                "com.elbelio.software.ejb.jta.distributedtx."
                                + "JMSXAResFactImpl.getXAResource" ,
                                "com/elbelio/software/ejb/jta/distributedtx/"
                                + "JMSXAResFactImpl.java" , 317 );

                        // The open connection is released before the runtime exception leaves the
                        // method.
                        connectionClose();

                        throw e;
                    }
                    catch ( Error e )
                    {
                        //セッション作成中にError発生
                        RecoveryMTrace.putEventMTrace(
                                "JMSXAResFactImpl.getXAResource()" , 326 ) ;

                        // An Error while creating the session is logged as KDJE31804-E. Unlike the
                        // connection step, this step also cleans up the connection afterwards.
                        String[] messageValue = new String[1];

                        // 例外発生時の情報を出力
                        messageValue[0] = new String( e.toString() );

                        // KDJE31804-E エラーログ出力
                        RecoveryLog.putMessageLog( "KDJE31804-E" ,
                                "A fatal error occurred.(error information={0})", messageValue );

                        ExceptionLog.putCatchTrace(
                                "Error", e,
                                "com.elbelio.software.ejb.jta.distributedtx."
                                + "JMSXAResFactImpl.getXAResource" ,
                                "com/elbelio/software/ejb/jta/distributedtx/"
                                + "JMSXAResFactImpl.java" , 334 );

                        // connectionClose runs even for an Error. If close itself throws an Error,
                        // that second Error propagates in place of this one.
                        connectionClose();

                        // The original Error is rethrown once the cleanup has finished.
                        throw e;

                    }

                    //リカバリ成功ログ出力 KDJE31813-I
                    if ( isGetConnectionError ){
                        // The recovery message is written once a connection and a session have
                        // both been created after an earlier failure. Clearing the flag keeps
                        // later successful rebuilds from repeating it. The message comes before
                        // the XAResource step, so it is written even if that step then fails.
                        RecoveryMTrace.putEventMTrace(
                                "JMSXAResFactImpl.getXAResource()" , 342 ) ;

                        //一度、リカバリ失敗して、フラグを戻す
                        isGetConnectionError = false;

                        // KDJE31813-I
                        String[] messageValue = new String[2];

                        // 回復時の情報を出力
                        messageValue[0] = "JMS";
                        // The recovery message names the same resource as the earlier failure
                        // warnings, so the two can be matched.
                        messageValue[1] = this.getName();

                        // リカバリ成功ログの出力
                        RecoveryLog.putMessageLog( "KDJE31813-I" ,
                                "The transaction recovery processing recovered a connection to the target resource.(resource type={0}, resource name={1})",
                                messageValue );
                    }

                    //XAResource取得
                    try
                    {
                        // Last step: the XAResource comes from the new session, so its life is
                        // tied to the cached connection and session.
                        if( RecoveryMTrace.ON_INFORMATION ) {
                            RecoveryMTrace.putRequestMTrace(
                                    "JMSXAResFactImpl.getXAResource()" ,
                                    "call getXAResource()" , 359 ) ;
                        }

                        // This is the only place on the queue path that sets xaRes. Once it is
                        // non-null, later calls take the fast path until errorOccurred or close.
                        xaRes = ( (javax.jms.XAQueueSession) xaSes
                                    ).getXAResource();

                        if( RecoveryMTrace.ON_INFORMATION ) {
                            RecoveryMTrace.putReceiveMTrace(
                                    "JMSXAResFactImpl.getXAResource()" ,
                                    "return getXAResource()" , 367 ) ;
                        }

                    }
                    catch ( RuntimeException e )
                    {
                        // XAResource取得に失敗
                        RecoveryMTrace.putEventMTrace(
                                "JMSXAResFactImpl.getXAResource()" , 372 ) ;

                        // A failure here is written as KDJE11805-W through the error log, not the
                        // message log, and the failure flag is not set.
                        String[] messageValue = new String[3];

                        // 例外発生時の情報を出力
                        messageValue[0] = "JMS";
                        messageValue[1] = this.getName();
                        messageValue[2] = new String( e.toString() );

                        //KDJE11805-W リソースからXAResourceの取得に失敗した場合
                        RecoveryLog.putErrorLog( "KDJE11805-W" ,
                                "An XA resource cannot be acquired.(resource type={0}, resource name={1}, reason={2})",
                                messageValue );

                        ExceptionLog.putCatchTrace(
                                "RuntimeException", e ,
                                "com.elbelio.software.ejb.jta.distributedtx."
                                + "JMSXAResFactImpl.getXAResource" ,
                                "com/elbelio/software/ejb/jta/distributedtx/"
                                + "JMSXAResFactImpl.java" , 382 );

                        // The connection and session built in this call are closed, and xaRes
                        // stays null, so the next call rebuilds everything.
                        connectionClose();

                        // Only RuntimeException and Error are caught here, because
                        // XASession.getXAResource declares no checked exception.
                        throw e;
                    }
                    catch ( Error e )
                    {
                        // XAResource取得に失敗
                        RecoveryMTrace.putEventMTrace(
                                "JMSXAResFactImpl.getXAResource()" , 391 ) ;

                        // An Error here is handled like Errors in the earlier steps, but the
                        // message still goes to the message log as KDJE31804-E.
                        String[] messageValue = new String[1];

                        // 例外発生時の情報を出力
                        messageValue[0] = new String( e.toString() );;

                        // KDJE31804-E エラーログ出力
                        RecoveryLog.putMessageLog( "KDJE31804-E" ,
                                "A fatal error occurred.(error information={0})", messageValue );

                        ExceptionLog.putCatchTrace(
                                "Error", e,
                                "com.elbelio.software.ejb.jta.distributedtx."
                                + "JMSXAResFactImpl.getXAResource" ,
                                "com/elbelio/software/ejb/jta/distributedtx/"
                                + "JMSXAResFactImpl.java" , 399 );

                        // The connection and session are released before the Error propagates.
                        connectionClose();

                        // The original Error reaches the caller once the cleanup has finished.
                        throw e;
                    }

                    // Leaving the switch releases the lock, and the method then returns the
                    // resource it has just built.
                    break;

                }  // case XAQUEUE_CONNECTION_FACTORY
            // Topic path. It mirrors the queue path step for step, using the topic connection,
            // topic session and topic session's XAResource.
            case XATOPIC_CONNECTION_FACTORY     :
                {
                    // As on the queue path, only failures of this step are counted by
                    // retryCounter.
                    try {
                        if( RecoveryMTrace.ON_INFORMATION ) {
                            RecoveryMTrace.putRequestMTrace(
                                    "JMSXAResFactImpl.getXAResource()" ,
                                    "call createXATopicConnection()" , 412 ) ;
                        }
                        // The credentials are the same base-class values the queue path uses.
                        xaCon = ( (javax.jms.XATopicConnectionFactory)
                                        xaConFact).createXATopicConnection
                                          (this.getUser(),this.getPassword());
                        // When the connection succeeds, the counter is reset below, closing any
                        // run of failures.
                        if( RecoveryMTrace.ON_INFORMATION ) {
                          RecoveryMTrace.putReceiveMTrace(
                                  "JMSXAResFactImpl.getXAResource()" ,
                                  "return createXATopicConnection()" , 421 ) ;
                        }

                        //コネクション取得成功時にはリトライカウンタを０にリセット
                        retryCounter = 0;
                    }
                    catch ( javax.jms.JMSSecurityException e )
                    {
                        // コネクション作成中にJMSSecurityExceptionが発生
                        if( RecoveryMTrace.ON_INFORMATION ) {
                            // JMSSecurityException must be caught before JMSException. It gets the
                            // same first-failure-only warning and the same counting.
                            RecoveryMTrace.putEventMTrace(
                                    "JMSXAResFactImpl.getXAResource()" ,
                                    "retryCounter is " + retryCounter , 430 ) ;
                        }

                        //コネクション取得 かつ リカバリ失敗
                        isGetConnectionError = true;

                        //KDJE31812-W最初だけ障害ログに出し、後はトレースにとどめる
                        if( retryCounter == 0 ){
                            // This message is built only when retryCounter is still 0, that is, on
                            // the first failure of a run.
                            String[] messageValue = new String[3];

                            // 例外発生時の情報を出力
                            messageValue[0] = "JMS";
                            messageValue[1] = this.getName();
                            messageValue[2] = new String( e.toString() );

                            //KDJE31812-W エラーログ出力
                            RecoveryLog.putMessageLog( "KDJE31812-W" ,
                                    "An attempt to establish a connection to the recovery resource has failed.(resource type={0}, name={1}, reason={2})",
                                    messageValue );
                        }

                        // The counter rises on each failed connection attempt and is reset only by
                        // a successful one.
                        retryCounter++;

                        // Every failure is traced here, including the ones that write no
                        // message-log entry.
                        ExceptionLog.putCatchTrace(
                                "JMSSecurityException", e ,
                                "com.elbelio.software.ejb.jta.distributedtx."
                                + "JMSXAResFactImpl.getXAResource" ,
                                "com/elbelio/software/ejb/jta/distributedtx/"
                                + "JMSXAResFactImpl.java" , 446 );


                        // Wrapped in the declared UnavailableException, carrying the JMS
                        // exception's text.
                        throw new UnavailableException( e.toString() );
                    }
                    catch ( javax.jms.JMSException e )
                    {
                        // コネクション作成中にJMSExceptionが発生
                        if( RecoveryMTrace.ON_INFORMATION ) {
                            // General JMS failure while connecting; its counting and logging match
                            // the security-exception handler above.
                            RecoveryMTrace.putEventMTrace(
                                    "JMSXAResFactImpl.getXAResource()" ,
                                    "retryCounter is " + retryCounter , 454 ) ;
                        }

                        //コネクション取得 かつ リカバリ失敗
                        isGetConnectionError = true;

                        //KDJE31812-W
                        if( retryCounter == 0 ){
                            // With a counter of 0 this writes the warning; for example, a counter
                            // of 2 skips it and only traces.
                            String[] messageValue = new String[3];

                            // 例外発生時の情報を出力
                            messageValue[0] = "JMS";
                            messageValue[1] = this.getName();
                            messageValue[2] = new String( e.toString() );

                            //KDJE31812-W エラーログ出力
                            RecoveryLog.putMessageLog( "KDJE31812-W" ,
                                    "An attempt to establish a connection to the recovery resource has failed.(resource type={0}, name={1}, reason={2})",
                                    messageValue );
                        }

                        // The counter is increased after the check, so the next failure in the
                        // same run is not written to the message log.
                        retryCounter++;

                        ExceptionLog.putCatchTrace(
                                "JMSException", e,
                                "com.elbelio.software.ejb.jta.distributedtx."
                                + "JMSXAResFactImpl.getXAResource" ,
                                "com/elbelio/software/ejb/jta/distributedtx/"
                                + "JMSXAResFactImpl.java" , 470 );

                        // Converted to the checked exception the recovery interface expects.
                        throw new UnavailableException( e.toString() );
                    }
                    catch ( RuntimeException e )
                    {
                        // コネクション作成に失敗 かつ RuntimeExceptionの場合
                        RecoveryMTrace.putEventMTrace(
                                "JMSXAResFactImpl.getXAResource()" , 476 ) ;

                        //コネクション取得 かつ リカバリ失敗
                        isGetConnectionError = true;

                        // A runtime failure while connecting is logged every time and leaves the
                        // counter unchanged.
                        String[] messageValue = new String[3];

                        // 例外発生時の情報を出力
                        messageValue[0] = "JMS";
                        messageValue[1] = this.getName();
                        messageValue[2] = new String( e.toString() );

                        //KDJE31812-W エラーログ出力
                        //RuntimeExceptionの場合はそのまま障害ログを出す
                        RecoveryLog.putMessageLog( "KDJE31812-W" ,
                                "An attempt to establish a connection to the recovery resource has failed.(resource type={0}, name={1}, reason={2})",
                                messageValue );

                        ExceptionLog.putCatchTrace(
                                "RuntimeException", e ,
                                "com.elbelio.software.ejb.jta.distributedtx."
                                + "JMSXAResFactImpl.getXAResource" ,
                                "com/elbelio/software/ejb/jta/distributedtx/"
                                + "JMSXAResFactImpl.java" , 488 );

                        // Rethrown unchanged to the caller.
                        throw e;
                    }
                    catch ( Error e )
                    {
                        //コネクション作成中にError発生
                        RecoveryMTrace.putEventMTrace(
                                "JMSXAResFactImpl.getXAResource()" , 494 ) ;

                        // An Error while connecting is logged as fatal. The failure flag and the
                        // counter are left as they were.
                        String[] messageValue = new String[1];

                        // 例外発生時の情報を出力
                        messageValue[0] = new String( e.toString() );

                        // KDJE31804-E エラーログ出力
                        RecoveryLog.putMessageLog( "KDJE31804-E" ,
                                "A fatal error occurred.(error information={0})", messageValue );

                        ExceptionLog.putCatchTrace(
                                "Error", e,
                                "com.elbelio.software.ejb.jta.distributedtx."
                                + "JMSXAResFactImpl.getXAResource" ,
                                "com/elbelio/software/ejb/jta/distributedtx/"
                                + "JMSXAResFactImpl.java" , 502 );

                        // The same Error propagates.
                        throw e;
                    }

                    // This step is reached only when the topic connection was created in this
                    // call.
                    try
                    {
                        if( RecoveryMTrace.ON_INFORMATION ) {
                            RecoveryMTrace.putRequestMTrace(
                                    "JMSXAResFactImpl.getXAResource()" ,
                                     "call createXATopicSession()" , 510 ) ;
                        }

                        // The cast matches because the topic factory created xaCon.
                        xaSes = ( (javax.jms.XATopicConnection) xaCon
                                            ).createXATopicSession();

                        if( RecoveryMTrace.ON_INFORMATION ) {
                            RecoveryMTrace.putReceiveMTrace(
                                    "JMSXAResFactImpl.getXAResource()" ,
                                     "return createXATopicSession()" , 518 ) ;
                        }
                    }
                    catch ( javax.jms.JMSException e )
                    {
                        // セッション取得に失敗
                        RecoveryMTrace.putEventMTrace(
                                "JMSXAResFactImpl.getXAResource()" , 523 ) ;

                        //コネクション取得 かつ リカバリ失敗
                        isGetConnectionError = true;

                        // A session failure on the topic path is always logged and sets the
                        // failure flag, the same as on the queue path.
                        String[] messageValue = new String[3];

                        // 例外発生時の情報を出力
                        messageValue[0] = "JMS";
                        messageValue[1] = this.getName();
                        messageValue[2] = new String( e.toString() );

                        //KDJE31812-W エラーログ出力
                        RecoveryLog.putMessageLog( "KDJE31812-W" ,
                                "An attempt to establish a connection to the recovery resource has failed.(resource type={0}, name={1}, reason={2})",
                                messageValue );

                        ExceptionLog.putCatchTrace(
                                "JMSException", e,
                                "com.elbelio.software.ejb.jta.distributedtx."
                                + "JMSXAResFactImpl.getXAResource" ,
                                "com/elbelio/software/ejb/jta/distributedtx/"
                                + "JMSXAResFactImpl.java" , 535 );

                        // Closing here discards the fresh connection, so no partly built state
                        // stays cached.
                        connectionClose();

                        // Wrapped as UnavailableException after the cleanup.
                        throw new UnavailableException( e.toString() );
                    }
                    catch ( RuntimeException e )
                    {
                        // セッション取得に失敗 かつ RuntimeExceptionの場合
                        RecoveryMTrace.putEventMTrace(
                                "JMSXAResFactImpl.getXAResource()" , 544 ) ;

                        //コネクション取得 かつ リカバリ失敗
                        isGetConnectionError = true;

                        // A RuntimeException during topic session creation is logged as a
                        // connection failure regardless of retryCounter.
                        String[] messageValue = new String[3];

                        // 例外発生時の情報を出力
                        messageValue[0] = "JMS";
                        messageValue[1] = this.getName();
                        messageValue[2] = new String( e.toString() );

                        //KDJE31812-W エラーログ出力
                        //RuntimeExceptionの場合はそのまま障害ログを出す
                        RecoveryLog.putMessageLog( "KDJE31812-W" ,
                                "An attempt to establish a connection to the recovery resource has failed.(resource type={0}, name={1}, reason={2})",
                                messageValue );

                        // The catch trace records the full exception, including its stack.
                        ExceptionLog.putCatchTrace(
           		            "RuntimeException", e ,
                            "com.elbelio.software.ejb.jta.distributedtx."
                            + "JMSXAResFactImpl.getXAResource" ,
                            "com/elbelio/software/ejb/jta/distributedtx/"
                            + "JMSXAResFactImpl.java" , 556 );

                        // The connection is released before the rethrow.
                        connectionClose();

                        throw e;
                    }
                    catch ( Error e )
                    {
                        //セッション作成中にError発生
                        RecoveryMTrace.putEventMTrace(
                                "JMSXAResFactImpl.getXAResource()" , 565 ) ;

                        // An Error during session creation is logged as fatal before the cleanup
                        // below.
                        String[] messageValue = new String[1];

                        // 例外発生時の情報を出力
                        messageValue[0] = new String( e.toString() );

                        // KDJE31804-E エラーログ出力
                        RecoveryLog.putMessageLog( "KDJE31804-E" ,
                                "A fatal error occurred.(error information={0})", messageValue );

                        ExceptionLog.putCatchTrace(
                                "Error", e,
                                "com.elbelio.software.ejb.jta.distributedtx."
                                + "JMSXAResFactImpl.getXAResource" ,
                                "com/elbelio/software/ejb/jta/distributedtx/"
                                + "JMSXAResFactImpl.java" , 573 );

                        // If this cleanup throws an Error of its own, that Error replaces the one
                        // being handled.
                        connectionClose();

                        throw e;
                    }



                    //リカバリ成功ログ出力 KDJE31813-I
                    if ( isGetConnectionError ){
                        // As on the queue path, a run that had failures ends with one recovery
                        // message once a connection and a session both exist.
                        RecoveryMTrace.putEventMTrace(
                                "JMSXAResFactImpl.getXAResource()" , 581 ) ;

                        //一度、リカバリ失敗して、フラグを戻す
                        isGetConnectionError = false;

                        // KDJE31813-I
                        String[] messageValue = new String[2];

                        // 回復時の情報を出力
                        messageValue[0] = "JMS";
                        // The recovery message carries the resource name from the base class.
                        messageValue[1] = this.getName();

                        // リカバリ成功ログの出力
                        RecoveryLog.putMessageLog( "KDJE31813-I" ,
                                "The transaction recovery processing recovered a connection to the target resource.(resource type={0}, resource name={1})",
                                messageValue );
                    }


                    // Final topic step: obtain the XAResource from the XA topic session.
                    try
                    {
                        if( RecoveryMTrace.ON_INFORMATION ) {
                            RecoveryMTrace.putRequestMTrace
                                ( "JMSXAResFactImpl.getXAResource()" ,
                                  "call getXAResource()" , 598 ) ;
                        }

                        // The only assignment of xaRes on the topic path. From here on, calls
                        // return it directly until an error is reported or close runs.
                        xaRes = ( (javax.jms.XATopicSession) xaSes
                                    ).getXAResource();

                        if( RecoveryMTrace.ON_INFORMATION ) {
                            RecoveryMTrace.putReceiveMTrace
                                ( "JMSXAResFactImpl.getXAResource()" ,
                                  "return getXAResource()" , 606 ) ;
                        }

                    }
                    catch ( RuntimeException e )
                    {
                        // XAResource取得に失敗
                        RecoveryMTrace.putEventMTrace(
                                "JMSXAResFactImpl.getXAResource()" , 611 ) ;

                        // This failure goes to the error log as KDJE11805-W, and the
                        // connection-failure flag is left alone.
                        String[] messageValue = new String[3];

                        // 例外発生時の情報を出力
                        messageValue[0] = "JMS";
                        messageValue[1] = this.getName();
                        messageValue[2] = new String( e.toString() );

                        //KDJE11805-W　リソースからXAResourceの取得に失敗した場合
                        RecoveryLog.putErrorLog( "KDJE11805-W" ,
                                "An XA resource cannot be acquired.(resource type={0}, resource name={1}, reason={2})",
                                messageValue );

                        ExceptionLog.putCatchTrace(
                                "RuntimeException", e ,
                                "com.elbelio.software.ejb.jta.distributedtx."
                                + "JMSXAResFactImpl.getXAResource" ,
                                "com/elbelio/software/ejb/jta/distributedtx/"
                                + "JMSXAResFactImpl.java" , 621 );

                        // Everything built in this call is closed, so the next call starts from
                        // scratch.
                        connectionClose();

                        // The RuntimeException propagates unchanged.
                        throw e;
                    }
                    catch ( Error e )
                    {
                        // XAResource取得に失敗
                        RecoveryMTrace.putEventMTrace(
                                "JMSXAResFactImpl.getXAResource()" , 630 ) ;

                        // An Error while getting the XAResource is logged as fatal.
                        String[] messageValue = new String[1];

                        // 例外発生時の情報を出力
                        messageValue[0] = new String( e.toString() );;

                        // KDJE31804-E エラーログ出力
                        RecoveryLog.putMessageLog( "KDJE31804-E" ,
                                "A fatal error occurred.(error information={0})", messageValue );

                        ExceptionLog.putCatchTrace(
                                "Error", e ,
                                "com.elbelio.software.ejb.jta.distributedtx."
                                + "JMSXAResFactImpl.getXAResource" ,
                                "com/elbelio/software/ejb/jta/distributedtx/"
                                + "JMSXAResFactImpl.java" , 638 );

                        // Cleanup runs before the Error is rethrown.
                        connectionClose();

                        throw e;
                    }

                    // Ends the topic case; the built resource is returned after the lock is
                    // released.
                    break;

                }  // case XATOPIC_CONNECTION_FACTORY -
            // This guards a type other than the queue and topic values. It logs KDJE11800-E with
            // the type value and throws an IllegalStateException without touching the cached
            // objects.
            default :
                {
                    if( RecoveryMTrace.ON_INFORMATION ) {
                        RecoveryMTrace.putEventMTrace(
                            "JMSXAResFactImpl.getXAResource()" ,
                             "type is " + type , 650 ) ;
                    }

                    // KDJE11800-E
                    String[] messageValue1 = new String[1];

                    // 例外発生時の情報を出力
                    messageValue1[0] = "type:" + type ;

                    //KDJE11800-E エラーログ出力
                    RecoveryLog.putErrorLog( "KDJE11800-E",
                            "An internal error occurred.(error information={0})", messageValue1 );

                    // An unchecked exception, so callers do not see it as an UnavailableException.
                    throw new IllegalStateException( "type is " + type);
               }

            }
        } // synchronized(this) end

        // The return trace is written outside the lock, after the switch has finished.
        if( RecoveryMTrace.ON_INFORMATION ) {
            RecoveryMTrace.putReturnMTrace(
                "JMSXAResFactImpl.getXAResource()" ,
                 "name is " + super.getName() , 665 ) ;
        }

        // Reached only after a case has assigned xaRes in this call, or not at all when a step
        // threw.
        return xaRes;
    }

    /**
     * 　リソースの解放
     *
     */
    public
        void close()
    {
        // The entry trace includes the resource name, like the other public methods.
        if( RecoveryMTrace.ON_INFORMATION ) {
            RecoveryMTrace.putEntryMTrace(
                    "JMSXAResFactImpl.close()" , "name is "
                        + super.getName() , 678 ) ;
        }

        // The same lock as getXAResource, so a close cannot run in the middle of a rebuild.
        synchronized (this)
        {
            if( RecoveryMTrace.ON_INFORMATION ) {
                RecoveryMTrace.putInfoMTrace(
                    "JMSXAResFactImpl.close()" , 682 ) ;
            }

            // Releases the connection and session, and clears xaRes and isError. The factory and
            // type stay, so a later getXAResource opens a new connection instead of failing.
            connectionClose();

            if( RecoveryMTrace.ON_INFORMATION ) {
                RecoveryMTrace.putInfoMTrace(
                    "JMSXAResFactImpl.close()" , 688 ) ;
            }
        }

        // The return trace is written after the lock has been released.
        if( RecoveryMTrace.ON_INFORMATION ) {
            RecoveryMTrace.putReturnMTrace(
                    "JMSXAResFactImpl.close()" , "name is "
                       + super.getName() , 694 ) ;
        }

    }

    /**
     * コネクションエラー発生時のエラーフラグ設定
     * エラーフラグ－ｔｒｕｅとなることで、次のXAResource取得の際に
     * 強制的にコネクションのリフレッシュがなされる。
     */
    public void
        errorOccurred(){

        // Entry trace for error reporting.
        if( RecoveryMTrace.ON_INFORMATION ) {
            RecoveryMTrace.putEntryMTrace(
                    "JMSXAResFactImpl.errorOccurred()" ,
                       "name is " + super.getName() , 706 ) ;
        }

        // Only a flag is set here, with no JMS calls, so this method cannot fail on JMS errors.
        // The actual close happens on the next getXAResource, under the same lock.
        synchronized (this)
        {
            // Neither retryCounter nor the connection-failure flag changes; those track connection
            // attempts, not errors reported by callers.
            isError = true;
        }

        // Return trace for error reporting.
        if( RecoveryMTrace.ON_INFORMATION ) {
            RecoveryMTrace.putReturnMTrace(
                    "JMSXAResFactImpl.errorOccurred()" ,
                       "name is " + super.getName() , 714 ) ;
        }
    }


    /**
     * コネクションのクローズも行うメソッド
     *
     */
    private void
        connectionClose ()
    {

        // Callers hold the object's lock when they call this method: getXAResource and close both
        // call it inside their synchronized blocks.
        if( RecoveryMTrace.ON_INFORMATION ) {
            RecoveryMTrace.putInfoMTrace(
                "JMSXAResFactImpl.connectionClose()" , 725 ) ;
        }

        // JMS-XAConnectionのcloseメソッド呼び出し
        if( xaCon != null ){
            // The connection is closed before the session. JMS and runtime exceptions from either
            // close are traced and ignored, so the clearing steps after them still run.
            try {
                if( RecoveryMTrace.ON_INFORMATION ) {
                    RecoveryMTrace.putRequestMTrace(
                      "JMSXAResFactImpl.connectionClose()" ,
                      "call close()" , 733 ) ;
                }

                ( (javax.jms.Connection) xaCon ).close();

                if( RecoveryMTrace.ON_INFORMATION ) {
                    RecoveryMTrace.putReceiveMTrace(
                       "JMSXAResFactImpl.connectionClose()" ,
                       "return close()" , 741 ) ;
                }

            } catch( javax.jms.JMSException  e) {
                // ここで発生するエラーは無視
                RecoveryMTrace.putEventMTrace(
                        "JMSXAResFactImpl.connectionClose()" , 746 ) ;
                // The JMS failure is only traced; no message-log entry is written.
                ExceptionLog.putCatchTrace
                    ( "JMSException" , e ,
                    "com.elbelio.software.ejb.jta.distributedtx."
                    + "JMSXAResFactImpl.connectionClose" ,
                    "com/elbelio/software/ejb/jta/distributedtx/"
                    + "JMSXAResFactImpl.java" , 747 ) ;
            } catch ( RuntimeException e ) {
                // RuntimeExceptionは無視
                RecoveryMTrace.putEventMTrace(
                        "JMSXAResFactImpl.connectionClose()" , 752 ) ;
                // A runtime failure during close is also only traced, and xaCon is cleared
                // afterwards.
                ExceptionLog.putCatchTrace
                    ( "RuntimeException" , e ,
                      "com.elbelio.software.ejb.jta.distributedtx."
                    + "JMSXAResFactImpl.connectionClose" ,
                    "com/elbelio/software/ejb/jta/distributedtx/"
                    + "JMSXAResFactImpl.java" , 753 ) ;
            } catch ( Error e ) {
                // Errorは無視できない
                RecoveryMTrace.putEventMTrace(
                        "JMSXAResFactImpl.connectionClose()" , 758 ) ;
                // An Error is logged and rethrown. In that case xaCon keeps its value, and the
                // session, xaRes and isError are not reset.
                String[] messageValue = new String[1];

                // 例外発生時の情報を出力
                messageValue[0] = new String( e.toString() );

                // KDJE31804-E
                RecoveryLog.putMessageLog(
                        "KDJE31804-E",
                        "A fatal error occurred.(error information={0})", messageValue );

                ExceptionLog.putCatchTrace
                    ( "Error" , e ,
                      "com.elbelio.software.ejb.jta.distributedtx."
                    + "JMSXAResFactImpl.connectionClose" ,
                    "com/elbelio/software/ejb/jta/distributedtx/"
                    + "JMSXAResFactImpl.java" , 766 ) ;

                // Rethrowing here skips the rest of the cleanup.
                throw e;
            }
            // The connection is dropped once the close attempt has returned or its exception has
            // been ignored, so a second cleanup does not close it again.
            xaCon = null ;
        }

        // JMS-XASessionのcloseメソッド呼び出し
        if( xaSes != null ){
            // The session close follows the same pattern: exceptions are ignored and Errors are
            // fatal.
            try {
                if( RecoveryMTrace.ON_INFORMATION ) {
                    RecoveryMTrace.putRequestMTrace(
                       "JMSXAResFactImpl.connectionClose()" ,
                       "call close()" , 777 ) ;
                }

                ( (javax.jms.Session) xaSes ).close();

                if( RecoveryMTrace.ON_INFORMATION ) {
                    RecoveryMTrace.putReceiveMTrace(
                        "JMSXAResFactImpl.connectionClose()" ,
                        "return close()" , 785 ) ;
                }

            } catch( javax.jms.JMSException  e) {
                // ここで発生するエラーは無視
                RecoveryMTrace.putEventMTrace(
                    "JMSXAResFactImpl.connectionClose()" , 790 ) ;
                // A JMS failure when closing the session is traced and ignored.
                ExceptionLog.putCatchTrace
                    ( "JMSException" , e ,
                    "com.elbelio.software.ejb.jta.distributedtx."
                    + "JMSXAResFactImpl.connectionClose" ,
                    "com/elbelio/software/ejb/jta/distributedtx/"
                    + "JMSXAResFactImpl.java" , 791 ) ;
            } catch ( RuntimeException e ) {
                // RuntimeExceptionは無視
                RecoveryMTrace.putEventMTrace(
                    "JMSXAResFactImpl.connectionClose()" , 796 ) ;
                // A runtime failure when closing the session is traced and ignored.
                ExceptionLog.putCatchTrace
                    ( "RuntimeException" , e ,
                    "com.elbelio.software.ejb.jta.distributedtx."
                    + "JMSXAResFactImpl.connectionClose" ,
                    "com/elbelio/software/ejb/jta/distributedtx/"
                    + "JMSXAResFactImpl.java" , 797 ) ;
            } catch ( Error e ) {
                // Errorは無視できない
                RecoveryMTrace.putEventMTrace(
                    "JMSXAResFactImpl.connectionClose()" , 802 ) ;
                // An Error when closing the session is logged as fatal, and the fields below are
                // not reset.
                String[] messageValue = new String[1];

                // 例外発生時の情報を出力
                messageValue[0] = new String( e.toString() );

                // KDJE31804-E
                RecoveryLog.putMessageLog(
                        "KDJE31804-E",
                        "A fatal error occurred.(error information={0})", messageValue );

                ExceptionLog.putCatchTrace
                    ( "Error" , e ,
                      "com.elbelio.software.ejb.jta.distributedtx."
                    + "JMSXAResFactImpl.connectionClose" ,
                    "com/elbelio/software/ejb/jta/distributedtx/"
                    + "JMSXAResFactImpl.java" , 810 ) ;
                // Rethrown, leaving xaRes and isError as they were.
                throw e;
            }
            // The session reference is dropped once its close attempt has finished.
            xaSes = null ;
        }

        // xaRes belonged to the closed session, so it is dropped. With xaRes null, the next
        // getXAResource goes past the fast path and rebuilds.
        xaRes = null ;
        // Clearing isError ends the forced refresh that errorOccurred started, so the rebuild that
        // follows this call is not thrown away on the next request.
        isError = false ;

        // Trace marking that the cleanup finished without an Error.
        if( RecoveryMTrace.ON_INFORMATION ) {
            RecoveryMTrace.putInfoMTrace(
                "JMSXAResFactImpl.connectionClose()" , 820 ) ;
        }
    }
}
