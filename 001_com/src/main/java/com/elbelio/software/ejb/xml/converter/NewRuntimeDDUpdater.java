/*
 * Copies runtime settings from elements of an older deployment descriptor onto an `Application`
 * descriptor tree, one element per call. `Converter.convert` first calls `reset` and `setNewDD`,
 * then hands this object to a walker as the target of the walk. The updater keeps a cursor of the
 * currently selected web bundle, EJB, EJB bundle and CMP map, so calls must come in order:
 * `updateWebContextRoot` before the web reference methods, `updateEjbName` before the EJB methods,
 * and `updateEjbCmpMapName` before the JDBC map methods. A missing prerequisite throws
 * `RuntimeDDConverterException` and stops the caller, while per-item problems are appended to the
 * list given through `setExceptionList` and conversion carries on.
 */
package com.elbelio.software.ejb.xml.converter;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.CMPMapDescriptor;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.SecRole;
import com.elbelio.software.ejb.deployment.SecurityPropDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.xml.application.elements.ActivePool;
import com.elbelio.software.ejb.xml.application.elements.BeanConfig;
import com.elbelio.software.ejb.xml.application.elements.CacheModelNormal;
import com.elbelio.software.ejb.xml.application.elements.CmpMap;
import com.elbelio.software.ejb.xml.application.elements.EjbRef;
import com.elbelio.software.ejb.xml.application.elements.EntityRunTime;
import com.elbelio.software.ejb.xml.application.elements.FinderImpl;
import com.elbelio.software.ejb.xml.application.elements.InstancePool;
import com.elbelio.software.ejb.xml.application.elements.JdbcCmpField;
import com.elbelio.software.ejb.xml.application.elements.JdbcMap;
import com.elbelio.software.ejb.xml.application.elements.ResourceRef;
import com.elbelio.software.ejb.xml.application.elements.SecurityProps;
import com.elbelio.software.ejb.xml.application.elements.SecurityRole;
import com.elbelio.software.ejb.xml.application.elements.SessionRunTime;
import com.elbelio.software.ejb.xml.application.elements.StatefulRunTime;
import com.elbelio.software.ejb.xml.application.elements.War;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * <p>
 * このクラスは、旧バージョンのEAR用実行時DDを1つ読み込み ワーカーの共通クラスです。
 * </p>
 * <p>
 * </p>
 */
class NewRuntimeDDUpdater {

    /**
     * <p>
     * このクラスは、変換されたEAR用新実行時DDを1つ読み込み保持します。
     * </p>
     * <p>
     * </p>
     */
    private Application application;

    /**
     * <p>
     * 新DDのWebコンポーネント保持 </p>
     * <p>
     * </p>
     */
    private WebBundleDescriptor newWebBundleDescriptor;

    /**
     * <p>
     * 新DDのEJBコンポーネント保持 </p>
     * <p>
     * </p>
     */
    private EjbBundleDescriptor newEjbBundleDescriptor;

    /**
     * <p>
     * 新DDのEJBコンポーネント保持 </p>
     * <p>
     * </p>
     */
    private EjbDescriptor newEjbDescriptor;

    /**
     * <p>
     * 新DDのCmpmap保持 </p>
     * <p>
     * </p>
     */
    private CMPMapDescriptor newCmpMapDescriptor;

    /**
     * <p>
     * エラーリスト </p>
     * <p>
     * </p>
     */
    private Vector converterExceptionList;
    
    /**
     * <p>
     * このメソッドは、アプリケーションとEJB関連のメンバ変数をリセットします。
     * </p>
     * <p>
     * </p>
     */
    void reset() {

        // Only the target and the EJB-side cursor are cleared here; `newWebBundleDescriptor` and
        // `converterExceptionList` keep whatever they held before, so a web bundle selected
        // earlier remains the target of web reference updates until `updateWebContextRoot` selects
        // another.
        application = null;
        newEjbBundleDescriptor = null;
        newEjbDescriptor = null;
        newCmpMapDescriptor = null;

    }

    /**
     * <p>
     * このメソッドは、変換される新実行時DDをセットします。
     * </p>
     * <p>
     * </p>
     * 
     * @param app 変換される新実行時DD
     */
    void setNewDD(Application app) {

        // Every update method reads or walks this tree, and most of them throw when it is null, so
        // this must run before any update call.
        application = app;

    }

