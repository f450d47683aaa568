package com.elbelio.software.ejb.jdbc;

/**
 * DriverのXAResourceをまとめるクラスです。
 * 
 * A class that bundles XAResources of Driver.
 * 
 */
public final class XAResource extends com.elbelio.software.ejb.resource.XAResource {

    /**
     * コンストラクタです。
     * 
     * The constructor.
     * 
     */
    public XAResource() {
        // The resource superclass is fully constructed before the empty initialize hook runs.
        super();
        this.initialize();
    }

    /**
     * コンストラクタです。
     * このバージョンのコンストラクタはConnectionを受け取るバージョンです。
     * 
     * The constructor.
     * This version of the constructor, receives Connection as the argument.
     * 
     * @param container 管理対象リソース
     * 
     *                  resource to be managed
     */
    public XAResource(Connection container) {
        // The given Connection goes to the superclass unchanged. This class adds no state of its
        // own.
        super(container);
        this.initialize();
    }
	
    /**
     * インスタンス変数を初期化します。
     * 
     * Initializes instance variables.
     * 
     */
    private void initialize() {
        ;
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
