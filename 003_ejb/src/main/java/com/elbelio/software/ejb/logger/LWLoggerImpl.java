/*
 * Implements a logger that keeps its own per-level routing tables, filled by setConfig: a 64-bit
 * enable mask and, for each of the 64 level bits, a channel Vector, a cached single channel when
 * that Vector has exactly one entry, and a level name. Every log, logex and logrb overload tests
 * its mask against levelmask, builds a LogMessage only when some bit passes, and hands it to send.
 * send stamps the component and severity and notifies the JP1 and management event agents when
 * their system properties are "true". It then delivers to the channels of each enabled bit.
 * levelmask starts at 0, so nothing is emitted until setConfig has run.
 */
package com.elbelio.software.ejb.logger;

import com.prirelia.mngsvr.externals.jp1event.J2EESystemJP1Event;
import com.prirelia.mngsvr.externals.jp1event.J2EESystemJP1EventFactory;
import com.prirelia.mngsvr.mevent.ManagementEvent;
import com.prirelia.mngsvr.mevent.ManagementEventFactory;

import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

//
// LWLoggerImpl
// logger implementation object with cached channel info
//

public class LWLoggerImpl extends LoggerImpl {

    //
    // logging levels enable mask
    //
    private long levelmask;
    //
    // channel lists
    //
    private LogChannel[] monoChannel;
    /**
     * Indexed by level bit position: entry l holds the channels for bit 1L << l, or null. Its
     * monitor guards the updates of all three tables and the whole delivery loop in send.
     */
    private Vector[] channelList;
    /**
     * Filled by setConfig, which turns null names into empty strings; send reads the Severity name
     * from here, so it relies on setConfig having allocated this array.
     */
    private String[] levelNames;
    //
    // debug mode
    //
    private static boolean DEBUGGING = false;
    //
    // check JP1 usage
    //
    private static boolean JP1EVENTAGENT_ENABLED
            = System.getProperty("ejbserver.manager.agent.JP1EventAgent.enabled",
            "false").equals("true");
    //
    // check for MEvent agent usage
    //
    private static boolean MEVENTAGENT_ENABLED =
            System.getProperty("ejbserver.manager.agent.MEventAgent.enabled",
            "false").equals("true");
    //
    // default constructor
    //
    public LWLoggerImpl() {
        super();
    }

    //
    // constructor with name and description
    //
    public LWLoggerImpl(String n, String d) {
        super(n, d);
    }


    //
    // logger constructor with name, description and force-enabled flag
    //
    public LWLoggerImpl(String name, String description, boolean forceEnabled) {
        // Pulls configuration from the manager at once, which ends in setConfig on this logger;
        // the cast requires logManager to be an LWLogManager at this point.
        super(name, description, forceEnabled);
        // set up new level masks now
        ((LWLogManager) logManager).updateLoggerConfig(this);
    }

    //
    // logger constructor with name, description, and resource root path
    //
    public LWLoggerImpl(String name, String description, String rootpath) {
        super(name, description, rootpath);
    }

    //
    // getManager()
    //
    protected EJBLogManager getManager() {
        // Returns the LWLogManager singleton, creating an LWLogManager if none exists yet.
        return LWLogManager.getInstance();
    }

    //
    // LEVEL/COMPONENT LOGGING.
    //

    //
    // log()
    // log a level/component message
    //
    public boolean log(long mask, String component, String messageid,
            Object[] extraparms) {
        long or_mask = mask;

        // Bit 0x80 acts as a wildcard for the debug range: widening it to every bit from 0x80
        // through bit 63 lets the message pass when any debug level is enabled. Example: mask 0x80
        // against levelmask 0x100 gives 0xFFFFFFFFFFFFFF80 & 0x100 = 0x100, so the message is
        // built.
        if ((or_mask & 0x0080) != 0) {
            or_mask |= 0xFFFFFFFFFFFFFF80L;
        }

        // The widened or_mask serves only this test; the original mask goes into the message and
        // to send.
        if ((or_mask & levelmask) != 0) {
            // create the message
            LogMessage msg;
            msg = new LogMessage(mask, resourceRoot,
                    component, messageid, curlocale,
                    extraparms);
            send(mask, msg);
        }

        // Returns true whether or not the level was enabled.
        return true;
    }

