/*
 * Builds DIContext entries from a bean's or web module's descriptor and keeps them in lists keyed
 * by target class name. create walks EJB references, resource references, resource-env references
 * and environment entries in that order. For each injection target it loads the class through the
 * current class loader, finds a matching setter or field by reflection, and files the context with
 * setDiContext. Every context lands in the created map, and contexts for a stateful bean reached
 * from a stateless one also land in the pre-invoke map. reloadDiContext later re-resolves the
 * created map's targets against a new class loader, using the stored class names.
 */
package com.elbelio.software.ejb.di;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbReferenceDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.EnvironmentProperty;
import com.elbelio.software.ejb.deployment.InjectionTarget;
import com.elbelio.software.ejb.deployment.ResourceEnvReferenceDescriptor;
import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * 依存性注入(DI)/リソース注入(RI)に使用する，フィールド/セッタメソッドへの
 * 設定情報を保持するDIContextを作成し，注入先クラス名ごとに保持する。
 */
public class DIContextFactory {

	/**
	 * Each constructor sets only one of these two descriptors; the descriptor getters at the end
	 * pick whichever is non-null.
	 */
	private EjbDescriptor ejbDescriptor;
	private WebBundleDescriptor webBundleDescriptor;
	/**
	 * Loads both the target classes and the referenced type names; reloadDiContext replaces it.
	 */
	private ClassLoader classLoader;
	
	// key が "注入先クラス名"，value が該当DIContext のリスト
	// リロードのため，Class ではなく文字列でもつ
	private Map<String, List<DIContext>> diContextsForCreated;
	// SLSBからSFSBを参照する場合のDIContext
	private Map<String, List<DIContext>> diContextsForPreInvoke;
	
	/**
	 * EJB用コンストラクタ
	 * @param ejbDescriptor
	 * @param classLoader
	 */
	protected DIContextFactory(EjbDescriptor ejbDescriptor,
			ClassLoader classLoader) {
		this.ejbDescriptor = ejbDescriptor;
		this.classLoader = classLoader;
		this.diContextsForCreated = new HashMap<String, List<DIContext>>();
		this.diContextsForPreInvoke = new HashMap<String, List<DIContext>>();
	}
	
	/**
	 * Webアプリケーション用コンストラクタ
	 * @param webBundleDescriptor
	 * @param classLoader
	 */
	protected DIContextFactory(WebBundleDescriptor webBundleDescriptor,
			ClassLoader classLoader) {
		this.webBundleDescriptor = webBundleDescriptor;
		this.classLoader = classLoader;
		this.diContextsForCreated = new HashMap<String, List<DIContext>>();
		this.diContextsForPreInvoke = new HashMap<String, List<DIContext>>();
	}
	
