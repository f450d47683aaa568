/*
 * Management bean for one web application context. startup names and registers the bean and writes
 * the name back to the context. It then creates the child TotalJspView and builds views for child
 * containers. shutdown clears that name and detaches from the thread control group view, which
 * ThreadControlGroupView sets from outside through setThreadControlGroupView. Attribute getters
 * derive names by scanning child beans or by walking up the parent chain.
 */
package com.elbelio.software.web.mbean;

import com.elbelio.software.ejb.mbean.MBeanNameOperator;
import com.sun.web.server.WebServiceContext;

import java.util.ArrayList;

import org.apache.catalina.Container;
import org.apache.catalina.Context;
import org.apache.catalina.Manager;
import org.apache.catalina.core.StandardContext;

/**
 * WebApplicationを管理する MBean の実態。
 *
 */

public class WebApplicationView extends ContainerView
                            implements WebApplicationViewMBean{

    /**
     * 自身が属するWebContainerViewのインスタンス
     * (getWebContainerView()で初回に親MBeanをたどって取得する)
     */
    private WebContainerView webContainerView;

    
    /**
     * 自身のインスタンスが所属するTCGViewインスタンスパラメータ
     */
    private ThreadControlGroupView tcgView  = null;
    
    /** 
     * コンストラクタ
     * @param parentMBean 親のMBean
     * @param context 対応するcontext
     */
    public WebApplicationView(ContainerView parentMBean, Context context) {
        // The superclass keeps the context as container, which the methods below cast to Context,
        // MBeanNameOperator, WebServiceContext and StandardContext.
        super(parentMBean, context); 
    }
    
    /**
     * <br>開始時MBean名の付与、MBeanの登録等を行う。
     */
    protected void startup(){

        super.startup();

        initializeMBeanName("WebApplication");
        ((MBeanNameOperator)container).setMBeanName(mbeanName);
        
        container.getName();

        //tomcatサーバへの登録
        try {
            // On failure the view shuts down and returns before any child views are created.
            serverWrapper.registerMBean(this, mbeanName);
            ((ContainerView)parentMBean).rememberChild(container, this);
        } catch(WrappedMBeanException e) {
            shutdown();
            return;
        }

        //子のtotalJspViewの生成-JSP囲い込みMBean
        totalJspView = new TotalJspView(this);
        // The JSP grouping view is started only after this view is registered, because its startup
        // calls rememberChild on this view and its lifecycle handling casts this parent to
        // WebApplicationView.
        totalJspView.startup();

        //配下のコンテナに対応するViewを設定
        setViewsOnChildren(container);
        
    }
    
    /**
     * <br>停止時、MBean名の設定を解除し、<br>
     * 所属するTCGViewから自身を削除する。<br>
     */
    protected void shutdown()
    {
        ((MBeanNameOperator)container).setMBeanName(null);
        
        //自身が所属するTCGViewにおいて
        //自身へのパラメータを削除(=TCGViewからのupdateを停止)する
        if(tcgView != null){
            // Detaching stops the group from listing this application; once the group's last child
            // leaves, its history getters return -1.
            tcgView.forgetChild(this);
        }
        
        // Own cleanup comes before the superclass shutdown.
        super.shutdown();
    }

    /**
     * コンテナのマネージャを取得する。現在は何も設定しない。
     * @see ContainerView#setViewsOnChildren(Container)
     */
    private void setViewOnManager(Container container){

        container.getManager();
    }
    
    /**
     * 自身が所属するTCGViewを設定する。
     * @param tcgView 所属するtcgView
     */
    public void setThreadControlGroupView(ThreadControlGroupView tcgView){

        this.tcgView = tcgView;
    }

    
    //WebApplicationView固有の属性を取る属性取得メソッド----------------------------
    
    /**
     * 自身が属するWebContainerViewのオブジェクトネームを返す。
     * @return String WebContainerViewのオブジェクトネーム
     */ 
    public String getWebContainerView(){
        if(webContainerView == null){
            //WebContainerViewに行くまで親MBeanをたどる
            RequestStatisticsView ancestor;
            // Walks up the parents until one is a WebContainerView or null, and caches the result;
            // if none is found the field stays null and getMBeanName throws NullPointerException.
            for(ancestor = parentMBean;
                ancestor != null &&
                !(ancestor instanceof WebContainerView);
                ancestor = ancestor.getParentMBean()){
            }
            webContainerView = (WebContainerView)ancestor;
        }
        return webContainerView.getMBeanName();
    }
    
    /**
     * サーブレットViewのシステム上ユニークな名前を配列として返す。
     * サーブレットViewはServletViewタイプのMBeanとなる。<br>
     * @return サーブレットViewのオブジェクトネームの配列
     */
    public String[] getServletViews(){

        String[] servletViewNames    = null;
        ArrayList tempAL = new ArrayList();
        Object[] children = null;

        //自身が所有するMBeanを変数に格納
        children = findChildMBeans().toArray();
            
        //正確な配列の大きさを取得
        int servletType = 0;

        // The first pass collects servlet children and counts them to size the array; the second
        // pass copies their names in the same order.
        for(int i = 0; i < children.length; i++){

            if(children[i] instanceof ServletView){
                //servletViewsにセット
                tempAL.add(children[i]);
                ++servletType;
            }
        }
        
        //サーブレットオブジェクトネーム配列の作成
        servletViewNames = new String[servletType];
        for(int i = 0; i < servletViewNames.length; i++){
            servletViewNames[i] = 
                ((ServletView)tempAL.get(i)).getMBeanName();

        }
        return servletViewNames;
    }

    /**
     * JSPをまとめて扱う
     * TotalJspViewのオブジェクトネームを返す。
     * @return String TotalJspViewMBeanのオブジェクトネーム(存在しない場合は空文字列)
     */
    public String getTotalJspView(){


        String totalJspViewName = "";
        Object[] children = null;

        //自身が所有するMBeanを変数に格納
        children = findChildMBeans().toArray();
        
        // The first matching child wins, and the empty string is returned when there is none.
        for(int i = 0; i < children.length; i++){
            if(children[i] instanceof TotalJspView){
            totalJspViewName = ((ContainerView)children[i]).getMBeanName();
            break;
            }
        }
        
        return totalJspViewName;
    }


    /**
     * 静的ファイルを囲うように位置づくTotalStaticFileViewの
     * オブジェクトネーム
     * @return String 該当TotalStaticFileViewのオブジェクトネーム(存在しない場合は空文字列)
     */
    public String getTotalStaticFileView(){

        String totalStaticFileViewName = "";
        Object[] children = null;

        //自身が所有するMBeanを変数に格納
        children = findChildMBeans().toArray();
        
        for(int i = 0; i < children.length; i++){
            if(children[i] instanceof TotalStaticFileView){
            totalStaticFileViewName =((ContainerView)children[i]).getMBeanName();
            break;
            }
        }
       
        return totalStaticFileViewName;
    }
    
    
    /**
     * 自身の所属するThreadControlGroupViewのオブジェクトネームを返す。
     * @return String ThreadControlGroupViewのオブジェクトネーム
     */
    public String getThreadControlGroupView(){
        
        //RollBackでthreadControlGroupConfigがnullになっていたら、tcgViewを返さない。  
        if(tcgView != null &&
            ((WebServiceContext)container).getThreadControlGroupConfig() != null){
            // Returns the empty string when no group is linked or when the context's thread
            // control group config is null.
            return tcgView.getMBeanName();
        }else{
            return "";
        }
    }


    /**
     * コンテキストルートを返す。
     * @return String   コンテキストルートを返す
     */
    public String getContextRoot(){
        return ((Context)container).getPath();
    }
    
    /**
     * アクティブセッション数を返す。
     * @return long アクティブセッション数
     */
    public long getActiveSessionCount() {

        Manager man  = container.getManager();

        // Counts the sessions the context's manager holds at the moment of the call.
        return man.findSessions().length;
    }
}
