package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.TeedPrintWriter;
import java.io.PrintWriter;
import java.sql.SQLException;

import javax.resource.spi.ConnectionManager;

/**
 * This class extends its superclass, <b>DataSourceImplBase</b>,
 * to implement the following methods: <ul>
 * <li><b>getLogWriter</b></li>
 * <li><b>setLogWriter</b></li>
 * </ul>
 */

public class DataSourceImpl extends DataSourceImplBase {

    /**
     * Package-private so that only the factory in this package creates data sources.
     */
    DataSourceImpl(ManagedConnectionFactoryImpl mcf, ConnectionManager cm) {
        super(mcf, cm);
    }

    /**
     * Fixed event IDs that tag the trace records of this class's getConnection calls; the
     * no-argument and user/password variants each have their own enter/exit pair.
     */
    @Override
    protected short getEventIDForGetConnectionEnter() {
        return -29696;
    }

    @Override
    protected short getEventIDForGetConnectionExit() {
        return -29695;
    }

    @Override
    protected short getEventIDForGetConnectionUPEnter() {
        return -29694;
    }

    @Override
    protected short getEventIDForGetConnectionUPExit() {
        return -29693;
    }

    /**
     * From the <b>javax.sql.DataSource</b> interface:
     *
     * Sets the character-output stream to which this data source will
     * direct all tracing, logging, and error messages.
     */
    public void setLogWriter(PrintWriter logWriter) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(68, this, "setLogWriter", 20, 100, new Object[]{"logWriter=", logWriter});
        }

        TeedPrintWriter tpw = ((ManagedConnectionFactoryImpl) managedConnectionFactoryImpl).getTeedPrintWriter();
        tpw.setUserPrintWriter(logWriter);

        if (logger.INFORMATION_ENABLED) {
            logger.trace(73, this, "setLogWriter", 20, 101);
        }
    }

    /**
     * From the <b>javax.sql.DataSource</b> interface:
     *
     * Retrieves the character-output stream to which this data source
     * will direct all tracing, logging, and error messages.
     */
    public PrintWriter getLogWriter() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(77, this, "getLogWriter", 20, 100);
        }

        TeedPrintWriter tpw = ((ManagedConnectionFactoryImpl) managedConnectionFactoryImpl).getTeedPrintWriter();
        PrintWriter userPrintWriter = tpw.getUserPrintWriter();

        if (logger.INFORMATION_ENABLED) {
            logger.trace(82, this, "getLogWriter", 20, 101, userPrintWriter);
        }

        return userPrintWriter;
    }
}