	/**
	 * DIContextを生成する。
	 * @throws ClassNotFoundException 
	 */
	protected void create() throws DIException, ClassNotFoundException {
		// @EJB、ejb-ref要素で指定された情報を基にコンテナ生成
		Set<?> ejbRefs = this.getEjbReferenceDescriptors();
		for (Iterator<?> it=ejbRefs.iterator(); it.hasNext(); ) {
			EjbReferenceDescriptor ejbRef = (EjbReferenceDescriptor)it.next();
			String referenceName = ejbRef.getName();		// ejb-ref要素のnameサブ要素
			// The home interface name is preferred. When the reference has none, the bean class
			// name becomes the type the target must accept.
			String referenceType = ejbRef.getHomeClassName();
														// ejb-ref要素のhome要素
			if (referenceType == null) {
				referenceType = ejbRef.getBeanClassName();
			}
			Object referenceValue = null;
			Vector<?> iTargets = ejbRef.getInjectionTargets();
			// A reference with several injection targets yields one context per target, each filed
			// under its own class name.
			for (int i=0; i<iTargets.size(); i++) {
				InjectionTarget injTarget = (InjectionTarget)iTargets.get(i);
				DIContext diContext = this.createDiContext(referenceName,
										referenceType,
										referenceValue,
										injTarget);
				// 参照先BeanがSFSBかつ参照元BeanがSLSBか判定する。
				String targetClassName = injTarget.getTargetClass();
				// True only for a stateless session bean that references a stateful one; such a
				// context also goes into the pre-invoke map.
				boolean check = this.checkReferenceSFSBToSLSB(targetClassName,
																ejbRef);
				this.setDiContext(targetClassName, diContext, check);
			}
		}
				
		// @RESOURCE、resource-ref要素で指定された情報を基にコンテナ生成
		Set<?> resRefs = this.getResourceReferenceDescriptors();
		for (Iterator<?> it=resRefs.iterator(); it.hasNext(); ) {
			ResourceReferenceDescriptor resRef = (ResourceReferenceDescriptor)it.next();
			String referenceName = resRef.getName();		// resource-ref要素のnameサブ要素
			String referenceType = resRef.getType();
														// resource-ref要素のtypeサブ要素
			Object referenceValue = null;
			Vector<?> iTargets = resRef.getInjectionTargets();
			for (int i=0; i<iTargets.size(); i++) {
				InjectionTarget injTarget = (InjectionTarget)iTargets.get(i);
				DIContext diContext = this.createDiContext(referenceName,
										referenceType,
										referenceValue,
										injTarget);	
				this.setDiContext(injTarget.getTargetClass(), diContext, false);
			}
		}
		
		// @RESOURCE、resource-env-ref要素で指定された情報を基にコンテナ生成
		Set<?> resEnvRefs = this.getResourceEnvReferenceDescriptors();
		for (Iterator<?> it=resEnvRefs.iterator(); it.hasNext(); ) {
			ResourceEnvReferenceDescriptor resEnvRef = (ResourceEnvReferenceDescriptor)it.next();
			// resource-env-ref要素のnameサブ要素
			String referenceName = resEnvRef.getName();		
			// resource-env-ref要素のtypeサブ要素
			String referenceType = resEnvRef.getRefType();
			Object referenceValue = null;
			Vector<?> iTargets = resEnvRef.getInjectionTargets();
			for (int i=0; i<iTargets.size(); i++) {
				InjectionTarget injTarget = (InjectionTarget)iTargets.get(i);
				DIContext diContext = this.createDiContext(referenceName,
										referenceType,
										referenceValue,
										injTarget);	
				this.setDiContext(injTarget.getTargetClass(), diContext, false);
			}
		}
		
		// @RESOURCE、env-entry要素で指定された情報をもとにコンテナ生成		
		Set<?> ees = this.getEnvironmentProperties();
		for (Iterator<?> it=ees.iterator(); it.hasNext(); ) {
			EnvironmentProperty ee = (EnvironmentProperty) it.next();
			String referenceName = ee.getName();
			String referenceType = ee.getType();
			// An unsupported type or a missing value gives null, and the entry is then skipped
			// with no context and no error. A value that does not parse as the declared number
			// type throws NumberFormatException out of create.
			Object referenceValue = this.getValueOfEnvironmentProperty(ee.getValue(),
																	referenceType);
			if (referenceValue != null) {
				Vector<?> iTargets = ee.getInjectionTargets();
				for (int i=0; i<iTargets.size(); i++) {
					InjectionTarget injTarget = (InjectionTarget) iTargets.get(i);
					DIContext diContext = this.createDiContext(referenceName,
																referenceType,
																referenceValue,
																injTarget);
					this.setDiContext(injTarget.getTargetClass(), diContext, false);
				}
			}
		}
	}

