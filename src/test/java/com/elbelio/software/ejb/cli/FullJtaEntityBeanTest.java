package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbelio.software.ejb.cli.bankapp.BankApplication;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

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
     * ejbjdbc_jar of the server) starts with the server as an XA resource (cjtestres refuses the
     * wrapped driver in the full JTA mode); cjgencmpsql writes the row SQL of the EJB 2.0 CMP account from the CMP map its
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
        // Ends with 1: the data source over the wrapped Derby driver fails its test in the full
        // JTA mode, though the server started it.
        sample.command(1, "cjtestres", "-type", "datasource", "-resname", "BankDS", "-failonerror");
        // bank.ear with only the Cmp2Account bean, its references on BankDS_xaWrapper.
        sample.command(0, "cjimportapp", "-f",
            BankApplication.buildEar(sample.tmp.newFolder("ear"), "BankDS_xaWrapper", "Cmp2Account").getPath());
        // Runs between the import and the start, since the SQL it writes is kept in the runtime
        // descriptor that cjstartapp deploys.
        sample.command(0, "cjgencmpsql", "-name", BankApplication.NAME);
        sample.command(0, "cjstartapp", "-name", BankApplication.NAME);
        // One line per call; a create without a primary key fails and leaves no row.
        assertEquals("found 2, a=10\nupdated a=15\nremoved, found 0\ncreate without key: no primary key\nthen found 0\n",
            sample.get("/bank/run?bean=Cmp2Account"));
        sample.stop();
    }

    /**
     * EJB 2.0 CMP beans with container-managed relationships (bank.ear's Customer, one to many
     * Orders, many to many Products, whose key class ProductKey has two fields; their tables in the
     * data source's database): the import keeps the ejb-jar's relationships, and cjgencmpsql writes
     * the SQL of each relationship's join table, a column per key field of each side (of the key
     * types read from the database), and translates the EJB QL finder that navigates a relationship into a join over that table. The runtime
     * descriptor carries the join objects to the server: cjstartapp creates their tables and
     * classes (cmp2xjoin.jt), and the session bean Clerk sets and reads the related beans through
     * the CMR accessors, finds a customer by a product's name, and removes a customer, whose orders
     * go with it (cascade-delete).
     */
    @Test
    public void cjgencmpsqlWritesTheSqlOfTheRelationships() throws Exception {
        // The tables are made before the server starts, since cjgencmpsql reads the key types from
        // this database.
        String db = new File(sample.tmp.getRoot(), "db").getPath();
        Connection c = DriverManager.getConnection("jdbc:derby:" + db + ";create=true", "app", "app");
        // PRODUCT's key has two columns, ID and NAME, as ProductKey has two fields; hence sink0
        // and sink1 in its join table.
        String[] tables = {"CUSTOMER (ID VARCHAR(20) PRIMARY KEY, NAME VARCHAR(20))",
            "CUSTOMER_ORDER (ID VARCHAR(20) PRIMARY KEY, AMOUNT INT)", "PRODUCT (ID VARCHAR(20), NAME VARCHAR(20), PRIMARY KEY (ID, NAME))"};
        for (int i = 0; i < tables.length; i++) {
            c.createStatement().executeUpdate("CREATE TABLE " + tables[i]);
        }
        c.close();
        // Embedded Derby lets one process boot a database at a time, so it is shut down before the
        // server opens it; a shutdown always answers with an SQLException.
        try {
            DriverManager.getConnection("jdbc:derby:" + db + ";shutdown=true");
        } catch (SQLException e) {
            // the database is shut down, for the server to open it
        }
        sample.name = "SampleTXServer";
        sample.install();
        EntityBeanCommandTest.startWithDataSource(sample, "jdbc:derby:" + db);
        sample.command(0, "cjimportapp", "-f",
            BankApplication.buildEar(sample.tmp.newFolder("ear"), "BankDS_xaWrapper", "Customer").getPath());
        sample.command(0, "cjgencmpsql", "-name", BankApplication.NAME);
        sample.command(0, "cjstartapp", "-name", BankApplication.NAME);
        // ann's 2 orders go with her at her removal, leaving 1.
        assertEquals("ann's orders 2, o2's customer ann, pen's customers 2, ink's customer bob, orders after ann's removal 1",
            sample.get("/bank/run?bean=Customer&clerk"));
        sample.stop();
        String log = SampleServer.read(sample.messages());
        // Both expected join table names are 28 characters long, cut from the names of the
        // relationship's two sides; a change in that cut shows here.
        assertTrue(log, log.contains("createTable : CREATE TABLE \"Customer_products_Product_cu\" (\"sink0\" VARCHAR(20) , "
            + "\"src0\" VARCHAR(20) , \"sink1\" VARCHAR(20) , CONSTRAINT \"Customer_products_Product_cu\" PRIMARY KEY (\"sink0\" , \"src0\" , \"sink1\") )"));
        // The one-to-many side: a customer's orders are found through src0 of its join table.
        assertTrue(log, log.contains("findBySourceKey : SELECT \"sink0\" FROM \"Customer_orders_Order_custom\" WHERE \"src0\" = ?"));
        // The finder by a product's name joins CUSTOMER to PRODUCT through src0 and both key
        // columns, sink0 to ID and sink1 to NAME.
        assertTrue(log, log.contains("SELECT DISTINCT t0.\"ID\" FROM \"CUSTOMER\" t0 , \"Customer_products_Product_cu\" j1 , "
            + "\"PRODUCT\" t2 WHERE j1.\"src0\" = t0.\"ID\" AND j1.\"sink0\" = t2.\"ID\" AND j1.\"sink1\" = t2.\"NAME\" AND ( ( t2.\"NAME\" = ? ) )"));
    }
}