    /**
     * <p>
     * このメソッドは、例外リストをセットします。
     * </p>
     * <p>
     * </p>
     * 
     * @param vec 例外リスト
     */
    void setExceptionList(Vector vec) {

        // The vector is kept by reference, so errors recorded by the update methods appear in the
        // caller's vector. It must be set before any method that records a non-fatal error,
        // because those methods call `add` on it directly.
        converterExceptionList = vec;

    }

    /**
     * <p>
     * 変換開始時処理です。
     * </p>
     * <p>
     * </p>
     */
    void startUpdate() throws RuntimeDDConverterException {

        // エラーチェック
        if (application == null) {
            // This check fails fast before any element is processed if no target descriptor was
            // supplied.
            throw new RuntimeDDConverterException(
                    "000 Not set new runtime DD(Application).");
        }

    }

    /**
     * <p>
     * 旧DDから新DDのWebモジュールのコンテキストルートを設定します。
     * </p>
     * <p>
     * </p>
     * 
     * @param war 旧DDのWarエレメント
     */
    void updateWebContextRoot(War war) throws RuntimeDDConverterException {

        // エラーチェック
        if (application == null) {
            // Web bundles are looked up in the application, so the target must be set first.
            throw new RuntimeDDConverterException(
                    "Not found Application. Please call setNewDD() "
                            + "before calling this method.");
        }

        // The old war name is the key that selects which new web bundle receives the settings.
        String name = war.getName();

        // With a null or empty name the method returns without touching the cursor. Later web
        // reference calls then go to the bundle selected before, or throw if none was ever
        // selected.
        if ((name == null) || (name.length() <= 0)) {          
            return;
        }

        // Webコンポーネント検索
        try {
            // This assignment is what later web resource, EJB-ref and security-role calls depend
            // on.
            newWebBundleDescriptor = application.getWebBundleDescriptorByName(name);
            
        } catch (IllegalArgumentException e) {
            // A lookup failure becomes the checked converter exception, which aborts the
            // conversion instead of being recorded in the error list.
            throw new RuntimeDDConverterException(e.getMessage());
        }

        // パラメータ取得
        String contName = war.getContextRoot();
        
        // エラーチェック
        if (contName == null) {
            // A missing context root is only recorded. The bundle stays selected, so its
            // references and roles are still converted.
            converterExceptionList.add(new RuntimeDDConverterException(
                    "contextRoot not found of war"));
         
        } else {
            // 設定
            newWebBundleDescriptor.setContextRoot(contName);
        }        
    }

    /**
     * <p>
     * 旧WebコンポーネントのresourceRefの情報を、新DDに設定します。
     * </p>
     * <p>
     * </p>
     * 
     * @param resource 旧DDのResourceRefエレメント
     */
    void updateWebResourceRef(ResourceRef resource)
            throws RuntimeDDConverterException {


        // エラーチェック
        if (newWebBundleDescriptor == null) {
            // The cursor is set only by `updateWebContextRoot`, which must already have run for
            // the current war.
            throw new RuntimeDDConverterException(
                    "Not found WebBundleDescriptor. Please call updateWebContextRoot() "
                            + "before calling this method.");
        }

        // パラメータ取得
        String value = resource.getResName();

        // エラーチェック
        if ((value == null) || (value.length() <= 0)) {
            // With no old resource name there is nothing to map, so the entry is skipped without
            // recording an error.
            return;
        }

        // The reference name is the key into the new bundle, and the old resource name becomes its
        // JNDI name. For example, ref "jdbc/A" with res-name "DS1" gets the JNDI name "DS1".
        try {
            String refName = resource.getRefName();
            newWebBundleDescriptor.getResourceReferenceByName(refName).setJndiName(value);
            
        } catch (IllegalStateException e) {
            // Only an `IllegalStateException` from the lookup or setter is downgraded to a
            // recorded error; any other runtime exception propagates to the caller.
            converterExceptionList.add(new RuntimeDDConverterException(e.getMessage()));
        }
    }

