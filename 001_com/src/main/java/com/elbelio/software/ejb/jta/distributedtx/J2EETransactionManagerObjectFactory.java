/*
 * JNDI object factory that ignores the reference, context and environment and always returns the
 * transaction manager held by Switch. The Name overload turns the name into a string, keeping null
 * as null, and delegates to the String overload.
 */
package com.elbelio.software.ejb.jta.distributedtx;

import com.elbelio.software.ejb.jndi.ObjectFactory;
import com.sun.enterprise.Switch;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;

/**
 * このクラスは，TransactionManagerのオブジェクトをJNDIネーミング参照する際，
 * 指定の名前空間のリファレンス情報をもとにリソースを生成します。<BR>
 * このクラスは，J2EETransactionManagerReferenceableとセットで用いられることを
 * 想定しています。
 *
 */
public class J2EETransactionManagerObjectFactory implements ObjectFactory {

    /**
     * 指定の名前空間にバインドされた、TransactionManagerのオブジェクトをJNDIネーミング参照します。
     * @param	refObject	参照したいオブジェクトのリファレンス
     * @param	name		参照したいオブジェクトの名前
     * @param	ctx:		参照したいオブジェクトの存在するコンテクスト情報
     * @param	env:		参照したいオブジェクトの環境情報（本メソッドでは利用しない）
     * @return	TransactionManagerのオブジェクト
     */
	public Object getObjectInstance(Object refObject, Name name, Context ctx, Hashtable env)
											throws Exception {

		return getObjectInstance(refObject, (name==null) ? null : name.toString(), ctx, env);
	}

	public Object getObjectInstance(Object refObject, String name, Context ctx, Hashtable env)
											throws Exception {

		// All arguments are ignored, so every lookup yields the same manager that Switch currently
		// holds.
		return Switch.getSwitch().getTransactionManager();
	}

}
