/*
 * Runs a web container through WebService: the constructor loads settings, either from the given
 * Properties or from httpserver.properties in the current directory, into the port, root, timeout
 * and worker fields. startHttpService then builds the WebService, the servlet deployer and the
 * reloader, and initializes the container. startWebContainerService and stopWebContainerService
 * need that started WebService. stopHttpService clears it, and the port and root setters work only
 * while it is null. The host name and the cached bind address are static and shared by every
 * instance.
 */
package com.elbelio.software.ejb.http;

import com.sun.enterprise.security.KeyTool;
import com.sun.web.server.HttpServiceIllegalStateException;
import com.sun.web.server.ServletDeployer;
import com.sun.web.server.WebService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.rmi.RemoteException;
import java.security.SecureRandom;
import java.util.Properties;

/**
 * Webコンテナを動かすためのサービスを提供します。
 *
 * <p>
 * 使用できる設定プロパティは次のとおりです。
 * <ul>
 *   <li>ejbserver.http.port (デフォルト値=80)
 *   <li>http.root (デフォルト値=システムプロパティ"user.dir")
 *   <li>https.port (未指定の場合は-1)
 *   <li>http.timeout (1000以下の場合は5000 (ms))<br>
 *   	未使用。
 *   <li>http.workers (25未満の場合は5)<br>
 *   	未使用。
 *   <li>web.keystore.filename (デフォルト値=システムプロパティ"user.home"/.keystore)<br>
 *   	「https.port」指定の場合のみ参照されます。
 *	<li>web.keystore.password (デフォルト値="changeit")<br>
 *   	「https.port」指定の場合のみ参照されます。
 * </ul>
 */
public class WebServer2 implements HttpService {
	private static final String CATALINA_HOME = "catalina.home";
	private static final String CATALINA_NAMING = "catalina.useNaming";

	private static final String ENTEPRISE_HOME = "com.sun.enterprise.home";

	private static final String HTTP_ROOT = "http.root";
	private static final String HTTP_PORT = "ejbserver.http.port";
	private static final String HTTPS_PORT = "https.port";
	private static final String HTTP_TIMEOUT = "http.timeout";
	private static final String HTTP_WORKERS = "http.workers";

	private static final String WEB_KEYSTORE_FILE = "web.keystore.filename";
	private static final String WEB_KEYSTORE_PASS = "web.keystore.password";

	private static final int HTTPS_PORT_UNSPECIFIED = -1;

	/**
	 * Resolved once at class load; if resolution fails the stack trace is printed and host stays
	 * null when passed to WebService.
	 */
	private static String host;
	/**
	 * Filled by the first call to getHttpBindAddress and kept for every instance, even after the
	 * service stops.
	 */
	private static InetAddress bind_host = null;

	static {
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch(Throwable th) {
			th.printStackTrace();
		}
	}

	/**
	 * Stays null when no properties were given and httpserver.properties is missing;
	 * startHttpService then uses the default work directory and skips the keystore settings.
	 */
	private Properties prop = null;
	private int port = 80;
	/**
	 * 443 survives only when no properties exist at all; when properties are loaded without
	 * https.port, the port becomes -1.
	 */
	private int https_port = 443;
	private int timeout = 0;
	private int workers = 0;

	private File root = null;
	private WebService webService = null;

	private ServletDeployer servletDeployer = null;
	private ServletReloader servletReloader = null;

	private URL documentRoot = null;
	private String serverName = null;

    /**
     * カレントディレクトリのhttpserver.propertiesを利用してWebServer2を生成します。
     */
	public WebServer2() {
		init();
	}

    /**
     * 構成プロパティを使って、WebServer2を生成します。
     */
	public WebServer2(Properties prop) {
		this.prop = prop;
		init();
	}

    /**
     * 初期化します。
     */
	private void init() {
		loadProperties();
	}

    /**
     * 構成プロパティをロードします。
     */
	private void loadProperties() {
		try {
			// The file is read from the working directory, and only when no Properties were passed
			// to the constructor.
			if(prop==null) {
				File httpserver =
					new File("."+File.separator
							   +"httpserver.properties");
				if(httpserver.exists()) {
					prop = new Properties();
					InputStream is = new BufferedInputStream
						(new FileInputStream(httpserver));
					prop.load(is);
					is.close();
				}
			}

			if(prop!=null) {
				// Passes the whole property set to WebService for checking before any values are
				// read.
				WebService.verifyProperties(prop);

				/*
				 * DocRoot
				 */
				String docroot = prop.getProperty(HTTP_ROOT);
				if(docroot!=null) {
					root = new File(docroot);
					if(!root.exists()) {
						throw new Error(root.toString()
										+ " doesn't exist as server root");
					}
				}
				/*
				 * URL Port number.
				 */
				String str = prop.getProperty(HTTP_PORT);
				if(str!=null)
					this.port = Integer.parseInt(str);

				/*
				 * https port number; -1 if not specified.
				 */
				str = prop.getProperty(HTTPS_PORT);
				if(str!=null) {
					this.https_port = Integer.parseInt(str);
				} else {
					this.https_port = HTTPS_PORT_UNSPECIFIED;
				}

				/*
				 * Timeout
				 */
				str = prop.getProperty(HTTP_TIMEOUT);
				if(str!=null)
					this.timeout = Integer.parseInt(str);
				/*
				 * Worker count.
				 */
				str = prop.getProperty(HTTP_WORKERS);
				if(str!=null)
					this.workers = Integer.parseInt(str);
			}

			if(root==null) {
				/*
				 * Default to the user dir.
				 */
				root = new File(System.getProperty("user.dir"));
			}
			// An unset or small timeout becomes 5000; for example 0 or 1000 gives 5000, while 3000
			// stays 3000.
			if(timeout<=1000){ timeout = 5000; }

			// Any worker count below 25 is replaced by 5; for example 10 gives 5, while 30 stays
			// 30.
			if(workers<25){ workers = 5; }

		} catch(Throwable th) {
			th.printStackTrace();
		}
	}

