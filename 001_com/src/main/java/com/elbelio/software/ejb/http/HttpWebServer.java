/*
 * Remote-facing wrapper that forwards each HttpWebService call to a WebServer2 built from the
 * constructor's properties. The protocol kind is read once per instance. At 2, every call logs a
 * request line to the RMI call logger before delegating and a reply line afterwards, even when the
 * delegate throws. At 1, startHttpService exports the object with PortableRemoteObject; with any
 * other value it uses DeployPortableRemoteObject. The object is exported only after the HTTP
 * service has started.
 */
package com.elbelio.software.ejb.http;

import com.elbelio.software.ejb.server.deployment.DeployPortableRemoteObject;
import com.elbelio.software.ejb.server.deployment.ProductInfo;
import com.elbelio.software.ejb.service.BaseService;
import com.sun.web.server.HttpServiceIllegalStateException;
import com.sun.web.server.ServletDeployer;

import java.io.IOException;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.rmi.PortableRemoteObject;

/**
 * Web Serverを制御するための実体クラスです。
 * Web Service を開始/停止するためのメソッドを持っています.
 */
public class HttpWebServer extends BaseService implements HttpWebService {
    /**
     * Package-visible delegate; the servlet deployer and reloader getters cast it to WebServer2,
     * so assigning another HttpService type would make them throw ClassCastException.
     */
    HttpService ws;
    /**
     * Entries are written at FINER, so they appear only when this logger has that level enabled.
     */
    private Logger  mRMISvLogger = Logger.getLogger("sun.rmi.server.call"); // Define Logger for RMI Trace
    // 2 の場合は各呼び出しの前後で RMI トレースを出力する
    private int     mProtocolKind = ProductInfo.getProtocolKind();
    /**
     * コンストラクタ。
     */
    public HttpWebServer(Properties args) throws RemoteException {
        // The delegate is fixed here, and every later method forwards to it.
        ws = new WebServer2(args);
    }

    /**
     * HTTPサービスのポート番号を設定します。
     * @param port ポート番号
     */

    public void setPort(int port) throws RemoteException {
    	if ( mProtocolKind == 2 ) {
    		mRMISvLogger.finer("Receive Request");
    	}
    	// The finally block pairs the reply trace with the request trace even if the delegate
    	// throws; every method below follows the same pattern.
    	try {
    		ws.setPort(port);
    	} finally {
    		if ( mProtocolKind == 2 ) {
    			mRMISvLogger.finer("Send Reply");
    		}
    	}
    }

    /**
     * HTTPサービスのポート番号を取得します。
     */

    public int getPort() throws RemoteException {
    	if ( mProtocolKind == 2 ) {
    		mRMISvLogger.finer("Receive Request");
    	}
    	try {
    		// The port is read before the finally trace runs, so the reply line is logged after
    		// the value is obtained.
    		return ws.getPort();
    	} finally {
    		if ( mProtocolKind == 2 ) {
    			mRMISvLogger.finer("Send Reply");
    		}
    	}
    }

    /**
     * HTTPサービスのドキュメントディレクトリを設定します。
     * @param documentDir ドキュメントディレクトリ名
     */

    public void setDocumentDir(String documentDir) throws RemoteException {
    	if ( mProtocolKind == 2 ) {
    		mRMISvLogger.finer("Receive Request");
    	}
    	try {
    		ws.setDocumentDir(documentDir);
    	} finally {
    		if ( mProtocolKind == 2 ) {
    			mRMISvLogger.finer("Send Reply");
    		}
    	}
    }

    /**
     * HTTPサービスのドキュメントディレクトリを取得します。
     */

    public String getDocumentDir() throws RemoteException {
    	if ( mProtocolKind == 2 ) {
    		mRMISvLogger.finer("Receive Request");
    	}
    	try {
    		return ws.getDocumentDir();
    	} finally {
    		if ( mProtocolKind == 2 ) {
    			mRMISvLogger.finer("Send Reply");
    		}
    	}
    }

