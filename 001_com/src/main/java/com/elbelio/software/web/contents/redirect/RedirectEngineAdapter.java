package com.elbelio.software.web.contents.redirect;

import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.naming.directory.DirContext;
import javax.servlet.ServletException;

import org.apache.catalina.Cluster;
import org.apache.catalina.Container;
import org.apache.catalina.ContainerListener;
import org.apache.catalina.Context;
import org.apache.catalina.Engine;
import org.apache.catalina.Loader;
import org.apache.catalina.Logger;
import org.apache.catalina.Manager;
import org.apache.catalina.Mapper;
import org.apache.catalina.Realm;
import org.apache.catalina.Request;
import org.apache.catalina.Response;
import org.apache.catalina.Service;
import org.apache.catalina.core.DefaultContext;

/**
 * RedirectEngineAdapter はリダイレクト処理を行うためのクラスです。
 * 
 * 
 */
public class RedirectEngineAdapter implements Engine {
	/** Engine */
	private Engine engine = null;

	/** HttpRedirector */
	private HttpRedirector redirector = new HttpRedirector();

	/**
	 * コンストラクタ
	 * 
	 * @param engine
	 *            Engine
	 */
	public RedirectEngineAdapter(Engine engine) {
		// All container methods delegate unchanged to the wrapped engine; only invoke adds
		// behavior.
		this.engine = engine;
	}

	/**
	 * 情報を取得します。
	 * @return String
	 */
	public String getInfo() {
		// Each delegating method needs a non-null engine from the constructor, or it throws
		// NullPointerException.
		return engine.getInfo();
	}

	/**
	 * Loader を取得します。
	 * @return Loader
	 */
	public Loader getLoader() {
		return engine.getLoader();
	}

	/**
	 * Loader を設定します。
	 * @param loader
	 *            Loader
	 */
	public void setLoader(Loader loader) {
		engine.setLoader(loader);
	}

	/**
	 * Logger を取得します。
	 * @return Logger
	 */
	public Logger getLogger() {
		return engine.getLogger();
	}

	/**
	 * Logger を設定します。
	 * @param logger
	 *            Logger
	 */
	public void setLogger(Logger logger) {
		engine.setLogger(logger);
	}

	/**
	 * Manager を取得します。
	 * @return Manager
	 */
	public Manager getManager() {
		return engine.getManager();
	}

	/**
	 * Manager を設定します。
	 * @param manager
	 *            Manager
	 */
	public void setManager(Manager manager) {
		engine.setManager(manager);
	}

	/**
	 * Cluster を取得します。
	 * @return Cluster
	 */
	public Cluster getCluster() {
		return engine.getCluster();
	}

	/**
	 * Cluster を設定します。
	 * @param cluster
	 *            Cluster
	 */
	public void setCluster(Cluster cluster) {
		engine.setCluster(cluster);
	}

	/**
	 * Name を取得します。
	 * @return String
	 */
	public String getName() {
		return engine.getName();
	}

	/**
	 * Name を設定します。
	 * @param name
	 *            Name
	 */
	public void setName(String name) {
		engine.setName(name);
	}

	/**
	 * 親コンテナを取得します。
	 * @return Container
	 */
	public Container getParent() {
		return engine.getParent();
	}

	/**
	 * 親コンテナを設定します。
	 * @param container
	 *            親 Container
	 */
	public void setParent(Container container) {
		engine.setParent(container);
	}

	/**
	 * ClassLoader を取得します。
	 * @return ClassLoader
	 */
	public ClassLoader getParentClassLoader() {
		return engine.getParentClassLoader();
	}

	/**
	 * ClassLoader を設定します。
	 * @param parent
	 *            ClassLoader
	 */
	public void setParentClassLoader(ClassLoader parent) {
		engine.setParentClassLoader(parent);
	}

	/**
	 * Realm を取得します。
	 * @return Realm
	 */
	public Realm getRealm() {
		return engine.getRealm();
	}

	/**
	 * Realm を設定します。
	 * @param realm
	 *            Realm
	 */
	public void setRealm(Realm realm) {
		engine.setRealm(realm);
	}

	/**
	 * DirContext を取得します。
	 * @return DirContext
	 */
	public DirContext getResources() {
		return engine.getResources();
	}

	/**
	 * DirContext を設定します。
	 * @param resources
	 *            DirContext
	 */
	public void setResources(DirContext resources) {
		engine.setResources(resources);
	}

	/**
	 * 子コンテナを追加します。
	 * @param child
	 *            Container
	 */
	public void addChild(Container child) {
		engine.addChild(child);
	}

