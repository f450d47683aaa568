/*
 * Checks a container-managed entity bean against the EJB rules cited in its message texts. The
 * rules cover the bean class, each cmp-field named in the deployment descriptor, and the remote
 * and local home interfaces. They also cover the ejbCreate, ejbPostCreate, ejbFind, ejbHome and
 * ejbSelect methods those interfaces map to in the bean class. doVerifyEntityBean runs the parent
 * verifier first and copies its continue flag, then runs the bean-class pass, then the remote-home
 * and local-home passes as the parent reports remote or local views. Every class and method is
 * looked up through the ClassRelationshipReflector shared with the parent, and every rule failure
 * except the RemoteException warnings goes to the grandparent as a KeyedMessage, so this object
 * keeps no results of its own.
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

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EntityBean;
import javax.ejb.FinderException;

// INSPECTABLEがtrueであれば、すべての検査がエラーとして報告される。
// DEBUGがtrueであれば、正常時にもメッセージが出力される。

public final class CMP11EntityBeanVerifier extends EntityBeanVerifier {

    /**
     * Copied from Verifier so that all verifiers follow one switch. Every println in this class
     * sits inside an if (DEBUG) test, so with DEBUG false the class only adds errors and prints
     * nothing.
     */
    public static final boolean DEBUG = com.elbelio.software.ejb.ext.ejb.verifier.Verifier.DEBUG;
    /**
     * Each error test begins with INSPECTABLE ||, so with it true every check the code reaches
     * adds its message whatever the bean looks like. The RemoteException warning tests are the
     * exception: they add no error in either mode and print only when DEBUG is on.
     */
    public static final boolean INSPECTABLE = com.elbelio.software.ejb.ext.ejb.verifier.Verifier.INSPECTABLE;

    // 親クラス

    private final EnterpriseBeanVerifier grandparent;

    /**
     * The verifier this one delegates to in doVerifyEntityBean. It is stored as
     * EntityBeanVerifier, but getParent hands it out as EnterpriseBeanVerifier, so
     * doVerifyEntityBean casts it back before calling the parent's entity checks and reading its
     * flag.
     */
    private final EntityBeanVerifier parent;

    // ClassRelationshipReflector

    private final ClassRelationshipReflector relationship;

    // インターフェイス情報

    private final boolean hasRemoteInterfaces;

    /**
     * Copied once from the parent at construction, like hasRemoteInterfaces. Each flag decides
     * whether its home-interface pass runs. hasLocalInterfaces also decides whether the remote
     * pass scans create, find and home signatures for local types.
     */
    private final boolean hasLocalInterfaces;

    // フラグ

    private boolean isContinueable = true;

    // コンストラクタ

    public CMP11EntityBeanVerifier(
            final EjbCMPEntityDescriptor ejbd,
            final ClassLoader loader) throws Exception {

        // The two-argument superclass constructor is used here; unlike the package-private path
        // below, no verifier name is passed.
        super(ejbd, loader);

        // Nothing here comes from a parent verifier, so for an object built this way
        // getGrandparent, getParent and getRelationship return null and both interface accessors
        // return false.
        grandparent = null;
        parent = null;
        relationship = null;
        hasRemoteInterfaces = false;
        hasLocalInterfaces = false;
    }

    /**
     * Builds the CMP verifier under an existing entity verifier. parent must not be null, because
     * its getRelationship, hasRemoteInterfaces and hasLocalInterfaces are called right away to
     * fill the final fields.
     */
    CMP11EntityBeanVerifier(
            final EjbCMPEntityDescriptor ejbd,
            final ClassLoader loader,
            final EnterpriseBeanVerifier grandparent,
            final EntityBeanVerifier parent) {

        // Passes the fixed name "EntityBeanVerifier" with the descriptor and loader to the
        // three-argument superclass constructor.
        super("EntityBeanVerifier", ejbd, loader);

        this.grandparent = grandparent;
        this.parent = parent;
        // Sharing the parent's reflector means this verifier inspects exactly the bean, component,
        // home and primary-key classes the parent resolved, instead of resolving them here from
        // ejbd and loader.
        this.relationship = parent.getRelationship();
        // The interface flags are read once here. A boolean is copied, so a later change in the
        // parent is not seen, and the accessors below return these copies.
        this.hasRemoteInterfaces = parent.hasRemoteInterfaces();
        this.hasLocalInterfaces = parent.hasLocalInterfaces();
    }

    // 祖父オブジェクトを取得する。

    public final EnterpriseBeanVerifier getGrandparent() {

        // Every rule failure found in this class is handed to this object through addError. The
        // descriptor whose cmp-fields are checked also comes from its getEjbDescriptor, so the
        // bean-class pass needs it even when no check fails.
        return grandparent;
    }

    // 親オブジェクトを取得する。

    @Override
    public final EnterpriseBeanVerifier getParent() {

        // Returned with the wider EnterpriseBeanVerifier type. This class uses it for getEjbName
        // in every pass and, after a cast, for the parent's own entity-bean checks and its
        // continue flag.
        return parent;
    }

    // とりまとめ関係オブジェクトを取得する。

    @Override
    public final ClassRelationshipReflector getRelationship() {

        // All class and method reflectors used by the three passes come from this object. Each
        // pass fetches them again on entry instead of keeping them in fields.
        return relationship;
    }

    // リモートインターフェイス情報を取得する。

    @Override
    public final boolean hasRemoteInterfaces() {

        // True lets doVerifyRemoteHomeInterface run. It also enables the DEBUG report of whether
        // the bean class implements the remote component interface.
        return hasRemoteInterfaces;
    }

    // ローカルインターフェイス情報を取得する。

    @Override
    public final boolean hasLocalInterfaces() {

        // True lets doVerifyLocalHomeInterface run and makes the remote pass look for local
        // component or home types in remote signatures.
        return hasLocalInterfaces;
    }

    // 検証を継続できるかを表す。

    @Override
    public final boolean isContinueable() {

        // Starts true and changes only through setContinueable. That is called once per
        // doVerifyEntityBean with the parent's result, so the flag reports the parent's verdict
        // and nothing this class found.
        return isContinueable;
    }

    //// とりまとめメソッド ////

    // エンティティビーン検証メソッド

    @Override
    protected final void doVerifyEntityBean()
            throws SecurityException {

        // 親たるエンティティビーン検査へ移譲する。

        ((EntityBeanVerifier) getParent()).doVerifyEntityBean();
        // Copying the parent's flag right after it runs lets a failure the parent judged fatal
        // skip all three passes below. None of the passes in this class clears the flag.
        setContinueable(((EntityBeanVerifier) getParent()).isContinueable());

        // ビーンクラスを検査する。

        if (isContinueable()) {

            // The bean-class pass records errors but leaves the flag alone, so errors found in the
            // bean class do not keep the home-interface passes from running.
            doVerifyCMPEntityBeanClass();
        }

        // リモートホームインターフェイスを検査する。

        if (isContinueable() && hasRemoteInterfaces()) {

            // Runs only for beans with a remote view. The local-home test after it is independent,
            // so a bean with both views gets both passes, and its ejbSelect methods are checked in
            // each.
            doVerifyRemoteHomeInterface();
        }

        // ローカルホームインターフェイスを検査する。

        if (isContinueable() && hasLocalInterfaces()) {

            doVerifyLocalHomeInterface();
        }
    }

    //// private メソッド ////

    // 検証を継続できるかを表すフラグを設定する。

    private final void setContinueable(final boolean isContinueable) {

        // Private setter whose only caller is doVerifyEntityBean, which passes the parent's
        // result.
        this.isContinueable = isContinueable;
    }

    // エンティティービーンクラスに対する内部検査のとりまとめを行う。

    private final void doVerifyCMPEntityBeanClass()
            throws SecurityException {

        // リフレクタを取得する。

        final ClassReflector beanClass = getRelationship().getEjbClass();
        // The component reflectors are used in this pass only by the DEBUG report further down,
        // which prints whether the bean class implements each of them.
        final ClassReflector remoteClass = getRelationship().getRemoteComponentClass();
        final ClassReflector localClass = getRelationship().getLocalComponentClass();

        // 文字列作成

        final String ejbName = getParent().getEjbName();

        // ejbName and beanClassName are the first two arguments of every message this pass builds.
        // The {0}, {1} and {2} slots in each text take the array elements in that order.
        final String beanClassName = beanClass.getName();

        // 9.2.2 Entity Bean Provider responsibilities

        // [1/5] The entity bean class must ultimately implement
        //       the javax.ejb.EntityBean interface.

        if (INSPECTABLE || !beanClass.hasImplemented(EntityBean.class)) {

            // メッセージ0143を作成する。

            final KeyedMessage message = new KeyedMessage(
                    "verifier.invalid.eb.class.9.2.2.1",
                    "[0143] The entity bean class must implement, directly or indirectly, the javax.ejb.EntityBean interface. See 9.2.2, EJB 1.1. :ejb-name={0}, :ejb-class={1}",
                    new Serializable[] {
                            ejbName, beanClassName
                    });

            // The checks of this pass are independent: a failed one records its message and the
            // method goes on to the next rule, so one run can report several problems for the same
            // class.
            getGrandparent().addError(message);

        } else {

            if (DEBUG) {

                println("9.2.2 [1/5] " +
                        beanClassName + " implements javax.ejb.EntityBean");
            }
        }

        // [2/5] It must be declared as public and must not be declared as abstract.

        if (INSPECTABLE || !beanClass.isPublic() || beanClass.isAbstract()) {

            // メッセージ0144を作成する。

            final KeyedMessage message = new KeyedMessage(
                    "verifier.invalid.eb.class.9.2.2.2",
                    "[0144] The entity bean class must be defined as public and must not be abstract. See 9.2.2, EJB 1.1. :ejb-name={0}, :ejb-class={1}",
                    new Serializable[] {
                            ejbName, beanClassName
                    });

            // A non-public class and an abstract class both fail this one rule, and they share
            // message 0144.
            getGrandparent().addError(message);

        } else {

            if (DEBUG) {

                println("9.2.2 [2/5] " +
                        beanClassName + " is defined as public and not " + "abstract");
            }
        }

        // [3/5] The class must not be declared as final.

        if (INSPECTABLE || beanClass.isFinal()) {

            // メッセージ0145を作成する。

            final KeyedMessage message = new KeyedMessage(
                    "verifier.invalid.eb.class.9.2.2.3",
                    "[0145] The entity bean class must not be defined as final. See 9.2.2, EJB 1.1. :ejb-name={0}, :ejb-class={1}",
                    new Serializable[] {
                            ejbName, beanClassName
                    });

            getGrandparent().addError(message);

        } else {

            if (DEBUG) {

                println("9.2.2 [3/5] " +
                        beanClassName + " is not defined as final");
            }
        }

        // [4/5] It must have a public constructor that takes no parameters.

        if (INSPECTABLE || null == beanClass.findConstructor()) {

            // メッセージ0146を作成する。

            final KeyedMessage message = new KeyedMessage(
                    "verifier.invalid.eb.class.9.2.2.4",
                    "[0146] The entity bean class must define a public constructor that takes no arguments. See 9.2.2, EJB 1.1. :ejb-name={0}, :ejb-class={1}",
                    new Serializable[] {
                            ejbName, beanClassName
                    });

            // findConstructor is called with no arguments, and a null result is what counts as the
            // missing public no-argument constructor.
            getGrandparent().addError(message);

        } else {

            if (DEBUG) {

                println("9.2.2 [4/5] " +
                        beanClassName + " defines public constructor that " + "takes no arguments");
            }
        }

        // [5/5] It must not define the finalize method.

        if (INSPECTABLE || beanClass.overridesMethod("finalize", new Class[0])) {

            // メッセージ0147を作成する。

            final KeyedMessage message = new KeyedMessage(
                    "verifier.invalid.eb.class.9.2.2.5",
                    "[0147] The entity bean class must not define the finalize method. See 9.2.2, EJB 1.1. :ejb-name={0}, :ejb-class={1}",
                    new Serializable[] {
                            ejbName, beanClassName
                    });

            // The empty Class array asks overridesMethod about a finalize taking no parameters,
            // the form java.lang.Object declares.
            getGrandparent().addError(message);

        } else {

            if (DEBUG) {

                println("9.2.2 [5/5] " +
                        beanClassName + " does not define finalize method");
            }
        }

        // A.A コンポーネントインターフェイスの実装有無を出力する。

        if (DEBUG) {

            // Informational only. Whether the bean class implements its component interfaces is
            // printed in DEBUG mode but never added as an error, and each view is reported only
            // when the bean has it.
            if (hasRemoteInterfaces()) {

                if (beanClass.hasImplemented(remoteClass)) {

                    println("9.2.2 [A.A] " + beanClassName + " implements remote component " +
                            "interface named " + remoteClass.getName());

                } else {

                    println("9.2.2 [A.A] " + beanClassName + " does not implement remote " +
                            "component interface named " + remoteClass.getName());
                }
            }

            if (hasLocalInterfaces()) {

                if (beanClass.hasImplemented(localClass)) {

                    println("9.2.2 [A.A] " + beanClassName + " implements local component " +
                            "interface named " + localClass.getName());

                } else {

                    println("9.2.2 [A.A] " + beanClassName + " does not implement local " +
                            "component interface named " + localClass.getName());
                }
            }
        }

        //// 14.1.1 ////

        // field objects

        final Iterator fields = ((EjbCMPEntityDescriptor) getGrandparent().getEjbDescriptor())
                .getPersistenceDescriptor().getCMPFields().iterator();

        // One iteration per cmp-field of the persistence descriptor, and an empty set skips both
        // field checks. The iterator is raw, so each element is cast to FieldDescriptor.
        while (fields.hasNext()) {

            final FieldDescriptor descriptor = (FieldDescriptor) fields.next();
            final String fieldName = descriptor.getName();
            // Looks the field up in the bean class by the descriptor's name; null means the class
            // has no field of that name.
            final FieldReflector field = beanClass.findField(fieldName);

            // [1/2] The ejb-class must define an instance variable with the
            //       same name as the field name.

            if (INSPECTABLE || null == field) {

                // メッセージ0148を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.14.1.1.1",
                        "[0148] The EJB 1.1 entity bean provider is responsible for using the cmp-field elements of the deployment descriptor to declare the instance''s fields that the container must load and store at the defined times. See 14.1.1, EJB 1.1. :ejb-name={0}, :ejb-class={1}, :field={2}",
                        new Serializable[] {
                                ejbName, beanClassName, fieldName
                        });

                getGrandparent().addError(message);

                // Check 2 reads the field, so the loop skips it whenever the field is null. With
                // INSPECTABLE false the error branch is reached only for a null field, so this
                // always continues. With INSPECTABLE true it continues only for a truly missing
                // field. For example, INSPECTABLE true with an existing field "name" yields both
                // 0148 and 0149.
                if (!INSPECTABLE || null == field) {

                    continue;
                }

            } else {

                if (DEBUG) {

                    println("14.1.1 [1/2] " +
                            beanClassName + " defines container-managed " +
                            "field named " + fieldName);
                }
            }

            // [2/2] This field must be defined as public, and must not be defined as transient.

            if (INSPECTABLE || !field.isPublic() || field.isTransient()) {

                // メッセージ0149を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.14.1.1.2",
                        "[0149] The fields must be defined in the entity bean class as public, and must not be defined as transient. See 14.1.1, EJB 1.1. :ejb-name={0}, :ejb-class={1}, :field={2}",
                        new String[] {
                                ejbName, beanClassName, field.toString()
                        });

                // The guard above means field is non-null here. Unlike 0148, the third argument is
                // field.toString() and not the descriptor name. A String array fills the
                // Serializable[] slot because String is Serializable.
                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("14.1.1 [2/2] " + fieldName + " of " +
                            beanClassName + " is defined as " + "public and not transient");
                }
            }
        }
    }

    // リモートインターフェイスに対する内部検査のとりまとめを行う。

    private final void doVerifyRemoteHomeInterface()
            throws SecurityException {

        // リフレクタを取得する。

        final ClassReflector beanClass = getRelationship().getEjbClass();
        // Fetched again from the shared relationship. homeClass is the remote home here, and
        // pkClass serves both the findByPrimaryKey lookup and the ejbCreate return-type check.
        final ClassReflector remoteClass = getRelationship().getRemoteComponentClass();
        final ClassReflector homeClass = getRelationship().getRemoteHomeClass();
        final ClassReflector pkClass = getRelationship().getPrimaryKeyClass();

        // 文字列作成

        final String ejbName = getParent().getEjbName();

        final String beanClassName = beanClass.getName();
        final String remoteName = remoteClass.getName();
        final String homeName = homeClass.getName();

        // メソッドリフレクタをセグメント毎に抽出する。

        final MethodReflector[] createMethods = getRelationship()
                .findRemoteCreateMethods();
        // The relationship hands back the methods already split by kind: create, find and home
        // methods of the remote home interface, then the bean's ejbSelect methods.
        final MethodReflector[] findMethods = getRelationship()
                .findRemoteFindMethods();
        final MethodReflector[] homeMethods = getRelationship()
                .findRemoteHomeMethods();
        getRelationship()
                .findRemoteFactoryMethods();
        // ejbSelect methods come from the bean class, not the home. The local pass fetches and
        // checks the same list again when the bean also has a local view.
        final MethodReflector[] selectMethods = getRelationship()
                .findEjbSelectMethods();

        //// リモートホームインターフェイスに対する内部検査を行う。 ////

        //// 10.6.10 リモートホームインターフェイス

        // [1/16] The interface must extends the javax.ejb.EJBHome interface.

        if (INSPECTABLE || !homeClass.hasExtended(EJBHome.class)) {

            // メッセージ0150を作成する。

            final KeyedMessage message = new KeyedMessage(
                    "verifier.invalid.eb.remote.10.6.10.1",
                    "[0150] The entity bean''s remote home interface must extend the javax.ejb.EJBHome interface. See 10.6.10, EJB 2.0. :ejb-name={0}, :home={1}",
                    new Serializable[] {
                            ejbName, homeName
                    });

            // The doubled apostrophe in bean''s follows the java.text.MessageFormat rule for a
            // literal apostrophe in a pattern that also holds {n} slots. The same form appears in
            // every text of the two home passes.
            getGrandparent().addError(message);

        } else {

            if (DEBUG) {

                println("10.6.10 [1/16] " + homeName + " extends javax.ejb.EJBHome");
            }
        }

        // [2/16] It must define the findByPrimaryKey method, which returns
        //        the remote component interface type.

        MethodReflector find = homeClass.findMethod("findByPrimaryKey", new Class[] {
            pkClass.reflect()
        });

        // If no findByPrimaryKey takes the primary-key class exactly, a second lookup accepts one
        // taking Object, so a home declared with findByPrimaryKey(Object) is also found.
        if (find == null) {
            find = homeClass.findMethod("findByPrimaryKey", new Class[] {
                Object.class
            });
        }

        // The null test comes first, so isReturnType runs only on a found method. A
        // findByPrimaryKey that exists but returns anything other than the remote component type
        // also gets 0151.
        if (INSPECTABLE || null == find || !find.isReturnType(remoteClass)) {

            // メッセージ0151を作成する。

            final KeyedMessage message = new KeyedMessage(
                    "verifier.invalid.eb.remote.10.6.10.11",
                    "[0151] The entity bean''s remote home interface must always include the findByPrimaryKey method, which is always a single-object finder. See 10.6.10, EJB 2.0. :ejb-name={0}, :home={1}",
                    new Serializable[] {
                            ejbName, homeName
                    });

            getGrandparent().addError(message);

        } else {

            if (DEBUG) {

                println("10.6.10 [2/16] " + homeName + " defines findByPrimaryKey");
            }
        }

        // [3/16] The arguments and return type must be valid types for RMI-IIOP.

        for (int i = 0; i < createMethods.length; i++) {

            // Each create method of the remote home is checked against the interface rules, then
            // against its ejbCreate and ejbPostCreate partners in the bean class. An empty array
            // skips the whole block.
            final String methodName = createMethods[i].getName();
            final String signature = createMethods[i].toString();
            final ClassReflector[] paramTypes = createMethods[i].getParameterTypes();
            final ClassReflector returnType = createMethods[i].getReturnType();

            // Two faults share message 0152: a parameter or return type that isMarshalable
            // rejects, or a throws clause without java.rmi.RemoteException.
            if (INSPECTABLE || !createMethods[i].isMarshalable() || !createMethods[i].hasExceptionTypes(RemoteException.class)) {

                // メッセージ0152を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.remote.10.6.10.2",
                        "[0152] The methods defined in the entity bean''s remote home interface must follow the rules for RMI-IIOP. See 10.6.10, EJB 2.0. :ejb-name={0}, :home={1}, :method={2}",
                        new Serializable[] {
                                ejbName, homeName, signature
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.10 [3/16] " + methodName + " of " + homeName
                            + " follows rules " + "for RMI-IIOP");
                }
            }

            // [4/16] For each create<METHOD>, the matching ejbCreate<METHOD> and
            //        ejbPostCreate<METHOD> methods must be defined in the entity bean class.

            final String prefix = String.valueOf(Character.toUpperCase(methodName.charAt(0)));

            // The bean method names come from the home method name with its first letter raised.
            // create gives ejbCreate and ejbPostCreate; createByName gives ejbCreateByName and
            // ejbPostCreateByName. A Java method name is never empty, so charAt(0) always has a
            // character.
            final String createMethodName = "ejb" + prefix
                    + methodName.substring(1);
            // Both partner lookups match on the create method's parameter types only. Their return
            // types are judged separately by the 10.6.4 and 10.6.5 checks below.
            final MethodReflector createMethod = beanClass.findMethod(createMethodName, paramTypes);

            final String postCreateMethodName = "ejbPost" + prefix
                    + methodName.substring(1);
            final MethodReflector postCreateMethod = beanClass.findMethod(postCreateMethodName, paramTypes);

            if (INSPECTABLE || null == createMethod || null == postCreateMethod) {

                // メッセージ0153を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.remote.10.6.10.5",
                        "[0153] Each create<METHOD> method defined in the entity bean''s remote home interface must match one of the ejbCreate<METHOD> and ejbPostCreate<METHOD> methods defined in the entity bean''s class as the same number and types of its arguments. See 10.6.10, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :home={2}, :method={3}",
                        new Serializable[] {
                                ejbName, beanClassName, homeName, signature
                        });

                getGrandparent().addError(message);

                // Every later check of this iteration uses both partners, so the rest is skipped
                // when either is missing. With INSPECTABLE false this always continues. With
                // INSPECTABLE true it continues only when a partner really is absent, so a
                // complete bean still yields every message.
                if (!INSPECTABLE || null == createMethod || null == postCreateMethod) {

                    continue;
                }

            } else {

                if (DEBUG) {

                    println("10.6.10 [4/16] " + beanClassName + " defines callback methods " + "named " + createMethodName
                            + " and " + postCreateMethodName);
                }
            }

            // Reached only with both partners found, so these signatures are never built from
            // null.
            final String createMethodSignature = createMethod.toString();
            final String postCreateMethodSignature = postCreateMethod.toString();

            // [5/16] The return type for the create<METHOD> must be the type of
            //        the remote interface for the entity bean.

            if (INSPECTABLE || !createMethods[i].isReturnType(remoteClass)) {

                // メッセージ0154を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.remote.10.6.10.6",
                        "[0154] The return type for a create<METHOD> method defined in the entity bean''s remote home interface must be the entity bean''s remote component interface type. See 10.6.10, EJB 2.0. :ejb-name={0}, :home={1}, :method={2}",
                        new Serializable[] {
                                ejbName, homeName, signature
                        });

                // Only the remote component type passes. The Collection and Enumeration forms
                // allowed for finders are not accepted for create methods.
                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.10 [5/16] " + "Return type for " + methodName + " is " + remoteName);
                }
            }

            // [6/16] [7/16] All the application exceptions defined in the throws clause of the
            //        ejbCreate<METHOD> or ejbPostCreate<METHOD> methods of the entity bean class
            //        must be included in the throws clause of the matching create<METHOD> method
            //        of the entity bean's remote home interface.

            final ClassReflector[] createExceptions = createMethod.getExceptionTypes();
            // everCreate starts true and is ANDed once for each application exception ejbCreate
            // declares, so other exception types are ignored and an empty throws clause passes.
            // For example, if ejbCreate declares application exceptions A and B and create
            // declares only A, the value goes true, true, false and 0155 is added.
            boolean everCreate = true;

            for (int j = 0; j < createExceptions.length; j++) {

                if (createExceptions[j].isApplicationExceptionType()) {

                    everCreate &= createMethods[i].hasExceptionTypes(createExceptions[j]);
                }
            }

            if (INSPECTABLE || !everCreate) {

                // メッセージ0155を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.remote.10.6.10.7",
                        "[0155] All the exceptions defined in the throws clause of the matching ejbCreate<METHOD> and ejbPostCreate<METHOD> methods of the entity bean class must be included in the throws clause of the matching create<METHOD> method of the entity bean''s remote home interface. See 10.6.10, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :home={2}, :method={3}",
                        new Serializable[] {
                                ejbName, beanClassName, homeName, createMethodSignature
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.10 [6/16] All throwable exceptions of " + createMethodName
                            + " are defined in throws clause of " + methodName);
                }
            }

            // The same subset test for ejbPostCreate. Its failure gives 0156, which shares the key
            // of 0155 and differs only by carrying the ejbPostCreate signature; both can be added
            // for one create method.
            final ClassReflector[] postCreateExceptions = postCreateMethod.getExceptionTypes();
            boolean everPostCreate = true;

            for (int j = 0; j < postCreateExceptions.length; j++) {

                if (postCreateExceptions[j].isApplicationExceptionType()) {

                    everPostCreate &= createMethods[i].hasExceptionTypes(postCreateExceptions[j]);
                }
            }

            if (INSPECTABLE || !everPostCreate) {

                // メッセージ0156を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.remote.10.6.10.7",
                        "[0156] All the exceptions defined in the throws clause of the matching ejbCreate<METHOD> and ejbPostCreate<METHOD> methods of the entity bean class must be included in the throws clause of the matching create<METHOD> method of the entity bean''s remote home interface. See 10.6.10, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :home={2}, :method={3}",
                        new Serializable[] {
                                ejbName, beanClassName, homeName, postCreateMethodSignature
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.10 [7/16] All throwable exceptions of " + postCreateMethodName
                            + " are defined in throws clause of " + methodName);
                }
            }

            // [8/16] It must include the javax.ejb.CreateException.

            if (INSPECTABLE || !createMethods[i].hasExceptionTypes(CreateException.class)) {

                // メッセージ0157を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.remote.10.6.10.8",
                        "[0157] The throws clause of a create<METHOD> method of the entity bean''s remote home interface must include the javax.ejb.CreateException. See 10.6.10, EJB 2.0. :ejb-name={0}, :home={1}, :method={2}",
                        new Serializable[] {
                                ejbName, homeName, signature
                        });

                // CreateException is required here on the home's create method itself. The
                // separate 10.6.4 check below asks the same of the ejbCreate partner.
                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.10 [8/16] " + methodName + " defines " + "javax.ejb.CreateException in throws clause");
                }
            }

            // [9/16] The local interfaces must not be exposed in the create methods of
            //        the remote home interface.

            boolean exposeUp = false;

            // Local types are searched for only when the bean has a local view. Otherwise exposeUp
            // stays false and the check passes without looking at the signature.
            if (hasLocalInterfaces()) {

                for (int j = 0; j < paramTypes.length; j++) {

                    // The non-short-circuit | runs all four type tests for each parameter. Any
                    // true result makes exposeUp true, and it stays true for the rest of the loop.
                    exposeUp |= paramTypes[j].hasImplemented(EJBLocalObject.class)
                                | paramTypes[j].hasExtended(EJBLocalObject.class)
                                | paramTypes[j].hasImplemented(EJBLocalHome.class)
                                | paramTypes[j].hasExtended(EJBLocalHome.class);
                }

                // The create method's return type is tested the same way, so a local type in
                // either a parameter or the result gives 0158.
                exposeUp |= returnType.hasImplemented(EJBLocalObject.class)
                        | returnType.hasExtended(EJBLocalObject.class)
                        | returnType.hasImplemented(EJBLocalHome.class)
                        | returnType.hasExtended(EJBLocalHome.class);
            }

            if (INSPECTABLE || exposeUp) {

                // メッセージ0158を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.remote.10.6.10.16",
                        "[0158] The entity bean''s remote home interface methods must not expose local component or home interfaces as arguments or results. See 10.6.10, EJB 2.0. :ejb-name={0}, :home={1}, :method={2}",
                        new Serializable[] {
                                ejbName, homeName, signature
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    // The passing line depends on the case. With a local view it says the method
                    // exposes none; without one it says the bean has no local interfaces, since no
                    // scan took place.
                    if (hasLocalInterfaces()) {

                        println("10.6.10 [9/16] " + methodName + " does not expose local interfaces");

                    } else {

                        println("10.6.10 [9/16] " + ejbName + " does not have local " + "interfaces");
                    }
                }
            }

            // 10.6.4 [1/5] It must be public.

            if (INSPECTABLE || !createMethod.isPublic()) {

                // メッセージ0159を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.4.2",
                        "[0159] The ejbCreate<METHOD> method of the entity bean''s class must be declared as public. See 10.6.4, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, createMethodSignature
                        });

                // From here the 10.6.4 rules apply to the ejbCreate partner found earlier, not to
                // the home's create method.
                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.4 [1/5] " + createMethodName + " is declared as public");
                }
            }

            // [2/5] It must not be declared as final or static.

            if (INSPECTABLE || createMethod.isFinal() || createMethod.isStatic()) {

                // メッセージ0160を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.4.3",
                        "[0160] The ejbCreate<METHOD> method of the entity bean''s class must not be declared as final or static. See 10.6.4, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, createMethodSignature
                        });

                // A final ejbCreate and a static one both give 0160.
                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.4 [2/5] " + createMethodName + " is not declared as final or " + "static");
                }
            }

            // [3/5] The return type of the ejbCreate<METHOD> method must be the entity bean's primary key type.

            if (INSPECTABLE || !(createMethod.isReturnType(pkClass) || createMethod.isReturnType(Object.class))) {

                // メッセージ0161を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.4.4",
                        "[0161] The return type for the ejbCreate<METHOD> of the entity bean''s class must be the entity bean''s primary key type. See 10.6.4, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, createMethodSignature
                        });

                // Either the primary-key class or Object passes as the ejbCreate return type, in
                // line with the Object fallback used for findByPrimaryKey.
                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.4 [3/5] " + "Return type for " + createMethodName + " is " + pkClass.getName());
                }
            }

            // [4/5] The throws clause must include the javax.ejb.CreateException.

            if (INSPECTABLE || !createMethod.hasExceptionTypes(CreateException.class)) {

                // メッセージ0162を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.4.6",
                        "[0162] The throws clause of the ejbCreate<METHOD> method of the entity bean''s class must define the javax.ejb.CreateException. See 10.6.4, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, createMethodSignature
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.4 [4/5] " + createMethodName + " defines the " + "javax.ejb.CreateException in throws clause");
                }
            }

            // A.A Application-specific exception.

            if (DEBUG) {

                // Lists the ejbCreate partner's application exceptions for the DEBUG log only;
                // nothing is checked or recorded here.
                final ClassReflector[] exceptions = createMethod.getExceptionTypes();

                for (int j = 0; j < exceptions.length; j++) {

                    if (exceptions[j].isApplicationExceptionType()) {

                        println("10.6.4 [A.A] " + "Throws clause of " + createMethodName + " defines "
                                + "application exception named " + exceptions[j].getName());
                    }
                }
            }

            // [5/5] The method should not throw the java.rmi.RemoteException (warning only).

            if (!INSPECTABLE && !createMethod.hasExceptionTypes(RemoteException.class)) {

                // A warning, not an error: no message is added in any mode. Without INSPECTABLE, a
                // throws clause free of RemoteException prints the pass line. A RemoteException,
                // or any case under INSPECTABLE, prints the warning instead, and either line is
                // printed only when DEBUG is on.
                if (DEBUG) {

                    println("10.6.4 [5/5] " + createMethodName + " does not define " + "java.rmi.RemoteException in throws clause");
                }

            } else if (DEBUG) {

                println("WARNING: UNCOMPLIANT ENTITY BEAN!");
            }

            // 10.6.5 [1/4] It must be public.

            if (INSPECTABLE || !postCreateMethod.isPublic()) {

                // メッセージ0164を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.5.2",
                        "[0164] The ejbPostCreate<METHOD> method of the entity bean''s class must be declared as public. See 10.6.5, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, postCreateMethodSignature
                        });

                // The 10.6.5 rules now apply to ejbPostCreate. They repeat the public and
                // final/static tests made for ejbCreate, with void as the required return instead
                // of the key type.
                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.5 [1/4] " + postCreateMethodName + " is declared as public");
                }
            }

            // [2/4] It must not be declared as final or static.

            if (INSPECTABLE || postCreateMethod.isFinal() || postCreateMethod.isStatic()) {

                // メッセージ0165を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.5.3",
                        "[0165] The ejbPostCreate<METHOD> method of the entity bean''s class must not be declared as final or static. See 10.6.5, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, postCreateMethodSignature
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.5 [2/4] " + postCreateMethodName + " is not declared as final or " + "static");
                }
            }

            // [3/4] The return type of the ejbPostCreate<METHOD> method must be "void".

            if (INSPECTABLE || !postCreateMethod.isReturnType(void.class)) {

                // メッセージ0166を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.5.4",
                        "[0166] The return type for the ejbPostCreate<METHOD> method of the entity bean''s class must be void. See 10.6.5, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, postCreateMethodSignature
                        });

                // isReturnType(void.class) compares against the primitive void class, the type
                // Java reflection reports for a method that returns nothing.
                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.5 [3/4] " + "Return type for " + postCreateMethodName + " is void");
                }
            }

            // A.A Application-specific exception.

            if (DEBUG) {

                final ClassReflector[] exceptions = postCreateMethod.getExceptionTypes();

                for (int j = 0; j < exceptions.length; j++) {

                    if (exceptions[j].isApplicationExceptionType()) {

                        println("10.6.5 [A.A] " + "Throws clause of " + postCreateMethodName + " defines "
                                + "application exception named " + exceptions[j].getName());
                    }
                }
            }

            // [4/4] The method should not throw the java.rmi.RemoteException (warning only).

            if (!INSPECTABLE && !postCreateMethod.hasExceptionTypes(RemoteException.class)) {

                if (DEBUG) {

                    println("10.6.5 [4/4] " + postCreateMethodName + " does not define " + "java.rmi.RemoteException in throws clause");
                }

            } else if (DEBUG) {

                println("WARNING: UNCOMPLIANT ENTITY BEAN!");
            }
        }

        // [10/16] The arguments and return type must be valid types for RMI-IIOP.

        for (int i = 0; i < findMethods.length; i++) {

            // Finder loop. Each find method of the remote home gets the RMI-IIOP, return-type,
            // FinderException and local-exposure checks, and its optional ejbFind partner gets the
            // final check.
            final String methodName = findMethods[i].getName();
            final String signature = findMethods[i].toString();
            final ClassReflector[] paramTypes = findMethods[i].getParameterTypes();
            final ClassReflector returnType = findMethods[i].getReturnType();

            // The same two-part RMI-IIOP rule as for create methods, reported as 0168 under the
            // key used for 0152.
            if (INSPECTABLE || !findMethods[i].isMarshalable() || !findMethods[i].hasExceptionTypes(RemoteException.class)) {

                // メッセージ0168を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.remote.10.6.10.2",
                        "[0168] The methods defined in the entity bean''s remote home interface must follow the rules for RMI-IIOP. See 10.6.10, EJB 2.0. :ejb-name={0}, :home={1}, :method={2}",
                        new Serializable[] {
                                ejbName, homeName, signature
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.10 [10/16] " + methodName + " of " + homeName
                            + " follows rules " + "for RMI-IIOP");
                }
            }

            // 10.6.2 [6/6] The finder methods are provided by the container; an ejbFind<METHOD>
            //        method, if defined in the entity bean class, must not be final.

            final String prefix = String.valueOf(Character.toUpperCase(methodName.charAt(0)));

            // The same capitalising rule as for create methods: findByName maps to ejbFindByName.
            final String findMethodName = "ejb" + prefix
                    + methodName.substring(1);
            // Matched on the finder's parameter types only; the finder's return type is not part
            // of this lookup.
            final MethodReflector findMethod = beanClass.findMethod(findMethodName, paramTypes);

            // An ejbFind method is optional, since the container supplies finders. Only a final
            // one is reported. In INSPECTABLE mode with no such method, the derived method name
            // is reported instead.
            if (INSPECTABLE || (null != findMethod && findMethod.isFinal())) {

                // メッセージ0169を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.2.9",
                        "[0169] The entity bean class does not implement the finder methods. The implementations of the finder methods are provided by the container. See 10.6.2, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName,
                                beanClassName,
                                null != findMethod ? findMethod.toString() : findMethodName
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.2 [6/6] " + beanClassName + (null != findMethod ? " implements " + findMethod.getName() + " which is not declared as final" : " does not implement finder method"));
                }
            }

            // [11/16] The return type for the find<METHOD> must be the entity bean's remote interface for
            //         single-entity finders and the java.util.Collection or java.util.Enumeration for
            //         multiple-entity finders.

            if (INSPECTABLE || !(findMethods[i].isReturnType(remoteClass) || findMethods[i].isReturnType(Collection.class)
                    || findMethods[i].isReturnType(Enumeration.class))) {

                // メッセージ0170を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.remote.10.6.10.10",
                        "[0170] The return type for a find<METHOD> method defined in the entity bean''s remote home interface must be the entity bean''s remote component interface type (for a single-object finder), or a collection thereof (for multi-object finder). See 10.6.10, EJB 2.0. :ejb-name={0}, :home={1}, :method={2}",
                        new Serializable[] {
                                ejbName, homeName, signature
                        });

                // Three return types pass: the remote component interface for single-object
                // finders, and Collection or Enumeration for multi-object finders. Any other type
                // gets 0170.
                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    // Prints the declared return type by name, which shows which of the three
                    // accepted forms the finder uses.
                    println("10.6.10 [11/16] " + "Return type for " + methodName + " is " + findMethods[i].getReturnType().getName());
                }
            }

            // [12/16] It must include the javax.ejb.FinderException.

            if (INSPECTABLE || !findMethods[i].hasExceptionTypes(FinderException.class)) {

                // メッセージ0171を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.remote.10.6.10.12",
                        "[0171] The throws clause of a finder method of the entity bean''s remote home interface must include the javax.ejb.FinderException. See 10.6.10, EJB 2.0. :ejb-name={0}, :home={1}, :method={2}",
                        new Serializable[] {
                                ejbName, homeName, signature
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.10 [12/16] " + methodName + " defines " + "javax.ejb.FinderException in throws clause");
                }
            }

            // [13/16] The local interfaces must not be exposed in the find methods of
            //         the remote home interface.

            boolean exposeUp = false;

            // The same local-type scan as for create methods, applied to the finder's parameters
            // and return type.
            if (hasLocalInterfaces()) {

                for (int j = 0; j < paramTypes.length; j++) {

                    exposeUp |= paramTypes[j].hasImplemented(EJBLocalObject.class)
                                | paramTypes[j].hasExtended(EJBLocalObject.class)
                                | paramTypes[j].hasImplemented(EJBLocalHome.class)
                                | paramTypes[j].hasExtended(EJBLocalHome.class);
                }

                exposeUp |= returnType.hasImplemented(EJBLocalObject.class)
                        | returnType.hasExtended(EJBLocalObject.class)
                        | returnType.hasImplemented(EJBLocalHome.class)
                        | returnType.hasExtended(EJBLocalHome.class);
            }

            if (INSPECTABLE || exposeUp) {

                // メッセージ0172を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.remote.10.6.10.16",
                        "[0172] The entity bean''s remote home interface methods must not expose local component or home interfaces as arguments or results. See 10.6.10, EJB 2.0. :ejb-name={0}, :home={1}, :method={2}",
                        new Serializable[] {
                                ejbName, homeName, signature
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    if (hasLocalInterfaces()) {

                        println("10.6.10 [13/16] " + methodName + " does not expose local interfaces");

                    } else {

                        println("10.6.10 [13/16] " + ejbName + " does not have local " + "interfaces");
                    }
                }
            }
        }

        // [14/16] The arguments and return type must be valid types for RMI-IIOP.

        for (int i = 0; i < homeMethods.length; i++) {

            // Home business methods of the remote home. Besides the interface rules, each needs an
            // ejbHome partner in the bean class, and that partner's own 10.6.6 rules follow.
            final String methodName = homeMethods[i].getName();
            final String signature = homeMethods[i].toString();
            final ClassReflector[] paramTypes = homeMethods[i].getParameterTypes();
            final ClassReflector returnType = homeMethods[i].getReturnType();

            if (INSPECTABLE || !homeMethods[i].isMarshalable() || !homeMethods[i].hasExceptionTypes(RemoteException.class)) {

                // メッセージ0173を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.remote.10.6.10.14",
                        "[0173] The methods defined in the entity bean''s remote home interface must follow the rules for RMI-IIOP. See 10.6.10, EJB 2.0. :ejb-name={0}, :home={1}, :method={2}",
                        new Serializable[] {
                                ejbName, homeName, signature
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.10 [14/16] " + methodName + " of " + homeName + " follows "
                            + "rules for RMI-IIOP");
                }
            }

            // [15/16] For each <METHOD>, the matching ejbHome method ejbHome<METHOD>
            //         must be defined in the entity bean class.

            final String prefix = String.valueOf(Character.toUpperCase(methodName.charAt(0)));

            // The ejbHome prefix replaces the plain ejb used for create and find. For example, a
            // home method countAll maps to ejbHomeCountAll.
            final String ejbHomeMethodName = "ejbHome" + prefix
                    + methodName.substring(1);
            // This lookup also passes returnType, so a partner with the right name and parameters
            // but a different return type counts as missing and gets 0174.
            final MethodReflector ejbHomeMethod = beanClass.findMethod(ejbHomeMethodName, paramTypes, returnType);

            if (INSPECTABLE || null == ejbHomeMethod) {

                // メッセージ0174を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.remote.10.6.10.15",
                        "[0174] Each <METHOD> method defined in the entity bean''s remote home interface must match one of the ejbHome<METHOD> methods defined in the entity bean''s class as the same number and types of arguments, and the same return type. See 10.6.10, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :home={2}, :method={3}",
                        new Serializable[] {
                                ejbName, beanClassName, homeName, signature
                        });

                getGrandparent().addError(message);

                // Every later check here reads ejbHomeMethod, so a missing partner ends this
                // iteration. As in the create loop, INSPECTABLE mode continues only when the
                // partner really is absent.
                if (!INSPECTABLE || null == ejbHomeMethod) {

                    continue;
                }

            } else {

                if (DEBUG) {

                    println("10.6.10 [15/16] " + beanClassName + " defines callback method " + ejbHomeMethodName);
                }
            }

            // Non-null by the guard above. Its text is the method argument of messages 0176 to
            // 0178.
            final String ejbHomeMethodDetail = ejbHomeMethod.toString();

            // [16/16] The local interfaces must not be exposed in the home methods of
            //         the remote home interface.

            boolean exposeUp = false;

            // The same local-type scan again, using the home method's own parameters and return
            // type.
            if (hasLocalInterfaces()) {

                for (int j = 0; j < paramTypes.length; j++) {

                    exposeUp |= paramTypes[j].hasImplemented(EJBLocalObject.class)
                                | paramTypes[j].hasExtended(EJBLocalObject.class)
                                | paramTypes[j].hasImplemented(EJBLocalHome.class)
                                | paramTypes[j].hasExtended(EJBLocalHome.class);
                }

                exposeUp |= returnType.hasImplemented(EJBLocalObject.class)
                        | returnType.hasExtended(EJBLocalObject.class)
                        | returnType.hasImplemented(EJBLocalHome.class)
                        | returnType.hasExtended(EJBLocalHome.class);
            }

            if (INSPECTABLE || exposeUp) {

                // メッセージ0175を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.remote.10.6.10.16",
                        "[0175] The entity bean''s remote home interface methods must not expose local component or home interfaces as arguments or results. See 10.6.10, EJB 2.0. :ejb-name={0}, :home={1}, :method={2}",
                        new Serializable[] {
                                ejbName, homeName, signature
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    if (hasLocalInterfaces()) {

                        println("10.6.10 [16/16] " + methodName + " does not expose local interfaces");

                    } else {

                        println("10.6.10 [16/16] " + ejbName + " does not have local " + "interfaces");
                    }
                }
            }

            // 10.6.6 [1/3] It must be public.

            if (INSPECTABLE || !ejbHomeMethod.isPublic()) {

                // メッセージ0176を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.6.2",
                        "[0176] The ejbHome<METHOD> method of the entity bean''s class must be declared as public. See 10.6.6, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, ejbHomeMethodDetail
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.6 [1/3] " + ejbHomeMethodName + " is declared as public");
                }
            }

            // [2/3] It must not be declared as static.

            if (INSPECTABLE || ejbHomeMethod.isStatic()) {

                // メッセージ0177を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.6.3",
                        "[0177] The ejbHome<METHOD> method of the entity bean''s class must not be declared as static. See 10.6.6, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, ejbHomeMethodDetail
                        });

                // Only static is rejected for ejbHome methods; unlike ejbCreate and ejbPostCreate,
                // a final one is not reported.
                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.6 [2/3] " + ejbHomeMethodName + " is not declared as static");
                }
            }

            // A.A Application-specific exception.

            if (DEBUG) {

                // DEBUG-only listing of the ejbHome partner's application exceptions; nothing is
                // recorded.
                final ClassReflector[] exceptions = ejbHomeMethod.getExceptionTypes();

                for (int j = 0; j < exceptions.length; j++) {

                    if (exceptions[j].isApplicationExceptionType()) {

                        println("10.6.6 [A.A] " + "Throws clause of " + ejbHomeMethodName + " defines "
                                + "application exception named " + exceptions[j].getName());
                    }
                }
            }

            // [3/3] The method must not throws the java.rmi.RemoteException.

            if (INSPECTABLE || ejbHomeMethod.hasExceptionTypes(RemoteException.class)) {

                // メッセージ0178を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.6.6",
                        "[0178] The throws clause of the ejbHome<METHOD> method of the entity bean''s class must not throw the java.rmi.RemoteException. See 10.6.6, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, ejbHomeMethodDetail
                        });

                // For an ejbHome partner, RemoteException is an error recorded as 0178, not the
                // print-only warning used for ejbCreate and ejbPostCreate.
                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.6 [3/3] " + ejbHomeMethodName + " does not define " + "java.rmi.RemoteException in throws clause");
                }
            }
        }

        // 10.6.7 ejbSelect<METHOD> methods of the entity bean class.

        for (int i = 0; i < selectMethods.length; i++) {

            // ejbSelect methods are checked for being public, being abstract and declaring
            // FinderException. They have no partner lookup and no continue, so all three checks
            // run for each.
            final String methodName = selectMethods[i].getName();
            final String signature = selectMethods[i].toString();
            // Fetched up front but read only by the DEBUG listing at the end of the iteration.
            final ClassReflector[] exceptions = selectMethods[i].getExceptionTypes();

            // [1/3] It must be public.

            if (INSPECTABLE || !selectMethods[i].isPublic()) {

                // メッセージ0179を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.7.2",
                        "[0179] The ejbSelect<METHOD> method of the entity bean class must be declared as public. See 10.6.7, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, signature
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.7 [1/3] " + methodName + " of " + beanClassName + " is declared as "
                            + "public");
                }
            }

            // [2/3] It must be declared as abstract.

            if (INSPECTABLE || !selectMethods[i].isAbstract()) {

                // メッセージ0180を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.7.3",
                        "[0180] The ejbSelect<METHOD> method of the entity bean class must be declared as abstract. See 10.6.7, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, signature
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.7 [2/3] " + methodName + " is declared as abstract");
                }
            }

            // [3/3] It must include the javax.ejb.FinderException.

            if (INSPECTABLE || !selectMethods[i].hasExceptionTypes(FinderException.class)) {

                // メッセージ0181を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.7.4",
                        "[0181] The throws clause of the ejbSelect<METHOD> method of the entity bean class must define the javax.ejb.FinderException. See 10.6.7, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, signature
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.7 [3/3] " + methodName + " defines javax.ejb.FinderException "
                            + "in throws clause");
                }
            }

            // A.A Application-specific exception.

            if (DEBUG) {

                for (int j = 0; j < exceptions.length; j++) {

                    if (exceptions[j].isApplicationExceptionType()) {

                        println("10.6.7 [A.A] " + "Throws clause of " + methodName + " defines "
                                + "application exception named " + exceptions[j].getName());
                    }
                }
            }
        }
    }

    // ローカルインターフェイスに対する内部検査のとりまとめを行う。

    private final void doVerifyLocalHomeInterface()
            throws SecurityException {

        // リフレクタを取得する。

        final ClassReflector beanClass = getRelationship().getEjbClass();
        // Mirrors the remote pass using the local component and local home reflectors. pkClass
        // again serves the findByPrimaryKey lookup and the ejbCreate return check.
        final ClassReflector localClass = getRelationship().getLocalComponentClass();
        final ClassReflector homeClass = getRelationship().getLocalHomeClass();
        final ClassReflector pkClass = getRelationship().getPrimaryKeyClass();

        // 文字列作成

        final String ejbName = getParent().getEjbName();

        final String beanClassName = beanClass.getName();
        final String localName = localClass.getName();
        final String homeName = homeClass.getName();

        // メソッドリフレクタをセグメント毎に抽出する。

        final MethodReflector[] createMethods = getRelationship()
                .findLocalCreateMethods();
        final MethodReflector[] findMethods = getRelationship()
                .findLocalFindMethods();
        final MethodReflector[] homeMethods = getRelationship()
                .findLocalHomeMethods();
        getRelationship()
                .findLocalFactoryMethods();
        // The same ejbSelect list the remote pass read. A bean with both views therefore has its
        // select methods checked twice.
        final MethodReflector[] selectMethods = getRelationship()
                .findEjbSelectMethods();

        //// ローカルインターフェイスに対する内部検査を行う。 ////

        //// 10.6.12 ローカルホームインターフェイス

        // [1/11] The interface must extend (directly or indirectly) the javax.ejb.EJBLocalHome
        //        interface.

        if (INSPECTABLE || !homeClass.hasExtended(EJBLocalHome.class)) {

            // メッセージ0182を作成する。

            final KeyedMessage message = new KeyedMessage(
                    "verifier.invalid.eb.local.10.6.12.1",
                    "[0182] The entity bean''s local home interface must extend the javax.ejb.EJBLocalHome interface. See 10.6.12, EJB 2.0. :ejb-name={0}, :local-home={1}",
                    new Serializable[] {
                            ejbName, homeName
                    });

            getGrandparent().addError(message);

        } else {

            if (DEBUG) {

                println("10.6.12 [1/11] " + homeName + " extends javax.ejb.EJBLocalHome");
            }
        }

        // [2/11] It must define the findByPrimaryKey method, which returns
        //        the local component interface type.

        MethodReflector find = homeClass.findMethod("findByPrimaryKey", new Class[] {
            pkClass.reflect()
        });

        // The same Object fallback as in the remote pass, for a local home that declares
        // findByPrimaryKey(Object).
        if (find == null) {
            find = homeClass.findMethod("findByPrimaryKey", new Class[] {
                Object.class
            });
        }

        // Requires the local component type as the return, with the null test first as in the
        // remote check.
        if (INSPECTABLE || null == find || !find.isReturnType(localClass)) {

            // メッセージ0183を作成する。

            final KeyedMessage message = new KeyedMessage(
                    "verifier.invalid.eb.local.10.6.12.9",
                    "[0183] The entity bean''s local home interface must always include the findByPrimaryKey method, which is always a single-object finder. See 10.6.12, EJB 2.0. :ejb-name={0}, :local-home={1}",
                    new Serializable[] {
                            ejbName, homeName
                    });

            getGrandparent().addError(message);

        } else {

            if (DEBUG) {

                println("10.6.12 [2/11] " + homeName + " defines findByPrimaryKey");
            }
        }

        // [3/11] For each create<METHOD>, the matching ejbCreate<METHOD> and
        //        ejbPostCreate<METHOD> methods must be defined in the entity bean class.

        for (int i = 0; i < createMethods.length; i++) {

            // Unlike the remote loop, local create methods get no RMI-IIOP or local-exposure
            // check; the loop starts directly with the partner lookup.
            final String methodName = createMethods[i].getName();
            final String signature = createMethods[i].toString();
            final ClassReflector[] paramTypes = createMethods[i].getParameterTypes();
            createMethods[i].getReturnType();

            final String prefix = String.valueOf(Character.toUpperCase(methodName.charAt(0)));

            // The same capitalising rule as in the remote pass: create maps to ejbCreate and
            // ejbPostCreate.
            final String createMethodName = "ejb" + prefix
                    + methodName.substring(1);
            final MethodReflector createMethod = beanClass.findMethod(createMethodName, paramTypes);

            final String postCreateMethodName = "ejbPost" + prefix
                    + methodName.substring(1);
            final MethodReflector postCreateMethod = beanClass.findMethod(postCreateMethodName, paramTypes);

            if (INSPECTABLE || null == createMethod || null == postCreateMethod) {

                // メッセージ0184を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.local.10.6.12.3",
                        "[0184] Each create<METHOD> method defined in the entity bean''s local home interface must match one of the ejbCreate<METHOD> and ejbPostCreate<METHOD> methods defined in the entity bean''s class as the same number and types of its arguments. See 10.6.12, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :local-home={2}, :method={3}",
                        new Serializable[] {
                                ejbName, beanClassName, homeName, signature
                        });

                getGrandparent().addError(message);

                // Both partners feed every later check, so a missing one ends this iteration. With
                // INSPECTABLE true it continues only when a partner really is absent.
                if (!INSPECTABLE || null == createMethod || null == postCreateMethod) {

                    continue;
                }

            } else {

                if (DEBUG) {

                    println("10.6.12 [3/11] " + beanClassName + " defines callback methods " + "named " + createMethodName
                            + " and " + postCreateMethodName);
                }
            }

            // Reached only with both partners found, so these signatures are built from non-null
            // reflectors.
            final String createMethodSignature = createMethod.toString();
            final String postCreateMethodSignature = postCreateMethod.toString();

            // [4/11] The return type for the create<METHOD> must be the type of
            //        the local interface for the entity bean.

            if (INSPECTABLE || !createMethods[i].isReturnType(localClass)) {

                // メッセージ0185を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.local.10.6.12.4",
                        "[0185] The return type for a create<METHOD> method defined in the entity bean''s local home interface must be the entity bean''s local component interface type. See 10.6.12, EJB 2.0. :ejb-name={0}, :local-home={1}, :method={2}",
                        new Serializable[] {
                                ejbName, homeName, signature
                        });

                // Must return the local component interface; the remote component type does not
                // pass here.
                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.12 [4/11] " + "Return type for " + methodName + " is " + localName);
                }
            }

            // [5/11] [6/11] All the application exceptions defined in the throws clause of the
            //        ejbCreate<METHOD> or ejbPostCreate<METHOD> methods of the entity bean class
            //        must be included in the throws clause of the matching create<METHOD> method
            //        of the entity bean's local home interface.

            final ClassReflector[] createExceptions = createMethod.getExceptionTypes();
            boolean everCreate = true;

            for (int j = 0; j < createExceptions.length; j++) {

                if (createExceptions[j].isApplicationExceptionType()) {

                    // The same AND over ejbCreate's application exceptions as in the remote pass.
                    // 0186 covers ejbCreate and 0187 ejbPostCreate, and both can be added for one
                    // create method.
                    everCreate &= createMethods[i].hasExceptionTypes(createExceptions[j]);
                }
            }

            if (INSPECTABLE || !everCreate) {

                // メッセージ0186を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.local.10.6.12.5",
                        "[0186] All the exceptions defined in the throws clause of the matching ejbCreate<METHOD> and ejbPostCreate<METHOD> methods of the entity bean class must be included in the throws clause of the matching create<METHOD> method of the entity bean''s local home interface. See 10.6.12, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :local-home={2}, :method={3}",
                        new Serializable[] {
                                ejbName, beanClassName, homeName, createMethodSignature
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.12 [5/11] " + "All throwable exceptions of " + createMethodName
                            + " are defined in throws clause of " + methodName);
                }
            }

            final ClassReflector[] postCreateExceptions = postCreateMethod.getExceptionTypes();
            boolean everPostCreate = true;

            for (int j = 0; j < postCreateExceptions.length; j++) {

                if (postCreateExceptions[j].isApplicationExceptionType()) {

                    everPostCreate &= createMethods[i].hasExceptionTypes(postCreateExceptions[j]);
                }
            }

            if (INSPECTABLE || !everPostCreate) {

                // メッセージ0187を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.local.10.6.12.5",
                        "[0187] All the exceptions defined in the throws clause of the matching ejbCreate<METHOD> and ejbPostCreate<METHOD> methods of the entity bean class must be included in the throws clause of the matching create<METHOD> method of the entity bean''s local home interface. See 10.6.12, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :local-home={2}, :method={3}",
                        new Serializable[] {
                                ejbName, beanClassName, homeName, postCreateMethodSignature
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.12 [6/11] " + "All throwable exceptions of " + postCreateMethodName
                            + " are defined in throws clause of " + methodName);
                }
            }

            // [7/11] It must include the javax.ejb.CreateException.

            if (INSPECTABLE || !createMethods[i].hasExceptionTypes(CreateException.class)) {

                // メッセージ0188を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.local.10.6.12.6",
                        "[0188] The throws clause of a create<METHOD> method of the entity bean''s local home interface must include the javax.ejb.CreateException. See 10.6.12, EJB 2.0. :ejb-name={0}, :local-home={1}, :method={2}",
                        new Serializable[] {
                                ejbName, homeName, signature
                        });

                // CreateException is required on the local create method just as on the remote
                // one.
                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.12 [7/11] " + methodName + " defines " + "javax.ejb.CreateException in throws clause");
                }
            }

            // 10.6.4 [1/5] It must be public.

            if (INSPECTABLE || !createMethod.isPublic()) {

                // メッセージ0189を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.4.2",
                        "[0189] The ejbCreate<METHOD> method of the entity bean''s class must be declared as public. See 10.6.4, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, createMethodSignature
                        });

                // The 10.6.4 checks on the ejbCreate partner repeat the remote pass's, with their
                // own message numbers 0189 to 0192. A bean with both views can get both sets for
                // one ejbCreate.
                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.4 [1/5] " + createMethodName + " is declared as public");
                }
            }

            // [2/5] It must not be declared as final or static.

            if (INSPECTABLE || createMethod.isFinal() || createMethod.isStatic()) {

                // メッセージ0190を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.4.3",
                        "[0190] The ejbCreate<METHOD> method of the entity bean''s class must not be declared as final or static. See 10.6.4, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, createMethodSignature
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.4 [2/5] " + createMethodName + " is not declared as final or " + "static");
                }
            }

            // [3/5] The return type of the ejbCreate<METHOD> method must be the entity bean's primary key type.

            if (INSPECTABLE || !(createMethod.isReturnType(pkClass) || createMethod.isReturnType(Object.class))) {

                // メッセージ0191を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.4.4",
                        "[0191] The return type for the ejbCreate<METHOD> of the entity bean''s class must be the entity bean''s primary key type. See 10.6.4, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, createMethodSignature
                        });

                // The primary-key class or Object is accepted, as in the remote pass.
                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.4 [3/5] " + "Return type for " + createMethodName + " is " + pkClass.getName());
                }
            }

            // [4/5] The throws clause must include the javax.ejb.CreateException.

            if (INSPECTABLE || !createMethod.hasExceptionTypes(CreateException.class)) {

                // メッセージ0192を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.4.6",
                        "[0192] The throws clause of the ejbCreate<METHOD> method of the entity bean''s class must define the javax.ejb.CreateException. See 10.6.4, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, createMethodSignature
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.4 [4/5] " + createMethodName + " defines the " + "javax.ejb.CreateException in throws clause");
                }
            }

            // A.A Application-specific exception.

            if (DEBUG) {

                final ClassReflector[] exceptions = createMethod.getExceptionTypes();

                for (int j = 0; j < exceptions.length; j++) {

                    if (exceptions[j].isApplicationExceptionType()) {

                        println("10.6.4 [A.A] " + "Throws clause of " + createMethodName + " defines "
                                + "application exception named " + exceptions[j].getName());
                    }
                }
            }

            // [5/5] The method should not throw the java.rmi.RemoteException (warning only).

            if (!INSPECTABLE && !createMethod.hasExceptionTypes(RemoteException.class)) {

                // Print-only warning, as in the remote pass: no message is added whatever the
                // throws clause holds.
                if (DEBUG) {

                    println("10.6.4 [5/5] " + createMethodName + " does not define " + "java.rmi.RemoteException in throws clause");
                }

            } else if (DEBUG) {

                println("WARNING: UNCOMPLIANT ENTITY BEAN!");
            }

            // 10.6.5 [1/4] It must be public.

            if (INSPECTABLE || !postCreateMethod.isPublic()) {

                // メッセージ0194を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.5.2",
                        "[0194] The ejbPostCreate<METHOD> method of the entity bean''s class must be declared as public. See 10.6.5, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, postCreateMethodSignature
                        });

                // The 10.6.5 checks on ejbPostCreate, numbered 0194 to 0196 in this pass.
                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.5 [1/4] " + postCreateMethodName + " is declared as public");
                }
            }

            // [2/4] It must not be declared as final or static.

            if (INSPECTABLE || postCreateMethod.isFinal() || postCreateMethod.isStatic()) {

                // メッセージ0195を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.5.3",
                        "[0195] The ejbPostCreate<METHOD> method of the entity bean''s class must not be declared as final or static. See 10.6.5, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, postCreateMethodSignature
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.5 [2/4] " + postCreateMethodName + " is not declared as final or " + "static");
                }
            }

            // [3/4] The return type of the ejbPostCreate<METHOD> method must be "void".

            if (INSPECTABLE || !postCreateMethod.isReturnType(void.class)) {

                // メッセージ0196を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.5.4",
                        "[0196] The return type for the ejbPostCreate<METHOD> method of the entity bean''s class must be void. See 10.6.5, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, postCreateMethodSignature
                        });

                // The primitive void class is the required return type, as in the remote pass.
                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.5 [3/4] " + "Return type for " + postCreateMethodName + " is void");
                }
            }

            // A.A Application-specific exception.

            if (DEBUG) {

                final ClassReflector[] exceptions = postCreateMethod.getExceptionTypes();

                for (int j = 0; j < exceptions.length; j++) {

                    if (exceptions[j].isApplicationExceptionType()) {

                        println("10.6.5 [A.A] " + "Throws clause of " + postCreateMethodName + " defines "
                                + "application exception named " + exceptions[j].getName());
                    }
                }
            }

            // [4/4] The method should not throw the java.rmi.RemoteException (warning only).

            if (!INSPECTABLE && !postCreateMethod.hasExceptionTypes(RemoteException.class)) {

                if (DEBUG) {

                    println("10.6.5 [4/4] " + postCreateMethodName + " does not define " + "java.rmi.RemoteException in throws clause");
                }

            } else if (DEBUG) {

                println("WARNING: UNCOMPLIANT ENTITY BEAN!");
            }
        }

        // 10.6.2 [6/6] The finder methods are provided by the container; an ejbFind<METHOD>
        //        method, if defined in the entity bean class, must not be final.

        for (int i = 0; i < findMethods.length; i++) {

            // The local finder loop has the final-ejbFind, return-type and FinderException checks,
            // but no RMI-IIOP or local-exposure check.
            final String methodName = findMethods[i].getName();
            final String signature = findMethods[i].toString();
            final ClassReflector[] paramTypes = findMethods[i].getParameterTypes();
            findMethods[i].getReturnType();

            final String prefix = String.valueOf(Character.toUpperCase(methodName.charAt(0)));

            final String ejbFindMethodName = "ejb" + prefix
                    + methodName.substring(1);
            // Matched by name and parameter types only, so an ejbFind whose return type differs
            // from the finder's still counts as found.
            final MethodReflector ejbFindMethod = beanClass.findMethod(ejbFindMethodName, paramTypes);

            // This is the same rule as the remote path. In INSPECTABLE mode with no ejbFind
            // method, the derived method name is reported instead.
            if (INSPECTABLE || (null != ejbFindMethod && ejbFindMethod.isFinal())) {

                // メッセージ0198を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.2.9",
                        "[0198] The entity bean class does not implement the finder methods. The implementations of the finder methods are provided by the container. See 10.6.2, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName,
                                beanClassName,
                                null != ejbFindMethod ? ejbFindMethod.toString() : ejbFindMethodName
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.2 [6/6] " + beanClassName + (null != ejbFindMethod ? " implements " + ejbFindMethod.getName() + " which is not declared as final" : " does not implement finder method"));
                }
            }

            // [8/11] The return type for the find<METHOD> must be the entity bean's local interface for
            //        single-entity finders and the java.util.Collection or java.util.Enumeration for
            //        multiple-entity finders.

            if (INSPECTABLE || !(findMethods[i].isReturnType(localClass) || findMethods[i].isReturnType(Collection.class)
                    || findMethods[i].isReturnType(Enumeration.class))) {

                // メッセージ0199を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.local.10.6.12.8",
                        "[0199] The return type for a find<METHOD> method defined in the entity bean''s local home interface must be the entity bean''s local component interface type (for a single-object finder), or a collection thereof (for multi-object finder). See 10.6.12, EJB 2.0. :ejb-name={0}, :local-home={1}, :method={2}",
                        new Serializable[] {
                                ejbName, homeName, signature
                        });

                // Collection and Enumeration pass here as well; the single-object form must be the
                // local component interface.
                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.12 [8/11] " + "Return type for " + methodName + " is " + findMethods[i].getReturnType().getName());
                }
            }

            // [9/11] It must include the javax.ejb.FinderException.

            if (INSPECTABLE || !findMethods[i].hasExceptionTypes(FinderException.class)) {

                // メッセージ0200を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.local.10.6.12.10",
                        "[0200] The throws clause of a finder method of the entity bean''s local home interface must include the javax.ejb.FinderException. See 10.6.12, EJB 2.0. :ejb-name={0}, :local-home={1}, :method={2}",
                        new Serializable[] {
                                ejbName, homeName, signature
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.12 [9/11] " + methodName + " defines " + "javax.ejb.FinderException in throws clause");
                }
            }
        }

        // [10/11] For each <METHOD>, the matching ejbHome method ejbHome<METHOD>
        //         must be defined in the entity bean class.

        for (int i = 0; i < homeMethods.length; i++) {

            // Local home methods need an ejbHome partner with matching parameters and return type.
            // This pass has no RMI-IIOP or exposure check for them.
            final String methodName = homeMethods[i].getName();
            final String signature = homeMethods[i].toString();
            final ClassReflector[] paramTypes = homeMethods[i].getParameterTypes();
            final ClassReflector returnType = homeMethods[i].getReturnType();

            final String prefix = String.valueOf(Character.toUpperCase(methodName.charAt(0)));

            final String ejbHomeMethodName = "ejbHome" + prefix
                    + methodName.substring(1);
            // Passing returnType makes the return type part of the match, as in the remote pass.
            final MethodReflector ejbHomeMethod = beanClass.findMethod(ejbHomeMethodName, paramTypes, returnType);

            if (INSPECTABLE || null == ejbHomeMethod) {

                // メッセージ0201を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.local.10.6.12.12",
                        "[0201] Each <METHOD> method defined in the entity bean''s local home interface must match one of the ejbHome<METHOD> methods defined in the entity bean''s class as the same number and types of arguments, and the same return type. See 10.6.12, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :local-home={2}, :method={3}",
                        new Serializable[] {
                                ejbName, beanClassName, homeName, signature
                        });

                getGrandparent().addError(message);

                // A missing partner ends the iteration, because the 10.6.6 checks below all read
                // ejbHomeMethod.
                if (!INSPECTABLE || null == ejbHomeMethod) {

                    continue;
                }

            } else {

                if (DEBUG) {

                    println("10.6.12 [10/11] " + beanClassName + " defines callback method " + ejbHomeMethodName);
                }
            }

            // [11/11] The home method must not throw the java.rmi.RemoteException.

            if (INSPECTABLE || homeMethods[i].hasExceptionTypes(RemoteException.class)) {

                // メッセージ0202を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.local.10.6.12.13",
                        "[0202] The throws clause of a home method defined on the entity bean''s local home interface must not include the java.rmi.RemoteException. See 10.6.12, EJB 2.0. :ejb-name={0}, :local-home={1}, :method={2}",
                        new Serializable[] {
                                ejbName, homeName, signature
                        });

                // This test reads the home interface method, while the later 10.6.6 test reads the
                // bean's ejbHome method. A RemoteException declared in both places therefore
                // yields both 0202 and 0205.
                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.12 [11/11] " + methodName + " does not define " + "java.rmi.RemoteException in throws clause");
                }
            }

            // Built only after the guard, so the partner is non-null for the three 10.6.6 checks
            // that follow.
            final String ejbHomeMethodDetail = ejbHomeMethod.toString();

            // 10.6.6 [1/3] It must be public.

            if (INSPECTABLE || !ejbHomeMethod.isPublic()) {

                // メッセージ0203を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.6.2",
                        "[0203] The ejbHome<METHOD> method of the entity bean''s class must be declared as public. See 10.6.6, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, ejbHomeMethodDetail
                        });

                // The 10.6.6 checks on the ejbHome partner, as in the remote pass but numbered
                // 0203 to 0205.
                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.6 [1/3] " + ejbHomeMethodName + " is declared as public");
                }
            }

            // [2/3] It must not be declared as static.

            if (INSPECTABLE || ejbHomeMethod.isStatic()) {

                // メッセージ0204を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.6.3",
                        "[0204] The ejbHome<METHOD> method of the entity bean''s class must not be declared as static. See 10.6.6, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, ejbHomeMethodDetail
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.6 [2/3] " + ejbHomeMethodName + " is not declared as static");
                }
            }

            // A.A Application-specific exception.

            if (DEBUG) {

                final ClassReflector[] exceptions = ejbHomeMethod.getExceptionTypes();

                for (int j = 0; j < exceptions.length; j++) {

                    if (exceptions[j].isApplicationExceptionType()) {

                        println("10.6.6 [A.A] " + "Throws clause of " + ejbHomeMethodName + " defines "
                                + "application exception named " + exceptions[j].getName());
                    }
                }
            }

            // [3/3] The method must not throws the java.rmi.RemoteException.

            if (INSPECTABLE || ejbHomeMethod.hasExceptionTypes(RemoteException.class)) {

                // メッセージ0205を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.6.6",
                        "[0205] The throws clause of the ejbHome<METHOD> method of the entity bean''s class must not throw the java.rmi.RemoteException. See 10.6.6, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, ejbHomeMethodDetail
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.6 [3/3] " + ejbHomeMethodName + " does not define " + "java.rmi.RemoteException in throws clause");
                }
            }
        }

        // 10.6.7 ejbSelect<METHOD> methods of the entity bean class.

        for (int i = 0; i < selectMethods.length; i++) {

            // The same ejbSelect checks as the remote pass. A bean with both views gets 0179 to
            // 0181 and 0206 to 0208 for each non-compliant ejbSelect method.
            final String methodName = selectMethods[i].getName();
            final String signature = selectMethods[i].toString();
            final ClassReflector[] exceptions = selectMethods[i].getExceptionTypes();

            // [1/3] It must be public.

            if (INSPECTABLE || !selectMethods[i].isPublic()) {

                // メッセージ0206を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.7.2",
                        "[0206] The ejbSelect<METHOD> method of the entity bean class must be declared as public. See 10.6.7, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, signature
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.7 [1/3] " + methodName + " of " + beanClassName + " is declared as "
                            + "public");
                }
            }

            // [2/3] It must be declared as abstract.

            if (INSPECTABLE || !selectMethods[i].isAbstract()) {

                // メッセージ0207を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.7.3",
                        "[0207] The ejbSelect<METHOD> method of the entity bean class must be declared as abstract. See 10.6.7, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, signature
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.7 [2/3] " + methodName + " is declared as abstract");
                }
            }

            // [3/3] It must include the javax.ejb.FinderException.

            if (INSPECTABLE || !selectMethods[i].hasExceptionTypes(FinderException.class)) {

                // メッセージ0208を作成する。

                final KeyedMessage message = new KeyedMessage(
                        "verifier.invalid.eb.class.10.6.7.4",
                        "[0208] The throws clause of the ejbSelect<METHOD> method of the entity bean class must define the javax.ejb.FinderException. See 10.6.7, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                        new Serializable[] {
                                ejbName, beanClassName, signature
                        });

                getGrandparent().addError(message);

            } else {

                if (DEBUG) {

                    println("10.6.7 [3/3] " + methodName + " defines javax.ejb.FinderException "
                            + "in throws clause");
                }
            }

            // A.A Application-specific exception.

            if (DEBUG) {

                // DEBUG-only listing of the select method's application exceptions, using the
                // array fetched at the top of the iteration.
                for (int j = 0; j < exceptions.length; j++) {

                    if (exceptions[j].isApplicationExceptionType()) {

                        println("10.6.7 [A.A] " + "Throws clause of " + methodName + " defines "
                                + "application exception named " + exceptions[j].getName());
                    }
                }
            }
        }
    }
}