    //
    // log()
    // Same like log(long, String, String, Object []), w/o the extraparms
    //
    public boolean log(long mask, String component, String messageid) {
        long or_mask = mask;

        if ((or_mask & 0x0080) != 0) {
            or_mask |= 0xFFFFFFFFFFFFFF80L;
        }

        if ((or_mask & levelmask) != 0) {
            // create the message
            LogMessage msg;
            msg = new LogMessage(mask, resourceRoot,
                    component, messageid, curlocale,
                    null);
            send(mask, msg);
        }

        return true;
    }

    //
    // log()
    // log a level message
    //
    public boolean log(long mask, String message) {
        long or_mask = mask;

        if ((or_mask & 0x0080) != 0) {
            or_mask |= 0xFFFFFFFFFFFFFF80L;
        }

        if ((or_mask & levelmask) != 0) {
            // create the message
            LogMessage msg;
            // The plain text goes where the other overloads pass the message id, with no
            // component.
            msg = new LogMessage(mask, resourceRoot,
                    null, message, curlocale, null);
            send(mask, msg);
        }

        return true;
    }

    //
    // log()
    //
    public boolean log(long mask, Exception ex) {
        long or_mask = mask;

        if ((or_mask & 0x0080) != 0) {
            or_mask |= 0xFFFFFFFFFFFFFF80L;
        }

        if ((or_mask & levelmask) != 0) {
            // create the message
            String msgStr = getExceptionMessage(ex);

            LogMessage msg;
            msg = new LogMessage(mask, resourceRoot,
                    null, msgStr, curlocale, null);
            send(mask, msg);
        }

        return true;

    }

    //
    // log()
    // log a level/component message with extra parameters
    //
    public boolean log(long mask, String component, String messageid,
            Object[] msgparms, Object[] extraparms) {
        long or_mask = mask;

        if ((or_mask & 0x0080) != 0) {
            or_mask |= 0xFFFFFFFFFFFFFF80L;
        }

        if ((or_mask & levelmask) != 0) {
            // create the message
            LogMessage msg;
            // msgparms fill the message text, while extraparms go separately to send and reach
            // only the management event agent; the other overloads pass the message's own args
            // there instead.
            msg = new LogMessage(mask, resourceRoot, component, messageid,
                    curlocale, msgparms);
            send(mask, msg, extraparms);
        }

        return true;
    }

    //
    // logex()
    // log a level/component message with an extra string
    //
    public boolean logex(long mask, String component,
            String resourceIDOrMinRBLine,
            String extra) {
        long or_mask = mask;

        if ((or_mask & 0x0080) != 0) {
            or_mask |= 0xFFFFFFFFFFFFFF80L;
        }

        if ((or_mask & levelmask) != 0) {
            // create the message
            LogMessage msg;
            // The extra string is passed to a seven-argument LogMessage constructor next to the id
            // or line.
            msg = new LogMessage(mask, resourceRoot, component,
                    resourceIDOrMinRBLine,
                    curlocale, null, extra);
            send(mask, msg);
        }

        return true;
    }

    //
    // logrb()
    // log a resource bundle message, resource format
    //
    public boolean logrb(long mask, String messageid, Object[] extraparms) {
        LogMessage msg;
        // Stays true when the level is disabled; only a failed resource lookup makes it false.
        boolean result = true;
        long or_mask = mask;

        if ((or_mask & 0x0080) != 0) {
            or_mask |= 0xFFFFFFFFFFFFFF80L;
        }

        if ((or_mask & levelmask) != 0) {
            // create the message
            msg = new LogMessage(mask, resourceRoot, messageid,
                    "The message was not found in the message resource file. ID = {0}",
                    curlocale, extraparms);

            // When the resource lookup fails, the message is rekeyed to KDJE90010-E with the
            // missing id as its only argument, still sent, and the caller gets false.
            if (!msg.isResourceValid()) {
                msg.setMessageKey("KDJE90010-E");
                msg.setMessageArgs(new Object[]{messageid});
                result = false;
            }

            send(mask, msg);
        }

        return result;
    }

