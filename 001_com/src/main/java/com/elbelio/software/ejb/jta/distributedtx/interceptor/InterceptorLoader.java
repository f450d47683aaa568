/*
 * Registers the transaction interceptors with an ORB while it initializes, and forwards both
 * initialization phases to a second ORBInitializer chosen when the loader is built. The
 * constructor picks the delegate class from EJBServer.usePureJavaOTS, or else from a system
 * property with a default, and loads it by reflection. If that load fails, the failure is only
 * traced and the delegate stays null, so both later phases skip it. pre_init may add a
 * J2EETMClientInterceptor, then runs the delegate's pre_init, then always adds a
 * J2EETMServerInterceptor; post_init only forwards to the delegate.
 */
package com.elbelio.software.ejb.jta.distributedtx.interceptor;

import com.elbelio.software.ejb.jta.distributedtx.J2EETMLog;
import com.elbelio.software.ejb.jta.distributedtx.J2EETMMessage;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.EJBServer;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName;
import org.omg.PortableInterceptor.ORBInitializer;

/**
 *CORBA Opentransactionインターセプター登録初期化クラス 
 */
public class InterceptorLoader extends LocalObject implements ORBInitializer {
    /**
     * ORB Client Interceptorによる、トランザクションのロールバック指定を
     * サポートするかどうか指定するプロパティ
     */
    private static final String PROPS_CLIENT_TX_ROLLBACK =         
	"ejbserver.distributedtx.rollbackClientTxOnSystemException";

    /**
     * JTA2用のInterceptor initializerクラスを定義するプロパティ。
     */
    protected static final String PROP_JTA2_INITIALIZER_CLASS=           
	"ejbserver.distributedtx.jta2InitializerClass";

    /**
     * PROPS_JTA2_INITIALIZER_CLASSが未定義の場合のデフォルト値
     */
    protected static final String DEFAULT_JTA2_INITIALIZER_CLASS="com.elbelio.software.ejb.jta2.interceptor.InterceptorLoader";

    /**
     * PureJavaOTS用のInterceptor initializerクラス
     */
    protected static final String PUREJAVAOTS_INITIALIZER_CLASS="com.elbelio.software.ejb.jta2.pjots.interceptor.InterceptorLoader";

    /**
     * ORB Client InterceptorによるJTAトランザクションのロールバック
     * をサポートするかどうかを設定する。<br>
     * System.getPropertyから指定されたプロパティをboolean型で取得する。
     * 初期値はfalse。
     *
     * @see J2EETMClientInterceptor
     */
    private static boolean clientTxRollbackMark = false;

    /**
     * JTA2用のインターセプター初期化
     */
    protected ORBInitializer jta2Initializer= null ;


    /**
     * Builds the delegate initializer. When the pure Java OTS flag is set, the class name is
     * PUREJAVAOTS_INITIALIZER_CLASS; otherwise it comes from the
     * ejbserver.distributedtx.jta2InitializerClass property, falling back to
     * DEFAULT_JTA2_INITIALIZER_CLASS when the property is absent.
     */
    public InterceptorLoader()
    {
        String className;
        if (EJBServer.usePureJavaOTS) {
            className=PUREJAVAOTS_INITIALIZER_CLASS;
        } else {
            className= System.getProperty(
                          PROP_JTA2_INITIALIZER_CLASS,
                          DEFAULT_JTA2_INITIALIZER_CLASS);
        }

        if(className != null){
            // Each of the three reflective failures below is traced and swallowed, so construction
            // goes on and jta2Initializer stays null; pre_init and post_init then register only
            // this class's own interceptors. Other exceptions, such as a ClassCastException when
            // the loaded class is not an ORBInitializer, are not caught and leave the constructor.
            try{
                // JTA2のJ2EETMInterceptorをInstantiateする。
                jta2Initializer = (ORBInitializer)
                                  Class.forName(className).newInstance();
            }catch(ClassNotFoundException cnfe){
                ExceptionLog.putCatchTrace("ClassNotFoundException", cnfe,
		    "com.elbelio.software.ejb.jta.distributedtx.interceptor.InterceptorLoader.InterceptorLoader",
		    "com/elbelio/software/ejb/jta/distributedtx/interceptor/InterceptorLoader.java", 46);
            }catch(IllegalAccessException iae){
                ExceptionLog.putCatchTrace("IllegalAccessException", iae,
		    "com.elbelio.software.ejb.jta.distributedtx.interceptor.InterceptorLoader.InterceptorLoader",
		    "com/elbelio/software/ejb/jta/distributedtx/interceptor/InterceptorLoader.java", 48);
            }catch(InstantiationException ie){
                ExceptionLog.putCatchTrace("InstanciationException", ie,
		    "com.elbelio.software.ejb.jta.distributedtx.interceptor.InterceptorLoader.InterceptorLoader",
		    "com/elbelio/software/ejb/jta/distributedtx/interceptor/InterceptorLoader.java", 50);
            }
        }
    }

