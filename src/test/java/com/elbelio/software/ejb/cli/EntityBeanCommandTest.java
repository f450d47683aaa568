package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbelio.software.ejb.cli.bankapp.BankApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.jar.JarFile;

import org.junit.Rule;
import org.junit.Test;

/**
 * The bank application's beans in an imported application on the sample server (light transaction mode), run
 * with the commands as the README says.
 */
public class EntityBeanCommandTest {

    @Rule
    public SampleServer sample = new SampleServer();

    /**
     * A data source imported with cjimportres (Derby's driver, its URL, user and pool set with
     * cjgetresprop and cjsetresprop) starts with the server; cjstartapp deploys the bean-managed
     * and the EJB 1.1 container-managed account with the container classes ebc writes, their
     * reference jdbc/Bank named in the runtime descriptor resolves to the data source, as does the
     * CMP map the runtime descriptor gives the CMP bean (its table, columns and findAll's where
     * clause) for its persistence manager, and the servlet's calls on each home and its EJB
     * objects create two rows, find, update and remove them; a create without a primary key fails
     * as the bean says, and the servlet's next lookup and call after that exception work. So they do
     * after a stop and a new start of the application. cjgetappprop -type all writes the CMP bean's
     * CMP map (its CMP fields read with the bean classes).
     */
    @Test
    public void entityBeansRunFromTheServletOnAnImportedDataSource() throws Exception {
        sample.install();
        startWithDataSource(sample);

        File ear = sample.tmp.newFolder("ear");
        sample.command(0, "cjimportapp", "-f",
            BankApplication.buildEar(ear, "BankDS_xaWrapper", "BmpAccount", "CmpAccount").getPath());
        String calls = "found 2, a=10\nupdated a=15\nremoved, found 0\ncreate without key: no primary key\nthen found 0\n";
        sample.command(0, "cjstartapp", "-name", BankApplication.NAME);
        sample.command(0, "cjgetappprop", "-name", BankApplication.NAME, "-type", "all", "-c", new File(ear, "all.xml").getPath());
        assertTrue(SampleServer.read(new File(ear, "all.xml")).contains("<table-name>CMP_ACCOUNT</table-name>"));
        assertEquals(calls, sample.get("/bank/run?bean=BmpAccount"));
        assertEquals(calls, sample.get("/bank/run?bean=CmpAccount"));
        // cjstopapp undeploys the beans, and the next start deploys them again
        sample.command(0, "cjstopapp", "-name", BankApplication.NAME);
        sample.command(0, "cjstartapp", "-name", BankApplication.NAME);
        assertEquals(calls, sample.get("/bank/run?bean=BmpAccount"));
        assertEquals(calls, sample.get("/bank/run?bean=CmpAccount"));
        // the EJB 1.1 CMP bean of its EJB-JAR imported into the server: its CMP map is set onto the
        // table the application made (findAll's where clause as cjgetappprop writes it)
        importEjbJar(sample, new File(ear, "bank.ear"), "bank-ejb.jar");
        File prop = new File(ear, "bean.xml");
        sample.command(0, "cjgetresprop", "-type", "ejb", "-resname", "bank-ejb/CmpAccount", "-c", prop.getPath());
        Files.write(prop.toPath(), SampleServer.read(prop).replace("<datasource-name>", "<datasource-name>BankDS")
            .replace("<schema-name>", "<schema-name>APP").replace("<table-name>", "<table-name>CMP_ACCOUNT")
            .replace("id</field-name>\n        <column-name>", "id</field-name>\n        <column-name>ID")
            .replace("balance</field-name>\n        <column-name>", "balance</field-name>\n        <column-name>BALANCE")
            .replace("<where-clause>", "<where-clause>id IS NOT NULL").getBytes(StandardCharsets.UTF_8));
        sample.command(0, "cjsetresprop", "-type", "ejb", "-resname", "bank-ejb/CmpAccount", "-c", prop.getPath());
        sample.stop();
    }

    /**
     * A bean-managed entity bean with local interfaces: cjstartapp deploys it with the local home
     * and local EJB object classes ebc writes from elocalhome.jt and nolockelocalbean.jt, and the
     * session bean Clerk, called from the servlet, creates, updates, finds and removes accounts
     * through its local reference (one through its local EJB object, one through the local home);
     * the bean's methods are unchecked by a method-permission of "*". cjgetappprop -type all writes
     * the entity bean's properties (its classes read from the EJB-JAR's extracted directory);
     * cjsetresprop sets them, of its EJB-JAR imported with cjimportres.
     */
    @Test
    public void localBmpBeanRunsFromASessionBean() throws Exception {
        sample.install();
        startWithDataSource(sample);
        File ear = sample.tmp.newFolder("ear");
        sample.command(0, "cjimportapp", "-f", BankApplication.buildEar(ear, "BankDS_xaWrapper", "LocalAccount").getPath());
        sample.command(0, "cjstartapp", "-name", BankApplication.NAME);
        sample.command(0, "cjgetappprop", "-name", BankApplication.NAME, "-type", "all", "-c", new File(ear, "all.xml").getPath());
        assertTrue(SampleServer.read(new File(ear, "all.xml")).contains("<entity-runtime>"));
        assertEquals("found 2, a=15, removed, found 0", sample.get("/bank/run?bean=LocalAccount&clerk"));
        // its EJB-JAR imported into the server: the bean's properties are read and set as read
        // (hitachi-entity-bean-property_7_0.dtd)
        importEjbJar(sample, new File(ear, "bank.ear"), "bank-ejb.jar");
        File prop = new File(ear, "bean.xml");
        sample.command(0, "cjgetresprop", "-type", "ejb", "-resname", "bank-ejb/LocalAccount", "-c", prop.getPath());
        sample.command(0, "cjsetresprop", "-type", "ejb", "-resname", "bank-ejb/LocalAccount", "-c", prop.getPath());
        sample.stop();
    }