    //
    // logrb()
    // log a resource bundle message, resource format
    //
    public boolean logrb(long mask, String messageid) {
        LogMessage msg;
        boolean result = true;
        long or_mask = mask;

        if ((or_mask & 0x0080) != 0) {
            or_mask |= 0xFFFFFFFFFFFFFF80L;
        }

        if ((or_mask & levelmask) != 0) {
            // create the message
            msg = new LogMessage(mask, resourceRoot, messageid,
                    "The message was not found in the message resource file. ID = {0}",
                    curlocale, null);
            if (!msg.isResourceValid()) {
                msg.setMessageKey("KDJE90010-E");
                msg.setMessageArgs(new Object[]{messageid});
                result = false;
            }

            send(mask, msg);
        }

        return result;
    }

    //
    // logrb()
    // log a resource bundle message with extra parameters
    //
    public boolean logrb(long mask, String messageid,
            Object[] msgparms, Object[] extraparms) {
        LogMessage msg;
        boolean result = true;
        long or_mask = mask;

        if ((or_mask & 0x0080) != 0) {
            or_mask |= 0xFFFFFFFFFFFFFF80L;
        }

        if ((or_mask & levelmask) != 0) {
            // create the message
            msg = new LogMessage(mask, resourceRoot, messageid,
                    "The message was not found in the message resource file. ID = {0}",
                    curlocale, msgparms);
            if (!msg.isResourceValid()) {
                msg.setMessageKey("KDJE90010-E");
                msg.setMessageArgs(new Object[]{messageid});
                result = false;
            }

            send(mask, msg, extraparms);
        }

        return result;
    }

    //
    // send a message to all the message's mask selected channels
    //
    private void send(long mask, LogMessage m, Object[] extraparms) {

        // A null logger name leaves the Component field unset instead of writing null.
        if (loggerName != null) {
            m.setMessageField("Component", loggerName);
        }

        // set Severity // get bit index
        short idx = LogConfigImpl.getBitIndex(mask, 1L, 64);

        // The index comes from the caller's mask before any widening or filtering below.
        m.setMessageField("Severity", levelNames[idx]);

        if (DEBUGGING) {
            if (loggerName == null) {
                System.out.println("*** log to component NULL with full mask:"
                        + Long.toHexString(levelmask)
                        + " level:" + Long.toHexString(mask));
            } else {
                System.out.println("*** log to component " + loggerName
                        + " with full mask:" + Long.toHexString(levelmask)
                        + " level:" + Long.toHexString(mask));
            }
        }

        // Unlike the log methods, widening here happens only when 0x80 is the highest bit set:
        // 0x80 alone becomes every debug bit, while 0x180 stays as given. Example: mask 0x80 with
        // levelmask 0x107 becomes 0xFFFFFFFFFFFFFF80, then 0x100 after the AND below, so only bit
        // 8's channels receive it.
        if ((mask & 0x0080) != 0) {
            if ((mask & 0xFFFFFFFFFFFFFF00L) == 0) {
                mask |= 0xFFFFFFFFFFFFFF80L;
            }
        }

        // Only enabled bits remain, so the loop below visits each enabled requested level once.
        mask &= levelmask;

        if (DEBUGGING) {
            if (loggerName == null) {
                System.out.println("*** log to component NULL with enbl mask:"
                        + Long.toHexString(mask));
            } else {
                System.out.println("*** log to component "
                        + loggerName + " with enbl mask:"
                        + Long.toHexString(mask));
            }
        }

        // check the JP1Event usage (switched by system/manager/agents property)
        if (JP1EVENTAGENT_ENABLED) {
            // Agents are notified once per message, before channel delivery and whatever bits
            // remain; a NoClassDefFoundError from an absent agent class is swallowed so logging
            // goes on.
            try {
                J2EESystemJP1Event jeje = J2EESystemJP1EventFactory.
                        getInstance();
                if (jeje != null) {
                    jeje.sendJP1Event(m.getMessageKey(), m.simpleFormat());
                }
            } catch (NoClassDefFoundError ignoreClassDefError) {
            }
        }
        // check the MEvent usage (switched by system/manager/agents property)
        if (MEVENTAGENT_ENABLED && !"Exception".equals(loggerName)) {
            // Messages from the logger named "Exception" skip this agent; extraparms travel with
            // the event.
            try {
                ManagementEvent meventAgent = ManagementEventFactory.getInstance();
                if (meventAgent != null) {
                    meventAgent.sendMEvent(m.getMessageKey(),
                                           m.simpleFormat(),
                                           extraparms);
                }
            } catch (NoClassDefFoundError ex) {
            }
        }

        // for each level bit that is set, send the message to the
        // selected channels
        int l = 0;
        long bit;

        // Bits are cleared as they are handled, so the loop ends right after the highest enabled
        // bit instead of always scanning all 64.
        while (mask != 0) {
            bit = 1L << l;

            if ((bit & mask) != 0) {
                if (DEBUGGING) {
                    System.out.println("*** processing bit: " + Long.toHexString(bit)
                            + "=" + bit + " bit " + l);
                }
                // bit set, clear it
                mask &= ~bit;
                // send to channels
                synchronized (channelList) {
                    // Delivery runs under the channelList lock, so setConfig or the stream setters
                    // cannot swap a level's channels part way through.
                    Vector sendChannels = channelList[l];
                    if (sendChannels == null) {
                        if (DEBUGGING) {
                            System.out.println("*** channels vector is NULL");
                        }
                    } else if (monoChannel[l] != null) {
                        LogChannel ch = monoChannel[l];
                        if (DEBUGGING) {
                            System.out.println("*** send to: " + ch.toString());
                        }
                        // individual channel calls are synchronized as well
                        synchronized (ch) {
                            // Any failure from a channel, even an Error, is swallowed, so a log
                            // call never throws to its caller.
                            try {
                                ch.send(m);
                            } catch (Throwable e) {
                                if (DEBUGGING) {
                                    System.out.println(
                                            "*** send to channel caught exception");
                                }
                            }
                        }
                    } else {
                        Enumeration eln = sendChannels.elements();

                        while (eln.hasMoreElements()) {
                            LogChannel ch = null;
                            try {
                                ch = (LogChannel) eln.nextElement();
                                if (ch == null) {
                                    if (DEBUGGING) {
                                        System.out.println("*** send to: NULL channel");
                                    }
                                    continue;
                                }
                                if (DEBUGGING) {
                                    System.out.println("*** send to: " + ch.toString());
                                }
                                // Each channel is locked on its own, so senders sharing a channel
                                // take turns; a failing channel does not stop delivery to the rest
                                // of the list.
                                synchronized (ch) {
                                    ch.send(m);
                                }
                            } catch (Throwable e) {
                                if (DEBUGGING) {
                                    System.out.println("*** send to channel caught exception");
                                }
                            }
                        }
                    }
                }
            }

            l++;
        }
        if (DEBUGGING) {
            System.out.println("*** send done");
        }

    }

