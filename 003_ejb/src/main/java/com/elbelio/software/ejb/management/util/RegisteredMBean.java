package com.elbelio.software.ejb.management.util;

import javax.management.ObjectInstance;
import javax.management.ObjectName;

/**
 * 登録済みMBeanを保持しているクラスです。<br>
 * MBeanの<code>ObjectInstance</code>とMBeanのオブジェクトを保持します。
 *
 */
final class RegisteredMBean {

    /**
     * MBeanServer上に登録されているMBeanのObjectInstance型データが格納されています。
     */
    private ObjectInstance objIns;

    /**
     * 登録されたMBeanのオブジェクトです。
     */
    private Object obj;

    /**
     * インスタンスを作成します。
     * @param objIns ObjectInstance型データ
     * @param obj 登録されたMBeanのオブジェクト
     */
    RegisteredMBean(ObjectInstance objIns, Object obj) {
        // Both values are required, so the getters never return null and never need null checks.
        if (objIns == null || obj == null) {
            throw new IllegalArgumentException();
        }
        this.objIns = objIns;
        this.obj = obj;
    }

    /**
     * 指定したクラス名と等しいかどうかを評価します。<br>
     * ただし、クラス名はオブジェクト名ではなくMBeanのクラス名を指定してください。
     * @param className クラス名
     * @return 等しければ <code>true</code>、等しくなければ <code>false</code> 。<br>
     *         className が null の場合は等しくないとみなす。
     */
    boolean equalsClassName(String className) {
        // This compares with the class name registered in the MBeanServer, not the ObjectName.
        return className != null && className.equals(objIns.getClassName());
    }

    /**
     * MBeanのオブジェクトを取得します。<br>
     * @return MBeanオブジェクト
     */
    Object getObject() {
        return obj;
    }

    /**
     * MBeanのクラス名を取得します。<br>
     * @return クラス名
     */
    String getClassName() {
        return objIns.getClassName();
    }

    /**
     * MBeanのオブジェクト名を取得します。<br>
     * @return オブジェクト名
     */
    ObjectName getObjectName() {
        return objIns.getObjectName();
    }
}
