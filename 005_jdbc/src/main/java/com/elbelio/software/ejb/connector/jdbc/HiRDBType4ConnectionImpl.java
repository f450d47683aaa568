/*
 * Writes or clears audit-trail information on the wrapped driver connection by reflection. Both
 * overridden hooks do nothing unless AUDIT_TRAIL_ENABLED is set, and both go through
 * callAuditTrailMethod. That method looks up the driver method named by
 * SET_PRODUCT_AUDITINFO_METHOD_NAME, taking (int, String), on the wrapped connection's class. It
 * calls it with position 1 and either the root AP info string from CprfWrapper or null. Reflection
 * failures are never thrown out of these hooks; only the first one per instance is logged.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.util.CprfWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;

public class HiRDBType4ConnectionImpl extends ConnectionImpl {

	private static final String SET_PRODUCT_AUDITINFO_METHOD_NAME = "setHiRDB_System_Audit_info";
	private static final int POSITION_PRODUCT_INFO_1 = 1;

	private static final String SET_USER_AUDITINFO_METHOD_NAME = "setHiRDB_Audit_Info";
	private static final int POSITION_USER_INFO_1 = 1;

	/**
	 * A per-instance latch: false until the first reflection failure is logged, then true so that
	 * later failures are silent.
	 */
	private boolean auditErrorOccurred = false;

	/**
	 *
	 * コンストラクタです。
	 * @param managedConnectionImpl マネージドコネクションオブジェクト
	 * @param connection このコネクションフレームワークにラップされる {@code Connection}
	 *
	 */
	public HiRDBType4ConnectionImpl(
			ManagedConnectionImpl managedConnectionImpl,
			Connection connection){
		super(managedConnectionImpl, connection);
	}

	@Override
	protected void setAuditTrailInformations() {
		if(AUDIT_TRAIL_ENABLED){
			if(logger.DEBUG_ENABLED){
				logger.trace(55, this, "setAuditTrailInformations",
						30, 100);
			}

			callAuditTrailMethod(false);

			if(logger.DEBUG_ENABLED){
				logger.trace(57, this, "setAuditTrailInformations",
						30, 101);
			}
		}
	}

	/**
	 * 監査証跡に設定されたアプリケーションの情報をクリアします。
	 * 設定するAP情報はnullになります。
	 */
	@Override
	protected void clearAuditTrailInformations() {
		if(AUDIT_TRAIL_ENABLED){
			if(logger.DEBUG_ENABLED){
				logger.trace(71, this, "clearAuditTrailInformations",
						30, 100);
			}

			callAuditTrailMethod(true);

			if(logger.DEBUG_ENABLED){
				logger.trace(73, this, "clearAuditTrailInformations",
						30, 101);
			}
		}
	}

	/**
	 *
	 * ルートAP情報を監査証跡に設定します。
	 * @param clear true:ルートAP情報のクリア(nullの設定)
	 * 	false:ルートAP情報の設定
	 */
	private void callAuditTrailMethod(boolean clear){
		// Once the managed connection is destroyed, the driver call is skipped so the physical
		// connection is not touched.
		if(managedConnectionImpl.isDestroyed) {
			return;
		}

		try {

			String rootApInfo = null;

			// Clearing passes null; setting fetches the root AP info fresh on every call.
			if(!clear) {
				rootApInfo = getRootAPInfo();
			}
			//ドライバの監査情報設定メソッドをリフレクションで取得します。
			Method method = wrappedConnection.getClass().getMethod(
					SET_PRODUCT_AUDITINFO_METHOD_NAME,
					int.class, String.class);

			if(logger.DEBUG_ENABLED){
				logger.trace(96, this,"callAuditTrailMethod",
						30, 102,
						wrappedConnection,SET_PRODUCT_AUDITINFO_METHOD_NAME,
						new Object[]{
					"param0=",POSITION_PRODUCT_INFO_1,
					", param1="+rootApInfo});
			}

			// Autoboxing passes POSITION_PRODUCT_INFO_1 as an Integer, which Method.invoke unboxes
			// for the int parameter.
			method.invoke(
					wrappedConnection,
					POSITION_PRODUCT_INFO_1,
					rootApInfo);
			if(logger.DEBUG_ENABLED){
				logger.trace(99, this,"callAuditTrailMethod",
						30, 103, wrappedConnection,
						SET_PRODUCT_AUDITINFO_METHOD_NAME);
			}

		}catch (NoSuchMethodException e) {
			// All four reflection failures go to the same handler; other runtime exceptions, such
			// as a SecurityException from getMethod, propagate.
			auditErrorOccurred(e);

		}catch (IllegalAccessException e) {
			auditErrorOccurred(e);

		}catch(IllegalArgumentException e) {
			auditErrorOccurred(e);

		}catch (InvocationTargetException e) {
			auditErrorOccurred(e);

		}

	}

	/**
	 * {@link CprfWrapper}を利用してルートAP情報を取得します。
	 *
	 * @return ルートAP情報
	 */
	private String getRootAPInfo(){
		return CprfWrapper.getRootApInfoString();
	}

	/**
	 * 監査証跡の設定で発生したエラーを、初回のみログに出力します。
	 *
	 * @param e 発生した例外
	 */
	private void auditErrorOccurred(Exception e){
			if(!auditErrorOccurred){

				if(logger.ERROR_ENABLED)
					logger.log(129, this, "auditErrorOccurred",
							0, "KDJE54051-E",
							null, new Object[]{getRootAPInfo(),e.toString()});

				if(logger.ERROR_ENABLED)
					logger.log(131, this, "auditErrorOccurred",
							0, e);
				// The latch is set even when error logging is off, so after one failure later ones
				// are silent whatever the log level.
				auditErrorOccurred = true;
			}
	}
}