	/**
	 * diContextsForCreatedに登録されているDIContextをリロードする。
	 * @param classLoader
	 */
	protected void reloadDiContext(ClassLoader classLoader) {
		// The new loader replaces the old one before any lookup, so the search methods also
		// resolve type names through it.
		this.classLoader = classLoader;
		
		// Only the created map is walked. The pre-invoke map holds the same DIContext objects for
		// the contexts it has, because setDiContext adds each instance to both lists, so those
		// objects are updated too.
		Set<String> keys = this.diContextsForCreated.keySet();
		for (Iterator<String> it=keys.iterator(); it.hasNext(); ) {
			String key = (String) it.next();
			List<DIContext> contextList = this.diContextsForCreated.get(key);
			for (Iterator<DIContext> subIt=contextList.iterator(); subIt.hasNext(); ) {
				DIContext context = (DIContext) subIt.next();
				
				String targetName = context.getTargetName();
				String targetType = context.getReferenceType();

				boolean success = false;
				
				try {
					Class targetClass = this.classLoader.loadClass(key);
					// Annotated targets are looked up only as the kind they were created as.
					// Descriptor-only targets repeat the setter-then-field order of
					// createDiContext, so a target can switch from field to setter after a reload.
					if (context.isAnnotation() == true) {
						if (context.isField() == true) {
							// フィールド検索
							Field field = this.searchInjectionTargetField(targetClass,
									targetName,
									targetType);
							if (field != null) {
								// フィールドのリロード
								context.updateTargetField(field);
								success = true;
							}
						} else {
							// セッタメソッド検索
							Method method = this.searchInjectionTargetMethod(targetClass,
									targetName,
									targetType);
							if (method != null) {
								// セッタメソッドのリロード
								context.updateTargetMethod(method);
								success = true;
							}
						}
					} else {
						// セッタメソッド検索
						Method method = this.searchInjectionTargetMethod(targetClass,
																		targetName,
																		targetType);
						if (method != null) {
							// セッタメソッドのリロード
							context.updateTargetMethod(method);
							success = true;
						} else {
							// フィールド検索
							Field field = this.searchInjectionTargetField(targetClass,
																		targetName,
																		targetType);
							if (field != null) {
								// フィールドのリロード
								context.updateTargetField(field);
								success = true;
							}
						}
					}

					// A missing target does not throw. The context is marked unusable with the
					// formatted message and a warning is logged, so the remaining contexts are
					// still reloaded.
					if (success == false) {
						// 依存性注入設定先が見つからない場合
						// そのことを当該DIContextに設定
						String errorMessage = LogOutput.getMessage(
								"KDJE53902-E",
								new String[]{targetType, key, targetName});
						context.faildReloading(errorMessage);
						LogOutput.messageLogError(
								"KDJE53904-W",
								new String[]{key, targetName, errorMessage});
					}
				} catch (Exception ex) {
					String errorMessage = ex.toString();
					context.faildReloading(errorMessage);
					LogOutput.messageLogError("KDJE53904-W", 
								new String[]{key, targetName, errorMessage});
				}
			}
		}
	}

	/**
	 * DIContextを生成する。
	 * @param referenceName
	 * @param referenceType
	 * @param referenceValue
	 * @param injTarget
	 * @return
	 */
	private DIContext createDiContext(String referenceName,
									String referenceType,
									Object referenceValue,
									InjectionTarget injTarget)
								throws DIException, ClassNotFoundException {
		DIContext diContext = null;
		boolean success = false;
		
		String targetClassName = injTarget.getTargetClass();
		String targetName = injTarget.getTargetName();
		boolean annotationMethod = injTarget.isMethodTarget();
		boolean annotationField = injTarget.isFieldTarget();
		
		// A target class that cannot be loaded aborts create with ClassNotFoundException.
		Class targetClass = this.classLoader.loadClass(targetClassName);

		if (annotationMethod == true && annotationField == true) {
			// メソッドとフィールドの両方が指定されることはない
			throw new IllegalStateException("Internal State of Dependency Injection is invalid.");
			
		} else if (annotationMethod == true) {
			// セッタメソッドにアノテーションを指定
			Method targetMethod = this.searchInjectionTargetMethod(targetClass,
					targetName, referenceType);
			if (targetMethod != null) {					
				// DIContextクラスのインスタンスを生成
				diContext = new DIContext(targetName, targetMethod,
						referenceName, referenceType, referenceValue, true);
				success = true;
			}

		} else if (annotationField == true) {
			// フィールドにアノテーションを指定
			Field targetField = this.searchInjectionTargetField(targetClass,
					targetName, referenceType);
			if (targetField != null) {
				// DIContextクラスのインスタンスを生成
				diContext = new DIContext(targetName, targetField,
						referenceName, referenceType, referenceValue, true);
				success = true;
			}

		} else {
			// xmlの＜xxxx-ref-name＞要素を指定
			// セッタメソッドを検索
			Method targetMethod = this.searchInjectionTargetMethod(targetClass, targetName, referenceType);
			// Without an annotation the setter wins. For a target name count, a matching setCount
			// is used even if a field count also matches.
			if (targetMethod != null) {
				// DIContextクラスのインスタンスを生成
				diContext = new DIContext(targetName, targetMethod, referenceName, referenceType, referenceValue, false);
				success = true;
				
			} else {
				// セッタメソッドが見つからなかったのでフィールドを検索
				Field targetField = this.searchInjectionTargetField(targetClass, targetName, referenceType);
				if (targetField != null) {
					// DIContextクラスのインスタンスを生成
					diContext = new DIContext(targetName, targetField, referenceName, referenceType, referenceValue, false);
					success = true;
				}
			}
		}
		
		// throwDIException always throws after logging, so a null context is never returned.
		if (success == false) {
			// フィールド/セッタメソッドの定義不正！
			DIExceptionProcesser.throwDIException("KDJE53902-E",
												new String[]{referenceType,
														targetClassName,
														targetName});
		}
		return diContext;
	}
	
