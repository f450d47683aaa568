/*
 * Creates the tables and an EJB bundle descriptor once for the whole class: two CMP beans,
 * Customer and Order, each mapped to its table through field and column pairs, and one
 * relationship whose source is the many-valued Order side and whose sink is Customer. Each test
 * passes EJB QL to run, which parses it against the bundle, generates SQL, binds the arguments in
 * the SQL's own order and returns the first column of every row for comparison with an expected
 * list. Queries that name fields, variables or schemas the beans lack must fail in parse with
 * ParseException.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.ejbql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.elbelio.software.ejb.porting1_3_1.ejb.ejbql.parser.ParseException;
import com.sun.enterprise.deployment.CMPMapDescriptor;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.EjbCMPEntityDescriptor;
import com.sun.enterprise.deployment.FieldDescriptor;
import com.sun.enterprise.deployment.JoinObjectDescriptor;
import com.sun.enterprise.deployment.PersistenceDescriptor;
import com.sun.enterprise.deployment.RelationRoleDescriptor;
import com.sun.enterprise.deployment.RelationshipDescriptor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The EJB QL of CMP 2.x finders and select methods, translated by the driver and run on an
 * embedded database laid out as the SQL generator maps the beans: the bean tables, and the
 * relationship's CMR table whose src0/sink0 columns hold the primary keys of its two sides.
 */
public class EjbQLDriverTest {

    private static final String URL = "jdbc:derby:memory:ejbql;create=true";
    /**
     * One connection is shared by every test and closed in tearDown.
     */
    private static Connection db;
    private static EjbBundleDescriptor bundle;

    @BeforeClass
    public static void setUp() throws Exception {
        db = DriverManager.getConnection(URL);
        Statement st = db.createStatement();
        st.executeUpdate("CREATE TABLE CUST (ID INT PRIMARY KEY, CNAME VARCHAR(20))");
        st.executeUpdate("CREATE TABLE ORD (ID INT PRIMARY KEY, TOTAL INT, STATUS VARCHAR(10))");
        // The column names are quoted so Derby keeps them lower-case; unquoted they would be
        // folded to SRC0 and SINK0.
        st.executeUpdate("CREATE TABLE ORD_CUST (\"src0\" INT, \"sink0\" INT)");
        st.executeUpdate("INSERT INTO CUST VALUES (1, 'Ann'), (2, 'Bob'), (3, 'Cid')");
        st.executeUpdate("INSERT INTO ORD VALUES (10, 50, 'NEW'), (11, 150, 'NEW'), (12, 300, 'SENT'), (13, 400, 'NEW')");
        // src0 holds the order key and sink0 the customer key: customer 1 owns orders 10 and 11,
        // customer 2 owns 12 and 13, and customer 3 owns none, which the IS EMPTY test relies on.
        st.executeUpdate("INSERT INTO ORD_CUST VALUES (10, 1), (11, 1), (12, 2), (13, 2)");
        st.close();

        bundle = new EjbBundleDescriptor();
        // The array alternates field name and column name, so { "id", "ID", "name", "CNAME" } maps
        // id to ID and name to CNAME.
        EjbCMPEntityDescriptor customer = bean("Customer", "CUST", new String[] { "id", "ID", "name", "CNAME" });
        EjbCMPEntityDescriptor order = bean("Order", "ORD",
                                            new String[] { "id", "ID", "total", "TOTAL", "status", "STATUS" });
        RelationshipDescriptor rd = new RelationshipDescriptor();
        // The Order role is many-valued with CMR field customer and the Customer role
        // single-valued with CMR field orders; as source, Order's keys go in src0, matching the
        // rows of ORD_CUST.
        RelationRoleDescriptor orderSide = role(order, "customer", true);
        RelationRoleDescriptor customerSide = role(customer, "orders", false);
        rd.setSource(orderSide);
        rd.setSink(customerSide);
        JoinObjectDescriptor join = new JoinObjectDescriptor("OrderCustomerJoin");
        join.setCmrTableName("\"ORD_CUST\"");
        rd.setJoinDescriptor(join);
        bundle.addRelationship(rd);
    }

    private static EjbCMPEntityDescriptor bean(String name, String table, String[] fieldColumns) {
        EjbCMPEntityDescriptor bean = new EjbCMPEntityDescriptor();
        bean.setName(name);
        bean.setAbstractSchemaName(name);
        CMPMapDescriptor map = new CMPMapDescriptor();
        map.setJdbcTable(table);
        LinkedHashSet fields = new LinkedHashSet();
        // Steps by two over the pairs; an odd-length array would fail on fieldColumns[i + 1].
        for (int i = 0; i < fieldColumns.length; i += 2) {
            fields.add(new FieldDescriptor(fieldColumns[i]));
            map.setJdbcCmpFieldColumn(fieldColumns[i], fieldColumns[i + 1]);
        }
        bean.setCMPMapDescriptor(map);
        PersistenceDescriptor pd = new PersistenceDescriptor();
        bean.setPersistenceDescriptor(pd);
        pd.setCMPFields(fields);
        bean.setPrimaryKeyFieldDesc(new FieldDescriptor("id"));
        // Adds to the static bundle, so setUp must create the bundle before calling bean.
        bundle.addEjb(bean);
        return bean;
    }

    private static RelationRoleDescriptor role(EjbCMPEntityDescriptor owner, String cmrField, boolean many) {
        RelationRoleDescriptor role = new RelationRoleDescriptor();
        role.setOwner(owner);
        role.setCMRField(cmrField);
        role.setIsMany(many);
        return role;
    }