    /**
     *getResponse呼び出し時にトランザクションをロールバック指定にする為の
     * ClientInterceptorの挿入
     * @param info ORB初期化のために必要な情報
     */
    public void pre_init( ORBInitInfo info )
    {
        // プロパティが指定されていればロールバック指定を有効にする
        if(Boolean.getBoolean(PROPS_CLIENT_TX_ROLLBACK)){
            // The flag is static and never reset, so once any loader in the JVM sees the property
            // as true, every later pre_init registers the client interceptor even if the property
            // is later cleared.
            clientTxRollbackMark = true;
        }

        if(clientTxRollbackMark){
            // システム例外発生時にクライアントのトランザクションを
            // ロールバック指定にする為のインターセプター登録
	    try {
		info.add_client_request_interceptor(
		    new J2EETMClientInterceptor());
		J2EETMLog.putLog(
		    3, J2EETMMessage.KDJE11326);
	    } catch (DuplicateName de) {
		// A duplicate interceptor name is only traced, and pre_init carries on to the delegate and
		// the server interceptor.
		ExceptionLog.putCatchTrace("DuplicateName", de,
		    "com.elbelio.software.ejb.jta.distributedtx.interceptor.InterceptorLoader.pre_init",
		    "com/elbelio/software/ejb/jta/distributedtx/interceptor/InterceptorLoader.java", 79);
            } catch (Exception ex) {
		ExceptionLog.putCatchTrace("Exception", ex,
		    "com.elbelio.software.ejb.jta.distributedtx.interceptor.InterceptorLoader.pre_init",
		    "com/elbelio/software/ejb/jta/distributedtx/interceptor/InterceptorLoader.java", 82);
		// Any other failure is wrapped in the CORBA INITIALIZE system exception with the original
		// as its cause and thrown out of pre_init, so neither the delegate nor the server
		// interceptor is reached.
		INITIALIZE initialize = new INITIALIZE(ex.toString());
		initialize.initCause(ex);
		throw initialize;
	    }
        }

        //CORBA標準のEJB用トランザクション伝播の為の実装を登録
        if(jta2Initializer != null){
            // Delegate registration sits between the optional client interceptor and the server
            // interceptor, so the ORB receives the additions in that order.
            jta2Initializer.pre_init(info);
        }

	// CORBAサーバインタセプタ登録
        //CORBA標準のEJB用トランザクション伝播に対して、JTA上の
        //サーバサイド制約を追加
	try {
	    // The server interceptor is added on every pre_init whatever the rollback property says;
	    // its failures are handled the same way as the client interceptor's above.
	    info.add_server_request_interceptor(
		    new J2EETMServerInterceptor());
	}catch (DuplicateName de) {
	    ExceptionLog.putCatchTrace("DuplicateName", de,
		"com.elbelio.software.ejb.jta.distributedtx.interceptor.InterceptorLoader.pre_init",
		"com/elbelio/software/ejb/jta/distributedtx/interceptor/InterceptorLoader.java", 99);
	} catch (Exception ex) {
	    ExceptionLog.putCatchTrace("Exception", ex,
		"com.elbelio.software.ejb.jta.distributedtx.interceptor.InterceptorLoader.pre_init",
		"com/elbelio/software/ejb/jta/distributedtx/interceptor/InterceptorLoader.java", 102);
	    INITIALIZE initialize = new INITIALIZE(ex.toString());
	    initialize.initCause(ex);
	    throw initialize;
	}
    }

    /**
     * Only forwards to the delegate, and does nothing at all when the delegate failed to load.
     */
    public void post_init( ORBInitInfo info )
    {
        if(jta2Initializer != null){
            jta2Initializer.post_init(info);
        }
    }
}