	/**
	 * ContainerListener を追加します。
	 * @param listener
	 *            ContainerListener
	 */
	public void addContainerListener(ContainerListener listener) {
		engine.addContainerListener(listener);
	}

	/**
	 * Mapper を追加します。
	 * @param mapper
	 *            Mapper
	 */
	public void addMapper(Mapper mapper) {
		engine.addMapper(mapper);
	}

	/**
	 * PropertyChangeListener を追加します。
	 * @param listener
	 *            PropertyChangeListener
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		engine.addPropertyChangeListener(listener);
	}

	/**
	 * 子コンテナを取得します。
	 * @param name
	 *            Name
	 * @return Container
	 */
	public Container findChild(String name) {
		return engine.findChild(name);
	}

	/**
	 * 子コンテナの配列を取得します。
	 * @return Container[]
	 */
	public Container[] findChildren() {
		return engine.findChildren();
	}

	/**
	 * Mapper を取得します。
	 * @param protocol
	 *            プロトコル
	 * @return Mapper
	 */
	public Mapper findMapper(String protocol) {
		return engine.findMapper(protocol);
	}

	/**
	 * Mapper の配列を取得します。
	 * @return Mapper[]
	 */
	public Mapper[] findMappers() {
		return engine.findMappers();
	}

	/**
	 * リクエストとレスポンスを受け取り Engine を呼び出します。 <br>
	 * HttpRedirector オブジェクトによりリダイレクト処理の設定を判断します。
	 * @param request
	 *            Request
	 * @param response
	 *            Response
	 * @throws java.io.IOException
	 *             IOException
	 * @throws javax.servlet.ServletException
	 *             ServletException
	 */
	public void invoke(Request request, Response response) throws IOException,
			ServletException {

		// リダイレクト処理
		if (redirector.redirect(request, response)) {
			// A request handled by the redirector never reaches the engine, which includes when
			// the output stream or file sending failed.
			return;
		}

		// Engine に委譲
		engine.invoke(request, response);
	}

	/**
	 * Map を行います。
	 * @param request
	 *            Request
	 * @param update
	 *            更新フラグ
	 * @return Container
	 */
	public Container map(Request request, boolean update) {
		// Mapping skips the redirect check entirely; only invoke consults the redirector.
		return engine.map(request, update);
	}

	/**
	 * 子コンテナを削除します。
	 * @param child
	 *            削除する Container
	 */
	public void removeChild(Container child) {
		engine.removeChild(child);
	}

	/**
	 * ContainerListener を削除します。
	 * @param listener
	 *            削除する ContainerListener
	 */
	public void removeContainerListener(ContainerListener listener) {
		engine.removeContainerListener(listener);
	}

	/**
	 * Mapper を削除します。
	 * @param mapper
	 *            削除する Mapper
	 */
	public void removeMapper(Mapper mapper) {
		engine.removeMapper(mapper);
	}

	/**
	 * PropertyChangeListener を削除します。
	 * @param listener
	 *            削除する PropertyChangeListener
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		engine.removePropertyChangeListener(listener);
	}

	/**
	 * Defaultホスト名を取得します。
	 * @return String
	 */
	public String getDefaultHost() {
		return engine.getDefaultHost();
	}

	/**
	 * Defaultホスト名を設定します。
	 * @param defaultHost
	 *            Defaultホスト名
	 */
	public void setDefaultHost(String defaultHost) {
		engine.setDefaultHost(defaultHost);
	}

	/**
	 * Jvm Route Id を設定します。
	 * @param jvmRouteId
	 *            Jvm Route Id
	 */
	public void setJvmRoute(String jvmRouteId) {
		engine.setJvmRoute(jvmRouteId);
	}

	/**
	 * Jvm Route Id を取得します。
	 * @return String
	 */
	public String getJvmRoute() {
		return engine.getJvmRoute();
	}

	/**
	 * Service を取得します。
	 * @return Service
	 */
	public Service getService() {
		return engine.getService();
	}

	/**
	 * Service を設定します。
	 * @param service
	 *            Service
	 */
	public void setService(Service service) {
		engine.setService(service);
	}

	/**
	 * DefaultContext を追加します。
	 * @param defaultContext
	 *            DefaultContext
	 */
	public void addDefaultContext(DefaultContext defaultContext) {
		engine.addDefaultContext(defaultContext);
	}

	/**
	 * DefaultContext を指定された コンテキストに対し設定します。
	 * @param context
	 *            Context
	 */
	public void importDefaultContext(Context context) {
		engine.importDefaultContext(context);
	}
}
