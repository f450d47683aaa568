package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbelio.software.ejb.cli.bankapp.BankApplication;

import org.junit.Rule;
import org.junit.Test;

/**
 * The pool commands on the pool of an imported data source while an application holds one of its
 * connections, run as the README says.
 */
public class PoolCommandTest {

    @Rule
    public SampleServer sample = new SampleServer();

    /**
     * The bank application's servlet takes a connection through its reference jdbc/Bank and keeps
     * it: cjclosecn -l lists it in use, cjclosecn -t closes it once in use longer than the seconds
     * given; cjclearpool closes the one taken next with the rest of the pool. cjlistpool lists the pools
     * of resource adapters only.
     */
    @Test
    public void poolOfADataSourceWithAConnectionInUse() throws Exception {
        sample.install();
        sample.start();
        // An in-memory Derby database, made at its first connection; the restart makes the pool of
        // BankDS.
        EntityBeanCommandTest.importDataSource(sample, "jdbc:derby:memory:bank;create=true");
        sample.stop();
        sample.start();
        sample.command(0, "cjimportapp", "-f",
            BankApplication.buildEar(sample.tmp.newFolder("ear"), "BankDS_xaWrapper", "BmpAccount").getPath());
        sample.command(0, "cjstartapp", "-name", BankApplication.NAME);
        // The servlet keeps the connection it took, so it stays in use.
        assertEquals("held", sample.get("/bank/run?hold"));
        sample.command(0, "cjclosecn", "-l", "-resname", "BankDS");
        assertTrue(SampleServer.read(sample.messages()).contains(", Use=1"));
        // The connection has been in use less than 600 seconds, so it is left open: AfterUse=1.
        sample.command(0, "cjclosecn", "-resname", "BankDS", "-t", "600");
        assertTrue(SampleServer.read(sample.messages()).contains("AfterUse=1"));
        // With 0 seconds the connection in use qualifies and is closed: AfterUse=0.
        sample.command(0, "cjclosecn", "-resname", "BankDS", "-t", "0");
        assertTrue(SampleServer.read(sample.messages()).contains("AfterUse=0"));

        // A new connection is taken, for cjclearpool to close with the rest of the pool.
        assertEquals("held", sample.get("/bank/run?hold"));
        sample.command(0, "cjclearpool", "-resname", "BankDS");
        sample.command(0, "cjclosecn", "-l", "-resname", "BankDS", "-verbose");
        assertTrue(SampleServer.read(sample.messages()).contains(", Use=0"));
        // Ends with 1 (KDJE37304-E): BankDS is a data source, not a resource adapter.
        sample.command(1, "cjlistpool", "-resname", "BankDS");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37304-E"));
        sample.stop();
    }
}
