package com.elbelio.software.ejb.server.deployment;

import java.rmi.RemoteException;

/**
 * <p>
 * <code>EJBService</code>ファクトリ・インタフェース
 * <CODE>EJBServiceFactory</CODE>は、引数の<code>InetAddress</code>で識別される物理計算機を管理する
 * デーモン中に存在する<CODE>EJBService</CODE>オブジェクトを提供するファクトリ・インタフェースである。
 * 
 */
public interface EJBServiceFactory extends java.rmi.Remote {

	// Daemonビジネス・メソッドが受ける引数とタスクの関連付け
    static final String LISTTRN = "listtrn";
	// 関連付け追加ここまで

	public com.elbelio.software.ejb.server.deployment.EJBService getEJBService(
			java.net.InetAddress addr, String name)
			throws EJBServerException,
			EJBServerUnavailableException, RemoteException;
}
