/*
 * Server request interceptor that tells the JTA transaction manager when a remote request arrives
 * and when its reply leaves. Normal replies, exception replies and forwarding replies all go
 * through the same notification, and _is_a operations are skipped on both sides. The manager is
 * fetched lazily and cached in a field shared by all requests.
 */
package com.elbelio.software.ejb.jta2.interceptor;

import com.elbelio.software.ejb.jta2.TransactionManagerImpl;

import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.ServerRequestInfo;
import org.omg.PortableInterceptor.ServerRequestInterceptor;

/**
 * JTAサーバーインタセプタ
 */
public class JTAServerInterceptor extends LocalObject implements ServerRequestInterceptor
{
    /**
     * JTAサーバーインタセプタ名
     */
    protected static final String NAME = "JTAServerInterceptor";

    /**
     * キャッシュしておくトランザクションマネージャ
     */
    private TransactionManagerImpl transactionManagerImpl;

    /**
     * 名称を返却する
     * @return インタセプタ名(JTAServerInterceptor)
     */
    public String name()
    {
        return NAME;
    }

    /**
     * なにもしない
     */
    public void destroy()
    {
    }

    /**
     * リクエスト受信
     * @param ri サーバーリクエストインフォ
     */
    public void receive_request(
        ServerRequestInfo ri)
    {
        receiveRemoteRequest(ri);
    }

    /**
     * リプライ返却
     * @param ri サーバーリクエストインフォ
     */
    public void send_reply(
        ServerRequestInfo ri
        )
    {
        sendRemoteReply(ri);
    }

    /**
     * 例外リプライ返却
     * @param ri サーバーリクエストインフォ
     */
    public void send_exception(
        ServerRequestInfo ri
        )
    {
        // Exception replies are reported the same way as normal replies, so the manager is told of
        // the reply whatever way the request ended.
        sendRemoteReply(ri);
    }

    /**
     * ロケーションフォワードリプライ返却
     * @param ri サーバーリクエストインフォ
     */
    public void send_other(ServerRequestInfo ri)
    {
        sendRemoteReply(ri);
    }

    /**
     * なにもしない
     */
    public void receive_request_service_contexts(ServerRequestInfo ri)
    {
    }

    /**
     * リモートリクエスト受信
     */
    private final void receiveRemoteRequest(ServerRequestInfo ri)
    {
        // _is_a リクエストの場合は処理しない
        if (!"_is_a".equals(ri.operation())) 
        {
            // The lookup is retried on each request until it returns a manager; the field is
            // written without synchronization, so concurrent first requests may each perform it.
            if (transactionManagerImpl == null) 
            {
                // キャッシュされていない場合
                transactionManagerImpl = TransactionManagerImpl.getTransactionManagerImpl();
            }
            // With no manager available, the request passes through without notification.
            if (transactionManagerImpl != null) 
            {
                transactionManagerImpl.receiveRemoteRequest();
            }
        }
    }

    /**
     * リモートリプライ返却
     */
    private final void sendRemoteReply(ServerRequestInfo ri)
    {
        // _is_a リクエストの場合は処理しない
        if (!"_is_a".equals(ri.operation()))     
        {
            if (transactionManagerImpl == null) 
            {
                // キャッシュされていない場合
                transactionManagerImpl = TransactionManagerImpl.getTransactionManagerImpl();
            }
            if (transactionManagerImpl != null) 
            {
                transactionManagerImpl.sendRemoteReply();
            }
        }
    }
}
