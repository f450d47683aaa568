package com.prirelia.xml.registry.uddi;

import com.prirelia.xml.registry.common.Trace;

import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * This Class compares two given method objects by name.
 */
class ComparatorImpl implements Comparator {

	/**
	 * Inplementation of the Comparator.compare method
	 *
	 * @param f_objObject1 Method object 1
	 * @param f_objObject2 Method object 2
	 * @return int	a negative value, zero or a positive value as the name of
	 *			 Object 1 is less than, equal to or greater than the name of
	 *			 Object 2; -1 if either object is not a Method
	 */
	public int compare(Object f_objObject1, Object f_objObject2) {
		// The default of -1 is returned when a cast fails. A pair of non-Method objects then
		// compares as less-than in both orders, which breaks the Comparator contract.
		int l_nResult = -1;
		try {
			Method l_objMethod1 = (Method) f_objObject1;
			Method l_objMethod2 = (Method) f_objObject2;
			// Only names are compared, so overloaded methods with the same name compare as equal
			// (0).
			l_nResult = l_objMethod1.getName().compareTo(l_objMethod2.getName());
		}
		catch(ClassCastException l_objClassCastException) {
			Trace.addLog(
				2,
				"KDCCR2001-E",
				"EC",
				"Marshaller::compare",
				l_objClassCastException);
		}
		return l_nResult;
	}
}
