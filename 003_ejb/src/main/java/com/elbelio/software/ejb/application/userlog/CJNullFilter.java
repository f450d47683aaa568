package com.elbelio.software.ejb.application.userlog;

import java.util.logging.Filter;
import java.util.logging.LogRecord;

/**
 * オールパスフィルタクラス
 */
public class CJNullFilter implements Filter {

    /**
     * @see java.util.logging.Filter#isLoggable(java.util.logging.LogRecord)
     */
    public boolean isLoggable(LogRecord record) {
        // 常に出力許可の真を返す
        return true;
    }

}
