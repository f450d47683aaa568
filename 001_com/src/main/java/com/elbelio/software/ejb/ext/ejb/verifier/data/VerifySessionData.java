/*
 * Extends the session descriptor data with reflective matching between the interfaces a session
 * bean declares and the methods its bean class actually provides. After the superclass constructor
 * has loaded the classes, extract runs each matcher once. Business interface methods are looked up
 * on the bean class by name and parameter types. Component interface methods are also recorded
 * with a map to the bean method, or to null when none is found. Home create methods are mapped to
 * bean methods through a name derived by MethodUtil, and a final step unions the found business
 * methods.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.data;

import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.ext.ejb.verifier.util.groovy.ClassUtil;
import com.elbelio.software.ejb.ext.ejb.verifier.util.groovy.MethodUtil;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;

/**
 * デプロイメントデスクリプタ(XDocletタグ)の<code>Session</code>要素
 * (のXDocletタグ)を表すクラスです。
 *
 * @see EjbSessionDescriptor
 */
public final class VerifySessionData extends EjbSessionData {

    /**
     * Bean クラスのEJB Local Business メソッドのセットです。
     */
    private final Set<Method> bizMethodDefinedLocalBizIf = new LinkedHashSet<Method>();
    /**
     * Bean クラスのEJB Remote Business メソッドのセットです。
     */
    private final Set<Method> bizMethodDefinedRemoteBizIf = new LinkedHashSet<Method>();
    /**
     * Remote Method Handle インターフェース
     * (<code>javax.ejb.EJBObject</code>で宣言されたメソッド以外)
     * の業務メソッドのセットです。
     */
    private final Set<Method> methodOnRemoteIf = new LinkedHashSet<Method>();
    /**
     * Bean クラスのEJB Remote Interface メソッドのセットです。
     */
    private final Set<Method> bizMethodDefinedRemoteIf = new LinkedHashSet<Method>();
    /**
     * Remote Method Handle インターフェース
     * (<code>javax.ejb.EJBObject</code>で宣言されたメソッド以外)
     * の業務メソッドと、対応するBean クラスのEJB Remote Interface メソッドのペアを含むマップです。<br />
     * Mapの値が{@code null}のものは、Bean クラス上に対応するメソッドが存在しないことを意味します。
     */
    private final Map<Method, Method> methodOnRemoteMap = new LinkedHashMap<Method, Method>();
    /**
     * Remote Home インターフェース
     * (<code>javax.ejb.EJBHome</code>で宣言されたメソッド以外)
     * の<code>create</code>メソッドのセットです。
     */
    private final Set<Method> createOnRemoteHomeIf = new LinkedHashSet<Method>();
    /**
     * Bean クラスのEJB Remote Home Interface メソッドのセットです。
     */
    private final Set<Method> ejbCreateDefinedRemoteHomeIf = new LinkedHashSet<Method>();
    /**
     * Remote Home インターフェース
     * (<code>javax.ejb.EJBHome</code>で宣言されたメソッド以外)
     * の<code>create</code>メソッドと、対応するBean クラスのEJB Remote Home Interface メソッドのペアを含むマップです。<br />
     * Mapの値が{@code null}のものは、Bean クラス上に対応するメソッドが存在しないことを意味します。
     */
    private final Map<Method, Method> createOnRemoteHomeMap = new LinkedHashMap<Method, Method>();
    /**
     * Local Method Handle インターフェース
     * (<code>javax.ejb.EJBLocalObject</code>で宣言されたメソッド以外)
     * の業務メソッドのセットです。
     */
    private final Set<Method> methodOnLocalIf = new LinkedHashSet<Method>();
    /**
     * Bean クラスのEJB Local Interface メソッドのセットです。
     */
    private final Set<Method> bizMethodDefinedLocalIf = new LinkedHashSet<Method>();
    /**
     * Local Method Handle インターフェース
     * (<code>javax.ejb.EJBLocalObject</code>で宣言されたメソッド以外)
     * の業務メソッドと、対応するBean クラスのEJB Local Interface メソッドのペアを含むマップです。<br />
     * Mapの値が{@code null}のものは、Bean クラス上に対応するメソッドが存在しないことを意味します。
     */
    private final Map<Method, Method> methodOnLocalMap = new LinkedHashMap<Method, Method>();
    /**
     * Local Home インターフェース
     * (<code>javax.ejb.EJBLocalHome</code>で宣言されたメソッド以外)
     * の<code>create</code>メソッドのセットです。
     */
    private final Set<Method> createOnLocalHomeIf = new LinkedHashSet<Method>();
    /**
     * Bean クラスのEJB Local Home Interface メソッドのセットです。
     */
    private final Set<Method> ejbCreateDefinedLocalHomeIf = new LinkedHashSet<Method>();
    /**
     * Local Home インターフェース
     * (<code>javax.ejb.EJBLocalHome</code>で宣言されたメソッド以外)
     * の<code>create</code>メソッドと、対応するBean クラスのEJB Local Home Interface メソッドのペアを含むマップです。<br />
     * Mapの値が{@code null}のものは、Bean クラス上に対応するメソッドが存在しないことを意味します。
     */
    private final Map<Method, Method> createOnLocalHomeMap = new LinkedHashMap<Method, Method>();
    /**
     * Business method セットです。<br />
     * 以下のセットの和集合となります。
     * <ul>
     * <li>{@link #bizMethodDefinedLocalBizIf}</li>
     * <li>{@link #bizMethodDefinedRemoteBizIf}</li>
     * <li>{@link #bizMethodDefinedRemoteIf}</li>
     * <li>{@link #bizMethodDefinedLocalIf}</li>
     * </ul>
     */
    private final Set<Method> allBusinessMethods = new HashSet<Method>();

