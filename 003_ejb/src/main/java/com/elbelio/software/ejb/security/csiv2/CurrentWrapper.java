/*
 * Adapts a security-library Current for the rest of the package. Each method forwards unchanged to
 * the wrapped Current and returns its result as is. HiCSIv2Manager builds one per lookup and uses
 * it to read the caller or peer Principal, to assert a Principal, and to clear that assertion.
 */
package com.elbelio.software.ejb.security.csiv2;

import com.borland.security.Current;

import java.security.Principal;

import javax.net.ssl.SSLSession;

/**
 * CurrentのWrapperクラス。
 */
public class CurrentWrapper {

    /**
     * Set once by the constructor and never checked for null, so a wrapper built around a null
     * Current throws NullPointerException from the first method called.
     */
    private final Current current;

    /**
     * コンストラクタ。
     * 
     * @param current borland.security.Currentインスタンス。
     */
    public CurrentWrapper(Current current) {
        this.current = current;
    }

    /**
     * 指定したPrincipalを設定。
     * 
     * @param principal 設定したいPrincipal。
     */
    public void assertPrincipal(Principal principal) {
        current.assert_(principal);
    }

    /**
     * 設定済みの認証情報クリア。
     */
    public void clearAssertion() {
        current.clearAssertion();
    }

    /**
     * 認証元のPrincipal取得。
     * 
     * @return 認証元のPrincipal。
     */
    public Principal getPeerPrincipal() {
        return current.getPeerPrincipal();
    }

    /**
     * 呼び出し元のPrincipal取得。
     * 
     * @return 呼び出し元のPrincipal。
     */
    public Principal getCallerPrincipal() {
        return current.getCallerPrincipal();
    }

    /**
     * PeerSession取得。
     * 
     * @return PeerSession。
     */
    public SSLSession getPeerSession() {
        return current.getPeerSession();
    }
    
}