    /**
     * <p>
     * 旧WebコンポーネントのejbRefの情報を、新DDに設定します。
     * </p>
     * <p>
     * </p>
     * 
     * @param oldEjbRef 旧DDのEjbRefエレメント
     */
    void updateWebEjbRef(EjbRef oldEjbRef)
            throws RuntimeDDConverterException {


        // エラーチェック
        if (newWebBundleDescriptor == null) {
            // This uses the same web bundle cursor precondition as the resource-ref update.
            throw new RuntimeDDConverterException(
                    "Not found WebBundleDescriptor. Please call updateWebContextRoot() "
                            + "before calling this method.");
        }

        // パラメータ取得
        String value = oldEjbRef.getLink();

        // エラーチェック
        if ((value == null) || (value.length() <= 0)) {
            // An empty or null link leaves the new EJB reference unchanged and records nothing.
            return;
        }

        // The old reference name locates the matching reference in the new bundle.
        String refName = oldEjbRef.getRefName();

        // The old link value is stored as the JNDI name of the new EJB reference.
        try {
            newWebBundleDescriptor.getEjbReferenceByName(refName).setJndiName(value);
            
        } catch (IllegalStateException e) {
            // This recorded failure has the same handling as `updateWebResourceRef`, and
            // processing continues with the next element.
            converterExceptionList.add(new RuntimeDDConverterException(e.getMessage()));
        }
    }

    /**
     * <p>
     * 旧Webbenのsecurityroleの情報を、新DDに設定します。
     * </p>
     * <p>
     * </p>
     * 
     * @param oldSecRole 旧DDのSecurityRoleエレメント
     */
    void updateWebSecurityRole(SecurityRole oldSecRole)
            throws RuntimeDDConverterException {


        // エラーチェック
        if (newWebBundleDescriptor == null) {
            // Roles are added to the currently selected web bundle, so a bundle must already be
            // chosen.
            throw new RuntimeDDConverterException(
                    "Not found WebBundleDescriptor. Please call updateWebContextRoot() "
                            + "before calling this method.");
        }

        // パラメータ取得
        String roleName = oldSecRole.getRoleName();
        
        // Vector
        Vector roleV = newWebBundleDescriptor.getSecRoles();

        // If the bundle has no role vector yet, a new one is started so the first role can be
        // added.
        if (roleV == null) {
            
            // This fresh vector is attached to the bundle by the `setSecRoles` call below.
            roleV = new Vector();
        }

        // SecRole設定
        SecRole secRole = DescriptorFactory.createSecRole();
        // Each call builds one new `SecRole` from the old role name and ACL name.
        secRole.setRoleName(roleName);
        secRole.setSecAclName(oldSecRole.getSecAclName());
        // Roles are appended and never replaced, and duplicates are not checked, so converting the
        // same role twice yields two entries.
        roleV.add(secRole);
        // Setting the vector back is needed when it was newly created; when it came from the
        // descriptor this stores the same vector again.
        newWebBundleDescriptor.setSecRoles(roleV);
    }

    /**
     * <p>
     * 旧DDのアプリケーション実行時DDからWebモジュールの リモートエラー通知動作を取得し新アプリケーション実行時DDに設定します。
     * </p>
     * <p>
     * </p>
     */
    void updateWebNotifyError() {


        // Unlike most methods here there is no null check on the target, so `setNewDD` must
        // already have run or this line fails.
        Set ws = application.getWebBundleDescriptors();
        Iterator i = ws.iterator();

        // Every web bundle in the application gets error notification switched off, whatever the
        // old descriptor held. For example, with three wars all three end up false.
        while (i.hasNext()) {
            WebBundleDescriptor webd = (WebBundleDescriptor) i.next();
            webd.setErrorNotification(false);
        }
    }

    /**
     * <p>
     * 旧DDのEjbコンポーネントの動作指定に関する情報からEjb動作情報の jndi名を取得し新DDに設定します。
     * </p>
     * <p>
     * </p>
     * 
     * @param beanConf 旧DDのBeanConfigエレメント
     */
    void updateEjbName(BeanConfig beanConf)
            throws RuntimeDDConverterException {

        // エラーチェック
        if (this.application == null) {
            // EJB lookup goes through the application, so the target must be set.
            throw new RuntimeDDConverterException(
                    "Not found Application. Please call setNewDD() "
                            + "before calling this method.");
        }
        //変数初期化
        newEjbDescriptor = null;
        // Both EJB cursors are cleared before the lookup, so if it throws, later EJB calls fail
        // their precondition checks instead of writing into the previously selected bean.
        newEjbBundleDescriptor = null;
        // パラメータ取得
        String beanName = beanConf.getBeanName();
            
        // Ejbデスクリプタ取得
        try {
            // The bean name from the old `BeanConfig` selects the new EJB descriptor, which
            // becomes the target of all following EJB updates.
            newEjbDescriptor = application.getEjbByName(beanName);

        } catch (IllegalArgumentException e) {
            // An unknown bean name aborts the conversion through the checked exception.
            throw new RuntimeDDConverterException(e.getMessage());
        }
        
        // EjbBundleDescriptor取得
        newEjbBundleDescriptor = newEjbDescriptor.getEjbBundleDescriptor();

        // エラーチェック
        if (newEjbBundleDescriptor == null) {
            // Security-role updates need the owning bundle, so a bean without one is treated as
            // fatal. `newEjbDescriptor` still stays set when this throws.
            throw new RuntimeDDConverterException(
                    "Not found EjbBundleDescriptor of this EjbDescriptor");
        }

        // パラメータ取得
        String jndiValue = beanConf.getBeanHomeName();
      
        // 設定
        newEjbDescriptor.setJndiName(jndiValue);
    }

