/*
 * Packages connector resource settings into a JNDI Reference so that a naming lookup can pass them
 * to the named object factory. The constructor stores the class name, the factory class name, the
 * connection definition ID, the JNDI name and the application name, and turns the integer start
 * mode into a string. getReference then puts each stored value into a string address of a new
 * Reference, adding a start mode address only for a test start.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;

import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;

/**
 *  ConnectorObjectFactory#getObjectInstance()を呼ばせるためのReferenceableクラス.
 */
public class 
ConnectorReferenceable 
	implements Referenceable {

	
	//デバッグフラグ
	private static boolean debug =
		(Boolean.getBoolean("ejbserver.jca.jca.debug")) ||
		(Boolean.getBoolean("ejbserver.jca.ConnectorReferenceable.debug")) ;


	
	/** コネクターファクトリクラス名クラス  */
	private String className = null;
	/** ConnectorObjectFactoryのフルクラス名  */
	private String objectFactoryName = null;
	/** Connector-resource定義IDが設定されているプロパティキー */
	private String connectionDefinitionID =null;
	/** JNDIネーム */
	private String jndiName =null;
	/** アプリケーション名 */
	private String applicationName = null;
	/**
	 * 起動モード
	 * ・テスト起動の場合は"testMode"。
	 * ・それ以外の場合はnull。
	 */
	private String startMode = null;

	
	
	/**
	 * コンストラクタ
	 * ・コネクターファクトリクラス名、コネクターファクトリクラスのファクトリクラス名、connection-defインスタンス定義IDを受け取る
	 * 
	 * @param	String			className 				コネクターファクトリクラス名
	 * @param	String			objectFactoryName		コネクターファクトリクラスのファクトリクラス名
	 * @param	String			connectionDefinitionID	connection-def-idインスタンス定義ID
	 * @param	String			jndiName				JNDIネーム
	 * @param	String			applicationName			アプリケーション名
	 * @param	int				startMode				startMode	(テスト起動：1)
	 */
	public ConnectorReferenceable(String className, String objectFactoryName, String connectionDefinitionID, String jndiName, String applicationName, int startMode){

		this.className = className;
		this.objectFactoryName = objectFactoryName;
		this.connectionDefinitionID = connectionDefinitionID;
		this.jndiName = jndiName;
		this.applicationName = applicationName;
		// Only the value 1 marks a test start. Any other number leaves startMode null, so
		// getReference omits that address. For example, startMode 0 gives a Reference with three
		// addresses, while startMode 1 gives four.
		if (startMode == 1) {
			this.startMode = "testMode";
		}
	}

	
	
	/**
	 * ConnectorReferenceクラスの変数
	 * ・className、objectFactoryName、connectionDefinitionID
	 * を、ConnectorReferenceに設定し、ConnectorReferenceのインスタンスを生成する。
	 * ・生成したConnectorReferenceのインスタンスを返却する。
	 * 
	 * @return Reference				ConnectorReferenceクラス(コネクターファクトリと、ファクトリクラス名と、Connector-resource定義IDをもったReference)
	 */
	public Reference getReference(){
		// Log calls are guarded by the level flag, so no argument arrays are built when debug
		// logging is off.
		if (LogUtil.LOG_DEBUG) {
			LogUtil.debug("KDJE28504-D"
					,new Object[]{"ConnectorReferenceable.getReference()"});
		}
		
		//ConnectorReferenceのインスタンスを生成する
		Reference reference = new Reference(this.className, this.objectFactoryName , null);

		//ConnectorObjectFactoryクラスでJNDIネーム、アプリケーション名を取出す。
		reference.add(new StringRefAddr("connectionDefinitionID", this.connectionDefinitionID));
		// The address types "connectionDefinitionID", "jndiName" and "applicationName" are the
		// keys a reader of this Reference looks up, so renaming any of them changes what a lookup
		// finds.
		reference.add(new StringRefAddr("jndiName", this.jndiName));
		reference.add(new StringRefAddr("applicationName", this.applicationName));
		// startMode can only be "testMode" or null here. A missing startMode address therefore
		// means a normal start, not an error.
		if (this.startMode != null && "testMode".equals(this.startMode)) {
			//設定項目追加
			reference.add(new StringRefAddr("startMode", this.startMode));
		}

		// The string concatenation calls the Reference's toString, so it is only built when debug
		// logging is enabled.
		if (LogUtil.LOG_DEBUG) {
			String wkString = "ConnectorReferenceable.getReference() : Reference = " + reference;
			LogUtil.debug("KDJE28505-D"
					,new Object[]{wkString});
		}
		//生成したConnectorReferenceのインスタンスを返却する
		return reference;
	}
	
}