	/**
	 * port番号を設定します。
	 *
     * @param port ポート番号
     */
	public void setPort(int port) {
		// webService is non-null from startHttpService until stopHttpService, so the port can only
		// be changed while stopped.
		if(webService != null) {
			throw new IllegalStateException
				("Cannot set the port while HTTP server is running");
		}
		this.port = port;
	}

	/**
	 * port番号を取得します。
	 *
     * @return ポート番号
     */
	public int getPort() {
		return port;
	}

	/**
	 * ドキュメントルートを設定します。
	 *
     * @param root ドキュメントルート
     */
	public void setDocumentDir(String root) {
		if(webService != null) {
			throw new IllegalStateException
				("Cannot set the document root while HTTP server is running");
		}
		this.root = new File(root);
	}

	/**
	 * ドキュメントルートを取得します。
	 *
     * @return ドキュメントルート
     */
	public String getDocumentDir() {
		return root.toString();
	}

	/**
	 * HTTPサービスを開始します。
	 *
     * @exception IOException IOで問題があった場合
     */
	public void startHttpService()
		throws IOException
	{
		// The same absolute root path feeds both the document-root URL and the WebService
		// constructor.
		String docroot = root.getAbsolutePath();
		// initialize the security package of the appserver
		KeyTool.initProvider();

		documentRoot = new File(docroot).toURL();

		serverName = System.getProperty("ejbserver.serverName");

		// Point catalina.home at the appserver home and disable naming.
		System.setProperty(CATALINA_HOME,
						   System.getProperty(ENTEPRISE_HOME));
		// These are JVM-wide system properties and must be set before the WebService is created.
		System.setProperty(CATALINA_NAMING,"false");

		/*
		 * Use the work directory given in the properties.
		 */
		webService = new WebService
			(host,
			 docroot,
			 true,
			 prop == null ? null : prop.getProperty("webserver.work.directory"));

			// Instrumentation is set up only when the system property
			// ejbserver.instrumentation.enabled is "true".
			if ( Boolean.getBoolean("ejbserver.instrumentation.enabled")) {
				webService.setupInstr();
			}

		/*
		 * Initialize SecureRandom ahead of time in a separate thread.
		 */
		Thread thread = new Thread(new Runnable(){
					public void run() {
						byte[] barr = new byte[1];
					 	   new SecureRandom().nextBytes(barr);
					}
		});
		// The thread is not joined, so startup goes on while SecureRandom seeds.
		thread.start();

		if(https_port != HTTPS_PORT_UNSPECIFIED && prop != null) {

			String defaultKeystore = System.getProperty("user.home")
				+ File.separator + ".keystore";
			prop.getProperty(WEB_KEYSTORE_FILE, defaultKeystore);
			prop.getProperty(WEB_KEYSTORE_PASS, "changeit");
		}

		// The deployer and reloader are created before the container is initialized and share the
		// same WebService.
		servletDeployer = new J2EEServletDeployer(serverName,
												  webService, documentRoot);
		servletReloader = new J2EEServletReloader(webService);

		// A failure is rethrown as RemoteException, which is an IOException and so fits the throws
		// clause. webService stays set in that case, so the setters still refuse.
		try {
			webService.initializeWebContainer();
		} catch(Exception ex) {
			throw new RemoteException ("start http service exception", ex);
		}
	}

	/**
	 * HTTPサービスを終了します。
	 *
     */
	public void stopHttpService() {
		// Does nothing if the service was never started; clearing the references lets setPort and
		// setDocumentDir work again.
		if(webService==null) return;
		webService.finalizeWebContainer();
		webService = null;
		servletDeployer = null;
		servletReloader = null;
	}

	public void startWebContainerService()
		throws Exception
	{
		try
		{
		    // Requires startHttpService to have run first, otherwise webService is null.
		    webService.startWebContainerService();
		}
		catch(Exception ex)
		{
		    throw new Exception ("start web container service exception", ex);
		}
	}

	public void stopWebContainerService()
	{
		webService.stopWebContainerService();
	}

    /**
     * ServletDeployerを取得します。
     *
     * @return ServletDeployer
     */
	public ServletDeployer getServletDeployer() {
		return servletDeployer;
	}

	ServletReloader getServletReloader() {
		return servletReloader;
	}

	public InetAddress getHttpBindAddress() {
		// Asks WebService only once; later calls, from any instance, return the stored address.
		if (bind_host == null)
			bind_host = webService.getHttpBindAddress();
		return bind_host;
	}

	public boolean isPermittedHostForHttpInternalService(InetAddress address)
		throws HttpServiceIllegalStateException
	{
		return webService.isPermittedHostForHttpInternalService(address);
	}
} //WebServer2
