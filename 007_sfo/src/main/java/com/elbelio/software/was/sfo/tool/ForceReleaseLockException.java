package com.elbelio.software.was.sfo.tool;

/**
 *
 *
 * ロックの強制解放用例外クラス
 *
 *
 */
public class ForceReleaseLockException extends Exception
{
	/**
	 *
	 * 空のコンストラクタ
	 *
	 */
	public ForceReleaseLockException() { super(); }
	/**
	 *
	 * メッセージ付きコンストラクタ
	 *
	 * @param message detailメッセージ
	 */
	public ForceReleaseLockException(String message) { super(message); }
}
