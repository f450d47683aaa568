package com.elbelio.software.ejb.management.statsfile;

import com.elbelio.software.ejb.management.stats.CollectedStats;
import com.elbelio.software.ejb.management.util.specinfo.StatsInfo;

/**
 * 統計ファイル作成用の整形クラス
 * 整形形式ごとにこのインターフェースを実装する
 * 
 */
public interface StatsFormatter {
    
    /**
     * 統計ファイルの整形形式名の返却
     * @return フォーマット名称
     */
    String getFormatName();

    /**
     * スキーマファイル作成
     * @param stats 関連情報
     * @return スキーマ文字列
     * 例外時には実装クラスがログ出力
     */
    String createSchemaText(StatsInfo stats);
    
    /**
     * 統計ファイルの出力文字列を返す
     * @return フォーマット済み出力文字列
     */
    String format(CollectedStats stats);
    
    

}
