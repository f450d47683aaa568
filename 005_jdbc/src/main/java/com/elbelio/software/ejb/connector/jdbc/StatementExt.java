/*
 * Lets callers cancel whatever statement a connection is currently executing.
 */
package com.elbelio.software.ejb.connector.jdbc;

import java.sql.SQLException;

public interface StatementExt
{
    /**
     * 現在実行中の文をキャンセルする。
     * 実行中の文がない場合にこのメソッドが呼び出された場合は無視されます。
     */
    void cancelCurrentStatement() throws SQLException;
}