    /**
     * <p>
     * 旧Ejbコンポーネントのresourceref情報を、新DDに設定します。
     * </p>
     * <p>
     * </p>
     * 
     * @param resRef 旧DDのResourceRefエレメント
     */
    void updateEjbResourceRef(ResourceRef resRef)
            throws RuntimeDDConverterException {

        // エラーチェック
        if (newEjbDescriptor == null) {
            // The EJB cursor comes from `updateEjbName`; without it there is no bean to attach
            // references to.
            throw new RuntimeDDConverterException(
                    "Not found EjbDescriptor. Please call updateEjbName() "
                            + "before calling this method.");
        }

        // パラメータ取得
        String resName = resRef.getResName();
        
        // エラーチェック
        if ((resName == null) || (resName.length() <= 0)) {
            // A missing resource name means no JNDI mapping for this reference, so it is skipped
            // silently.
            return;
        }

        // The reference name is the key into the selected bean's resource references.
        String refName = resRef.getRefName();

        try {
            // The old resource name becomes the JNDI name of the bean's matching resource
            // reference.
            newEjbDescriptor.getResourceReferenceByName(refName).setJndiName(resName);

        } catch (IllegalStateException e) {
            
            // This state error is recorded rather than thrown, so the remaining references of the
            // bean are still processed.
            converterExceptionList.add(new RuntimeDDConverterException(e.getMessage()));
        }
    }

    /**
     * <p>
     * 旧Ejbコンポーネントのejbrefの情報を、新DDに設定します。
     * </p>
     * <p>
     * </p>
     * 
     * @param oldEjbRef 旧DDのEjbRefエレメント
     */
    void updateEjbEjbRef(EjbRef oldEjbRef) 
            throws RuntimeDDConverterException {
        
        // エラーチェック
        if (newEjbDescriptor == null) {
            // The EJB cursor must be set before any EJB-ref can be updated.
            throw new RuntimeDDConverterException(
                    "Not found EjbDescriptor. Please call updateEjbName() "
                            + "before calling this method.");
        }

        // パラメータ取得
        String linkName = oldEjbRef.getLink();
        
        // エラーチェック
        if ((linkName == null) || (linkName.length() <= 0)) {
            // A null or empty link skips this reference without recording anything.
            return;
        }

        // The reference name selects which EJB reference of the current bean is updated.
        String refName = oldEjbRef.getRefName();

        try {
            // The old link name is stored as the JNDI name on the bean's EJB reference.
            newEjbDescriptor.getEjbReferenceByName(refName).setJndiName(linkName);

        } catch (IllegalStateException e) {
            
            // A lookup or state failure for one reference is recorded, and the next reference is
            // still handled.
            converterExceptionList.add(new RuntimeDDConverterException(e.getMessage()));
        }
    }
    
    /**
     * <p>
     * 旧DDのBeanConfigエレメントから、Ejb実行時DDの外部名を設定します。
     * </p>
     * <p>
     * </p>
     * 
     * @param beanConf 旧DDのBeanConfigエレメント
     */
    void updateEjbRuntimeName(BeanConfig beanConf)
            throws RuntimeDDConverterException {

        // エラーチェック
        if (newEjbDescriptor == null) {
            // This requires the bean selected by `updateEjbName` for the same `BeanConfig`.
            throw new RuntimeDDConverterException(
                    "Not found EjbDescriptor. Please call updateEjbName() "
                    + "before calling this method.");
        }
       
        // パラメータ取得
        String jndiValue = beanConf.getJndiName();
        
        // 設定
        newEjbDescriptor.setExternalName(jndiValue);

    }

