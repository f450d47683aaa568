/*
 * Pairs an EJB name with a reflective Method, caching display names built from it and forwarding
 * timing records to an MBeanMethodRecorder attached by setMBeanMethodRecorder.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.mbean.MBeanMethodRecorder;

import java.lang.reflect.Method;

public class EJBMethod {

    private String ejbName;

    private Method method;

    private MBeanMethodRecorder rec;

    private String methodName;

    private String methodNameWithArgs;

    /**
     * Leaves method null, so the name getters need the two-argument constructor.
     */
    public EJBMethod() {
        method = null;
    }

    public EJBMethod(String ejbName, Method method) {
        this.ejbName = ejbName;
        this.method = method;
    }


    public String getEJBName() {
        return ejbName;
    }


    public String getMethodName() {
        if (methodName == null) {
            methodName = method.getName();
        }
        return methodName;
    }

    /**
     * Built once and cached from Class.getName of each parameter, comma-separated: foo(int,
     * String[]) becomes "foo(int, [Ljava.lang.String;)", and no parameters give "foo()".
     */
    public String getMethodNameWithArgs() {
        if (methodNameWithArgs == null) {
            StringBuffer buf = new StringBuffer(method.getName());
            buf.append("(");
            Class[] clazz = method.getParameterTypes();
            if (clazz.length > 0) {
                buf.append(clazz[0].getName());
                for (int i = 1; i < clazz.length; i++) {
                    buf.append(", ");
                    buf.append(clazz[i].getName());
                }
            }
            buf.append(")");
            methodNameWithArgs = buf.toString();
        }

        return methodNameWithArgs;
    }


    /**
     * Both record methods forward to the recorder, which must be set first.
     */
    public void recordResponseTime(long responseTime, int cnt, String errorCode) {
        this.rec.recordResponseTime(responseTime, cnt, errorCode);
    }

    public void recordEjbMethodTime(long responseTime, int cnt, String errorCode) {
        this.rec.recordEjbMethodTime(responseTime, cnt, errorCode);
    }

    public void setMBeanMethodRecorder(MBeanMethodRecorder rec) {
        this.rec = rec;
    }
}
