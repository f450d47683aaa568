/*
 * Collects the outcomes of the security checks and exposes only the virus-check ones through the
 * SecurityCheckResults interface. addEntry keeps entries that are VirusCheckResult instances in a
 * list created on the first such entry. getVirusCheckResults hands that list back read-only, or an
 * empty list when none were added.
 */
package com.prirelia.was.impl.filter;

import com.prirelia.was.filter.SecurityCheckResults;
import com.prirelia.was.filter.VirusCheckResult;
import com.prirelia.was.impl.logging.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * セキュリティチェック処理のセキュリティチェック結果の格納領域.
 *
 * 各セキュリティチェッククラス毎の情報を取り出すためのメソッドを提供する.
 * 各処理はaddEntryを使って専用のSecurityCheckEntryを格納すること.
 */
public class SecurityCheckContainer implements SecurityCheckResults {

    // ClassName
    private static final String CLASSNAME =
        SecurityCheckContainer.class.getName();

    /**
     * ウィルスチェック結果.
     */
    private List _virusCheckResults;

    /**
     * {@inheritDoc}
     */
    public List getVirusCheckResults() {
        String METHODNAME = "getVirusCheckResults";
        Log.entering(CLASSNAME, METHODNAME);

        List result;
        if (_virusCheckResults != null) {
            // The unmodifiable list is a view, not a copy, so entries added later also appear in a
            // list already returned.
            result  = Collections.unmodifiableList(_virusCheckResults);
        } else {
            result = Collections.EMPTY_LIST;
        }

        Log.exiting(CLASSNAME, METHODNAME);
        return result;
    }

    /**
     * 結果リストにエントリを追加する.
     * VirusCheckResult 以外のエントリは無視する.
     * @param    entry    エントリ(VirusCheckResult)
     */
    public void addEntry(SecurityCheckEntry entry) {
        String METHODNAME = "addEntry";
        Log.entering(CLASSNAME, METHODNAME);

        if (entry != null) {
            // Null entries and entries of any other type are dropped without notice.
            if (entry instanceof VirusCheckResult) {
                if (_virusCheckResults == null) {
                    _virusCheckResults = new ArrayList();
                }
                _virusCheckResults.add(entry);
            }
        }

        Log.exiting(CLASSNAME, METHODNAME);
    }
}
