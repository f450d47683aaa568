package com.elbelio.software.ejb.connector.jdbc.reliablemessaging;

import javax.resource.spi.ManagedConnectionFactory;

/**
 * プロキシ内部の M.C.F. とデータベースの種別を取得するためのインターフェイスです。
 */
public interface InnerManagedConnectionFactoryGetter {
	/** データベースの種別が HiRDB の場合
	 * @see #getDatabaseType()
	 */
	public static final int HIRDB_DATABASE = 1;

	/** データベースの種別が Oracle の場合
	 * @see #getDatabaseType()
	 */
	public static final int ORACLE_DATABASE = 2;

	/**
	 * このプロキシの内部に存在するM.C.F.を返します。
	 * @return プロキシの内部のM.C.F.
	 */
	public ManagedConnectionFactory getInnerManagedConnectionFactory();

	/**
	 * データベースの種別を取得します。
	 * @return データベースの種別
	 * @see #HIRDB_DATABASE
	 * @see #ORACLE_DATABASE
	 */
	public int getDatabaseType();
}
