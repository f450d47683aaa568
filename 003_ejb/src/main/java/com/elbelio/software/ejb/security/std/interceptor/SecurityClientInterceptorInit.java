/*
 * Registers the client security interceptor with the ORB during ORB initialization. pre_init loads
 * SecurityClientInterceptor by class name and creates it through its no-argument constructor. When
 * HiCSIv2Static.useBSS is set, nothing is registered. post_init only traces.
 */
package com.elbelio.software.ejb.security.std.interceptor;

import com.elbelio.software.ejb.security.csiv2.HiCSIv2Static;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName;
import org.omg.PortableInterceptor.ORBInitializer;

public class SecurityClientInterceptorInit
  extends LocalObject
  implements ORBInitializer
{
  /**
   * Set only when ejbserver.security.pi.debug is exactly "true".
   */
  private final static boolean enableLog = 
    System.getProperty("ejbserver.security.pi.debug",
                       "false").equals("true"); 

  // simple security
  private static boolean enableSimpleSecurity = true;
  private final static String SIMPLE_CLT_CLS_NAME =
    "com.elbelio.software.ejb.security.std.interceptor.SecurityClientInterceptor";

  /////////////////////////////////////////////////////////////////
  //
  // ORBInitializerの実装
  //

  // ORB Initialization時処理
  public void pre_init(ORBInitInfo info) {
    if ( enableLog )
      System.out.println("----- MI:SecurityClientInterceptorInit.pre_init -----");

    // clientInterceptor PI
    ClientRequestInterceptor clientInterceptor = null;

    Class clientClz = null;

    try {

      // enableSimpleSecurity is static, so once useBSS is seen true it stays false for every later
      // ORB initialized in this JVM, even if useBSS changes.
      if (HiCSIv2Static.useBSS) {
        enableSimpleSecurity = false;
      }

      // simple security
      if (enableSimpleSecurity) {
        clientClz = Class.forName(SIMPLE_CLT_CLS_NAME);
      }

      // clientClz stays null when simple security is off, so no interceptor is created or
      // registered.
      if (null != clientClz)
        clientInterceptor = (ClientRequestInterceptor)clientClz.newInstance();

    } catch (Exception ex) {
        // Loading or instantiation failures are rethrown as a CORBA INITIALIZE exception, so ORB
        // initialization fails.
        ex.printStackTrace();
        // throw initialize exception to ORB.
        throw new INITIALIZE(ex.toString());
    }

    // インターセプタの登録
    try {
      // クライアント側Interceptor
      if (null != clientInterceptor)
        info.add_client_request_interceptor(clientInterceptor);
    } catch (DuplicateName de) {
      // A duplicate interceptor name is only reported; initialization continues with the
      // interceptor already installed under that name.
      System.out.println("Interceptor: " + de.name +
                         " already installed.");
    } catch (Exception ex) {
      ex.printStackTrace();
      // throw initialize exception to ORB.
      throw new INITIALIZE(ex.toString());
    }

    if ( enableLog )
      System.out.println("----- MO:SecurityClientInterceptorInit.pre_init -----");
  }


  // ORB Initialization時処理
  public void post_init(ORBInitInfo info) {
    if ( enableLog ) {
      System.out.println("----- MI:SecurityClientInterceptorInit.post_init -----");
      System.out.println("----- MO:SecurityClientInterceptorInit.post_init -----");
    }
  }

  //
  // ORBInitializerの実装 (end)
  //
  /////////////////////////////////////////////////////////////////



}
