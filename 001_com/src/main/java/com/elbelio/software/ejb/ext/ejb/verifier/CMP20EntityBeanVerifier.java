/*
 * Checks a CMP 2.0 entity bean's class, its remote home interface and its local home interface
 * against numbered EJB 2.0 rules, and adds each breach as a KeyedMessage to the grandparent
 * verifier. doVerifyEntityBean first runs the parent EntityBeanVerifier, copies the parent's
 * continueable flag, and then runs the bean-class pass, followed by the remote-home and local-home
 * passes when the interface flags allow them. All three passes read classes and method lists from
 * the ClassRelationshipReflector taken from the parent. They pair each home-interface method with
 * its bean-class callback by adding a prefix to the capitalized method name. With INSPECTABLE
 * true, every check guarded by that flag reports its message whatever the outcome; with DEBUG
 * true, passing checks print a trace line instead.
 */
package com.elbelio.software.ejb.ext.ejb.verifier;

import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.FieldDescriptor;
import com.elbelio.software.ejb.server.deployment.KeyedMessage;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EntityBean;
import javax.ejb.FinderException;

/**
 * Delegate in a verifier chain: it holds its parent and the root (grandparent), runs the parent's
 * entity checks first, and then adds the CMP 2.0 checks. Errors are not collected on this object;
 * they go to the grandparent through addError. Each private pass keeps checking after a failure,
 * so one bean can produce many messages in a single run.
 */
public final class CMP20EntityBeanVerifier extends EntityBeanVerifier {

  //-------------------------------------------------------------------------
  // Members
  //-------------------------------------------------------------------------

  /** Debug flag. */
  public static final boolean DEBUG = Verifier.DEBUG;

  /** Inspection flag. */
  public static final boolean INSPECTABLE = Verifier.INSPECTABLE;

  /** Root verifiable. */
  private final EnterpriseBeanVerifier grandparent;

  /** Parent verifiable. */
  private final EntityBeanVerifier parent;

  /** Class relationship. */
  private final ClassRelationshipReflector relationship;

  /** Remote interfaces flag. */
  private final boolean hasRemoteInterfaces;

  /** Local interfaces flag. */
  private final boolean hasLocalInterfaces;

  /** Continueable flag. */
  private boolean isContinueable = true;

  //-------------------------------------------------------------------------
  // Constructors
  //-------------------------------------------------------------------------

  /** 
   * Constructs a verifiable entity bean verification work unit. 
   *
   * @param ejbDescriptor a verifiable entity descriptor.
   * @param classLoader the root classloader.
   */
  public CMP20EntityBeanVerifier(
      EjbCMPEntityDescriptor ejbDescriptor, ClassLoader classLoader) throws Exception {
    // Leaves grandparent, parent and relationship null and both interface flags false. The
    // verification methods here reach the parent, the grandparent and the relationship, and only
    // the chain constructor sets them.
    super(ejbDescriptor, classLoader);
    this.grandparent = null;
    this.parent = null;
    this.relationship = null;
    this.hasRemoteInterfaces = false;
    this.hasLocalInterfaces = false;
  }
  
  /** 
   * Package-protected chain constructor for checking optional pieces of 
   * the investigation by performing a sequential analyses.
   *
   * @param grandparent a verifiable enterprise bean descriptor.
   * @param parent the parent verifiable delegate.
   */
  CMP20EntityBeanVerifier(
      EjbCMPEntityDescriptor ejbDescriptor, ClassLoader classLoader,
      EnterpriseBeanVerifier grandparent, EntityBeanVerifier parent) {
    // Registers with the superclass under the name "EntityBeanVerifier". The relationship and both
    // interface flags are read from the parent here once, so later changes on the parent do not
    // reach this delegate.
    super("EntityBeanVerifier", ejbDescriptor, classLoader);
    this.grandparent = grandparent;
    this.parent = parent;
    this.relationship = parent.getRelationship();
    this.hasRemoteInterfaces = parent.hasRemoteInterfaces();
    this.hasLocalInterfaces = parent.hasLocalInterfaces();
  }

  //-------------------------------------------------------------------------
  // Methods
  //-------------------------------------------------------------------------

  public final EnterpriseBeanVerifier getGrandparent() {
    return grandparent;
  }

  /**
   * Declared as EnterpriseBeanVerifier although it holds an EntityBeanVerifier; doVerifyEntityBean
   * casts it back to call the entity-level methods.
   */
  public final EnterpriseBeanVerifier getParent() {
    return parent;
  }

  public final ClassRelationshipReflector getRelationship() {
    return relationship;
  }

  public final boolean hasRemoteInterfaces() { 
    return hasRemoteInterfaces;
  }

  public final boolean hasLocalInterfaces() {
    return hasLocalInterfaces;
  }

  public final boolean isContinueable() {
    return this.isContinueable; 
  }
  
  /** 
   * Verifies CMP20 entity beans.
   * @throws SecurityException if caller could not load reflective class on
   *    the specified classloader.
   */
  protected final void doVerifyEntityBean() throws SecurityException {
    
    ((EntityBeanVerifier)getParent()).doVerifyEntityBean();
    // pass failure down
    setContinueable(((EntityBeanVerifier)getParent()).isContinueable());
    // The class pass runs only if the parent's checks left the flag true. No pass changes the
    // flag, so a failure reported inside one pass does not stop the next one.
    if (isContinueable()) doVerifyCMPEntityBeanClass();
    // The remote home pass needs both the copied flag and the parent's report of remote
    // interfaces; otherwise the remote classes are not read at all.
    if (isContinueable() && hasRemoteInterfaces()) doVerifyRemoteHomeInterface();
    // Same gate for the local home pass. A bean with both kinds of interface gets both passes,
    // remote first.
    if (isContinueable() && hasLocalInterfaces()) doVerifyLocalHomeInterface();
  }

  //-------------------------------------------------------------------------
  // Private methods
  //-------------------------------------------------------------------------

  /** Sets the continueable flag. */
  private final void setContinueable(boolean isContinueable) {
    // This is the only place the flag is changed.
    this.isContinueable = isContinueable;
  }

  /** 
   * Verifies CMP20 entity bean class. 
   * @throws SecurityException if caller could not load reflective class on
   *    the specified classloader.
   */
  private final void doVerifyCMPEntityBeanClass() throws SecurityException {
    
    // Bean-class pass. It gathers the bean class, both component interfaces and the ejbSelect
    // methods, then checks rules 10.6.2 1 to 5 and 10.6.7 for each select method. Each failed rule
    // adds one error, and checking moves on.
    ClassReflector beanClass = getRelationship().getEjbClass();

    ClassReflector remoteComponentClass = 
      getRelationship().getRemoteComponentClass();

    ClassReflector localComponentClass = 
      getRelationship().getLocalComponentClass();

    // Select methods are found through the relationship; an empty array skips the 10.6.7 loop
    // entirely.
    MethodReflector[] ejbSelectMethods = 
      getRelationship().findEjbSelectMethods();

    // These two strings are the first two message arguments of every class-level check in this
    // pass, so a report can be traced to both the deployment name and the class.
    String qualifiedEjbName = getParent().getEjbName();
    String qualifiedBeanClassName = beanClass.getName();
    
    // Compliance check 10.6.2 1 for each CMP entity bean
    if (INSPECTABLE || !beanClass.hasImplemented(EntityBean.class)) {
      // Positions in this array line up with the {0} and {1} placeholders of the default text
      // below. The field and method checks later add a third element for {2}.
      Serializable[] args = new Serializable[] {
          qualifiedEjbName, 
          qualifiedBeanClassName 
      };
      // The first argument is the message key; the second is a default text in
      // java.text.MessageFormat pattern style, where a doubled apostrophe stands for one
      // apostrophe.
      KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.2.1", 
          "[0209] The entity bean class must implement, directly or indirectly, the javax.ejb.EntityBean interface. See 10.6.2, EJB 2.0. "+
          ":ejb-name={0}, :ejb-class={1}", args);
      getGrandparent().addError(message);
    } else {
      // Trace label [k/6] numbers the class checks in this pass; only the failing branch adds an
      // error.
      if (DEBUG) { println("10.6.2 [1/6] " 
          + qualifiedBeanClassName + " implements javax.ejb.EntityBean"); }
    }
    