	/**
	 * DIContextインスタンスを保存するHashMapにオブジェクトを追加する。
	 * @param key
	 * @param diContext
	 * @param isPreInvoke
	 */
	private void setDiContext(String key, DIContext diContext, boolean isPreInvoke) {
		// Pre-invoke contexts are not kept only here; they fall through and are also added to the
		// created map below.
		if (isPreInvoke == true) {
			List<DIContext> diContextsPreInvoke = 
				(!this.diContextsForPreInvoke.containsKey(key)) ?
								new ArrayList<DIContext>() :
								this.diContextsForPreInvoke.get(key);
			diContextsPreInvoke.add(diContext);
			this.diContextsForPreInvoke.put(key, diContextsPreInvoke);
		}
		
		List<DIContext> diContextsCreated = (!this.diContextsForCreated.containsKey(key)) ? 
						new ArrayList<DIContext>() :
						this.diContextsForCreated.get(key);
		String referenceType = diContext.getReferenceType();
		// EJBContext/SessionContextは先頭に登録する
		if (referenceType.equals(DIContext.EJBCONTEXT) ||
			referenceType.equals(DIContext.SESSIONCONTEXT)) {
			// Each insert at index 0 goes before any earlier one, so if both EJBContext and
			// SessionContext targets exist, the one registered later comes first. Other types keep
			// descriptor order.
			diContextsCreated.add(0, diContext);
		} else  {
			diContextsCreated.add(diContext);
		}
		// Putting the list back is a no-op when it already existed and is needed when it was just
		// created.
		this.diContextsForCreated.put(key, diContextsCreated);
	}
	
	/**
	 * 依存性注入を行うフィールドを検索する。
	 * @param clazz
	 * @param fieldName
	 * @param fieldType
	 * @return
	 * @throws ClassNotFoundException 
	 */
	private Field searchInjectionTargetField(Class clazz,
											String fieldName,
											String fieldType)
										throws ClassNotFoundException {
		Field field = null;

		try {
			// getDeclaredField sees only fields declared on this class, not inherited ones. A
			// missing field returns null, but an unloadable type name throws
			// ClassNotFoundException.
			field = clazz.getDeclaredField(fieldName);
			
			// タイプ確認
			if (field.getType().isAssignableFrom(this.classLoader.loadClass(fieldType))) {
				// タイプが一致していれば，アクセサビリティ設定
				field.setAccessible(true);
			} else {
				field = null;
			}
		} catch (NoSuchFieldException ex) {
			// 該当フィールドなしの場合はnullを返す
		}
		return field;
	}

	/**
	 * 依存性注入を行うセッタメソッドを検索する。
	 * @param clazz
	 * @param fieldName
	 * @param fieldType
	 * @return
	 * @throws ClassNotFoundException 
	 */
	private Method searchInjectionTargetMethod(Class clazz,
												String fieldName,
												String fieldType)
											throws ClassNotFoundException {
		Method method = null;
		
		// Only methods declared on this class are scanned; inherited setters are not found.
		Method[] methods = clazz.getDeclaredMethods();
		String setter = this.createSetterMethodName(fieldName);

		for (int i=0; i<methods.length; i++) {
			Method tmp = methods[i];
			String methodName = tmp.getName();
			if (methodName.equals(setter)) {
				Class[] paramTypes = tmp.getParameterTypes();
				// Overloads with another parameter count or an incompatible parameter type are
				// passed over. The first acceptable one in getDeclaredMethods order is taken, and
				// the reflection API defines no particular order.
				if (paramTypes.length == 1) {
					if (paramTypes[0].isAssignableFrom(this.classLoader.loadClass(fieldType))) {
						method = tmp;
						method.setAccessible(true);
						break;
					}
				}
			}
		}
		return method;
	}
	
	/**
	 * セッタメソッド名を取得する。
	 * @param fieldName
	 * @return
	 */
	private String createSetterMethodName(String fieldName) {
		String setterName = null;
		// A name such as dataSource becomes setDataSource; a null name gives null, which matches
		// no method.
		if (fieldName != null) {
			char initial = fieldName.charAt(0);
			setterName = "set" + Character.toUpperCase(initial)
					  + fieldName.substring(1);
		}
		return setterName;
	}

