package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertEquals;

import com.elbelio.software.ejb.cli.bankapp.BankApplication;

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