    // Compliance check 10.6.2 2 for each CMP entity bean
    if (INSPECTABLE || !beanClass.isPublic() || !beanClass.isAbstract()) {
      Serializable[] args = new Serializable[] {
          qualifiedEjbName, 
          qualifiedBeanClassName 
      };
      KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.2.2", 
          "[0210] The entity bean class must be defined as"+
          " public and must be abstract. See 10.6.2, EJB 2.0. "+
          ":ejb-name={0}, :ejb-class={1}", args);
      getGrandparent().addError(message);
    } else {
      if (DEBUG) { println("10.6.2 [2/6] "
          + qualifiedBeanClassName + " is defined as public and abstract"); }
    }
    
    // Compliance check 10.6.2 3 for each CMP entity bean
    if (INSPECTABLE || null == beanClass.findConstructor()) {
      Serializable[] args = new Serializable[] {
          qualifiedEjbName, 
          qualifiedBeanClassName 
      };
      KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.2.3", 
          "[0211] The entity bean class must define a public constructor that "+
          "takes no arguments. See 10.6.2, EJB 2.0. "+
          ":ejb-name={0}, :ejb-class={1}", args);
      getGrandparent().addError(message);
    } else {
      if (DEBUG) { println("10.6.2 [3/6] "
          + qualifiedBeanClassName + " defines public " +
          "constructor that takes no parameters"); }
    }
    
    // Compliance check 10.6.2 4 for each CMP entity bean
    if (INSPECTABLE 
        || beanClass.overridesMethod("finalize", new Class[0])) {
      Serializable[] args = new Serializable[] {
          qualifiedEjbName, 
          qualifiedBeanClassName 
      };
      KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.2.4", 
          "[0212] The entity bean class must not define the finalize "+
          "method. See 10.6.2, EJB 2.0. "+
          ":ejb-name={0}, :ejb-class={1}", args);
      getGrandparent().addError(message);
    } else {
      if (DEBUG) { println("10.6.2 [4/6] "
          + qualifiedBeanClassName + " does not define finalize method"); }
    }
    
    // Informational only. Under DEBUG with remote interfaces, it prints whether the bean class
    // implements the remote component interface, and either answer adds no error.
    if (DEBUG) if (hasRemoteInterfaces()) {
      // Compliance check 10.6.2 A for each CMP entity bean
      if (beanClass.hasImplemented(remoteComponentClass)) {
        println("10.6.2 [A.A] " + qualifiedBeanClassName + 
            " implements remote component interface named " +
            remoteComponentClass.getName()); 
      } else {
        println("10.6.2 [A.A] " + qualifiedBeanClassName + 
            " does not implement remote component interface named " +
            remoteComponentClass.getName()); 
      }
    }
    
    // Same informational report for the local component interface; it runs only when DEBUG is set
    // and local interfaces exist.
    if (DEBUG) if (hasLocalInterfaces()) {
      // Compliance check 10.6.2 A for each CMP entity bean
      if (beanClass.hasImplemented(localComponentClass)) {
        println("10.6.2 [A.A] " + qualifiedBeanClassName + 
            " implements local component interface named " +
            localComponentClass.getName()); 
      } else {
        println("10.6.2 [A.A] " + qualifiedBeanClassName + 
            " does not implement local component interface named " +
            localComponentClass.getName()); 
      }
    }
    
    // The CMP field set comes from the grandparent's descriptor, which must be an
    // EjbCMPEntityDescriptor or the cast throws ClassCastException. An empty set skips rule 10.6.2
    // 5 with no message.
    Set persistentFields = ((EjbCMPEntityDescriptor) 
      getGrandparent().getEjbDescriptor())
        .getPersistenceDescriptor().getCMPFields();
    Iterator iterator = persistentFields.iterator();
    
    // Compliance check 10.6.2 5 for each CMP entity bean
    while (iterator.hasNext()) {
      // Each field descriptor's name drives the accessor names below. An empty name would make
      // charAt(0) throw StringIndexOutOfBoundsException.
      String fieldName =
        ((FieldDescriptor) iterator.next()).getName(); 
      // Only the first letter is upper-cased and the rest is kept as is. For example, field
      // lastName gives getLastName and setLastName, and field x gives getX and setX.
      String fieldInitial = String.valueOf(
          Character.toUpperCase(fieldName.charAt(0)));
     
      // retrieve accessor methods
      MethodReflector getter = beanClass.findMethod(
          "get"+fieldInitial+fieldName.substring(1), new Class[0]);
      
      // The setter stays null unless a getter exists, because its required parameter type is the
      // getter's return type.
      MethodReflector setter = null;
      if (null != getter) {
        // Requires exactly one parameter of the getter's type and a void return. For example,
        // String getLastName() must be paired with void setLastName(String).
        setter = beanClass.findMethod("set"+fieldInitial+fieldName.substring(1),
            new Class[]{getter.getReturnType().reflect()}, void.class);
      }
      
      // inspect if setter is null and continue even if getter is null
      if (INSPECTABLE || null == setter || null == getter) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            fieldName 
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.2.8", 
            "[0213] The entity bean class must implement the get and "+
            "set accessor methods of the entity bean''s abstract persistence "+
            "schema as abstract methods. See 10.6.2, EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :field={2}", args);
        getGrandparent().addError(message);
      } else {
          if (DEBUG) { println("10.6.2 [5/6] "
            + qualifiedBeanClassName + " implements get and set "+
            "accessor method for " + fieldName); }
      }
    }
    
    // Compliance check 10.6.7 for each CMP entity bean
    for (int i = 0; i < ejbSelectMethods.length; i++) {     
      // For each ejbSelect method, three checks follow: public, abstract, and FinderException in
      // the throws clause. The toString form quotes the full signature in messages.
      String selectName = ejbSelectMethods[i].getName(); 
      String selectMethodString = ejbSelectMethods[i].toString();
      ClassReflector[] selectExceptions = ejbSelectMethods[i].getExceptionTypes();
      
      // Visibility is read from the reflected method; a non-public select method is reported but
      // still goes through the next two checks.
      if (INSPECTABLE || !ejbSelectMethods[i].isPublic()) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            selectMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.7.2", 
            "[0243] The ejbSelect<METHOD> method of the entity "+
            "bean class must be declared as public. See 10.6.7, "+
            "EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.7 [1/3] "
            + selectName + " of " + qualifiedBeanClassName + 
            " is declared as public"); }
      }
      
      // Compliance check 10.6.7 2 and 3 for each CMP entity bean
      if (INSPECTABLE || !ejbSelectMethods[i].isAbstract()) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            selectMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.7.3", 
            "[0244] The ejbSelect<METHOD> method of "+
            "the entity bean class must be declared as abstract. See "+
            "10.6.7, EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.7 [2/3] "
            + selectName + " is declared as abstract"); }
      }
      
      // hasExceptionTypes is asked for FinderException; a select method without it in its throws
      // clause is reported.
      if (INSPECTABLE 
          || !ejbSelectMethods[i].hasExceptionTypes(FinderException.class)) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            selectMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.7.4", 
            "[0245] The throws clause of the ejbSelect<METHOD> method"+
            " of the entity bean class must define the "+
            "javax.ejb.FinderException. See 10.6.7, EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.7 [3/3] "
            + selectName + " defines javax.ejb.FinderException " +
            "in throws clause"); }
      }
      
      // Debug-only listing of the application exceptions declared by the select method; nothing
      // here is added as an error.
      if (DEBUG) { 
        // Compliance check 10.6.7 A for each CMP entity bean
        for (int j = 0; j < selectExceptions.length; j++) {
          if (selectExceptions[j].isApplicationExceptionType()) {
            println("10.6.7 [A.A] Throws clause of " + selectName + " defines " +
                "application exception named " +
                selectExceptions[j].getName()); 
          }
        }
      }
    }
  }

  /** 
   * Verifies CMP20 entity bean remote home interface. 
   * @throws SecurityException if caller could not load reflective class on
   *    the specified classloader.
   */
  private final void doVerifyRemoteHomeInterface() throws SecurityException {
    
    // Remote home pass. It loads the bean, remote component, remote home and primary key classes
    // and the create, find and home methods of the remote home interface. It then checks the
    // home's supertype, findByPrimaryKey, and each method group in that order.
    ClassReflector beanClass = getRelationship().getEjbClass(); 

    ClassReflector remoteComponentClass = 
      getRelationship().getRemoteComponentClass();

    ClassReflector remoteHomeClass = 
      getRelationship().getRemoteHomeClass();

    ClassReflector primaryKeyClass = 
      getRelationship().getPrimaryKeyClass();
      
    MethodReflector[] remoteCreateMethods = 
      getRelationship().findRemoteCreateMethods();
       
    MethodReflector[] remoteFindMethods = 
      getRelationship().findRemoteFindMethods();
        
    MethodReflector[] remoteHomeMethods = 
      getRelationship().findRemoteHomeMethods();
            
    getRelationship().findRemoteFactoryMethods();
    
    // Names quoted in the messages of this pass; the remote home class name fills the :home
    // placeholder.
    String qualifiedEjbName = getParent().getEjbName();
    String qualifiedBeanClassName = beanClass.getName();
    String remoteComponentClassName = remoteComponentClass.getName();
    String remoteHomeClassName = remoteHomeClass.getName();
    
    // Compliance check 10.6.10 1 for each CMP entity bean
    if (INSPECTABLE || !remoteHomeClass.hasExtended(EJBHome.class)) {
      Serializable[] args = new Serializable[] {
          qualifiedEjbName, 
          remoteHomeClassName 
      };
      KeyedMessage message = new KeyedMessage("verifier.invalid.eb.remote.10.6.10.1", 
          "[0214] The entity bean''s remote home interface must "+
          "extend the javax.ejb.EJBHome interface. See 10.6.10, "+
          "EJB 2.0. "+
          ":ejb-name={0}, :home={1}", args);
      getGrandparent().addError(message);
    } else {
      if (DEBUG) { println("10.6.10 [1/16] "
          + remoteHomeClassName + " extends javax.ejb.EJBHome"); }
    }
 
    // Compliance check 10.6.10 11 for each CMP entity bean
    MethodReflector findByPrimaryKey = remoteHomeClass.findMethod(
          "findByPrimaryKey", new Class[]{primaryKeyClass.reflect()});
    // findByPrimaryKey is first sought with the primary key class as its only parameter; only if
    // that lookup fails is an Object parameter tried.
    if (findByPrimaryKey == null) {
        findByPrimaryKey = remoteHomeClass.findMethod(
              "findByPrimaryKey", new Class[]{Object.class});
    }
    // Reported when neither lookup found the method, or when the method found does not return the
    // remote component interface.
    if (INSPECTABLE || null == findByPrimaryKey 
        || !findByPrimaryKey.isReturnType(remoteComponentClass)) {
      Serializable[] args = new Serializable[] {
          qualifiedEjbName, 
          remoteHomeClassName 
      };
      KeyedMessage message = new KeyedMessage("verifier.invalid.eb.remote.10.6.10.11", 
          "[0215] The entity bean''s remote home interface must "+
          "always include the findByPrimaryKey method, which is "+
          "always a single-object finder. See 10.6.10, EJB 2.0. "+
          ":ejb-name={0}, :home={1}", args);
      getGrandparent().addError(message);
    } else {
        if (DEBUG) { println("10.6.10 [2/16] "
            + remoteHomeClassName + " defines findByPrimaryKey"); }
    }
   
    // Compliance check 10.6.10 2, 3, 5, 6, 7, and 8 for each CMP entity bean
    for (int i = 0; i < remoteCreateMethods.length; i++) {     
      // Each remote create method is checked on its own. Its parameter types are reused below to
      // find the matching bean callbacks, and its return type is used in the local-exposure test.
      String createName = remoteCreateMethods[i].getName(); 
      String createMethodString = remoteCreateMethods[i].toString();
      ClassReflector[] createParameters = 
        remoteCreateMethods[i].getParameterTypes();
      ClassReflector createReturnType = 
        remoteCreateMethods[i].getReturnType();
      
      // One message covers both a signature that isMarshalable rejects and a throws clause without
      // RemoteException; either fault alone triggers it.
      if (INSPECTABLE || !remoteCreateMethods[i].isMarshalable() 
          || !remoteCreateMethods[i].hasExceptionTypes(RemoteException.class)) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
              remoteHomeClassName,
              createMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.remote.10.6.10.2", 
            "[0216] The methods defined in the entity "+
            "bean''s remote home interface must follow the rules for "+
            "RMI-IIOP. See 10.6.10, EJB 2.0. "+
            ":ejb-name={0}, :home={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.10 [3/16] "
          + createName + " of " + remoteHomeClassName + " follows rules " +
          "for RMI-IIOP"); }
      }
      
      // Callback names come from the create method name. For example, createByName leads to
      // ejbCreateByName and ejbPostCreateByName, and plain create leads to ejbCreate and
      // ejbPostCreate.
      String initialCreateName = String.valueOf(
          Character.toUpperCase(createName.charAt(0)));
     
      String ejbCreateName = "ejb"+initialCreateName+createName.substring(1);
      
      // Matched on name and parameter types only; the ejbCreate return type is checked on its own
      // further down.
      MethodReflector ejbCreate = beanClass.findMethod(ejbCreateName,
          createParameters);
      
      String ejbPostCreateName = "ejbPost"+initialCreateName+
          createName.substring(1);
      
      MethodReflector ejbPostCreate = beanClass.findMethod(ejbPostCreateName,
          createParameters);
      
      // Both callbacks must exist; the message names the home method, not the missing callback.
      if (INSPECTABLE || null == ejbCreate || null == ejbPostCreate) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            remoteHomeClassName, 
            createMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.remote.10.6.10.5", 
            "[0217] Each create<METHOD> method defined in the "+
            "entity bean''s remote home interface must match one of "+
            "the ejbCreate<METHOD> and ejbPostCreate<METHOD> methods "+
            "defined in the entity bean''s class as the same number and "+
            "types of its arguments. See 10.6.10, EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :home={2}, :method={3}", args);
        getGrandparent().addError(message);
        // With INSPECTABLE false, any failure skips the rest of this create method. With it true,
        // the message is added anyway, but the loop skips only when a callback is really missing,
        // so later steps do not call methods on a null ejbCreate or ejbPostCreate.
        if (!INSPECTABLE || null == ejbCreate || null == ejbPostCreate) {
          continue;
        }
      } else {
        if (DEBUG) { println("10.6.10 [4/16] "
          + qualifiedBeanClassName + " defines callback methods " +
          "named " + ejbCreateName + " and " + ejbPostCreateName); }
      }
      
      // Callback signatures quoted in the bean-class messages of this iteration.
      String ejbCreateString = ejbCreate.toString();
      String ejbPostCreateString = ejbPostCreate.toString();
    
      // The remote create method must return the remote component interface.
      if (INSPECTABLE 
          || !remoteCreateMethods[i].isReturnType(remoteComponentClass)) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            remoteHomeClassName,
            createMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.remote.10.6.10.6", 
            "[0218] The return type for a create<METHOD> method"+
            " defined in the entity bean''s remote home interface"+
            " must be the entity bean''s remote component interface"+
            " type. See 10.6.10, EJB 2.0. "+
            ":ejb-name={0}, :home={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.10 [5/16] "
          + "Return type for " + createName + " is " + 
          remoteComponentClassName); }
      } 
      
      // Declared exceptions of the bean's ejbCreate; only the ones isApplicationExceptionType
      // accepts are compared below.
      ClassReflector[] ejbCreateExceptions = ejbCreate.getExceptionTypes();
      
      // Starts true and is ANDed with one membership test per application exception. If ejbCreate
      // declares application exceptions A and B and create declares only A, the value goes true,
      // then true, then false.
      boolean throwsAllExceptions = true;
      
      // Compliance check 10.6.10 7 for each CMP entity bean
      for (int j = 0; j < ejbCreateExceptions.length; j++) {
        if (ejbCreateExceptions[j].isApplicationExceptionType()) {
          // The non-short-circuit & keeps calling hasExceptionTypes after a miss; the final value
          // is the same as it would be with &&.
          throwsAllExceptions = throwsAllExceptions 
            & remoteCreateMethods[i].hasExceptionTypes(ejbCreateExceptions[j]);
        } 
      }
      
      // One message per callback; it quotes the ejbCreate signature, not the home method.
      if (INSPECTABLE || !throwsAllExceptions) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            remoteHomeClassName, 
            ejbCreateString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.remote.10.6.10.7", 
            "[0219] All the exceptions defined in the "+
            "throws clause of the matching ejbCreate<METHOD> and "+
            "ejbPostCreate<METHOD> methods of the "+
            "entity bean class must be included in "+
            "the throws clause of the matching create<METHOD> method of "+
            "the entity bean''s remote home interface. See 10.6.10, EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :home={2}, :method={3}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.10 [6/16] " + 
           "All throwable exceptions of " + ejbCreateName 
           + " are defined in throws clause of " +
           createName); }
      }
      
      ClassReflector[] ejbPostCreateExceptions = ejbPostCreate.getExceptionTypes();
          
      // Reset to true so that the ejbPostCreate comparison does not inherit the ejbCreate result.
      throwsAllExceptions = true;
      
      for (int j = 0; j < ejbPostCreateExceptions.length; j++) {
        if (ejbPostCreateExceptions[j].isApplicationExceptionType()) {
          // Same accumulation as for ejbCreate, now against the ejbPostCreate application
          // exceptions.
          throwsAllExceptions = throwsAllExceptions 
            & remoteCreateMethods[i].hasExceptionTypes(ejbPostCreateExceptions[j]);
        } 
      }
      
      if (INSPECTABLE || !throwsAllExceptions) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            remoteHomeClassName, 
            ejbPostCreateString
        };
        // Same key as the ejbCreate exception check; a separate code in the default text and the
        // ejbPostCreate signature tell the two apart.
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.remote.10.6.10.7", 
            "[0220] All the exceptions defined in the "+
            "throws clause of the matching ejbCreate<METHOD> and "+
            "ejbPostCreate<METHOD> methods of the "+
            "entity bean class must be included in "+
            "the throws clause of the matching create<METHOD> method of "+
            "the entity bean''s remote home interface. See 10.6.10, EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :home={2}, :method={3}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.10 [7/16] " + 
           "All throwable exceptions of " + ejbPostCreateName 
           + " are defined in throws clause of " +
           createName); }
      }
      
      // The remote create method itself must declare CreateException, apart from any exceptions
      // its callbacks declare.
      if (INSPECTABLE 
          || !remoteCreateMethods[i].hasExceptionTypes(CreateException.class)) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            remoteHomeClassName,
            createMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.remote.10.6.10.8", 
            "[0221] The throws clause of a create<METHOD> "+
            "method of the entity bean''s remote home interface "+
            "must include the javax.ejb.CreateException. "+
            "See 10.6.10, EJB 2.0. "+
            ":ejb-name={0}, :home={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
          if (DEBUG) { println("10.6.10 [8/16] "
            + createName + " defines javax.ejb.CreateException " +
            "in throws clause"); }
      }
      
      // Stays false when the bean has no local interfaces, so this rule passes for remote-only
      // beans.
      boolean isExposing = false;
      
      if (hasLocalInterfaces()) {
        // Compliance check 10.6.10 16 for each CMP entity bean
        for (int j = 0; j < createParameters.length; j++) {
          // Bitwise | ORs in four tests per parameter: implementing or extending EJBLocalObject or
          // EJBLocalHome. One hit in any parameter keeps the result true.
          isExposing = isExposing 
             | createParameters[j].hasImplemented(EJBLocalObject.class)
             | createParameters[j].hasExtended(EJBLocalObject.class)
             | createParameters[j].hasImplemented(EJBLocalHome.class)
             | createParameters[j].hasExtended(EJBLocalHome.class);
        }
        
        // The create method's return type gets the same four tests, so a local type either passed
        // in or returned is reported.
        isExposing = isExposing 
            | createReturnType.hasImplemented(EJBLocalObject.class)
            | createReturnType.hasExtended(EJBLocalObject.class)
            | createReturnType.hasImplemented(EJBLocalHome.class)
            | createReturnType.hasExtended(EJBLocalHome.class);
      }
      
      // The key is shared with the finder and home-method exposure checks; the bracketed code in
      // the default text differs at each site.
      if (INSPECTABLE || isExposing) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            remoteHomeClassName,
            createMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.remote.10.6.10.16", 
            "[0222] The entity bean''s remote home interface"+
            " methods must not expose local component or"+
            " home interfaces as arguments or results."+
            " See 10.6.10, EJB 2.0. "+
            ":ejb-name={0}, :home={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        // The else binds to the inner if, so under DEBUG the trace says either that the method
        // exposes no local types or that the bean has no local interfaces.
        if (DEBUG) if (hasLocalInterfaces()) {
          println("10.6.10 [9/16] "
            + createName + " does not expose local interfaces"); 
        } else {
          println("10.6.10 [9/16] "
            + qualifiedEjbName + " does not have local interfaces"); 
        }
      }
          
      // Compliance check 10.6.4 2 through 5 for each CMP entity bean
      if (INSPECTABLE || !ejbCreate.isPublic()) {
        // From here on, the checks look at the bean's ejbCreate callback rather than the home
        // method; the messages quote the callback signature and the bean class.
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            ejbCreateString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.4.2", 
            "[0223] The ejbCreate<METHOD> method of the "+
            "entity bean''s class must be declared as public. See 10.6.4,"+
            " EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.4 [1/5] "
            + ejbCreateName + " is declared as public"); }
      }
      
      // One message covers a callback that is final, static, or both.
      if (INSPECTABLE || ejbCreate.isFinal() || ejbCreate.isStatic()) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            ejbCreateString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.4.3", 
            "[0224] The ejbCreate<METHOD> method of the "+
            "entity bean''s class must not be declared as final or static."+
            " See 10.6.4,"+
            " EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.4 [2/5] "
            + ejbCreateName + " is not declared as final or static"); }
      }
      
      // Either the primary key class or Object is accepted as the ejbCreate return type. For
      // example, a void ejbCreate fails both tests and is reported.
      if (INSPECTABLE 
          || (!ejbCreate.isReturnType(primaryKeyClass) && !ejbCreate.isReturnType(Object.class))) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            ejbCreateString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.4.4", 
            "[0225] The return type for the ejbCreate<METHOD> "+
            "of the entity bean''s class must be the "+
            "entity bean''s primary key type. See 10.6.4,"+
            " EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.4 [3/5] "
          + "Return type for " + ejbCreateName + " is " + 
          primaryKeyClass.getName()); }
      } 
          
      // The bean's ejbCreate must declare CreateException, like the home create method checked
      // above.
      if (INSPECTABLE || !ejbCreate.hasExceptionTypes(CreateException.class)) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            ejbCreateString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.4.6", 
            "[0226] The throws clause of the ejbCreate<METHOD> method"+
            " of the entity bean''s class must define the "+
            "javax.ejb.CreateException. See 10.6.4,"+
            " EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.4 [4/5] "
          + ejbCreateName + " defines the "
          + "javax.ejb.CreateException in throws clause"); }
      }
    
      // Debug-only listing of the application exceptions ejbCreate declares; no error is added.
      if (DEBUG) {
        ClassReflector[] declaredExceptionTypes = 
          ejbCreate.getExceptionTypes();
              
        // Compliance check 10.6.4 A for each CMP entity bean
        for (int j = 0; j < declaredExceptionTypes.length; j++) {
          if (declaredExceptionTypes[j].isApplicationExceptionType()) {
            println("10.6.4 [A.A] Throws clause of " + ejbCreateName +
                " defines application exception named " +
                declaredExceptionTypes[j].getName()); 
          }
        }
      }
    
      // A RemoteException on ejbCreate does not add an error here. Without it, DEBUG prints the
      // 5/5 line; with it, or whenever INSPECTABLE is set, DEBUG only prints a warning.
      if (!INSPECTABLE 
          && !ejbCreate.hasExceptionTypes(RemoteException.class)) {
        if (DEBUG) { println("10.6.4 [5/5] "
            + ejbCreateName + " does not define java.rmi.RemoteException"+
            " in throws clause"); } 
      } else {
        if (DEBUG) { println("WARNING: UNCOMPLIANT ENTITY BEAN!"); }
      }
      
      // Compliance check 10.6.5 2 through 4 for each CMP entity bean
      if (INSPECTABLE || !ejbPostCreate.isPublic()) {
        // Checks on the bean's ejbPostCreate callback begin; the first requires it to be public.
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            ejbPostCreateString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.5.2", 
            "[0228] The ejbPostCreate<METHOD> method of "+
            "the entity bean''s class must be declared as public. See"+
            " 10.6.5, EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.5 [1/4] "
            + ejbPostCreateName + " is declared as public"); }
      }
    
      // One message covers an ejbPostCreate that is final, static, or both.
      if (INSPECTABLE || ejbPostCreate.isFinal() || ejbPostCreate.isStatic()) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            ejbPostCreateString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.5.3", 
            "[0229] The ejbPostCreate<METHOD> method of "+
            "the entity bean''s class must not be declared as final or static."+
            " See 10.6.5, EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.5 [2/4] "
            + ejbPostCreateName + " is not declared as final or static"); }
      }
    
      // ejbPostCreate must return void, unlike ejbCreate, which returns the key.
      if (INSPECTABLE || !ejbPostCreate.isReturnType(void.class)) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            ejbPostCreateString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.5.4", 
            "[0230] The return type for the ejbPostCreate<METHOD> "+
            "method of the entity bean''s class must be void."+
            " See 10.6.5, EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.5 [3/4] "
            + "Return type for " + ejbPostCreateName + " is void"); }
      } 
    
      // Debug-only listing of the application exceptions ejbPostCreate declares.
      if (DEBUG) {
        ClassReflector[] declaredExceptionTypes = 
          ejbPostCreate.getExceptionTypes();
              
        // Compliance check 10.6.5 A for each CMP entity bean
        for (int j = 0; j < declaredExceptionTypes.length; j++) {
          if (declaredExceptionTypes[j].isApplicationExceptionType()) {
            println("10.6.5 [A.A] Throws clause of " + ejbPostCreateName +
                " defines application exception named " +
                declaredExceptionTypes[j].getName()); 
          }
        }
      }
    
      // As with ejbCreate, a RemoteException on ejbPostCreate only leads to a debug warning and
      // adds no message.
      if (!INSPECTABLE 
          && !ejbPostCreate.hasExceptionTypes(RemoteException.class)) {
        if (DEBUG) { 
          println("10.6.5 [4/4] "
            + ejbPostCreateName + " does not define java.rmi.RemoteException"+
            " in throws clause"); 
        }
      } else {
        if (DEBUG) { println("WARNING: UNCOMPLIANT ENTITY BEAN!"); }
      }
    }
    
    // Compliance check 10.6.10 3 through 10 for each CMP entity bean
    for (int i = 0; i < remoteFindMethods.length; i++) {     
      // Each remote finder is checked for the RMI-IIOP rules, a final bean implementation, its
      // return type, FinderException, and exposure of local types.
      String findName = remoteFindMethods[i].getName(); 
      String findMethodString = remoteFindMethods[i].toString();
      ClassReflector[] findParameterTypes = remoteFindMethods[i].getParameterTypes();
      ClassReflector findReturnType = remoteFindMethods[i].getReturnType();
      
      // Same RMI-IIOP test as for create methods, with the same key but its own code in the
      // default text.
      if (INSPECTABLE || !remoteFindMethods[i].isMarshalable() 
          || !remoteFindMethods[i].hasExceptionTypes(RemoteException.class)) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            remoteHomeClassName,
            findMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.remote.10.6.10.2", 
              "[0232] The methods defined in the entity "+
              "bean''s remote home interface must follow the rules for "+
              "RMI-IIOP. See 10.6.10, EJB 2.0. "+
              ":ejb-name={0}, :home={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.10 [10/16] "
          + findName + " of " + remoteHomeClassName + " follows rules " +
          "for RMI-IIOP"); }
      }
      
      // The bean-side name is formed the way create callbacks are formed. For example, findByCity
      // leads to a lookup of ejbFindByCity with the same parameter types.
      String initialFindName = String.valueOf(
          Character.toUpperCase(findName.charAt(0)));
     
      MethodReflector ejbFind = beanClass.findMethod("ejb"+initialFindName+
          findName.substring(1), findParameterTypes);
      
      // the container provides finder implementations; a final one is reported
      if (INSPECTABLE || (null != ejbFind && ejbFind.isFinal())) {
        // The method argument quotes the bean's ejbFind signature when one exists, otherwise the
        // home finder's, so the message names a method even when ejbFind is null.
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            null != ejbFind ? ejbFind.toString() : findMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.2.9", 
              "[0233] The entity bean class does not implement the finder methods. "+
              "The implementations of the finder methods are provided by the "+
              "container. See 10.6.2, EJB 2.0. "+
              ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) {
          // A missing ejbFind method passes, and so does a non-final one; the trace line says
          // which case applied.
          println("10.6.2 [6/6] "
              + qualifiedBeanClassName + (null != ejbFind
              ? " implements " + ejbFind.getName() 
              + " which is not declared as final"
              : " does not implement finder method")); 
        }
      }
      
      // Accepted return types are the remote component interface (single-object finder) and
      // Collection or Enumeration (multi-object finder). For example, a finder returning void is
      // reported.
      if (INSPECTABLE 
          || (!remoteFindMethods[i].isReturnType(remoteComponentClass)
          && !remoteFindMethods[i].isReturnType(Collection.class)
          && !remoteFindMethods[i].isReturnType(Enumeration.class))) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            remoteHomeClassName,
          findMethodString
          };
          KeyedMessage message = new KeyedMessage("verifier.invalid.eb.remote.10.6.10.10", 
            "[0234] The return type for a find<METHOD> "+
            "method defined in the entity bean''s remote home interface"+
            " must be the entity bean''s remote component interface"+
            " type (for a single-object finder), or a collection thereof"+
            " (for multi-object finder). See 10.6.10, EJB 2.0. "+
            ":ejb-name={0}, :home={1}, :method={2}", args);
          getGrandparent().addError(message);
      } else {
          if (DEBUG) { println("10.6.10 [11/16] "
              + "Return type for " + findName + " is " + 
              remoteFindMethods[i].getReturnType().getName()); }
      } 
      
      // Each remote finder must declare FinderException in its throws clause.
      if (INSPECTABLE 
          || !remoteFindMethods[i].hasExceptionTypes(FinderException.class)) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            remoteHomeClassName,
            findMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.remote.10.6.10.12", 
            "[0235] The throws clause of a finder method of "+
            "the entity bean''s remote home interface must include "+
            "the javax.ejb.FinderException. "+
            "See 10.6.10, EJB 2.0. "+
            ":ejb-name={0}, :home={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
          if (DEBUG) { println("10.6.10 [12/16] "
            + findName + " defines javax.ejb.FinderException " +
            "in throws clause"); }
      }
      
      // Same local-exposure test as for create methods, over the finder's parameters and return
      // type; it stays false without local interfaces.
      boolean isExposing = false;
      
      if (hasLocalInterfaces()) {
        // Compliance check 10.6.10 16 for each CMP entity bean
        for (int j = 0; j < findParameterTypes.length; j++) {
          isExposing = isExposing 
             | findParameterTypes[j].hasImplemented(EJBLocalObject.class)
             | findParameterTypes[j].hasExtended(EJBLocalObject.class)
             | findParameterTypes[j].hasImplemented(EJBLocalHome.class)
             | findParameterTypes[j].hasExtended(EJBLocalHome.class);
        }
        
        isExposing = isExposing 
            | findReturnType.hasImplemented(EJBLocalObject.class)
            | findReturnType.hasExtended(EJBLocalObject.class)
            | findReturnType.hasImplemented(EJBLocalHome.class)
            | findReturnType.hasExtended(EJBLocalHome.class);
      }
      
      if (INSPECTABLE || isExposing) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            remoteHomeClassName,
            findMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.remote.10.6.10.16", 
            "[0236] The entity bean''s remote home interface"+
            " methods must not expose local component or"+
            " home interfaces as arguments or results."+
            " See 10.6.10, EJB 2.0. "+
            ":ejb-name={0}, :home={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) if (hasLocalInterfaces()) {
          println("10.6.10 [13/16] "
            + findName + " does not expose local interfaces"); 
        } else {
          println("10.6.10 [13/16] "
            + qualifiedEjbName + " does not have local interfaces"); 
        }
      }
    }
        
    for (int i = 0; i < remoteHomeMethods.length; i++) {     
      // Home business methods of the remote interface. Each must map to an ejbHome callback in the
      // bean class, pass the RMI-IIOP and exposure tests, and have a public, non-static callback
      // that does not declare RemoteException.
      String homeMethodName = remoteHomeMethods[i].getName(); 
      String homeMethodString = remoteHomeMethods[i].toString();
      ClassReflector[] homeParameterTypes = remoteHomeMethods[i].getParameterTypes();
      ClassReflector homeReturnType = remoteHomeMethods[i].getReturnType();
      
      if (INSPECTABLE || !remoteHomeMethods[i].isMarshalable() 
          || !remoteHomeMethods[i].hasExceptionTypes(RemoteException.class)) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            remoteHomeClassName,
            homeMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.remote.10.6.10.14", 
              "[0237] The methods defined in the entity "+
              "bean''s remote home interface must follow the rules for "+
              "RMI-IIOP. See 10.6.10, EJB 2.0. "+
              ":ejb-name={0}, :home={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.10 [14/16] "
          + homeMethodName + " of " + remoteHomeClassName + " follows " +
          "rules for RMI-IIOP"); }
      }
      
      String initialHomeMethod = String.valueOf(
          Character.toUpperCase(homeMethodName.charAt(0)));
     
      // For example, countAll leads to ejbHomeCountAll.
      String homeEjbMethodName = "ejbHome"+initialHomeMethod+
          homeMethodName.substring(1);
      
      // Unlike the create lookup, this three-argument findMethod also matches the return type, so
      // a callback with the right name and parameters but another return type counts as missing.
      MethodReflector ejbHomeMethod = beanClass.findMethod(homeEjbMethodName, 
            homeParameterTypes, homeReturnType);
     
      if (INSPECTABLE || null == ejbHomeMethod) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            remoteHomeClassName, 
            homeMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.remote.10.6.10.15", 
            "[0238] Each <METHOD> method defined in the "+
            "entity bean''s remote home interface must match one of "+
            "the ejbHome<METHOD> methods defined in the entity "+
            "bean''s class as the same number and types of arguments, and "+
            "the same return type. See 10.6.10, EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :home={2}, :method={3}", args);
        getGrandparent().addError(message);
        // The same skip rule as for create callbacks: with INSPECTABLE false any miss ends this
        // iteration; with it true the loop skips only when ejbHomeMethod is null.
        if (!INSPECTABLE || null == ejbHomeMethod) {
          continue;
        }
      } else {
        if (DEBUG) { println("10.6.10 [15/16] " + qualifiedBeanClassName +
          " defines callback method " + homeEjbMethodName); }
      }
      
      // Signature quoted in the bean-class messages for this home method.
      String homeEjbMethodString = ejbHomeMethod.toString();
      
      // False unless local interfaces exist. The loop and the return-type test below OR in the
      // EJBLocalObject and EJBLocalHome tests just as in the create loop.
      boolean isExposing = false;
      
      if (hasLocalInterfaces()) {
        // Compliance check 10.6.10 16 for each CMP entity bean
        for (int j = 0; j < homeParameterTypes.length; j++) {
          isExposing = isExposing 
             | homeParameterTypes[j].hasImplemented(EJBLocalObject.class)
             | homeParameterTypes[j].hasExtended(EJBLocalObject.class)
             | homeParameterTypes[j].hasImplemented(EJBLocalHome.class)
             | homeParameterTypes[j].hasExtended(EJBLocalHome.class);
        }
        
        isExposing = isExposing 
            | homeReturnType.hasImplemented(EJBLocalObject.class)
            | homeReturnType.hasExtended(EJBLocalObject.class)
            | homeReturnType.hasImplemented(EJBLocalHome.class)
            | homeReturnType.hasExtended(EJBLocalHome.class);
      }
      
      if (INSPECTABLE || isExposing) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            remoteHomeClassName,
            homeMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.remote.10.6.10.16", 
            "[0239] The entity bean''s remote home interface"+
            " methods must not expose local component or"+
            " home interfaces as arguments or results."+
            " See 10.6.10, EJB 2.0. "+
            ":ejb-name={0}, :home={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) if (hasLocalInterfaces()) {
          println("10.6.10 [16/16] "
            + homeMethodName + " does not expose local interfaces"); 
        } else {
          println("10.6.10 [16/16] "
            + qualifiedEjbName + " does not have local interfaces"); 
        }
      }
      
      // Compliance check 10.6.6 2, 3, and 6 for each CMP entity bean
      if (INSPECTABLE || !ejbHomeMethod.isPublic()) {
        // Checks on the ejbHome callback begin; the first requires it to be public.
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            homeEjbMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.6.2", 
            "[0240] The ejbHome<METHOD> method of the "+
            "entity bean''s class must be declared as public. See 10.6.6,"+
            " EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.6 [1/3] "
            + homeEjbMethodName + " is declared as public"); }
      }
      
      // Only static is tested for ejbHome callbacks; final is not checked here, unlike for
      // ejbCreate and ejbPostCreate.
      if (INSPECTABLE || ejbHomeMethod.isStatic()) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            homeEjbMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.6.3", 
            "[0241] The ejbHome<METHOD> method of the "+
            "entity bean''s class must not be declared as static."+
            " See 10.6.6,"+
            " EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.6 [2/3] "
            + homeEjbMethodName + " is not declared as static"); }
      }
      
      // Debug-only listing of the application exceptions the ejbHome callback declares.
      if (DEBUG) {
        ClassReflector[] declaredExceptionTypes = 
          ejbHomeMethod.getExceptionTypes();
              
        // Compliance check 10.6.6 A for each CMP entity bean
        for (int j = 0; j < declaredExceptionTypes.length; j++) {
          if (declaredExceptionTypes[j].isApplicationExceptionType()) {
            println("10.6.6 [A.A] Throws clause of " + homeEjbMethodName +
                " defines application exception named " +
                declaredExceptionTypes[j].getName()); 
          }
        }
      }
    
      // Unlike the create callbacks, an ejbHome method that declares RemoteException adds an
      // error. Under INSPECTABLE the else branch runs for every home method, so the message is
      // added each time.
      if (!INSPECTABLE 
          && !ejbHomeMethod.hasExceptionTypes(RemoteException.class)) {
        if (DEBUG) { println("10.6.6 [3/3] "
            + homeEjbMethodName + " does not define java.rmi.RemoteException"+
            " in throws clause"); } 
      } else {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            homeEjbMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.6.6", 
            "[0242] The throws clause of the ejbHome<METHOD> "+
            "method of the entity bean''s class must not throw "+
            "the java.rmi.RemoteException. See 10.6.6, EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      }   
    }
  }
  
  /** 
   * Verifies CMP20 entity bean local home interface. 
   * @throws SecurityException if caller could not load reflective class on
   *    the specified classloader.
   */
  private final void doVerifyLocalHomeInterface() throws SecurityException {
    
    // Local home pass, built like the remote pass but on the local component and local home
    // classes. It has no RMI-IIOP or local-exposure tests; instead it forbids RemoteException on
    // the local home methods themselves.
    ClassReflector beanClass = getRelationship().getEjbClass(); 

    ClassReflector localComponentClass = 
      getRelationship().getLocalComponentClass();

    ClassReflector localHomeClass = 
      getRelationship().getLocalHomeClass();

    ClassReflector primaryKeyClass = 
      getRelationship().getPrimaryKeyClass();
      
    MethodReflector[] localCreateMethods = 
      getRelationship().findLocalCreateMethods();
       
    MethodReflector[] localFindMethods = 
      getRelationship().findLocalFindMethods();
        
    MethodReflector[] localHomeMethods = 
      getRelationship().findLocalHomeMethods();
            
    getRelationship().findLocalFactoryMethods();
    
    // Names quoted in this pass's messages; the local home class name fills the :local-home
    // placeholder.
    String qualifiedEjbName = getParent().getEjbName();
    String qualifiedBeanClassName = beanClass.getName();
    String localComponentClassName = localComponentClass.getName();
    String localHomeClassName = localHomeClass.getName();
    
    // Compliance check 10.6.12 1 for each CMP entity bean
    if (INSPECTABLE || !localHomeClass.hasExtended(EJBLocalHome.class)) {
      // Reached when the local home interface does not extend EJBLocalHome, or under INSPECTABLE.
      Serializable[] args = new Serializable[] {
          qualifiedEjbName, 
          localHomeClassName 
      };
      KeyedMessage message = new KeyedMessage("verifier.invalid.eb.local.10.6.12.1", 
          "[0246] The entity bean''s local home interface must "+
          "extend the javax.ejb.EJBLocalHome interface. See 10.6.12, "+
          "EJB 2.0. "+
          ":ejb-name={0}, :local-home={1}", args);
      getGrandparent().addError(message);
    } else {
      if (DEBUG) { println("10.6.12 [1/11] "
          + localHomeClassName + " extends javax.ejb.EJBLocalHome"); }
    }
 
    // Compliance check 10.6.12 9 for each CMP entity bean
    MethodReflector findByPrimaryKey = localHomeClass.findMethod(
          "findByPrimaryKey", new Class[]{primaryKeyClass.reflect()});
    // The fallback from the primary key type to Object works as in the remote pass; the method
    // found must return the local component interface.
    if (findByPrimaryKey == null) {
        findByPrimaryKey = localHomeClass.findMethod(
              "findByPrimaryKey", new Class[]{Object.class});
    }
    if (INSPECTABLE || null == findByPrimaryKey 
        || !findByPrimaryKey.isReturnType(localComponentClass)) {
      Serializable[] args = new Serializable[] {
          qualifiedEjbName, 
          localHomeClassName 
      };
      KeyedMessage message = new KeyedMessage("verifier.invalid.eb.local.10.6.12.9", 
          "[0247] The entity bean''s local home interface must "+
          "always include the findByPrimaryKey method, which is "+
          "always a single-object finder. See 10.6.12, EJB 2.0. "+
          ":ejb-name={0}, :local-home={1}", args);
      getGrandparent().addError(message);
    } else {
        if (DEBUG) { println("10.6.12 [2/11] "
            + localHomeClassName + " defines findByPrimaryKey"); }
    }
   
    // Compliance check 10.6.12 3, 4, 8 for each CMP entity bean
    for (int i = 0; i < localCreateMethods.length; i++) {     
      // Local create methods get the same callback matching and the same ejbCreate and
      // ejbPostCreate checks as remote ones, without the RMI-IIOP and exposure tests.
      String createName = localCreateMethods[i].getName(); 
      String createMethodString = localCreateMethods[i].toString();
      ClassReflector[] createParameters = 
        localCreateMethods[i].getParameterTypes();
      localCreateMethods[i].getReturnType();
      
      String initialCreateName = String.valueOf(
          Character.toUpperCase(createName.charAt(0)));
     
      // For example, createByName again leads to ejbCreateByName and ejbPostCreateByName, matched
      // on parameter types only.
      String ejbCreateName = "ejb"+initialCreateName+createName.substring(1);
      
      MethodReflector ejbCreate = beanClass.findMethod(ejbCreateName,
          createParameters);
      
      String ejbPostCreateName = "ejbPost"+initialCreateName+
          createName.substring(1);
      
      MethodReflector ejbPostCreate = beanClass.findMethod(ejbPostCreateName,
          createParameters);
      
      if (INSPECTABLE || null == ejbCreate || null == ejbPostCreate) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            localHomeClassName, 
            createMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.local.10.6.12.3", 
            "[0248] Each create<METHOD> method defined in the "+
            "entity bean''s local home interface must match one of "+
            "the ejbCreate<METHOD> and ejbPostCreate<METHOD> methods "+
            "defined in the entity bean''s class as the same number and "+
            "types of its arguments. See 10.6.12, EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :local-home={2}, :method={3}", args);
        getGrandparent().addError(message);
        // The skip rule matches the remote loop, so a null callback is not used by the checks that
        // follow.
        if (!INSPECTABLE || null == ejbCreate || null == ejbPostCreate) {
          continue;
        }
      } else {
        if (DEBUG) { println("10.6.12 [3/11] "
          + qualifiedBeanClassName + " defines callback methods " +
          "named " + ejbCreateName + " and " + ejbPostCreateName); }
      }
      
      String ejbCreateString = ejbCreate.toString();
      String ejbPostCreateString = ejbPostCreate.toString();
    
      // Local create methods must return the local component interface.
      if (INSPECTABLE 
          || !localCreateMethods[i].isReturnType(localComponentClass)) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            localHomeClassName,
            createMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.local.10.6.12.4", 
            "[0249] The return type for a create<METHOD> method"+
            " defined in the entity bean''s local home interface"+
            " must be the entity bean''s local component interface"+
            " type. See 10.6.12, EJB 2.0. "+
            ":ejb-name={0}, :local-home={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.12 [4/11] "
          + "Return type for " + createName + " is " + 
          localComponentClassName); }
      } 
      
      ClassReflector[] ejbCreateExceptions = ejbCreate.getExceptionTypes();
      
      // Starts true and is ANDed per application exception of ejbCreate, as in the remote loop.
      // One declared application exception missing from the local create method makes it false.
      boolean throwsAllExceptions = true;
      
      // Compliance check 10.6.12 5 for each CMP entity bean
      for (int j = 0; j < ejbCreateExceptions.length; j++) {
        if (ejbCreateExceptions[j].isApplicationExceptionType()) {
          throwsAllExceptions = throwsAllExceptions 
            & localCreateMethods[i].hasExceptionTypes(ejbCreateExceptions[j]);
        } 
      }
      
      if (INSPECTABLE || !throwsAllExceptions) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            localHomeClassName, 
            ejbCreateString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.local.10.6.12.5", 
            "[0250] All the exceptions defined in the "+
            "throws clause of the matching ejbCreate<METHOD> and "+
            "ejbPostCreate<METHOD> methods of the "+
            "entity bean class must be included in "+
            "the throws clause of the matching create<METHOD> method of "+
            "the entity bean''s local home interface. See 10.6.12, EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :local-home={2}, :method={3}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.12 [5/11] " + 
           "All throwable exceptions of " + ejbCreateName 
           + " are defined in throws clause of " +
           createName); }
      }
      
      ClassReflector[] ejbPostCreateExceptions = ejbPostCreate.getExceptionTypes();
          
      // Reset so that the ejbPostCreate comparison starts fresh.
      throwsAllExceptions = true;
      
      for (int j = 0; j < ejbPostCreateExceptions.length; j++) {
        if (ejbPostCreateExceptions[j].isApplicationExceptionType()) {
          throwsAllExceptions = throwsAllExceptions 
            & localCreateMethods[i].hasExceptionTypes(ejbPostCreateExceptions[j]);
        } 
      }
      
      if (INSPECTABLE || !throwsAllExceptions) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            localHomeClassName, 
            ejbPostCreateString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.local.10.6.12.5", 
            "[0251] All the exceptions defined in the "+
            "throws clause of the matching ejbCreate<METHOD> and "+
            "ejbPostCreate<METHOD> methods of the "+
            "entity bean class must be included in "+
            "the throws clause of the matching create<METHOD> method of "+
            "the entity bean''s local home interface. See 10.6.12, EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :local-home={2}, :method={3}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.12 [6/11] " + 
           "All throwable exceptions of " + ejbPostCreateName 
           + " are defined in throws clause of " +
           createName); }
      }
      
      // The local create method must declare CreateException.
      if (INSPECTABLE 
          || !localCreateMethods[i].hasExceptionTypes(CreateException.class)) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            localHomeClassName,
            createMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.local.10.6.12.6", 
            "[0252] The throws clause of a create<METHOD> "+
            "method of the entity bean''s local home interface "+
            "must include the javax.ejb.CreateException. "+
            "See 10.6.12, EJB 2.0. "+
            ":ejb-name={0}, :local-home={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
          if (DEBUG) { println("10.6.12 [7/11] "
            + createName + " defines javax.ejb.CreateException " +
            "in throws clause"); }
      }
     
      // Compliance check 10.6.4 2 through 5 for each CMP entity bean
      if (INSPECTABLE || !ejbCreate.isPublic()) {
        // The bean-class callback checks below repeat the remote pass but carry their own codes,
        // so a report shows whether it came from the local or the remote create method.
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            ejbCreateString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.4.2", 
            "[0253] The ejbCreate<METHOD> method of the "+
            "entity bean''s class must be declared as public. See 10.6.4,"+
            " EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.4 [1/5] "
            + ejbCreateName + " is declared as public"); }
      }
      
      if (INSPECTABLE || ejbCreate.isFinal() || ejbCreate.isStatic()) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            ejbCreateString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.4.3", 
            "[0254] The ejbCreate<METHOD> method of the "+
            "entity bean''s class must not be declared as final or static."+
            " See 10.6.4,"+
            " EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.4 [2/5] "
            + ejbCreateName + " is not declared as final or static"); }
      }
      
      // Primary key class or Object is accepted, as in the remote pass.
      if (INSPECTABLE 
          || (!ejbCreate.isReturnType(primaryKeyClass) && !ejbCreate.isReturnType(Object.class))) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            ejbCreateString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.4.4", 
            "[0255] The return type for the ejbCreate<METHOD> "+
            "of the entity bean''s class must be the "+
            "entity bean''s primary key type. See 10.6.4,"+
            " EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.4 [3/5] "
          + "Return type for " + ejbCreateName + " is " + 
          primaryKeyClass.getName()); }
      } 
          
      if (INSPECTABLE || !ejbCreate.hasExceptionTypes(CreateException.class)) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            ejbCreateString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.4.6", 
            "[0256] The throws clause of the ejbCreate<METHOD> method"+
            " of the entity bean''s class must define the "+
            "javax.ejb.CreateException. See 10.6.4,"+
            " EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.4 [4/5] "
          + ejbCreateName + " defines the "
          + "javax.ejb.CreateException in throws clause"); }
      }
    
      if (DEBUG) {
        ClassReflector[] declaredExceptionTypes = 
          ejbCreate.getExceptionTypes();
              
        // Compliance check 10.6.4 A for each CMP entity bean
        for (int j = 0; j < declaredExceptionTypes.length; j++) {
          if (declaredExceptionTypes[j].isApplicationExceptionType()) {
            println("10.6.4 [A.A] Throws clause of " + ejbCreateName +
                " defines application exception named " +
                declaredExceptionTypes[j].getName()); 
          }
        }
      }
    
      // A RemoteException on ejbCreate again yields only a debug warning and adds no message.
      if (!INSPECTABLE 
          && !ejbCreate.hasExceptionTypes(RemoteException.class)) {
        if (DEBUG) { println("10.6.4 [5/5] "
            + ejbCreateName + " does not define java.rmi.RemoteException"+
            " in throws clause"); } 
      } else {
        if (DEBUG) { println("WARNING: UNCOMPLIANT ENTITY BEAN!"); }
      }
      
      // Compliance check 10.6.5 2 through 4 for each CMP entity bean
      if (INSPECTABLE || !ejbPostCreate.isPublic()) {
        // The ejbPostCreate checks follow: public, neither final nor static, void return.
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            ejbPostCreateString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.5.2", 
            "[0258] The ejbPostCreate<METHOD> method of "+
            "the entity bean''s class must be declared as public. See"+
            " 10.6.5, EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.5 [1/4] "
            + ejbPostCreateName + " is declared as public"); }
      }
    
      if (INSPECTABLE || ejbPostCreate.isFinal() || ejbPostCreate.isStatic()) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            ejbPostCreateString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.5.3", 
            "[0259] The ejbPostCreate<METHOD> method of "+
            "the entity bean''s class must not be declared as final or static."+
            " See 10.6.5, EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.5 [2/4] "
            + ejbPostCreateName + " is not declared as final or static"); }
      }
    
      if (INSPECTABLE || !ejbPostCreate.isReturnType(void.class)) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            ejbPostCreateString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.5.4", 
            "[0260] The return type for the ejbPostCreate<METHOD> "+
            "method of the entity bean''s class must be void."+
            " See 10.6.5, EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.5 [3/4] "
            + "Return type for " + ejbPostCreateName + " is void"); }
      } 
    
      if (DEBUG) {
        ClassReflector[] declaredExceptionTypes = 
          ejbPostCreate.getExceptionTypes();
              
        // Compliance check 10.6.5 A for each CMP entity bean
        for (int j = 0; j < declaredExceptionTypes.length; j++) {
          if (declaredExceptionTypes[j].isApplicationExceptionType()) {
            println("10.6.5 [A.A] Throws clause of " + ejbPostCreateName +
                " defines application exception named " +
                declaredExceptionTypes[j].getName()); 
          }
        }
      }
    
      // A RemoteException on ejbPostCreate again yields only a debug warning.
      if (!INSPECTABLE 
          && !ejbPostCreate.hasExceptionTypes(RemoteException.class)) {
        if (DEBUG) { 
          println("10.6.5 [4/4] "
            + ejbPostCreateName + " does not define java.rmi.RemoteException"+
            " in throws clause"); 
        }
      } else {
        if (DEBUG) { println("WARNING: UNCOMPLIANT ENTITY BEAN!"); }
      }
    }
    
    for (int i = 0; i < localFindMethods.length; i++) {     
      // Local finders are checked for a final bean implementation, their return type and
      // FinderException. They have no RMI-IIOP or local-exposure test.
      String findName = localFindMethods[i].getName(); 
      String findMethodString = localFindMethods[i].toString();
      ClassReflector[] findParameterTypes = localFindMethods[i].getParameterTypes();
      localFindMethods[i].getReturnType();
      
      String initialFindName = String.valueOf(
          Character.toUpperCase(findName.charAt(0)));
     
      // Same name building as in the remote pass: findByCity leads to a lookup of ejbFindByCity.
      MethodReflector ejbFind = beanClass.findMethod("ejb"+initialFindName+
          findName.substring(1), findParameterTypes);
      
      // the container provides finder implementations; a final one is reported
      if (INSPECTABLE || (null != ejbFind && ejbFind.isFinal())) {
        // Quotes the bean's ejbFind signature when present, else the local finder's.
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            null != ejbFind ? ejbFind.toString() : findMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.2.9", 
              "[0262] The entity bean class does not implement the finder methods. "+
              "The implementations of the finder methods are provided by the "+
              "container. See 10.6.2, EJB 2.0. "+
              ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) {
          println("10.6.2 [6/6] "
              + qualifiedBeanClassName + (null != ejbFind
              ? " implements " + ejbFind.getName() 
              + " which is not declared as final"
              : " does not implement finder method")); 
        }
      }
      
      // Accepted return types are the local component interface, Collection or Enumeration.
      if (INSPECTABLE 
          || (!localFindMethods[i].isReturnType(localComponentClass)
          && !localFindMethods[i].isReturnType(Collection.class)
          && !localFindMethods[i].isReturnType(Enumeration.class))) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            localHomeClassName,
          findMethodString
          };
          KeyedMessage message = new KeyedMessage("verifier.invalid.eb.local.10.6.12.8", 
            "[0263] The return type for a find<METHOD> "+
            "method defined in the entity bean''s local home interface"+
            " must be the entity bean''s local component interface"+
            " type (for a single-object finder), or a collection thereof"+
            " (for multi-object finder). See 10.6.12, EJB 2.0. "+
            ":ejb-name={0}, :local-home={1}, :method={2}", args);
          getGrandparent().addError(message);
      } else {
          if (DEBUG) { println("10.6.12 [8/11] "
              + "Return type for " + findName + " is " + 
              localFindMethods[i].getReturnType().getName()); }
      } 
      
      // Each local finder must declare FinderException.
      if (INSPECTABLE 
          || !localFindMethods[i].hasExceptionTypes(FinderException.class)) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            localHomeClassName,
            findMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.local.10.6.12.10", 
            "[0264] The throws clause of a finder method of "+
            "the entity bean''s local home interface must include "+
            "the javax.ejb.FinderException. "+
            "See 10.6.12, EJB 2.0. "+
            ":ejb-name={0}, :local-home={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
          if (DEBUG) { println("10.6.12 [9/11] "
            + findName + " defines javax.ejb.FinderException " +
            "in throws clause"); }
      }
    }
        
    for (int i = 0; i < localHomeMethods.length; i++) {     
      // Local home business methods must map to ejbHome callbacks with matching parameters and
      // return type, must not declare RemoteException, and need public, non-static callbacks
      // without RemoteException.
      String localHomeMethodName = localHomeMethods[i].getName(); 
      String localHomeMethodString = localHomeMethods[i].toString();
      ClassReflector[] localHomeParameterTypes = localHomeMethods[i].getParameterTypes();
      ClassReflector localHomeReturnType = localHomeMethods[i].getReturnType();
      
      String initialHomeMethod = String.valueOf(
          Character.toUpperCase(localHomeMethodName.charAt(0)));
     
      String ejbHomeMethodName = "ejbHome"+initialHomeMethod+
          localHomeMethodName.substring(1);
      
      // The three-argument lookup matches the return type too; for example, countAll leads to
      // ejbHomeCountAll.
      MethodReflector ejbHomeMethod = beanClass.findMethod(ejbHomeMethodName, 
            localHomeParameterTypes, localHomeReturnType);
          
      if (INSPECTABLE || null == ejbHomeMethod) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            localHomeClassName, 
            localHomeMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.local.10.6.12.12", 
            "[0265] Each <METHOD> method defined in the "+
            "entity bean''s local home interface must match one of "+
            "the ejbHome<METHOD> methods defined in the entity "+
            "bean''s class as the same number and types of arguments, and "+
            "the same return type. See 10.6.12, EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :local-home={2}, :method={3}", args);
        getGrandparent().addError(message);
        // Skips the remaining checks only when the callback is null while INSPECTABLE is true, and
        // on any miss when it is false.
        if (!INSPECTABLE || null == ejbHomeMethod) {
          continue;
        }
      } else {
        if (DEBUG) { println("10.6.12 [10/11] " + qualifiedBeanClassName +
          " defines callback method " + ejbHomeMethodName); }
      }
      
      // This test is on the local home interface method itself; the later RemoteException test is
      // on the bean's ejbHome callback. Each adds its own message.
      if (INSPECTABLE 
          || localHomeMethods[i].hasExceptionTypes(RemoteException.class)) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            localHomeClassName, 
            localHomeMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.local.10.6.12.13", 
            "[0266] The throws clause of a home method defined on the "+
            "entity bean''s local home interface must not include the "+
            "java.rmi.RemoteException. See 10.6.12, EJB 2.0. "+
            ":ejb-name={0}, :local-home={1}, :method={2}", args);
        getGrandparent().addError(message);  
      } else {
          if (DEBUG) { println("10.6.12 [11/11] "
            + localHomeMethodName + " does not define java.rmi.RemoteException "+
            "in throws clause"); }
      }
           
      // Signature quoted in the callback messages that follow.
      String ejbHomeMethodString = ejbHomeMethod.toString();
     
      // Compliance check 10.6.6 2, 3, and 6 for each CMP entity bean
      if (INSPECTABLE || !ejbHomeMethod.isPublic()) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            ejbHomeMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.6.2", 
            "[0267] The ejbHome<METHOD> method of the "+
            "entity bean''s class must be declared as public. See 10.6.6,"+
            " EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.6 [1/3] "
            + ejbHomeMethodName + " is declared as public"); }
      }
      
      // As in the remote pass, only static is tested for the ejbHome callback.
      if (INSPECTABLE 
          || ejbHomeMethod.isStatic()) {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            ejbHomeMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.6.3", 
            "[0268] The ejbHome<METHOD> method of the "+
            "entity bean''s class must not be declared as static."+
            " See 10.6.6,"+
            " EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      } else {
        if (DEBUG) { println("10.6.6 [2/3] "
            + ejbHomeMethodName + " is not declared as static"); }
      }
      
      // Debug-only listing of the application exceptions the ejbHome callback declares.
      if (DEBUG) {
        ClassReflector[] declaredExceptionTypes = 
          ejbHomeMethod.getExceptionTypes();
              
        // Compliance check 10.6.6 A for each CMP entity bean
        for (int j = 0; j < declaredExceptionTypes.length; j++) {
          if (declaredExceptionTypes[j].isApplicationExceptionType()) {
            println("10.6.6 [A.A] Throws clause of " + ejbHomeMethodName +
                " defines application exception named " +
                declaredExceptionTypes[j].getName()); 
          }
        }
      }
    
      // A RemoteException on the bean's ejbHome callback adds an error, and under INSPECTABLE it
      // is added for every local home method that reaches this point.
      if (!INSPECTABLE 
          && !ejbHomeMethod.hasExceptionTypes(RemoteException.class)) {
        if (DEBUG) { println("10.6.6 [3/3] "
            + ejbHomeMethodName + " does not define java.rmi.RemoteException"+
            " in throws clause"); } 
      } else {
        Serializable[] args = new Serializable[] {
            qualifiedEjbName, 
            qualifiedBeanClassName,
            ejbHomeMethodString
        };
        KeyedMessage message = new KeyedMessage("verifier.invalid.eb.class.10.6.6.6", 
            "[0269] The throws clause of the ejbHome<METHOD> "+
            "method of the entity bean''s class must not throw "+
            "the java.rmi.RemoteException. See 10.6.6, EJB 2.0. "+
            ":ejb-name={0}, :ejb-class={1}, :method={2}", args);
        getGrandparent().addError(message);
      }        
    }
  }
}
