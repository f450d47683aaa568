/*
 * Rewrites the J2EE feature property during migration so that a value of 1.3standard or
 * 1.3advanced becomes 1.4. convertJ2EEProperties is the entry point and only delegates to
 * shiftNo1. shiftNo1 first reads the active definition through the editor and then looks for a
 * commented-out line holding 1.3standard. What it adds, deletes or rewrites depends on both
 * lookups and on the editor state left by the first one.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.Logger;

/**
 * 環境定義移行処理において、J2EE機能のフィーチャ設定 (ejbserver.server.j2ee.feature) の
 * 内容を変更する。<br>
 */
public class Shift0670to0700J2EEPropertiesServer
        implements J2EEPropertiesConverter {

    final private static String FEATURE_KEY = "ejbserver.server.j2ee.feature";

    /**
     * Key with a leading hash, used to delete or rewrite the commented-out form of the feature
     * line.
     */
    final private static String COM_FEATURE_KEY = "#" + FEATURE_KEY;

    final private static String MODE_1_3STANDARD = "1.3standard";

    final private static String MODE_1_3ADVANCED = "1.3advanced";

    final private static String MODE_1_4 = "1.4";

    /**
     * * J2EEフィーチャを指定するプロパティ値の変更をする。<br>
     * 変更フルプロパティ:
     * ejbserver.server.j2ee.feature<br>
     * 指定値1.3standardまたは1.3advancedを1.4に変更する。<br>
     * 
     * @param propFileEditorObj
     *            書き変えするプロパティファイルの書き変えEDITOR<br>
     */
    private void shiftNo1(PropertyFileEditor propFileEditorObj) {
        if (Mode.checkDebugMode()) {
            Logger
                    .getInstance()
                    .println(
                            "start : class = Shift0670to0700J2EEPropertiesServer : method"
                                    + " = shiftNo1");
        }

        int countDefLine;
        int countComLine;

        StringBuffer sbFeatureMode = new StringBuffer();
        // The current value is written into sbFeatureMode, and a non-negative result is taken as
        // the line number of an active definition.
        countDefLine = propFileEditorObj.getPDefLineNumTypeA(FEATURE_KEY,
                sbFeatureMode);
        countComLine = -1;

        // Any other active value, such as a feature set with other J2EE functions, resets
        // countDefLine to -1, so the later step rewrites a commented line instead of deleting it.
        if (countDefLine >= 0) {
            String sFeatureMode = sbFeatureMode.toString();
            // 実効行あり実効行に1.3standardまたは1.3advanced設定あり
            if (sFeatureMode.equals(MODE_1_3STANDARD)
                    || sFeatureMode.equals(MODE_1_3ADVANCED)) {
                // 指定値を1.4に書き換えたtypeB形式の行を追加する
                propFileEditorObj.addPropertyTypeB(FEATURE_KEY, MODE_1_4, "");
            } else
                // 実効行あり他のJ2EE機能を含んだフィーチャの設定ありまたはサポートされていない設定
                countDefLine = -1;
        }

        // 実効行なしまたは上記で作ったtypeB行をさがす
        countComLine = propFileEditorObj.getPComLineNumTypeB(FEATURE_KEY,
                MODE_1_3STANDARD);
        if (countComLine >= 0) {
            // When a 1.4 line was just added, the old commented 1.3standard line is removed;
            // otherwise it is rewritten in place as #ejbserver.server.j2ee.feature=1.4.
            if (countDefLine >= 0) {
                // 実効行あり → 既にtypeB行の作成ができているので、元のtypeB行を削除
                try {
                    propFileEditorObj.deleteProperty(COM_FEATURE_KEY,
                            MODE_1_3STANDARD, true);
                } catch (Exception ex) {

                }
            } else {
                // 定義なし → 既存typeB行の指定値を書き換え
                propFileEditorObj.replaceDefineLine(countComLine,
                        COM_FEATURE_KEY + "=" + MODE_1_4);
            }
        }
    }

    /**
     * * J2EEプロパティを変更する。<br>
     * 
     * @param propFileEditorObj
     *            書き変えするプロパティファイルの書き変えEDITOR<br>
     */
    public final void convertJ2EEProperties(
            PropertyFileEditor propFileEditorObj) {

        if (Mode.checkDebugMode()) {
            Logger
                    .getInstance()
                    .println(
                            "start : class = Shift0670to0700J2EEPropertiesServer : method = convertJ2EEProperties");
        }

        shiftNo1(propFileEditorObj);
    }

}
