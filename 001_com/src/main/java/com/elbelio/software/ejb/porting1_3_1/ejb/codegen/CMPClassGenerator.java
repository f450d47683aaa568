/*
 * Generates Java source for a persistence subclass of a CMP entity bean, or for a standalone
 * join-object class of a relationship, and writes it to a caller's stream. The constructor reads
 * the descriptor to fix the bean class, persistence descriptor, EJB 2.0 flag and generated names.
 * generate then emits the package, class header, bookkeeping fields, PersistentInstance methods,
 * EntityBean callbacks, finders, ejbSelect methods and, for many-to-many join objects, equals and
 * hashCode. Generated methods hand persistence work to a Partition fetched through
 * PersistenceUtils.getPartition(this). The writer p exists only while generate runs, so the print
 * helpers depend on being called from it.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.codegen;

import com.elbelio.software.ejb.deployment.CMRFieldInfo;
import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.JoinObjectDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;
import com.elbelio.software.ejb.deployment.PersistentFieldInfo;
import com.elbelio.software.ejb.porting1_3_1.ejb.PersistenceUtils;
import com.sun.enterprise.tools.deployment.backend.DeploymentContext;
import com.sun.enterprise.util.LocalStringManagerImpl;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.ejb.EntityContext;

import sun.rmi.rmic.IndentingWriter;

/**
 * Back-end Generate CMP Entity bean class
 */
public class CMPClassGenerator extends Generator {
    /**
     * Supplies the localized messages for the InvalidBean and InvalidHome exceptions thrown when
     * bean or home classes cannot be loaded.
     */
    private static LocalStringManagerImpl localStrings =
        new LocalStringManagerImpl(CMPClassGenerator.class);

    // entity bean class
    protected Class persClass;

    // its name
    protected String persClassName;

    // generating class for this entity bean
    protected Class genClass;

    // its name
    protected String genClassName;

    // its state class name
    protected String stateClassName;

    // deployment descriptor
    protected Descriptor dd;

    // persistence descriptor
    protected PersistenceDescriptor pers;

    // true if implementing EJB 2.0 interfaces
    protected boolean isEJB20 = true;

    // hasPersistentState : false for EJB 2.0 entity beans
    protected boolean hasPersistentState = true;

    // writer for the generated source
    protected IndentingWriter p;

    /**
     * Return the name of the generated class
     */
    public String getGeneratedClass() {
        // Join objects use the descriptor's class name as given, without adding any package.
        if (dd instanceof JoinObjectDescriptor) {
            return ((JoinObjectDescriptor) dd).getJoinObjectClass();
        }
        else {
            // For beans the simple genClassName is put into the bean class's package; a null
            // package leaves it bare. If genClassName were Order_PM and the bean were shop.Order,
            // the result would be shop.Order_PM.
            String pkg = getPackageName(persClass.getName());
            return ((pkg == null) ? genClassName : (pkg + "." + genClassName));
        }
    }

    /**
     * Constructor
     * @param appDeploymentCtx deployment context providing the class loader
     * @param dd EjbDescriptor or JoinObjectDescriptor specifying the entity
     * @param alreadyGenerated class names already generated
     */
    public CMPClassGenerator(DeploymentContext appDeploymentCtx, 
                             Descriptor dd, Vector alreadyGenerated) 
        throws GeneratorException {

        // dd must be an EjbCMPEntityDescriptor or a JoinObjectDescriptor; any other type fails the
        // cast in the else branch with a ClassCastException.
        this.dd = dd;
        if ( dd instanceof EjbCMPEntityDescriptor ) {
            EjbCMPEntityDescriptor ed = (EjbCMPEntityDescriptor) dd;
            persClassName = ed.getEjbClassName();
            pers = ed.getPersistenceDescriptor();
            isEJB20 = ed.isEJB20();
            // EJB 2.0 beans read state through a separate generated state object, so they do not
            // implement PersistentState themselves; EJB 1.x beans and join objects keep
            // hasPersistentState true and act as their own state.
            if ( isEJB20 ) {
            	hasPersistentState = false;
            }
        }
        else {
            JoinObjectDescriptor jod = (JoinObjectDescriptor) dd;
            persClassName = jod.getJoinObjectClass();
            pers = jod.getPersistenceDescriptor();
        }

        // A join object has no bean class to load, so persClass stays null; generate relies on
        // that null to skip the ejbSelect scan.
        if (!(dd instanceof JoinObjectDescriptor)) {
            try {
                persClass =
                    appDeploymentCtx.getClassLoader().loadClass(persClassName);
            } catch (ClassNotFoundException e) {
                // The ClassNotFoundException is replaced by InvalidBean, which carries only the
                // localized message.
                throw new InvalidBean(localStrings.getLocalString(
                    "generator.bean_class_not_found", "Bean class not found "));
            }
        }

        // Beans get the suffix "_PM" and join objects none; the suffix and alreadyGenerated are
        // both passed to the inherited getUniqueClassName.
        String name = "";
        if (!(dd instanceof JoinObjectDescriptor)) {
            name = "_PM";
        }

        // generate unique name
        genClassName = getUniqueClassName(appDeploymentCtx, persClassName, name,
                                          alreadyGenerated);
        // Only the simple name is kept; the package is added back by getGeneratedClass and by the
        // package line written in generate.
        genClassName = getBaseName(genClassName);
        // The state class name is the generated name plus "State", so Order_PM gives
        // Order_PMState; generated code refers to it only when hasPersistentState is false.
        stateClassName = genClassName + "State";
    }

