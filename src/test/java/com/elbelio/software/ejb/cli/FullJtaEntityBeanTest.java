package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertTrue;

import com.elbelio.software.ejb.cli.bankapp.BankApplication;

import java.io.File;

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
     * runtime descriptor gives it on that data source; cjstartapp deploys the bean: ebc writes its implementation and state classes from
     * cmp2xbean.jt and cmp2xstate.jt and compiles them, and the entity container loads them.
     */
    @Test
    public void cmp20BeanDeploysWithTheClassesEbcWrites() throws Exception {
        sample.name = "SampleTXServer";
        sample.install();
        sample.start();
        EntityBeanCommandTest.importDataSource(sample);
        sample.stop();
        sample.start();
        sample.command(0, "cjtestres", "-type", "datasource", "-resname", "BankDS");
        sample.command(0, "cjimportapp", "-f",
            BankApplication.buildEar(sample.tmp.newFolder("ear"), "BankDS_xaWrapper", "Cmp2Account").getPath());
        sample.command(0, "cjgencmpsql", "-name", BankApplication.NAME);
        assertTrue(SampleServer.read(sample.messages())
            .contains("createRow : INSERT INTO \"CMP2_ACCOUNT\" ( \"ID\" , \"BALANCE\" ) VALUES"));
        sample.command(0, "cjstartapp", "-name", BankApplication.NAME);
        sample.stop();
        File state = null;
        for (File f : new File(sample.home, "public/ejb/SampleTXServer/apps").listFiles()) {
            state = new File(f, "containers/Wrappers/com/elbelio/software/ejb/cli/bankapp/Cmp2AccountBean_PMState.class");
        }
        assertTrue(state.getPath(), state.exists());
    }
}
