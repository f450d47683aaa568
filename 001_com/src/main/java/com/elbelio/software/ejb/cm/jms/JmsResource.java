package com.elbelio.software.ejb.cm.jms;

import com.elbelio.software.ejb.cm.AuthenticationInfo;
import com.elbelio.software.ejb.cm.LogicalConnection;
import com.elbelio.software.ejb.cm.Resource;
import com.elbelio.software.ejb.cm.XAResourceWrapper;
import com.elbelio.software.ejb.cm.util.CMLog;
import com.elbelio.software.ejb.jta.distributedtx.J2EETransaction;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.enterprise.jms.SessionWrapper;
import com.sun.enterprise.jms.SimpleAllocator;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourceSpec;
import com.sun.jms.spi.xa.JMSXASession;

import javax.resource.ResourceException;
import javax.transaction.Transaction;
import javax.transaction.xa.XAResource;

/**
 * XA トランザクション JMS セッション向けのリソースクラスです。注意:ローカルトランザクションは取り扱いません。
 *
 */
public class JmsResource extends Resource {
	/** JMS XA リソースのセッション本体 */
	private final JMSXASession jmsXaSession;
	/** JMS XA リソース管理機構 */
	private final SimpleAllocator simpleAllocator;
	/** JMS XA リソースの Session のアプリケーション向けラッパー */
	private final SessionWrapper sessionWrapper;
	/** コンストラクタに渡された XAResource のラッパー */
	private final XAResource xaResource;
	/** JMS XA リソース処理の起点となるResourceSpec */
	private final ResourceSpec resourceSpec;
	/** 本リソースに対応する LogicalConnection */
	private final LogicalConnection logicalConnection;

/**
 * JMS XA リソースを作成します。
 *
 * @param jmsXaSession JMS XA リソースのリソース本体
 * @param resourceSpec 本リソースに対応する ResourceSpec
 * @param simpleAllocator 本リソースを管理している SimpleAllocator へのリファレンス
 * @param sessionWrapper アプリケーションに渡す SessionWrapper
 * @param xaResource 本リソースに対応する XAResource
 * @exception ResourceException リソースの作成に失敗した場合
 */
public JmsResource(JMSXASession jmsXaSession, ResourceSpec resourceSpec, SimpleAllocator simpleAllocator, SessionWrapper sessionWrapper, XAResource xaResource) throws ResourceException {
	this.jmsXaSession = jmsXaSession;
	this.resourceSpec = resourceSpec;
	this.simpleAllocator = simpleAllocator;
	this.sessionWrapper = sessionWrapper;
	// The field holds a new XAResourceWrapper around the given XAResource, not the argument
	// itself. Both getXAResource and the logical connection expose this wrapper.
	this.xaResource = new XAResourceWrapper( xaResource, this, resourceSpec, jmsXaSession );
	// This must stay the last assignment. The LogicalConnectionImpl constructor reads
	// jmsXaSession, resourceSpec, sessionWrapper and xaResource from this instance, and any of
	// them assigned later would still be null at that point.
	this.logicalConnection = new LogicalConnectionImpl();
}

/**
 * JMS XA リソースがトランザクション管理されるリソースか否かを返します。<br>
 * JMS XA リソースであることが明確のため、true を返します。
 *
 * @return トランザクション管理されれば true
 */
@Override
public final boolean isTransactional() {
	// Every instance reports itself as transactional, which is why JmsAdapter always tries to
	// enlist it when a transaction is present.
	return true;
}

/**
 * JMS XA リソースが XA トランザクションをサポートするか否かを返します。<br>
 * JMS XA リソースであることが明確のため、true を返します。
 *
 * @return XA トランザクションをサポートすれば true
 */
@Override
public final boolean supportsXA() {
	return true;
}

/**
 * 本リソースに対応する ResourceSpec を返します。
 *
 * @return 本リソースに対応する ResourceSpec
 */
@Override
public final ResourceSpec getResourceSpec() {
	return resourceSpec;
}

/**
 * 本リソースに対応する JMSXASession を返します。
 *
 * @return 本リソースに対応する JMSXASession
 */
@Override
public final Object getPhysicalConnection() {
	return jmsXaSession;
}

/**
 * 本リソースに対応する XAResource を返します。
 *
 * @return 本リソースに対応する XAResource
 */
final XAResource getXAResource() {
	return xaResource;
}

/**
 * 本リソースの共有設定を返します。
 *
 * @return 共有設定(本リソースは共有化の対象ではないため常にfalseを返します)
 */
@Override
public final boolean getShareable() {
	// The resource is never shared, so the manager must not hand it to a second user.
	return false;
}

/**
 * JMS XA リソースの認証情報は現在保持しないため、null を返します。
 *
 * @return JMS XA リソースの認証情報
 */
@Override
public final AuthenticationInfo getAuthenticationInfo() {
	// Callers must accept a null authentication value for this resource.
	return null;
}

/**
 * UserHandle を返します。
 * 本リソースではLogicalConnectionが該当するため、本リソースに対応するLogicalConnectionをそのまま返します。
 *
 * @return UserHandle
 */
@Override
public final Object getUserHandle(J2EETransaction tx) throws ResourceException {
	if(CMLog.ON_TRACE) CMLog.trace(0, this, "getUserHandle", "ResourceSpec="+resourceSpec+", JMSXASession="+jmsXaSession+", J2EETransaction="+tx);
	if(CMLog.ON_TRACE) CMLog.trace(1, this, "getUserHandle", "ResourceSpec="+resourceSpec+", JMSXASession="+jmsXaSession+", J2EETransaction="+tx+", "+logicalConnection);
	// The same logical connection is returned for every transaction; tx is used only in the trace.
	return logicalConnection;
}

/**
 * JMS XA リソースには ConnectionID は存在しないためnullを返します。
 *
 * @return ConnectionID
 */
@Override
public final String getConnectionID() {
	// There is no connection ID, so callers must handle null.
	return null;
}

/**
 * リソースがトランザクションに登録されたことを通知します。
 * 本クラスはトレース出力以外何もしません。
 *
 * @param tx 本クラスが処理中のトランザクション
 */
@Override
public final void resourceEnlisted(Transaction tx) {
	if(CMLog.ON_TRACE) CMLog.trace(0, this, "resourceEnlisted", "ResourceSpec="+resourceSpec+", JMSXASession="+jmsXaSession+", Transaction="+tx);
	if(CMLog.ON_TRACE) CMLog.trace(1, this, "resourceEnlisted", "ResourceSpec="+resourceSpec+", JMSXASession="+jmsXaSession+", Transaction="+tx);
}

/**
 * 本クラスが処理していたトランザクションの完了を通知します。
 * 本クラスはログ出力以外何もしません。
 *
 * @param tx 本クラスが処理していたトランザクション
 */
@Override
public final void transactionCompleted(Transaction tx) {
	if (CMLog.ON_INFORMATION)
		CMLog.information("KDJE80300-I",
			new Object[] { resourceSpec, this, tx });
	if(CMLog.ON_TRACE) CMLog.trace(0, this, "transactionCompleted", "ResourceSpec="+resourceSpec+", JMSXASession="+jmsXaSession+", Transaction="+tx);
	if(CMLog.ON_TRACE) CMLog.trace(1, this, "transactionCompleted", "ResourceSpec="+resourceSpec+", JMSXASession="+jmsXaSession+", Transaction="+tx);
}

/**
 * 本クラスが処理していたトランザクションがタイムアウトしたことを通知します。
 * LogicalConnection を SimpleAllocator で cleanup します。
 *
 * @param tx 本クラスが処理していたトランザクション
 */
@Override
public final void transactionTimeoutOccurred(J2EETransaction tx) {
	// This warning is logged unconditionally, unlike the information messages, which depend on
	// CMLog.ON_INFORMATION.
	CMLog.error("KDJE80301-W", new Object[] { resourceSpec, this, tx });
	if(CMLog.ON_TRACE) CMLog.trace(0, this, "transactionTimeoutOccurred", "ResourceSpec="+resourceSpec+", JMSXASession="+jmsXaSession+", J2EETransaction="+tx);
	try {
		if(CMLog.ON_TRACE) CMLog.calltrace(2, this, "transactionTimeoutOccurred", simpleAllocator, "cleanup", "LogicalConnection="+logicalConnection);
		// A PoolingException from the cleanup is logged and swallowed, so a timeout notification
		// never throws it to the transaction side.
		simpleAllocator.cleanup(logicalConnection);
		if(CMLog.ON_TRACE) CMLog.calltrace(3, this, "transactionTimeoutOccurred", simpleAllocator, "cleanup", "LogicalConnection="+logicalConnection);
		if(CMLog.ON_TRACE) CMLog.trace(1, this, "transactionTimeoutOccurred", "ResourceSpec="+resourceSpec+", JMSXASession="+jmsXaSession+", J2EETransaction="+tx);
	} catch (PoolingException e) {
		ExceptionLog.putCatchTrace("PoolingException", e, "com.elbelio.software.ejb.cm.jms.JmsResource.transactionTimeoutOccurred", "com/elbelio/software/ejb/cm/jms/JmsResource.java", 201);
		if(CMLog.ON_TRACE) CMLog.trace(1, this, "transactionTimeoutOccurred", "ResourceSpec="+resourceSpec+", JMSXASession="+jmsXaSession+", J2EETransaction="+tx+", "+e);
	}
}

/**
 * LogicalConnection を SimpleAllocator で cleanup します。
 */
@Override
public final void forceCleanup() {
	// Cleanup returns the logical connection to the allocator; destroy below removes it instead. A
	// pooling failure in either is logged and not rethrown.
	try {
		if(CMLog.ON_TRACE) CMLog.trace(0, this, "forceCleanup", "ResourceSpec="+resourceSpec+", JMSXASession="+jmsXaSession);
		if(CMLog.ON_TRACE) CMLog.calltrace(2, this, "forceCleanup", simpleAllocator, "cleanup", "LogicalConnection="+logicalConnection);
		simpleAllocator.cleanup(logicalConnection);
		if(CMLog.ON_TRACE) CMLog.calltrace(3, this, "forceCleanup", simpleAllocator, "cleanup", "LogicalConnection="+logicalConnection);
		if(CMLog.ON_TRACE) CMLog.trace(1, this, "forceCleanup", "ResourceSpec="+resourceSpec+", JMSXASession="+jmsXaSession);
	} catch (PoolingException e) {
		ExceptionLog.putCatchTrace("PoolingException", e, "com.elbelio.software.ejb.cm.jms.JmsResource.forceCleanup", "com/elbelio/software/ejb/cm/jms/JmsResource.java", 217);
		if(CMLog.ON_TRACE) CMLog.trace(1, this, "forceCleanup", "ResourceSpec="+resourceSpec+", JMSXASession="+jmsXaSession+", "+e);
	}
}

/**
 * 本クラスではサポートしないため、RuntimeException をスローします。
 *
 */
@Override
public final void markAsUnreusable() {
	// Callers must not invoke this method on this resource, because it always throws.
	throw new RuntimeException("markAsUnreusable() is not supported.");
}

/**
 * 本クラスではサポートしないため、RuntimeException をスローします。
 *
 * @return 値を返しません。
 */
@Override
public final boolean isReusable() {
	// Callers must not query reusability, because this method always throws instead of returning a
	// value.
	throw new RuntimeException("isReusable() is not supported.");
}

/**
 * 本リソースの LogicalConnection を SimpleAllocator で破棄します。
 *
 */
@Override
public final void destroy() {
	try {
		if(CMLog.ON_TRACE) CMLog.trace(0, this, "destroy", "ResourceSpec="+resourceSpec+", JMSXASession="+jmsXaSession);
		if(CMLog.ON_TRACE) CMLog.calltrace(2, this, "destroy", simpleAllocator, "destroyResource", "LogicalConnection="+logicalConnection);
		// The resource is discarded through the allocator rather than returned to it, unlike
		// forceCleanup.
		simpleAllocator.destroyResource(logicalConnection);
		if(CMLog.ON_TRACE) CMLog.calltrace(3, this, "destroy", simpleAllocator, "destroyResource", "LogicalConnection="+logicalConnection);
		if(CMLog.ON_TRACE) CMLog.trace(1, this, "destroy", "ResourceSpec="+resourceSpec+", JMSXASession="+jmsXaSession);
	} catch (PoolingException e) {
		 ExceptionLog.putCatchTrace("PoolingException", e, "com.elbelio.software.ejb.cm.jms.JmsResource.destroy", "com/elbelio/software/ejb/cm/jms/JmsResource.java", 253);
		if(CMLog.ON_TRACE) CMLog.trace(1, this, "destroy", "ResourceSpec="+resourceSpec+", JMSXASession="+jmsXaSession+", "+e);
	}
}

/**
 * 本クラスでは何もしません。
 *
 */
@Override
public void setSharedResourceSpec(ResourceSpec sharedResourceSpec) {}

/**
 * このリソースがクラスタのピアか否かを返します。
 * 本クラスでは常にfalseを返します。
 *
 */
@Override
public boolean isClusterd() {
	// This resource is never treated as a cluster peer.
	return false;
}

/**
 * JmsResource に対応する Logical Connection クラス。
 * 処理の多くを外側の JmsResource へ委譲する。
 */
public class LogicalConnectionImpl extends LogicalConnection {
	/** JMS XA Logical Connection のコンストラクタ。
	 *
	 * @exception ResourceException Logical Connection 生成中のリソース操作で失敗した場合
	 */
	LogicalConnectionImpl() throws ResourceException {
		// The superclass receives the physical session and spec. The resource objects filled in
		// are the SessionWrapper and the wrapped XAResource, not the raw ones.
		super(JmsResource.this.jmsXaSession, JmsResource.this.resourceSpec);
		fillInResourceObjects(JmsResource.this.sessionWrapper, JmsResource.this.xaResource);
	}

