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
 * entity beans asked for, of BmpAccount (bean-managed), CmpAccount (EJB 1.1 container-managed)
 * and Cmp2Account (EJB 2.0 container-managed), or the stateless Teller (bean-managed transactions), all their
 * methods unchecked as "*", and a WAR with BankServlet at /bank/run, which reaches each bean as ejb/&lt;name&gt;,
 * and the page /bank/index.jsp.
 */
public final class BankApplication {

    public static final String NAME = "bank";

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

    private static final String BMP = "<persistence-type>Bean</persistence-type>"
        + "<prim-key-class>java.lang.String</prim-key-class><reentrant>False</reentrant>" + BANK_REF;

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

    private static final String CMP2 = "<persistence-type>Container</persistence-type>"
        + "<prim-key-class>java.lang.String</prim-key-class><reentrant>False</reentrant><cmp-version>2.x</cmp-version>"
        + "<abstract-schema-name>Account</abstract-schema-name>"
        + "<cmp-field><field-name>id</field-name></cmp-field><cmp-field><field-name>balance</field-name></cmp-field>"
        + "<primkey-field>id</primkey-field>" + BANK_REF + "<query><query-method><method-name>findAll</method-name><method-params/>"
        + "</query-method><ejb-ql>SELECT OBJECT(a) FROM Account AS a</ejb-ql></query>";

    private BankApplication() {
    }

    /**
     * Writes bank.ear with the beans of the names into the directory and returns it; with a data
     * source, its runtime descriptor names it as the resource of each bean's reference jdbc/Bank,
     * and as the data source of the CMP beans' CMP maps (tables CMP_ACCOUNT, CMP2_ACCOUNT).
     */
    public static File buildEar(File dir, String dataSource, String... beans) throws IOException {
        return buildEar(dir, dataSource, null, beans);
    }

    /**
     * Writes bank.ear as above; with an audit data source, the BMP account has the reference
     * jdbc/Audit on it too, and writes each account it creates into it as well.
     */
    public static File buildEar(File dir, String dataSource, String audit, String[] beans) throws IOException {
        StringBuilder entities = new StringBuilder();
        StringBuilder methods = new StringBuilder();
        StringBuilder refs = new StringBuilder();
        StringBuilder runtime = new StringBuilder();
        for (int i = 0; i < beans.length; i++) {
            if (beans[i].equals("Teller")) {
                runtime.append("<ejb><ejb-name>Teller</ejb-name><jndi-name>Teller</jndi-name><resource-ref><res-ref-name>jdbc/Bank"
                    + "</res-ref-name><jndi-name>").append(dataSource).append("</jndi-name></resource-ref></ejb>");
                entities.append("    <session><ejb-name>Teller</ejb-name><home>" + TellerHome.class.getName() + "</home><remote>"
                    + Teller.class.getName() + "</remote><ejb-class>" + TellerBean.class.getName() + "</ejb-class><session-type>"
                    + "Stateless</session-type><transaction-type>Bean</transaction-type>" + BANK_REF + "</session>\n");
                methods.append("<method><ejb-name>Teller</ejb-name><method-name>*</method-name></method>");
                refs.append("  <ejb-ref><ejb-ref-name>ejb/Teller</ejb-ref-name><ejb-ref-type>Session</ejb-ref-type><home>"
                    + TellerHome.class.getName() + "</home><remote>" + Teller.class.getName() + "</remote><ejb-link>Teller"
                    + "</ejb-link></ejb-ref>\n");
                continue;
            }
            String rest = beans[i].equals("BmpAccount") ? BMP : beans[i].equals("CmpAccount") ? CMP1 : CMP2;
            runtime.append("<ejb><ejb-name>").append(beans[i]).append("</ejb-name><jndi-name>").append(beans[i])
                .append("</jndi-name>").append(rest == BMP ? "" : String.format(CMP_MAP, dataSource, rest == CMP1 ? "CMP_ACCOUNT" : "CMP2_ACCOUNT"))
                .append("<resource-ref><res-ref-name>jdbc/Bank</res-ref-name><jndi-name>").append(dataSource)
                .append("</jndi-name></resource-ref>").append(rest == BMP && audit != null ? "<resource-ref><res-ref-name>"
                + "jdbc/Audit</res-ref-name><jndi-name>" + audit + "</jndi-name></resource-ref>" : "").append("</ejb>");
            entities.append("    <entity><ejb-name>").append(beans[i]).append("</ejb-name><home>")
                .append(AccountHome.class.getName()).append("</home><remote>").append(Account.class.getName())
                .append("</remote><ejb-class>").append(BankApplication.class.getPackage().getName()).append('.')
                .append(beans[i]).append("Bean</ejb-class>").append(rest)
                .append(rest == BMP && audit != null ? BANK_REF.replace("jdbc/Bank", "jdbc/Audit") : "").append("</entity>\n");
            methods.append("<method><ejb-name>").append(beans[i]).append("</ejb-name><method-name>*</method-name></method>");
            refs.append("  <ejb-ref><ejb-ref-name>ejb/").append(beans[i]).append("</ejb-ref-name><ejb-ref-type>Entity")
                .append("</ejb-ref-type><home>").append(AccountHome.class.getName()).append("</home><remote>")
                .append(Account.class.getName()).append("</remote><ejb-link>").append(beans[i])
                .append("</ejb-link></ejb-ref>\n");
        }
        ByteArrayOutputStream ejbJar = new ByteArrayOutputStream();
        JarOutputStream ejb = new JarOutputStream(ejbJar);
        putText(ejb, "META-INF/ejb-jar.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE ejb-jar PUBLIC \"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN\""
            + " \"http://java.sun.com/dtd/ejb-jar_2_0.dtd\">\n"
            + "<ejb-jar>\n  <display-name>bank-ejb</display-name>\n  <enterprise-beans>\n" + entities
            + "  </enterprise-beans>\n  <assembly-descriptor><method-permission><unchecked/>" + methods
            + "</method-permission></assembly-descriptor>\n</ejb-jar>\n");
        Class[] classes = {Account.class, AccountHome.class, BmpAccountBean.class, CmpAccountBean.class, Cmp2AccountBean.class,
            Teller.class, TellerHome.class, TellerBean.class};
        for (int i = 0; i < classes.length; i++) {
            putClass(ejb, "", classes[i]);
        }
        ejb.close();

        ByteArrayOutputStream war = new ByteArrayOutputStream();
        JarOutputStream web = new JarOutputStream(war);
        putText(web, "WEB-INF/web.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\""
            + " \"http://java.sun.com/dtd/web-app_2_3.dtd\">\n"
            + "<web-app>\n  <display-name>bank-web</display-name>\n"
            + "  <servlet><servlet-name>run</servlet-name>"
            + "<servlet-class>" + BankServlet.class.getName() + "</servlet-class></servlet>\n"
            + "  <servlet-mapping><servlet-name>run</servlet-name><url-pattern>/run</url-pattern></servlet-mapping>\n"
            + refs + BANK_REF + "</web-app>\n");
        putClass(web, "WEB-INF/classes/", BankServlet.class);
        putText(web, "index.jsp", "<%@ page contentType=\"text/plain\" %><%= \"bank at \" + request.getContextPath() %>");
        web.close();

        File ear = new File(dir, NAME + ".ear");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(ear));
        try {
            putText(out, "META-INF/application.xml", APPLICATION_XML);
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

}
