package com.elbelio.software.ejb.jdbc;

/**
 * Driverの持つjava.sql.ConnectionとXAConnection、PooledConnection
 * 及びXAResourceの取り扱うjava.sql.Connectionをまとめるクラスです。
 *
 * A class that bundles java.sql.Connection which is owned by
 * Driver, with java.sql.Connection which is handled by XAConnection,
 * PooledConnection and XAResource.
 *
 */
public final class Connection extends com.elbelio.software.ejb.resource.Connection {
    /**
     * コンストラクタです。
     * 
     * The constructor
     * 
     */
    public Connection() {
        // The resource superclass is fully constructed before the empty initialize hook runs.
        super();
        this.initialize();
    }
    /**
     * コンストラクタです。
     * このバージョンのコンストラクタはjava.sql.Connectionを受け取るバージョンです。
     * 
     * The constructor.
     * This version of the constructor, receives java.sql.Connection
     * as the argument.
     * 
     * @param con 管理対象リソース
     *
     *            resource to be managed
     */
    public Connection(java.sql.Connection con, PooledConnection container) {
        // The driver connection and its owning PooledConnection go to the superclass unchanged.
        // This class adds no state of its own.
        super(con, container);
        this.initialize();
    }

    /**
     * インスタンス変数を初期化します。
     * 
     * Initializes instance variables.
     * 
     */
    private void initialize() {
    }

    /**
     * このクラスのインスタンスがGCに回収される時に実行します。
     *
     * Executed when an instance of this class is collected by GC.
     * 
     */
    @Override
    public void finalize() {
        // The superclass finalizer is called so its cleanup still runs for this subclass.
        super.finalize();
    }
}
