/*
 * Checked exception that carries a message ID alongside its formatted message text.
 */
package com.elbelio.software.ejb.di;

/**
 * 依存性注入(DI)/リソース注入(RI)の失敗を表す例外。
 * メッセージIDと整形済みのメッセージを保持する。
 */
public class DIException extends Exception {

	/**
	 * Set only by the constructor.
	 */
	private String messageID;

	public DIException(String messageID, String message) {
		super(message);
		this.messageID = messageID;
	}

	/**
	 * メッセージIDを返す。
	 */
	public String getMessageID() {
		return messageID;
	}
}