	/**
	 * 本ワークアイテムに対応する UserHandle を返す。具体的には SessionWrapper へのリファレンス。
	 *
	 * @return 本ワークアイテムに対応する UserHandle
	 */
	@Override
	public final Object getUserHandle() {
		// The handle given to the application is the SessionWrapper, whereas
		// JmsResource.getUserHandle returns this logical connection.
		return JmsResource.this.sessionWrapper;
	}

	/**
	 * 本 Logical Connection に対応する JMS XA リソースがトランザクションに対応するか否かを返す。常に true を返す。
	 *
	 * @return 本 Logical Connection に対応する JMS XA リソースはトランザクションに対応すれば true
	 */
	@Override
	public final boolean isTransactional() {
		return JmsResource.this.isTransactional();
	}

	/**
	 * 本 Logical Connection に対応する JMS XA リソースが XA インタフェースに対応するか否かを返す。常に true を返す。
	 *
	 * @return 本 Logical Connection に対応する JMS XA リソースは XA インタフェースに対応するか否か
	 */
	@Override
	public final boolean supportsXA() {
		return JmsResource.this.supportsXA();
	}

	/**
	 * 本 Logical Connection に対応する JMS XA リソースのリファレンス。 JMS XA リソースの場合、JMSXASession
	 * インスタンスへのリファレンスを返す。
	 *
	 * @return 本 Logical Connection に対応する JMS XA リソースのリファレンス
	 */
	@Override
	public final Object getResource() {
		return JmsResource.this.getPhysicalConnection();
	}

