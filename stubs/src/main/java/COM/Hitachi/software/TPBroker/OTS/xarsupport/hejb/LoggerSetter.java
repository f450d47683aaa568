// Stand-in for the transaction service product's XA-recovery interface (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// a recovery manager that takes separate message, maintenance and exception loggers and a
// performance tracer.
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb;

public interface LoggerSetter {
    void setLogger(Logger logger);

    void setMaintenanceLogger(Logger logger);

    void setExceptionLogger(Logger logger);

    void setPrfTracer(PrfTracer tracer);
}
