/*
 * Checked exception thrown by CriticalCollection.setUserCriticalSection when a line of the user
 * critical section file fails the syntax check.
 */
package com.elbelio.software.ejb.monitor;

/**
* クリティカルセクションの内容が不正な場合の例外
*/
public final class CriticalSectionInvalidException extends Exception {

/**
 * コンストラクタ
 */
public CriticalSectionInvalidException() {
	super();
}

/**
* コンストラクタ
* 
* @param message メッセージ
*/
public CriticalSectionInvalidException(String message) {
	super(message);
}

}