	/**
	 * 本 Logical Connection に対応する JMS XA リソースの XAResource (XAResourceWrapper) を返す。
	 *
	 * @return 本 Logical Connection に対応する JMS XA リソースの XAResource
	 */
	@Override
	public final XAResource getXAResource() {
		return JmsResource.this.getXAResource();
	}

	/**
	 * JMS XA リソースの場合、関係しているオブジェクトとの関連付けは行わないので何もせず、 RuntimeException をスローする。
	 *
	 * @param resource 連結するリソース
	 */
	@Override
	public final void associateResource(Resource resource) throws ResourceException {
		// Association is not supported, so any attempt to associate this connection with another
		// resource fails at run time.
		throw new RuntimeException("associateResource() is not supported.");
	}

	/**
	 * JMS XA リソースの場合、関係しているオブジェクトとの関連付けは行わないので何もせず、 RuntimeException をスローする。
	 *
	 */
	@Override
	public final void resetAssociation() throws ResourceException {
		throw new RuntimeException("resetAssociation() is not supported.");
	}

	/**
	 * 本リソースには関連付けを行わないので常に false を返す。
	 *
	 * @param resource 連結するリソース
	 * @return 常に false
	 */
	@Override
	public final boolean isAssociatableWith(Resource resource) {
		// Always false, so the association path that would lead to associateResource is not taken
		// for this connection.
		return false;
	}

