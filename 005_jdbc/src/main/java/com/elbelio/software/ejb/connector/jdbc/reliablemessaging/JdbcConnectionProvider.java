package com.elbelio.software.ejb.connector.jdbc.reliablemessaging;

import java.sql.Connection;

import javax.jms.JMSException;

/**
 * JDBC Connection を提供するインターフェイスです。
 */
public interface JdbcConnectionProvider {
	/**
	 * JDBC Connection を取得します。
	 * @return JDBC Connection
	 * @throws JMSException JDBC Connection が得られない場合に投げられます。
	 */
	public Connection getJdbcConnection() throws JMSException;
}