    /**
     * <p>
     * 旧DDからsessionのクライアント最大数を新DDに設定します。
     * </p>
     * <p>
     * </p>
     * 
     * @param mode 旧DDのSessionRunTimeエレメント
     */
    void updateEjbRuntimeClientMax(SessionRunTime mode) 
            throws RuntimeDDConverterException {

        // エラーチェック
        if (this.newEjbDescriptor == null) {
            // Session client limits apply to the current bean, so it must be selected.
            throw new RuntimeDDConverterException(
                    "session Not found EjbDescriptor. "
                            + "Please call updateEjbName() "
                                    + "before calling this method.");
        }

        
        // The maximum is passed on as a string without parsing, and null included.
        String value = mode.getMaxClient();
        
        // 設定
        newEjbDescriptor.setClientMaxSize(value);

    }

    /**
     * <p>
     * 旧DDからentityのクライアント最大数を新DDに設定します。
     * </p>
     * <p>
     * </p>
     * 
     * @param mode 旧DDのEntityRunTimeエレメント
     */
    void updateEjbRuntimeClientMax(EntityRunTime mode) 
            throws RuntimeDDConverterException {

        // エラーチェック
        if (this.newEjbDescriptor == null) {
            // This overload handles entity beans and has the same cursor precondition.
            throw new RuntimeDDConverterException(
                    "entity Not found EjbDescriptor. "
                            + "Please call updateEjbName() "
                                    + "before calling this method.");
        }

        // The client maximum is copied as a string and not checked.
        String value = mode.getMaxClient();
        
        //Descriptor設定
        // 設定
        newEjbDescriptor.setClientMaxSize(value);
        
        // パラメータ取得
        String value1 = mode.getEntityTimeout();

        // The entity timeout from the old descriptor is stored as the EJB object removal timeout,
        // and null is passed as is.
        newEjbDescriptor.setEjbObjectRemovalTimeout(value1);
    }

    /**
     * <p>
     * 旧DDからstateful種別Beanのその他の動作定義を新DDに設定します。
     * </p>
     * <p>
     * </p>
     * 
     * @param mode StatefulRunTimeエレメント
     */
    void updateEjbRuntimeMisc(StatefulRunTime mode)
            throws RuntimeDDConverterException {

        // エラーチェック
        if (newEjbDescriptor == null) {
            // These stateful settings apply to the current bean, so `updateEjbName` must run
            // first.
            throw new RuntimeDDConverterException(
                    "Not found EjbDescriptor. Please call updateEjbName() "
                            + "before calling this method.");
        }

        //パラメータを取得。MaxActive
        if (this.newEjbDescriptor instanceof EjbSessionDescriptor) {
            // セッション用のdescriptor取得。
            EjbSessionDescriptor desc = (EjbSessionDescriptor) newEjbDescriptor;
            // パラメータ取得
            String value = mode.getMaxActive();
                        
            // For each session setting, null means absent and leaves the existing value on the
            // descriptor.
            if (value != null) {
                //設定
                desc.setReadyEjbMax(value);
            }
            
            // パラメータ取得
            String timeOut = mode.getInactivityTimeOut();
                        
            // The old inactivity timeout is stored as the passive removal timeout.
            if (timeOut != null) {
                //設定
                desc.setPassiveEjbRemovalTimeout(timeOut);
            }
            
            // パラメータ取得
            String timeOut1 = mode.getPassiveTimeOut();
                        
            // The old passive timeout is stored as the ready removal timeout.
            if (timeOut1 != null) {
                //設定
                desc.setReadyEjbRemovalTimeout(timeOut1);
            }
        
        } else {
            // セッション用以外はエラーとする。
            // パラメータ取得してエラー判断
            String value = mode.getMaxActive();
                                   
            // For non-session beans the three session-only values are read just to decide whether
            // an error must be recorded.
            String timeOut = mode.getInactivityTimeOut();
                        
            String timeOut1 = mode.getPassiveTimeOut();
            
            // An error is recorded only if at least one session-only value is present. A stateful
            // element with all three null on an entity bean passes silently.
            if ((value != null) || (timeOut != null) || (timeOut1 != null)) {
                converterExceptionList.add(new RuntimeDDConverterException(
                        "EjbDescriptor is not instanse of EjbSessionDescriptor."));
            }
        }
        // 設定
        // パラメータ取得
        String value = mode.getPassiveCondition();
                        
        // The passivation settings below apply to any bean type, so they run after the session
        // branch either way.
        if (value != null) {
            //設定
            this.newEjbDescriptor.setPassivationHighWatermark(value);
        }
        
        // パラメータ取得
        String value1 = mode.getPassiveTarget();
                        
        // The passive target maps to the passivation ratio, and null leaves it unchanged.
        if (value1 != null) {
            //設定
            this.newEjbDescriptor.setPassivationRatio(value1);
        }
    }

