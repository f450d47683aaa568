/*
 * Lazily builds a single child POA of the root POA, configured with a persistent lifespan policy
 * and an OTS policy, and uses it to activate and deactivate CORBA servants. Both public methods
 * call initPOAs first, which creates or finds the POA under a class-wide lock and caches it in a
 * static field, so callers need no separate setup call and share one POA. Checked CORBA exceptions
 * are converted into RuntimeException carrying a KDJE11000 message with the cause text, while
 * SystemException, other runtime exceptions and errors are rethrown unchanged. Entry, return and
 * exception traces are written only when the matching JTALog flag is on.
 */
package com.elbelio.software.ejb.jta2.utility;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.SystemException;
import org.omg.CosTransactions.OTSPolicyValueHelper;
import org.omg.PortableServer.LifespanPolicy;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAManagerPackage.AdapterInactive;
import org.omg.PortableServer.POAPackage.AdapterAlreadyExists;
import org.omg.PortableServer.POAPackage.AdapterNonExistent;
import org.omg.PortableServer.POAPackage.InvalidPolicy;
import org.omg.PortableServer.POAPackage.ObjectNotActive;
import org.omg.PortableServer.POAPackage.ServantAlreadyActive;
import org.omg.PortableServer.POAPackage.ServantNotActive;
import org.omg.PortableServer.POAPackage.WrongPolicy;
import org.omg.PortableServer.Servant;

public class POAUtil {

  /**
   * Name used both to create the POA under the root POA and to look it up when creation reports
   * that a POA with this name already exists there.
   */
  private static final String POA_NAME_FOR_NAMED = "jtaPOA";

  /**
   * POA shared by activateObject and deactivateObject. It stays null until initPOAs assigns it,
   * and nothing in this class resets it, so once set every later call reuses it; if setup throws
   * before the assignment, the next call tries again.
   */
  private static POA mPoaForNamed = null;

