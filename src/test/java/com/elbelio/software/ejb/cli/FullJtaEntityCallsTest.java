package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbelio.software.ejb.cli.bankapp.BankApplication;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Rule;
import org.junit.Test;

/**
 * The bean-managed and EJB 1.1 container-managed entity beans on the sample installation's
 * SampleTXServer (full JTA mode), run with the commands as the README says.
 */
public class FullJtaEntityCallsTest {

    @Rule
    public SampleServer sample = new SampleServer();

    /**
     * The bean-managed account takes its connections from the data source imported with cjimportres
     * over Derby's driver, through the XA pool: the pool's handle (its connection opened and closed
     * at the pool's warm-up, and again by each transaction) hands the bean an open connection each
     * time, so the servlet's calls create, find, update and remove the rows, and so again, each in
     * a container transaction of the transaction service.
     */
    @Test
    public void bmpBeanRunsOnTheXaPool() throws Exception {
        startApplication("BmpAccount");
        String calls = "found 2, a=10\nupdated a=15\nremoved, found 0\ncreate without key: no primary key\nthen found 0\n";
        assertEquals(calls, sample.get("/bank/run?bean=BmpAccount"));
        // The second run shows the pool again hands out an open connection after the first run's
        // transactions closed theirs.
        assertEquals(calls, sample.get("/bank/run?bean=BmpAccount"));
        // the create's transaction, which the bean marks rollback-only, leaves no row
        assertEquals("negative balance, found 0", sample.get("/bank/run?bean=BmpAccount&rollback"));
        sample.stop();
    }

    /**
     * The EJB 1.1 CMP account (ebc writes its implementation from cmp1xbean.jt, the persistence
     * manager's partition runs its SQL) runs the calls in the container transactions: the
     * partition's connection joins its branch again (TMJOIN) and a created bean's row is inserted
     * at its first store.
     */
    @Test
    public void cmp11BeanRunsOnTheXaPool() throws Exception {
        startApplication("CmpAccount");
        assertEquals("found 2, a=10\nupdated a=15\nremoved, found 0\ncreate without key: no primary key\nthen found 0\n",
            sample.get("/bank/run?bean=CmpAccount"));
        sample.stop();
    }

    /**
     * The bean-managed account on two data sources of the user's XA class (on the server's class
     * path; with the pool's default sizes each connection is a new one of its XA data source):
     * each create's container transaction writes the account's row into the one and its audit row
     * into the other, and commits both branches in two phases (the decision logged, then each
     * committed); the create marked rollback-only leaves a row in neither database.
     */
    @Test
    public void bmpBeanCommitsTwoXaDataSourcesInTwoPhases() throws Exception {
        sample.name = "SampleTXServer";
        sample.install();
        // The jar of the XA class goes on the server's class path before the server starts.
        sample.classPathJar = StartRecoverInDoubtTest.shopJar(sample);
        sample.start();
        File bank = new File(sample.tmp.getRoot(), "bankdb");
        File audit = new File(sample.tmp.getRoot(), "auditdb");
        // Two data sources, Bank and Audit, of that class, each over a database of its own.
        StartRecoverInDoubtTest.importShop(sample, "Bank", sample.classPathJar);
        StartRecoverInDoubtTest.setDatabase(sample, "Bank", bank);
        StartRecoverInDoubtTest.importShop(sample, "Audit", sample.classPathJar);
        StartRecoverInDoubtTest.setDatabase(sample, "Audit", audit);
        // Restarted, so the server makes the two data sources' pools at its start.
        sample.stop();
        sample.start();
        // The account's references go to Bank_xaWrapper, its audit's to Audit_xaWrapper.
        sample.command(0, "cjimportapp", "-f", BankApplication.buildEar(sample.tmp.newFolder("ear"), "Bank_xaWrapper",
            "Audit_xaWrapper", new String[] {"BmpAccount"}).getPath());
        sample.command(0, "cjstartapp", "-name", BankApplication.NAME);
        assertEquals("found 2, a=10\nupdated a=15\nremoved, found 0\ncreate without key: no primary key\nthen found 0\n",
            sample.get("/bank/run?bean=BmpAccount"));
        assertEquals("negative balance, found 0", sample.get("/bank/run?bean=BmpAccount&rollback"));
        sample.stop();
        String log = SampleServer.read(new File(sample.home, "public/ejb/SampleTXServer/ots/transaction.log"));
        // matches covers the whole log: at least two transactions, each committing to branches 1
        // and 2 and then ended under the same id (\2). The create marked rollback-only adds no
        // line.
        assertTrue(log, log.matches("(committing (\\w+) 00000001,00000002\nended \\2\n){2,}"));
        // The calls remove the accounts, so the bank's table ends empty.
        assertEquals("", rows(bank, "BMP_ACCOUNT"));
        // The audit rows of the two creates stay; the create marked rollback-only added none.
        assertEquals("a 10\nb 20\n", rows(audit, "BMP_AUDIT"));
    }

    /** The rows of the table in the Derby database, a line each. */
    private static String rows(File db, String table) throws SQLException {
        // Ordered by ID so the text does not depend on Derby's scan order. The database is shut
        // down even on failure, so the server can boot it again.
        StringBuilder rows = new StringBuilder();
        try (Connection c = DriverManager.getConnection("jdbc:derby:" + db.getPath());
             ResultSet r = c.createStatement().executeQuery("SELECT ID, BALANCE FROM " + table + " ORDER BY ID")) {
            while (r.next()) {
                rows.append(r.getString(1)).append(' ').append(r.getInt(2)).append('\n');
            }
        } finally {
            StartRecoverInDoubtTest.shutdown(db);
        }
        return rows.toString();
    }

    /** Starts SampleTXServer with the data source BankDS and bank.ear with the bean (cjstartapp). */
    private void startApplication(String bean) throws Exception {
        sample.name = "SampleTXServer";
        sample.install();
        EntityBeanCommandTest.startWithDataSource(sample);
        sample.command(0, "cjimportapp", "-f",
            BankApplication.buildEar(sample.tmp.newFolder("ear"), "BankDS_xaWrapper", bean).getPath());
        sample.command(0, "cjstartapp", "-name", BankApplication.NAME);
    }
}
