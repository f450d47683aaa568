/*
 * Routes collected statistics into per-type stats files. activate prepares the output directory,
 * builds one writer per stats type through the subclass factory, writes each type's schema file,
 * opens the writers under the subclass's middle name and then calls the start hook. output walks
 * each CollectedStats' HStats tree and hands every node that carries statistics to the writer
 * registered under that node's name. deactivate calls the stop hook before closing the writers.
 * The public entry points are synchronized on the manager, so subclass code that also locks the
 * manager never runs in the middle of a batch.
 */
package com.elbelio.software.ejb.management.statsfile.impl;

import com.elbelio.software.ejb.management.stats.CollectedStats;
import com.elbelio.software.ejb.management.stats.HStats;
import com.elbelio.software.ejb.management.statsfile.StatsFileManager;
import com.elbelio.software.ejb.management.statsfile.StatsFileWriter;
import com.elbelio.software.ejb.management.util.LogUtil;
import com.elbelio.software.ejb.management.util.Logger;
import com.elbelio.software.ejb.management.util.MBeanResource;
import com.elbelio.software.ejb.management.util.prop.PropUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 統計情報ファイルを管理する抽象クラス。
 *
 */
public abstract class AbstractSFManager implements StatsFileManager {

    // static /////////////////////////////////////////////////////////////////

    /** 自身のLogger */
    private static final Logger LOG = LogUtil.getLogger();

    // 共通メッセージID
    private static final String MSG_CANT_CREATE_DIR = "KDJE53810-E";

    // メンバ /////////////////////////////////////////////////////////////////

    /** 統計情報種別毎のWriter */
    private Map<String, StatsFileWriter> m_writers;

    /** 有効状態 */
    private boolean m_activate = false;