  /**
   * Creates (or finds) the named POA under the root POA and activates its
   * POA manager. Failures are rethrown as RuntimeException.
   */
  private static void initPOAs() {

    // Each trace call sits behind its flag so that, with tracing off, neither the call nor its
    // argument strings are built.
    if (JTALog.enableModuleTrace) {
      JTALog.putMethodEntryTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.initPOAs", 36);
    }

    // Fast path: once the POA is cached, return without taking the class lock.
    if (mPoaForNamed != null) {

      if (JTALog.enableModuleTrace) {
        JTALog.putMethodReturnTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.initPOAs", 41);
      }
      return;
    }

    // Only one thread at a time builds the POA. A thread that waited here while another finished
    // setup sees the field set on this second check and returns instead of creating the POA a
    // second time.
    synchronized (POAUtil.class) {
      if (mPoaForNamed != null) {
        if (JTALog.enableModuleTrace) {
          JTALog.putMethodReturnTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.initPOAs", 48);
        }
        return;
      }
      try {
        // The ORB comes from ORBObjectFinder, and the root POA is obtained from it through the
        // standard RootPOA initial reference.
        ORB orb = ORBObjectFinder.getOrb();

        // create root POA object
        POA rootPoa = POAHelper.narrow(orb
            .resolve_initial_references("RootPOA"));

        // insert transaction policy value
        Any policyValue = orb.create_any();

        // create_policy takes the policy value as an Any, so the OTS policy value is first
        // inserted into one with its generated helper.
        OTSPolicyValueHelper.insert(policyValue, (short) 3);
        // policy type 56 is the OTS policy type
        Policy otsPolicy = orb.create_policy(56, policyValue);

        // create LifespanPolicy object.
        LifespanPolicy lifeSpanPolicy = rootPoa
            .create_lifespan_policy(LifespanPolicyValue.PERSISTENT);

        // Only lifespan and OTS are set; every other POA policy takes its default, which includes
        // system-generated object ids, one id per servant and retention of active objects.
        // PERSISTENT lets references issued by this POA stay valid for a later POA recreated with
        // the same name.
        Policy[] policies = { lifeSpanPolicy, otsPolicy };
        try {
          // The new POA shares the root POA's manager, so activating that manager below also lets
          // requests reach the root POA.
          mPoaForNamed = rootPoa.create_POA(POA_NAME_FOR_NAMED, rootPoa
              .the_POAManager(), policies);
        } catch (AdapterAlreadyExists e) {
          if (JTALog.enableExceptionTrace) {
            JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.initPOAs", 79, e);
          }
          // The name is already taken under the root POA, so the existing POA is reused; false
          // means no adapter activator is run, and if no POA of that name can be found, find_POA
          // throws AdapterNonExistent, handled below.
          mPoaForNamed = rootPoa.find_POA(POA_NAME_FOR_NAMED, false);
        }
        // A POA manager starts in the holding state, which queues incoming requests, so it is
        // activated on both the create and the find path before the POA is used.
        mPoaForNamed.the_POAManager().activate();

      } catch (InvalidName e) {
        if (JTALog.enableExceptionTrace) {
          JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.initPOAs", 89, e);
        }
        // Each checked failure is rethrown as an unchecked RuntimeException whose message holds
        // the KDJE11000 text and the original exception's string form; the original appears only
        // as that text and in the exception trace.
        final String msg = JTALog.getMsg(JTAMessage.KDJE11000,
            "cause=" + e);
        RuntimeException excpt = new RuntimeException(msg);
        if (JTALog.enableExceptionTrace) {
          JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.initPOAs", 94, excpt);
        }
        throw excpt;
      } catch (PolicyError e) {
        if (JTALog.enableExceptionTrace) {
          JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.initPOAs", 99, e);
        }
        final String msg = JTALog.getMsg(JTAMessage.KDJE11000,
            "cause=" + e);
        RuntimeException excpt = new RuntimeException(msg);
        if (JTALog.enableExceptionTrace) {
          JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.initPOAs", 104, excpt);
        }
        throw excpt;
      } catch (InvalidPolicy e) {
        if (JTALog.enableExceptionTrace) {
          JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.initPOAs", 109, e);
        }
        final String msg = JTALog.getMsg(JTAMessage.KDJE11000,
            "cause=" + e);
        RuntimeException excpt = new RuntimeException(msg);
        if (JTALog.enableExceptionTrace) {
          JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.initPOAs", 114, excpt);
        }
        throw excpt;
      } catch (AdapterNonExistent e) {
        if (JTALog.enableExceptionTrace) {
          JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.initPOAs", 119, e);
        }
        final String msg = JTALog.getMsg(JTAMessage.KDJE11000,
            "cause=" + e);
        RuntimeException excpt = new RuntimeException(msg);
        if (JTALog.enableExceptionTrace) {
          JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.initPOAs", 124, excpt);
        }
        throw excpt;
      } catch (AdapterInactive e) {
        if (JTALog.enableExceptionTrace) {
          JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.initPOAs", 129, e);
        }
        final String msg = JTALog.getMsg(JTAMessage.KDJE11000,
            "cause=" + e);
        RuntimeException excpt = new RuntimeException(msg);
        if (JTALog.enableExceptionTrace) {
          JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.initPOAs", 134, excpt);
        }
        throw excpt;
      } catch (SystemException e) {
        // SystemException extends RuntimeException, so this catch has to come before the
        // RuntimeException one; it, other runtime exceptions and errors are traced and rethrown as
        // they are, without wrapping.
        if (JTALog.enableExceptionTrace) {
          JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.initPOAs", 139, e);
          JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.initPOAs", 140, e);
        }
        throw e;
      } catch (RuntimeException e) {
        if (JTALog.enableExceptionTrace) {
          JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.initPOAs", 145, e);
          JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.initPOAs", 146, e);
        }
        throw e;
      } catch (Error e) {
        if (JTALog.enableExceptionTrace) {
          JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.initPOAs", 151, e);
          JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.initPOAs", 152, e);
        }
        throw e;
      }
    }

    // Reached only when setup succeeded or was already done; every failure above leaves by
    // throwing.
    if (JTALog.enableModuleTrace) {
      JTALog.putMethodReturnTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.initPOAs", 158);
    }

  }

  /**
   * Activates the servant on the named POA and returns its reference.
   *
   * @param aObj
   *          servant to activate
   *
   * @return CORBA object reference of the servant
   */
  public static org.omg.CORBA.Object activateObject(Servant aObj) {
    if (JTALog.enableModuleTrace) {
      JTALog.putMethodEntryTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.activateObject", 168,
          "aObj=" + aObj);
    }