    /**
     * Source text pasted into generated method bodies; it declares a local named partition, so
     * each generated method can contain it only once.
     */
    private final static String getPartition = 
        "com.elbelio.software.ejb.porting1_3_1.ejb.Partition partition = " +
        "com.elbelio.software.ejb.porting1_3_1.ejb.PersistenceUtils.getPartition(this);";

    /**
     * Generate all java code
     */
    public void generate(OutputStream outstream) throws IOException, GeneratorException {

        // Runs before any field list is read from pers below, so any fields it adds to the
        // descriptor are included in the output.
        PersistenceUtils.getPMDeployer(pers.getEjbBundleDescriptor()).addForeignKeyFields(pers);

        // Each print helper writes through this writer, which is closed at the end of generate.
        p = new IndentingWriter(new OutputStreamWriter(outstream));

        // package
        String pkg = getPackageName(persClassName);
        // The package comes from persClassName for both kinds, so a join object lands in its own
        // declared package.
        if (pkg != null)
            p.pln("package " + pkg + ";");
        p.pln("");

        // class signature
        p.p("public final class " + genClassName);

        // Only bean subclasses extend the bean class, named simply because the generated class
        // shares its package.
        if (!(dd instanceof JoinObjectDescriptor)) {
            p.p(" extends " + getBaseName(persClassName));
        }
        p.p(" implements com.elbelio.software.ejb.porting1_3_1.ejb.PersistentInstance ");

        // When the instance is its own state it also implements PersistentState, and
        // generatePSMethods supplies those methods.
        if (hasPersistentState) {
            p.p(", com.elbelio.software.ejb.porting1_3_1.ejb.PersistentState ");
        }

        // plnI opens the class body and indents; the matching pOln("}") at the end of generate
        // outdents and closes it.
        p.plnI("{");
        p.pln("");

        // fields
        if (dd instanceof EjbCMPEntityDescriptor) {
            // __entityContext exists only for CMP entity beans; the generated setEntityContext and
            // unsetEntityContext set and clear it.
            p.pln("private javax.ejb.EntityContext __entityContext = null;");
        }

        // persistentState
        if (hasPersistentState) {
            // __status backs the generated __getStatus and __setStatus; otherwise
            // __persistentState holds the separate state object that __getState fetches lazily.
            p.pln("private int __status = 0;");
        } else {
            p.pln("private " + stateClassName + " " +
                  "__persistentState = null;");
        }

        // persistence descriptor
        p.pln("private com.elbelio.software.ejb.deployment." +
              "PersistenceDescriptor __persistenceDescriptor = null;");

        // primary key
        p.pln("private java.lang.Object __pkey = null;");

        // Join objects have no bean superclass, so each CMP and CMR field is declared here as a
        // public field.
        if (dd instanceof JoinObjectDescriptor) {
            // join object for many-many relationship
            generateCMPCMRFields();
        }

        // CMR field ids
        generateCMPCMRFieldIds();

        // The same field list feeds the accessor loop and, for many-to-many join objects, equals
        // and hashCode.
        PersistentFieldInfo[] fields = pers.getPersistentFieldInfo();

        // primary key fields
        PersistentFieldInfo[] pkfields = pers.getPkeyFieldInfo();

        // getter and setter
        if (isEJB20) {
            p.pln("");
            p.pln("// implementation of setter/getter for each CMP field");
            // Only EJB 2.0 beans get accessor bodies; fields with a relatedName are left to the
            // CMR loop so no accessor is emitted twice.
            for (int i = 0; i < fields.length; i++) {
                // relationship mapping field?
                if (fields[i].relatedName != null) {
                    // skip here because this same field will be reported with a 
                    // CMRFieldInfo entry
                    continue;
                }

                // primary key field?
                boolean isKeyField = false;
                // A field counts as a key field if its name matches any primary-key field; this
                // linear scan is repeated for every field.
                for (int j = 0; j < pkfields.length; j++) {
                    if (fields[i].name.equals(pkfields[j].name)) {
                        isKeyField = true;
                        break;
                    }
                }

                printCMPGetterSetter(fields[i].name, fields[i].type, 
                                     isKeyField);
            }

            p.pln("");
            p.pln("// implementation of setter/getter for each CMR field");
            CMRFieldInfo[] cmrFields = pers.getCMRFieldInfo();
            for (int i = 0; i < cmrFields.length; i++) {
                // CMR entries whose role has no CMR field get no accessor.
                if (cmrFields[i].role.getCMRField() != null) {
                    printCMRGetterSetter(cmrFields[i].name, 
                                         cmrFields[i].type);
                }
            }
        }

        p.pln("");
        p.pln("// implementation of PersistentInstance methods");
        p.pln("public void " + 
              "__setPersistentState(com.elbelio.software.ejb.porting1_3_1.ejb." +
              "PersistentState persistentState) {");
        // When the instance is its own state the setter body stays empty, because
        // __getPersistentState returns this.
        if (!hasPersistentState) {
            p.pln("    this.__persistentState = (" + stateClassName +
                  ")persistentState;");
        }
        p.pln("}");

        p.pln("");
        p.pln("public com.elbelio.software.ejb.porting1_3_1.ejb.PersistentState " +
              "__getPersistentState() {");

        // In the generated text the brace after the return closes __getPersistentState, __getState
        // then follows, and the shared closing brace below ends whichever method is still open.
        if (!hasPersistentState) {
            p.pln("    return __persistentState;");
            p.pln("}");

            p.pln("private " + stateClassName + " " +
                  "__getState() {");
            // The state object is fetched from the partition on first use and kept until
            // __setPersistentState replaces it.
            p.pln("    if ( __persistentState == null ) {");
            p.pln("        " + getPartition);
            p.pln("        __persistentState = (" +
                  stateClassName + ")partition.getPersistentState(this);");
            p.pln("    }");
            p.pln("    return __persistentState;");
        } else {
            p.pln("    return this;");
        }
        p.pln("}");


        p.pln("");
        p.pln("public void " +
              "__setPersistenceDescriptor(com.elbelio.software.ejb." +
              "deployment.PersistenceDescriptor persDesc) {");
        p.pln("    this.__persistenceDescriptor = persDesc;");
        p.pln("}");

        p.pln("");
        p.pln("public com.elbelio.software.ejb.deployment." +
              "PersistenceDescriptor __getPersistenceDescriptor() {");
        p.pln("    return __persistenceDescriptor;");
        p.pln("}");

        p.pln("");
        p.pln("public javax.ejb.EntityContext __getEntityContext() {");
        // Join objects have no entity context, so their accessor returns null.
        if (dd instanceof EjbCMPEntityDescriptor) {
            p.pln("    return __entityContext;");
        } else {
            p.pln("    return null;");
        }
        p.pln("}");

        p.pln("");
        p.pln("");
        p.pln("public java.lang.Object __getPrimaryKey() {");

        // A bean reads its key from the entity context, so its generated __setPrimaryKey has an
        // empty body; a join object stores the key in __pkey instead.
        if (dd instanceof EjbCMPEntityDescriptor) {
            p.pln("    return __entityContext.getPrimaryKey();");
        } else {
            p.pln("    return __pkey;");
        }

        p.pln("}");

        p.pln("");
        p.pln("public void __setPrimaryKey(java.lang.Object pkey) {");
        if (!(dd instanceof EjbCMPEntityDescriptor))
            p.pln("    this.__pkey = pkey;");
        p.pln("}");

        p.pln("");

        // These PersistentState methods are needed only when the class itself implements
        // PersistentState.
        if (hasPersistentState) {
            generatePSMethods();
        }

        // Reflection failures such as NoSuchMethodException from getMethod, and the EJBException
        // from loading the key class, become a GeneratorException carrying only their toString
        // text.
        try {
            if (dd instanceof EjbCMPEntityDescriptor) {
                // setEntityContext/unsetEntityContext/ejbCreate/ejbPostCreate/
                // ejbRemove/ejbLoad/ejbStore/ejbFindByPrimaryKey methods
                printEjbMethods();
            }

            // ejbSelect methods
            if (isEJB20 && (persClass != null)) {
                // getMethods returns public methods, inherited ones included, so ejbSelect methods
                // declared on a superclass also get bodies.
                Method[] methods = persClass.getMethods();
                for (int i = 0; i < methods.length; i++) {
                    Method m = methods[i];

                    // indexOf(...) == 0 is a prefix test: ejbSelectTotal matches, but myEjbSelect
                    // does not.
                    if (methods[i].getName().indexOf("ejbSelect") == 0) {
                        printFinderSelector( m );
                    }
                }
            }
        } catch (Exception e) {
            throw new GeneratorException(e.toString());
        }

        // Only many-to-many join objects get value-based equality, computed over every persistent
        // field.
        if ((dd instanceof JoinObjectDescriptor) &&
            ((JoinObjectDescriptor) dd).getRelationshipDesc().isManyMany()) {
            generateEqualsHashcode(fields);
        }

        // Closes the class body opened by plnI and flushes the stream by closing the writer.
        p.pOln("}");
        p.close();
    }

