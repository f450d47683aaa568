/*
 * Builds the bank application's ear in a directory. For each requested bean name it gathers
 * descriptor fragments in StringBuilders: entities, runtime mappings, servlet and clerk
 * references, and method lists. It then writes the EJB-JAR and the WAR in memory and packs both,
 * with application.xml and, when a data source is given, the runtime descriptor, into the ear
 * file. The string constants hold the fixed descriptor pieces, and shop adds the customers' three
 * related beans. Any name not matched as Teller, Customer, BmpAccount, LocalAccount or CmpAccount
 * is built as an EJB 2.0 CMP account.
 */
package com.elbelio.software.ejb.cli.bankapp;

import static com.elbelio.software.ejb.cli.testapp.TestApplication.put;
import static com.elbelio.software.ejb.cli.testapp.TestApplication.putClass;
import static com.elbelio.software.ejb.cli.testapp.TestApplication.putText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.JarOutputStream;

/**
 * Builds the bank application, bank.ear, from the classes of this package: an EJB-JAR with the
 * entity beans asked for, of BmpAccount (bean-managed), CmpAccount (EJB 1.1 container-managed),
 * Cmp2Account (EJB 2.0 container-managed), LocalAccount (bean-managed, local interfaces) and
 * Customer (with Order and Product, whose key is the compound ProductKey: EJB 2.0 container-managed, local interfaces, related), with
 * the local beans the session bean Clerk, which reaches them as ejb/&lt;name&gt;, or the stateless Teller
 * (bean-managed transactions), all their methods unchecked as "*", and a WAR with BankServlet at
 * /bank/run, which reaches each bean with remote interfaces as ejb/&lt;name&gt;, and the page /bank/index.jsp.
 */
public final class BankApplication {

    /**
     * Also the ear's file name (bank.ear) and the application's display name.
     */
    public static final String NAME = "bank";

    /**
     * The module URIs must match the entry names bank-ejb.jar and bank-web.war written into the
     * ear below; the WAR's context root /bank is where the servlet's /run and index.jsp are
     * served.
     */
    private static final String APPLICATION_XML =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<!DOCTYPE application PUBLIC \"-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN\""
        + " \"http://java.sun.com/dtd/application_1_3.dtd\">\n"
        + "<application>\n"
        + "  <display-name>" + NAME + "</display-name>\n"
        + "  <module><ejb>bank-ejb.jar</ejb></module>\n"
        + "  <module><web><web-uri>bank-web.war</web-uri><context-root>/bank</context-root></web></module>\n"
        + "</application>\n";

    /** The persistence and descriptor elements of each bean. */
    private static final String BANK_REF = "<resource-ref><res-ref-name>jdbc/Bank</res-ref-name>"
        + "<res-type>javax.sql.DataSource</res-type><res-auth>Container</res-auth></resource-ref>";

    /**
     * A bean-managed entity has no CMP fields; its only persistence element is the jdbc/Bank
     * reference.
     */
    private static final String BMP = "<persistence-type>Bean</persistence-type>"
        + "<prim-key-class>java.lang.String</prim-key-class><reentrant>False</reentrant>" + BANK_REF;

    /**
     * The EJB 1.1 bean declares no query here, because its findAll is given by the where clause in
     * CMP_MAP.
     */
    private static final String CMP1 = "<persistence-type>Container</persistence-type>"
        + "<prim-key-class>java.lang.String</prim-key-class><reentrant>False</reentrant><cmp-version>1.x</cmp-version>"
        + "<cmp-field><field-name>id</field-name></cmp-field><cmp-field><field-name>balance</field-name></cmp-field>"
        + "<primkey-field>id</primkey-field>" + BANK_REF;

    /** A CMP account's CMP map: its table and columns, and findAll's where clause (the EJB 1.1 bean's finder). */
    private static final String CMP_MAP = "<cmp-map><res-name>%s</res-name><jdbc-map><jdbc-table>%s</jdbc-table>"
        + "<jdbc-cmp-field><field-name>id</field-name><jdbc-column-name>ID</jdbc-column-name></jdbc-cmp-field>"
        + "<jdbc-cmp-field><field-name>balance</field-name><jdbc-column-name>BALANCE</jdbc-column-name></jdbc-cmp-field>"
        + "<finder-impl><finder-name>findAll</finder-name><where-clause>id#IS NOT NULL</where-clause></finder-impl>"
        + "</jdbc-map></cmp-map>";

