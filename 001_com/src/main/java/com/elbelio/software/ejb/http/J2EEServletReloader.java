/*
 * Reloads an application's web modules by mapping each web bundle descriptor to its context root
 * and asking the WebService to reload that context. Settings come from a DeployInfo by string
 * keys: the application descriptor, test mode, reload delay, force flag and class loader. Callers
 * either use prepareReloadWebComponents followed by reloadPreparedWebComponents, or use
 * reloadWebComponents alone. After each context is reloaded, the ContextManager is pointed at its
 * new servlet context.
 */
package com.elbelio.software.ejb.http;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.server.web.ContextManager;
import com.sun.web.server.WebService;

import java.util.Iterator;

final public class J2EEServletReloader
  implements ServletReloader
{
  private final WebService webService;
  
  J2EEServletReloader(WebService webService) {
    this.webService = webService;
  }
  public final void prepareReloadWebComponents(DeployInfo deployInfo) 
  {
    Application application = 
      (Application) deployInfo.get(
      "key_deployment_descriptor");
    // The test mode feeds getContextRoot, so each method reads the same key in order to compute
    // the same roots during prepare and reload.
    int testMode = WebJ2EEUtil.convertTestMode(
      (DeployInfo.TestMode)deployInfo.get("key_test_mode"));
    // Unboxing needs key_reload_delay to be present; a missing key throws NullPointerException
    // before any context is touched.
    boolean reloadDelay = ((Boolean)deployInfo.get("key_reload_delay"))
     .booleanValue();
    Iterator iterator = application.getWebBundleDescriptors().iterator();
    while (iterator.hasNext()) {
      WebBundleDescriptor webBundleDescriptor = 
         (WebBundleDescriptor)iterator.next();
      String contextRoot = WebJ2EEUtil.getContextRoot(
        webBundleDescriptor, testMode);
      
      
      webService.prepareReloadContext(
        contextRoot, 
	reloadDelay);
    }
  }

  public final void reloadPreparedWebComponents(DeployInfo deployInfo) {
    Application application = 
      (Application) deployInfo.get(
      "key_deployment_descriptor");
    int testMode = WebJ2EEUtil.convertTestMode(
       (DeployInfo.TestMode)deployInfo.get("key_test_mode"));
    ClassLoader classLoader = 
       (ClassLoader)deployInfo.get(
      "key_application_classLoader");
    Iterator iterator = application.getWebBundleDescriptors().iterator();
    while (iterator.hasNext())
    {
      WebBundleDescriptor webBundleDescriptor = 
        (WebBundleDescriptor)iterator.next();
      String contextRoot = WebJ2EEUtil.getContextRoot(
        webBundleDescriptor, testMode);
      
      
      webService.reloadPreparedContext(
        contextRoot, 
        classLoader);
      // Done per context right after its reload, so a failure partway leaves earlier contexts
      // already switched and later ones untouched.
      changeContext(contextRoot);
    }
  }

  public final boolean reloadWebComponents(DeployInfo deployInfo) {
    Application application = 
      (Application) deployInfo.get(
      "key_deployment_descriptor");
    int testMode = WebJ2EEUtil.convertTestMode((DeployInfo.TestMode)
      deployInfo.get("key_test_mode"));
    boolean force = ((Boolean)deployInfo.get("key_reload_force"))
      .booleanValue();
    // Stays true once any context reports a reload; with three bundles of which one reloads, the
    // result is true, and only that one gets changeContext.
    boolean reloaded = false;
    Iterator iterator = application.getWebBundleDescriptors().iterator();
    while (iterator.hasNext())
    {
      WebBundleDescriptor webBundleDescriptor = 
         (WebBundleDescriptor)iterator.next();
      String contextRoot = WebJ2EEUtil.getContextRoot(
        webBundleDescriptor, testMode);
      if (webService.reloadContext(contextRoot, 
        force)) { reloaded = true;
        changeContext(contextRoot);
      }
    }
    return reloaded;
  }

  /** The reloaded context has a new ServletContext, by which its components find their application. */
  private void changeContext(String contextRoot) {
    ContextManager.getInstance().changeContext(contextRoot,
      webService.getContext(contextRoot).getServletContext());
  }
}
