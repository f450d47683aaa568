/*
 * Checks that a configured data source can really connect. test takes the first resource whose
 * name ends in "_xa" and reads its JavaImpl class name. dispatchDataSourceTest then runs a plain
 * JDBC Driver connection (testDriver) for the legacy class, or an XAConnection plus its XAResource
 * (testXADataSource) for any other class. The full-JTA, compatibility-mode and XA-transaction
 * checks inherited from the superclass decide which of these is allowed. Each failure is logged
 * through LogUtil or CMLog and raised as a TestFailedException that carries a message key.
 * Connections that were opened are closed in finally blocks, and the protected accessors unwrap
 * untyped property objects as Property.
 */
package com.elbelio.software.ejb.support.enterprise.resource.tester;

import com.elbelio.software.ejb.cm.util.CMLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.support.enterprise.resource.util.ConnectorMessageUtil;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.elbelio.software.ejb.xml.application.elements.ClassNode;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

import javax.sql.XAConnection;
import javax.sql.XADataSource;

public class DataSourceTester extends ResourceTester {

    /** テスト対象リソース名の接尾辞 */
    private static final String SUFFIX_XA = "_xa";
    /**
     * A resource whose class name equals this is tested with testDriver; any other class name
     * takes the XADataSource route in dispatchDataSourceTest.
     */
    private static final String LEGACY_DATASOURCE = "com.elbelio.software.ejb.jdbc.XADataSource";

    /**
     * Property names looked up in the JavaImpl. DriverName and Url are null-checked before
     * connecting, User and Password default to empty strings, and LoginTimeout must parse as an
     * int.
     */
    private static final String PROPERTY_DRIVERNAME = "DriverName";
    private static final String PROPERTY_URL = "Url";
    private static final String PROPERTY_USER = "User";
    private static final String PROPERTY_PASSWORD = "Password";
    private static final String PROPERTY_LOGINTIMEOUT = "LoginTimeout";
    /**
     * Standard JDBC connection-property keys passed to Driver.connect.
     */
    private static final String DB_USER = "user";
    private static final String DB_PASSWORD = "password";

    /** テスト対象のResourceDescriptor */
    private ResourceDescriptor resourceDescriptor;
    /**
     * コンストラクタ。
     * @param parent クラスローダ
     * @param resourceDescriptor 対象リソースのResourceDescriptor
     **/
    public DataSourceTester(ClassLoader parent, ResourceDescriptor resourceDescriptor) {
        super(parent);
        this.resourceDescriptor = resourceDescriptor;
    }

    /**
     * 接続テストを実行します。
     * @throws TestFailedException 接続テスト時の例外を通知します。<BR>
     * 接続の成功/失敗にかかわらず終了時には接続を切断します。
     **/
    public void test() throws TestFailedException {
        // The resource lookup runs first, so a descriptor without an "_xa" resource fails with
        // KDJE48535-E before any class name or mode is examined.
        dispatchDataSourceTest(getResourceClassOfEndWith_xaResName(resourceDescriptor));
    }

