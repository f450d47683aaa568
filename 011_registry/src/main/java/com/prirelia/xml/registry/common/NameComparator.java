package com.prirelia.xml.registry.common;

import java.util.Comparator;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.RegistryObject;

/**
* <p>
* クラス名   NameComparator
* </p>
* <p>
*    本クラスは、名前による、RegistryObjectオブジェクトの比較に使用します。<br>
* 本クラスのコンストラクタでは、比較結果をソートする方法を設定します。
* </p>
*/

public final class NameComparator implements Comparator {

	/**
	 * The comparison result is kept in these fields, so a returned value can come from an earlier
	 * call on this instance.
	 */
	private RegistryObject m_objRS1;
	private RegistryObject m_objRS2;
	/**
	 * Starts at -1. It is returned unchanged when the first call fails or when the type matches
	 * neither sort mode.
	 */
	private int l_nResult = -1;
	private String m_strType;

/**
* <p>
* メソッド名   NameComparator
* </p>
*
* @param  f_strType  -java.lang.String型。"sortByNameAsc" または "sortByNameDesc"。
*/
	public NameComparator(String f_strType) {
		m_strType = f_strType;
	}

/**
 * <p>
 * メソッド名  compare
 * </p>
 *
 * @param  arg0  -java.lang.Object型。
 * @param  arg1  -java.lang.Object型。
 *
 * <br><p>
 * 　　RegistryObject オブジェクトを名前で比較します。<br>
 * 名前の値は大文字・小文字を区別せずに比較されます。<br>
 * "sortByNameAsc" の場合は昇順、"sortByNameDesc" の場合は降順の結果を返します。<br>
 * 型が無効な場合や値の取得に失敗した場合はログを出力し、前回の比較結果を返します。
 * </p>
 */
	public int compare(Object arg0, Object arg1) {

		try {
			m_objRS1 = (RegistryObject)arg0;
			m_objRS2 = (RegistryObject)arg1;

			// A null or unrecognised type skips both branches and returns the previous result.
			if(m_strType != null) {

				if(m_strType.equals("sortByNameAsc")) {
					l_nResult = m_objRS1.getName().getValue().compareToIgnoreCase(m_objRS2.getName().getValue());

				} else if(m_strType.equals("sortByNameDesc")) {
					// Descending order swaps the operands. With arg0 named "b" and arg1 named "a",
					// this returns -1, so "b" sorts first.
					l_nResult = m_objRS2.getName().getValue().compareToIgnoreCase(m_objRS1.getName().getValue());

				}

			}
		} catch(ClassCastException l_objClsCastExcep) {// 無効な型があったとき
			Trace.addLog(2, "KDCCR2001-E" , "EC",
									"NameComparator::compare", l_objClsCastExcep);
		} catch (JAXRException l_objJAXRException) {// 他のERROR
			Trace.addLog(2, "KDCCR3005-E" , "ER",
									"NameComparator::compare", l_objJAXRException);
		}

		return l_nResult;
	}

}
