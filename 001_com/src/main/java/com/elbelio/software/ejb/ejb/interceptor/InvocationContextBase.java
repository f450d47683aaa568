/*
 * Base InvocationContext handed to interceptors, built in one of two modes. The around-invoke
 * constructor records the bean, interface method, arguments and declared exceptions; the lifecycle
 * constructor nulls all method data. getMethod lazily resolves the bean-class method from the
 * interface method, and a null result is how getParameters and setParameters detect a lifecycle
 * callback. setParameters checks replacement arguments against the declared types, using the
 * primitive-to-wrapper table for primitive parameters. Subclasses implement proceed, walking the
 * interceptor list from interceptorOrder.
 */
package com.elbelio.software.ejb.ejb.interceptor;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.ejb.EJBContextBase;
import com.elbelio.software.ejb.ejb.EJBInterceptorManager;
import com.elbelio.software.ejb.ejb.EJBServantPrfTracer;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.interceptor.InvocationContext;

/**
 * インターセプタが呼ばれるタイミングに対応するInvocationContext実装クラスの基底クラスです。<br>
 */
public abstract class InvocationContextBase extends EJBServantPrfTracer implements InvocationContext {

    /** プリミティブ型のクラスと、対応するラッパークラスのマップ */
    private static final Map<Class<?>, Class<?>> PRIMITIVE_CLASSES = new HashMap<Class<?>, Class<?>>();

    /** InvocationContextオブジェクトが通知されるインタセプタメソッドの種別 */
    public enum InterceptorMethodType {
        /** aroundinvokeメソッド */
        AROUNDINVOKE,
        /** postconstructメソッド */
        POSTCONSTRUCT,
        /** predestoryメソッド */
        PREDESTROY,
        /** postactivateメソッド */
        POSTACTIVATE,
        /** prepassivateメソッド */
        PREPASSIVATE
    };

    /** EJBインスタンス */
    protected Object bean;

    /** ビジネスメソッドの具象クラス用リフレクション用オブジェクト(Method)<br>*/
    protected Method method;

    /** ビジネスメソッドのインタフェース用リフレクション用オブジェクト(Method)<br>*/
    private Method interfaceMethod;

    /** Methodインターフェースの型<br>*/
    protected MethodContext.InterfaceType interfaceType;

    /** ローカルインタフェースとリモートインタフェースのメソッド番号*/
    protected int methodIndex;

    /** ビジネスメソッドの例外クラスの配列*/
    protected Class[] exceptionTypes;

    /** ビジネスメソッドの引数の配列*/
    protected Object[] parameters;

    /** EJBContextオブジェクト */
    protected EJBContextBase ejbContext;

    /** 任意データを格納するためのマップ */
    protected Map<String, Object> contextData;

    /** InvocationContextオブジェクトの通知について呼び出し順の管理を行う際のインターセプタクラスのインスタンスのリスト */
    protected List<Object> interceptors;

    /** InvocationContextオブジェクトが通知されるインタセプタメソッドの種別 */
    protected InterceptorMethodType interceptorMethodType;

    /** 現在InvocationContextオブジェクトの通知を受けているインターセプタクラスのリスト中での位置。この値がインタセプタのリストの長さと等しい場合、次はEJB本体メソッドを呼び出す */
    protected int interceptorOrder;

    /** 通知するインタセプタを取得する際のEJBInterceptorManagerオブジェクト */
    protected EJBInterceptorManager interceptorManager;

    static {
        // setParameters uses this table to require the exact wrapper for a primitive parameter,
        // e.g. an int parameter accepts only an Integer argument.
        PRIMITIVE_CLASSES.put(Boolean.TYPE, Boolean.class);
        PRIMITIVE_CLASSES.put(Byte.TYPE, Byte.class);
        PRIMITIVE_CLASSES.put(Character.TYPE, Character.class);
        PRIMITIVE_CLASSES.put(Short.TYPE, Short.class);
        PRIMITIVE_CLASSES.put(Integer.TYPE, Integer.class);
        PRIMITIVE_CLASSES.put(Long.TYPE, Long.class);
        PRIMITIVE_CLASSES.put(Float.TYPE, Float.class);
        PRIMITIVE_CLASSES.put(Double.TYPE, Double.class);
        PRIMITIVE_CLASSES.put(Void.TYPE, Void.class);
    }

    /**
     * このクラスのインスタンスを生成します。<br>
     */
    public InvocationContextBase() {
    }

