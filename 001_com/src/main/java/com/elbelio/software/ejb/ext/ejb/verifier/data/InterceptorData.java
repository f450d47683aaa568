/*
 * Holds an interceptor class, resolved through a given class loader, together with the reflective
 * methods for its around-invoke callback and its four lifecycle callbacks. All resolution happens
 * once in the constructor through DataLoader, and the getters only hand back what was loaded. If
 * any lookup throws, construction fails and no partly filled instance reaches the caller.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.data;

import com.elbelio.software.ejb.deployment.Interceptor;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * デプロイメントデスクリプタの<code>Interceptor</code>要素を表すクラスです。
 *
 * @see Interceptor
 */
public final class InterceptorData {

    /**
     * インターセプタクラスを表す{@link java.lang.Class Class}オブジェクトです。
     */
    private Class<?> interceptorClazz = null;
    /**
     * 呼び出しインターセプター・メソッドのセットです。
     */
    private Set<Method> aroundInvokeMethods = null;
    /**
     * ライフサイクル・コールバック・インターセプター・メソッド(post-construct)のセットです。
     */
    private Set<Method> postConstructMethods = null;
    /**
     * ライフサイクル・コールバック・インターセプター・メソッド(pre-destroy)のセットです。
     */
    private Set<Method> preDestroyMethods = null;
    /**
     * ライフサイクル・コールバック・インターセプター・メソッド(post-activate)のセットです。
     */
    private Set<Method> postActivateMethods = null;
    /**
     * ライフサイクル・コールバック・インターセプター・メソッド(pre-passivate)のセットです。
     */
    private Set<Method> prePassivateMethods = null;

    /**
     * コンストラクタです。<br />
     * インターセプタクラスを構成する{@link java.lang.reflect.Method Method}オブジェクトを読み込みます。
     *
     * @param interceptor <code>Interceptor</code>要素オブジェクト
     * @throws java.lang.ClassNotFoundException <code>Interceptor Class</code>が無い場合
     * 	  (指定のEJBファイルにインターセプタクラスファイルが存在しない場合 or
     * 	  インターセプタクラスファイルを含むEJBファイル自体が無い場合)
     * @throws java.lang.NoSuchMethodException インターセプタクラスを構成するメソッドが無い場合
     * 	  (インターセプタクラス自体が存在しない場合を含みます)。
     */
    public InterceptorData(final ClassLoader loader, final Interceptor interceptor)
	    throws ClassNotFoundException, NoSuchMethodException {
	// Loading inside the constructor means a broken descriptor is reported at creation time as
	// ClassNotFoundException or NoSuchMethodException, not later when a getter is used.
	this.load(loader, interceptor);
    }

    private void load(final ClassLoader loader, final Interceptor interceptor)
	    throws ClassNotFoundException, NoSuchMethodException {
	// The class must be resolved first because every following lookup is made against this class.
	this.interceptorClazz = DataLoader.getDDClass(loader, interceptor.getInterceptorClass());
	// Around-invoke methods go through their own DataLoader helper, while the four lifecycle kinds
	// below share one helper and differ only in the descriptor element passed in.
	this.aroundInvokeMethods = DataLoader.getAroundInvokeList(loader, interceptorClazz, interceptor.getAroundInvoke());
	this.postConstructMethods = DataLoader.getLifecycleCallbackList(loader, interceptorClazz, interceptor.getPostConstruct());
	this.preDestroyMethods = DataLoader.getLifecycleCallbackList(loader, interceptorClazz, interceptor.getPreDestroy());
	this.postActivateMethods = DataLoader.getLifecycleCallbackList(loader, interceptorClazz, interceptor.getPostActivate());
	this.prePassivateMethods = DataLoader.getLifecycleCallbackList(loader, interceptorClazz, interceptor.getPrePassivate());
    }

    /**
     * Each getter returns the same instance stored during construction, with no further lookup or
     * copying in this class.
     */
    public Class<?> getInterceptorClazz() {
	return interceptorClazz;
    }

    public Set<Method> getAroundInvokeMethods() {
	return aroundInvokeMethods;
    }

    public Set<Method> getPostConstructMethods() {
	return postConstructMethods;
    }

    public Set<Method> getPreDestroyMethods() {
	return preDestroyMethods;
    }

    public Set<Method> getPostActivateMethods() {
	return postActivateMethods;
    }

    public Set<Method> getPrePassivateMethods() {
	return prePassivateMethods;
    }
}
