/*
 * Carries one count, of contexts that failed to initialize, which stays zero until
 * setInitErrorCount replaces it.
 */
package com.elbelio.software.web.container;

/**
 * 開始処理の結果を表します。
 * このクラスはコンテナの開始処理の結果を表現するものです。
 *
 */
public final class StartResult
{
	//エラーコンテキストの数
    private int errorInitCount = 0;
    
    public void setInitErrorCount(int cnt) {
        errorInitCount = cnt;
    }

    public int getInitErrorCount() {
        return errorInitCount;
    }
}

/* end of StartResult.java */
