/*
 * Holds one injection target, which is either a field or a one-argument setter, together with the
 * reference name, the type name it must accept and, for environment entries, the value to inject.
 * Each instance is built by one of two constructors, and that choice fixes whether the target is a
 * field. When classes are reloaded, updateTargetField or updateTargetMethod repoints it, or
 * faildReloading marks it unusable and stores an error message. isEnvEntry is derived once, at
 * construction, from whether a non-null value was given.
 */
package com.elbelio.software.ejb.di;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DIContext {
	// EJB/Web Enterprise Bean予約Property
	public static final String EJBCONTEXT = "javax.ejb.EJBContext";
	public static final String SESSIONCONTEXT = "javax.ejb.SessionContext";
	public static final String USERTRANSACTION = "javax.transaction.UserTransaction";
	public static final String TIMERSERVICE = "javax.ejb.TimerService";
	public static final String CORBA_2_3_ORB = "org.omg.CORBA_2_3.ORB";
	public static final String CORBA_ORB = "org.omg.CORBA.ORB";
	
	private String targetName = null;		// フィールド/ｾｯﾀﾒｿｯﾄﾞ名
	private Field targetField = null;		// フィールド参照情報
	private Method targetMethod = null;	// セッタメソッド参照情報
	private String referenceName = null;	// EJBリファレンス名/リソースリファレンス名/環境プロパティ名
											// (ejb-name/res-ref-name/env-entry-name)
	private String referenceType = null;	// フィールド/セッタメソッドの型(EJBのホーム/リモートインタフェース)
											// または環境プロパティのクラス型
	private Object referenceValue = null;	// 環境プロパティの値
	
	private boolean isAnnotation = false;	// アノテーションによる指定か
	private boolean isField = false;		// フィールド
	private boolean isEnvEntry = false;		// 環境プロパティか(referenceValueが設定されるかどうか)
	private boolean isUsable = false;		// このインスタンスが使用可能か
	
	private String errorMassage = null;		// 不正時のエラーメッセージ
	
	/**
	 * フィールドの場合のコンストラクタ
	 * @param targetName
	 * @param targetField
	 * @param referenceName
	 * @param referenceType
	 * @param referenceValue
	 * @param isAnnotation
	 */
	public DIContext(String targetName,
					Field targetField,
					String referenceName,
					String referenceType,
					Object referenceValue,
					boolean isAnnotation) {
		this.targetName = targetName;
		this.targetField = targetField;
		this.referenceName = referenceName;
		this.referenceType = referenceType;
		this.referenceValue = referenceValue;
		this.isAnnotation = isAnnotation;
		// Only the field constructor sets isField; the setter constructor leaves it false, and
		// that is how the two kinds are told apart.
		this.isField = true;
		this.isUsable = true;
		
		// A non-null value marks an environment entry. The factory passes a value only for
		// env-entry references, so EJB and resource references keep this false.
		if (referenceValue != null) {
			this.isEnvEntry = true;
		}
	}

	/**
	 * セッタメソッドの場合のコンストラクタ
	 * @param targetName
	 * @param targetMethod
	 * @param referenceName
	 * @param referenceType
	 * @param referenceValue
	 * @param isAnnotation
	 */
	public DIContext(String targetName,
					Method targetMethod,
					String referenceName,
					String referenceType,
					Object referenceValue,	
					boolean isAnnotation) {
		this.targetName = targetName;
		this.targetMethod = targetMethod;
		this.referenceName = referenceName;
		this.referenceType = referenceType;
		this.referenceValue = referenceValue;
		this.isAnnotation = isAnnotation;
		this.isUsable = true;
		
		if (referenceValue != null) {
			this.isEnvEntry = true;
		}
	}
	
	/**
	 * 依存性注入設定メソッド/フィールドの名称を取得する。
	 * @return
	 */
	public String getTargetName() {
		return this.targetName;
	}
	
	/**
	 * 依存性注入設定先のフィールドを取得する。
	 * @return
	 */
	public Field getTargetField() {
		return this.targetField;
	}
	
	/**
	 * 依存性注入設定先のセッタメソッドを取得する。
	 * @return
	 */
	public Method getTargetMethod() {
		return this.targetMethod;
	}
	
	/**
	 * 依存性注入で参照するリファレンス名を取得する。
	 * @return
	 */
	public String getReferenceName() {
		return this.referenceName;
	}

	/**
	 * 設定フィールド/セッタメソッドの型を取得する。
	 * @return
	 */
	public String getReferenceType() {
		return this.referenceType;
	}
	
	/**
	 * 環境プロパティの値を取得する。
	 * @return
	 */
	public Object getReferenceValue() {
		return this.referenceValue;
	}
	
	/**
	 * エラーがあればそのメッセージを取得するためのメソッド。
	 */
	public String getErrorMessage() {
		return this.errorMassage;
	}
	
	/**
	 * アノテーションによる依存性注入かを判断する。
	 * @return
	 */
	public boolean isAnnotation() {
		return this.isAnnotation;
	}
	
	/**
	 * フィールドへの依存性注入かを判断する。
	 * @return
	 */
	public boolean isField() {
		return this.isField;
	}	
	
	/**
	 * 環境プロパティか(referenceValueが設定されているかどうか)を判断する。
	 * @return
	 */
	public boolean isEnvEntry() {
		return this.isEnvEntry;
	}

	/**
	 * このインスタンスが使用可能かを判定する。
	 * @return
	 */
	public boolean isUsable() {
		return this.isUsable;
	}
	
	/**
	 * 変更したフィールドの情報で本インスタンスを更新する。
	 */
	public void updateTargetField(Field field) {
		// Clearing the method and the error message and setting isUsable again lets a context that
		// failed an earlier reload become usable once a matching field is found.
		this.targetField = field;
		this.targetMethod = null;
		this.isField = true;
		this.isUsable = true;
		this.errorMassage = null;
	}
	
	/**
	 * 変更したセッタメソッドの情報で本インスタンスを更新する。
	 */
	public void updateTargetMethod(Method method) {
		// The same reset as updateTargetField, applied to a setter; a context built as a field can
		// become a setter context this way.
		this.targetMethod = method;
		this.targetField = null;
		this.isField = false;
		this.isUsable = true;
		this.errorMassage = null;
	}

	/**
	 * フィールド/セッタの変更失敗(=このインスタンスが使用不可)を登録する。
	 */
	public void faildReloading(String message) {
		// Only the flag and the message change; the previous field or method reference stays as it
		// was.
		this.isUsable = false;
		this.errorMassage = message;
	}
	
}