    /**
     * JDBCドライバ接続テスト（非JTA対応接続）を行います。
     * @param resource 接続対象リソース
     * @throws TestFailedException 接続テスト時の例外を通知します。<BR>
     * 接続の成功/失敗にかかわらず終了時には接続を切断します。
     **/
    private void testDriver(Resource resource) throws TestFailedException {

        Connection con = null;
        String driver = null;
        String url = null;
        String user = null;
        String password = null;
        Properties props = new Properties();
        TestFailedException updatedException = null;
        int previousLoginTimeout = 0;

        // A resource without a JavaImpl fails here with KDJE48533-E, before any property is read.
        JavaImpl jImplNode = extractJavaImplFromResource(resource);
        driver = extractPropertyValueFromJavaImpl(jImplNode, PROPERTY_DRIVERNAME);
        url = extractPropertyValueFromJavaImpl(jImplNode, PROPERTY_URL);

        // プロパティ値がnullの場合は例外
        examinePropertyValueEqualNull(driver);
        examinePropertyValueEqualNull(url);

        user = extractPropertyValueFromJavaImpl(jImplNode, PROPERTY_USER);
        password = extractPropertyValueFromJavaImpl(jImplNode, PROPERTY_PASSWORD);

        // userやpasswordが存在しない場合は空文字列とします
        user = (user == null) ? "" : user;
        password = (password == null) ? "" : password;
        props.setProperty(DB_USER, user);
        props.setProperty(DB_PASSWORD, password);

        // The driver class is loaded and instantiated through the inherited
        // createConnectionFactory. This happens before the try, so its failures are not rewrapped
        // by the catch blocks below.
        Driver drv = (Driver) createConnectionFactory(driver);
        // DriverManager's login timeout is shared by the whole JVM, so the old value is saved here
        // and restored in finally even when the test fails.
        previousLoginTimeout = DriverManager.getLoginTimeout();
        try {
            // A missing or non-numeric LoginTimeout makes parseInt throw NumberFormatException,
            // which the Throwable branch reports as KDJE48540-E.
            DriverManager.setLoginTimeout(Integer.parseInt(extractPropertyValueFromJavaImpl(jImplNode, PROPERTY_LOGINTIMEOUT) ) );
            // Driver.connect returns null when the driver does not accept the URL; the check below
            // turns that into KDJE48537-E with the driver and URL as arguments.
            con = drv.connect(url, props);
            // 戻り値がnullの場合も例外
            if (con == null) {
                String msg = null;
                Serializable[] args = { driver, url };
                LogUtil.message("KDJE48537-E", args);
                msg = ConnectorMessageUtil.getValue("KDJE48537-E");
                updatedException = new TestFailedException("KDJE48537-E", msg, args);
                throw updatedException;
            }
        } catch (TestFailedException tfe) {
            throw tfe;
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException",
                    e,
                    "com.elbelio.software.ejb.support.enterprise.resource.tester.DataSourceTester.testDriver",
                    "com/elbelio/software/ejb/support/enterprise/resource/tester/DataSourceTester.java",
                    131);
            // Every failure branch stores its exception in updatedException before throwing, which
            // lets the finally block tell that something already failed.
            String msg = null;
            Serializable[] args = { String.valueOf(e) };
            LogUtil.message("KDJE48538-E", args);
            msg = ConnectorMessageUtil.getValue("KDJE48538-E");
            updatedException = new TestFailedException("KDJE48538-E", msg, args);
            throw updatedException;
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace(
                    "java.lang.Throwable",
                    th,
                    "com.elbelio.software.ejb.support.enterprise.resource.tester.DataSourceTester.testDriver",
                    "com/elbelio/software/ejb/support/enterprise/resource/tester/DataSourceTester.java",
                    140);
            String msg = null;
            Serializable[] args = { th.toString() };
            LogUtil.message("KDJE48540-E", args);
            msg = ConnectorMessageUtil.getValue("KDJE48540-E");
            updatedException = new TestFailedException("KDJE48540-E", msg, args);
            throw updatedException;
        } finally {
            DriverManager.setLoginTimeout(previousLoginTimeout);
            if (con != null) {
                try {
                    con.close();
                } catch (Throwable th) {
                    ExceptionLog.putCatchTrace(
                            "java.lang.Throwable",
                            th,
                            "com.elbelio.software.ejb.support.enterprise.resource.tester.DataSourceTester.testDriver",
                            "com/elbelio/software/ejb/support/enterprise/resource/tester/DataSourceTester.java",
                            157);
                    // 先に発生した例外がある場合はそちらを優先します
                    if (updatedException == null) {
                        // A close failure becomes a new exception only when nothing failed
                        // earlier; otherwise it is just traced and the earlier exception
                        // propagates. With no earlier failure the keys follow the connect path: an
                        // SQLException gives KDJE48538-E and anything else gives KDJE48540-E.
                        if (th instanceof SQLException) {
                            Serializable[] args = {String.valueOf(th)};
                            LogUtil.message("KDJE48538-E", args);
                            String msg = ConnectorMessageUtil.getValue("KDJE48538-E");
                            throw new TestFailedException("KDJE48538-E",msg,args);
                        } else {
                            Serializable[] args = {th.toString()};
                            LogUtil.message("KDJE48540-E", args);
                            String msg = ConnectorMessageUtil.getValue("KDJE48540-E");
                            throw new TestFailedException("KDJE48540-E",msg,args);
                        }
                    }
                }
            }
        }
    }

    /**
     * JDBCドライバ接続テスト（JTA対応接続）を行います。
     * @param resource 接続対象リソース
     * @throws TestFailedException テスト接続時の例外を通知します。<BR>
     * 接続の成功/失敗にかかわらず終了時には接続を切断します。
     **/
    private void testXADataSource(Resource resource) throws TestFailedException {
        XAConnection xaCon = null;
        Connection con = null;
        // A missing JavaImpl (KDJE48533-E) or class name (KDJE48534-E), or a failure in the
        // two-argument createConnectionFactory, all occur before the try, so none of them is
        // rewrapped below.
        JavaImpl ji = extractJavaImplFromResource(resource);
        String className = extractClassNameFromResource(resource);
        XADataSource xaDataSource = (XADataSource) createConnectionFactory(className, ji.getProperties() );
        TestFailedException updatedException = null;

        try {
            // Three steps must succeed in order: an XAConnection, its XAResource and a logical
            // Connection. The XAResource is discarded, because only obtaining it is being tested.
            xaCon = xaDataSource.getXAConnection();
            // XAResourceが取得できることを確認します
            xaCon.getXAResource();
            con = xaCon.getConnection();
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException",
                    e,
                    "com.elbelio.software.ejb.support.enterprise.resource.tester.DataSourceTester.testXADataSource",
                    "com/elbelio/software/ejb/support/enterprise/resource/tester/DataSourceTester.java",
                    213);
            // XA-side SQL errors use KDJE48539-E rather than the driver test's KDJE48538-E, so the
            // key shows which path failed.
            String msg = null;
            Serializable[] args = { String.valueOf(e) };
            LogUtil.message("KDJE48539-E", args);
            msg = ConnectorMessageUtil.getValue("KDJE48539-E");
            updatedException = new TestFailedException("KDJE48539-E", msg, args);
            throw updatedException;
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace(
                    "java.lang.Throwable",
                    th,
                    "com.elbelio.software.ejb.support.enterprise.resource.tester.DataSourceTester.testXADataSource",
                    "com/elbelio/software/ejb/support/enterprise/resource/tester/DataSourceTester.java",
                    222);
            String msg = null;
            Serializable[] args = { th.toString() };
            LogUtil.message("KDJE48540-E", args);
            msg = ConnectorMessageUtil.getValue("KDJE48540-E");
            updatedException = new TestFailedException("KDJE48540-E", msg, args);
            throw updatedException;
        } finally {
            // The logical connection is closed before the XAConnection that produced it.
            try {
                if (con != null) {
                    con.close();
                }
                if (xaCon != null) {
                    xaCon.close();
                }
            } catch (Throwable th) {
                ExceptionLog.putCatchTrace(
                        "java.lang.Throwable",
                        th,
                        "com.elbelio.software.ejb.support.enterprise.resource.tester.DataSourceTester.testXADataSource",
                        "com/elbelio/software/ejb/support/enterprise/resource/tester/DataSourceTester.java",
                        240);
                // 先に発生した例外がある場合はそちらを優先します
                if (updatedException == null) {
                    // Same precedence as in testDriver: with no earlier failure, an SQLException
                    // from close maps to KDJE48539-E, and anything else falls through to
                    // KDJE48540-E.
                    if (th instanceof SQLException) {
                        Serializable[] args = {String.valueOf(th)};
                        LogUtil.message("KDJE48539-E", args);
                        String msg = ConnectorMessageUtil.getValue("KDJE48539-E");
                        throw new TestFailedException("KDJE48539-E", msg, args);
                    }
                    Serializable[] args = {th.toString()};
                    LogUtil.message("KDJE48540-E", args);
                    String msg = ConnectorMessageUtil.getValue("KDJE48540-E");
                    throw new TestFailedException("KDJE48540-E", msg, args);
                }
            }
        }
    }

    /**
     * JavaImplノードから属性値を抽出します
     * @param jImplNode データソースのJavaImpleノード
     * @param propertyName プロパティ名
     * @return JavaImplノードの属性値
     **/
    private String extractPropertyValueFromJavaImpl(JavaImpl jImplNode, String propertyName) {
        Property pNode = null;
        String value = null;

        // Falls back to the default without writing it back, unlike getPropertyValueOf. Returns
        // null when the property is absent or has neither a value nor a default; for example, Url
        // with a null value and a default set returns the default.
        pNode = jImplNode.getProperty(propertyName);
        if (pNode != null) {
            value = pNode.getPropertyValue();
            if (value == null) {
                value = pNode.getPropertyDefaultValue();
            }
        }
        return value;
    }

    /**
     * プロパティ値が<code>null</code>ならば、例外を返却します。
     * @param value プロパティ値
     * @throws TestFailedException プロパティ値が<code>null</code>ならば、例外を返却します。
     **/
    private void examinePropertyValueEqualNull(String value) throws TestFailedException {
        // The property name is not passed, so a missing DriverName and a missing Url raise the
        // same KDJE48536-E.
        if (value == null) {
            String msg = null;
            Serializable[] args = { value };
            LogUtil.message("KDJE48536-E", args);
            msg = ConnectorMessageUtil.getValue("KDJE48536-E");
            TestFailedException tfe = new TestFailedException("KDJE48536-E", msg, args);
            throw tfe;
        }
    }

    /**
     * ResourceDescriptorノードから"_xa"文字列で終了するresourceタグを抽出します。
     * @param rootRdesc ResourceDescriptorノード
     * @return "_xa"文字列で終了するresourceタグ
     */
     private Resource getResourceClassOfEndWith_xaResName(ResourceDescriptor rootRdesc)
         throws TestFailedException {

         int size;
         String resName = null;
         Resource child = null;
         // Scans in Vector order and returns the first match. With resources "db" and "db_xa" the
         // second is chosen, and of two "_xa" resources the earlier one wins. No match, including
         // an empty Vector, throws KDJE48535-E with the descriptor's display name.
         Vector childrens = rootRdesc.getResources();

         size = childrens.size();
         for (int i = 0; i < size; i++) {
             child = (Resource) childrens.get(i);
             resName = child.getResName();
             if (resName.endsWith(SUFFIX_XA)) {
                 return child;
             }
         }
         String msg = null;
         Serializable[] args = { rootRdesc.getDisplayName() };
         LogUtil.message("KDJE48535-E", args);
         msg = ConnectorMessageUtil.getValue("KDJE48535-E");
         throw new TestFailedException("KDJE48535-E", msg, args);
     }

    /**
     * JavaImplノードからクラス名を抽出し、文字列を返却します。
     * @param resource データソースのResourceノード
     * @return クラス名
     **/
    private String extractClassNameFromResource(Resource resource) throws TestFailedException {
        JavaImpl jImplNode = null;
        String className = null;

        // KDJE48533-E for a missing JavaImpl is raised before KDJE48534-E for a missing class name
        // can be.
        jImplNode = extractJavaImplFromResource(resource);
        className = extractClassNameFromJavaImpl(jImplNode);
        if (className == null) {
            String msg = null;
            Serializable[] args = { resource.getResName() };
            LogUtil.message("KDJE48534-E", args);
            msg = ConnectorMessageUtil.getValue("KDJE48534-E");
            throw new TestFailedException("KDJE48534-E", msg, args);
        }
        return className;
    }

    /**
     * ClassNodeノードからクラス名を抽出し、文字列を返却します。
     * @param jImplNode JavaImplノード
     * @return クラス名
     **/
    private String extractClassNameFromJavaImpl(JavaImpl jImplNode)
            throws TestFailedException {

        ClassNode cNode = null;
        String className = null;

        // Returns null both for a missing ClassNode and for a ClassNode without a name, leaving
        // the error to extractClassNameFromResource.
        cNode = jImplNode.getClassNode();
        if (cNode != null) {
            className = cNode.getClassName();
            if (className != null) {
                return className;
            }
        }
        return null;
    }

    /**
     * 接続対象リソースからJavaImplノードを抽出します
     * @param resource 接続対象リソース
     * @return JavaImplノード
     **/
    private JavaImpl extractJavaImplFromResource(Resource resource) throws TestFailedException {
        JavaImpl jImplNode = null;

        // Every property or class-name read in this class goes through here, so a null JavaImpl
        // always surfaces as KDJE48533-E with the resource name.
        jImplNode = resource.getJavaImpl();
        if (jImplNode == null) {
            String msg = null;
            Serializable[] args = { resource.getResName() };
            LogUtil.message("KDJE48533-E", args);
            msg = ConnectorMessageUtil.getValue("KDJE48533-E");
            throw new TestFailedException("KDJE48533-E", msg, args);

        }
        return jImplNode;
    }

    /**
     * 接続テストを行うリソースの判断をします。
     * @param resource 接続対象リソース
     **/
    private void dispatchDataSourceTest(Resource resource) throws TestFailedException {
        // Resolving the class name first means missing-node errors take precedence over mode
        // errors. The outcomes are: legacy class without full JTA runs testDriver, and legacy
        // class with full JTA fails with KDJE48530-E. Another class without full JTA fails with
        // KDJE48531-E. Another class with full JTA needs compatibility mode (else KDJE48901-E,
        // formatted by CMLog rather than ConnectorMessageUtil) and XA transactions (else
        // KDJE48532-E) before testXADataSource runs.
        String className = extractClassNameFromResource(resource);
        boolean isFullJTA = useFullJTA();
        if (LEGACY_DATASOURCE.equals(className)) {
            if (!isFullJTA) {
                testDriver(resource);
            } else {
                LogUtil.message("KDJE48530-E", null);
                throw new TestFailedException("KDJE48530-E", ConnectorMessageUtil.getValue("KDJE48530-E"), null);
            }
        } else {
            if (isFullJTA) {
                if (!isCMCompatibleModeEnabled()) {
                    CMLog.message("KDJE48901-E", null);
                    throw new TestFailedException("KDJE48901-E", CMLog.format("KDJE48901-E", null));
                }
                if (isXATransactionEnabled()) {
                    testXADataSource(resource);
                } else {
                    LogUtil.message("KDJE48532-E", null);
                    throw new TestFailedException("KDJE48532-E", ConnectorMessageUtil.getValue("KDJE48532-E"), null);
                }
            } else {
                LogUtil.message("KDJE48531-E", null);
                throw new TestFailedException("KDJE48531-E", ConnectorMessageUtil.getValue("KDJE48531-E"), null);
            }
        }
    }

    /**
     * ResourceTesterクラスのメソッドの型と、Propertyクラスのメソッドの型が違うので、ダウンキャストにより整合性を合わせます。<br>
     * @param property プロパティ
     * @return Property型のプロパティ
     */
    private Property downCastFromObjectToProperty(Object property) {
        // An object that is not a Property is rejected with IllegalArgumentException whose message
        // is that object's toString.
        if ((property == null) || (!(property instanceof Property))) {
            IllegalArgumentException iae = new IllegalArgumentException(property.toString());
            throw iae;
        }
        return (Property) property;
    }

    /**
     * JavaImplのプロパティからプロパティ名を抽出します。
     * @param property プロパティ
     */
    protected String getPropertyNameOf(Object property) {
        return downCastFromObjectToProperty(property).getPropertyName();
    }

    /**
     * JavaImplのプロパティからプロパティ値を抽出します。<br>
     * プロパティ値がnullの場合は、プロパティのデフォルト値を使用します。<br>
     * @param property プロパティ
     * @return プロパティ値
     */
    protected String getPropertyValueOf(Object property) {
        // Side effect: a null value is replaced by the default and stored back into the Property,
        // so later reads and typed conversions see the default directly.
        Property p = downCastFromObjectToProperty(property);
        String value = p.getPropertyValue();
        if (value == null){
            value = p.getPropertyDefaultValue();
            p.setPropertyValue(value);
        }
        return value;
    }

    /**
     * プロパティからプロパティのタイプクラスを抽出します。
     * @param property プロパティ
     * @return プロパティのタイプクラス
     */
    protected Class getTypeClassOf(Object property) {
        return downCastFromObjectToProperty(property).getTypeClass();
    }

    /**
     * プロパティからプロパティの型変換されたプロパティ値を返却します。
     * プロパティ値がnullの場合は、プロパティのデフォルト値をプロパティ値を使用します。
     * @param property プロパティ
     * @return nullならば、プロパティのデフォルト値をプロパティ値に設定し、さらにプロパティ値を型変換したインスタンスを返却する。
     */
    protected Object getTypedPropertyValueOf(Object property) {
        Property p = downCastFromObjectToProperty(property);
        // The stored value is converted first. Only when that yields null is getPropertyValueOf
        // called, for its side effect of copying the default into the value, and the conversion is
        // then retried. For example, with a null value and default "30", the first attempt gives
        // null, the default is stored, and the second attempt converts "30".
        Object typedPropValue = p.getTypedPropertyValue(getTypeClassOf(property));

        if (typedPropValue == null) {
            // デフォルト値を使用する
            getPropertyValueOf(p);
            typedPropValue = p.getTypedPropertyValue(getTypeClassOf(property));
        }

        return typedPropValue;
    }

    /**
     * 非公開プロパティかどうかを判断します。
     * @return True=非公開プロパティ/False=公開プロパティ
     */
    protected boolean checkNondisclosure(String propertyName) {
        // The comparison ignores case, so "dbenv" and "LIBINF" count as nondisclosed while "User"
        // does not; a null name returns false.
        return ("DBEnv".equalsIgnoreCase(propertyName) || "LibInf".equalsIgnoreCase(propertyName));
    }
}
