/*
 * Key-value holder of settings for the deployment manager; the KEY_ constants are the names
 * callers use to store and read settings such as the EAR file, extract path and update flags.
 */
package com.elbelio.software.ejb.server.deployment;

import java.util.HashMap;

/**
 * Deployment Managerの動作に関する情報をまとめたクラスです。<br />
 * キーと値の組み合わせからなるセットを保持しています。
 *
 */
public final class DeploymentParameter {
    /** EARディスクリプタ。 */
    public static final String KEY_EARDESCRIPTOR = "EARDESCRIPTOR";
    /** EJBサーバ。 */
    public static final String KEY_EJBSERVER = "EJBSERVER";
    /** 配備対象EARファイルのオブジェクト。 */
    public static final String KEY_EARFILE_OBJECT = "EARFILE_OBJECT";
    /** 表示名 - EARファイルに対して付けられる表示名。 */
    public static final String KEY_DISPLAY_NAME = "DISPLAY_NAME";
    /** 検索名 - EARファイルに対して付けられる検索名。 */
    public static final String KEY_LOOKUP_NAME = "LOOKUP_NAME";
    /** アプリケーションID。 */
    public static final String KEY_APPLICATION_ID = "APPLICATION_ID";
    /** 配備モード。 */
    public static final String KEY_APPLICATION_MODE = "APPLICATION_MODE";
    /** アプリケーション管理タイプ。 */
    public static final String KEY_APPLICATION_CONTROL_TYPE = "APPLICATION_CONTROL_TYPE";

    /** 配備対象EARファイル。 */
    public static final String KEY_EARFILE = "EARFILE";
    /** 配備対象EARファイル 展開パス - 配備対象のEARファイルを展開するパスの指定。 */
    public static final String KEY_EXTRACT_PATH = "EXTRACT_PATH";
    /** すでに配備済のアプリケーションを更新するかどうかの指定。 */
    public static final String KEY_UPDATE = "UPDATE";
    /** 展開パスにすでにあるアプリケーションをその場で登録するかどうかの指定（cjimportapp -a）。 */
    public static final String KEY_IN_PLACE = "IN_PLACE";
    /** 更新するアプリケーションの元の検索名。 */
    public static final String KEY_OLD_LOOKUP_NAME = "OLD_LOOKUP_NAME";

    /** テーブルを削除しないかどうかの指定。 */
    public static final String KEY_NODELETE = "NODELETE";
    /** JARサーバのルート。 */
    public static final String KEY_ROOT_JARSERVER = "ROOT_JARSERVER";

    /**
     * Not synchronized; values of any type are stored as Object, so readers cast to whatever type
     * the writer stored, and a wrong cast fails only at that point.
     */
    private HashMap<String, Object> valueMap = new HashMap<String, Object>();

    /**
     * 指定されたキーに対応する値を返します。<br />
     * 対応する値が存在しない場合は、null を返します。
     * @param key キー
     * @return キーに対応する値のオブジェクトを返します。
     */
    public Object get(String key) {
        // A key that was set to null and a key never set both return null, so get alone cannot
        // tell them apart.
        return valueMap.get(key);
    }

    /**
     * キーと値の組み合わせをセットとして、マップに保持します。<br />
     * 既に同じキーが存在している場合は、置き換えられます。
     * @param key キーを設定します。
     * @param value 値を設定します。
     */
    public void set(String key, Object value) {
        // Keys are not checked against the KEY_ constants, so a misspelled key is stored without
        // error and later reads under the correct name return null.
        valueMap.put(key, value);
    }
}
