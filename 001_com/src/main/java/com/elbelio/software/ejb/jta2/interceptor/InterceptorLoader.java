/*
 * ORB initializer that adds the JTA server request interceptor to the ORB and, when it can be
 * loaded, runs an OTS initializer alongside it. The OTS initializer class name is read from a
 * system property with a built-in default and instantiated once in the constructor; pre_init and
 * post_init then forward to it before doing their own work. A load failure only leaves the
 * delegate null, so JTA registration still happens.
 */
package com.elbelio.software.ejb.jta2.interceptor;

import com.elbelio.software.ejb.jta2.utility.JTALog;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName;
import org.omg.PortableInterceptor.ORBInitializer;

/**
 * JTA2用のInterceptorの組み込み
 * OTS用組み込みクラスも読み込む
 */
public class InterceptorLoader extends LocalObject implements ORBInitializer
{
    /**
     * System property naming the ORBInitializer class to delegate to; when it is unset, the
     * default below is used.
     */
    protected static final String PROP_OTS_INITIALIZER_CLASS = "ejbserver.distributedtx.otsInitializerClass";
    protected static final String DEFAULT_OTS_INITIALIZER_CLASS = "COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.XARInit";

    /**
     * Stays null if the class could not be found, accessed or instantiated, in which case no
     * delegation takes place.
     */
    protected ORBInitializer otsInitializer = null;

    public InterceptorLoader()
    {
        if (JTALog.enableModuleTrace) {
            JTALog.putMethodEntryTrace("com.elbelio.software.ejb.jta2.interceptor.InterceptorLoader.<init>", 27);
        }

        // 組み込み対象のクラスがあるなら組み込み
        String className = System.getProperty(PROP_OTS_INITIALIZER_CLASS, DEFAULT_OTS_INITIALIZER_CLASS);
        if (className != null)
        {
            try
            {
                // Needs a public no-argument constructor; a class that does not implement
                // ORBInitializer raises ClassCastException here, which is not caught.
                otsInitializer = (ORBInitializer)Class.forName(className).newInstance();
            }
            catch (ClassNotFoundException e)
            {
                // Load failures are traced and swallowed so the ORB can still start with only the
                // JTA interceptor.
                if (JTALog.enableExceptionTrace) {
                    JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.interceptor.InterceptorLoader.<init>", 37, e);
                }
            }
            catch (IllegalAccessException e)
            {
                if (JTALog.enableExceptionTrace) {
                    JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.interceptor.InterceptorLoader.<init>", 41, e);
                }
            }
            catch (InstantiationException e)
            {
                if (JTALog.enableExceptionTrace) {
                    JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.interceptor.InterceptorLoader.<init>", 45, e);
                }
            }
        }

        if (JTALog.enableModuleTrace) {
            JTALog.putMethodReturnTrace("com.elbelio.software.ejb.jta2.interceptor.InterceptorLoader.<init>", 51);
        }
    }

    /**
     * Interceptorの組み込み
     */
    public void pre_init(ORBInitInfo info) 
    {
        if (JTALog.enableModuleTrace) {
            JTALog.putMethodEntryTrace("com.elbelio.software.ejb.jta2.interceptor.InterceptorLoader.pre_init", 64);
        }

        // 組み込み対象のクラスがあるなら組み込み実行
        if (otsInitializer != null)
            otsInitializer.pre_init(info);
       
        // The delegate's pre_init runs outside this try, so its exceptions reach the ORB
        // unwrapped.
        try
        {
            // 各インタセプタの登録
            // JTA用インタセプタ
            info.add_server_request_interceptor(new JTAServerInterceptor());
        }
        catch (DuplicateName e)
        {
            // A duplicate interceptor name is only traced, and initialization continues.
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.interceptor.InterceptorLoader.pre_init", 78, e);
            }
        }
        catch (Exception e)
        {
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.interceptor.InterceptorLoader.pre_init", 82, e);
            }
            // Any other failure is wrapped in a CORBA INITIALIZE with the original as its cause,
            // which aborts ORB initialization.
            INITIALIZE ie = new INITIALIZE(e.toString());
            ie.initCause(e);
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.interceptor.InterceptorLoader.pre_init", 87, ie);
            }
            throw ie;
        }

        if (JTALog.enableModuleTrace) {
            JTALog.putMethodReturnTrace("com.elbelio.software.ejb.jta2.interceptor.InterceptorLoader.pre_init", 93);
        }
    }

    /**
     * Only forwards to the delegate; the JTA interceptor needs no post-initialization step.
     */
    public void post_init(ORBInitInfo info) 
    {
        if (JTALog.enableModuleTrace) {
            JTALog.putMethodEntryTrace("com.elbelio.software.ejb.jta2.interceptor.InterceptorLoader.post_init", 100);
        }

        // 組み込み対象のクラスがあるなら組み込み実行
        if (otsInitializer != null)
            otsInitializer.post_init(info);
            
        if (JTALog.enableModuleTrace) {
            JTALog.putMethodReturnTrace("com.elbelio.software.ejb.jta2.interceptor.InterceptorLoader.post_init", 108);
        }
    }
}