    /**
     * Generate equals and hashCode over the given fields
     */
    private void generateEqualsHashcode(PersistentFieldInfo[] fields)
        throws IOException {

        // The generated equals first checks identity, null and exact generated type before casting
        // and comparing fields.
        p.pln("public boolean equals(java.lang.Object obj) {");
        p.pln("    if ( obj == this ) return true;");
        p.pln("    if ( obj == null ) return false;");
        p.pln("    if ( !(obj instanceof " + genClassName + ") ) return false;");
        p.pln("    " + genClassName + " other = (" + genClassName +
              ")obj;");

        // Primitive fields compare with !=, object fields with equals: int count gives "count !=
        // other.count", String name gives "name != null && !name.equals(other.name)". When this
        // object's field is null, that field does not make equals return false.
        for (int i = 0; i < fields.length; i++) {
            PersistentFieldInfo fieldInfo = fields[i];
            p.p("    if ( ");
            if (fieldInfo.type.isPrimitive()) {
                p.p(fieldInfo.name + " != other." + fieldInfo.name);
            } else {

                p.p(fieldInfo.name + " != null && !" + fieldInfo.name + 
                    ".equals(other." + fieldInfo.name + ")");
            } 

            p.pln( " ) return false;" );
        }

        p.pln("    return true;");
        p.pln("}");

        // hash code
        p.pln("public int hashCode() { ");

        // The hash starts at 1 and XORs in int-compatible primitives and the hashCode of non-null
        // objects; double, boolean, long and float fields add nothing. With count 5 and name
        // hashing to h, the result is 1 ^ 5 ^ h.
        p.pln("    int hash = 1;");
        for (int i = 0; i < fields.length; i++) {
            PersistentFieldInfo fieldInfo = fields[i];

            if (fieldInfo.type.isPrimitive()) {
                if (fieldInfo.type == double.class || 
                    fieldInfo.type == boolean.class || 
                    fieldInfo.type == long.class || 
                    fieldInfo.type == float.class) {
                    // skip
                } else {
                    p.pln("    hash ^= " + fieldInfo.name + ";");
                }
            } else {
                p.pln("    if ( " + fieldInfo.name + " != null ) " +
                      "hash ^= " + fieldInfo.name + ".hashCode();");
            }
        }

        p.pln("    return hash;");
        p.pln("}");
    }