    // 主要メソッド ///////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     * 入力値をチェックし、{@link #createStatsFileWriter(String, String, int)}
     * を呼び出して各統計情報種別用のWriterを生成し、#open(String)させ、
     * {@link #start()}を呼び出す。
     */
    public synchronized void activate(
        final String statsDir,
        final String[] statsNames) {
        if (LOG.isMntDbg()) {
            LOG.traceFB(String.format("statsDir=%s, statsNames=%s",
                statsDir,
                Arrays.toString(statsNames)));
        }
        // A null directory or name array is rejected with an exception. An unusable directory is
        // handled differently below: it only logs and returns, leaving the writers untouched.
        if (statsDir == null || statsNames == null) {
            throw LOG.trcFE(new IllegalArgumentException("input is null"));
        }

        // 入力値チェック
        final File dir = new File(statsDir);
        try {
            // The canonical path is computed only to learn whether the path resolves, and the
            // result is discarded. An IOException here means the directory cannot be used, so
            // activation stops.
            dir.getCanonicalPath();
        } catch (IOException ex) {
            LOG.putEx(ex);
            LOG.msgErr(MSG_CANT_CREATE_DIR,
                dir.getAbsolutePath(),
                ex.toString());
            if (LOG.isMntDbg()) {
                LOG.traceFE(ex.toString());
            }
            return;
        }
        // The absolute path, not the canonical one, is what every writer receives as its directory.
        final String absolutePath = dir.getAbsolutePath();
        // A regular file at this path blocks the directory. Otherwise a missing directory is
        // created together with its parents, and a failed mkdirs ends activation.
        if (dir.isFile()) {
            final String reason = "file exists";
            LOG.msgErr(MSG_CANT_CREATE_DIR, absolutePath, reason);
            if (LOG.isMntDbg()) {
                LOG.traceFE(reason);
            }
            return;
        } else if (!dir.isDirectory() && !dir.mkdirs()) {
            final String reason = "java.io.File#mkdirs() is failed";
            LOG.msgErr(MSG_CANT_CREATE_DIR, absolutePath, reason);
            if (LOG.isMntDbg()) {
                LOG.traceFE(reason);
            }
            return;
        }

        // statsNames毎にStatsFileWriterを生成してplaceholderに追加
        final Map<String, StatsFileWriter> placeholder =
            new HashMap<String, StatsFileWriter>(statsNames.length);
        // This count of files to keep is passed to every writer, and the writer constructor
        // rejects any value below 1.
        final int num = PropUtil.getIntProperty(
            "ejbserver.management.stats_file.num",
            7,
            2,
            168).getValue();
        for (final String statsName : statsNames) {
            // Null or empty names are skipped. A duplicate name replaces the earlier writer in the
            // map, so only the last writer for that name is opened, although a schema file is
            // written for each.
            if (statsName == null || statsName.length() == 0) {
                if (LOG.isMntDbg()) {
                    LOG.traceDBG("invaid statsName");
                }
                continue;
            }
            final StatsFileWriter writer =
                createStatsFileWriter(absolutePath, statsName, num);
            placeholder.put(statsName, writer);
            //統計情報種別の定義情報ファイルを生成
            writer.createSchemaFile(MBeanResource.getStatsInfo(statsName));
        }

        // The map must be assigned before openWriters, which iterates m_writers. start runs before
        // the flag is set, so output stays a no-op until the writers are open and scheduling has
        // begun.
        m_writers = placeholder;
        openWriters(getMiddleName());
        start();
        m_activate = true;
        if (LOG.isMntDbg()) {
            LOG.traceFE("activate=" + m_activate);
        }
    }

    /**
     * {@inheritDoc}
     * {@link #stop()}を呼び出し、closeWriters()を呼び出す。
     */
    public synchronized void deactivate() {
        if (LOG.isMntDbg()) {
            LOG.traceFB("");
        }
        // Stopping the scheduling hook before closing keeps a scheduled switch from reopening the
        // writers that were just closed.
        stop();
        closeWriters();
        if (LOG.isMntDbg()) {
            LOG.traceFE("");
        }
    }

    /**
     * {@inheritDoc}
     * 無効状態の場合は何もしない。有効状態の場合は各collectedStatsについて
     * AbstractSFManager#outputRecursive(CollectedStats)
     * で再帰的にHStatsツリーを辿り、最終的に対応するStatsFileWriter#println(CollectedStats)
     * を呼び出す。
     */
    public synchronized void output(final List<CollectedStats> collectedStatsList) {
        if (LOG.isMntDbg()) {
            LOG.traceFB("collectedStatsList=" + collectedStatsList + ", activate=" + m_activate);
        }

        // A null list is rejected even while inactive, because this check comes before the
        // activation check.
        if (collectedStatsList == null) {
            throw LOG.trcFE(new IllegalArgumentException("collectedStatsList is null"));
        }
        if (!m_activate) {
            if (LOG.isMntDbg()) {
                LOG.traceFE("do nothing");
            }

            return;
        }
        // An exception from any element ends the loop, so the remaining elements of the list are
        // not written.
        for (final CollectedStats collectedStats : collectedStatsList) {
            outputRecursive(collectedStats);
        }

        if (LOG.isMntDbg()) {
            LOG.traceFE("");
        }
    }

    // privateメソッド//////////////////////////////////////////////////////////

    /**
     * collectedStatsを引数にStatsFileWriter#println(CollectedStats)を呼び出す。
     * 引数のCollectedStatsに含まれるHStatsがnullの場合は例外を送出し、
     * HStatsツリーを再帰的に辿る。
     *
     * @param collectedStats 出力対象の統計情報
     */
    private void outputRecursive(final CollectedStats collectedStats) {
        if (LOG.isMntDbg()) {
            LOG.traceFB("collectedStats=" + collectedStats);
        }
        if (collectedStats == null) {
            throw LOG.trcFE(new IllegalArgumentException("collectedStats is null"));
        }
        final HStats hstats = collectedStats.getHStats();
        // A record without an HStats cannot be routed to a writer, so it aborts the whole output
        // call.
        if (hstats == null) {
            throw LOG.trcFE(new IllegalArgumentException(
                "hstats is null in " + collectedStats.getStatsPath()));
        }

        // HStatsに値が含まれているならば出力
        if (hstats.getStatistics() != null) {
            // Only nodes that carry statistics are written; a node without them still has its
            // children visited below. The writer is looked up by the node's own name, and a name
            // that was not given to activate throws, which propagates out of output.
            final String statsName = hstats.getName();
            final StatsFileWriter writer = m_writers.get(statsName);
            if (writer == null) {
                throw LOG.trcFE(
                    new IllegalArgumentException(
                        "invalid statsName: " + statsName));
            }
            writer.println(collectedStats);
        }

        // HStatsの子孫に対して再帰的に処理を繰り返す
        final String[] childrenNames = hstats.getStatsNames();
        if (childrenNames == null) {
            if (LOG.isMntDbg()) {
                LOG.traceFE("");
            }
            return;
        }
        // The child's stats path is built from the parent's. A lone child becomes "parent.child",
        // while several children are numbered from zero: path "ejb" with two "pool" children gives
        // "ejb.pool0" and "ejb.pool1". The object name and time stamp carry over unchanged from
        // the parent record.
        for (final String childrenName : childrenNames) {
            final HStats[] children = hstats.getStats(childrenName);
            // A child name with no entries adds no path segment and is simply passed over.
            if (children == null || children.length == 0) {
                continue;
            }
            if (children.length == 1) {
                outputRecursive(new CollectedStats(
                    collectedStats.getObjectName(),
                    collectedStats.getTimeStamp(),
                    children[0],
                    String.format("%s.%s",
                        collectedStats.getStatsPath(),
                        childrenName)));
            } else {
                for (int i = 0, l = children.length; i < l; ++i) {
                    outputRecursive(new CollectedStats(
                        collectedStats.getObjectName(),
                        collectedStats.getTimeStamp(),
                        children[i],
                        String.format("%s.%s%d",
                            collectedStats.getStatsPath(),
                            childrenName,
                            i)));
                }
            }
        }

        if (LOG.isMntDbg()) {
            LOG.traceFE("");
        }
    }

    /**
     * 保持しているすべてのStatsFileWriterに対してopenを呼び出す。
     *
     * @param middle ファイル名構成の中間部分
     * @see StatsFileWriter#open(String)
     */
    protected final void openWriters(final String middle) {
        if (LOG.isMntDbg()) {
            LOG.traceFB("middle=" + middle);
        }
        // m_writers stays null until activate gets past its directory checks, so both openWriters
        // and closeWriters do nothing before then.
        if (m_writers != null) {
            for (final StatsFileWriter writer : m_writers.values()) {
                writer.open(middle);
            }
        }

        if (LOG.isMntDbg()) {
            LOG.traceFE("");
        }
    }

    /**
     * 保持しているすべてのStatsFileWriterに対してcloseを呼び出す。
     *
     * @see StatsFileWriter#close()
     */
    protected final void closeWriters() {
        if (LOG.isMntDbg()) {
            LOG.traceFB("");
        }
        if (m_writers != null) {
            for (final StatsFileWriter writer : m_writers.values()) {
                writer.close();
            }
        }

        if (LOG.isMntDbg()) {
            LOG.traceFE("");
        }
    }

    // 定義メソッド ///////////////////////////////////////////////////////////

    /**
     * StatsFileWriterの実装クラスを指定し、インスタンスを生成して返す。
     *
     * @param dirPath 統計情報ファイル出力先のパス
     * @param prefix 統計情報種別
     * @param num ファイルシステム上で保持する統計情報ファイルの個数
     */
    protected abstract StatsFileWriter createStatsFileWriter(
        final String dirPath,
        final String prefix,
        final int num);

    /**
     * 統計情報ファイル名構成の内ファイル種別に依存する部分を指定する。
     *
     * @return ファイル名構成の中間部分
     */
    protected abstract String getMiddleName();

    /**
     * 未実装。
     * スケジューリング起動を開始をおこなう。
     */
    protected void start() {
    }
    /**
     * 未実装。スケジューリング起動を停止をおこなう。
     */
    protected void stop() {
    }

}