    /**
     * <p>
     * 旧Ejbコンポーネントの動作指定poolの情報を、新DDに設定します。
     * </p>
     * <p>
     * </p>
     * 
     * @param oldPool 旧DDのInstancePoolエレメント
     */
    void updateEjbRuntimePool(InstancePool oldPool)
            throws RuntimeDDConverterException {
      
        // エラーチェック
        if (newEjbDescriptor == null) {
            // Pool sizes are set on the selected bean, so the cursor must exist.
            throw new RuntimeDDConverterException(
                    "Not found EjbDescriptor. Please call updateEjbName() "
                            + "before calling this method.");
        }
        
        // パラメータ取得
        String poolmin = Integer.toString(oldPool.getPoolMin());

        // The int pool minimum is turned into a decimal string, for example 5 becomes "5". It is
        // always written, since an int has no null case to skip.
        newEjbDescriptor.setPoolMinSize(poolmin);
        //パラメータ取得
        String poolmax = Integer.toString(oldPool.getPoolMax());
  
        // The maximum is converted and written the same way, with no check that it is at least the
        // minimum.
        newEjbDescriptor.setPoolMaxSize(poolmax);    
    }

    /**
     * <p>
     * 旧Ejbコンポーネントの動作指定passivationの情報を、新DDに設定します。
     * </p>
     * <p>
     * </p>
     * 
     * @param oldActive 旧DDのActivePoolエレメント
     */
    void updateEjbRuntimePassivation(ActivePool oldActive)
            throws RuntimeDDConverterException {
  
        // エラーチェック
        if ((this.newEjbDescriptor == null)) {
            // The passivation element belongs to the bean chosen by `updateEjbName`.
            throw new RuntimeDDConverterException(
                    "Not found EjbDescriptor. Please call updateEjbName() "
                            + "before calling this method.");
        }
        // パラメータ取得
        String value1 = oldActive.getPassiveCondition();
        // 設定
        
        if (value1 != null) {
            // A null passive condition leaves the bean's high watermark untouched.
            this.newEjbDescriptor.setPassivationHighWatermark(value1);
        }
        
        // パラメータ取得
        String value2 = oldActive.getPassiveTarget();
        // 設定
        
        if (value2 != null) {
            // A null passive target leaves the passivation ratio untouched.
            this.newEjbDescriptor.setPassivationRatio(value2);
        }
    }

    /**
     * <p>
     * 旧Ejbコンポーネントの動作指定CacheModelNormalの情報を、新DDに設定します。
     * </p>
     * <p>
     * </p>
     * 
     * @param oldCache 旧DDのCacheModelNormalエレメント
     */
    void updateEjbRuntimeCommit(CacheModelNormal oldCache)
            throws RuntimeDDConverterException {

        // エラーチェック
        if ((this.newEjbDescriptor == null)) {
            // Commit options are bean-level settings and need the EJB cursor.
            throw new RuntimeDDConverterException(
                    "Not found EjbDescriptor. Please call updateEjbName() "
                            + "before calling this method.");
        }
        // パラメータ取得
        String value1 = oldCache.getCacheOption();
        // 設定
        if (this.newEjbDescriptor instanceof EjbEntityDescriptor) {
            // エンティティ用のdescriptor取得。
            EjbEntityDescriptor desc = (EjbEntityDescriptor) this.newEjbDescriptor;
        
            // The cache option is written to entity beans even when it is null.
            desc.setCommitTimeOption(value1);
        } else {
            // Non-entity beans get a recorded error instead of an exception, and conversion
            // continues.
            converterExceptionList.add(new RuntimeDDConverterException(
                    "EjbDescriptor is not instance of EjbEntityDescriptor."));
        }
    }

