package com.prirelia.xml.registry.common;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

/**
*　<p>
*　クラス名　ObjectFactoryImpl
*　</p>
*　<p>
*　コネクションファクトリを生成します。<br>
*　getObjectInstanceメソッドでは、<br>
*　JNDI オブジェクトファクトリのインターフェース実装を提供します。<br>
*　</p>
*/

public final class ObjectFactoryImpl implements ObjectFactory {

/**
* <p>
* メソッド名  getObjectInstance
* </p>
*
*
* @return  ConnectionFactoryClassオブジェクト、またはnull
* <br><p>
* 　　Referenceオブジェクトが渡された場合、ConnectionFactoryClassを
* 生成して返します。<br>
* それ以外の場合はnullを返します。
* </p>
*/
	public Object getObjectInstance(Object f_objObject, Name f_objName, Context f_objContext, Hashtable f_objHTEnvironment) {

		// A Reference of any content yields a new ConnectionFactoryClass. Under the JNDI contract,
		// a null return means this factory cannot create the object, so another factory may be
		// tried.
		if (f_objObject instanceof Reference) {
			return new ConnectionFactoryClass();
		}
		else {
			// we could not create the object. Return null.
			//NULL を返します。
			return null;
		}
	}

}