	/**
	 * 本リソースには関連づけを行わないので常に null を返す。
	 *
	 * @return 常に null
	 */
	@Override
	public final Resource getAssociatedResource() {
		return null;
	}

	/**
	 * トランザクション登録通知を JmsResource.resourceEnlisted() へ委譲する。
	 *
	 * @param tx
	 *            JMS XA リソース配置先のトランザクション
	 */
	@Override
	public final void resourceEnlisted(Transaction tx) {
		if(CMLog.ON_TRACE) CMLog.trace(0, this, "resourceEnlisted", "ResourceSpec="+JmsResource.this.resourceSpec+", Resource="+JmsResource.this+", JMSXASession="+JmsResource.this.jmsXaSession+", Transaction="+tx);
		JmsResource.this.resourceEnlisted(tx);
		if(CMLog.ON_TRACE) CMLog.trace(1, this, "resourceEnlisted", "ResourceSpec="+JmsResource.this.resourceSpec+", Resource="+JmsResource.this+", JMSXASession="+JmsResource.this.jmsXaSession+", Transaction="+tx);
	}

	/**
	 * Logical Connection からの Cleanup の指示を JmsResource.forceCleanup() へ委譲する。
	 */
	@Override
	public final void forceCleanup() {
		// The warning is emitted only when warnings are enabled. The cleanup itself runs
		// regardless.
		if (CMLog.ON_WARNING)
			CMLog.warning("KDJE80350-I", new Object[] {
				JmsResource.this.resourceSpec, JmsResource.this });

		if(CMLog.ON_TRACE) CMLog.trace(0, this, "forceCleanup", "ResourceSpec="+JmsResource.this.resourceSpec+", Resource="+JmsResource.this+", JMSXASession="+JmsResource.this.jmsXaSession);
		JmsResource.this.forceCleanup();
		if(CMLog.ON_TRACE) CMLog.trace(1, this, "forceCleanup", "ResourceSpec="+JmsResource.this.resourceSpec+", Resource="+JmsResource.this+", JMSXASession="+JmsResource.this.jmsXaSession);
	}