    org.omg.CORBA.Object result = null;
    // initPOAs runs on every call but, after the first success, returns at its unlocked check. The
    // POA assigns the object id, and because one id per servant is the default, activating a
    // servant already active here fails with ServantAlreadyActive.
    try {
      // initialize POA
      initPOAs();

      // activate the object with POA
      mPoaForNamed.activate_object(aObj);

      // get Object
      result = mPoaForNamed.servant_to_reference(aObj);
    } catch (ServantAlreadyActive e) {
      if (JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.activateObject", 180, e);
      }
      // The same KDJE11000 message is used as in initPOAs, so setup and activation failures report
      // one message id, told apart only by the cause text.
      final String msg = JTALog.getMsg(JTAMessage.KDJE11000,
          "cause=" + e);
      RuntimeException excpt = new RuntimeException(msg);
      if (JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.activateObject", 185, excpt);
      }
      throw excpt;
    } catch (ServantNotActive e) {
      if (JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.activateObject", 190, e);
      }
      final String msg = JTALog.getMsg(JTAMessage.KDJE11000,
          "cause=" + e);
      RuntimeException excpt = new RuntimeException(msg);
      if (JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.activateObject", 195, excpt);
      }
      throw excpt;
    } catch (WrongPolicy e) {
      if (JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.activateObject", 200, e);
      }
      final String msg = JTALog.getMsg(JTAMessage.KDJE11000,
          "cause=" + e);
      RuntimeException excpt = new RuntimeException(msg);
      if (JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.activateObject", 205, excpt);
      }
      throw excpt;
    } catch (SystemException e) {
      if (JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.activateObject", 210, e);
        JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.activateObject", 211, e);
      }
      throw e;
    } catch (RuntimeException e) {
      if (JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.activateObject", 216, e);
        JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.activateObject", 217, e);
      }
      throw e;
    } catch (Error e) {
      if (JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.activateObject", 222, e);
        JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.activateObject", 223, e);
      }
      throw e;
    }

    if (JTALog.enableModuleTrace) {
      JTALog.putMethodReturnTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.activateObject", 228, String
          .valueOf(result));
    }
    // The reference comes from servant_to_reference on the servant just activated, so it names the
    // object id the POA generated for it.
    return result;
  }

  /**
   * Deactivates the servant on the named POA.
   *
   * @param aObj
   *          servant to deactivate
   */
  public static void deactivateObject(Servant aObj) {

    if (JTALog.enableModuleTrace) {
      JTALog.putMethodEntryTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.deactivateObject", 239,
          "aObj=" + aObj);
    }

    // The POA deactivates by object id, so the servant is first mapped back to the id it was
    // activated with; a servant that is not active on this POA fails that lookup with
    // ServantNotActive.
    try {
      // initialize POA
      initPOAs();

      // get ID
      byte[] id = mPoaForNamed.servant_to_id(aObj);

      // deactivate the object with POA
      mPoaForNamed.deactivate_object(id);

    } catch (ServantNotActive e) {
      if (JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.deactivateObject", 250, e);
      }
      final String msg = JTALog.getMsg(JTAMessage.KDJE11000,
          "cause=" + e);
      RuntimeException excpt = new RuntimeException(msg);
      if (JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.deactivateObject", 255, excpt);
      }
      throw excpt;
    } catch (ObjectNotActive e) {
      // ObjectNotActive is raised when the id is no longer in the active object map by the time
      // deactivate_object runs, for instance if another thread deactivated it between the two
      // calls.
      if (JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.deactivateObject", 260, e);
      }
      final String msg = JTALog.getMsg(JTAMessage.KDJE11000,
          "cause=" + e);
      RuntimeException excpt = new RuntimeException(msg);
      if (JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.deactivateObject", 265, excpt);
      }
      throw excpt;
    } catch (WrongPolicy e) {
      if (JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.deactivateObject", 270, e);
      }
      final String msg = JTALog.getMsg(JTAMessage.KDJE11000,
          "cause=" + e);
      RuntimeException excpt = new RuntimeException(msg);
      if (JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.deactivateObject", 275, excpt);
      }
      throw excpt;
    } catch (SystemException e) {
      if (JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.deactivateObject", 280, e);
        JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.deactivateObject", 281, e);
      }
      throw e;
    } catch (RuntimeException e) {
      if (JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.deactivateObject", 286, e);
        JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.deactivateObject", 287, e);
      }
      throw e;
    } catch (Error e) {
      if (JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.deactivateObject", 292, e);
        JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.deactivateObject", 293, e);
      }
      throw e;
    }

    // Written only when deactivation completed without an exception.
    if (JTALog.enableModuleTrace) {
      JTALog.putMethodReturnTrace("com.elbelio.software.ejb.jta2.utility.POAUtil.deactivateObject", 298);
    }

  }
}
