/*
 * Adjusts the server property set in place before the server uses it. modify first reads the debug
 * switch into enableLog, and setToSysProp reads that same field, so logging in both follows the
 * latest modify call. Only when the full-JTA and BSS switches are both "true" after trimming does
 * it copy listed entries into JVM system properties. In that case it also builds a separate
 * Properties for the ORB and passes it to PureORBHandle.createORB, which builds an ORB only on its
 * first call and ignores later property sets. The listener-port rename at the end runs in every
 * case.
 */
package com.elbelio.software.ejb.server;

import java.util.Enumeration;
import java.util.Properties;

/**
 * ORB関連のサーバプロパティをシステムプロパティに設定します。<p>
 */
public final class ORBPropertiesModifier implements PropertiesModifier {
    /**
     * BSS機能を使用するかの判断キーとなるプロパティ名。<p>
     */
    private static final String PROP_USE_BSS = "ejbserver.security.csiv2.useBSS.enabled";
    
	/**
     * <em>vbroker.se.iiop_tp.scm.iiop_tp.listener.port</em>プロパティの名前。<p>
     */
    private static final String PROP_VBROKER_FIXED_PORT = "vbroker.se.iiop_tp.scm.iiop_tp.listener.port";
    
	/**
     * <em>ejbserver.orb.fixed.ejb.server.port</em>プロパティの名前。<p>
     */
    private static final String PROP_FIXED_EJB_SERVER_PORT = "ejbserver.orb.fixed.ejb.server.port";
    
	/**
	 * FullJTAが有効であるかの判断キーとなるプロパティ。<p>
	 */
    private static final String PROP_USE_FULLJTA = "ejbserver.useFullJTA";

    //以下、FullJTA動作用の設定値
    
    /** システムプロパティのKEY・VALUEの格納配列（vbroker関連） */
	private static final String[][] SYSPROP_KVS = {
	    {"vbroker.agent.port",null},
	    {"vbroker.agent.enableLocator","true"},
        {"org.omg.CORBA.ORBSingletonClass","com.mivotro.vbroker.orb.ORBSingleton"},
        {"COM.Hitachi.software.TPBroker.OTS.",null},
        {"javax.rmi.CORBA.StubClass",null},
        {"javax.rmi.CORBA.UtilClass",null},
        {"javax.rmi.CORBA.PortableRemoteObjectClass",null}
	};
	
    /** ORB生成に必要なプロパティのKEY・VALUEの格納配列 */
	private static final String[][] ORBPROP_KVS = {
	    {"org.omg.PortableInterceptor.ORBInitializerClass.COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.XARInit","1"},
        {"org.omg.CORBA.ORBClass","com.mivotro.vbroker.orb.ORB"},
        {"vbroker.orb.admDir",null},
        {"vbroker.security.disable","true"},
        {"application.home",null}
	};
    
    /** デバグモード */
    private boolean enableLog = false;
	
	/**
	 * 定義されたプロパティを設定します。<p>
	 */
	public void modify(Properties properties) {
		// サーバプロパティのデバグ判定
        enableLog = "true".equals(properties.getProperty("ejbserver.server.debug", "false").trim());
        // The switch is compared after trim, so a value of " true " also turns logging on; any
        // other value, or no value, leaves it off.
        if(enableLog){
           System.out.println("----- MI:ORBPropertiesModifier.modify -----");
        }
        
        //FullJTAとBSS機能を両方使用する場合のみ、ORBを生成する
        if("true".equals(properties.getProperty(PROP_USE_FULLJTA, "false").trim())
                && "true".equals(properties.getProperty(PROP_USE_BSS, "false").trim())){
            if(enableLog){
                System.out.println("Use FullJTA and BSS == true");
            }
			//システムプロパティの設定（KVS使用）
			for(int cnt=0;cnt<SYSPROP_KVS.length;cnt++){
                // Each row is a key and a value; a null value means the value is taken from the
                // server properties rather than fixed here.
                String key = SYSPROP_KVS[cnt][0];
                String val = SYSPROP_KVS[cnt][1];
                //最終文字が"."の場合は前方一致
                if('.' == key.charAt(key.length()-1)){
                     // A key ending in '.' is treated as a prefix: every server property whose
                     // name starts with it is copied to the system properties under its own name
                     // and with its own value.
                     Enumeration enm = properties.propertyNames();
                     while (enm.hasMoreElements()) {
                         String tmpkey = (String)enm.nextElement();
                         if(tmpkey.startsWith(key)){
                             // Passing null makes setToSysProp look up the value of tmpkey itself.
                             setToSysProp(properties,tmpkey,null);
                         }
                     }
                }else{
				    // Fixed values are set unconditionally, so vbroker.agent.enableLocator becomes
				    // "true" even if the server properties hold another value; null-valued keys
				    // are copied only when defined.
				    setToSysProp(properties,key,val);
                }
			}
			
			//ORBの設定
			Properties orbProps = new Properties();
			// The same null-means-look-up rule applies here, but without prefix matching, and a
			// key with no value anywhere is left out of orbProps instead of being set.
			for(int cnt=0;cnt<ORBPROP_KVS.length;cnt++){
                String key = ORBPROP_KVS[cnt][0];
                String val = ORBPROP_KVS[cnt][1];
                if(null == val){
                    val = properties.getProperty(key);
                }
                if(null != val){
                    orbProps.setProperty(key,val);
                }
			}
			
			//ORBProps Trace
		    if(enableLog){
		        System.out.println("**** orbProps trace Start!! ****");
	        	Enumeration enm = orbProps.propertyNames();
	            while (enm.hasMoreElements()) {
	                String key = (String)enm.nextElement();
	                String val = (String)orbProps.getProperty(key);
	                System.out.println("orbProps: "+key+"="+val);
	            }
		        System.out.println("**** orbProps trace End!!   ****");
	        }
			
			//ORB生成
			PureORBHandle.createORB(orbProps);
        }
        
        //プロパティvbroker.se.iiop_tp.scm.iiop_tp.listener.portを
        //ejbserver.orb.fixed.ejb.server.portに変更する
        String value = properties.getProperty(PROP_VBROKER_FIXED_PORT);
        // Moves the value to the new key. For example, a listener port of 20000 ends up only under
        // ejbserver.orb.fixed.ejb.server.port=20000, replacing any value already stored there; the
        // caller's Properties object itself is changed.
        if (value != null) {
            properties.remove(PROP_VBROKER_FIXED_PORT);
            properties.setProperty(PROP_FIXED_EJB_SERVER_PORT, value);
        }

		if(enableLog){
			System.out.println("----- MO:ORBPropertiesModifier.modify -----");
		}
	}
    
    /** 
     * 受けとったkey・valの内容をシステムプロパティに設定します。<br>
     * @param key プロパティキー
     * @param val プロパティバリュー
     */
    private void setToSysProp(final Properties props,String key,String val){
        // Logging here follows the enableLog value set by the latest modify call.
        if(enableLog){
            System.out.println("----- MI:ORBPropertiesModifier.setToSysProp -----");
            System.out.println("Input:key  = " + key);
            System.out.println("Input:val  = " + val);
        }
        if(null==val){
            val = props.getProperty(key);
        }
        // If neither the argument nor the server properties supply a value, the system property is
        // left as it was, not cleared.
        if(null != val){
            System.setProperty(key,val);
        }
		if(enableLog){
			System.out.println("Output:key = " + key);
			System.out.println("Output:val = " + val);
			System.out.println("----- MO:ORBPropertiesModifier.setToSysProp -----");
		}
    }
}
