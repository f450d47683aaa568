/*
 * Checked exception raised by the MBeanServer manager, carrying only a message string.
 */
package com.elbelio.software.ejb.management;

/**
 * MBeanServer管理クラス内で発生する例外です。
 */
public class J2EEMBeanServerManagerException extends Exception {
	public J2EEMBeanServerManagerException(){
		super();
	}
	public J2EEMBeanServerManagerException(String s){
		super(s);
	}
}
