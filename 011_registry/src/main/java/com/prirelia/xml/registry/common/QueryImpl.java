package com.prirelia.xml.registry.common;

import javax.xml.registry.JAXRException;
import javax.xml.registry.Query;
import javax.xml.registry.UnsupportedCapabilityException;

/**
* <p>
* クラス名  QueryImpl
* </p>
*　<p>
*　本クラスは宣言型QueryManagerによって使用するクエリを表現するQueryの実装です。<br>
*　</p>
*/

public final class QueryImpl implements Query {

/**
* <p>
* メソッド名  getType
* </p>
*　<br><p>
*　getType 機能は実装されていません。
*　</p>
*
* @exception javax.xml.registry.UnsupportedCapabilityException 常にスローされます
*/
	public int getType() throws JAXRException {
		
		// The error is logged before throwing, so it reaches the trace even if the caller swallows
		// the exception.
		Trace.addLog(2, "KDCCR2008-E" , "ER","QueryImpl::getType");
		throw new UnsupportedCapabilityException(Helper.loadStringWithMsgID("KDCCR2008-E"));

	}
}