    /**
     * HTTPサービスを開始します。
     */
    public void startHttpService() throws RemoteException, IOException {
    	if ( mProtocolKind == 2 ) {
    		mRMISvLogger.finer("Receive Request");
    	}
    	try {
	        ws.startHttpService();
	        // Export happens only after the delegate starts, so an IOException from
	        // startHttpService leaves the object unexported; any kind other than 1, including 2,
	        // goes through DeployPortableRemoteObject.
	        if ( mProtocolKind == 1 ) {
    			PortableRemoteObject.exportObject(this);
	        } else {
    			DeployPortableRemoteObject.exportObject(this);
    		}

    	} finally {
    		if ( mProtocolKind == 2 ) {
    			mRMISvLogger.finer("Send Reply");
    		}
    	}
	}

    /**
     * HTTPサービスを停止します。
     */

    public void stopHttpService() throws RemoteException {
    	if ( mProtocolKind == 2 ) {
    		mRMISvLogger.finer("Receive Request");
    	}
    	try {
    		ws.stopHttpService();
    	} finally {
    		if ( mProtocolKind == 2 ) {
    			mRMISvLogger.finer("Send Reply");
    		}
    	}
    }

    /**
     * Web配備制御機能を開始します。
     */
    public void startWebContainerService() throws Exception {
    	if ( mProtocolKind == 2 ) {
    		mRMISvLogger.finer("Receive Request");
    	}
    	try {
    		// Declared to throw Exception, so any failure from the delegate reaches the caller
    		// unchanged after the reply trace.
    		ws.startWebContainerService();
    	} finally {
    		if ( mProtocolKind == 2 ) {
    			mRMISvLogger.finer("Send Reply");
    		}
    	}
    }

    /**
     * Web配備制御機能を停止します。
     */
    public void stopWebContainerService() throws Exception {
    	if ( mProtocolKind == 2 ) {
    		mRMISvLogger.finer("Receive Request");
    	}
    	try {
    		ws.stopWebContainerService();
    	} finally {
    		if ( mProtocolKind == 2 ) {
    			mRMISvLogger.finer("Send Reply");
    		}
    	}
    }

    /**
     * ServletDeployerを返します。
     */
    public ServletDeployer getServletDeployer() throws RemoteException {
    	if ( mProtocolKind == 2 ) {
    		mRMISvLogger.finer("Receive Request");
    	}
    	try {
    		// The cast relies on the constructor having set ws to a WebServer2.
    		return ((WebServer2)ws).getServletDeployer();
    	} finally {
    		if ( mProtocolKind == 2 ) {
    			mRMISvLogger.finer("Send Reply");
    		}
    	}
    }
    /**
     *  @return ServletReloader
     */
    public ServletReloader getServletReloader() throws RemoteException {
    	if ( mProtocolKind == 2 ) {
    		mRMISvLogger.finer("Receive Request");
    	}
    	try {
    		// Same cast as getServletDeployer; the reloader comes from the same delegate.
    		return ((WebServer2)ws).getServletReloader();
    	} finally {
    		if ( mProtocolKind == 2 ) {
    			mRMISvLogger.finer("Send Reply");
    		}
    	}
    }
    /**
     * Get Bind address for http bind
     */
    public InetAddress getHttpBindAddress() {
    	// Narrows the interface's throws clause and declares no checked exception.
    	if ( mProtocolKind == 2 ) {
    		mRMISvLogger.finer("Receive Request");
    	}
    	try {
    		return ws.getHttpBindAddress();
    	} finally {
    		if ( mProtocolKind == 2 ) {
    			mRMISvLogger.finer("Send Reply");
    		}
    	}
    }
    /**
     * Check internal service request host
     */
    public boolean isPermittedHostForHttpInternalService(InetAddress request_addr)
        throws HttpServiceIllegalStateException {
    	if ( mProtocolKind == 2 ) {
    		mRMISvLogger.finer("Receive Request");
    	}
    	try {
    		// An HttpServiceIllegalStateException from the delegate passes straight through after
    		// the reply trace.
    		return ws.isPermittedHostForHttpInternalService(request_addr);
    	} finally {
    		if ( mProtocolKind == 2 ) {
    			mRMISvLogger.finer("Send Reply");
    		}
    	}
    }
}