    /**
     * Generate entity instance methods of PersistentState
     */
    protected void generatePSMethods() throws IOException {

        // Emitted only when the instance acts as its own state, so __getInstance returns this and
        // the status accessors work on the __status field declared in generate.
        p.pln("// implementation of PersistentState methods");
        p.pln("public void " +
              "__setInstance(com.elbelio.software.ejb.porting1_3_1.ejb." +
              "PersistentInstance instance) {");
       p.pln("}");

        p.pln("");
        p.pln("public com.elbelio.software.ejb.porting1_3_1.ejb." +
              "PersistentInstance "+
              "__getInstance() {");
        p.pln("    return this;");
        p.pln("}");

        p.pln("");
        p.pln("public void " +
              "__setStatus(int status) {");
        p.pln("    this.__status = status;");
        p.pln("}");

        p.pln("");
        p.pln("public int __getStatus() {");
        p.pln("    return __status;");
        p.pln("}");

        p.pln("");
    }

    /**
     * Generate all CMR field IDs
     */
    protected void generateCMPCMRFieldIds() throws IOException {

        // Each CMR field gets a constant equal to its position in getCMRFieldInfo, so the second
        // field, items, gives "public static final int __items_ID = 1;". The ids therefore follow
        // the descriptor's order.
        CMRFieldInfo[] cmrFields = pers.getCMRFieldInfo();
        for (int i = 0; i < cmrFields.length; i++) {
            p.pln("public static final int " + 
                  getFieldIdName(cmrFields[i].name) + " = " + i + ";");
        }
    }

