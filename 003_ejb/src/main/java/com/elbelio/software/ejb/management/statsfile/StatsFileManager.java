package com.elbelio.software.ejb.management.statsfile;

import com.elbelio.software.ejb.management.stats.CollectedStats;

import java.util.List;

/**
 * 統計ファイル出力クラスの共通インターフェース。
 * このインターフェースを実装することで、統計ファイルが出力できる
 * 
 */
public interface StatsFileManager {

    /**
     * 初期化。任意の処理。
     * @param dir 出力先ディレクトリ
     * @param prefixes  接頭辞
     */
    void activate(String dir, String[] prefixes);
    
    /**
     * 終了処理。任意の処理
     */
    void deactivate();
    
    /**
     * 統計出力
     * @param collectedStats 統計情報リスト
     */
    void output(List<CollectedStats> collectedStats);
    
}
