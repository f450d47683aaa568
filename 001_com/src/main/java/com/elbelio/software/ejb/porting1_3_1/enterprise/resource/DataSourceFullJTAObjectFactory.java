/*
 * Rebuilds a JdbcDataSource from a JNDI Reference during a lookup. getObjectInstance first needs
 * the server's ResourceInstaller and accepts only a Reference whose class name matches
 * JdbcDataSource. It copies the data source name, JNDI name and JDBC major version from the
 * Reference's string addresses, then attaches a ResourcePrincipal built from the stored database
 * user and password of the resource with that JNDI name. Last, it attaches an XADataSourceWrapper
 * for the same JNDI name. The checked failure cases, such as no installer, a null or foreign
 * Reference, or no XA data source, return null instead of throwing. The Name overload only turns
 * the name into a string and delegates.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.jndi.ObjectFactory;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.sun.enterprise.Switch;
import com.sun.enterprise.repository.JdbcXAResource;
import com.sun.enterprise.resource.ResourceInstaller;
import com.sun.enterprise.resource.ResourcePrincipal;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;

/**
 * The class has no instance fields, only constant address keys, so one instance can serve any
 * number of lookups.
 */
public class 
DataSourceFullJTAObjectFactory 
	implements ObjectFactory 
{
	//デバッグフラグ
	private final static boolean debug =
		(Boolean.getBoolean("ejbserver.jca.jdbc.debug")) ||
		(Boolean.getBoolean("ejbserver.jca.DataSourceFullJTAObjectFactory.debug")) ;

	/**
	 * These address types must be present in the Reference. The public static getters let other
	 * classes build References with the same keys.
	 */
	private static final 
	String	DATASOURCE_NAME		 	= "dataSourceName";	
	public static final 
	String getDataSourceName				() {return DATASOURCE_NAME					;}
	
	private static final 	
	String	JNDI_NAME 				= "jndiName";	
	public static final 
	String getJndiName						() {return JNDI_NAME 						;}
	
	private static final 
	String	JDBC_MAJOR_VERSION 		= "jdbcMajorVersion";	
	public static final 
	String getJdbcMajorVersion				() {return JDBC_MAJOR_VERSION 				;}
	
	private static final 
	String	DATASOURCE_DESCRIPTION  = "description";
	public static final 
	String getDescription					() {return DATASOURCE_DESCRIPTION			;}


    /**
     * コンストラクタ
     */
    public 
	DataSourceFullJTAObjectFactory() 		
	{
		initialize();
    }

	/**
	 * 初期化処理
	 */
	private void 
	initialize() 
	{
	}

    /**
     * JDataSourecオブジェクトを生成(オーバロード用).
     * @param obj 生成元のJDataSourceWrapperオブジェクトに関連づけられたReferenceオブジェクト
     * @param name Contextオブジェクトからの相対的なJNDI名
     * @param nameCtx JNDI名が相対的な場合に使用する名前空間を表すContextオブジェクト
     * @param environment JNDI環境
     * @return JDataSourceWrapperオブジェクト
     * @exception Exception JDataSourceWrapperオブジェクトの生成に失敗した場合
     */
     public Object 
	getObjectInstance(	Object  		obj, 
						Name  			name, 
						Context  		nameCtx, 
						Hashtable 		environment ) 
	throws 		Exception 
	{
		// A null Name stays null instead of becoming the string "null". The String overload uses
		// the name only in debug output.
		String _name = name == null ? null : name.toString();
		return getObjectInstance(obj, _name, nameCtx, environment);
	}


    /**
     * JDataSourecオブジェクトを生成.
     * @param obj 生成元のJDataSourceWrapperオブジェクトに関連づけられたReferenceオブジェクト
     * @param name Contextオブジェクトからの相対的なJNDI名
     * @param nameCtx JNDI名が相対的な場合に使用する名前空間を表すContextオブジェクト
     * @param environment JNDI環境
     * @return JDataSourceWrapperオブジェクト
     * @exception Exception JDataSourceWrapperオブジェクトの生成に失敗した場合
     */
    public Object 			
	getObjectInstance(	Object			obj,
						String			name,
						Context			nameCtx,
						Hashtable		environment )
	throws	Exception
	{
		if (LogUtil.LOG_DEBUG) {
			String wkString =	"DataSourceFullJTAObjectFactory.getObjectInstance(Object, String, Context, Hashtable)"
							+ 	" : refObj = " + obj
							+ 	", name = " + name
							+ 	", nameCtx = " + nameCtx 
							+ 	", env = " + environment;
			LogUtil.debug("KDJE29007-D"
							,new Object[]{wkString} );
		}


		// 外部リソースの管理クラスが取得できない場合はnullをリターンする。
		ResourceInstaller instl = Switch.getSwitch().getResourceInstaller(); 
		// Without a ResourceInstaller no database login can be resolved, so the lookup yields null
		// before the Reference is even inspected.
		if ( instl == null ) {

			if (LogUtil.LOG_DEBUG) {
				String wkString =	"DataSourceFullJTAObjectFactory.getObjectInstance(Object, String, Context, Hashtable)"
								+	" : ResourceInstaller is null";
				LogUtil.debug("KDJE29007-D"
								,new Object[]{wkString} );
			}
            return null;
		}

        JdbcDataSource ds = null;

        // A null obj yields null with a warning instead of an exception.
        if ( obj != null ) {
			// An obj that is not a Reference throws ClassCastException here. It is not caught, so
			// it reaches the caller.
			Reference 	ref	= (Reference)obj;
            // The class name comparison ignores case. A Reference for any other class is logged as
            // unsupported and yields null.
            if ( ref.getClassName().equalsIgnoreCase(JdbcDataSource.class.getName()) ) {

				ds = new JdbcDataSource();
				setJdbcDataSourceProperties(ds, ref);
            }
            else {
				if (LogUtil.LOG_WARNING) {
					String wkString =			"DataSourceFullJTAObjectFactory.getObjectInstance(Object, String, Context, Hashtable)"
									+ 			" : Object is null : class not supported";
					LogUtil.warning("KDJE29005-W"
									,new Object[]{wkString});
				}
                return null;
            }
		}
		else {
			if (LogUtil.LOG_WARNING) {
				String wkString =			"DataSourceFullJTAObjectFactory.getObjectInstance(Object, String, Context, Hashtable)"
								+ 			" : refObj is null";
				LogUtil.warning("KDJE29005-W"
								,new Object[]{wkString});
			}
			return null;
		}

        // This is the last guard before returning: a data source without an XA data source is
        // never handed out.
        if (ds.getXADataSource() == null) {
			if (LogUtil.LOG_WARNING) {
				String wkString =			"DataSourceFullJTAObjectFactory.getObjectInstance(Object, String, Context, Hashtable)"
								+ 			" : ds.getXADataSource() is null";
				LogUtil.warning("KDJE29005-W"
								,new Object[]{wkString});
			}
			return null;
        }
        return ds;
    }

	/**
	 * JDataSourecオブジェクトを設定
	 * @param ds 生成元のJDataSourceWrapperオブジェクト
	 * @param ref ConfigurationオブジェクトにJDBC設定を格納したReferenceオブジェクト
	 */
    private void 
	setJdbcDataSourceProperties(	JdbcDataSource		ds, 
									Reference			ref) 
	{
		if (LogUtil.LOG_DEBUG) {
			String wkString =			"DataSourceFullJTAObjectFactory.setJdbcDataSourceProperties(JdbcDataSource, Reference)"
							+ 			" : ds = " + ds + ", ref = " + ref;
			LogUtil.debug("KDJE29007-D"
							,new Object[]{wkString});
		}


		if ( ds != null) {

			//RAトDB接続プロパティ
			ds.setDataSourceName(	(String)ref.get(getDataSourceName())	.getContent());
			// Each address must exist. Reference.get returns null for an unknown type, and calling
			// getContent on that null throws NullPointerException, which propagates.
			ds.setJndiName(			(String)ref.get(getJndiName())			.getContent());
			// The major version must be a decimal integer string. For example, "4" gives Integer
			// 4, while "4.0" or an empty string throws NumberFormatException.
			ds.setJdbcMajorVersion(	Integer.valueOf((String)ref.get(getJdbcMajorVersion())	.getContent()) );

			// The principal lookup uses the JNDI name that was just set, so this call must come
			// after setJndiName. The principal can be null when no matching resource is installed.
			ds.setResourcePrincipal(	createResourcePrincipal(ds.getJndiName()) );	//RAトDBログイン情報
			// The XA data source of the resource of the JNDI name set above.
			ds.setXADataSource(	new XADataSourceWrapper( ds.getJndiName() ) );//RAトDBトランザクション
		} 
		else {
			if (LogUtil.LOG_WARNING) {
				String wkString =			"DataSourceFullJTAObjectFactory.setJdbcDataSourceProperties(JdbcDataSource, Reference)"
								+ 			" : JdbcDataSource is null" ;
				LogUtil.warning("KDJE29005-W"
								,new Object[]{wkString});
			}
		}
	}

	/**
	 * RAトDBログイン情報を生成
	 * @param jndiName RAトDBJNDI名
	 * @return RAトDBログイン情報
	 */
	private ResourcePrincipal	
	createResourcePrincipal(String jndiName) 
	{
		if (LogUtil.LOG_DEBUG) {
			String wkString =	"DataSourceFullJTAObjectFactory.createResourcePrincipal(String)"
							+ 	" : jndiName = " + jndiName;
			LogUtil.debug("KDJE29007-D"
							,new Object[]{wkString});
		}

		// RAトDBログイン情報を生成。
		ResourceInstaller instl = Switch.getSwitch().getResourceInstaller();
		if ( instl != null ) {
			// The resource is found by a numeric kind and the JNDI name. The result is cast to
			// JdbcXAResource, so a resource of another class under that name throws
			// ClassCastException.
			JdbcXAResource res = (JdbcXAResource)instl.getResourceByName(
																		4,
																		jndiName);
			if ( res != null ) {
				String user		= res.getDbuser();
				String passwd	= res.getDbpassword();
				if (LogUtil.LOG_DEBUG) {
					String wkString =			"DataSourceFullJTAObjectFactory.createResourcePrincipal(String)"
									+ 			" : return: "
									+ 			"ResourcePrincipal() ";
					LogUtil.debug("KDJE29007-D"
					,new Object[]{wkString});
				}

				// RAトDBログイン情報を生成。
				return new ResourcePrincipal(user, passwd);
			}
		}

		// This point is reached when either the installer or the named resource is missing. The
		// data source then gets a null principal, but the lookup still goes ahead.
		if (LogUtil.LOG_WARNING) {
			String wkString =			"DataSourceFullJTAObjectFactory.createResourcePrincipal(String)"
							+ 			" : ResourcePrincipal is null" ;
			LogUtil.warning("KDJE29005-W"
								,new Object[]{wkString});
		}
		return null;
	}
}
