/*
 * Holds server-side settings read once from two system properties when the lazily created
 * singleton is first requested. These are the GSession check interval in seconds, limited to 1 to
 * 3600 with default 30, and a flag for ignoring the server ID, default false. A value rejected by
 * PropertiesVerifier is logged with its property name, raw text and default, and the default stays
 * in effect. Later changes to the properties are not picked up because the instance is built only
 * once.
 */
package com.elbelio.software.was.sfo.server;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.was.sfo.tool.PropertiesVerifier;

/**
 * SFOサーバーのコンフィグレーション情報を保持するクラスです。
 */
public final class SvrSFOConfig {
	private static SvrSFOConfig instance = null;
    /**
     * Initialized with the default so it survives when verification throws and the assignment in
     * verifyProperties is skipped. The default is a compile-time constant, so it is usable here
     * despite being declared below.
     */
    private int gSessionCheckInterval = SFO_GSESSION_INTERVAL_DEFAULT;
    private boolean ignoreServerId = SFO_IGNORE_SERVERID_DEFAULT;
    private static Logger logger = Logger.getLogger("FailOver");
	// GSession有効期限チェック間隔時間の設定を保持するプロバティ
	private static final String PROP_SFO_SERVER_GSESSION_EXPIRE_INTERVAL =
		"webserver.sfo.gsession.check_interval";
	// GSession有効期限チェック間隔時間のデフォルト値
	private static final int SFO_GSESSION_INTERVAL_DEFAULT = 30; //sec
	// GSession有効期限チェック間隔時間の最小値
	private static final int SFO_GSESSION_INTERVAL_MIN = 1; //sec
	// GSession有効期限チェック間隔時間の最大値
	private static final int SFO_GSESSION_INTERVAL_MAX = 3600; //sec

	// リクエストからServerIdを無視するかどうかを保持するプロバティ
	private static final String PROP_SFO_IGNORE_SERVERID = "webserver.sfo.negotiation.ignore_serverId";
	// リクエストからServerIdを無視するかどうかのデフォルト値
	private static final boolean SFO_IGNORE_SERVERID_DEFAULT = false;

    /**
     * SvrSFOConfigインスタンスを生成します。
     */
    private SvrSFOConfig() {
    	verifyProperties();
    }

    /**
     * システムプロパティに設定されたSFOサーバーに関する設定が正しいかどうかを検証します。
     * 設定に間違いがあった場合は、デフォルト値を設定します。
     */
    private void verifyProperties(){
        String property = System.getProperty(PROP_SFO_SERVER_GSESSION_EXPIRE_INTERVAL);
        try{
            // The upper bound is passed before the lower bound.
            gSessionCheckInterval = PropertiesVerifier.verify(property, 
                                                              SFO_GSESSION_INTERVAL_MAX, 
                                                              SFO_GSESSION_INTERVAL_MIN, 
                                                              SFO_GSESSION_INTERVAL_DEFAULT);
        }catch(IllegalArgumentException iae){
            // The warning carries the property name, its raw value and the default that remains in
            // effect.
            logger.message(1L,
                           "KDJE34021-W",
                           new String[]{PROP_SFO_SERVER_GSESSION_EXPIRE_INTERVAL,
                                        property,
                                        Integer.toString(SFO_GSESSION_INTERVAL_DEFAULT)});
        }

		// The same variable is reused, so the second warning reports the boolean property's own
		// raw value.
		property = System.getProperty(PROP_SFO_IGNORE_SERVERID);
		try {
			ignoreServerId = PropertiesVerifier.verify(property,
					SFO_IGNORE_SERVERID_DEFAULT);
		} catch (IllegalArgumentException iae) {
			logger.message(1L, "KDJE34021-W", new String[] {
					PROP_SFO_IGNORE_SERVERID, property,
					Boolean.toString(SFO_IGNORE_SERVERID_DEFAULT) });
		}
    }

    /**
     * SFOサーバーのコンフィグレーションインスタンを取得します。
     * @return コンフィグレーションインスタンス
     */
    public synchronized static SvrSFOConfig getInstance() {
        // getInstance is synchronized, so concurrent first calls still build only one instance and
        // read the properties once.
        if(instance == null){
            instance = new SvrSFOConfig();
        }
        return instance;
    }
    
    /**
     * GSessionの存在チェックを行うインターバル時間を返します。
     * @return GSessionの存在チェックを行うインターバル時間(秒)
     */
    public int getGSessionCheckInterval(){
        return this.gSessionCheckInterval;
    }

	/**
	 * 前回と異なったServerIdがJ2EEアプリで指定されるかどうか返します。
	 * 
	 * @return true:変更ありも許容する, false:変更を許容しない
	 */
	public boolean getIgnoreServerId() {
		return this.ignoreServerId;
	}
}