	/**
	 * ＜env-entry＞要素のvalueサブ要素の文字列をもとに環境プロパティの型に適した
	 * 値を取得する。<br>
	 * 対応する型はjava.lang.String, Character, Integer, Boolean, Double, Byte,
	 * Short, Long, Floatである。
	 * 
	 * @param str 文字列
	 * @param type 型
	 * @return 指定された文字列から上記の型が生成できればそのオブジェクト、
	 *         そうでなければnull
	 */
	private Object getValueOfEnvironmentProperty(String str, String type) {
		Object obj = null;
		
		// Unsupported type names, or a null value or type, leave obj null.
		if (type != null && str != null) {
			if (type.equals("java.lang.String")) {
				obj = str;
			} else if (type.equals("java.lang.Character")) {
				// Only the first character of the value is used, so abc yields 'a'.
				obj = Character.valueOf(str.charAt(0));
			} else if (type.equals("java.lang.Integer")) {
				obj = Integer.valueOf(str);
			} else if (type.equals("java.lang.Boolean")) {
				// Boolean.valueOf gives true only for the text true in any letter case, and false
				// for any other text instead of failing.
				obj = Boolean.valueOf(str);
			} else if (type.equals("java.lang.Double")) {
				obj = Double.valueOf(str);
			} else if (type.equals("java.lang.Byte")) {
				obj = Byte.valueOf(str);
			} else if (type.equals("java.lang.Short")) {
				obj = Short.valueOf(str);
			} else if (type.equals("java.lang.Long")) {
				obj = Long.valueOf(str);
			} else if (type.equals("java.lang.Float")) {
				obj = Float.valueOf(str);
			}
		}
		return obj;
	}

	/**
	 * 参照先BeanがSFSBかつ参照元BeanがSLSBであるかチェックする。
	 * @param targetClassName
	 * @param ejbRef
	 * @return
	 */
	private boolean checkReferenceSFSBToSLSB(String targetClassName,
										EjbReferenceDescriptor ejbRef) {
		// Web modules have no EJB descriptor here, so they always get false and never fill the
		// pre-invoke map.
		if (this.ejbDescriptor != null) {
			if (this.ejbDescriptor.getType().equals("Session") &&
				((EjbSessionDescriptor)this.ejbDescriptor).isStateless()) {
				// 参照元がStatelessの場合、参照先がSFSBかチェックする。
				String type1 = ejbRef.getType();
				// Only a Session reference without a home interface whose referenced descriptor is
				// stateful counts; the cast relies on a Session reference's descriptor being an
				// EjbSessionDescriptor.
				if (type1.equals("Session") &&
					ejbRef.getHomeClassName() == null &&
					((EjbSessionDescriptor)ejbRef.getEjbDescriptor()).isStateful()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * The returned maps are the live fields, not copies, so callers see the effects of later
	 * reloads.
	 */
	protected Map<String, List<DIContext>> getDiContextsForCreated() {
		return this.diContextsForCreated;
	}
	
	protected Map<String, List<DIContext>> getDiContextsForPreInvoke() {
		return this.diContextsForPreInvoke;
	}
	
	/*
	 * EJB，WebのどちらかでdescriptorのSetが異なる．
	 */
	private Set<EjbReferenceDescriptor> getEjbReferenceDescriptors() {
		// Falls back to the web descriptor when no EJB descriptor was given; the three getters
		// below make the same choice.
		if (this.ejbDescriptor != null) {
			return this.ejbDescriptor.getEjbReferenceDescriptors();
		}
		
		return this.webBundleDescriptor.getEjbReferenceDescriptors();
	}
	
	/*
	 * EJB，WebのどちらかでdescriptorのSetが異なる．
	 */
	private Set<ResourceReferenceDescriptor> getResourceReferenceDescriptors() {
		if (this.ejbDescriptor != null) {
			return this.ejbDescriptor.getResourceReferenceDescriptors();
		}
		
		return this.webBundleDescriptor.getResourceReferenceDescriptors();
	}
	
	private Set<ResourceEnvReferenceDescriptor> getResourceEnvReferenceDescriptors() {
		if (this.ejbDescriptor != null) {
			return this.ejbDescriptor.getResourceEnvReferenceDescriptors();
		}
		
		return this.webBundleDescriptor.getResourceEnvReferenceDescriptors();
	}
	
	private Set<EnvironmentProperty> getEnvironmentProperties() {
		if (this.ejbDescriptor != null) {
			return this.ejbDescriptor.getEnvironmentProperties();
		}
		
		return this.webBundleDescriptor.getEnvironmentProperties();
	}
	
}
