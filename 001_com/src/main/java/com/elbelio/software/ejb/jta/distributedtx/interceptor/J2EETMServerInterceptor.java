/*
 * Server request interceptor that asks the transaction manager to check the transaction imported
 * with a request. It does this each time a reply, an exception or another outcome is about to be
 * sent. All three send points go through checkTransaction, which skips the _is_a operation and
 * caches the manager from Switch on first use. The receive points are empty.
 */
package com.elbelio.software.ejb.jta.distributedtx.interceptor;

import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.Switch;

import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.ServerRequestInfo;
import org.omg.PortableInterceptor.ServerRequestInterceptor;

/**
 *分散トランザクションに対して、トランザクションインポート・エクスポーター
 *のチェックをかけることで、アプリケーション側でのトランザクションの
 *参加するメソッドの構成間違いを探すことを実装するクラス<br>

 */
public class J2EETMServerInterceptor
    extends LocalObject
    implements ServerRequestInterceptor {

    /**
     * インターセプター名
     */
    protected static final String NAME = 
	"J2EETMServerInterceptor";

    /**
     *インポートチェックのためのJ2EETransactionManager
     */
    private J2EETransactionManager j2eeTM;

    /**
     *自身の名前を返す
     *
     * @return インターセプター名
     */
    public String name()
    {
	return NAME;
    }

    public void destroy(){}

    public void receive_request_service_contexts(
	ServerRequestInfo ri ){}

    public void receive_request(
	ServerRequestInfo ri ){}

    /**
     * @param ri CORBAリクエスト情報
     */
    public void send_reply(
	ServerRequestInfo ri )
    {
	checkTransaction(ri);
    }

    /**
     * @param ri CORBAリクエスト情報
     */
    public void send_exception(
	ServerRequestInfo ri )
    {
	checkTransaction(ri);
    }

    /**
     * @param ri CORBAリクエスト情報
     */
    public void send_other(
	ServerRequestInfo ri )
    {
	checkTransaction(ri);
    }

    /**
     * When Switch yields no manager, the check is skipped for this request and the lookup is
     * repeated on the next one, because a null result is never cached.
     */
    private final void checkTransaction(
	ServerRequestInfo ri )
    {
	if( !"_is_a".equals(ri.operation()) ){

	    if(j2eeTM == null){
		j2eeTM = Switch.getSwitch().getTransactionManager();
	    }
	    if(j2eeTM != null){
		j2eeTM.checkTransactionImport();
	    }
	}
    }
}
