package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertEquals;

import com.elbelio.software.ejb.cli.bankapp.BankApplication;

import org.junit.Rule;
import org.junit.Test;

/**
 * EJB 2.0 CMP entity beans on the sample installation's SampleTXServer (full JTA mode), run with
 * the commands as the README says.
 */
public class FullJtaEntityBeanTest {

    @Rule
    public SampleServer sample = new SampleServer();

    /**
     * A data source imported with cjimportres over Derby's driver (wrapped by the resource jar
     * ejbjdbc_jar of the server) starts with the server as an XA resource and connects
     * (cjtestres); cjgencmpsql writes the row SQL of the EJB 2.0 CMP account from the CMP map its
     * runtime descriptor gives it on that data source, and findAll's from its EJB QL, and the
     * server keeps them in the application's runtime descriptor; cjstartapp deploys the bean (ebc
     * writes its implementation and state classes from cmp2xbean.jt and cmp2xstate.jt), and the
     * servlet's calls create two rows, find them by the EJB QL finder, update and remove them, each
     * in a container transaction the persistence manager writes the rows in.
     */
    @Test
    public void cmp20BeanRunsItsCallsOnTheSqlCjgencmpsqlGenerates() throws Exception {
        sample.name = "SampleTXServer";
        sample.install();
        EntityBeanCommandTest.startWithDataSource(sample);
        sample.command(0, "cjtestres", "-type", "datasource", "-resname", "BankDS");
        sample.command(0, "cjimportapp", "-f",
            BankApplication.buildEar(sample.tmp.newFolder("ear"), "BankDS_xaWrapper", "Cmp2Account").getPath());
        sample.command(0, "cjgencmpsql", "-name", BankApplication.NAME);
        sample.command(0, "cjstartapp", "-name", BankApplication.NAME);
        assertEquals("found 2, a=10\nupdated a=15\nremoved, found 0\ncreate without key: no primary key\nthen found 0\n",
            sample.get("/bank/run?bean=Cmp2Account"));
        sample.stop();
    }
}