    /**
     * ビジネスメソッド呼び出し('AroundInvoke')用のInvocationContextを生成します。<br>
     * @param context EJBContextオブジェクト
     * @param interfaceType Methodインターフェースの型
     * @param methodIndex ローカルインタフェースとリモートインタフェースのメソッドインデックス
     * @param args ビジネスメソッドの引数の配列
     */
    public InvocationContextBase(EJBContextBase context, MethodContext.InterfaceType interfaceType, int methodIndex, Object[] args) {
        // The around-invoke path needs a non-null interface method in the context, because its
        // exception types are read below.
        this.bean = context.j2eeContext.ejb;
        this.interfaceMethod = context.j2eeContext.method;

        this.ejbContext = context;
        this.interfaceType = interfaceType;
        this.methodIndex = methodIndex;
        this.parameters = args;

        this.interceptorMethodType = InterceptorMethodType.AROUNDINVOKE;

        // Declared exceptions are taken from the interface method and later decide which checked
        // exceptions __throwExceptionInAroundInvoke rethrows unchanged.
        this.exceptionTypes = interfaceMethod.getExceptionTypes();
        this.interceptors = context.interceptors;
        this.interceptorManager = context.ejbContainer.interceptorManager;
        // The chain starts at the first interceptor; per the field's rule, an order equal to the
        // list size means the bean method is next.
        this.interceptorOrder = 0;
    }

    /**
     * ライフサイクルコールバック呼び出し('Postconstruct','Predestroy','Postactivate','Prepassivate')用のInvocationContextを生成します。<br>
     * @param context EJBContextオブジェクト
     * @param interceptorMethodType InvocationContextオブジェクトが通知されるインタセプタメソッドの種別
     */
    public InvocationContextBase(EJBContextBase context, InterceptorMethodType interceptorMethodType) {
        this.bean = context.j2eeContext.ejb;

        this.ejbContext = context;
        this.interceptorMethodType = interceptorMethodType;
        this.interceptors = context.interceptors;
        this.interceptorManager = context.ejbContainer.interceptorManager;
        this.interceptorOrder = 0;

        // With interfaceMethod null, getMethod returns null, so getParameters and setParameters
        // throw IllegalStateException in a lifecycle callback; methodIndex -1 marks that no
        // business method applies.
        this.method = null;
        this.interfaceMethod = null;
        this.interfaceType = null;
        this.methodIndex = -1;
        this.parameters = null;
        this.exceptionTypes = null;
    }

    /**
     * ターゲットオブジェクトを返します。<br>
     * @return EJBインスタンス
     */
    public Object getTarget() {
        return this.bean;
    }

    /**
     * インタフェースのメソッドに対応する、EJBの具象クラス上の
     * java.lang.reflect.Methodオブジェクトを返却します。<br>
     * @return 具象クラスのメソッドオブジェクト。ライフサイクルコールバックの場合はnull
     */
    public Method getMethod() {
        // The lookup runs at most once per successful call: the resolved Method is cached in the
        // field, and later calls return it directly.
        if (this.method == null && this.interfaceMethod != null) {
            try {
                Class<Object> target_class = (Class<Object>)bean.getClass();
                Class[] params = interfaceMethod.getParameterTypes();
                // Class.getMethod finds only public methods, including inherited ones, so the bean
                // class must expose a public method with the interface method's name and exact
                // parameter types.
                method = target_class.getMethod(interfaceMethod.getName(),params);

            } catch (Exception e) {
                // Any lookup failure, such as NoSuchMethodException or SecurityException, is
                // logged and turned into an IllegalStateException that keeps the original as its
                // cause.
                LogOutput.maintenanceLogError("KDJE24968-E", new String[] {
                        ejbContext.ejbContainer.ejbDescriptorBridge.getInvocationContextImplClassName(), "getName()",
                        e.toString() });
                IllegalStateException cause = new IllegalStateException("Faild to getting the method object.", e);
                throw cause;
            }
        }


        return this.method;
    }

    /**
     * ビジネスメソッド用のオブジェクトの配列で表されたパラメータを返します。<br>
     * @return ビジネスメソッドのパラメータ（引数）の配列。ライフサイクルコールバックの場合は例外が発生
     */
    public Object[] getParameters() {
        // getMethod doubles as the lifecycle check here, and it may also throw if the lookup
        // fails.
        Method method = this.getMethod();

        if (null == method) {
            throw new IllegalStateException(
                    "InvocationContext.getParameters was invoked within a lifecycle callback method.");
        }

        // The stored array itself is returned, so changes to its elements are seen by later
        // interceptors and the bean call.
        return this.parameters;
    }

