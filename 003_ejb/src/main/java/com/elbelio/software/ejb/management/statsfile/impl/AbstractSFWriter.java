/*
 * Writes one stats type's records to a file named dir/prefix_middle.suffix, appending one
 * formatted line per record and flushing after each. open(String) records the middle part, prunes
 * older files through the subclass's ordered listing, then opens the file for append. println
 * reopens the same file if the writer was closed or never opened. The formatter supplies both the
 * record text and the file suffix, and also renders the schema file written by createSchemaFile.
 */
package com.elbelio.software.ejb.management.statsfile.impl;

import com.elbelio.software.ejb.management.stats.CollectedStats;
import com.elbelio.software.ejb.management.statsfile.StatsFileWriter;
import com.elbelio.software.ejb.management.statsfile.StatsFormatter;
import com.elbelio.software.ejb.management.util.LogUtil;
import com.elbelio.software.ejb.management.util.Logger;
import com.elbelio.software.ejb.management.util.specinfo.StatsInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;

/**
 * 統計情報を統計情報ファイルとして出力するWriterを表す抽象クラス。
 *
 */
public abstract class AbstractSFWriter implements StatsFileWriter {

    // static /////////////////////////////////////////////////////////////////

    //自身のLogger
    private static final Logger LOG = LogUtil.getLogger();

    // 共通メッセージID
    protected static final String MSG_CANT_UPDATE = "KDJE53811-W";

    // メンバ /////////////////////////////////////////////////////////////////

    //統計情報ファイルの名前フォーマット
    private static final String FMT_FILENAME = "%s/%s_%s.%s"; //dirpath,prefix,middle,suffix

    //統計情報種別の定義ファイルの名前フォーマット
    private static final String FMT_HEADER = "%s/%s.txt";

    //統計情報ファイル出力先のパス
    private String m_dirPath;

    //ファイルのprefix
    private String m_prefix;

    //m_dirPath内の保持個数
    private int m_num;

    //ファイルの書式化を行うフォーマッタ
    private StatsFormatter m_sformatter;

    //ファイル名の可変部分を決めるハンドル
    private String m_middle;

    //現在利用中のBufferdWriterを参照
    private BufferedWriter m_writer;

    //現在書き込み先ファイル
    private String m_curFileName;

    // コンストラクタ //////////////////////////////////////////////////////////

    /**
     * デフォルトのフォーマッターを指定してオブジェクトを生成する。
     *
     * @param dirPath 統計情報ファイル出力先のパス
     * @param prefix ファイル名プレフィックス（HStats名）
     * @param num 統計情報ファイル保持個数（有効範囲：1以上）
     */
    protected AbstractSFWriter(
        final String dirPath,
        final String prefix,
        final int num) {
        // The default CsvRecordFormatter makes "csv" the suffix of every data file.
        this(dirPath, prefix, num, new CsvRecordFormatter());
    }
    /**
     * フォーマッターを指定してオブジェクトを生成する。
     *
     * @param dirPath 統計情報ファイル出力先のパス
     * @param prefix ファイル名プレフィックス（HStats名）
     * @param num 統計情報ファイル保持個数（有効範囲：1以上）
     * @param sformatter StatsFormatter
     */
    protected AbstractSFWriter(
        final String dirPath,
        final String prefix,
        final int num,
        final StatsFormatter sformatter) {
        // num must be at least 1, since adjustPhase keeps fewer than num older files beside the
        // current one.
        if (dirPath == null || prefix == null || sformatter == null || num < 1) {
            throw new IllegalArgumentException("invalid args");
        }
        m_dirPath = dirPath;
        m_prefix = prefix;
        m_num = num;
        m_sformatter = sformatter;
    }

    // privateメンバアクセサ ///////////////////////////////////////////////////

    protected final String getDirPath() {
        return m_dirPath;
    }

    protected final String getPrefix() {
        return m_prefix;
    }

    /**
     * The suffix comes from the formatter, so setFormatter changes the names of files opened
     * afterwards.
     */
    protected final String getSuffix() {
        return m_sformatter.getFormatName();
    }

    protected final String getCurFileName() {
        return m_curFileName;
    }

    // 主要メソッド ///////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     * middleを保持してオープンする（@link #open())。
     */
    public synchronized void open(final String middle) {
        if (LOG.isMntDbg()) {
            LOG.traceFB("middle=" + middle);
        }
        // The middle part is kept so that println can rebuild the same file name when it has to
        // reopen.
        m_middle = middle;
        final boolean isSucceeded = open();
        if (LOG.isMntDbg()) {
            LOG.traceFB("open " + isSucceeded);
        }
    }

