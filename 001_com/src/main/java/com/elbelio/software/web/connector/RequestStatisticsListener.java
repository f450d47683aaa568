package com.elbelio.software.web.connector;

/**
 * リクエスト数計測のためのリスナです。
 *
 */
public interface RequestStatisticsListener
{
    /**
	 * リクエスト数計測のためのリスナでのリクエスト数をインクリメントします。
	 */
    void incrementRequestCount();

    /**
	 * リクエスト数計測のためのリスナでのレスポンス数をインクリメントします。
	 */
    void incrementResponseCount();
}

/*-- end of RequestStatisticsListener --*/