    /**
     * EJB 2.0 CMP defines findAll in EJB-QL over the abstract schema Account instead of in the
     * runtime map.
     */
    private static final String CMP2 = "<persistence-type>Container</persistence-type>"
        + "<prim-key-class>java.lang.String</prim-key-class><reentrant>False</reentrant><cmp-version>2.x</cmp-version>"
        + "<abstract-schema-name>Account</abstract-schema-name>"
        + "<cmp-field><field-name>id</field-name></cmp-field><cmp-field><field-name>balance</field-name></cmp-field>"
        + "<primkey-field>id</primkey-field>" + BANK_REF + "<query><query-method><method-name>findAll</method-name><method-params/>"
        + "</query-method><ejb-ql>SELECT OBJECT(a) FROM Account AS a</ejb-ql></query>";

    /** The customers' beans: each of its EJB 2.0 CMP entity elements (local interfaces) and its table. */
    private static final String[][] SHOP = {
        {"Customer", "name", "CUSTOMER", "NAME", "<query><query-method><method-name>findByProduct</method-name><method-params>"
            + "<method-param>java.lang.String</method-param></method-params></query-method><ejb-ql>SELECT DISTINCT OBJECT(c) "
            + "FROM Customer AS c, IN(c.products) AS p WHERE p.name = ?1</ejb-ql></query>"},
        {"Order", "amount", "CUSTOMER_ORDER", "AMOUNT", "<query><query-method><method-name>findAll</method-name><method-params/>"
            + "</query-method><ejb-ql>SELECT OBJECT(o) FROM CustomerOrder AS o</ejb-ql></query>"},
        {"Product", "name", "PRODUCT", "NAME", ""}};

    /** A role of a relationship: its bean, multiplicity, cascade-delete and CMR field. */
    private static final String ROLE = "<ejb-relationship-role><multiplicity>%s</multiplicity>%s<relationship-role-source>"
        + "<ejb-name>%s</ejb-name></relationship-role-source><cmr-field><cmr-field-name>%s</cmr-field-name>%s</cmr-field>"
        + "</ejb-relationship-role>";

    /**
     * Type of each multi-valued CMR field; the single-valued Order.customer field passes an empty
     * string instead.
     */
    private static final String COLLECTION = "<cmr-field-type>java.util.Collection</cmr-field-type>";

    /** The customers' relationships: one customer to many orders (removed with it), many customers to many products. */
    private static final String RELATIONSHIPS = "<relationships><ejb-relation><ejb-relation-name>Customer-Order</ejb-relation-name>"
        + String.format(ROLE, "One", "", "Customer", "orders", COLLECTION)
        + String.format(ROLE, "Many", "<cascade-delete/>", "Order", "customer", "") + "</ejb-relation><ejb-relation>"
        + "<ejb-relation-name>Customer-Product</ejb-relation-name>" + String.format(ROLE, "Many", "", "Customer", "products", COLLECTION)
        + String.format(ROLE, "Many", "", "Product", "customers", COLLECTION) + "</ejb-relation></relationships>\n";

    /**
     * Only static builders; never instantiated.
     */
    private BankApplication() {
    }

    /**
     * Writes bank.ear with the beans of the names into the directory and returns it; with a data
     * source, its runtime descriptor names it as the resource of each bean's reference jdbc/Bank,
     * and as the data source of the CMP beans' CMP maps (tables CMP_ACCOUNT, CMP2_ACCOUNT).
     */
    public static File buildEar(File dir, String dataSource, String... beans) throws IOException {
        // A null audit leaves the BMP account without a jdbc/Audit reference.
        return buildEar(dir, dataSource, null, beans);
    }

