package com.elbelio.software.ejb.ejb;

/**
 * ＜EJBコンテナとして利用するシステムプロパティ定義＞
 */
public final class EJBContainerProperties
{
    /**
     * JTA動作モードを設定するプロパティ
     */
    static public final String  PROP_USE_FULLJTA              = "ejbserver.useFullJTA";

    /**
     * セッションBeanのEJBHOME再接続機能の利用指定プロパティ
     */
    static public final String  PROP_EJBHOME_RECONNECT        = "ejbserver.container.ejbhome.sessionbean.reconnect.enabled";

    /**
     * 固定TCP/IPポートの設定. VBroker TCP/IPソケットに対する固定ポート指定
     */
    static public final String  PROP_FIXED_VBROKER_PORT       = "vbroker.se.iiop_tp.scm.iiop_tp.listener.port";

    /**
     * 固定TCP/IPポートの設定. 既存EJB Serverに対する固定ポート指定
     */
    static public final String  PROP_FIXED_EJBSERVER_PORT     = "ejbserver.orb.fixed.ejb.server.port";
    
    /**
     * 業務トレーシング機能のEJBコンテナ側の切替プロパティ
     */
    static public final String PROP_AUDIT_TRAIL               = "ejbserver.container.audit_trail.enabled";

    /**
     * Trueを示す文字列 
     */
    static public final String TRUE = "true";
    /**
     * Falseを示す文字列
     */
    static public final String FALSE = "false";
    
    /**
     * 何もしないコンストラクタ
     */
    public EJBContainerProperties()
    {
    }
}
