package com.prirelia.xml.registry.uddi.bindings;

import java.util.ArrayList;

/**
 * Unmarshalls the response to UDDI inquiry api get_relatedBusinesses message
 * type.
 * 
 * 
 */
public final class relatedBusinessInfos {

	private ArrayList m_objRelatedBusinessInfoList = new ArrayList();

	/**
	 * Constructor.
	 * 
	 */
	public relatedBusinessInfos() {
		// Nothing

	}

	/**
	 * Returns all the relatedBusinessInfo objects as an array.
	 * 
	 * @return array of relatedBusinessInfo objects.
	 */
	public relatedBusinessInfo[] get00relatedBusinessInfo() {

		// Returns a new array each call, so changes to it do not reach the stored list; empty
		// gives a zero-length array.
		int l_intSize = m_objRelatedBusinessInfoList.size();

		relatedBusinessInfo[] l_arrRelatedBusinessInfo = new relatedBusinessInfo[l_intSize];

		for (int l_intIndex = 0; l_intIndex < l_intSize; l_intIndex++) {
			l_arrRelatedBusinessInfo[l_intIndex] = (relatedBusinessInfo) m_objRelatedBusinessInfoList
					.get(l_intIndex);
		}

		return l_arrRelatedBusinessInfo;
	}

	/**
	 * Sets relatedBusinessInfos.
	 * 
	 * @param f_arrRelatedBusinessInfo
	 *            array of relatedBusinessInfo objects.
	 */
	public void setrelatedBusinessInfo(
			relatedBusinessInfo[] f_arrRelatedBusinessInfo) {
		// Replaces the list content rather than appending; a null array throws
		// NullPointerException after clearing.
		this.m_objRelatedBusinessInfoList.clear();

		for (int l_intIndex = 0; l_intIndex < f_arrRelatedBusinessInfo.length; l_intIndex++) {
			this.m_objRelatedBusinessInfoList
					.add(f_arrRelatedBusinessInfo[l_intIndex]);
		}

	}

}
