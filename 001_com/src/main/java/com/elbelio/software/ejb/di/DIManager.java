/*
 * Sets fields and setter methods of a component instance from prepared injection contexts. The
 * factory builds those contexts when the manager is created and keeps two maps keyed by class
 * name: one for injection after creation and one for injection before a method call. For each
 * class from the component's own up to, but not including, Object, each context supplies either an
 * environment entry's value or an object from java:comp/env. For EJBs it can instead supply the
 * EJBContext or its transaction or timer service. The value is then written by reflection.
 */
package com.elbelio.software.ejb.di;

import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBContext;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * 依存性注入(DI)/リソース注入(RI)を行う。
 * DIContextFactoryが作成したDIContextを注入先クラス名ごとに引き，
 * 環境プロパティはその値を，参照はjava:comp/envのルックアップ結果を
 * フィールド/セッタメソッドに設定する。
 */
public class DIManager {

	/**
	 * A reference named jdbc/db is looked up as java:comp/env/jdbc/db.
	 */
	private static final String COMP_ENV = "java:comp/env/";

	private DIContextFactory factory;

	/**
	 * EJB用コンストラクタ
	 */
	public DIManager(EjbDescriptor ejbDescriptor, ClassLoader classLoader) throws DIException {
		this(new DIContextFactory(ejbDescriptor, classLoader));
	}

	/**
	 * Webアプリケーション用コンストラクタ
	 */
	public DIManager(WebBundleDescriptor webBundleDescriptor, ClassLoader classLoader) throws DIException {
		this(new DIContextFactory(webBundleDescriptor, classLoader));
	}

	private DIManager(DIContextFactory factory) throws DIException {
		this.factory = factory;
		try {
			// Contexts are built here, so any later inject call finds them ready; a
			// ClassNotFoundException is turned into a DIException through DIExceptionProcesser.
			factory.create();
		} catch (ClassNotFoundException e) {
			DIExceptionProcesser.throwDIException("KDJE53902-E",
					new String[] {e.getMessage(), e.getMessage(), ""});
		}
	}

	/**
	 * インスタンス生成後の注入を行う。
	 */
	public void inject(Object component) throws DIException {
		inject(component, factory.getDiContextsForCreated());
	}

	/**
	 * メソッド呼び出し前の注入(SLSBからSFSBを参照する場合)を行う。
	 */
	public void injectPreInvoke(Object component) throws DIException {
		inject(component, factory.getDiContextsForPreInvoke());
	}

	/**
	 * EJBの注入を行う。created が true ならインスタンス生成後の注入、false ならメソッド呼び出し前の注入。
	 * EJBContext/SessionContext型の参照には ejbContext を、UserTransaction/TimerService型の参照には
	 * ejbContext から得たものを設定する。
	 */
	public void inject(Object component, EJBContext ejbContext, boolean created) throws DIException {
		inject(component, created ? factory.getDiContextsForCreated() : factory.getDiContextsForPreInvoke(), ejbContext);
	}

	/**
	 * 新しいクラスローダでDIContextを引き直す。
	 */
	public void reload(ClassLoader classLoader) {
		// Only the factory's contexts change; later inject calls use the ones resolved through the
		// new loader.
		factory.reloadDiContext(classLoader);
	}

	private void inject(Object component, Map<String, List<DIContext>> contexts) throws DIException {
		// With no EJBContext, every reference, even one of the EJBContext or transaction types, is
		// looked up by name.
		inject(component, contexts, null);
	}

	private void inject(Object component, Map<String, List<DIContext>> contexts, EJBContext ejbContext)
		throws DIException {
		// 注入先はコンポーネントのクラスとそのスーパークラス
		for (Class<?> c = component.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			List<DIContext> list = contexts.get(c.getName());
			if (list == null) {
				continue;
			}
			for (DIContext context : list) {
				if (!context.isUsable()) {
					// Contexts earlier in the list have already been set when an unusable one
					// stops the injection.
					throw new DIException("KDJE53902-E", context.getErrorMessage());
				}
				Object value = context.isEnvEntry() ? context.getReferenceValue() : contextValue(context, ejbContext);
				set(component, context, value);
			}
		}
	}

	private Object contextValue(DIContext context, EJBContext ejbContext) throws DIException {
		String type = context.getReferenceType();
		if (ejbContext != null) {
			if (DIContext.EJBCONTEXT.equals(type) || DIContext.SESSIONCONTEXT.equals(type)) {
				return ejbContext;
			}
			if (DIContext.USERTRANSACTION.equals(type)) {
				return ejbContext.getUserTransaction();
			}
			if (DIContext.TIMERSERVICE.equals(type)) {
				return ejbContext.getTimerService();
			}
		}
		return lookup(context);
	}

	private Object lookup(DIContext context) throws DIException {
		try {
			// A new InitialContext is made for each lookup; the NamingException text goes into the
			// DIException.
			return new InitialContext().lookup(COMP_ENV + context.getReferenceName());
		} catch (NamingException e) {
			throw new DIException("KDJE53903-E", e.toString());
		}
	}

	private void set(Object component, DIContext context, Object value) throws DIException {
		try {
			if (context.isField()) {
				Field field = context.getTargetField();
				// setAccessible lets private fields and private setters be written.
				field.setAccessible(true);
				field.set(component, value);
			} else {
				Method method = context.getTargetMethod();
				method.setAccessible(true);
				// The setter gets exactly one argument; an exception the setter throws is
				// unwrapped into the DIException message, while an IllegalArgumentException from a
				// type mismatch is not caught here.
				method.invoke(component, new Object[] {value});
			}
		} catch (IllegalAccessException e) {
			throw new DIException("KDJE53903-E", e.toString());
		} catch (InvocationTargetException e) {
			throw new DIException("KDJE53903-E", e.getTargetException().toString());
		}
	}
}
