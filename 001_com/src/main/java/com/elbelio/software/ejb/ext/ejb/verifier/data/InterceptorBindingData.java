/*
 * Computes the set of interceptor class names that apply to one named EJB from a collection of
 * interceptor bindings. Bindings with the wildcard name feed a default set and bindings naming the
 * EJB feed the result. The defaults are merged in at the end unless a class-level binding for that
 * EJB asked to exclude them.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.data;

import com.elbelio.software.ejb.deployment.InterceptorBinding;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * デプロイメントデスクリプタの<code>Interceptor Binding</code>要素を扱うクラスです。
 *
 * @see InterceptorBinding
 */
public final class InterceptorBindingData {

    /**
     * コンストラクタです。
     */
    private InterceptorBindingData() {
    }

    /**
     * 指定したEJBに適用されるインターセプタクラス名のセットを返します。<br />
     * ワイルドカード指定のインターセプタは、クラスレベルで除外指定されていない場合に限り含まれます。
     */
    public static Set<String> getInterceptorClasses(final String ejbName, final Collection<InterceptorBinding> ibs) {
        // Wildcard interceptors are kept apart because whether they apply is known only after
        // every binding has been seen.
        final Set<String> def = new HashSet<String>();
        final Set<String> result = new HashSet<String>();
        // Only a binding for this EJB with no method and the exclude flag on sets this; once true
        // it stays true, so one such binding suppresses all wildcard interceptors whatever the
        // binding order.
        boolean defExclude = false;
        for (final InterceptorBinding ib : ibs) {
            final String bindingEjbName = ib.getEjbName();
            final Collection<String> ejbInterceptors = ib.getInterceptorClass();
            // EJB名の指定の無いINTERCEPTOR BINDING要素は無効
            if (null == bindingEjbName || 0 == bindingEjbName.length()) {
                continue;
            }
            // Only the exact string "*" counts as a wildcard; any other pattern falls through to
            // the equality check against the EJB name.
            if (bindingEjbName.equals("*")) { // ワイルドカード
                if (null == ejbInterceptors) {
                    continue;
                }
                for (final String interceptorClassName : ejbInterceptors) {
                    if (null == interceptorClassName || 0 == interceptorClassName.length()) {
                        continue;
                    }
                    def.add(interceptorClassName);
                }
            } else if (bindingEjbName.equals(ejbName)) {
                // A binding with a method element cannot switch off defaults, but its interceptor
                // classes are still added below, so method-level interceptors land in the same set
                // as class-level ones.
                if (null == ib.getMethod()) { // クラスレベルの指定のみ
                    if (ib.getExcludeDefaultInterceptor()) {
                        defExclude = true;
                    }
                }
                if (null == ejbInterceptors) {
                    continue;
                }
                for (final String interceptorClassName : ejbInterceptors) {
                    if (null == interceptorClassName || 0 == interceptorClassName.length()) {
                        continue;
                    }
                    result.add(interceptorClassName);
                }
            }
        }
        // Example: bindings "*" with {A} and "MyBean" with {B}, exclude on and no method, give
        // {B}; without the exclude flag the result is {A, B}. A class named twice appears once.
        if (!defExclude) {
            result.addAll(def);
        }
        return result;
    }
}
