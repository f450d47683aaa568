/*
 * Attaches the caller's identity to each outgoing CORBA request as a service context. send_request
 * gets a Principal and its roles from the subclass through the two abstract hooks and packs the
 * name and roles into a SimpleCredential. It serializes that credential with Java object
 * serialization and adds the bytes under a fixed context ID. The other interception points only
 * print trace lines, and only when the ejbserver.security.pi.debug system property equals "true".
 * That flag is read once, when the class loads.
 */
package com.elbelio.software.ejb.security.std.interceptor;

import com.elbelio.software.ejb.security.base.credential.SimpleCredential;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.security.Principal;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.omg.CORBA.LocalObject;
import org.omg.IOP.ServiceContext;
import org.omg.PortableInterceptor.ClientRequestInfo;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.ForwardRequest;
import org.omg.PortableInterceptor.RequestInfo;

/**
 * Extending LocalObject makes the interceptor a locality-constrained object, which the Portable
 * Interceptor API requires of interceptors registered with an ORB.
 */
public abstract class SecurityClientInterceptorBase
  extends LocalObject
  implements ClientRequestInterceptor
{
  // セキュリティコンテキストIDを定義します。
  private static final int SECURITY_CONTEXT = 0x48495401;

  /**
   * True only when the property is exactly the lowercase string "true", because equals is
   * case-sensitive. Subclasses use the same flag for their own trace output.
   */
  protected final static boolean enableLog =
    System.getProperty("ejbserver.security.pi.debug",
                       "false").equals("true");

  // Interceptor名
  private String name_;

  private SecurityClientInterceptorBase() {
    this("SecurityClientInterceptorBase");
  }

  /**
   * The name is what name() reports to the ORB. SecurityClientInterceptorInit creates the subclass
   * through its no-argument constructor, which passes "SecurityClientInterceptor".
   */
  public SecurityClientInterceptorBase(String name) {
    if ( enableLog )
      System.out.println("----- MI:SecurityClientInterceptorBase.constructor -----");
    this.name_ = name;
    if ( enableLog )
      System.out.println("----- MO:SecurityClientInterceptorBase.constructor -----");
  }

  /////////////////////////////////////////////////////////////////
  //
  // ClientRequestInterceptorの実装
  //

  // Interceptor名
  public String name() {
    return this.name_;
  }

  // destroy
  public void destroy() {
    if ( enableLog )
      System.out.println("----- MI:SecurityClientInterceptorBase.destroy -----");
    if ( enableLog )
      System.out.println("----- MO:SecurityClientInterceptorBase.destroy -----");
  }

  // サーバへリクエスト送信
  public void send_request(ClientRequestInfo ri) 
    throws ForwardRequest 
  {
    if ( enableLog ) {
      System.out.println("----- MI:SecurityClientInterceptorBase.send_request -----");
      System.out.println("\trequest: " + ri.request_id());
      System.out.println("\toperatoin: " + ri.operation());
      System.out.println("\ttarget: " + ri.target());
    }

    ByteArrayOutputStream bufOut = null;
    ObjectOutput outStream = null;

    try {

      // 標準認証エンジンからPrincipalを取得
      Principal principal = getPrincipal();
      // Without a Principal no context is added, and the request goes out unchanged.
      if ( principal == null ) {
        if ( enableLog ) 
          System.out.println("----- MO:SecurityClientInterceptorBase.send_request -----");
        return;
      }
        
      // 標準認証エンジンよりロール一覧をVector配列に取得
      Collection c = getRoles();
      // The roles are copied into a new Vector, and that Vector is what the credential receives.
      Vector roles = new Vector();
      roles.addAll(c);
        
      if ( enableLog ) {
        // デバッグ用ログ
        System.out.println("user name : " + principal.getName()); 
        Iterator list = roles.iterator();
        while (list.hasNext()) {
          System.out.println(principal.getName() + "'s role : " + (String)list.next());
        }
      }

      // SimpleCredentialオブジェクトにユーザ名とロール一覧を渡す。
      SimpleCredential credential = 
        new SimpleCredential(principal.getName(), roles);

      // ByteArrayOutputStreamを生成し、credentialsを送信バッファに格納
      bufOut = new ByteArrayOutputStream();
      outStream = new ObjectOutputStream(bufOut);
      outStream.writeObject(credential);
      byte[] payload = bufOut.toByteArray();

      // Passing true lets this context replace one already present with the same ID instead of
      // raising an error.
      ri.add_request_service_context(
        new ServiceContext(SECURITY_CONTEXT, payload),
        true);

    } catch (Exception e) {
      // Any failure in building or adding the context is printed and swallowed. The request then
      // still proceeds, just without the security context.
      System.out.println("\tSecurityClientInterceptorBase id  send_request => outStream exception");
      System.out.println(e);
      e.printStackTrace();
    } finally {
      // Each stream is closed in its own try, so a failure closing one does not skip the other.
      // Close errors are ignored.
      try {
        if (null != outStream) {
          if ( enableLog ) 
            System.out.println("\tClose ObjectOutputStream");
          outStream.close() ;
        }
      } catch (IOException ignore) {
        // ignore
      }
      try {
        if (null != bufOut) {
          if ( enableLog ) 
            System.out.println("\tClose ByteArrayOutputStream");
          bufOut.close() ;
        }
      } catch (IOException ignore) {
        // ignore
      }
    }

    if ( enableLog ) 
      System.out.println("----- MO:SecurityClientInterceptorBase.send_request -----");
  }

  /**
   * send_poll, receive_reply, receive_exception and receive_other only trace the request; they
   * never alter it or throw.
   */
  public void send_poll(ClientRequestInfo ri) {
    if ( enableLog ) {
      System.out.println("----- MI:SecurityClientInterceptorBase.send_poll -----");
      System.out.println("\trequest: " + ri.request_id());
      System.out.println("\toperatoin: " + ri.operation());
      System.out.println("\ttarget: " + ri.target());
      System.out.println("----- MO:SecurityClientInterceptorBase.send_poll -----");
    }
  }

  // 正常終了時の後処理
  public void receive_reply(ClientRequestInfo ri) {
    if ( enableLog ) {
      System.out.println("----- MI:SecurityClientInterceptorBase.receive_reply -----");
      System.out.println("\trequest: " + ri.request_id());
      System.out.println("\toperatoin: " + ri.operation());
      System.out.println("\ttarget: " + ri.target());
      System.out.println("----- MO:SecurityClientInterceptorBase.receive_reply -----");
    }
  }
    
  // 例外発生時の後処理
  public void receive_exception(ClientRequestInfo ri) 
    throws ForwardRequest 
  {
    if ( enableLog ) {
      System.out.println("----- MI:SecurityClientInterceptorBase.receive_exception -----");
      System.out.println("\trequest: " + ri.request_id());
      System.out.println("\toperatoin: " + ri.operation());
      System.out.println("\ttarget: " + ri.target());
      System.out.println("\texception: " + ri.received_exception());
      System.out.println("\tstatus: " + getReplyStatus(ri));
      System.out.println("----- MO:SecurityClientInterceptorBase.receive_exception -----");
    }
  }

  // 例外発生時以外の結果
  public void receive_other(ClientRequestInfo ri) 
    throws ForwardRequest 
  {
    if ( enableLog ) {
      System.out.println("----- MI:SecurityClientInterceptorBase.receive_other -----");
      System.out.println("\trequest: " + ri.request_id());
      System.out.println("\toperatoin: " + ri.operation());
      System.out.println("\ttarget: " + ri.target());
      System.out.println("\tstatus: " + getReplyStatus(ri));
      System.out.println("----- MO:SecurityClientInterceptorBase.receive_other -----");
    }
  }

  //
  // ClientRequestInterceptorの実装 (end)
  //
  /////////////////////////////////////////////////////////////////


  // 認証エンジンからPrincipalを取得します。
  protected abstract Principal getPrincipal();

  // 認証エンジンからロール一覧を取得します。
  protected abstract Collection getRoles();

  // デバッグ用ログメッセージ用
  protected String getReplyStatus(RequestInfo ri) {
    // Maps the numeric reply status to the names of the PortableInterceptor reply status constants
    // 0 to 4, for trace output only. For example, 2 gives USER_EXCEPTION, and any other value
    // gives the fallback text.
    short status = ri.reply_status();
    switch (status) {
      case 0 :
        return "SUCCESSFUL";
      case 1 :
        return "SYSTEM_EXCEPTION";
      case 2 :
        return "USER_EXCEPTION";
      case 3 :
        return "LOCATION_FORWARD";
      case 4 :
        return "TRANSPORT_RETRY";
      default :
        return "invalid reply status id";
    }

  }
}
