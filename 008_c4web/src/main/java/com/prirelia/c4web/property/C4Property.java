/*
 * Reads conf/c4web.properties under the install directory once, on the first getInstance call, and
 * keeps the result in a singleton that answers lookups. Values are trimmed. A missing install
 * path, a missing file or a read error leaves the data empty instead of failing.
 * getPropertyPrivate lets properties attached to the current thread's log key override the shared
 * ones.
 */
package com.prirelia.c4web.property;

import com.prirelia.c4web.trace.LogKey;
import com.prirelia.c4web.trace.LogKeyData;
import com.prirelia.c4web.utils.C4ComUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.Properties;

/**
 * プロパティー管理クラス.
 * C4Webのインストールディレクトリ配下の conf/c4web.properties を読み込み、
 * シングルトンインスタンスで保持する。ファイルが無い場合、プロパティーは空になる。
 */
public class C4Property {

    /** プロパティーファイルのディレクトリ名 */
    private static final String DIR_CONF = "conf";

    /** プロパティーファイル名 */
    private static final String PROPERTY_FILE = "c4web.properties";

    /** シングルトンインスタンス */
    private static C4Property cs_instance = null;

    /** プロパティーデータ */
    private final C4PropData propData;

    private C4Property(C4PropData propData) {
        this.propData = propData;
    }

    /**
     * シングルトンインスタンス取得.
     * 初回の呼び出しでプロパティーファイルを読み込む。
     * @return プロパティー管理オブジェクト
     */
    public static synchronized C4Property getInstance() {
        // This method is synchronized, so concurrent first calls read the file only once. Later
        // calls return the same data, so this instance does not see later edits to the file.
        if (cs_instance == null) {
            cs_instance = new C4Property(load());
        }
        return cs_instance;
    }

    /**
     * シングルトンインスタンス取得.
     * @return プロパティー管理オブジェクト
     * @see #getInstance()
     */
    public static C4Property instance() {
        return getInstance();
    }

    /**
     * プロパティーを取得する.
     * @param key 取得対象のKey
     * @return プロパティー値（未設定の場合null）
     */
    public String getProperty(String key) {
        return propData.getData(key);
    }

    /**
     * 現在スレッドのサービスのプロパティーを取得する.
     * スレッドにログKeyが設定されている場合、そのサーバ側、無ければクライアント側の
     * プロパティー（ログKey作成時の複製）を優先し、値が無い場合は共通のプロパティーを返す。
     * @param key 取得対象のKey
     * @return プロパティー値（未設定の場合null）
     */
    public String getPropertyPrivate(String key) {
        LogKeyData keyData = LogKey.getKey();
        String value = null;
        if (keyData != null) {
            // The server-side properties take precedence: when svProp is set, clProp is not
            // consulted, even if svProp lacks the key.
            if (keyData.svProp != null) {
                value = keyData.svProp.getData(key);
            } else if (keyData.clProp != null) {
                value = keyData.clProp.getData(key);
            }
        }
        // A key missing from the thread's properties falls back to the shared file. For example,
        // with no log key, or an svProp without the key, the result is getProperty(key).
        if (value == null) {
            value = getProperty(key);
        }
        return value;
    }

    /**
     * プロパティーファイルを読み込む.
     * @return 読み込んだプロパティーデータ
     */
    private static C4PropData load() {
        final C4PropData data = new C4PropData();
        final String c4webPath = C4ComUtils.getC4webInstallPath();
        if (c4webPath == null) {
            return data;
        }
        // The file access runs in a privileged block, so permissions are checked against this code
        // and not against its callers further up the stack.
        AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                File file = new File(new File(c4webPath, DIR_CONF), PROPERTY_FILE);
                if (!file.isFile()) {
                    return null;
                }
                Properties props = new Properties();
                InputStream in = null;
                try {
                    in = new FileInputStream(file);
                    // If loading fails part-way, the code returns before the copy loop, so no keys
                    // from a partly read file are kept.
                    props.load(in);
                } catch (IOException e) {
                    // 読めないファイルは設定無しとして扱う
                    return null;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            // 無視する
                        }
                    }
                }
                for (Enumeration names = props.propertyNames(); names.hasMoreElements();) {
                    String name = (String) names.nextElement();
                    // Trailing blanks are removed, so a line "aplog_level=INFO  " stores "INFO".
                    data.setData(name, props.getProperty(name).trim());
                }
                return null;
            }
        });
        return data;
    }
}
