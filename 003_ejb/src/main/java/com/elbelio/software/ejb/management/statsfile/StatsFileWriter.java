package com.elbelio.software.ejb.management.statsfile;

import com.elbelio.software.ejb.management.stats.CollectedStats;
import com.elbelio.software.ejb.management.util.specinfo.StatsInfo;

/**
 * 統計ファイル入出力クラスのインターフェース。
 * このインターフェースを実装することで、統計ファイルの入出力が可能
 * 
 */
public interface StatsFileWriter {
    
    /**
     * 初期化。
     * @param file ファイル名
     */
    void open(String file);
    
    /**
     * 終了処理。
     */
    void close();
    
    /**
     * ファイルへの出力
     * @param stats 統計情報
     */
    void println(CollectedStats stats);
    
    /**
     * 整形クラスの登録
     */
    void setFormatter(StatsFormatter formatter);

    /**
     * スキーマファイル作成
     * 例外時には実装クラスがログ出力
     */
    void createSchemaFile(StatsInfo stats);
    
}
