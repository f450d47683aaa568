package com.elbelio.software.ejb.mbean;

/**
 * CollEnterpriseBeanMBeanのインタフェース
 */
public interface CollEnterpriseBeanMBean {

    /**
     * EJB名の取得
     *
     * @return EJB名
     */
    public String getName();

    /**
     * 説明の取得
     *
     * @return 説明
     */
    public String getDescription();

    /**
     * EJB名の取得
     *
     * @return EJBデプロイ記述子のejb-name
     */
    public String getEJBName();

    /**
     * Homeインタフェース名.
     *
     * @return Homeインタフェース名
     */
    public String getHomeInterfaceName();

    /**
     * Componentインタフェース名.
     *
     * @return Componentインタフェース名
     */
    public String getComponentInterfaceName();

    /**
     * LocalHomeインタフェース名.
     *
     * @return LocalHomeインタフェース名
     */
    public String getLocalHomeInterfaceName();

    /**
     * LocalComponentインタフェース名.
     *
     * @return LocalComponentインタフェース名
     */
    public String getLocalComponentInterfaceName();

    /**
     * EJBクラス名.
     *
     * @return EJBクラス名
     */
    public String getEJBClassName();

    /**
     * デプロイ記述子 vs. runtime の識別用にEJB Typeを返す
     *
     * @return EJBType
     */
    public String getEnterpriseBeanType();

    /**
     * HomeインタフェースのcontainingEJB.
     *
     * @return 1つのEnterpriseBeanHome の MBean のObjectName
     */
    public String getEnterpriseBeanHome();

    /**
     * LocalHomeインタフェースのcontainingEJB.
     *
     * @return 1つのEnterpriseBeanHome の MBean のObjectName
     */
    public String getEnterpriseBeanLocalHome();

    /**
     * ComponentインタフェースのcontainingEJB.
     *
     * @return 1つのEnterpriseBeanComponent の MBean のObjectName
     */
    public String getEnterpriseBeanComponent();

    /**
     * LocalComponentインタフェースのcontainingEJB.
     *
     * @return 1つのEnterpriseBeanComponent の MBean のObjectName
     */
    public String getEnterpriseBeanLocalComponent();

    //-----------------/
    //   Attribute set メソッド群
    //   containingなので個別のset操作は無い
    //-----------------/

    /**
     * リモート側HomeインタフェースのMBeanをセット
     *
     * @param mbnhome リモート側HomeインタフェースのMBean
     */
    public void addEnterpriseBeanHomeMBean(CollEnterpriseBeanHomeMBean mbnhome);

    /**
     * リモート側ComponentインタフェースのMBeanをセット
     *
     * @param mbncomponent リモート側ComponentインタフェースのMBean
     */
    public void addEnterpriseBeanComponentMBean(CollEnterpriseBeanComponentMBean mbncomponent);

    /**
     * LocalHomeインタフェースのMBeanをセット
     *
     * @param mbnlhome LocalHomeインタフェースのMBean
     */
    public void addEnterpriseBeanLocalHomeMBean(CollEnterpriseBeanHomeMBean mbnlhome);

    /**
     * LocalComponentインタフェースのMBeanをセット
     *
     * @param mbnlcomponent LocalComponentインタフェースのMBean
     */
    public void addEnterpriseBeanLocalComponentMBean(CollEnterpriseBeanComponentMBean mbnlcomponent);

    /**
     * this EnterpriseBean のObjectNameの文字列値.
     *
     * @return ":type=EnterpriseBean,name=[name]" 形式のObjectName値
     */
    public String getMBeanName();
}
