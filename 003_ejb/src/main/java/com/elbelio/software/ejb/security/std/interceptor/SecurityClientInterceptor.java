/*
 * Supplies the base interceptor with the caller's identity by reading the Principal and the role
 * collection from the StandardAuthenticator singleton. Each getter asks for the instance again and
 * returns null when there is none.
 */
package com.elbelio.software.ejb.security.std.interceptor;

import com.elbelio.software.ejb.security.std.StandardAuthenticator;

import java.security.Principal;
import java.util.Collection;

public class SecurityClientInterceptor extends SecurityClientInterceptorBase {

  public SecurityClientInterceptor() {
    this("SecurityClientInterceptor");
  } 

  public SecurityClientInterceptor(String name) {
    super(name);
    if ( enableLog )
      System.out.println("----- MO:SecurityClientInterceptor.constructor -----");
  }

  /**
   * A null result, whether from a missing authenticator or from the authenticator itself, makes
   * send_request add no security context.
   */
  protected Principal getPrincipal() {
    if ( enableLog )
      System.out.println("----- MI:SecurityClientInterceptor.getPrincipal -----");

    Principal principal = null;

    // 認証エンジンからPrincipalを取得します。
    StandardAuthenticator authenticator = 
      StandardAuthenticator.getInstance();
    if ( null != authenticator ) {
      principal = authenticator.getPrincipal();
    }

    if ( enableLog )
      System.out.println("----- MO:SecurityClientInterceptor.getPrincipal -----");
    return principal;
  }

  /**
   * send_request calls this only after getPrincipal returned non-null, and copies the result into
   * a new Vector.
   */
  protected Collection getRoles() {
    if ( enableLog )
      System.out.println("----- MI:SecurityClientInterceptor.getRoles -----");

    Collection roles = null;

    // 認証エンジンからロール一覧を取得します。
    StandardAuthenticator authenticator = 
      StandardAuthenticator.getInstance();
    if ( null != authenticator ) {
      roles = authenticator.getRoles();
    }

    if ( enableLog )
      System.out.println("----- MO:SecurityClientInterceptor.getRoles -----");
    return roles;
  }

}
