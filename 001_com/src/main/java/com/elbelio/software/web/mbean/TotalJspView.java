/*
 * Groups all JSP wrappers of one web application under a single management bean. addWrapper
 * records each wrapper and listens to its lifecycle. setupValve and shutdownValve add or remove
 * the inherited instrumentation valve on every recorded wrapper. When a wrapper stops it is
 * dropped, and once none remain the view unregisters and shuts down, unless the owning context
 * reports updated resources. The methods that touch the wrapper list are synchronized on the view.
 */
package com.elbelio.software.web.mbean;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.catalina.Lifecycle;
import org.apache.catalina.LifecycleEvent;
import org.apache.catalina.Pipeline;
import org.apache.catalina.Wrapper;
import org.apache.catalina.core.StandardContext;

/**
 * TotalJspを管理するMBean上の実態
 *
 */
public class TotalJspView extends ContainerView implements TotalJspViewMBean
{

    /**
     * TotalJspに対応するWrapperを格納することになるArrayList
     */
    private ArrayList wrappers = new ArrayList();
    
    /**
     * コンストラクタ
     * @param parentMBean 親のMBean
     */
    public TotalJspView(ContainerView parentMBean)
    {
        super(parentMBean);
    }

    /**
     * 新規に生成されたWrapper(JspServlet)を動的に受け取る。
     * @param wrapper 加入するWrapper
     */
    public synchronized void addWrapper(Wrapper wrapper){

        // ArrayList keeps duplicates, and remove drops one occurrence, so a wrapper added twice
        // needs two stop events before the list can empty.
        wrappers.add(wrapper);
        ((Lifecycle)wrapper).addLifecycleListener(this);
        
    }

    /**
     * Listenerからのライフサイクルイベントを受け取り、
     * Wrapper配列にWrapperが一つもなくなったら、MBean停止処理を実行する。
     * @param event ライフサイクルイベント
     * @see org.apache.catalina.LifecycleEvent
     */
    public synchronized void lifecycleEvent(LifecycleEvent event)
    {

        // Only STOP_EVENT does any work; start and other events are ignored.
        if(event.getType().equals(Lifecycle.START_EVENT)) {
          //nothing to do.
        } else if( event.getType().equals(Lifecycle.STOP_EVENT)) {
     
            /*
             * MBean停止処理
             */
            WebApplicationView webappView = (WebApplicationView)getParentMBean();
            // While the context reports updated resources, stop events are ignored entirely and
            // the wrapper stays in the list; the parent must be a WebApplicationView over a
            // StandardContext.
            if(((StandardContext)webappView.container).getResourceUpdated()) return;
            Lifecycle lc = event.getLifecycle();

            //Wrapperを取り除き、一つもなくなったらこのViewのShutDown処理
            wrappers.remove(lc);
            // Shutdown waits for the last wrapper, e.g. with three wrappers only the third stop
            // event reaches unregisterMBean.
            if(wrappers.size() > 0)return;
            
            try {
                // A failed unregister is swallowed, so shutdown still runs.
                serverWrapper.unregisterMBean(mbeanName);
            } catch(WrappedMBeanException e) {
            }
            shutdown();           
        } else {
            //nothing to do.
        }
    }
    

    /**
     * 開始時MBean名の付与、MBeanの登録を行う。
     */
    protected void startup()
    {
        super.startup();

        // The name must exist before registerMBean below.
        initializeMBeanName("TotalJsp");

        //tomcatサーバへの登録
        try {
            // If registration throws, the parent's rememberChild is skipped; unlike
            // TotalStaticFileView, the view is not shut down.
            serverWrapper.registerMBean(this, mbeanName);
            ((ContainerView)parentMBean).rememberChild(container, this);
        } catch(WrappedMBeanException e) {
        }
    }

    /**
     * ライフサイクルリスナーとしての自身を剥がす。
     */
    protected synchronized void removeLifecycleListener()
    {
        // 全てのWrapperから自分を剥がす。
        Iterator it = wrappers.iterator();
        // Runs under the view's lock, so addWrapper cannot change the list during iteration.
        while(it.hasNext()) {
            Wrapper w = (Wrapper)it.next();
            ((Lifecycle)w).removeLifecycleListener(TotalJspView.this);
        }
    }


    /**
     * MBeanに付与された各Wrapperにインストゥルメーションバルブを挿入する。
     * @see TotalJspView#addWrapper(Wrapper)
     */
    public synchronized void setupValve()
    {

       // 各WrapperへValveを挿入する
       Iterator it = wrappers.iterator();
       while(it.hasNext()) {
            Wrapper w = (Wrapper)it.next();
             Pipeline pl = (Pipeline)w;
            // Only wrappers already recorded get the valve; wrappers added after this call are not
            // covered by this loop.
            pl.addValve(instrValve);
       }
    }
    

    /**
     * MBeanに付与された各Wrapperのインストゥルメーションバルブを削除する。
     * @see TotalJspView#addWrapper(Wrapper)
     */
    public synchronized void shutdownValve()
    {

        // 各WrapperからValveを削除する
        Iterator it = wrappers.iterator();
        while(it.hasNext()) {
            Wrapper w = (Wrapper)it.next();
            Pipeline pl = (Pipeline)w;
            pl.removeValve(instrValve);
        }
    }

    /**
     * 停止処理を行う。
     */
    protected void shutdown() {
        super.shutdown();
    }

    /**
     * 親であるWebApplicationViewのMBean名を返す。
     * @return String WebApplicationViewのMBean名
     * @see ContainerView#getParentMBean()
     */
    public String getWebApplicationView()
    {
        // The parent is the WebApplicationView that creates this view in its startup.
        return parentMBean.getMBeanName();
    }
}