    /**
     * <p>
     * 旧Ejbコンポーネントの動作指定CMPMapの情報を、新DDに設定します。
     * </p>
     * <p>
     * </p>
     * 
     * @param cmpMap 旧DDのCmpMapエレメント
     */
    void updateEjbCmpMapName(CmpMap cmpMap)
            throws RuntimeDDConverterException {

        // エラーチェック
        if ((this.newEjbDescriptor == null)) {
            // The CMP map is attached to the current bean, so it must be selected.
            throw new RuntimeDDConverterException(
                    "Not found EjbDescriptor. Please call updateEjbName() "
                            + "before calling this method.");
        }
        // 設定
        if (this.newEjbDescriptor instanceof EjbCMPEntityDescriptor) {
            // CMPエンティティ用のdescriptor取得。
            EjbCMPEntityDescriptor desc =
                (EjbCMPEntityDescriptor) this.newEjbDescriptor;

            // CMPMapDescriptor取得
            this.newCmpMapDescriptor = desc.getCMPMapDescriptor();
        
            // 新CmpMapDescriptor作成
            if (newCmpMapDescriptor == null) {
                // When the CMP entity has no map yet, one is created and attached to it.
                newCmpMapDescriptor =
                    DescriptorFactory.createCMPMapDescriptor(); 
                // Attaching it here means the JDBC calls that follow modify the map the bean owns.
                desc.setCMPMapDescriptor(newCmpMapDescriptor);
            }
            // パラメータ取得
            String name = cmpMap.getMapName();
            // 設定
            newCmpMapDescriptor.setMapName(name);
            // パラメータ取得
            String resource = cmpMap.getResName();
            // 設定
            newCmpMapDescriptor.setResName(resource);
        } else {
            // Non-CMP beans record an error. The CMP map cursor is left as it was.
            converterExceptionList.add(new RuntimeDDConverterException(
                    "EjbDescriptor is not instance of EjbCMPEntityDescriptor."));
        }
    }

    /**
     * <p>
     * 旧Ejbコンポーネントの動作指定JdbcMapの情報を、新DDに設定します。
     * </p>
     * <p>
     * </p>
     * 
     * @param jdbcMap 旧DDのJdbcMapエレメント
     */
    void updateEjbCmpMapJdbcName(JdbcMap jdbcMap)
            throws RuntimeDDConverterException {

        // エラーチェック
        if (this.newCmpMapDescriptor == null) {
            // JDBC settings go into the map chosen by `updateEjbCmpMapName`.
            throw new RuntimeDDConverterException(
                    "Not found CmpMapDescriptor. Please call updateEjbCmpMapName() "
                            + "before calling this method.");
        }
        
        // パラメータ取得
        String catalogValue = jdbcMap.getJdbcCatalog();

        // The catalog is copied as is, and null is allowed.
        newCmpMapDescriptor.setJdbcCatalog(catalogValue);

        // パラメータ取得
        String schemaValue = jdbcMap.getJdbcSchema();

        // The schema is copied unchanged, with null passed through.
        newCmpMapDescriptor.setJdbcSchema(schemaValue);

        // パラメータ取得
        String tableValue = jdbcMap.getJdbcTable();

        // エラーチェック
        if (tableValue == null) {
            // A missing table is recorded as an error but does not stop the method.
            converterExceptionList
                .add(new RuntimeDDConverterException(
                        "not found of jdbcTable in  jdbc-map."));
        }
        
        // The table is still written after the error, so a null table replaces any previous value.
        newCmpMapDescriptor.setJdbcTable(tableValue);
        
        // パラメータ取得
        String concValue = jdbcMap.getConcurrency();

        // Concurrency, read-only and isolation are all plain string copies with no validation.
        newCmpMapDescriptor.setConcurrency(concValue);

        // パラメータ取得
        String readonlyValue = jdbcMap.getReadOnly();

        // The read-only flag stays a string, exactly as found in the old element.
        newCmpMapDescriptor.setReadOnly(readonlyValue);

        // パラメータ取得
        String txValue = jdbcMap.getTxIsolation();
        
        // The transaction isolation string is copied without checking its value.
        newCmpMapDescriptor.setTxIsolation(txValue);
    }

    /**
     * <p>
     * 旧Ejbコンポーネントの動作指定JdbcCmpFieldの情報を、新DDに設定します。
     * </p>
     * <p>
     * </p>
     * 
     * @param jdbcCmp 旧DDのJdbcCmpFieldエレメント
     */
    void updateEjbCmpMapJdbcCmpField(JdbcCmpField jdbcCmp)
            throws RuntimeDDConverterException {

        // エラーチェック
        if (this.newCmpMapDescriptor == null) {
            // Field-to-column mappings go into the CMP map cursor, which must exist.
            throw new RuntimeDDConverterException(
                    "Not found CmpMapDescriptor. Please call updateEjbCmpMapName()"
                           + " before calling this method.");
        }
        
        // パラメータ取得
        String field =  jdbcCmp.getFieldName();

        // パラメータ取得
        String column =  jdbcCmp.getColumnName();
        
        // Each call registers one field and column pair in the map; nulls are passed straight
        // through.
        newCmpMapDescriptor
            .setJdbcCmpFieldColumn(field, column);
    
    }

