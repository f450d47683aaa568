package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.corba.CORBAUtil;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.jndi.JNDIObjectManager;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.MBeanComponentRecorder;
import com.elbelio.software.ejb.mbean.TargetComponent;
import com.elbelio.software.ejb.mbean.TargetEnterpriseBean;
import com.elbelio.software.ejb.rmi.CORBA.OrbHandle;
import com.elbelio.software.ejb.rmi.ThreadModifier;
import com.elbelio.software.ejb.server.EJBPropertyChecker;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;

/**
 * EJBObjectの実装クラスの、ベースとなる抽象クラスです。
 */
public abstract class EJBObjectBase
    extends EJBServantBase
    implements EJBObject, TargetComponent
{
    /**
     * <OD>
     *   ORBのrebind policyです。
     * <OD>
     * <DD>
     *   ORB rebind policy.
     * </DD>
     */
    private static final String REBNDPLY =
                                      EJBPropertyChecker.rebindpolicy;

    /**
     * <OD>
     *   ThreadModifierクラスのインスタンスです。
     * </OD>
     * <DD>
     *   instance of ThreadModifier.
     * </DD>
     */
    private static ThreadModifier threadModifier = null;

    /**
     * <OD>
     *   ThreadModifierクラスのインスタンスです。
     * </OD>
     * <DD>
     *   instance of ThreadModifier.
     * </DD>
     */
    private static ThreadModifier threadModifierSv = null;

    /**
     * <OD>
     *   [リモートインタフェース] 統計情報の採取・不採取フラグです。
     * </OD>
     * <DD>
     *   [Remote interface] statistics information collecting indicators.
     * </DD>
     */
    protected boolean doStatistics = false;

    /**
     * <OD>
     *   [リモートインタフェース] コンポーネント統計情報取得クラスです。
     * </OD>
     * <DD>
     *   [Remote interface] component statistics information acquisition
     *   class.
     * </DD>
     */
    protected MBeanComponentRecorder componentRecorder;

    /**
     * <OD>
     *   コンストラクタです。
     * </OD>
     * <DD>
     *   constructor.
     * </DD>
     */
    protected EJBObjectBase(EJBContainer ejbContainer)
    {
        // The false flag is passed through to EJBServantBase unchanged; its meaning is defined
        // there.
        super(ejbContainer, false);
        // Runs after super() so the servant base is set up first. It fills the shared static
        // ThreadModifier fields, and later instances skip the lookups because of the null checks
        // inside.
        getOrbInstance();
    }

    /**
     * <OD>
     *   getEJBHome()メソッドです。EJBクライアントからの要求に応じて、ホーム
     *   参照を返却します。
     * <OD>
     * <DD>
     *   getEJBHome() method. Returns the home reference in response to a
     *   request from an EJB client.
     * </DD>
     * @exception RemoteException
     *   <OD>
     *     ホーム参照取得中に何かの例外が発生した場合に発生します。
     *   </OD>
     *   <DD>
     *     When any error occurs in acquisition of the home reference.
     *   </DD>
     * @return
     *   <OD>
     *     ホームオブジェクトへの参照を返します。
     *   </OD>
     *   <DD>
     *     Returns the reference to the home object.
     *   </DD>
     */
    public final EJBHome getEJBHome()
                                                      throws RemoteException
    {
        // The entry log is written before the invocation bracket opens, so it appears even when
        // in() fails.
        if (INF)    EJBLogger.KDJE24742(ejbContainer, this);
        try {
            // Opens the container's invocation bracket. Every path past this try reaches the
            // matching out() in the finally block below.
            super.ejbContainer.invocationManager.in();
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace(
                    "Throwable", t,
                    "com.elbelio.software.ejb.ejb.EJBObjectBase.getEJBHome",
                    "com/elbelio/software/ejb/ejb/EJBObjectBase.java", 94);
            // Any Throwable from in(), errors included, is wrapped so the client always sees a
            // RemoteException with the original as its cause. out() is not called on this path
            // because the bracket never opened.
            throw new RemoteException(t.toString(), t);
        }

        EJBHome home;
        try {
            // Turns the container's home object into a stub for the remote client. If this throws,
            // the exception propagates after out() has run.
            home = (EJBHome)super.ejbContainer.ejbRemoteHomeAdapter.toStub(
                                                  super.ejbContainer.ejbHome);
        } finally {
            try {
                // A failure in out() is only traced and swallowed. It never replaces the home
                // result or an exception already thrown by toStub.
                super.ejbContainer.invocationManager.out();
            } catch (Throwable t) {
                ExceptionLog.putCatchTrace(
                    "Throwable", t,
                    "com.elbelio.software.ejb.ejb.EJBObjectBase.getEJBHome",
                    "com/elbelio/software/ejb/ejb/EJBObjectBase.java", 106);
            }
        }
        // Reached only when toStub returned normally, so the exit log never shows a home that was
        // not produced.
        if (INF)    EJBLogger.KDJE24743(home);
        return home;
    }

    /**
     * <OD>
     *   応答時間(リモート/メソッド境界からメソッドまで)の採取を開始します。
     * </OD>
     * <DD>
     *   Starts collecting response time (from the remote-method boundary
     *   to method).
     * </DD>
     * @return
     *   <OD>
     *     採取を開始した時点
     *   </OD>
     *   <DD>
     *     Time at which collection started
     *   </DD>
     */
    protected long __responseTimeStart()
    {
        // The returned value must be passed unchanged as start to __responseTimeEnd. The manager
        // receives doStatistics and decides whether anything is measured.
        return super.ejbContainer.mbeanManager.resTimeStart(doStatistics);
    }

    /**
     * <OD>
     *   応答時間(リモート/メソッド境界からメソッドまで)の採取を終了します。
     * </OD>
     * <DD>
     *   Ends collecting response time (from the remote-method boundary to
     *   method).
     * </DD>
     */
    protected void __responseTimeEnd(MethodContext.InterfaceType iftype,
                                     int kind,
                                     long start)
    {
        // doStatistics is read again here, so a flag change between the start and end calls gives
        // the two calls different values.
        super.ejbContainer.mbeanManager.resTimeEnd(doStatistics,
                                                   iftype,
                                                   kind,
                                                   start,
                                                   componentRecorder,
                                                   true);
    }

    /**
     * <OD>
     *   メソッドコール時間の採取を開始します。
     * </OD>
     * <DD>
     *   Starts collecting method call time.
     * </DD>
     * @return
     *   <OD>
     *     採取を開始した時点
     *   </OD>
     *   <DD>
     *     Time at which collection started
     *   </DD>
     */
    protected long __methodTimeStart()
    {
        // The returned value must be passed unchanged as start to __methodTimeEnd.
        return super.ejbContainer.mbeanManager.methodTimeStart(doStatistics);
    }

    /**
     * <OD>
     *   メソッドコール時間の採取を終了します。
     * </OD>
     * <DD>
     *   Ends collecting method call time.
     * </DD>
     */
    protected void __methodTimeEnd(MethodContext.InterfaceType iftype,
                                   int kind,
                                   long start)
    {
        // As with response time, the flag is read again at the end, and the same remote recorder
        // is used.
        super.ejbContainer.mbeanManager.methodTimeEnd(doStatistics,
                                                      iftype,
                                                      kind,
                                                      start,
                                                      componentRecorder,
                                                      true);
    }

    /**
     * <OD>
     *   統計情報の採取・不採取フラグを設定します。
     * </OD>
     * <DD>
     *   Sets the statistics information collecting indicators.
     * </DD>
     */
    public void __setCollectStatistics(boolean doStatistics)
    {
        // Takes effect on the next start or end call. Calls already in progress see whichever
        // value is current when they reach each call.
        this.doStatistics = doStatistics;
    }

    /**
     * <OD>
     *   コンポーネント統計情報取得クラスを設定します。
     * </OD>
     * <DD>
     *   Sets the component statistics information acquisition class.
     * </DD>
     */
    public void __setComponentRecorder(MBeanComponentRecorder recorder)
    {
        // componentRecorder stays null until this is called. It is handed to the mbean manager as
        // is.
        this.componentRecorder = recorder;
    }

    /**
     * <OD>
     *   自己が管理されている対応するEJBコンテナの参照を取得します。
     * </OD>
     * <DD>
     *   Acquires the reference to the corresponding EJB container
     *   that manages this object.
     * </DD>
     */
    public TargetEnterpriseBean __getTargetEnterpriseBean()
    {
        // The container itself is the TargetEnterpriseBean for this object.
        return super.ejbContainer;
    }

    /**
     * <OD>
     *   リモート用インスタンスかを取得します。
     * </OD>
     * <DD>
     *   Acquires whether or not it is the instance for remote.
     * </DD>
     */
    public boolean __isRemote()
    {
        // Always true, because this class serves the remote interface.
        return true;
    }

    /**
     *   リモートからの呼び出しかをJ2EEContextのインスタンスを見て判断します。<BR>
     */
    protected final boolean __isRemoteInv() {
        // True when the top of the container's invocation stack holds no J2EEContext (peek returns
        // null). That case is treated as a call arriving from outside rather than one nested
        // inside another invocation.
        return null == (J2EEContext)super.ejbContainer.invocationManager.
                                           invocationManager.peek();
    }

    /**
     * <OD>
     *   raises unsetRebindPolicy in ThreadModifier.
     * </OD>
     * <DD>
     *   ThreadModifierクラスのunsetRebindPolicyメソッドを呼び出します。
     * </DD>
     */
    public void __unsetBindPolicy()
    {
        // With no ORB there is no rebind policy to reset.
        if (CORBAUtil.isNoORBMode()) { // ORBが存在しなければ、何もしない。
            return;
        }
        // Each modifier stays null when no rebind policy was configured or no ORB was present at
        // construction, so each one is checked separately.
        if (null != threadModifier) {
            threadModifier.unsetRebindPolicy();
        }
        if (null != threadModifierSv) {
            threadModifierSv.unsetRebindPolicy();
        }
    }

    /**
     * <OD>
     * gets ORB instance.
     * </OD>
     * <DD>
     * ORBのインスタンスを取得します。
     * </DD>
     */
    private void getOrbInstance()
    {
        // Lookups happen only when a non-empty rebind policy is configured and an ORB exists.
        // Otherwise both static fields stay null and __unsetBindPolicy skips them.
        if (REBNDPLY != null &&
            !REBNDPLY.equals("") &&
            !CORBAUtil.isNoORBMode()) { // rebindポリシーが指定され、ORBが存在すれば、実処理を行う。
            // The fields are static, so the first construction that gets here sets them for all
            // instances.
            if (null == threadModifier) {
                // One modifier wraps the ORB from JNDIObjectManager and the other wraps the ORB
                // from OrbHandle. __unsetBindPolicy resets both.
                threadModifier = ThreadModifier.getInstance(
                                     JNDIObjectManager.getORB());
            }
            if (null == threadModifierSv) {
                threadModifierSv = ThreadModifier.getInstance(
                                     OrbHandle.getHandle().getOrb());
            }
        }
    }
}
// End of File
