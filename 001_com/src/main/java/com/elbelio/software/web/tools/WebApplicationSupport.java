/*
 * Fans out web container lifecycle, invocation and failure events to a growing set of
 * WebApplicationListener objects. Listeners are appended through the synchronized
 * addWebApplicationListener, which replaces the shared listeners array, and enabled() reports
 * whether any are registered while the system property switch is off. Each notify method walks
 * that array in registration order and forwards its arguments to the matching pre-invoke,
 * post-invoke or exception-occurred callback, logging and absorbing any Throwable a listener
 * raises so the remaining listeners still run. The one exception is notifyPostInvokeConstructor,
 * which rethrows WebApplicationException to its caller. Every notify method needs at least one
 * prior add, since it reads listeners.length without a null check.
 */
package com.elbelio.software.web.tools;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.container.WebApplicationException;

import javax.servlet.Filter;
import javax.servlet.FilterConfig;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContextAttributeEvent;
import javax.servlet.ServletContextAttributeListener;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestAttributeEvent;
import javax.servlet.ServletRequestAttributeListener;
import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSessionActivationListener;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;
import javax.servlet.jsp.JspPage;

import org.apache.catalina.Wrapper;

/**
 * Declared final so it cannot be subclassed; each instance keeps its own listener array and last
 * status, while the switch, the logger and the message IDs are static and shared by all instances.
 */
public final class WebApplicationSupport {
  /**
   * Read once when the class is initialised: Boolean.getBoolean is true only when the named system
   * property exists and equals "true" ignoring case, so an unset property or a value such as "yes"
   * or "1" leaves it false. When true, enabled() returns false whatever listeners are registered.
   */
  private static boolean unavailable
    = Boolean.getBoolean("com.elbelio.software.web.tools.WebApplicationSupport.unavaliable");
  /**
   * Null until the first addWebApplicationListener call, never shrinks afterwards, and is replaced
   * rather than modified on each add. Notify methods dereference it directly, so while it is null
   * they throw NullPointerException.
   */
  private WebApplicationListener[] listeners = null;

  /**
   * Static and shared, so log entries from every instance go to the same named logger.
   */
  private static Logger logger = Logger.getLogger("WebContainer");

  /**
   * Message ID for every listener failure that is logged and then absorbed by a notify method.
   */
  private static final String ERROR_MESSAGE_ID = "KDJE19235-E";

  /**
   * Holds the last status passed to notifyWebApplicationStatus; it is 0 until the first such call.
   */
  private int webApplicationStatus =  0;

  /**
   * Used only in notifyPostInvokeConstructor, for the log entry that carries the
   * WebApplicationException object itself.
   */
  private static final String WEB_APPLICATION_LISTENER_ERROR_MESSAGE_ID = "KDJE19711-I";

  /**
   * Synchronized so two concurrent adds cannot both copy the same old array and lose one of the
   * new listeners. Duplicates are not checked, so adding one listener twice makes it receive each
   * event twice; a null listener is stored as is, and each later notify then logs a
   * NullPointerException for that slot.
   */
  public synchronized void addWebApplicationListener(final WebApplicationListener listener) {
    // First add: a one-element array is built directly, since there is nothing to copy.
    if (listeners == null) {
      listeners = new WebApplicationListener[] { listener };
    } else {
      // Later adds grow the array by exactly one: with two listeners registered the new array has
      // length 3, arraycopy fills indices 0 and 1, and the new listener goes into index 2, so call
      // order matches registration order.
      final WebApplicationListener[] newListeners =
        new WebApplicationListener[listeners.length + 1];
      System.arraycopy(listeners, 0, newListeners, 0, listeners.length);
      newListeners[newListeners.length - 1] = listener;
      // The field is assigned only after the new array is completely filled, so no array that was
      // ever stored in the field is written to again.
      listeners = newListeners;
    }
  }

