/*
 * Names each stats file after the start of its period and finds older files of the same type by
 * parsing their names back into times. getSortedFileList, used by the inherited pruning, returns
 * only files whose names parse under this writer's pattern and whose time is earlier than the
 * current file's, in ascending time order.
 */
package com.elbelio.software.ejb.management.statsfile.impl;

import com.elbelio.software.ejb.management.util.LogUtil;
import com.elbelio.software.ejb.management.util.Logger;

import java.io.File;
import java.io.FileFilter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 時刻を指定して期間毎にファイルを切り替える機能を持つStatsFileWriter。
 *
 */
public class PeriodicSFWriter extends AbstractSFWriter {

    // コンストラクタ //////////////////////////////////////////////////////////

    /**
     * インスタンスを生成を生成する。
     *
     * @param dirPath 統計情報ファイル出力先のパス
     * @param prefix ファイル名プレフィックス（HStats名）
     * @param num 統計情報ファイル保持個数
     */
    public PeriodicSFWriter(
        final String dirPath,
        final String prefix,
        final int num ) {
        super(dirPath, prefix, num);
        // The pattern becomes, for example, 'X_'yyyyMMddHHmmZ'.csv', so only files with this
        // prefix, a numeric zone offset and this suffix parse.
        m_df.applyPattern(
            String.format(FMT_FILEPATTERN,
                getPrefix(),
                0L,
                getSuffix()));
    }

    // static /////////////////////////////////////////////////////////////////

    //自身のLogger
    private static final Logger LOG = LogUtil.getLogger();

    //ファイルの名前フォーマット
    private static final String FMT_FILEPATTERN =
        "'%1$s_'yyyyMMddHHmmZ'.%3$s'"; //prefix,timezone,suffix

    // 定義メソッド ///////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     *
     * ファイルの取得順はファイル名に含まれる日時の昇順。
     * 同一ディレクトリ内に、それ以外のファイルが存在しても考慮しない。
     */
    @Override
    protected Collection<File> getSortedFileList() {
        if (LOG.isMntDbg()) {
            LOG.traceFB("");
        }
        final SortedMap<Long, File> map = new TreeMap<Long, File>();
        final File dir = new File(getDirPath());
        // 現在書き込み先ファイルの日時
        final long current = getTime(new File(getCurFileName()).getName());
        // The filter fills the map as a side effect, and the returned array is ignored. The
        // TreeMap keeps ascending time order; two files that parse to the same time keep only the
        // one seen last.
        dir.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                boolean result = false;
                final long time = getTime(pathname.getName());

                // Excluding the current file means pruning counts only older files.
                if (time != Long.MIN_VALUE && time < current) {
                    map.put(time, pathname);
                    result = true;
                }
                return result;
            }
        });

        return LOG.trcFE(map.values());
    }

    /** SimpleDateFormatは、スレッドアンセーフ */
    private SimpleDateFormat m_df =
        (SimpleDateFormat)DateFormat.getDateTimeInstance();

    /**
     * ファイル名に対して、m_dfによって時間を取得する。
     *
     * @param name ファイル名
     * @return 取得した値
     */
    private long getTime(final String name) {
        // Long.MIN_VALUE marks a name that does not match the pattern.
        long time = Long.MIN_VALUE;
        try {
            time = m_df.parse(name).getTime();
        } catch (ParseException ex) {
            // パターンマッチしないファイルは時刻Long.MIN_VALUEとする
        }
        return time;
    }
}
