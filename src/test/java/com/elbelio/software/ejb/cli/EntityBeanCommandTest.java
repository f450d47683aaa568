package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbelio.software.ejb.cli.bankapp.BankApplication;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;

/**
 * Entity beans in an imported application on the sample server (light transaction mode), run
 * with the commands as the README says.
 */
public class EntityBeanCommandTest {

    @Rule
    public SampleServer sample = new SampleServer();

    /**
     * cjstartapp deploys the bean-managed account with the container classes ebc writes, and the
     * servlet's calls on its home and EJB objects create two rows, find, update and remove them;
     * a create without a primary key fails as the bean says; so they do after a stop and a new
     * start of the application.
     */
    @Test
    public void bmpBeanRunsFromTheServlet() throws Exception {
        sample.install();
        sample.start();
        sample.command(0, "cjimportapp", "-f", BankApplication.buildEar(sample.tmp.newFolder("ear"), "BmpAccount").getPath());
        String calls = "found 2, a=10\nupdated a=15\nremoved, found 0\ncreate without key: no primary key\n";
        sample.command(0, "cjstartapp", "-name", BankApplication.NAME);
        assertEquals(calls, sample.get("/bank/run?bean=BmpAccount"));
        // cjstopapp undeploys the bean, and the next start deploys it again
        sample.command(0, "cjstopapp", "-name", BankApplication.NAME);
        sample.command(0, "cjstartapp", "-name", BankApplication.NAME);
        assertEquals(calls, sample.get("/bank/run?bean=BmpAccount"));
        sample.stop();
    }

    /**
     * In the light transaction mode an EJB 2.0 CMP bean is refused at its deploy (KDJE43000-E)
     * and its application does not start.
     */
    @Test
    public void cmp20BeanIsRefusedInTheLightMode() throws Exception {
        sample.install();
        sample.start();
        sample.command(0, "cjimportapp", "-f", BankApplication.buildEar(sample.tmp.newFolder("ear"), "Cmp2Account").getPath());
        sample.command(1, "cjstartapp", "-name", BankApplication.NAME);
        sample.stop();
        assertTrue(SampleServer.read(new File(sample.home, "public/ejb/" + SampleServer.NAME + "/logs/ejbserver1.log"))
            .contains("KDJE43000-E"));
    }
}