  /**
   * True only when at least one listener has been added and the system property switch is not set;
   * the notify methods depend on the first condition because they do not test for null themselves.
   */
  public boolean enabled() {
    return listeners != null && unavailable == false;
  }

  /**
   * Stores the status before notifying, so the field holds it even if every listener then throws.
   */
  public void notifyWebApplicationStatus(final int status) {
    webApplicationStatus = status;
    // Each listener receives the status in registration order; a Throwable from one, Errors
    // included, is logged under ERROR_MESSAGE_ID and the loop moves on to the next.
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].setStatus(status);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * Pre hook for class loading, given only the class name because no Class object exists yet; the
   * matching post hook receives the loaded Class and the exception hook receives the same name
   * plus the failure.
   */
  public void notifyPreInvokeLoadClass(final String type, final String className) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].preInvokeLoadClass(type, className);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * Pre hook before instantiation, given the Class about to be constructed; unlike the post hook,
   * every listener failure here is absorbed, WebApplicationException included.
   */
  public void notifyPreInvokeConstructor(final String type, final Class clazz) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].preInvokeConstructor(type, clazz);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * The methodName string, the filter, its FilterConfig, the Catalina Wrapper and the current
   * request and response are forwarded unchanged, so every listener sees the very same objects and
   * a change one listener makes to the request is visible to the listeners after it.
   */
  public void notifyPreInvokeFilter(final String methodName, final Filter filter,
                                    final FilterConfig filterConfig, final Wrapper wrapper,
                                    final ServletRequest servletRequest,
                                    final ServletResponse servletResponse) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].preInvokeFilter(methodName, filter, filterConfig, wrapper,
                                         servletRequest, servletResponse);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * Same shape as notifyPreInvokeFilter with a Servlet and its ServletConfig in place of the
   * filter pair; nothing a listener throws reaches the caller.
   */
  public void notifyPreInvokeServlet(final String methodName, final Servlet servlet,
                                     final ServletConfig servletConfig, final Wrapper wrapper,
                                     final ServletRequest servletRequest,
                                     final ServletResponse servletResponse) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].preInvokeServlet(methodName, servlet, servletConfig, wrapper,
                                          servletRequest, servletResponse);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * JSP variant: the JspPage is forwarded together with a ServletConfig, the Wrapper and the
   * request and response, in the same parameter order as the servlet hook.
   */
  public void notifyPreInvokeJsp(final String methodName, final JspPage jspPage,
                                 final ServletConfig servletConfig, final Wrapper wrapper,
                                 final ServletRequest servletRequest,
                                 final ServletResponse servletResponse) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].preInvokeJsp(methodName, jspPage, servletConfig, wrapper,
                                      servletRequest, servletResponse);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * The listener parameter is the application's own ServletContextListener being invoked, distinct
   * from the WebApplicationListener array this loop walks; both it and the event are passed
   * through unchanged.
   */
  public void notifyPreInvokeServletContextListener(final String methodName,
                                                    final ServletContextListener listener,
                                                    final ServletContextEvent servletContextEvent) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].preInvokeServletContextListener(methodName, listener,
                                                         servletContextEvent);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * Pre hook around an application ServletContextAttributeListener; the attribute event is
   * forwarded as is to each registered listener in turn.
   */
  public void notifyPreInvokeServletContextAttributeListener
    (final String methodName, final ServletContextAttributeListener listener,
     final ServletContextAttributeEvent servletContextEvent) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].preInvokeServletContextAttributeListener(methodName, listener,
                                                                  servletContextEvent);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * Pre hook around an application ServletRequestListener, forwarding its ServletRequestEvent to
   * every registered listener.
   */
  public void notifyPreInvokeServletRequestListener
    (final String methodName, final ServletRequestListener listener,
     final ServletRequestEvent servletContextEvent) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].preInvokeServletRequestListener(methodName, listener,
                                                         servletContextEvent);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * Pre hook around an application ServletRequestAttributeListener; its
   * ServletRequestAttributeEvent goes to each listener in registration order.
   */
  public void notifyPreInvokeServletRequestAttributeListener
    (final String methodName, final ServletRequestAttributeListener listener,
     final ServletRequestAttributeEvent servletRequestEvent) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].preInvokeServletRequestAttributeListener(methodName, listener,
                                                                  servletRequestEvent);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * Pre hook around an application HttpSessionListener, forwarding the HttpSessionEvent unchanged.
   */
  public void notifyPreInvokeHttpSessionListener(final String methodName,
                                                 final HttpSessionListener listener,
                                                 final HttpSessionEvent httpSessionEvent) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].preInvokeHttpSessionListener(methodName, listener,
                                                      httpSessionEvent);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * Takes an HttpSessionBindingEvent because that is the event type the servlet API gives
   * HttpSessionAttributeListener methods.
   */
  public void notifyPreInvokeHttpSessionAttributeListener
    (final String methodName, final HttpSessionAttributeListener listener,
     final HttpSessionBindingEvent httpSessionEvent) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].preInvokeHttpSessionAttributeListener(methodName, listener,
                                                               httpSessionEvent);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * Activation listeners receive a plain HttpSessionEvent in the servlet API, so that is the type
   * forwarded here.
   */
  public void notifyPreInvokeHttpSessionActivationListener
    (final String methodName, final HttpSessionActivationListener listener,
     final HttpSessionEvent httpSessionEvent) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].preInvokeHttpSessionActivationListener(methodName, listener,
                                                                httpSessionEvent);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * Binding hook: the HttpSessionBindingEvent concerns an object that itself implements
   * HttpSessionBindingListener, passed as listener.
   */
  public void notifyPreInvokeHttpSessionBindingListener
    (final String methodName, final HttpSessionBindingListener listener,
     final HttpSessionBindingEvent httpSessionBindingEvent) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].preInvokeHttpSessionBindingListener(methodName, listener,
                                                             httpSessionBindingEvent);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * Post hook for class loading, given the loaded Class rather than the name the pre hook
   * received; post hooks run in the same registration order as pre hooks, not reversed.
   */
  public void notifyPostInvokeLoadClass(final String type, final Class clazz) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].postInvokeLoadClass(type, clazz);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * Post hook after instantiation, given the new instance rather than its Class. It is the only
   * notify method that declares WebApplicationException and lets it escape.
   */
  public void notifyPostInvokeConstructor(final String type, final Object instance)
    throws WebApplicationException {
    for (int index = 0; index < listeners.length; index++) {
      // The WebApplicationException catch must come before the Throwable one, because a catch of a
      // subtype placed after catch Throwable does not compile.
      try {
        listeners[index].postInvokeConstructor(type, instance);
      } catch (final WebApplicationException wae) {
        // Injection failures are logged and passed on to the caller
        logger.log(1L, "KDJE19710-E",
                   "It is generated the exception while executing Dependency Injection. detail : "
                     + wae.getMessage());
        // A second entry logs the exception object itself under the listener message ID, after the
        // first entry that carries only its message text.
        logger.log(4L, WEB_APPLICATION_LISTENER_ERROR_MESSAGE_ID, wae);
        // Rethrowing leaves the loop, so listeners after the failing one are not told about this
        // instance; any other Throwable takes the branch below and the loop continues.
        throw wae;
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * Post counterpart of notifyPreInvokeFilter with the same arguments, so a listener can pair the
   * two calls by the filter and request objects it receives.
   */
  public void notifyPostInvokeFilter(final String methodName, final Filter filter,
                                     final FilterConfig filterConfig, final Wrapper wrapper,
                                     final ServletRequest servletRequest,
                                     final ServletResponse servletResponse) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].postInvokeFilter(methodName, filter, filterConfig, wrapper,
                                          servletRequest, servletResponse);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }


  /**
   * Post counterpart of notifyPreInvokeServlet; each listener's failure is logged and the rest are
   * still called.
   */
  public void notifyPostInvokeServlet(final String methodName, final Servlet servlet,
                                      final ServletConfig servletConfig,
                                      final Wrapper wrapper,
                                      final ServletRequest servletRequest,
                                      final ServletResponse servletResponse) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].postInvokeServlet(methodName, servlet, servletConfig, wrapper,
                                           servletRequest, servletResponse);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * Post counterpart of notifyPreInvokeJsp, forwarding the same JspPage, config, Wrapper, request
   * and response.
   */
  public void notifyPostInvokeJsp(final String methodName, final JspPage jspPage,
                                  final ServletConfig servletConfig, final Wrapper wrapper,
                                  final ServletRequest servletRequest,
                                  final ServletResponse servletResponse) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].postInvokeJsp(methodName, jspPage, servletConfig, wrapper,
                                       servletRequest, servletResponse);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * Post hook after the application's ServletContextListener has run, passed the same listener and
   * event as the pre hook.
   */
  public void notifyPostInvokeServletContextListener(final String methodName,
                                                     final ServletContextListener listener,
                                                     final ServletContextEvent servletContextEvent) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].postInvokeServletContextListener(methodName, listener,
                                                          servletContextEvent);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * Post hook for an application ServletContextAttributeListener; failures are absorbed as in the
   * pre hook.
   */
  public void notifyPostInvokeServletContextAttributeListener
    (final String methodName, final ServletContextAttributeListener listener,
     final ServletContextAttributeEvent servletContextEvent) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].postInvokeServletContextAttributeListener(methodName, listener,
                                                                   servletContextEvent);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * Post hook for an application ServletRequestListener, forwarding its ServletRequestEvent.
   */
  public void notifyPostInvokeServletRequestListener
    (final String methodName, final ServletRequestListener listener,
     final ServletRequestEvent servletContextEvent) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].postInvokeServletRequestListener(methodName, listener,
                                                          servletContextEvent);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * Post hook for an application ServletRequestAttributeListener, forwarding its
   * ServletRequestAttributeEvent.
   */
  public void notifyPostInvokeServletRequestAttributeListener
    (final String methodName, final ServletRequestAttributeListener listener,
     final ServletRequestAttributeEvent servletRequestEvent) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].postInvokeServletRequestAttributeListener(methodName, listener,
                                                                   servletRequestEvent);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * Post hook for an application HttpSessionListener; the HttpSessionEvent is passed through
   * unchanged.
   */
  public void notifyPostInvokeHttpSessionListener(final String methodName,
                                                  final HttpSessionListener listener,
                                                  final HttpSessionEvent httpSessionEvent) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].postInvokeHttpSessionListener(methodName, listener,
                                                       httpSessionEvent);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * Post hook for an HttpSessionAttributeListener, again with the HttpSessionBindingEvent the
   * servlet API uses for attribute changes.
   */
  public void notifyPostInvokeHttpSessionAttributeListener
    (final String methodName, final HttpSessionAttributeListener listener,
     final HttpSessionBindingEvent httpSessionEvent) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].postInvokeHttpSessionAttributeListener(methodName, listener,
                                                                httpSessionEvent);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * Post hook for an HttpSessionActivationListener with its HttpSessionEvent.
   */
  public void notifyPostInvokeHttpSessionActivationListener
    (final String methodName, final HttpSessionActivationListener listener,
     final HttpSessionEvent httpSessionEvent) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].postInvokeHttpSessionActivationListener(methodName, listener,
                                                                 httpSessionEvent);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * Post hook for an object implementing HttpSessionBindingListener, with its
   * HttpSessionBindingEvent.
   */
  public void notifyPostInvokeHttpSessionBindingListener
    (final String methodName, final HttpSessionBindingListener listener,
     final HttpSessionBindingEvent httpSessionBindingEvent) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].postInvokeHttpSessionBindingListener(methodName, listener,
                                                              httpSessionBindingEvent);
      } catch (final Throwable throwable) {
        logger.log(1L, ERROR_MESSAGE_ID, throwable);
      }
    }
  }

  /**
   * Reports a class-loading failure with the class name and the Throwable that occurred. The catch
   * variable is named thrown because Java does not allow a catch parameter to reuse the name of
   * the method's throwable parameter.
   */
  public void notifyExceptionOccurredLoadClass(final String type, final String className,
                                               final Throwable throwable) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].exceptionOccurredLoadClass(type, className, throwable);
      } catch (final Throwable thrown) {
        logger.log(1L, ERROR_MESSAGE_ID, thrown);
      }
    }
  }

  /**
   * Receives the Class and the failure; a WebApplicationException raised by a listener here is
   * logged and absorbed, unlike in notifyPostInvokeConstructor.
   */
  public void notifyExceptionOccurredConstructor(final String type, final Class clazz,
                                                 final Throwable throwable) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].exceptionOccurredConstructor(type, clazz, throwable);
      } catch (final Throwable thrown) {
        logger.log(1L, ERROR_MESSAGE_ID, thrown);
      }
    }
  }

  /**
   * The original throwable is only handed to listeners, not rethrown or logged here, so what
   * happens to it afterwards is left to the caller.
   */
  public void notifyExceptionOccurredFilter(final String methodName,
                                            final Filter filter,
                                            final FilterConfig filterConfig,
                                            final Wrapper wrapper,
                                            final ServletRequest servletRequest,
                                            final ServletResponse servletResponse,
                                            final Throwable throwable) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].exceptionOccurredFilter(methodName, filter, filterConfig, wrapper,
                                                 servletRequest, servletResponse,
                                                 throwable);
      } catch (final Throwable thrown) {
        logger.log(1L, ERROR_MESSAGE_ID, thrown);
      }
    }
  }

  /**
   * Servlet failure hook: the same six arguments as the servlet pre and post hooks, followed by
   * the Throwable.
   */
  public void notifyExceptionOccurredServlet(final String methodName,
                                             final Servlet servlet,
                                             final ServletConfig servletConfig,
                                             final Wrapper wrapper,
                                             final ServletRequest servletRequest,
                                             final ServletResponse servletResponse,
                                             final Throwable throwable) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].exceptionOccurredServlet(methodName, servlet, servletConfig,
                                                  wrapper, servletRequest, servletResponse,
                                                  throwable);
      } catch (final Throwable thrown) {
        logger.log(1L, ERROR_MESSAGE_ID, thrown);
      }
    }
  }

  /**
   * JSP failure hook with the JspPage, config, Wrapper, request, response and the Throwable;
   * listener errors are logged under ERROR_MESSAGE_ID.
   */
  public void notifyExceptionOccurredJsp(final String methodName,
                                         final JspPage jspPage,
                                         final ServletConfig servletConfig,
                                         final Wrapper wrapper,
                                         final ServletRequest servletRequest,
                                         final ServletResponse servletResponse,
                                         final Throwable throwable) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].exceptionOccurredJsp(methodName, jspPage, servletConfig, wrapper,
                                              servletRequest, servletResponse,
                                              throwable);
      } catch (final Throwable thrown) {
        logger.log(1L, ERROR_MESSAGE_ID, thrown);
      }
    }
  }

  /**
   * Failure hook for an application ServletContextListener, forwarding the listener, its event and
   * the Throwable it raised.
   */
  public void notifyExceptionOccurredServletContextListener(final String methodName,
                                               final ServletContextListener listener,
                                               final ServletContextEvent servletContextEvent,
                                               final Throwable throwable) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].exceptionOccurredServletContextListener
          (methodName, listener, servletContextEvent, throwable);
      } catch (final Throwable thrown) {
        logger.log(1L, ERROR_MESSAGE_ID, thrown);
      }
    }
  }

  /**
   * Failure hook for a ServletContextAttributeListener; the attribute event and Throwable go to
   * each listener in order.
   */
  public void notifyExceptionOccurredServletContextAttributeListener
    (final String methodName, final ServletContextAttributeListener listener,
     final ServletContextAttributeEvent servletContextEvent, final Throwable throwable) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].exceptionOccurredServletContextAttributeListener(methodName, listener,
                                                                  servletContextEvent,
                                                                          throwable);
      } catch (final Throwable thrown) {
        logger.log(1L, ERROR_MESSAGE_ID, thrown);
      }
    }
  }

  /**
   * Failure hook for a ServletRequestListener, forwarding the request event and the Throwable.
   */
  public void notifyExceptionOccurredServletRequestListener
    (final String methodName, final ServletRequestListener listener,
     final ServletRequestEvent servletContextEvent, final Throwable throwable) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].exceptionOccurredServletRequestListener(methodName, listener,
                                                                 servletContextEvent,
                                                                 throwable);
      } catch (final Throwable thrown) {
        logger.log(1L, ERROR_MESSAGE_ID, thrown);
      }
    }
  }

  /**
   * Failure hook for a ServletRequestAttributeListener, forwarding its attribute event and the
   * Throwable.
   */
  public void notifyExceptionOccurredServletRequestAttributeListener
    (final String methodName, final ServletRequestAttributeListener listener,
     final ServletRequestAttributeEvent servletRequestEvent, final Throwable throwable) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].exceptionOccurredServletRequestAttributeListener(methodName, listener,
                                                                servletRequestEvent,
                                                                          throwable);
      } catch (final Throwable thrown) {
        logger.log(1L, ERROR_MESSAGE_ID, thrown);
      }
    }
  }

  /**
   * Failure hook for an HttpSessionListener; listener failures are logged separately from the
   * throwable being reported.
   */
  public void notifyExceptionOccurredHttpSessionListener
    (final String methodName, final HttpSessionListener listener,
     final HttpSessionEvent httpSessionEvent, final Throwable throwable) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].exceptionOccurredHttpSessionListener(methodName, listener,
                                                              httpSessionEvent,
                                                              throwable);
      } catch (final Throwable thrown) {
        logger.log(1L, ERROR_MESSAGE_ID, thrown);
      }
    }
  }

  /**
   * Failure hook for an HttpSessionAttributeListener, again carrying an HttpSessionBindingEvent.
   */
  public void notifyExceptionOccurredHttpSessionAttributeListener
    (final String methodName, final HttpSessionAttributeListener listener,
     final HttpSessionBindingEvent httpSessionEvent, final Throwable throwable) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].exceptionOccurredHttpSessionAttributeListener(methodName, listener,
                                                              httpSessionEvent, throwable);
      } catch (final Throwable thrown) {
        logger.log(1L, ERROR_MESSAGE_ID, thrown);
      }
    }
  }

  /**
   * Failure hook for an HttpSessionActivationListener with its HttpSessionEvent and the Throwable.
   */
  public void notifyExceptionOccurredHttpSessionActivationListener
    (final String methodName, final HttpSessionActivationListener listener,
     final HttpSessionEvent httpSessionEvent, final Throwable throwable) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].exceptionOccurredHttpSessionActivationListener
          (methodName, listener, httpSessionEvent, throwable);
      } catch (final Throwable thrown) {
        logger.log(1L, ERROR_MESSAGE_ID, thrown);
      }
    }
  }

  /**
   * Failure hook for an HttpSessionBindingListener; as in every notify method here except
   * notifyPostInvokeConstructor, nothing a listener throws reaches the caller.
   */
  public void notifyExceptionOccurredHttpSessionBindingListener
    (final String methodName, final HttpSessionBindingListener listener,
     final HttpSessionBindingEvent httpSessionBindingEvent, final Throwable throwable) {
    for (int index = 0; index < listeners.length; index++) {
      try {
        listeners[index].exceptionOccurredHttpSessionBindingListener(methodName, listener,
                                                              httpSessionBindingEvent, throwable);
      } catch (final Throwable thrown) {
        logger.log(1L, ERROR_MESSAGE_ID, thrown);
      }
    }
  }
}