    private void send(long mask, LogMessage m) {

        // The message's own arguments double as the management event parameters.
        Object[] extraparms = m.getMessageArgs();

        send(mask, m, extraparms);
    }

    //
    // set the configuration of the logger
    //
    public void setConfig(long mask, Vector[] chls, String[] lvnames) {

        // create mono channel list if not exists
        if (monoChannel == null) {
            // Arrays are allocated once and reused, so later calls overwrite entries in place
            // under the lock.
            monoChannel = new LogChannel[64];
        }

        // create channellist if not exists
        if (channelList == null) {
            channelList = new Vector[64];
        }

        // create levelnames if not exists
        if (levelNames == null) {
            levelNames = new String[64];
        }

        // set new mask
        levelmask = mask;

        // Declared outside the loop so the catch can resume clearing from the first index the
        // input arrays did not cover.
        int i = 0;
        synchronized (channelList) {
            try {
                // Example: with 10-element chls and lvnames, indexes 0 to 9 are copied, chls[10]
                // throws, and the catch clears 10 to 63.
                for (; i < 64; ++i) {
                    // assign channels
                    channelList[i] = chls[i];
                    // determine whether the list is a single channel or not
                    if (channelList[i] != null && channelList[i].size() == 1) {
                        // Cached so send can skip enumeration; a Vector of any other size,
                        // including an empty one, leaves the entry null.
                        monoChannel[i] = (LogChannel) channelList[i].elementAt(0);
                    } else {
                        monoChannel[i] = null;
                    }

                    // assign level names
                    levelNames[i] = lvnames[i];
                    if (levelNames[i] == null) {
                        // Empty instead of null, so send never stores a null Severity.
                        levelNames[i] = "";
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                // shorter input arrays: clear the remaining levels
                for (; i < 64; ++i) {
                    monoChannel[i] = null;
                    channelList[i] = null;
                    levelNames[i] = "";
                }
            }
        } // synchronized
    }

    //
    // set the stdout stream
    //
    public void setStdoutStream(OutputStream os) {
        SimpleStdoutLogChannel logChannel = null;

        // check call condition
        // the setConfig() must be called before this
        // method can be used
        if (channelList == null || os == null) {
            // Before setConfig the tables are null; a null stream is ignored and the existing
            // channels are kept.
            return;
        }

        // One new channel object is shared by every level that had a stdout channel.
        logChannel = new SimpleStdoutLogChannel(os);

        synchronized (channelList) {
            for (int i = 0; i < 64; ++i) {
                // monoChannel is updated on its own because it holds a separate reference, not a
                // view into the Vector.
                if (monoChannel[i] instanceof SimpleStdoutLogChannel) {
                    monoChannel[i] = logChannel;
                }
                Vector oldChannels = channelList[i];

                if (oldChannels == null) {
                    continue;
                }

                int s = oldChannels.size();
                Vector newChannels = oldChannels;

                // find any stdout channels
                for (int j = 0; j < s; ++j) {
                    LogChannel aChannel = (LogChannel) oldChannels.elementAt(j);

                    if (aChannel instanceof SimpleStdoutLogChannel) {
                        // The Vector is copied before the change, so the one received through
                        // setConfig is not modified; only the first stdout channel in each list is
                        // replaced.
                        newChannels = new Vector(oldChannels);
                        newChannels.setElementAt(logChannel, j);
                        break;
                    }
                }

                // When no stdout channel was found, this stores the same Vector back.
                channelList[i] = newChannels;
            }
        }
    }

    //
    // set the stderr stream
    //
    public void setStderrStream(OutputStream os) {
        SimpleStderrLogChannel logChannel = null;
        // check call condition
        // the setConfig() must be called before this
        // method can be used
        if (channelList == null || os == null) {
            return;
        }

        logChannel = new SimpleStderrLogChannel(os);

        // Mirrors setStdoutStream for SimpleStderrLogChannel, with the same copy-before-replace
        // and first-match rules.
        synchronized (channelList) {

            for (int i = 0; i < 64; ++i) {
                if (monoChannel[i] instanceof SimpleStderrLogChannel) {
                    monoChannel[i] = logChannel;
                }
                Vector oldChannels = channelList[i];

                if (oldChannels == null) {
                    continue;
                }

                int s = oldChannels.size();
                Vector newChannels = oldChannels;

                // find any stderr channels
                for (int j = 0; j < s; ++j) {
                    LogChannel aChannel = (LogChannel) oldChannels.elementAt(j);

                    if (aChannel instanceof SimpleStderrLogChannel) {
                        // copy
                        newChannels = new Vector(oldChannels);

                        // switch
                        newChannels.setElementAt(logChannel, j);

                        // done
                        break;
                    }
                }

                channelList[i] = newChannels;
            }
        }
    }

    //
    // get the channels assigned to a level index
    //
    Vector getChannels(int levelidx) {
        Vector channels;
        synchronized (channelList) {
            // Returns the stored Vector itself, not a copy; levelidx must be 0 to 63 and setConfig
            // must have run.
            channels = channelList[levelidx];
        }
        return channels;
    }

    //
    // isxxxEnabled()
    //
    //
    // Check if error logging is enabled for the component
    //
    public boolean isErrorEnabled() {
        // Bits 1, 2 and 4 are error, warning and information.
        return ((levelmask & 1) != 0);
    }

    //
    // Check if warning logging is enabled for the component
    //
    public boolean isWarningEnabled() {
        return ((levelmask & 2) != 0);
    }

    //
    // Check if information logging is enabled for the component
    //
    public boolean isInformationEnabled() {
        return ((levelmask & 4) != 0);
    }

    //
    // Check if debug logging is enabled for the component
    //
    public boolean isDebugEnabled() {
        // Uses the same wildcard range as the log methods: true if any bit from 7 to 63 is
        // enabled.
        return ((levelmask & 0xFFFFFFFFFFFFFF80L) != 0);
    }

}
