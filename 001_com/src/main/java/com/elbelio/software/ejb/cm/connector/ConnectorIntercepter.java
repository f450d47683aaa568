package com.elbelio.software.ejb.cm.connector;

/**
 * JCA Resource 用 インターセプター
 */
public interface ConnectorIntercepter {

    /**
     * 接続をキャンセルします。
     */
    public void cancelConnection();

    /**
     * SQL情報をログ出力します。
     * 
     * @param sqlinfo String型のSQL
     */
    public void outputSQLInformations(String sqlinfo);
}
