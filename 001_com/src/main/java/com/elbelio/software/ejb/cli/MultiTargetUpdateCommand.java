/*
 * Base for update commands that act on several servers. Server names that succeeded are kept in
 * successSet, and the one being processed is kept in currentTarget. timeout1 and finally1 write
 * whichever start and end audit records are still unwritten, using the flags held by
 * AbstractCommand. Each flag is set only after its record is logged, so a failed write is
 * swallowed and leaves the flag false for a later call to retry. Subclasses implement
 * updateApplication.
 */
package com.elbelio.software.ejb.cli;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 *<p>クラス説明：</p>
 * 複数サーバを対象とする更新コマンドの基底クラス。
 */
public abstract class MultiTargetUpdateCommand extends AbstractCommand {

    /** 複数サーバ対象コマンドにおいて、
     *  処理に成功したサーバ名を格納するセット
     */
    protected Set successSet;

    /** 複数サーバ対象コマンドにおいて、
     *  現在の処理対象とするサーバ名を格納する用の変数
     */
    protected String currentTarget;

    /**
     *  コンストラクタ
     *  複数サーバ対象コマンドにおいて、
     *  successSetや通信対象サーバを格納する変数の初期化を行う
     *
     * @param isOutStartLog 開始に関する監査ログを出力したかどうか
     * @param isOutEndLog 終了に関する監査ログを出力したかどうか
     * @param optmap HashMap
     * @throws IOException IOException
     */
    protected MultiTargetUpdateCommand(final boolean isOutStartLog,
                                       final boolean isOutEndLog,
                                       final HashMap optmap)
    throws IOException {
        super(isOutStartLog, isOutEndLog, optmap);

        // finally1 treats any target missing from this set as failed, so a subclass has to add
        // currentTarget once that server succeeds.
        successSet = new HashSet();
        // Before any target is set, finally1 checks for "", which is absent unless added, so a
        // failure record is written.
        currentTarget = "";
    }

    /**
     *  タイムアウト時に、未出力の発生ログとタイムアウトの監査ログを出力する。
     *
     * @see com.elbelio.software.ejb.cli.AbstractCommand#timeout1()
     */
    public void timeout1() {

        // [開始]ログを出力していない場合、監査ログを出力する。
        if (!getIsOutStartLog()) {
            try {
                // The start record is written before the timeout record, so the audit trail always
                // has a start entry ahead of its end entry.
                CUIAuditLogger logger = getCUIAuditLogger();
                CUIAuditLogRecord record = getCUIAuditLogRecord();
                record.setOccurrenceLogRecord();
                logger.log(record);
                setIsOutStartLog(true);
            } catch (Exception internalE) {
            }
        }

        // [終了]ログを出力していない場合、監査ログを出力する。
        if (!getIsOutEndLog()) {
            try {
                CUIAuditLogger logger = getCUIAuditLogger();
                CUIAuditLogRecord record = getCUIAuditLogRecord();
                // On timeout, the end record is a timeout record whether or not the current target
                // had succeeded.
                record.setTimeoutLogRecord();
                logger.log(record);
                setIsOutEndLog(true);
            } catch (Exception internalE) {
            }
        }

    }

    /**
     * 現在の対象サーバが成功していない場合、
     * 未出力の発生ログと失敗の監査ログを出力する。
     *
     * @see com.elbelio.software.ejb.cli.AbstractCommand#finally1()
     */
    public void finally1() {
        // A target already in successSet gets no records here; only an unfinished target gets the
        // start and failure records.
        if (!successSet.contains(currentTarget)) {

            // [開始]ログを出力していない場合、監査ログを出力する。
            if (!getIsOutStartLog()) {
                try {
                    CUIAuditLogger logger = getCUIAuditLogger();
                    CUIAuditLogRecord record = getCUIAuditLogRecord();
                    record.setOccurrenceLogRecord();
                    logger.log(record);
                    setIsOutStartLog(true);
                } catch (Exception internalE) {
                }
            }

            // [終了]ログを出力していない場合、監査ログを出力する。
            // 成功していない対象なので、失敗のログを出力する。
            if (!getIsOutEndLog()) {
                try {
                    CUIAuditLogger logger = getCUIAuditLogger();
                    CUIAuditLogRecord record = getCUIAuditLogRecord();
                    // The end record is a failure record because the current target is not in
                    // successSet.
                    record.setFailureLogRecord();
                    logger.log(record);
                    setIsOutEndLog(true);
                } catch (Exception internalE) {
                }
            }
        }
    }

    /**
     * Applies to the server what the executions of the targets gathered.
     *
     * @return true when there was nothing to apply
     */
    public abstract boolean updateApplication() throws Exception;

    /**
     * 親クラスの処理を呼び出す。
     *
     * @see com.elbelio.software.ejb.cli.AbstractCommand#timeout2()
     */
    public void timeout2() {
        // Adds nothing to the parent's timeout handling.
        super.timeout2();
    }

    /**
     * 親クラスの処理を呼び出す。
     *
     * @see com.elbelio.software.ejb.cli.AbstractCommand#finally2()
     */
    public void finally2() {
        super.finally2();
    }

}