    /**
     * コンストラクタです。<br />
     * デプロイメントデスクリプタ要素「<code>Session</code>」(XDocletタグ)の情報を読み込みます。
     *
     * @param session <code>Session</code>要素オブジェクト
     * @throws java.lang.ClassNotFoundException セッションクラス
     * 	  (もしくはHome、Component)が無い場合
     * 	  (指定のEJBファイルに関連セッションクラスファイルが存在しない場合 or
     * 	  セッションクラスファイルを含むEJBファイル自体が無い場合)
     * @throws java.lang.NoSuchMethodException インターセプタクラスを構成するメソッドが無い場合
     * 	  (インターセプタクラス自体が存在しない場合を含みます)。<br />
     * 	  もしくは<code>remove</code>要素で指定されたメソッドがBean クラスに見つからない場合。
     */
    public VerifySessionData(final ClassLoader loader, final EjbSessionDescriptor session)
	    throws ClassNotFoundException, NoSuchMethodException {
	// The superclass must run first, since every extract step reads the bean class and interface
	// classes through its getters.
	super(loader, session);
	this.extract();
    }

    /**
     * BEANが実際に提供するメソッドとBEANが外部に提供すると宣言したメソッドを解析します。
     */
    private void extract() {
	// The union step must stay last because it copies the four business sets filled by the earlier
	// steps; the other steps do not depend on one another.
	this.extractBizMethodDefinedLocalBizIf();
	this.extractBizMethodDefinedRemoteBizIf();
	this.extractBizMethodDefinedRemoteIf();
	this.extractEjbCreateDefinedRemoteHomeIf();
	this.extractBizMethodDefinedLocalIf();
	this.extractEjbCreateDefinedLocalHomeIf();
	this.extractAllBusinessMethods();
    }

    private void extractBizMethodDefinedLocalBizIf() {
	Class<?> ejb = this.getEjbClazz();
	Collection<Class<?>> localBizIfs = this.getLocalBusinessClasses();
	// A missing bean class or an empty interface collection leaves the set empty; the collection
	// is dereferenced here, so it must not be null.
	if (null == ejb || localBizIfs.isEmpty()) {
	    return;
	}
	for (final Class<?> localBizIf : localBizIfs) {
	    // getMethods also returns public methods inherited from superinterfaces, so a method
	    // declared in a parent business interface is matched too.
	    for (final Method targetMethod : localBizIf.getMethods()) {
		final Class<?>[] paramTypes = targetMethod.getParameterTypes();
		try {
		    // Matching uses the name and parameter types only; return type and declared exceptions
		    // are not compared.
		    Method method = ClassUtil.getDeclaredMethod(ejb, targetMethod.getName(), paramTypes);
		    this.bizMethodDefinedLocalBizIf.add(method);
		} catch (NoSuchMethodException ex) {
		    // A business method that the bean class lacks is skipped without any record, unlike
		    // the component interface steps, which map it to null.
		    continue;
		}
	    }
	}
    }