    /**
     * Writes bank.ear as above; with an audit data source, the BMP account has the reference
     * jdbc/Audit on it too, and writes each account it creates into it as well.
     */
    public static File buildEar(File dir, String dataSource, String audit, String[] beans) throws IOException {
        // Enterprise bean elements of ejb-jar.xml.
        StringBuilder entities = new StringBuilder();
        // Methods made unchecked in the method-permission.
        StringBuilder methods = new StringBuilder();
        // Remote references for the servlet's web.xml.
        StringBuilder refs = new StringBuilder();
        // Per-bean mappings for the runtime descriptor.
        StringBuilder runtime = new StringBuilder();
        // Local references, which only the Clerk session bean holds.
        StringBuilder localRefs = new StringBuilder();
        // Methods given the Required container transaction; this stays empty unless Customer or a
        // local bean is asked for.
        StringBuilder transactions = new StringBuilder();
        // Stays empty unless Customer is asked for, so the ejb-jar then has no relationships
        // element.
        String relationships = "";
        for (int i = 0; i < beans.length; i++) {
            if (beans[i].equals("Teller")) {
                // Teller gets only a JNDI name and its jdbc/Bank mapping; it has no CMP map.
                runtime.append("<ejb><ejb-name>Teller</ejb-name><jndi-name>Teller</jndi-name><resource-ref><res-ref-name>jdbc/Bank"
                    + "</res-ref-name><jndi-name>").append(dataSource).append("</jndi-name></resource-ref></ejb>");
                // With bean-managed transactions, Teller is never added to transactions.
                entities.append("    <session><ejb-name>Teller</ejb-name><home>" + TellerHome.class.getName() + "</home><remote>"
                    + Teller.class.getName() + "</remote><ejb-class>" + TellerBean.class.getName() + "</ejb-class><session-type>"
                    + "Stateless</session-type><transaction-type>Bean</transaction-type>" + BANK_REF + "</session>\n");
                methods.append("<method><ejb-name>Teller</ejb-name><method-name>*</method-name></method>");
                // The servlet reaches Teller remotely as ejb/Teller.
                refs.append("  <ejb-ref><ejb-ref-name>ejb/Teller</ejb-ref-name><ejb-ref-type>Session</ejb-ref-type><home>"
                    + TellerHome.class.getName() + "</home><remote>" + Teller.class.getName() + "</remote><ejb-link>Teller"
                    + "</ejb-link></ejb-ref>\n");
                // Skips the entity path below, which would otherwise treat Teller as a CMP2
                // account.
                continue;
            }
            if (beans[i].equals("Customer")) {
                // Customer brings in Order and Product as well, since its relationships name all
                // three.
                relationships = RELATIONSHIPS;
                for (int j = 0; j < SHOP.length; j++) {
                    // Each customers' bean becomes a local bean, so shop also fills localRefs, and
                    // that is what makes the Clerk be added below.
                    shop(SHOP[j], dataSource, entities, runtime, localRefs);
                    // The same method element is placed in both the permission and the container
                    // transaction.
                    String all = "<method><ejb-name>" + SHOP[j][0] + "</ejb-name><method-name>*</method-name></method>";
                    methods.append(all);
                    transactions.append(all);
                }
                continue;
            }
            boolean local = beans[i].equals("LocalAccount");
            // Picks the descriptor pieces by name: BmpAccount and LocalAccount use BMP, CmpAccount
            // uses CMP1, and everything else uses CMP2. For example, "Cmp2Account" gets CMP2 and
            // the table CMP2_ACCOUNT. The == tests further down rely on rest always being one of
            // these three constants.
            String rest = beans[i].equals("BmpAccount") || local ? BMP : beans[i].equals("CmpAccount") ? CMP1 : CMP2;
            // The runtime entry maps the JNDI name to the bean name, adds a CMP map only to
            // container-managed beans, and adds jdbc/Audit only to bean-managed ones when an audit
            // source is set.
            runtime.append("<ejb><ejb-name>").append(beans[i]).append("</ejb-name><jndi-name>").append(beans[i])
                .append("</jndi-name>").append(rest == BMP ? "" : String.format(CMP_MAP, dataSource, rest == CMP1 ? "CMP_ACCOUNT" : "CMP2_ACCOUNT"))
                .append("<resource-ref><res-ref-name>jdbc/Bank</res-ref-name><jndi-name>").append(dataSource)
                .append("</jndi-name></resource-ref>").append(rest == BMP && audit != null ? "<resource-ref><res-ref-name>"
                + "jdbc/Audit</res-ref-name><jndi-name>" + audit + "</jndi-name></resource-ref>" : "").append("</ejb>");
            // LocalAccount gets local interfaces; every other account shares the remote Account
            // and AccountHome.
            String interfaces = local ? "<local-home>" + LocalAccountHome.class.getName() + "</local-home><local>"
                + LocalAccount.class.getName() + "</local>" : "<home>" + AccountHome.class.getName() + "</home><remote>"
                + Account.class.getName() + "</remote>";
            // LocalAccount has no bean class of its own and runs BmpAccountBean; any other name
            // expects a class named <name>Bean in this package.
            entities.append("    <entity><ejb-name>").append(beans[i]).append("</ejb-name>").append(interfaces)
                .append("<ejb-class>").append(BankApplication.class.getPackage().getName()).append('.')
                .append(local ? "BmpAccount" : beans[i]).append("Bean</ejb-class>").append(rest)
                .append(rest == BMP && audit != null ? BANK_REF.replace("jdbc/Bank", "jdbc/Audit") : "").append("</entity>\n");
            // The following statement sends the reference of a local bean to localRefs as an
            // ejb-local-ref for the Clerk, and of any other bean to refs as an ejb-ref for the
            // servlet.
            methods.append("<method><ejb-name>").append(beans[i]).append("</ejb-name><method-name>*</method-name></method>");
            (local ? localRefs : refs).append("  <ejb").append(local ? "-local" : "").append("-ref><ejb-ref-name>ejb/")
                .append(beans[i]).append("</ejb-ref-name><ejb-ref-type>Entity</ejb-ref-type>").append(interfaces)
                .append("<ejb-link>").append(beans[i]).append("</ejb-link></ejb").append(local ? "-local" : "").append("-ref>\n");
        }
        // The servlet only has remote references, so local beans are added only together with the
        // Clerk that calls them.
        if (localRefs.length() > 0) {
            // the clerk, a session bean with remote interfaces, runs the local beans for the servlet
            entities.append("    <session><ejb-name>Clerk</ejb-name><home>").append(ClerkHome.class.getName())
                .append("</home><remote>").append(Clerk.class.getName()).append("</remote><ejb-class>")
                .append(ClerkBean.class.getName()).append("</ejb-class><session-type>Stateless</session-type>")
                .append("<transaction-type>Container</transaction-type>").append(localRefs).append("</session>\n");
            String all = "<method><ejb-name>Clerk</ejb-name><method-name>*</method-name></method>";
            methods.append(all);
            transactions.append(all);
            // The servlet reaches the clerk, and through it the local beans, as ejb/Clerk.
            refs.append("  <ejb-ref><ejb-ref-name>ejb/Clerk</ejb-ref-name><ejb-ref-type>Session</ejb-ref-type><home>")
                .append(ClerkHome.class.getName()).append("</home><remote>").append(Clerk.class.getName())
                .append("</remote><ejb-link>Clerk</ejb-link></ejb-ref>\n");
            // The Clerk needs no resource mapping; it uses only its local references.
            runtime.append("<ejb><ejb-name>Clerk</ejb-name><jndi-name>Clerk</jndi-name></ejb>");
        }
        // The EJB-JAR is built in memory and then stored as one entry of the ear.
        ByteArrayOutputStream ejbJar = new ByteArrayOutputStream();
        JarOutputStream ejb = new JarOutputStream(ejbJar);
        // The container-transaction element is left out when no method needs it; an empty one
        // would list no methods.
        putText(ejb, "META-INF/ejb-jar.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE ejb-jar PUBLIC \"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN\""
            + " \"http://java.sun.com/dtd/ejb-jar_2_0.dtd\">\n"
            + "<ejb-jar>\n  <display-name>bank-ejb</display-name>\n  <enterprise-beans>\n" + entities
            + "  </enterprise-beans>\n" + relationships + "  <assembly-descriptor><method-permission><unchecked/>" + methods
            + "</method-permission>" + (transactions.length() == 0 ? "" : "<container-transaction>" + transactions
            + "<trans-attribute>Required</trans-attribute></container-transaction>") + "</assembly-descriptor>\n</ejb-jar>\n");
        // Every bean class goes into the jar whichever beans are asked for, so the jar is the same
        // apart from its descriptor.
        Class[] classes = {Account.class, AccountHome.class, BmpAccountBean.class, CmpAccountBean.class, Cmp2AccountBean.class,
            LocalAccount.class, LocalAccountHome.class, Clerk.class, ClerkHome.class, ClerkBean.class, Customer.class,
            CustomerHome.class, CustomerBean.class, Order.class, OrderHome.class, OrderBean.class, Product.class,
            ProductHome.class, ProductBean.class, ProductKey.class, CmpBean.class, Teller.class, TellerHome.class, TellerBean.class};
        for (int i = 0; i < classes.length; i++) {
            putClass(ejb, "", classes[i]);
        }
        // Closing finishes the jar's data, which must happen before toByteArray is read below.
        ejb.close();

        ByteArrayOutputStream war = new ByteArrayOutputStream();
        JarOutputStream web = new JarOutputStream(war);
        // Besides the ejb references, the WAR has its own jdbc/Bank reference, which the runtime
        // descriptor maps to the data source.
        putText(web, "WEB-INF/web.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\""
            + " \"http://java.sun.com/dtd/web-app_2_3.dtd\">\n"
            + "<web-app>\n  <display-name>bank-web</display-name>\n"
            + "  <servlet><servlet-name>run</servlet-name>"
            + "<servlet-class>" + BankServlet.class.getName() + "</servlet-class></servlet>\n"
            + "  <servlet-mapping><servlet-name>run</servlet-name><url-pattern>/run</url-pattern></servlet-mapping>\n"
            + refs + BANK_REF + "</web-app>\n");
        // The servlet is the only class in the WAR; it is loaded from WEB-INF/classes.
        putClass(web, "WEB-INF/classes/", BankServlet.class);
        // The page answers with "bank at " followed by the context path, such as "bank at /bank".
        putText(web, "index.jsp", "<%@ page contentType=\"text/plain\" %><%= \"bank at \" + request.getContextPath() %>");
        web.close();

        File ear = new File(dir, NAME + ".ear");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(ear));
        // The finally block closes the ear file even when writing an entry fails.
        try {
            putText(out, "META-INF/application.xml", APPLICATION_XML);
            // Without a data source, no runtime descriptor is written and everything collected in
            // runtime is dropped.
            if (dataSource != null) {
                putText(out, "META-INF/sun-j2ee-ri.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<hitachi-j2ee-app>"
                    + "<web><display-name>bank-web</display-name><resource-ref><res-ref-name>jdbc/Bank</res-ref-name>"
                    + "<jndi-name>" + dataSource + "</jndi-name></resource-ref></web><enterprise-beans><module-name>bank-ejb</module-name>" + runtime
                    + "</enterprise-beans></hitachi-j2ee-app>\n");
            }
            put(out, "bank-ejb.jar", ejbJar.toByteArray());
            put(out, "bank-web.war", war.toByteArray());
        } finally {
            out.close();
        }
        return ear;
    }

    /**
     * Appends a customers' bean (name, its second CMP field, table, column, queries): its entity
     * element, its runtime descriptor's CMP map and the clerk's local reference to it.
     */
    private static void shop(String[] bean, String dataSource, StringBuilder entities, StringBuilder runtime,
            StringBuilder localRefs) {
        // For Order this gives the package name plus ".Order", so the descriptor names OrderHome,
        // Order and OrderBean as the home, interface and bean class.
        String qualifiedName = BankApplication.class.getPackage().getName() + "." + bean[0];
        String interfaces = "<local-home>" + qualifiedName + "Home</local-home><local>" + qualifiedName + "</local>";
        // Product's key is the compound ProductKey, so it has no primkey-field. Order's abstract
        // schema is CustomerOrder, the name its findAll EJB-QL in SHOP queries.
        entities.append("    <entity><ejb-name>").append(bean[0]).append("</ejb-name>").append(interfaces).append("<ejb-class>")
            .append(qualifiedName).append("Bean</ejb-class><persistence-type>Container</persistence-type><prim-key-class>")
            .append(bean[0].equals("Product") ? ProductKey.class.getName() : "java.lang.String").append("</prim-key-class><reentrant>False</reentrant><cmp-version>2.x</cmp-version><abstract-schema-name>")
            .append(bean[0].equals("Order") ? "CustomerOrder" : bean[0]).append("</abstract-schema-name><cmp-field><field-name>id")
            .append("</field-name></cmp-field><cmp-field><field-name>").append(bean[1]).append("</field-name></cmp-field>")
            .append(bean[0].equals("Product") ? "" : "<primkey-field>id</primkey-field>").append(BANK_REF).append(bean[4]).append("</entity>\n");
        // Unlike CMP_MAP, this map names the schema APP. For Order, the field amount maps to
        // column AMOUNT of table CUSTOMER_ORDER.
        runtime.append("<ejb><ejb-name>").append(bean[0]).append("</ejb-name><jndi-name>").append(bean[0])
            .append("</jndi-name><cmp-map><res-name>").append(dataSource).append("</res-name><jdbc-map><jdbc-schema>APP</jdbc-schema><jdbc-table>").append(bean[2])
            .append("</jdbc-table><jdbc-cmp-field><field-name>id</field-name><jdbc-column-name>ID</jdbc-column-name></jdbc-cmp-field>")
            .append("<jdbc-cmp-field><field-name>").append(bean[1]).append("</field-name><jdbc-column-name>").append(bean[3])
            .append("</jdbc-column-name></jdbc-cmp-field></jdbc-map></cmp-map><resource-ref><res-ref-name>jdbc/Bank</res-ref-name>")
            .append("<jndi-name>").append(dataSource).append("</jndi-name></resource-ref></ejb>");
        // The Clerk reaches each customers' bean as ejb/<name>, for example ejb/Product.
        localRefs.append("  <ejb-local-ref><ejb-ref-name>ejb/").append(bean[0]).append("</ejb-ref-name><ejb-ref-type>Entity")
            .append("</ejb-ref-type>").append(interfaces).append("<ejb-link>").append(bean[0]).append("</ejb-link></ejb-local-ref>\n");
    }
}