	/**
	 * Logical Connection からの削除処理の指示を JmsResource.destroy() へ委譲する。
	 */
	@Override
	public final void forceDestroy() {
		// Logged unconditionally before the destroy, so every forced destroy leaves a record.
		CMLog.error("KDJE80351-I", new Object[] { JmsResource.this.resourceSpec, JmsResource.this });
		if(CMLog.ON_TRACE) CMLog.trace(0, this, "forceDestroy", "ResourceSpec="+JmsResource.this.resourceSpec+", Resource="+JmsResource.this+", JMSXASession="+JmsResource.this.jmsXaSession);
		JmsResource.this.destroy();
		if(CMLog.ON_TRACE) CMLog.trace(1, this, "forceDestroy", "ResourceSpec="+JmsResource.this.resourceSpec+", Resource="+JmsResource.this+", JMSXASession="+JmsResource.this.jmsXaSession);
	}

	/**
	 * Logical Connection からの Cleanup の指示を JmsResource.forceCleanup() へ委譲する。
	 */
	@Override
	public final void closeAutomatically() {
		if(CMLog.ON_TRACE) CMLog.trace(0, this, "closeAutomatically", "ResourceSpec="+JmsResource.this.resourceSpec+", Resource="+JmsResource.this+", JMSXASession="+JmsResource.this.jmsXaSession);
		// Performs the same cleanup as forceCleanup but without the warning message, so automatic
		// closes are not reported as forced.
		JmsResource.this.forceCleanup();
		if(CMLog.ON_TRACE) CMLog.trace(1, this, "closeAutomatically", "ResourceSpec="+JmsResource.this.resourceSpec+", Resource="+JmsResource.this+", JMSXASession="+JmsResource.this.jmsXaSession);
	}

	/**
	 * 親リソースを返す。
	 * @return JmsResource のインスタンス
	 */
	@Override
	public final Resource getParentResource() {
		// Returns the enclosing resource instance, which owns the session, spec, allocator and
		// wrapper used by this connection.
		return JmsResource.this;
	}
}
}