    private void extractBizMethodDefinedRemoteBizIf() {
	Class<?> ejb = this.getEjbClazz();
	Collection<Class<?>> remoteBizIfs = this.getRemoteBusinessClasses();
	if (null == ejb || remoteBizIfs.isEmpty()) {
	    return;
	}
	for (final Class<?> remoteBizIf : remoteBizIfs) {
	    // Same matching as for local business interfaces; the sets stay separate, so a bean method
	    // serving both kinds of interface appears in each.
	    for (final Method targetMethod : remoteBizIf.getMethods()) {
		final Class<?>[] paramTypes = targetMethod.getParameterTypes();
		try {
		    Method method = ClassUtil.getDeclaredMethod(ejb, targetMethod.getName(), paramTypes);
		    this.bizMethodDefinedRemoteBizIf.add(method);
		} catch (NoSuchMethodException ex) {
		    continue;
		}
	    }
	}
    }

    private void extractBizMethodDefinedRemoteIf() {
	Class<?> ejb = this.getEjbClazz();
	Class<?> remoteIf = this.getRemoteComponentClazz();
	if (null == ejb || null == remoteIf) {
	    return;
	}
	for (final Method targetMethod : remoteIf.getMethods()) {
	    // Methods whose declaring class is EJBObject are left out of both the recorded interface
	    // methods and the map, since they are not looked for on the bean class.
	    if (targetMethod.getDeclaringClass().equals(EJBObject.class)) {
		continue;
	    }
	    // Added before the lookup, so this set lists every candidate interface method whether or
	    // not the bean class provides it.
	    this.methodOnRemoteIf.add(targetMethod);
	    final Class<?>[] paramTypes = targetMethod.getParameterTypes();
	    try {
		Method method = ClassUtil.getDeclaredMethod(ejb, targetMethod.getName(), paramTypes);
		this.bizMethodDefinedRemoteIf.add(method);
		this.methodOnRemoteMap.put(targetMethod, method);
	    } catch (NoSuchMethodException ex) {
		// The null value keeps a missed interface method in the map, so a caller can tell a
		// declared but unimplemented method from one never examined.
		this.methodOnRemoteMap.put(targetMethod, null);
		continue;
	    }
	}
    }

    private void extractEjbCreateDefinedRemoteHomeIf() {
	Class<?> ejb = this.getEjbClazz();
	Class<?> remoteHomeIf = this.getRemoteHomeClazz();
	if (null == ejb || null == remoteHomeIf) {
	    return;
	}
	for (final Method targetMethod : remoteHomeIf.getMethods()) {
	    // Methods declared by EJBHome are dropped first; of the rest, only names starting with
	    // "create" are kept, which also admits longer names with that prefix.
	    if (targetMethod.getDeclaringClass().equals(EJBHome.class) || !targetMethod.getName().startsWith("create")) {
		continue;
	    }
	    this.createOnRemoteHomeIf.add(targetMethod);
	    final Class<?>[] paramTypes = targetMethod.getParameterTypes();
	    // The bean-side name is derived from the home method name by MethodUtil, then looked up
	    // with the home method's parameter types.
	    final String methodName = MethodUtil.getEjbMethodName(targetMethod.getName());
	    try {
		Method method = ClassUtil.getDeclaredMethod(ejb, methodName, paramTypes);
		this.ejbCreateDefinedRemoteHomeIf.add(method);
		this.createOnRemoteHomeMap.put(targetMethod, method);
	    } catch (NoSuchMethodException ex) {
		// As with the component maps, a create method with no matching bean method stays in the
		// map with a null value.
		this.createOnRemoteHomeMap.put(targetMethod, null);
		continue;
	    }
	}
    }

    private void extractBizMethodDefinedLocalIf() {
	Class<?> ejb = this.getEjbClazz();
	Class<?> localIf = this.getLocalComponentClazz();
	if (null == ejb || null == localIf) {
	    return;
	}
	for (final Method targetMethod : localIf.getMethods()) {
	    // The local component interface is filtered against EJBLocalObject just as the remote one
	    // is filtered against EJBObject.
	    if (targetMethod.getDeclaringClass().equals(EJBLocalObject.class)) {
		continue;
	    }
	    this.methodOnLocalIf.add(targetMethod);
	    final Class<?>[] paramTypes = targetMethod.getParameterTypes();
	    try {
		Method method = ClassUtil.getDeclaredMethod(ejb, targetMethod.getName(), paramTypes);
		this.bizMethodDefinedLocalIf.add(method);
		this.methodOnLocalMap.put(targetMethod, method);
	    } catch (NoSuchMethodException ex) {
		// Null marks a local interface method that the bean class does not provide.
		this.methodOnLocalMap.put(targetMethod, null);
		continue;
	    }
	}
    }

