package com.elbelio.software.ejb.jdbc;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;

/**
 * DataSourceが参照されたときに呼ばれるクラスです。
 *
 * A class called when DataSource is referred to.
 * 
 */
public final class DSObjectFactory extends com.elbelio.software.ejb.resource.ObjectFactory {
    /**
     * コンストラクタです。
     * 
     * The constructor.
     * 
     */
    public DSObjectFactory() {
        super();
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
        super.finalize();
    }
    /**
     * 指定オブジェクトのインスタンスを作成します。
     * 
     * Creates an instance of indicated object.
     * 
     * @param obj JNDIネームスペースに管理されるオブジェクト
     * 
     *            Object managed by JNDI namespace
     * @param name JNDIネーム
     * 
     *             JNDI name
     * @param ctx コンテキスト
     * 
     *            Context
     * @param env 環境情報
     * 
     *            Environmental information
     * @return 指定オブジェクト
     * 
     *         Indicated object
     * @exception Exception 何らかの例外が発生した場合
     * 
     *                      Exceptions in any cases
     */
    @Override
    public Object getObjectInstance(Object obj, Name name, Context ctx, Hashtable env) throws java.lang.Exception {
        // A null obj gives null, so JNDI can try another factory. A non-null obj that is not a
        // Reference makes the cast throw ClassCastException.
        if (obj != null) {
            Reference ref = (Reference)obj;

            // Class names are compared without regard to case. The three checks match distinct
            // names, so their order does not matter even though XADataSource extends
            // ConnectionPoolDataSource. These names come from DataSource.getReference, which
            // records the runtime class.
            if (ref.getClassName().equalsIgnoreCase(com.elbelio.software.ejb.jdbc.DataSource.class.getName())) {
                com.elbelio.software.ejb.jdbc.DataSource ds = new com.elbelio.software.ejb.jdbc.DataSource();
                // Each match builds an empty instance and fills it from the reference, so the
                // returned object carries only what was stored there.
                this.setDataSourceProperties(ds, ref);
                return (ds);

            }

            if (ref.getClassName().equalsIgnoreCase(com.elbelio.software.ejb.jdbc.ConnectionPoolDataSource.class.getName())) {
                com.elbelio.software.ejb.jdbc.ConnectionPoolDataSource cpds = new com.elbelio.software.ejb.jdbc.ConnectionPoolDataSource();
                this.setDataSourceProperties(cpds, ref);
                return (cpds);

            }

            if (ref.getClassName().equalsIgnoreCase(com.elbelio.software.ejb.jdbc.XADataSource.class.getName())) {
                com.elbelio.software.ejb.jdbc.XADataSource xads = new com.elbelio.software.ejb.jdbc.XADataSource();
                this.setDataSourceProperties(xads, ref);
                return (xads);
            }

        }
        // A reference naming any other class gives null instead of an exception.
        return null;
    }

	private void setDataSourceProperties(com.elbelio.software.ejb.jdbc.DataSource ds, Reference ref) {
        // A null data source or reference leaves the object unchanged, with no error.
        if ((ds != null) && (ref != null)) {
            // Each reference address is looked up by the name this factory's getters return. An
            // address missing from the reference makes ref.get return null, and getContent then
            // throws NullPointerException.
            ds.setDataSourceName((String)ref.get(this.getDataSourceName()).getContent());
            ds.setDescription((String)ref.get(this.getDescription()).getContent());
            ds.setFileName((String)ref.get(this.getFileName()).getContent());
            ds.setDriverName((String)ref.get(this.getDriverName()).getContent());
            ds.setUrl((String)ref.get(this.getUrl()).getContent());
            String user = (String)ref.get(this.getUser()).getContent();
            String password = (String)ref.get(this.getPassword()).getContent();
            ds.setUser(user);
            ds.setPassword(password);
            // Container auth is on only when user and password are both non-null and not both
            // empty. For example, user "" with password "x" gives true, "" with "" gives false,
            // and a null in either gives false.
            if ((user != null) && (password != null)) {
                if ((user.length() == 0) && (password.length() == 0)) {
                    ds.setContainerAuth(false);
                } else {
                    ds.setContainerAuth(true);
                }
            } else {
                ds.setContainerAuth(false);
            }
            try {
                // The timeout is stored as a string and parsed as a decimal int. Text that is not
                // a number throws NumberFormatException, which the catch below does not handle.
                ds.setLoginTimeout((Integer.valueOf((String)ref.get(this.getLoginTimeout()).getContent())).intValue());
                // The log writer is always reset to null, because a PrintWriter cannot be kept in
                // a JNDI reference.
                ds.setLogWriter(null);
            } catch (java.sql.SQLException e) {
                // Only SQLException from the setters is caught and logged. The properties set
                // above stay in place.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.jdbc.DSObjectFactory.setDataSourceProperties", "com/elbelio/software/ejb/jdbc/DSObjectFactory.java", 107);
            }
        }
	}
}