    /**
     * Generate all CMP/CMR fields
     */
    protected void generateCMPCMRFields() throws IOException {

        // Field types are rendered through the inherited printType, and the fields are public so
        // other code can reach them directly.
        PersistentFieldInfo[] fields = pers.getPersistentFieldInfo();

        for (int i = 0; i < fields.length; i++) {
            p.pln("public " + printType(fields[i].type) + " " + fields[i].name + ";");
        }

        p.pln("");

        CMRFieldInfo[] cmrFields = pers.getCMRFieldInfo();
        for (int i = 0; i < cmrFields.length; i++) {
            p.pln("public " + printType(cmrFields[i].type) + " " + cmrFields[i].name + ";");
            p.pln("");
        }
    }

    /**
     * Print EJB methods
     */
    private void printEjbMethods() throws Exception {

        // Called only when dd is an EjbCMPEntityDescriptor, so this cast holds.
        EjbCMPEntityDescriptor ed = (EjbCMPEntityDescriptor) dd;

        // The primary key class is loaded through the bean's class loader only to check that it
        // exists; failure becomes an EJBException, which generate converts.
        String primaryKeyClassName = ed.getPrimaryKeyClassName();
        try {
            persClass.getClassLoader().loadClass(primaryKeyClassName);
        } catch (ClassNotFoundException e) {
            throw new EJBException(e);
        }

        p.pln("");
        p.pln("// implementation of javax.ejb.EntityBean methods");

        // setEntityContext
        Class[] params = new Class[] { EntityContext.class };
        // getMethod throws NoSuchMethodException if the bean has no public setEntityContext; the
        // override copies the bean method's throws clause so it still compiles.
        Method setEntityContextMethod = persClass.getMethod("setEntityContext", 
                                                            params);

        p.pln("public void setEntityContext(javax.ejb.EntityContext ctx) " + 
              throwsClause(setEntityContextMethod) + " {");
        // The bean's own method runs first, and the context is then kept for __getPrimaryKey and
        // __getEntityContext.
        p.pln("    super.setEntityContext(ctx);");
        p.pln("    __entityContext = ctx;");
        p.pln("}");

        // unsetEntityContext
        Method unsetEntityContextMethod = persClass.getMethod("unsetEntityContext", 
                                                              null);
        // getMethod treats the null parameter array as no parameters; the bean's method runs
        // before the cached context is cleared.
        p.pln("public void unsetEntityContext() " + 
              throwsClause(unsetEntityContextMethod) + " {");
        p.pln("    super.unsetEntityContext();");
        p.pln("    __entityContext = null;");
        p.pln("}");

        p.pln("");
        // Every public ejbCreate* and ejbPostCreate* overload gets a wrapper, matched by name
        // prefix.
        Method methods[] = persClass.getMethods();
        for (int i = 0; i < methods.length; i++) {

            String name = methods[i].getName();
            Class[] args = methods[i].getParameterTypes();

            // The generated ejbCreate calls beforeEjbCreate, then super with param0..paramN, then
            // returns afterEjbCreate cast to the return type; ejbCreate(String, int) calls
            // super.ejbCreate(param0, param1).
            if (name.indexOf("ejbCreate") == 0) {

                p.plnI("public " + methodSignature(methods[i]) + " {");
                p.pln(getPartition);
                p.pln("partition.beforeEjbCreate(this);");
                p.p("super." + name + "(");
                for (int j = 0; j < args.length; j++){
                    p.p("param" + j);
                    if (j < args.length -1)
                        p.p(", ");
                }

                p.pln(");");
                p.pln("return (" + methods[i].getReturnType().getName() + 
                      ") partition.afterEjbCreate(this);");
                p.pOln("}");
            }

            // For ejbPostCreate the partition is notified before the bean's own method runs.
            if (name.indexOf("ejbPostCreate") == 0) {
                p.plnI("public " + methodSignature(methods[i]) + " {");
                p.pln(getPartition);
                p.pln("partition.ejbPostCreate(this);");
                p.p("super." + name + "(");
                for (int j = 0; j < args.length; j++) {
                    p.p("param" + j);
                    if (j < args.length -1)
                        p.p(", ");
                }
                p.pln(");");
                p.pOln("}");
            }
        }

        p.pln("");
        // ejbRemove runs the bean's cleanup before the partition removes the entity.
        Method ejbRemove = persClass.getMethod("ejbRemove", null);
        p.pln("public void ejbRemove() " + throwsClause(ejbRemove) + " {");
        p.pln("    super.ejbRemove();");
        p.pln("    " + getPartition);
        p.pln("    partition.ejbRemove(this);");
        p.pln("}   ");
        p.pln("    ");

        // ejbLoad lets the partition load state first, so the bean's ejbLoad sees fresh data.
        Method ejbLoad = persClass.getMethod("ejbLoad", null);
        p.pln("public void ejbLoad() " + throwsClause(ejbLoad) + " {");
        p.pln("    " + getPartition);
        p.pln("    partition.ejbLoad(this);");
        p.pln("    super.ejbLoad();");
        p.pln("}   ");
        p.pln("    ");

        // ejbStore lets the bean update its fields first, so the partition stores the final
        // values.
        Method ejbStore = persClass.getMethod("ejbStore", null);
        p.pln("public void ejbStore() " + throwsClause(ejbStore) + " {");
        p.pln("    super.ejbStore();");
        p.pln("    " + getPartition);
        p.pln("    partition.ejbStore(this);");
        p.pln("}   ");
        p.pln("    ");

        // ejbFindByPrimaryKey always takes and returns the key class; printFinderSelectors skips
        // findByPrimaryKey, so this method is emitted once.
        p.pln("public " + primaryKeyClassName + " " +
              "ejbFindByPrimaryKey" + "(" + 
              primaryKeyClassName + " key) throws javax.ejb.FinderException {");
        p.pln("    " + getPartition);
        p.pln("    return ("+ primaryKeyClassName + 
              ")partition.ejbFindByPrimaryKey(this, key);");
        p.pln("}");

        // homeIntf stays null if the remote view is unsupported; it is passed to the local pass as
        // the interface to avoid.
        Class homeIntf = null;
        if (ed.isRemoteInterfacesSupported()) {
            try {
                homeIntf =
                    persClass.getClassLoader().loadClass(ed.getHomeClassName());
            } catch (ClassNotFoundException e) {
                throw new InvalidHome(localStrings.getLocalString(
                    "generator.invalid_home", "Could not find home class {0}",
                    new Object[]{ed.getHomeClassName()}));
            }
            printFinderSelectors(homeIntf, null, false, ed);
        }

        if (ed.isLocalInterfacesSupported()) {
            Class localHomeIntf = null;
            try {
                localHomeIntf =
                    persClass.getClassLoader().loadClass(ed.getLocalHomeClassName());
            } catch (ClassNotFoundException e) {
                throw new InvalidHome(localStrings.getLocalString(
                    "generator.invalid_home", "Could not find home class {0}",
                    new Object[]{ed.getLocalHomeClassName()}));
            }
            // Local-home finders whose name and parameters the remote home also declares are
            // skipped, so overloads shared by both homes are emitted once.
            printFinderSelectors(localHomeIntf, homeIntf, true, ed);
        }
    }