    /**
     * <p>
     * 旧Ejbコンポーネントの動作指定FinderImplの情報を、新DDに設定します。
     * </p>
     * <p>
     * </p>
     * 
     * @param oldFinder 旧DDのFinderImplエレメント
     */
    void updateEjbCmpMapFinderImpl(FinderImpl oldFinder)
            throws RuntimeDDConverterException {

        // エラーチェック
        if (this.newCmpMapDescriptor == null) {
            // Finder clauses also need the CMP map selected for the current bean.
            throw new RuntimeDDConverterException(
                    "Not found CmpMapDescriptor. "
                            + "Please call updateEjbCmpMapName() "
                                    + "before calling this method.");
        }
        
        // パラメータ取得
        String name = oldFinder.getFinderName();

        // パラメータ取得
        String clause = oldFinder.getClause();

        // The finder name and its clause are stored together as one entry.
        newCmpMapDescriptor
            .setJdbcFinderClause(name, clause);
    }

    /**
     * <p>
     * EJBモジュールのSecRole定義を、新フォーマットに変換して登録します。
     * </p>
     * <p>
     * </p>
     * 
     * @param secRole 旧Securitiroleエレメント
     */
    void updateEjbSecurityRole(SecurityRole secRole)
            throws RuntimeDDConverterException {

        // エラーチェック
        if (this.newEjbBundleDescriptor == null) {
            // EJB roles belong to the bundle found through `updateEjbName`, so that call must have
            // succeeded.
            throw new RuntimeDDConverterException(
                    "Not found EjbBundleDescriptor. "
                            + "Please call updateEjbName() "
                                    + "before calling this method.");
        }

        // パラメータ取得
        String roleName = secRole.getRoleName();        
        // Vector
        Vector roleV = newEjbBundleDescriptor.getSecRoles();

        // A null role vector is replaced by an empty one so the new role can be appended.
        if (roleV == null) {
            
            // This vector reaches the bundle through the `setSecRoles` call below.
            roleV = new Vector();
        }

        // SecRole設定
        SecRole addSecRole = DescriptorFactory.createSecRole();
        // The new role copies the old role name and ACL name.
        addSecRole.setRoleName(roleName);
        addSecRole.setSecAclName(secRole.getSecAclName());
        // Roles are appended without any duplicate check.
        roleV.add(addSecRole);
        // Writing the vector back covers the case where it was freshly created.
        newEjbBundleDescriptor.setSecRoles(roleV);

    }

    /**
     * <p>
     * 旧DDのEARモジュールのセキュリティ情報を取得し、新DDに設定します。
     * 新DDにセキュリティプロパティが無い場合は作成して登録します。
     * </p>
     * <p>
     * </p>
     * 
     * @param secProp 旧DDのSecurityPropsエレメント
     */
    void updateAppRuntime(SecurityProps secProp)
            throws RuntimeDDConverterException {

        // エラーチェック
        if (application == null) {
            // The security properties are stored on the application itself, so it must be set.
            throw new RuntimeDDConverterException(
                "Not found Application. Please call setNewDD() "
                        + "before calling this method.");
        }
        
        //プロパティ取得
        SecurityPropDescriptor prop = application.getSecurityProp();
        
        //プロパティ作成
        if (prop == null) {
            // A missing property descriptor is created and attached, so the setters below always
            // have a target.
            prop = DescriptorFactory.createSecurityPropDescriptor();
            // Attaching it first means the following setters update the descriptor the application
            // holds.
            application.setSecurityProp(prop);
        }
        
        //methodDefaultの設定
        String attS = secProp.getMethodDefault();

        // The method default is copied unchanged, including null.
        prop.setSecurityMethodDefault(attS);
        
        //methodRoleの設定
        String methodRole = null;

        // The role name is read only when the default is exactly "role"; comparing against the
        // literal also copes with a null `attS`.
        if ("role".equals(attS)) {
            methodRole = secProp.getMethodRoleName();
        }
        
        // In every other case null is written, which clears any role name set earlier.
        prop.setSecurityMethodRole(methodRole);

        //enabledの設定
        prop.setSecurityEnabled(secProp.getSecurityEnabled());
    }

}