    @AfterClass
    public static void tearDown() throws Exception {
        db.close();
        try {
            // Asking with drop=true removes the in-memory database, so a later run starts with
            // empty tables.
            DriverManager.getConnection("jdbc:derby:memory:ejbql;drop=true");
        } catch (SQLException dropped) {
            // Derby reports a dropped database with an exception
        }
    }

    /** Translates the query and runs it with the method arguments; returns the first column. */
    private static List run(String ejbql, Object[] args) throws Exception {
        // A fresh driver for each query, built over the shared bundle.
        EjbQLDriver driver = new EjbQLDriver(bundle);
        EjbQLDriver.Query q = driver.parse(null, null, ejbql);
        String sql = driver.generateSql(q, 0);
        // For each '?' in the generated SQL, in order, the list holds the 1-based EJB QL parameter
        // number. In the first test the name comparison on ?2 comes first, so the list is [2, 1]:
        // SQL parameter 1 gets args[1], "Bob", and parameter 2 gets args[0], 300.
        Vector order = driver.getRuntimeInfo(q).getParameterIndexes();
        PreparedStatement ps = db.prepareStatement(sql);
        for (int i = 0; i < order.size(); i++) {
            ps.setObject(i + 1, args[((Integer) order.get(i)).intValue() - 1]);
        }
        List result = new ArrayList();
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            // Only the first column is kept; for SELECT OBJECT the tests expect the bean's id
            // there.
            result.add(rs.getObject(1));
        }
        ps.close();
        return result;
    }

    @Test
    public void navigationThroughTheRelationshipAndParametersInSqlOrder() throws Exception {
        // ?2 comes first in the SQL: the parameters must be bound in the order of the '?' marks
        assertEquals(list(new Object[] { 13 }),
            run("SELECT OBJECT(o) FROM Order AS o WHERE o.customer.name = ?2 AND o.total > ?1 ORDER BY o.total",
                new Object[] { 300, "Bob" }));
        // Orders with totals between 100 and 1000 are 11 (Ann), 12 and 13 (both Bob); DISTINCT
        // leaves Ann and Bob.
        assertEquals(list(new Object[] { "Ann", "Bob" }),
            run("SELECT DISTINCT o.customer.name FROM Order o WHERE o.total BETWEEN 100 AND 1000 ORDER BY o.customer.name",
                new Object[0]));
    }

    @Test
    public void collectionMembersAndEmptyCollections() throws Exception {
        // Orders with status like 'N%' and a total of at least 100 are 11 (customer 1) and 13
        // (customer 2), giving customers 1 and 2.
        assertEquals(list(new Object[] { 1, 2 }),
            run("select distinct object(c) from Customer c, in(c.orders) o where o.status like 'N%' and not (o.total < ?1) order by c.id",
                new Object[] { 100 }));
        assertEquals(list(new Object[] { 3 }), run("SELECT OBJECT(c) FROM Customer c WHERE c.orders IS EMPTY", new Object[0]));
        // Bob is customer 2, whose orders are 12 and 13.
        assertEquals(list(new Object[] { 12, 13 }),
            run("SELECT OBJECT(o) FROM Order o, Customer c WHERE o MEMBER OF c.orders AND c.name = 'Bob' ORDER BY o.id",
                new Object[0]));
    }

    @Test
    public void singleValuedRelationshipIsNull() throws Exception {
        Statement st = db.createStatement();
        // Order 14 gets no ORD_CUST row, so its customer is null; it is deleted in finally so the
        // shared data stays as setUp left it for the other tests.
        st.executeUpdate("INSERT INTO ORD VALUES (14, 20, 'NEW')");
        try {
            assertEquals(list(new Object[] { 14 }),
                run("SELECT OBJECT(o) FROM Order o WHERE o.customer IS NULL", new Object[0]));
            assertEquals(list(new Object[] { 10, 11, 12, 13 }),
                run("SELECT OBJECT(o) FROM Order o WHERE o.customer IS NOT NULL ORDER BY o.id", new Object[0]));
        } finally {
            st.executeUpdate("DELETE FROM ORD WHERE ID = 14");
            st.close();
        }
    }

    @Test
    public void inputParameterMemberOfCollection() throws Exception {
        // Order 12 belongs to customer 2.
        assertEquals(list(new Object[] { 2 }),
            run("SELECT OBJECT(c) FROM Customer c WHERE ?1 MEMBER OF c.orders", new Object[] { 12 }));
    }

    @Test
    public void queriesThatNameWhatTheBeansLackAreRefused() throws Exception {
        // In turn: an unknown field price, an undeclared variable x, an unknown schema Invoice, a
        // comparison missing its operand, and a path continuing past the collection-valued field
        // orders.
        String[] bad = { "SELECT OBJECT(o) FROM Order o WHERE o.price = 1", "SELECT OBJECT(x) FROM Order o",
            "SELECT OBJECT(o) FROM Invoice o", "SELECT OBJECT(o) FROM Order o WHERE o.total = ",
            "SELECT OBJECT(c) FROM Customer c WHERE c.orders.total = 1" };
        for (int i = 0; i < bad.length; i++) {
            try {
                new EjbQLDriver(bundle).parse(null, null, bad[i]);
                fail("accepted: " + bad[i]);
            } catch (ParseException expected) {
                // refused
            }
        }
    }

    /**
     * Builds an ArrayList so assertEquals compares element by element with what run returns.
     */
    private static List list(Object[] values) {
        List l = new ArrayList();
        for (int i = 0; i < values.length; i++) {
            l.add(values[i]);
        }
        return l;
    }
}
