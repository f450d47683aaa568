/*
 * Management bean for one static-file wrapper of a web application. It registers under a
 * TotalStaticFile name, links itself into the parent, and reports the parent's name; a
 * registration failure shuts it down at once.
 */
package com.elbelio.software.web.mbean;

import org.apache.catalina.Wrapper;

/**
 * TotalStaticFileの MBean上の実態
 *
 */

public class TotalStaticFileView extends ContainerView
                          implements TotalStaticFileViewMBean
{

    /**
     * TotalStaticFileViewに対応するWrapper
     */
    Wrapper wrapper;

    /**
     * コンストラクタ
     * @param parentMBean 親のMBean
     * @param wrapper 対応するWrapper
     */
    public TotalStaticFileView(ContainerView parentMBean, Wrapper wrapper) {

        super(parentMBean, wrapper);
        this.wrapper = wrapper;
    }

    /**
     * 開始時MBean名の付与、MBeanの登録を行う。
     */
    protected void startup()
    {

      super.startup();

      initializeMBeanName("TotalStaticFile");

      try {
          serverWrapper.registerMBean(this, mbeanName);
          ((ContainerView)parentMBean).rememberChild(container, this);
      } catch(WrappedMBeanException e) {
          // On failure the view shuts itself down, so it does not stay running unregistered and
          // unlinked from its parent.
          shutdown();
      }
    }

    /**
     * 停止時、Wrapperへの参照をnullにする。
     */
    protected void shutdown()
    {

        // The wrapper reference is dropped before the superclass shutdown runs.
        wrapper = null;
        
        super.shutdown();

    }

    /**
     * 親であるWebApplicationViewのMBean名を返す。
     * @return String WebApplicationViewのMBean名
     * @see ContainerView#getParentMBean()
     */
    public String getWebApplicationView(){
        return parentMBean.getMBeanName();
    }
    
}