    private void extractEjbCreateDefinedLocalHomeIf() {
	Class<?> ejb = this.getEjbClazz();
	Class<?> localHomeIf = this.getLocalHomeClazz();
	if (null == ejb || null == localHomeIf) {
	    return;
	}
	for (final Method targetMethod : localHomeIf.getMethods()) {
	    // EJBLocalHome methods and names not starting with "create" are skipped, matching the
	    // remote home step.
	    if (targetMethod.getDeclaringClass().equals(EJBLocalHome.class) || !targetMethod.getName().startsWith("create")) {
		continue;
	    }

	    this.createOnLocalHomeIf.add(targetMethod);
	    final Class<?>[] paramTypes = targetMethod.getParameterTypes();
	    // The derived name may differ from the home method name, so the bean lookup uses it rather
	    // than the interface name.
	    final String methodName = MethodUtil.getEjbMethodName(targetMethod.getName());
	    try {
		Method method = ClassUtil.getDeclaredMethod(ejb, methodName, paramTypes);
		this.ejbCreateDefinedLocalHomeIf.add(method);
		this.createOnLocalHomeMap.put(targetMethod, method);
	    } catch (NoSuchMethodException ex) {
		this.createOnLocalHomeMap.put(targetMethod, null);
		continue;
	    }
	}
    }

    /**
     * A HashSet holds the union, so a bean method reached through several interfaces is counted
     * once, and iteration order is not the discovery order kept by the LinkedHashSet fields.
     */
    private void extractAllBusinessMethods() {
	this.allBusinessMethods.addAll(this.bizMethodDefinedLocalBizIf);
	this.allBusinessMethods.addAll(this.bizMethodDefinedRemoteBizIf);
	this.allBusinessMethods.addAll(this.bizMethodDefinedRemoteIf);
	this.allBusinessMethods.addAll(this.bizMethodDefinedLocalIf);
    }

    /**
     * Getters return the field instances themselves, so callers see, and can change, the
     * collections built during construction.
     */
    public Set<Method> getBizMethodDefinedLocalBizIf() {
	return bizMethodDefinedLocalBizIf;
    }

    public Set<Method> getBizMethodDefinedRemoteBizIf() {
	return bizMethodDefinedRemoteBizIf;
    }

    public Set<Method> getMethodOnRemoteIf() {
	return methodOnRemoteIf;
    }

    public Set<Method> getBizMethodDefinedRemoteIf() {
	return bizMethodDefinedRemoteIf;
    }

    /**
     * Keys follow the order getMethods returned them, and values are bean methods or null.
     */
    public Map<Method, Method> getMethodOnRemoteMap() {
	return methodOnRemoteMap;
    }

    public Set<Method> getCreateOnRemoteHomeIf() {
	return createOnRemoteHomeIf;
    }

    public Set<Method> getEjbCreateDefinedRemoteHomeIf() {
	return ejbCreateDefinedRemoteHomeIf;
    }

    /**
     * Keys are create methods from the remote home; a null value means no bean method was found
     * under the derived name.
     */
    public Map<Method, Method> getCreateOnRemoteHomeMap() {
	return createOnRemoteHomeMap;
    }

    public Set<Method> getMethodOnLocalIf() {
	return methodOnLocalIf;
    }

    public Set<Method> getBizMethodDefinedLocalIf() {
	return bizMethodDefinedLocalIf;
    }

    public Map<Method, Method> getMethodOnLocalMap() {
	return methodOnLocalMap;
    }

    public Set<Method> getCreateOnLocalHomeIf() {
	return createOnLocalHomeIf;
    }

    public Set<Method> getEjbCreateDefinedLocalHomeIf() {
	return ejbCreateDefinedLocalHomeIf;
    }

    public Map<Method, Method> getCreateOnLocalHomeMap() {
	return createOnLocalHomeMap;
    }

    /**
     * Holds only bean methods that were found; create methods and interface methods without a bean
     * counterpart are not included.
     */
    public Set<Method> getAllBusinessMethods() {
	return allBusinessMethods;
    }
}
