/*
 * Registers interceptors with an ORB for the suppressed-XA transaction mode and, unlike
 * InterceptorLoader, delegates to no other initializer. pre_init adds a NonXATMClientInterceptor
 * only when the rollback property is or has been true, and then always adds a
 * J2EETMServerInterceptor. post_init does nothing.
 */
package com.elbelio.software.ejb.jta.distributedtx.interceptor;

import com.elbelio.software.ejb.jta.distributedtx.J2EETMLog;
import com.elbelio.software.ejb.jta.distributedtx.J2EETMMessage;
import com.elbelio.software.ejb.logger.ExceptionLog;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName;
import org.omg.PortableInterceptor.ORBInitializer;

/**
 *CORBA Opentransactionインターセプター登録初期化クラス 
 * XA抑制トランザクションでのみ用いる処理を実装する
 */
public class NonXAInterceptorLoader extends LocalObject
	implements ORBInitializer{
    
    /**
     * ORB Client Interceptorによる、トランザクションのロールバック指定を
     * サポートするかどうか指定するプロパティ
     */
    private static final String PROPS_CLIENT_TX_ROLLBACK = 
	"ejbserver.distributedtx.rollbackClientTxOnSystemException";
    
    /**
     * ORB Client InterceptorによるJTAトランザクションのロールバック
     * をサポートするかどうかを設定する。<br>
     * System.getPropertyから指定されたプロパティをboolean型で取得する。
     * 初期値はfalse。
     *
     * @see NonXATMClientInterceptor
     */
    private static boolean clientTxRollbackMark = false;

    /**
     *getResponse呼び出し時にトランザクションをロールバック指定に
     * する為の ClientInterceptorの挿入
     * @param info ORB初期化のために必要な情報
     */
    public void pre_init( ORBInitInfo info ){

	// プロパティが指定されていればロールバック指定を有効にする
        if(Boolean.getBoolean(PROPS_CLIENT_TX_ROLLBACK)){
            // Static and never reset, and separate from InterceptorLoader's flag of the same name;
            // once this class has seen the property as true, every later pre_init registers the
            // client interceptor.
            clientTxRollbackMark = true;
        }
        if(clientTxRollbackMark){
            // システム例外発生時にクライアントのトランザクションを
            // ロールバック指定にする為のインターセプター登録
	    try {
		info.add_client_request_interceptor(
		    new NonXATMClientInterceptor());
		J2EETMLog.putLog(
		    3, J2EETMMessage.KDJE11326);
	    } catch (DuplicateName de) {
		// A duplicate name is only traced, and pre_init still goes on to add the server
		// interceptor.
		ExceptionLog.putCatchTrace("DuplicateName", de,
		    "com.elbelio.software.ejb.jta.distributedtx.interceptor.NonXAInterceptorLoader.pre_init",
		    "com/elbelio/software/ejb/jta/distributedtx/interceptor/NonXAInterceptorLoader.java", 52);
            } catch (Exception ex) {
		ExceptionLog.putCatchTrace("Exception", ex,
		    "com.elbelio.software.ejb.jta.distributedtx.interceptor.NonXAInterceptorLoader.pre_init",
		    "com/elbelio/software/ejb/jta/distributedtx/interceptor/NonXAInterceptorLoader.java", 55);
		// Any other failure becomes a CORBA INITIALIZE exception carrying the original as its
		// cause, which leaves pre_init before the server interceptor is added.
		INITIALIZE initialize = new INITIALIZE(ex.toString());
		initialize.initCause(ex);
		throw initialize;
	    }
        }
	
	// CORBAサーバインターセプター登録
	try {
	    // Added on every pre_init, even when no client interceptor was registered; failures are
	    // handled the same way as above.
	    info.add_server_request_interceptor(
		new J2EETMServerInterceptor());
	}catch (DuplicateName de) {
	    ExceptionLog.putCatchTrace("DuplicateName", de,
		"com.elbelio.software.ejb.jta.distributedtx.interceptor.NonXAInterceptorLoader.pre_init",
		"com/elbelio/software/ejb/jta/distributedtx/interceptor/NonXAInterceptorLoader.java", 68);
	} catch (Exception ex) {
	    ExceptionLog.putCatchTrace("Exception", ex,
		"com.elbelio.software.ejb.jta.distributedtx.interceptor.NonXAInterceptorLoader.pre_init",
		"com/elbelio/software/ejb/jta/distributedtx/interceptor/NonXAInterceptorLoader.java", 71);
	    INITIALIZE initialize = new INITIALIZE(ex.toString());
	    initialize.initCause(ex);
	    throw initialize;
	}
    }

    /**
     * This mode needs no work after ORB initialization.
     */
    public void post_init( ORBInitInfo info ){}

}