    /**
     * findXxx methods
     */
    private void printFinderSelectors(Class homeIntf, Class avoidIntf, 
                                      boolean toLocal, EjbCMPEntityDescriptor ed) 
        throws IOException {

        // The key class name replaces finder return types that name the bean's component
        // interface.
        String primaryKeyClassName = ed.getPrimaryKeyClassName();

        Method methods[] = homeIntf.getMethods();
        for (int i = 0; i < methods.length; i++) {

            Method m = methods[i];

            String name = methods[i].getName();

            // Every find* method except findByPrimaryKey is handled, which printEjbMethods writes
            // itself.
            if ( name.indexOf( "find") == 0 && 
                 !name.equals("findByPrimaryKey")) {

                // getMethod succeeding on avoidIntf means the same signature was already emitted
                // from the remote home.
                if (avoidIntf != null) {
                    try {
                        avoidIntf.getMethod(name, methods[i].getParameterTypes());

                        // found avoid method. don't generate for this method
                        continue;
                    } catch (java.lang.NoSuchMethodException e) {
                        // no avoid method is found. generate
                    }
                }

                // Dropping the leading 'f' and prefixing "ejbF" maps findByName to ejbFindByName.
                String methodName = "ejbF" + m.getName().substring(1);
                String retName = m.getReturnType().getName();

                // change of return signature

                if (toLocal) {
                    if (retName.equals(ed.getLocalClassName())) { 
                        retName = primaryKeyClassName;
                    }
                } else {
                    if (retName.equals(ed.getRemoteClassName())) { 
                        retName = primaryKeyClassName;
                    }
                }

                printFinderSelector( m, methodName, retName );
            }
        }
    }