    /**
     * openを行う。
     *
     * @return success:true, failure:false
     */
    private boolean open() {
        boolean isSucceeded = false;
        // Until open(String) has supplied a middle part there is no file name, so a reopen
        // attempted from println fails quietly.
        if (m_middle == null) {
            return isSucceeded;
        }
        // ファイル名更新
        m_curFileName = String.format(FMT_FILENAME, m_dirPath, m_prefix, m_middle, m_sformatter.getFormatName());
        // 必要があればファイルを削除して件数合わせ
        adjustPhase();
        // 出力先のWriterをopen
        try {
            // Append mode keeps the records already in this period's file, for example after
            // println reopens it.
            m_writer = new BufferedWriter(new FileWriter(m_curFileName, true));
            isSucceeded = true;
        } catch (IOException ex) {
            LOG.putEx(ex);
            if (LOG.isMntDbg()) {
                LOG.traceCE(ex);
            }
            LOG.msgErr(MSG_CANT_UPDATE, m_curFileName, ex.toString());
            // On failure, any earlier writer is closed and m_writer is left null, so the next
            // println retries the open.
            close();
        }
        return isSucceeded;

    }

    /**
     * ファイル保持個数の調整を行う。
     */
    protected final synchronized void adjustPhase() {
        // The listing supplies older files in ascending time order, and pruning starts only when
        // at least m_num of them exist.
        final Collection<File> files = getSortedFileList();
        if (files == null || files.size() < m_num) {
            return;
        }
        int i = 0;
        final int loopMax = files.size();
        // 古いものから順に、残りがm_num未満になるまで削除する
        for (final File target : files) {
            // A failed delete is only logged, and it still counts toward the loop below.
            final boolean isDeleted = target.delete();
            if (LOG.isMntDbg()) {
                LOG.traceDBG("file=" + target.getAbsolutePath() + ", deleted=" + isDeleted);
            }
            i++;
            // Deletion stops once fewer than m_num older files would remain. With m_num 7 and nine
            // older files it deletes three, leaving six plus the current file, which makes seven.
            if (loopMax - i < m_num) {
                break;
            }
        }
    }

    /**
     * {@inheritDoc}
     * m_writerをclose()し、null代入。
     */
    public synchronized void close() {
        if (m_writer != null) {
            try {
                m_writer.close();
            } catch (IOException ex) {
                // do nothing
            }
            // Clearing the reference is what makes println attempt a reopen, and it also makes a
            // repeated close harmless.
            m_writer = null;
        }
    }

    /**
     * {@inheritDoc}
     * m_sformatterで書式化し、出力する。
     * もしm_writerの参照がnull場合は、アサインし直しを試みる。
     */
    public synchronized void println(final CollectedStats collectedStats) {
        if (LOG.isMntDbg()) {
            LOG.traceFB("collectedStats=" + collectedStats + ", m_writer=" + m_writer);
        }

        if (collectedStats == null) {
            if (LOG.isMntDbg()) {
                LOG.traceFE("collectedStats is null");
            }
            return;
        }

        // m_writerがnullの場合、再オープンを試みる
        if (m_writer == null) {
            // The reopen uses the stored middle part, so records go back into the same period's
            // file.
            if (!open()) {
                if (LOG.isMntDbg()) {
                    LOG.traceFE("re-open() failed");
                }
                return;
            }
        }

        try {
            m_writer.write(m_sformatter.format(collectedStats));
            m_writer.newLine();
            // Flushing after every line puts each record on disk at once instead of leaving it in
            // the buffer until close.
            m_writer.flush();
        } catch (IOException ex) {
            LOG.putEx(ex);
            if (LOG.isMntDbg()) {
                LOG.traceCE(ex);
            }
            LOG.msgErr(MSG_CANT_UPDATE, m_curFileName, ex.toString());
        } catch (IllegalArgumentException ex) {
            if (LOG.isMntDbg()) {
                LOG.traceCE(ex);
            }
        }
        if (LOG.isMntDbg()) {
            LOG.traceFE("");
        }
    }

    /**
     * {@inheritDoc}
     */
    public synchronized void setFormatter(final StatsFormatter formatter) {
        if (formatter == null) {
            throw new IllegalArgumentException("formatter is null");
        }
        m_sformatter = formatter;
    }

    /**
     * {@inheritDoc}
     * ファイルを上書きオープンし、statsInfoから生成したSchema定義を出力する。
     * クローズする。
     */
    public void createSchemaFile(final StatsInfo statsInfo) {
        if (LOG.isMntDbg()) {
            LOG.traceFB("statsInfo=" + statsInfo);
        }
        if (statsInfo == null) {
            LOG.traceFE("do nothing.");
            return;
        }
        // The schema file is named after the StatsInfo id rather than the writer's prefix, and it
        // is overwritten (not appended) each time this runs.
        final String header = String.format(FMT_HEADER, m_dirPath, statsInfo.getId());
        BufferedWriter writer = null;
        try {
            //定義情報としてのヘッダをファイルに出力する
            writer = new BufferedWriter(new FileWriter(header, false));
            writer.write(m_sformatter.createSchemaText(statsInfo));
            writer.newLine();
            writer.flush();
        } catch (IOException ex) {
            LOG.putEx(ex);
            if (LOG.isMntDbg()) {
                LOG.traceCE(ex);
            }
            LOG.msgErr(MSG_CANT_UPDATE, header, ex.toString());
        } finally {
            // The schema writer is closed in every case, and a failure while closing is ignored.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
        if (LOG.isMntDbg()) {
            LOG.traceFE("");
        }
    }

    //参照ファイルの順序付きリストを取得処理を定義する
    protected abstract Collection<File> getSortedFileList();
}
