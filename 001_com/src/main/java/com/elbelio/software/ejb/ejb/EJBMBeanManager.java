/*
 * Registers and unregisters management beans for enterprise beans and their components through a
 * factory loaded by reflection when the class loads, and records response and bean-method timings
 * against them. Each instance serves one container: for each interface kind the container supports
 * (remote, local), it builds EJBMethod arrays parallel to the container's method-context arrays,
 * with entries only for create/find home methods or object methods and null slots elsewhere.
 * Timing works in start/end pairs: a start method returns the current time or 0, and the matching
 * end method records the elapsed milliseconds on the recorder passed in, then on the EJBMethod at
 * the same index.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.mbean.MBeanComponentRecorder;
import com.elbelio.software.ejb.mbean.MBeanFactory;
import com.elbelio.software.ejb.mbean.MBeanHomeRecorder;
import com.elbelio.software.ejb.mbean.TargetComponent;
import com.elbelio.software.ejb.mbean.TargetEnterpriseBean;
import com.elbelio.software.ejb.server.EJBMethod;

import java.util.ArrayList;
import java.util.List;

public class EJBMBeanManager {
    /**
     * Every EJBLogger call in this class is guarded by this flag, so with it off, failures are
     * only traced or silently ignored.
     */
    public static final boolean ERR = LogOutput.MTLOG_ERROR;

    /** MBeanのデバッグ出力を行うか */
    public static final boolean MBEAN_DBG =
        System.getProperty("ejbserver.mbean.debug", "false").equals("true");

    /**
     * Fully qualified name of the factory implementation the static block instantiates by
     * reflection; that class needs an accessible no-argument constructor for newInstance to
     * succeed.
     */
    public static final String MBEAN_FACT =
    "com.elbelio.software.ejb.mbean.MBeanFactoryImpl";
    
    /**
     * Shared by all static create/remove methods; it stays null when EJBContainer.MNG is false or
     * loading fails, and then those methods hit a NullPointerException that their catch blocks
     * trace.
     */
    public static MBeanFactory mbeanFactory;
    static {
        // The factory is loaded only when the container's MNG flag is set.
        if (EJBContainer.MNG) {
            try {
                // Any reflective failure (class not found, instantiation, access, cast) is an
                // Exception and lands in the first catch.
                mbeanFactory = (MBeanFactory) Class.forName(MBEAN_FACT).newInstance();
                
            } catch(Exception e) {
                ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.ejb.EJBMBeanManager.static", "com/elbelio/software/ejb/ejb/EJBMBeanManager.java", 47);
            } catch (NoClassDefFoundError e) {
                // NoClassDefFoundError is an Error, not an Exception, so it needs its own catch;
                // it arises when the factory class is found but a class it depends on cannot be
                // resolved.
                ExceptionLog.putCatchTrace("NoClassDefFoundError", e, "com.elbelio.software.ejb.ejb.EJBMBeanManager.static", "com/elbelio/software/ejb/ejb/EJBMBeanManager.java", 51);
            }
        }
    }
    
    /** EJBコンテナ */
    public final EJBContainer ejbContainer;
    
    /** Home(ejbObject)EJBMethod[]*/
    public final EJBMethod[] ejbHomeEJBMethods;
    /** ComponentejbObject)EJBMethod[]*/
    public final EJBMethod[] ejbObjectEJBMethods;
    /** LocalHome(ejbLocalObject)EJBMethod[]*/
    public final EJBMethod[] ejbLocalHomeEJBMethods;
    /** LocalComponent(ejbLocalObject)EJBMethod[]*/
    public final EJBMethod[] ejbLocalObjectEJBMethods;
    
    
    /**
     * Beanを作成する.
     * 
     * @param target Bean.
     */
    public static final void create(TargetEnterpriseBean target) {
        // The bean entry is created before its method entries; remove undoes them in the reverse
        // order.
        try {
            // Beanの生成
            mbeanFactory.create(target, "EnterpriseBean");
            //Methodの生成
            mbeanFactory.create(target, "Method");
        } catch (Exception e) {
            // Failures are traced and swallowed, so the caller never sees an exception from
            // registration.
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.ejb.EJBMBeanManager.create", "com/elbelio/software/ejb/ejb/EJBMBeanManager.java", 119);
            //何もしない
        }

    }
    
    /** コンポーネントを作成する
     * @param target コンポーネント
     */
    public static final void create(TargetComponent target) {
        // Registers a single component entry under the "Component" kind; errors are traced and
        // swallowed as in the bean variant.
        try {
            // コンポーネントの生成
            mbeanFactory.create(target, "Component");
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.ejb.EJBMBeanManager.create", "com/elbelio/software/ejb/ejb/EJBMBeanManager.java", 134);
            //何もしない
        }

    }

    /**
     * Beanを削除する.
     * 
     * @param target 削除対象Bean.
     */
    public static final void remove(TargetEnterpriseBean target) {
        // Method entries go first, then the bean entry, mirroring the creation order in reverse.
        try {
            //Methodの削除
            mbeanFactory.remove(target, "Method");
            //Beanの削除
            mbeanFactory.remove(target, "EnterpriseBean");
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.ejb.EJBMBeanManager.remove", "com/elbelio/software/ejb/ejb/EJBMBeanManager.java", 150);
            //何もしない
        }
    }

    /**
     * コンポーネントを削除する.
     * 
     * @param target 削除対象コンポーネント
     */
    public static final void remove(TargetComponent target) {
        try {
            //コンポーネントの削除
            mbeanFactory.remove(target, "EnterpriseBeanComponent");
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.ejb.EJBMBeanManager.remove", "com/elbelio/software/ejb/ejb/EJBMBeanManager.java", 165);
            //何もしない
        }
    }

    /**
     * セッションコンテキストに紐づくコンポーネントを削除する.
     * @param sc 削除対象コンポーネントを保持するセッションコンテキスト
     */
    public static final void remove(SFSessionContextImpl sc) {
        // コンポーネントの削除
        try { 
            // The container is read from the context's base-class field, and its
            // supportsRemote/supportsLocal flags decide which objects are unregistered.
            EJBContainer container = ((EJBContextBase)sc).ejbContainer;
            // The remote component is unregistered only when the container supports remote access
            // and the context holds a remote object; the local branch below applies the same rule.
            if (container.supportsRemote && null != sc && sc.ejbObject!=null)
                mbeanFactory.remove(sc.ejbObject, "EnterpriseBeanComponent");
            if (container.supportsLocal && null != sc && sc.ejbLocalObject!=null)
                mbeanFactory.remove(sc.ejbLocalObject, "EnterpriseBeanComponent");
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.ejb.EJBMBeanManager.remove", "com/elbelio/software/ejb/ejb/EJBMBeanManager.java", 188);
            // Unlike the other static methods, this one also reports the failure through EJBLogger
            // when ERR is set.
            if (ERR) {
                EJBLogger.KDJE24881(e);
            }
        }
    }

    /**
     * EJBMBeanレコーダを作成します.
     * @param c コンテナ
     */
    public EJBMBeanManager(EJBContainer c) {

        // The container must be assigned first because every create helper reads its methodManager
        // and ejbDescriptor.
        this.ejbContainer = c;

        //Home(ejbObject)
        if (ejbContainer.supportsRemote) {
            // These arrays keep the same length and order as the container's method-context
            // arrays, so a method index from the caller can address them directly.
            ejbHomeEJBMethods = createRemoteHomeEJBMethods();
            ejbObjectEJBMethods = createRemoteComponentEJBMethods();
        } else {
            // Fields are final, so both branches must assign them; an unsupported interface leaves
            // its arrays null.
            ejbHomeEJBMethods = null;
            ejbObjectEJBMethods = null;
        }
        //LocalHome(ejbLocalObject)
        if (ejbContainer.supportsLocal) {
            ejbLocalHomeEJBMethods = createLocalHomeEJBMethods();
            ejbLocalObjectEJBMethods = createLocalComponentEJBMethods();
        } else {
            ejbLocalHomeEJBMethods = null;
            ejbLocalObjectEJBMethods = null;
        }
    }

    /**
     * リモート/ホーム(ejbHome)インターフェース.
     * @return リモート/ホーム(ejbHome)インターフェース
     */
    public EJBMethod[] getRemoteHomeEJBMethods() {
        // Returns a new array without the null slots; for home contexts [CREATE, other, FIND] the
        // stored array is [m0, null, m2] and the result is [m0, m2].
        return removeNullElement(ejbHomeEJBMethods);
    }

    /**
     * リモート/コンポーネント(ejbObject)インターフェース.
     * @return リモート/コンポーネント(ejbObject)インターフェース
     */
    public EJBMethod[] getRemoteComponentEJBMethods() {
        return removeNullElement(ejbObjectEJBMethods);
    }

    /**
     * ローカル/ホーム(ejbLocalHome)インターフェース.
     * @return ローカル/ホーム(ejbLocalHome)インターフェース
     */
    public EJBMethod[] getLocalHomeEJBMethods() {
        return removeNullElement(ejbLocalHomeEJBMethods);
    }

    /**
     * ローカル/コンポーネント(ejbLocalObject)インターフェース.
     * @return ローカル/コンポーネント(ejbLocalObject)インターフェース
     */
    public EJBMethod[] getLocalComponentEJBMethods() {
        return removeNullElement(ejbLocalObjectEJBMethods);
    }

    /**
     * EJBMethod[]からEJBMethod===null要素を取り除く.
     * @param ejbml EJBMethod[]
     * @return 要素がnullでないEJBMethod[]
     */
    private EJBMethod[] removeNullElement(EJBMethod[] ejbml) {
        // Collects non-null entries in their original order before converting back to an array.
        List<EJBMethod> ml = new ArrayList<EJBMethod>();
        for (EJBMethod e : ejbml) {
            if (e != null)
                ml.add(e);
        }
        // A zero-length array argument lets toArray allocate a correctly typed result of the right
        // size.
        return ml.toArray(new EJBMethod[0]);
    }

    /**
     * リモート/ホーム(ejbHome)インターフェースを生成します.
     * @return リモート/ホーム(ejbHome)インターフェース
     */
    private EJBMethod[] createRemoteHomeEJBMethods() {
        // Builds from the remote home method contexts; the loop below fills one slot per context.
        MethodContext[] methodcontexts = ejbContainer.methodManager.ejbHomeMethods;
        EJBMethod[] ejbhms = new EJBMethod[methodcontexts.length];
        for (int i = 0; i < methodcontexts.length; i++) {
            // Only create and find home methods get a management entry; other slots stay null so
            // positions still line up with the context array.
            if (methodcontexts[i].methodAttribute == MethodContext.MethodAttribute.CREATE
                || methodcontexts[i].methodAttribute == MethodContext.MethodAttribute.FIND) {
                // Each entry pairs the bean name from the descriptor with the reflective method of
                // the context.
                ejbhms[i] = new EJBMethod(ejbContainer.ejbDescriptor.getEjbName(),
                                          methodcontexts[i].method);
            } else {
                ejbhms[i] = null;
            }
        }
        return ejbhms;
    }

    /**
     * ローカル/ホーム(ejbLocalHome)インターフェースを生成します.
     * @return ローカル/ホーム(ejbLocalHome)インターフェース
     */
    private EJBMethod[] createLocalHomeEJBMethods() {
        // Same rule as the remote home builder, applied to the local home method contexts.
        MethodContext[] methodcontexts = ejbContainer.methodManager.ejbLocalHomeMethods;
        EJBMethod[] ejblhms = new EJBMethod[methodcontexts.length];
        for (int i = 0; i < methodcontexts.length; i++) {
            if (methodcontexts[i].methodAttribute == MethodContext.MethodAttribute.CREATE
                || methodcontexts[i].methodAttribute == MethodContext.MethodAttribute.FIND) {
                ejblhms[i] = new EJBMethod(ejbContainer.ejbDescriptor.getEjbName(),
                                          methodcontexts[i].method);
            } else {
                ejblhms[i] = null;
            }
        }
        return ejblhms;
    }

    /**
     * リモート/コンポーネント(ejbObject)インターフェースを生成します.
     * @return リモート/コンポーネント(ejbObject)インターフェース
     */
    private EJBMethod[] createRemoteComponentEJBMethods() {
        // Builds from the remote component method contexts.
        MethodContext[] methodcontexts = ejbContainer.methodManager.ejbObjectMethods;
        EJBMethod[] ejbros = new EJBMethod[methodcontexts.length];
        for (int i = 0; i < methodcontexts.length; i++) {
            // Only contexts marked OBJECT get an entry; any other attribute leaves a null slot at
            // that index.
            if (methodcontexts[i].methodAttribute == MethodContext.MethodAttribute.OBJECT) {
                ejbros[i] = new EJBMethod(ejbContainer.ejbDescriptor.getEjbName(),
                                          methodcontexts[i].method);
            } else {
                ejbros[i] = null;
            }
        }
        return ejbros;
    }

    /**
     * ローカル/コンポーネント(ejbLocalObject)インターフェースを生成します.
     * @return ローカル/コンポーネント(ejbLocalObject)インターフェース
     */
    private EJBMethod[] createLocalComponentEJBMethods() {
        // Same rule as the remote component builder, applied to the local component method
        // contexts.
        MethodContext[] methodcontexts = ejbContainer.methodManager.ejbLocalObjectMethods;
        EJBMethod[] ejblros = new EJBMethod[methodcontexts.length];
        for (int i = 0; i < methodcontexts.length; i++) {
            if (methodcontexts[i].methodAttribute == MethodContext.MethodAttribute.OBJECT) {
                ejblros[i] = new EJBMethod(ejbContainer.ejbDescriptor.getEjbName(),
                                          methodcontexts[i].method);
            } else {
                ejblros[i] = null;
            }
        }
        return ejblros;
    }

    /**
     * デバッグ用.レスポンス(応答)時間の計測を開始します.
     * @param dbflag true 計測する false 計測しない.
     * @return 時間(ms)
     */
    public final long resTimeStart(boolean dbflag) {
        // Returning 0 when measurement is off acts as a marker that resTimeEnd recognises and
        // skips.
        if (EJBContainer.MNG && dbflag) {
            long start = System.currentTimeMillis();
            return start;
        } else {
            return 0;
        }
    }

    /**
     * デバッグ用.レスポンス(応答)時間の計測を終了します.
     * @param dbflag true 計測する false 計測しない.
     * @param ifType IFの種別
     * @param index メソッドインデックス
     * @param start レスポンス開始時間
     * @param mbeanLayer MBeanRecorderインスタンス
     * @param txFlag Tx属性(true その他 false)
     */
    public final void resTimeEnd(boolean dbflag,
                                 MethodContext.InterfaceType ifType, int index,
                                 long start,
                                 Object mbeanLayer,
                                 boolean txFlag) {
        if (EJBContainer.MNG && dbflag) {
            // A start of 0 means the start call did not measure, so nothing is recorded.
            if (start == 0)
                return;
            long end = System.currentTimeMillis();
            // Elapsed milliseconds, later narrowed to int for recording; for start 1000 and end
            // 1250, dif is 250.
            long dif = end - start;
            if (MBEAN_DBG)
                SysMsgLog.println("Response start/end/diff=" + start + "/" + end + "/" + dif);
            // Without a recorder nothing is recorded at all, not even the per-method time.
            if (mbeanLayer == null) {
                if (ERR) {
                    //MBeanRecorderがnullです.
                    EJBLogger.KDJE24875(ejbContainer.ejbName);
                }
                return;
            }
            //Layerの設定
            //Home(ejbHome)
            if (mbeanLayer instanceof MBeanHomeRecorder) {
                ((MBeanHomeRecorder) mbeanLayer).recordResponseTime(end, (int) dif, "ResponseTime");
            } else if (mbeanLayer instanceof MBeanComponentRecorder) {
                ((MBeanComponentRecorder) mbeanLayer).recordResponseTime(end, (int) dif, "ResponseTime");
            } else {
                // Any object that is neither a home nor a component recorder is logged and nothing
                // further is recorded.
                if (ERR) {
                    //MBeanRecorderではありません.
                    EJBLogger.KDJE24876(mbeanLayer.toString());
                }
                return;
            }
        
            // The per-method entry is looked up only after the interface-level recorder has taken
            // the time; index is the position in the context array for ifType.
            EJBMethod ejbm = getEJBMethod(ifType, index);
            // A null entry means that method was not create/find (home) or OBJECT (component), so
            // no per-method time is kept.
            if (ejbm != null)
                ejbm.recordResponseTime(end, (int) dif, "ResponseTime");
            else {
                if (ERR) {
                    //EJBMethodはnullです.
                    EJBLogger.KDJE24877(ejbContainer.ejbName);
                }
            }
        }
    }

    /**
     * デバッグ用.EJBメソッドの実行時間の計測を開始します.
     * @param dbflag true 計測する false 計測しない.
     * @return 時間(ms)
     */
    public final long methodTimeStart(boolean dbflag) {
        // Same 0 marker convention as resTimeStart, paired with methodTimeEnd.
        if (EJBContainer.MNG && dbflag) {
            long start = System.currentTimeMillis();
            return start;
        } else {
            return 0;
        }
    }

    /**
     * デバッグ用.EJBメソッドの実行時間を終了します.
     * @param dbflag true 計測する false 計測しない.
     * @param ifType IFの種別
     * @param index メソッドインデックス
     * @param start メソッド開始時間
     * @param mbean MBeanRecorderインスタンス
     * @param txFlag Tx属性(true その他 false)
     */
    public final void methodTimeEnd(boolean dbflag,
                                    MethodContext.InterfaceType ifType, int index,
                                    long start,
                                    Object mbean,
                                    boolean txFlag) {
        if (EJBContainer.MNG && dbflag) {
            // A start of 0 signals that no measurement was taken.
            if (start == 0)
                return;
            long end = System.currentTimeMillis();
            // Elapsed bean-method time in milliseconds, stored under "EjbMethodTime" rather than
            // "ResponseTime".
            long dif = end - start;
            if (MBEAN_DBG)
                SysMsgLog.println("Method start/end/diff=" + start + "/" + end + "/" + dif);
            //Layerの設定
            if (mbean == null){
                // A null recorder is logged and nothing is recorded for the interface or the
                // method.
                if (ERR) {
                    //MBeanRecorderはnullです.
                    EJBLogger.KDJE24878(ejbContainer.ejbName);
                }
                return;
            }
        
            //Home(ejbHome)
            if (mbean instanceof MBeanHomeRecorder) {
                ((MBeanHomeRecorder) mbean).recordEjbMethodTime(end, (int) dif, "EjbMethodTime");
            } else if (mbean instanceof MBeanComponentRecorder) {
                ((MBeanComponentRecorder) mbean).recordEjbMethodTime(end, (int) dif, "EjbMethodTime");
            } else {
                // An unrecognised recorder type stops recording before the per-method lookup.
                if (ERR) {
                    //MBeanRecorderではありません.
                    EJBLogger.KDJE24879(mbean.toString());
                }
                return;
            }
        
            // Uses the same index scheme as resTimeEnd to find the per-method entry.
            EJBMethod ejbm = getEJBMethod(ifType, index);
            if (ejbm != null)
                ejbm.recordEjbMethodTime(end, (int) dif, "EjbMethodTime");
            else {
                if (ERR) {
                    //EJBMethodはnullです.
                    EJBLogger.KDJE24880(ejbContainer.ejbName);
                }
            }
        }
    }


    /**
     * EJBMethod(インターフェース)を取得します.
     * @param ifType IFの種別
     * @param index メソッドインデックス
     * @return EJBMethod(IF種別のインデックスメソッド)
     */
    private EJBMethod getEJBMethod(MethodContext.InterfaceType ifType, int index) {
        // Picks the array for the interface kind and returns the slot at index, which may be null;
        // an index outside the array throws ArrayIndexOutOfBoundsException.
        switch (ifType) {
        case EJB_REMOTE_HOME:
            return ejbHomeEJBMethods[index];
        case EJB_REMOTE_COMPONENT:
            return ejbObjectEJBMethods[index];
        case EJB_LOCAL_HOME:
            return ejbLocalHomeEJBMethods[index];
        case EJB_LOCAL_COMPONENT:
            return ejbLocalObjectEJBMethods[index];
        default:
            // Any other interface type is rejected with IllegalArgumentException.
            throw new IllegalArgumentException();
        }
    }
}