    /**
     * Print a finder/selector method
     */
    private void printFinderSelector(Method m) throws IOException {

        // ejbSelect methods keep their own name and return type.
        String retName = printType(m.getReturnType());
        printFinderSelector(m, m.getName(), retName);
    }

    /**
     * Print a finder/selector method
     */
    private void printFinderSelector(Method m, String methodName, 
                                     String retName)
        throws IOException {


        p.pln("");
        p.plnI("public " + retName + " " + methodName +
              printParams(m) + throwsClause(m) + " {");

        Class[] params = m.getParameterTypes();

        // The generated body boxes the arguments into an Object array, looks up the Method
        // reflectively, gets the partition and delegates to it.
        p.pln("java.lang.Object[] params = new java.lang.Object[" + 
              params.length + "];");

        // load parameters
        for (int i = 0; i < params.length; i++) {
            // Primitive arguments are boxed with their wrapper's constructor, so an int becomes
            // "new Integer(param0)".
            if (!params[i].isPrimitive()) {
                p.pln("params[" + i + "] = param" + i + ";");
            } else {
                String wrapper = getPrimitiveWrapper(params[i]);
                p.pln("params[" + i + "] = new " + wrapper +
                      "(param" + i + ");");
            }
        }

        // calling method
        String obj;
        // ejbSelect methods are looked up on the runtime class of the instance, finders on the
        // declaring home interface's class literal.
        if (m.getName().startsWith("ejbSelect")) {
            obj = "this.getClass()";
        } else {
            // find
            obj = m.getDeclaringClass().getName() + ".class";
        }

        p.pln("java.lang.reflect.Method method = null;");
        p.plnI("try {");

        if ( params.length == 0 ) {
            p.pln("method = " + obj + ".getMethod(" +
                  "\"" + m.getName() + "\"" + ", new java.lang.Class[] {})" + ";");
        } else {

            // The Class array repeats the parameter types so getMethod finds this exact overload.
            p.pln("java.lang.Class[] cl = new java.lang.Class[" + 
                  params.length + "];");
            for (int i = 0; i < params.length; i++) {
                p.pln("cl[" + i + "] = " + printType(params[i]) + ".class;");
            }
            p.pln("method = " + obj + ".getMethod(" +
                  "\"" + m.getName() + "\"" + ", cl)" + ";");
        }
        p.pOln("} catch ( java.lang.NoSuchMethodException e ) {");
        p.pln("}");

        p.pln(getPartition);

        if (m.getName().startsWith("ejbSelect")) {
            Class retClass = m.getReturnType();
            // A primitive select result is unboxed by calling retName + "Value()" on its wrapper,
            // so an int return becomes "((Integer)...).intValue()".
            if ( retClass.isPrimitive() ) {
                // select xxx
                String wrapper = getPrimitiveWrapper(retClass);
                p.pln("return ((" + wrapper + ")" +
                      "partition.ejbSelector(this, method, params))." + 
                      retName + "Value();");
            } else {
                // Collection selectXxx
                p.pln("return (" + retName + ")" +
                      "partition.ejbSelector(this, method, params);");
            }
        } else {
            // find
            p.pln("return (" + retName + ")" +
                  "partition.ejbFinder(this, method, params);");
        }
        p.pOln("}");
    }

