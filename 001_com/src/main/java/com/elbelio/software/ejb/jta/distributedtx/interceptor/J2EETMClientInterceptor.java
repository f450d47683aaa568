/*
 * Client request interceptor that marks the caller's current JTA transaction rollback-only when a
 * call to a local target fails with a non-user exception, using the transaction manager obtained
 * from Switch. Only receive_exception does any work; every other interception point is empty. The
 * manager reference is fetched on first need and cached in j2eeTM.
 */
package com.elbelio.software.ejb.jta.distributedtx.interceptor;

import com.elbelio.software.ejb.jta.distributedtx.J2EETMLog;
import com.elbelio.software.ejb.jta.distributedtx.J2EETMMessage;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.Switch;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.PortableInterceptor.ClientRequestInfo;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.ForwardRequest;
import org.omg.PortableInterceptor.USER_EXCEPTION;

/**
 * ORB Interceptorによるトランザクションのロールバック指定を実装する
 */
public class J2EETMClientInterceptor
	extends LocalObject
	implements ClientRequestInterceptor {
    
    /**
     * インターセプター名
     */
    protected static final String NAME =
	"J2EETMClientInterceptor";

    /**
     *トランザクションをロールバック指定にするためのJ2EETMの
     * J2EETransactionManager
     *<br>
     * メソッドコール時に取得する
     */
    private J2EETransactionManager j2eeTM;

    /**
     *自身の名前を返す
     */
    public String name()
    {
	return NAME;
    }

    public void destroy(){}

    /**
     * 空
     */
    public void send_request( ClientRequestInfo ri )
	throws ForwardRequest 
    {
    }

    public void send_poll( ClientRequestInfo ri ){}

    /**
     * 空
     */
    public void receive_reply( ClientRequestInfo ri )
    {
    }

    /**
     * 例外が発生した場合に呼び出される
     * _is_a呼び出し以外でユーザ例外でない場合、ローカル呼び出しであれば
     * トランザクションをロールバック指定にする
     *
     * @param ri CORBAのデステーションオブジェクトなどを含む。
     */
    public void receive_exception( ClientRequestInfo ri )
	throws ForwardRequest
    {
	// ユーザ例外の場合は処理をしない
	// ローカル呼び出しの場合にロールバックマークを貼る
	if( !"_is_a".equals(ri.operation())
	    && ri.reply_status()!= USER_EXCEPTION.value 
	    && ((ObjectImpl)ri.target())._is_local() ){
	    
	    // Looked up lazily instead of at construction; a null result is not cached, so the lookup
	    // is retried on the next qualifying failure.
	    if(j2eeTM == null){
		j2eeTM = Switch.getSwitch().getTransactionManager();
	    }
	    // Example: a SYSTEM_EXCEPTION reply for operation "find" on a target whose _is_local() is
	    // true reaches this point, while the same reply for "_is_a", a USER_EXCEPTION reply or a
	    // non-local target does not.
	    if(j2eeTM != null){
		// 現在のトランザクションがあるならロールバックマークをつける
		j2eeTM.setRollbackOnlyIfActive();
		
		// Logged whenever a manager is available, whether or not a transaction was actually
		// active.
		J2EETMLog.putMessage(
		    1, J2EETMMessage.KDJE31017);
	    }
	}
    }

    public void receive_other(ClientRequestInfo ri)
	throws ForwardRequest
    {}
}
