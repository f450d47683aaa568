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
     * runtime descriptor gives it on that data source, and findAll's from its EJB QL, and the
     * server keeps them in the application's runtime descriptor; cjstartapp deploys the bean: ebc writes its implementation and state classes from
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
        // the import keeps findAll's EJB QL, from which cjgencmpsql writes its SQL; the server keeps the
        // SQL in the runtime descriptor
        File app = new File(sample.home, "public/ejb/SampleTXServer/apps").listFiles()[0];
        String runtime = SampleServer.read(new File(app, "hitachi-j2ee-app.xml"));
        assertTrue(runtime, runtime.contains("<operation>createRow</operation>"));
        assertTrue(runtime, runtime.contains("<method-name>findAll</method-name>")
            && runtime.contains("<sql>SELECT t0.\"ID\" FROM \"CMP2_ACCOUNT\" t0</sql>"));
        sample.command(0, "cjstartapp", "-name", BankApplication.NAME);
        sample.stop();
        assertTrue(new File(app, "containers/Wrappers/com/elbelio/software/ejb/cli/bankapp/Cmp2AccountBean_PMState.class")
            .exists());
    }
}