    /**
     * Signature
     */
    private String methodSignature(Method m) {

        // Joins the return type, name, parameter list and throws clause into one declaration
        // without modifiers.
        String retName = printType(m.getReturnType());
        String methodName = retName + " " + m.getName();

        return methodName + printParams( m ) + throwsClause( m );
    }

    /**
     * Parameters
     */
    private String printParams(Method m) {

        // Parameters are named param0..paramN-1, which the generated bodies rely on; the trailing
        // space separates any throws clause.
        String s = "(";

        Class[] params = m.getParameterTypes();
        for (int i = 0; i < params.length; i++) {
            s = s + printType(params[i]);
            s = s + " param" + i;
            if ( i < (params.length - 1) ) s = s + ", ";
        }

        return s + ") ";
    }

    /**
     * Parameters
     */
    private String formalParams( Method m ) {

        String s = "";

        Class[] params = m.getParameterTypes();
        for (int i = 0; i < params.length; i++) {
            s = s + " param" + i;
            if ( i < (params.length - 1) ) s = s + ", ";
        }

        return s;
    }

    /**
     * Throws clause
     */
    private String throwsClause( Method m ) {

        // A method declaring no exceptions yields an empty string; otherwise "throws A, B" using
        // each class's getName.
        Class[] excs = m.getExceptionTypes();

        if ( excs.length == 0 ) {
            return "";
        }

        String s = "throws ";
        for (int i = 0; i < excs.length; i++) {
            s = s + excs[i].getName();
            if ( i < (excs.length - 1) ) s = s + ", ";
        }

        return s;
    }

    /**
     * CMP field get/set methods
     */
    private void printCMPGetterSetter(String name, Class type, boolean isPrimaryKey) 
        throws IOException {
    }

    /**
     * CMR field get/set methods
     */
    private void printCMRGetterSetter(String name, Class type) 
        throws IOException {
    }

    /**
     * Expression accessing the persistent field in generated code
     */
    private String persistentField( String name ) {

        String s;

        if ( hasPersistentState ) {
            s = "this." + name;
        } else {
            s = "__getState()." + name;
        }

        return s;
    }

    /**
     * Wraps non-primitive values in a deep copy
     */
    private String checkedName( String name, Class type ) {

        if ( type != null && !type.isPrimitive() ) {

            return "(" + printType(type) + 
                ")com.elbelio.software.ejb.porting1_3_1.ejb.PersistenceUtils." +
                "deepCopyValue(" + name + ")";
        }

        return name;
    }

    /**
     * Name of the generated field id constant
     */
    private String getFieldIdName(String propertyName) {
        // The property items gives the constant name __items_ID.
        return "__" + propertyName + "_ID";
    }

    /**
     * Wrapper class name for a primitive type
     */
    private String getPrimitiveWrapper( Class primitiveType ) {

        // Any class outside the eight primitive wrappers, such as void.class or a reference type,
        // reaches the RuntimeException.
        if ( primitiveType == Boolean.TYPE ) {
            return "Boolean";
        } else if ( primitiveType == Byte.TYPE ) {
            return "Byte";
        } else if ( primitiveType == Character.TYPE ) {
            return "Character";
        } else if ( primitiveType == Short.TYPE ) {
            return "Short";
        } else if ( primitiveType == Integer.TYPE ) {
            return "Integer";
        } else if ( primitiveType == Long.TYPE ) {
            return "Long";
        } else if ( primitiveType == Float.TYPE ) {
            return "Float";
        } else if ( primitiveType == Double.TYPE ) {
            return "Double";
        } else {
            throw new RuntimeException("Bad primitive class");
        }
    }

}