    /**
     * ビジネスメソッド用のオブジェクトの配列で指定された引数を持つよう、パラメータをセットします。<br>
     * Methodオブジェクトから取得した引数と個数または型が一致していなければIllegalArgumentExceptionをスローします。<br>
     * @param parameters ビジネスメソッド パラメータ（引数）の配列
     * @exception IllegalArgumentException ビジネスメソッドのパラメータ（引数）が一致しない
     * @exception IllegalStateException ライフサイクルコールバックの場合
     */
    public void setParameters(Object[] parameters) {

        Method method = this.getMethod();

        if (null == method) {
            throw new IllegalStateException(
                    "InvocationContext.setParameters was invoked within a lifecycle callback method.");
        }

        Class<?>[] declaredParameters = method.getParameterTypes();

        // A null array is accepted only for a no-argument method, where it leaves the stored
        // parameters untouched.
        if (parameters == null) {
            if (declaredParameters.length == 0) {
                return;
            } else {
                throw new IllegalArgumentException("The number of parametes is wrong. method = "
                        + method.toGenericString());
            }
        }

        // The count must match exactly; varargs get no special handling.
        if (declaredParameters.length != parameters.length) {
            throw new IllegalArgumentException("The number of parametes is wrong. method = "
                    + method.toGenericString());
        }

        for (int i = 0, size = declaredParameters.length; i < size; i++) {
            Class<?> declaredType = declaredParameters[i];

            // A null argument leaves actualType null, which the two branches below treat
            // differently.
            Class<?> actualType = null;
            if (null != parameters[i]) {
                actualType = parameters[i].getClass();
            }

            // A primitive parameter requires the exact wrapper, so null fails (equals(null) is
            // false) and there is no widening, e.g. a Long for an int parameter is rejected.
            if (declaredType.isPrimitive()) {
                Class<?> wrapper = PRIMITIVE_CLASSES.get(declaredType);
                if (null == wrapper || !wrapper.equals(actualType)) {
                    String actual = "null";
                    if (null != actualType) {
                        actual = actualType.getName();
                    }
                    throw new IllegalArgumentException("The parameter type is wrong. parameter number = " + i
                            + ", parameter type = " + actual + ", method = " + method.toGenericString());
                }
            } else {
                // Reference parameters accept null, or any subtype, e.g. an Integer for a Number
                // parameter.
                if (null != actualType) {
                    if (!declaredType.isAssignableFrom(actualType)) {
                        throw new IllegalArgumentException("The parameter type is wrong. parameter number = " + i
                                + ", parameter type = " + actualType.getName() + ", method = "
                                + method.toGenericString());
                    }
                }
            }
        }

        // The array is stored only after every check passes, so a rejected call leaves the
        // previous parameters in place.
        this.parameters = parameters;
    }

    /**
     * インターセプタやビジネスメソッド間でデータを共有するためのMapオブジェクトを返します。<br>
     * @return 任意のデータを格納するためのマップ
     */
    public Map<String, Object> getContextData() {
        // Created on first use; the same map is then returned for the life of this context, so all
        // interceptors and the bean share its entries.
        if (contextData == null) {
            contextData = new HashMap<String, Object>();
        }
        return contextData;
    }

    /**
     * InvocationContextオブジェクトの通知するインタセプタやEJB本体メソッドの実行を次に進めます。<br>
     * @return EJB本体メソッドの戻り値
     * @exception Exception EJB本体メソッドの例外
     */
    public abstract Object proceed() throws Exception;

    /**
     * Sorts out an exception from an around-invoke call: runtime and declared checked exceptions
     * are rethrown as they are, and anything else is logged and wrapped. It reads exceptionTypes
     * and interfaceMethod, so it expects a context built by the around-invoke constructor.
     */
    public void __throwExceptionInAroundInvoke(String clsName, String mtdName, Throwable th) throws Exception {

        // An Error is not a RuntimeException, so it goes on to the declared-type check and, if it
        // matches none, is wrapped below.
        if (th instanceof RuntimeException) {
            throw (Exception) th;
        }

        // ビジネスメソッドで宣言された例外であればそのままスローする
        Class thowable = th.getClass();
        // isAssignableFrom also lets subclasses through, e.g. a FileNotFoundException passes when
        // IOException is declared.
        for (Class throwClass : exceptionTypes) {
            if (throwClass.isAssignableFrom(thowable)) {
                throw (Exception) th;
            }
        }
        // KDJE43147-E
        LogOutput.messageLogError("KDJE43147-E", new String[] { clsName, mtdName, bean.getClass().getName(),
                interfaceMethod.getName(), th.toString() });
        // Only the throwable's toString text is carried over; the original is not attached as a
        // cause.
        throw new EJBException(th.toString());
    }
}
