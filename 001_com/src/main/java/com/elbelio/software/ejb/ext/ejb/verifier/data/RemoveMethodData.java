package com.elbelio.software.ejb.ext.ejb.verifier.data;

import com.elbelio.software.ejb.deployment.RemoveMethod;

import java.lang.reflect.Method;

/**
 * デプロイメントデスクリプタの<code>Remove Method</code>要素を表すクラスです。
 *
 * @see RemoveMethod
 */
public final class RemoveMethodData {

    /**
     * Bean クラス上のメソッドを表す{@link java.lang.reflect.Method Method}オブジェクトです。
     */
    private Method beanMethod = null;

    /**
     * コンストラクタです。<br />
     * メソッドを表す{@link java.lang.reflect.Method Method}オブジェクトを読み込みます。
     *
     * @param removeMethod <code>Remove</code>要素オブジェクト
     * @param bean Bean クラス
     * @throws java.lang.ClassNotFoundException Bean クラスが無い場合
     * 	  (指定のEJBファイルに Bean クラスファイルが存在しない場合 or
     * 	  Bean クラスファイルを含むEJBファイル自体が無い場合)
     * @throws java.lang.NoSuchMethodException <code>Remove</code>要素に対応するメソッドが無い場合
     * 	  (メソッドを指定していない場合を除きます)。<br />
     * 	  もしくはBeanクラスに存在しないメソッドを指定した場合。
     */
    public RemoveMethodData(final ClassLoader loader, final RemoveMethod removeMethod, final Class<?> bean)
	    throws ClassNotFoundException, NoSuchMethodException {
	this.load(loader, removeMethod, bean);
    }

    private void load(final ClassLoader loader, final RemoveMethod removeMethod, final Class<?> bean)
	    throws ClassNotFoundException, NoSuchMethodException {
	// Any ClassNotFoundException or NoSuchMethodException from the lookup passes to the caller, so
	// no instance is built with an unresolved method.
	beanMethod = DataLoader.getDDMethod(loader, bean, removeMethod.getBeanMethod());
    }

    /**
     * This returns whatever the lookup gave back, even when the element names no method.
     */
    public Method getBeanMethod() {
	return beanMethod;
    }
}
