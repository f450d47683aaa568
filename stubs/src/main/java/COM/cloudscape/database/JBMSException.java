/*
 * Stand-in for the Cloudscape embedded database's exception check
 * (COM.cloudscape.database.JBMSException): tells a failure worth retrying, a deadlock or a lock
 * wait timeout (Apache Derby's SQL states 40001 and 40XL1), from any other.
 */
package COM.cloudscape.database;

import java.sql.SQLException;

public class JBMSException {

    private JBMSException() {
    }

    /**
     * Returns if the statement that failed with {@code se} may be tried again; throws {@code se}
     * otherwise.
     */
    public static void checkJBMSException(SQLException se) throws SQLException {
        String state = se.getSQLState();
        if (!"40001".equals(state) && !"40XL1".equals(state)) {
            throw se;
        }
    }
}