    /** The same bean where the container locks bean-managed beans (ejbserver.container.nolockbmp=false). */
    @Test
    public void localBmpBeanRunsLockedByTheContainer() throws Exception {
        sample.install();
        Files.write(new File(sample.home, "server/usrconf/ejb/SampleServer/usrconf.properties").toPath(),
            "ejbserver.container.nolockbmp=false\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        startWithDataSource(sample);
        sample.command(0, "cjimportapp", "-f", BankApplication.buildEar(sample.tmp.newFolder("ear"), "BankDS_xaWrapper", "LocalAccount").getPath());
        sample.command(0, "cjstartapp", "-name", BankApplication.NAME);
        assertEquals("found 2, a=15, removed, found 0", sample.get("/bank/run?bean=LocalAccount&clerk"));
        sample.stop();
    }

    /**
     * The teller, a stateless bean with bean-managed transactions, begins its transactions with
     * the UserTransaction of its context over the imported data source: the row of the one it
     * commits stays, that of the one it rolls back does not. The application's JSP, with a string
     * concatenation, answers at its first request (conf/web.xml's JSP servlet writes no SMAP).
     */
    @Test
    public void sessionBeanDemarcatesItsOwnTransactions() throws Exception {
        sample.install();
        startWithDataSource(sample);
        sample.command(0, "cjimportapp", "-f",
            BankApplication.buildEar(sample.tmp.newFolder("ear"), "BankDS_xaWrapper", "Teller").getPath());
        sample.command(0, "cjstartapp", "-name", BankApplication.NAME);
        assertEquals("committed, found 1\nrolled back, found 1\n", sample.get("/bank/run?bean=Teller"));
        assertEquals("bank at /bank", sample.get("/bank/index.jsp"));
        sample.stop();
    }

    /** Starts the installed server, imports the data source BankDS and starts the server again with it. */
    static void startWithDataSource(SampleServer sample) throws Exception {
        startWithDataSource(sample, "jdbc:derby:memory:bank;create=true");
    }

    /** Imports the EJB-JAR of that name, taken out of the .ear, into the server (cjimportres -type ejb). */
    static void importEjbJar(SampleServer sample, File ear, String name) throws Exception {
        File jar = new File(ear.getParentFile(), name);
        try (JarFile archive = new JarFile(ear)) {
            Files.copy(archive.getInputStream(archive.getEntry(name)), jar.toPath());
        }
        sample.command(0, "cjimportres", "-type", "ejb", "-f", jar.getPath());
    }

    /** The same with the data source's database at the Derby URL. */
    static void startWithDataSource(SampleServer sample, String url) throws Exception {
        sample.start();
        importDataSource(sample, url);
        sample.stop();
        sample.start();
    }

    /**
     * Imports the data source BankDS with Derby's driver (cjimportres) and sets its URL, user and
     * pool (cjgetresprop, cjsetresprop), as the README says.
     */
    static void importDataSource(SampleServer sample, String url) throws Exception {
        File dir = sample.tmp.newFolder("ds");
        File config = new File(dir, "config.xml");
        Files.write(config.toPath(), ("<!DOCTYPE hitachi-datasource-configuration PUBLIC \"-//Hitachi, Ltd.//DTD DataSource "
            + "Configuration 6.0//EN\" \"http://localhost/hitachi-datasource-configuration_6_0.dtd\">\n"
            + "<hitachi-datasource-configuration><XADataSource>org.apache.derby.jdbc.EmbeddedDriver</XADataSource>"
            + "</hitachi-datasource-configuration>\n").getBytes(StandardCharsets.UTF_8));
        String derby = null;
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (new File(entry).getName().startsWith("derby-")) {
                derby = entry;
            }
        }
        sample.command(0, "cjimportres", "-type", "datasource", "-resname", "BankDS", "-c", config.getPath(), "-f", derby);
        File properties = new File(dir, "properties.xml");
        sample.command(0, "cjgetresprop", "-type", "datasource", "-resname", "BankDS", "-c", properties.getPath());
        String[][] values = {{"Url", url}, {"User", "app"}, {"Password", "app"}};
        String text = SampleServer.read(properties);
        for (int i = 0; i < values.length; i++) {
            text = text.replace("<name>" + values[i][0] + "</name>\n    <XADataSource></XADataSource>",
                "<name>" + values[i][0] + "</name>\n    <XADataSource>" + values[i][1] + "</XADataSource>");
        }
        text = text.replace("<MinimumSize>0", "<MinimumSize>1").replace("<MaximumSize>0", "<MaximumSize>5")
            .replace("<GrowthIncrement>0", "<GrowthIncrement>1").replace("<WaitTimeout>0", "<WaitTimeout>10");
        Files.write(properties.toPath(), text.getBytes(StandardCharsets.UTF_8));
        sample.command(0, "cjsetresprop", "-type", "datasource", "-resname", "BankDS", "-c", properties.getPath());
    }

    /**
     * In the light transaction mode an EJB 2.0 CMP bean is refused at its deploy (KDJE43000-E)
     * and its application does not start.
     */
    @Test
    public void cmp20BeanIsRefusedInTheLightMode() throws Exception {
        sample.install();
        sample.start();
        sample.command(0, "cjimportapp", "-f", BankApplication.buildEar(sample.tmp.newFolder("ear"), null, "Cmp2Account").getPath());
        sample.command(1, "cjstartapp", "-name", BankApplication.NAME);
        sample.stop();
        assertTrue(SampleServer.read(new File(sample.home, "public/ejb/" + SampleServer.NAME + "/logs/ejbserver1.log"))
            .contains("KDJE43000-E"));
    }
}
