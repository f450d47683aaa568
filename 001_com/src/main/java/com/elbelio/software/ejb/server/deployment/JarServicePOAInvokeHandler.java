/*
 * Turns calls on the JarService operations into generic invocations on an InvocationTarget. A
 * static initializer resolves 101 JarService methods by name and parameter types into the shared
 * _MethodPtrs table once, when the class is initialized. Each static overload packs its arguments
 * into an Object array, boxing int and boolean values, and asks the given target to invoke the
 * table entry at a fixed index. The instance methods, other than the constructor and the two
 * target accessors, forward to their static twins with the _target the object holds. When the
 * invoked method fails, the error arrives wrapped in InvocationTargetException; a RemoteException
 * is rethrown unchanged and any other failure becomes a CORBA UNKNOWN that carries only the
 * message.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;
import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.rmi.RemoteException;

import org.omg.CORBA.UNKNOWN;

/**
 * Its only per-instance state is _target. The method table and the Class caches are static and
 * shared by every instance, so all instances dispatch through the same table whichever target they
 * hold.
 */
public class JarServicePOAInvokeHandler extends JarServicePOA {

	/**
	 * Receiver for every forwarded call made by this instance. The constructor sets it and
	 * target(InvocationTarget) may replace it later. Each instance method reads it once and passes
	 * it on, so a call already under way keeps the target it read.
	 */
	private InvocationTarget _target;

	// JarService methods, looked up once; each stub below invokes its entry by index
	private static Method _MethodPtrs[];

	/**
	 * Lazily cached Class for JarService. initMethodPointers fills it while building the first
	 * table entry, and each later entry reuses it because every entry begins with the same null
	 * check.
	 */
	static Class jarServiceClass;

	/**
	 * Lazily cached Class for JarDescriptor, loaded the first time a parameter list in
	 * initMethodPointers needs it, which is entry 8, importRarJarCfgs.
	 */
	static Class jarDescriptorClass;

	/**
	 * Lazily cached Class for CommandInfo, also first loaded by entry 8, in the same parameter
	 * array right after JarDescriptor.
	 */
	static Class commandInfoClass;

	/**
	 * Lazily cached Class for String, looked up by name through classForName like the others. It
	 * is first needed by entry 9, getEJBClientJar(String).
	 */
	static Class stringClass;

	/**
	 * Lazily cached Class for EarDescriptor, first needed by entry 10, the six-parameter
	 * importEarJar.
	 */
	static Class earDescriptorClass;

	/**
	 * Stores the target as given, with no null check. A null target only shows up later, as a
	 * NullPointerException when a forwarded static overload calls invoke on it; the overloads do
	 * not catch that exception.
	 */
	public JarServicePOAInvokeHandler(InvocationTarget invocationtarget) {
		_target = invocationtarget;
	}

	/**
	 * Hands the current _target to the static overload and returns whatever EarDescriptor the
	 * target produces for entry 80, null included.
	 */
	public EarDescriptor addDeleteJ2eeResources(EarDescriptor eardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		return addDeleteJ2eeResources(_target, eardescriptor, commandinfo);
	}

	/**
	 * Dispatches through entry 80, addDeleteJ2eeResources(EarDescriptor, CommandInfo). The array
	 * mirrors that parameter list in order, EarDescriptor first and CommandInfo second, so the
	 * values line up with the looked-up signature. Reordering them would break that match.
	 */
	public static EarDescriptor addDeleteJ2eeResources(
			InvocationTarget invocationtarget, EarDescriptor eardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		// A fresh array is built on each call, so concurrent calls never share argument storage.
		Object aobj[] = { eardescriptor, commandinfo };
		try {
			// The Object result is cast to EarDescriptor. A null result passes through as null,
			// while a result of another type raises ClassCastException, which the catch below does
			// not handle.
			return (EarDescriptor) invocationtarget.invoke(_MethodPtrs[80],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			// Takes out the exception thrown by the invoked method itself;
			// InvocationTargetException is only the wrapper that reflective-style invocation puts
			// around it.
			Throwable throwable = invocationtargetexception
					.getTargetException();
			// RemoteException and its subclasses are rethrown untouched, matching the throws
			// clause that callers already handle.
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				// Any other failure of the target, checked or unchecked, becomes a CORBA UNKNOWN
				// system exception built from the message alone, so the original type and stack
				// trace do not reach the caller. A failure without a message yields an UNKNOWN
				// with a null message.
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards with the current _target. The table holds only this one-argument form of the
	 * operation, so the call always ends at entry 25.
	 */
	public void changeApplicationClientJarProperties(
			EarDescriptor eardescriptor) throws RemoteException {
		changeApplicationClientJarProperties(_target, eardescriptor);
	}

	/**
	 * Entry 25 takes only an EarDescriptor, so the array has a single element. The overload is
	 * void, so whatever invoke returns is dropped and only exceptions reach the caller.
	 */
	public static void changeApplicationClientJarProperties(
			InvocationTarget invocationtarget, EarDescriptor eardescriptor)
			throws RemoteException {
		Object aobj[] = { eardescriptor };
		try {
			invocationtarget.invoke(_MethodPtrs[25], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Passes the descriptor and the command information unchanged to the static overload, together
	 * with the current _target.
	 */
	public void changeEjbJarProperties(EarDescriptor eardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		changeEjbJarProperties(_target, eardescriptor, commandinfo);
	}

	/**
	 * Entry 30, changeEjbJarProperties(EarDescriptor, CommandInfo). Unlike
	 * changeJ2eeApplicationProperties it returns nothing, so any value from invoke is discarded.
	 */
	public static void changeEjbJarProperties(
			InvocationTarget invocationtarget, EarDescriptor eardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { eardescriptor, commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[30], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Returns the EarDescriptor that the target yields for entry 58, reached through the static
	 * overload with the current _target.
	 */
	public EarDescriptor changeJ2eeApplicationProperties(
			EarDescriptor eardescriptor, CommandInfo commandinfo)
			throws RemoteException {
		return changeJ2eeApplicationProperties(_target, eardescriptor,
				commandinfo);
	}

	/**
	 * Entry 58, changeJ2eeApplicationProperties(EarDescriptor, CommandInfo). Of the five change
	 * operations in this class, this is the only one that returns a value; the result is cast to
	 * EarDescriptor, so a null result passes through and a result of another type raises
	 * ClassCastException.
	 */
	public static EarDescriptor changeJ2eeApplicationProperties(
			InvocationTarget invocationtarget, EarDescriptor eardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { eardescriptor, commandinfo };
		try {
			return (EarDescriptor) invocationtarget.invoke(_MethodPtrs[58],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards to the static overload with the current _target; nothing is returned.
	 */
	public void changeRarProperties(EarDescriptor eardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		changeRarProperties(_target, eardescriptor, commandinfo);
	}

	/**
	 * Entry 88, changeRarProperties(EarDescriptor, CommandInfo). The argument order, EarDescriptor
	 * and then CommandInfo, must match that signature, and invoke's return value is ignored.
	 */
	public static void changeRarProperties(InvocationTarget invocationtarget,
			EarDescriptor eardescriptor, CommandInfo commandinfo)
			throws RemoteException {
		Object aobj[] = { eardescriptor, commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[88], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards to the static overload with the current _target; nothing is returned.
	 */
	public void changeWarProperties(EarDescriptor eardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		changeWarProperties(_target, eardescriptor, commandinfo);
	}

	/**
	 * Entry 74, changeWarProperties(EarDescriptor, CommandInfo). Errors follow the shared rule: a
	 * RemoteException passes through, and anything else becomes UNKNOWN.
	 */
	public static void changeWarProperties(InvocationTarget invocationtarget,
			EarDescriptor eardescriptor, CommandInfo commandinfo)
			throws RemoteException {
		Object aobj[] = { eardescriptor, commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[74], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Loads a class by its fully qualified name for the lazy caches. Class.forName(String) uses
	 * the loader that defined this class, so every named class must be visible to that loader. A
	 * missing class becomes NoClassDefFoundError with the original message. That is an Error, not
	 * an Exception, so the catch in initMethodPointers lets it pass and it escapes class
	 * initialization as is.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	/**
	 * Forwards the descriptor and command information to the static overload with the current
	 * _target.
	 */
	public void customizeJ2eeApplication(EarDescriptor eardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		customizeJ2eeApplication(_target, eardescriptor, commandinfo);
	}

	/**
	 * Entry 89, customizeJ2eeApplication(EarDescriptor, CommandInfo). The overload is void, so the
	 * result of invoke is ignored and only a thrown exception tells the caller anything.
	 */
	public static void customizeJ2eeApplication(
			InvocationTarget invocationtarget, EarDescriptor eardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { eardescriptor, commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[89], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 60, deleteDataSourceJar(String, CommandInfo). The String is placed in the array as is,
	 * null included; this overload never inspects it and leaves every check to the invoked method.
	 */
	public static void deleteDataSourceJar(InvocationTarget invocationtarget,
			String s, CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[60], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Instance form of the data source delete. The table holds only the CommandInfo form, so this
	 * call always ends at entry 60.
	 */
	public void deleteDataSourceJar(String s, CommandInfo commandinfo)
			throws RemoteException {
		deleteDataSourceJar(_target, s, commandinfo);
	}

	/**
	 * Entry 13, deleteEJBClientJar(String). The array holds just the name, because the looked-up
	 * signature has a single String parameter and no CommandInfo.
	 */
	public static void deleteEJBClientJar(InvocationTarget invocationtarget,
			String s) throws RemoteException {
		Object aobj[] = { s };
		try {
			invocationtarget.invoke(_MethodPtrs[13], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the name with the current _target, which leads to entry 13.
	 */
	public void deleteEJBClientJar(String s) throws RemoteException {
		deleteEJBClientJar(_target, s);
	}

	/**
	 * Entry 91, deleteEJBJar(String, CommandInfo). Only the CommandInfo form of this delete is in
	 * the table, unlike deleteEarJar, which has both forms.
	 */
	public static void deleteEJBJar(InvocationTarget invocationtarget,
			String s, CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[91], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the name and command information to the static overload with the current _target.
	 */
	public void deleteEJBJar(String s, CommandInfo commandinfo)
			throws RemoteException {
		deleteEJBJar(_target, s, commandinfo);
	}

	/**
	 * Entry 18, the one-argument deleteEarJar(String). Its CommandInfo sibling is entry 76, so the
	 * two overloads dispatch to different Methods even though they share a name.
	 */
	public static void deleteEarJar(InvocationTarget invocationtarget, String s)
			throws RemoteException {
		Object aobj[] = { s };
		try {
			invocationtarget.invoke(_MethodPtrs[18], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 76, deleteEarJar(String, CommandInfo). The name comes first and the CommandInfo
	 * second, as in the other two-argument overloads that take a name.
	 */
	public static void deleteEarJar(InvocationTarget invocationtarget,
			String s, CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[76], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Calls the static one-argument overload, which ends at entry 18.
	 */
	public void deleteEarJar(String s) throws RemoteException {
		deleteEarJar(_target, s);
	}

	/**
	 * Calls the static two-argument overload, which ends at entry 76. Passing a null CommandInfo
	 * still selects entry 76, because Java picks the overload at compile time from the declared
	 * parameter types, not from the runtime values.
	 */
	public void deleteEarJar(String s, CommandInfo commandinfo)
			throws RemoteException {
		deleteEarJar(_target, s, commandinfo);
	}

	/**
	 * Entry 44, deleteJavaBeansResource(String), paired with entry 64 for the CommandInfo form.
	 */
	public static void deleteJavaBeansResource(
			InvocationTarget invocationtarget, String s) throws RemoteException {
		Object aobj[] = { s };
		try {
			invocationtarget.invoke(_MethodPtrs[44], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 64, deleteJavaBeansResource(String, CommandInfo). Like entry 44 it returns nothing;
	 * the name and the CommandInfo travel in that order.
	 */
	public static void deleteJavaBeansResource(
			InvocationTarget invocationtarget, String s, CommandInfo commandinfo)
			throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[64], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Reaches entry 44 through the static overload, using the current _target.
	 */
	public void deleteJavaBeansResource(String s) throws RemoteException {
		deleteJavaBeansResource(_target, s);
	}

	/**
	 * Reaches entry 64 through the static overload, using the current _target.
	 */
	public void deleteJavaBeansResource(String s, CommandInfo commandinfo)
			throws RemoteException {
		deleteJavaBeansResource(_target, s, commandinfo);
	}

	/**
	 * Entry 87, deleteMailCfg(String, CommandInfo). The table has no one-argument form of this
	 * delete.
	 */
	public static void deleteMailCfg(InvocationTarget invocationtarget,
			String s, CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[87], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the name and command information to the static overload with the current _target.
	 */
	public void deleteMailCfg(String s, CommandInfo commandinfo)
			throws RemoteException {
		deleteMailCfg(_target, s, commandinfo);
	}

	/**
	 * Entry 35, deleteRarJar(String, CommandInfo). It is a separate table entry from
	 * undeployRarJar(String, CommandInfo) at entry 72, although both take a name and a
	 * CommandInfo.
	 */
	public static void deleteRarJar(InvocationTarget invocationtarget,
			String s, CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[35], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards to the static overload with the current _target, which ends at entry 35.
	 */
	public void deleteRarJar(String s, CommandInfo commandinfo)
			throws RemoteException {
		deleteRarJar(_target, s, commandinfo);
	}

	/**
	 * Entry 28, deleteUrlCfg(String). The table holds only this one-argument form, so there is no
	 * CommandInfo variant to route to.
	 */
	public static void deleteUrlCfg(InvocationTarget invocationtarget, String s)
			throws RemoteException {
		Object aobj[] = { s };
		try {
			invocationtarget.invoke(_MethodPtrs[28], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the name to the static overload with the current _target.
	 */
	public void deleteUrlCfg(String s) throws RemoteException {
		deleteUrlCfg(_target, s);
	}

	/**
	 * Entry 99, deleteWarJar(String, CommandInfo). The overload is void, so invoke's result is
	 * dropped and only exceptions reach the caller.
	 */
	public static void deleteWarJar(InvocationTarget invocationtarget,
			String s, CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[99], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the name and command information to the static overload with the current _target.
	 */
	public void deleteWarJar(String s, CommandInfo commandinfo)
			throws RemoteException {
		deleteWarJar(_target, s, commandinfo);
	}

	/**
	 * One-argument form; it ends at entry 94 through the static overload.
	 */
	public JarDescriptor deployRarJar(JarDescriptor jardescriptor)
			throws RemoteException {
		return deployRarJar(_target, jardescriptor);
	}

	/**
	 * Two-argument form; it ends at entry 63 through the static overload.
	 */
	public JarDescriptor deployRarJar(JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		return deployRarJar(_target, jardescriptor, commandinfo);
	}

	/**
	 * Entry 94, deployRarJar(JarDescriptor). The result is cast to JarDescriptor, so a target that
	 * returns another type fails with ClassCastException outside the catch, while null is returned
	 * as null.
	 */
	public static JarDescriptor deployRarJar(
			InvocationTarget invocationtarget, JarDescriptor jardescriptor)
			throws RemoteException {
		Object aobj[] = { jardescriptor };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[94],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 63, deployRarJar(JarDescriptor, CommandInfo). It follows the same cast and error rules
	 * as the one-argument form at entry 94, with the CommandInfo appended.
	 */
	public static JarDescriptor deployRarJar(
			InvocationTarget invocationtarget, JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { jardescriptor, commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[63],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards with the current _target and returns the JarDescriptor that the static overload
	 * yields.
	 */
	public JarDescriptor deployRarJarCfgs(JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		return deployRarJarCfgs(_target, jardescriptor, commandinfo);
	}

	/**
	 * Entry 61, deployRarJarCfgs(JarDescriptor, CommandInfo). It is a separate Method from
	 * deployRarJar at entry 63, even though the two share this parameter list.
	 */
	public static JarDescriptor deployRarJarCfgs(
			InvocationTarget invocationtarget, JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { jardescriptor, commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[61],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 31, exportRarJar(String, int, CommandInfo). The result is cast to JarDescriptor.
	 */
	public static JarDescriptor exportRarJar(InvocationTarget invocationtarget,
			String s, int i, CommandInfo commandinfo) throws RemoteException {
		// The int travels as an Integer because an Object array cannot hold primitives. For
		// example, exportRarJar(t, "r", 2, ci) sends {"r", Integer 2, ci} to the entry whose
		// second parameter is Integer.TYPE.
		Object aobj[] = { s, new Integer(i), commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[31],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the name, the int and the CommandInfo, in that order, with the current _target.
	 */
	public JarDescriptor exportRarJar(String s, int i, CommandInfo commandinfo)
			throws RemoteException {
		return exportRarJar(_target, s, i, commandinfo);
	}

	/**
	 * Forwards with the current _target and returns the URL the target yields.
	 */
	public URL getCodeBase() throws RemoteException {
		return getCodeBase(_target);
	}

	/**
	 * Entry 2, getCodeBase(), which has no parameters. The result is cast to URL, so null is
	 * passed back as null.
	 */
	public static URL getCodeBase(InvocationTarget invocationtarget)
			throws RemoteException {
		// An empty array, not null, stands for no arguments; the other no-argument overloads in
		// this class use the same form.
		Object aobj[] = new Object[0];
		try {
			return (URL) invocationtarget.invoke(_MethodPtrs[2], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 38, getConnectionPoolState(String, CommandInfo). The state comes back boxed and is
	 * unwrapped to an int; the meaning of each value is set by the invoked method, not here.
	 */
	public static int getConnectionPoolState(InvocationTarget invocationtarget,
			String s, CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			// The result must be a non-null Integer. A null makes intValue throw
			// NullPointerException and another type throws ClassCastException; neither is caught,
			// since only InvocationTargetException is handled.
			return ((Integer) invocationtarget.invoke(_MethodPtrs[38], aobj))
					.intValue();
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards with the current _target and returns the unboxed int.
	 */
	public int getConnectionPoolState(String s, CommandInfo commandinfo)
			throws RemoteException {
		return getConnectionPoolState(_target, s, commandinfo);
	}

	/**
	 * Entry 83, getDataSourceJar(String), with the result cast to JarDescriptor.
	 */
	public static JarDescriptor getDataSourceJar(
			InvocationTarget invocationtarget, String s) throws RemoteException {
		Object aobj[] = { s };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[83],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 11, getDataSourceJar(String, CommandInfo). The CommandInfo form sits much earlier in
	 * the table than the one-argument form at 83, so table order says nothing about how overloads
	 * pair up.
	 */
	public static JarDescriptor getDataSourceJar(
			InvocationTarget invocationtarget, String s, CommandInfo commandinfo)
			throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[11],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Reaches entry 83 through the static overload.
	 */
	public JarDescriptor getDataSourceJar(String s) throws RemoteException {
		return getDataSourceJar(_target, s);
	}

	/**
	 * Reaches entry 11 through the static overload.
	 */
	public JarDescriptor getDataSourceJar(String s, CommandInfo commandinfo)
			throws RemoteException {
		return getDataSourceJar(_target, s, commandinfo);
	}

	/**
	 * Forwards to the static overload with the current _target. Only the CommandInfo form of this
	 * list exists in the table.
	 */
	public JarDescriptor[] getDataSourceJars(CommandInfo commandinfo)
			throws RemoteException {
		return getDataSourceJars(_target, commandinfo);
	}

	/**
	 * Entry 71, getDataSourceJars(CommandInfo). The cast is to JarDescriptor[], so the target must
	 * return that array type or null.
	 */
	public static JarDescriptor[] getDataSourceJars(
			InvocationTarget invocationtarget, CommandInfo commandinfo)
			throws RemoteException {
		Object aobj[] = { commandinfo };
		try {
			return (JarDescriptor[]) invocationtarget.invoke(_MethodPtrs[71],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 56, getDeployedRarJar(String), with the result cast to JarDescriptor.
	 */
	public static JarDescriptor getDeployedRarJar(
			InvocationTarget invocationtarget, String s) throws RemoteException {
		Object aobj[] = { s };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[56],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 17, getDeployedRarJar(String, CommandInfo); the name comes first and the CommandInfo
	 * second.
	 */
	public static JarDescriptor getDeployedRarJar(
			InvocationTarget invocationtarget, String s, CommandInfo commandinfo)
			throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[17],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Reaches entry 56 through the static overload.
	 */
	public JarDescriptor getDeployedRarJar(String s) throws RemoteException {
		return getDeployedRarJar(_target, s);
	}

	/**
	 * Reaches entry 17 through the static overload.
	 */
	public JarDescriptor getDeployedRarJar(String s, CommandInfo commandinfo)
			throws RemoteException {
		return getDeployedRarJar(_target, s, commandinfo);
	}

	/**
	 * No-argument list; it reaches entry 5.
	 */
	public JarDescriptor[] getDeployedRarJars() throws RemoteException {
		return getDeployedRarJars(_target);
	}

	/**
	 * List with CommandInfo; it reaches entry 40.
	 */
	public JarDescriptor[] getDeployedRarJars(CommandInfo commandinfo)
			throws RemoteException {
		return getDeployedRarJars(_target, commandinfo);
	}

	/**
	 * Entry 5, getDeployedRarJars(), called with an empty argument array. The result is cast to
	 * JarDescriptor[], and an empty or null array from the target is returned unchanged.
	 */
	public static JarDescriptor[] getDeployedRarJars(
			InvocationTarget invocationtarget) throws RemoteException {
		Object aobj[] = new Object[0];
		try {
			return (JarDescriptor[]) invocationtarget.invoke(_MethodPtrs[5],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 40, getDeployedRarJars(CommandInfo); the single array element is the CommandInfo.
	 */
	public static JarDescriptor[] getDeployedRarJars(
			InvocationTarget invocationtarget, CommandInfo commandinfo)
			throws RemoteException {
		Object aobj[] = { commandinfo };
		try {
			return (JarDescriptor[]) invocationtarget.invoke(_MethodPtrs[40],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 9, getEJBClientJar(String), the only form of this lookup in the table.
	 */
	public static JarDescriptor getEJBClientJar(
			InvocationTarget invocationtarget, String s) throws RemoteException {
		Object aobj[] = { s };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[9],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the name with the current _target and returns the resulting JarDescriptor.
	 */
	public JarDescriptor getEJBClientJar(String s) throws RemoteException {
		return getEJBClientJar(_target, s);
	}

	/**
	 * Forwards with the current _target and passes the array back unchanged.
	 */
	public JarDescriptor[] getEJBClientJars() throws RemoteException {
		return getEJBClientJars(_target);
	}

	/**
	 * Entry 1, getEJBClientJars(), called with an empty argument array and cast to
	 * JarDescriptor[].
	 */
	public static JarDescriptor[] getEJBClientJars(
			InvocationTarget invocationtarget) throws RemoteException {
		Object aobj[] = new Object[0];
		try {
			return (JarDescriptor[]) invocationtarget.invoke(_MethodPtrs[1],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 45, getEJBJar(String), with the result cast to JarDescriptor.
	 */
	public static JarDescriptor getEJBJar(InvocationTarget invocationtarget,
			String s) throws RemoteException {
		Object aobj[] = { s };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[45],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 36, getEJBJar(String, CommandInfo), paired with entry 45 for the one-argument form.
	 */
	public static JarDescriptor getEJBJar(InvocationTarget invocationtarget,
			String s, CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[36],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Reaches entry 45 through the static overload.
	 */
	public JarDescriptor getEJBJar(String s) throws RemoteException {
		return getEJBJar(_target, s);
	}

	/**
	 * Reaches entry 36 through the static overload.
	 */
	public JarDescriptor getEJBJar(String s, CommandInfo commandinfo)
			throws RemoteException {
		return getEJBJar(_target, s, commandinfo);
	}

	/**
	 * No-argument list; it reaches entry 0.
	 */
	public JarDescriptor[] getEJBJars() throws RemoteException {
		return getEJBJars(_target);
	}

	/**
	 * List with CommandInfo; it reaches entry 23.
	 */
	public JarDescriptor[] getEJBJars(CommandInfo commandinfo)
			throws RemoteException {
		return getEJBJars(_target, commandinfo);
	}

	/**
	 * Entry 0, getEJBJars(). It is the first Method the table resolves, so building it is what
	 * loads JarService into jarServiceClass.
	 */
	public static JarDescriptor[] getEJBJars(InvocationTarget invocationtarget)
			throws RemoteException {
		Object aobj[] = new Object[0];
		try {
			return (JarDescriptor[]) invocationtarget.invoke(_MethodPtrs[0],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 23, getEJBJars(CommandInfo), with the result cast to JarDescriptor[].
	 */
	public static JarDescriptor[] getEJBJars(InvocationTarget invocationtarget,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { commandinfo };
		try {
			return (JarDescriptor[]) invocationtarget.invoke(_MethodPtrs[23],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 92, getEar(String, CommandInfo). Unlike getEarJar it yields a JarDescriptor, so the
	 * cast here is to JarDescriptor, not EarDescriptor.
	 */
	public static JarDescriptor getEar(InvocationTarget invocationtarget,
			String s, CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[92],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards with the current _target and returns the JarDescriptor from entry 92.
	 */
	public JarDescriptor getEar(String s, CommandInfo commandinfo)
			throws RemoteException {
		return getEar(_target, s, commandinfo);
	}

	/**
	 * Entry 97, getEarJar(String, int), with the result cast to EarDescriptor.
	 */
	public static EarDescriptor getEarJar(InvocationTarget invocationtarget,
			String s, int i) throws RemoteException {
		// The int is boxed for the Integer.TYPE slot; for example, getEarJar(t, "app", 1) sends
		// {"app", Integer 1}.
		Object aobj[] = { s, new Integer(i) };
		try {
			return (EarDescriptor) invocationtarget.invoke(_MethodPtrs[97],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 73, getEarJar(String, int, CommandInfo). The CommandInfo goes last, after the boxed
	 * int.
	 */
	public static EarDescriptor getEarJar(InvocationTarget invocationtarget,
			String s, int i, CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { s, new Integer(i), commandinfo };
		try {
			return (EarDescriptor) invocationtarget.invoke(_MethodPtrs[73],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Reaches entry 97 through the static overload.
	 */
	public EarDescriptor getEarJar(String s, int i) throws RemoteException {
		return getEarJar(_target, s, i);
	}

	/**
	 * Reaches entry 73 through the static overload.
	 */
	public EarDescriptor getEarJar(String s, int i, CommandInfo commandinfo)
			throws RemoteException {
		return getEarJar(_target, s, i, commandinfo);
	}

	/**
	 * Entry 100, getJavaBeansResource(String), the last slot in the table. Entries added after it
	 * leave every existing index intact, whereas an entry inserted earlier shifts them.
	 */
	public static JarDescriptor getJavaBeansResource(
			InvocationTarget invocationtarget, String s) throws RemoteException {
		Object aobj[] = { s };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[100],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 78, getJavaBeansResource(String, CommandInfo), with the result cast to JarDescriptor.
	 */
	public static JarDescriptor getJavaBeansResource(
			InvocationTarget invocationtarget, String s, CommandInfo commandinfo)
			throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[78],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Reaches entry 100 through the static overload.
	 */
	public JarDescriptor getJavaBeansResource(String s) throws RemoteException {
		return getJavaBeansResource(_target, s);
	}

	/**
	 * Reaches entry 78 through the static overload.
	 */
	public JarDescriptor getJavaBeansResource(String s, CommandInfo commandinfo)
			throws RemoteException {
		return getJavaBeansResource(_target, s, commandinfo);
	}

	/**
	 * Entry 16, getJavaBeansResourceStartedState(String, CommandInfo), with the result unboxed
	 * from Boolean.
	 */
	public static boolean getJavaBeansResourceStartedState(
			InvocationTarget invocationtarget, String s, CommandInfo commandinfo)
			throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			// The result must be a non-null Boolean. A null or another type raises a runtime
			// exception that is not converted to UNKNOWN.
			return ((Boolean) invocationtarget.invoke(_MethodPtrs[16], aobj))
					.booleanValue();
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards with the current _target and returns the unboxed boolean.
	 */
	public boolean getJavaBeansResourceStartedState(String s,
			CommandInfo commandinfo) throws RemoteException {
		return getJavaBeansResourceStartedState(_target, s, commandinfo);
	}

	/**
	 * Entry 42, getJavaBeansResourceState(String). It follows the same Integer unboxing rule as
	 * the other state lookups: a null result throws NullPointerException.
	 */
	public static int getJavaBeansResourceState(
			InvocationTarget invocationtarget, String s) throws RemoteException {
		Object aobj[] = { s };
		try {
			return ((Integer) invocationtarget.invoke(_MethodPtrs[42], aobj))
					.intValue();
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 66, getJavaBeansResourceState(String, CommandInfo), also unboxed from Integer.
	 */
	public static int getJavaBeansResourceState(
			InvocationTarget invocationtarget, String s, CommandInfo commandinfo)
			throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			return ((Integer) invocationtarget.invoke(_MethodPtrs[66], aobj))
					.intValue();
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Reaches entry 42 through the static overload.
	 */
	public int getJavaBeansResourceState(String s) throws RemoteException {
		return getJavaBeansResourceState(_target, s);
	}

	/**
	 * Reaches entry 66 through the static overload.
	 */
	public int getJavaBeansResourceState(String s, CommandInfo commandinfo)
			throws RemoteException {
		return getJavaBeansResourceState(_target, s, commandinfo);
	}

	/**
	 * No-argument list; it reaches entry 4.
	 */
	public JarDescriptor[] getJavaBeansResources() throws RemoteException {
		return getJavaBeansResources(_target);
	}

	/**
	 * List with CommandInfo; it reaches entry 77.
	 */
	public JarDescriptor[] getJavaBeansResources(CommandInfo commandinfo)
			throws RemoteException {
		return getJavaBeansResources(_target, commandinfo);
	}

	/**
	 * Entry 4, getJavaBeansResources(), called with an empty argument array.
	 */
	public static JarDescriptor[] getJavaBeansResources(
			InvocationTarget invocationtarget) throws RemoteException {
		Object aobj[] = new Object[0];
		try {
			return (JarDescriptor[]) invocationtarget.invoke(_MethodPtrs[4],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 77, getJavaBeansResources(CommandInfo), with the result cast to JarDescriptor[].
	 */
	public static JarDescriptor[] getJavaBeansResources(
			InvocationTarget invocationtarget, CommandInfo commandinfo)
			throws RemoteException {
		Object aobj[] = { commandinfo };
		try {
			return (JarDescriptor[]) invocationtarget.invoke(_MethodPtrs[77],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 85, getLibJar(String, CommandInfo). The table has no one-argument form of this lookup.
	 */
	public static JarDescriptor getLibJar(
			InvocationTarget invocationtarget, String s, CommandInfo commandinfo)
			throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[85],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards with the current _target and returns the JarDescriptor from entry 85.
	 */
	public JarDescriptor getLibJar(String s, CommandInfo commandinfo)
			throws RemoteException {
		return getLibJar(_target, s, commandinfo);
	}

	/**
	 * No-argument list; it reaches entry 7.
	 */
	public JarDescriptor[] getLibJars() throws RemoteException {
		return getLibJars(_target);
	}

	/**
	 * List with CommandInfo; it reaches entry 46.
	 */
	public JarDescriptor[] getLibJars(CommandInfo commandinfo)
			throws RemoteException {
		return getLibJars(_target, commandinfo);
	}

	/**
	 * Entry 7, getLibJars(), called with an empty argument array.
	 */
	public static JarDescriptor[] getLibJars(InvocationTarget invocationtarget)
			throws RemoteException {
		Object aobj[] = new Object[0];
		try {
			return (JarDescriptor[]) invocationtarget.invoke(_MethodPtrs[7],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 46, getLibJars(CommandInfo), with the result cast to JarDescriptor[].
	 */
	public static JarDescriptor[] getLibJars(InvocationTarget invocationtarget,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { commandinfo };
		try {
			return (JarDescriptor[]) invocationtarget.invoke(_MethodPtrs[46],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 33, getMail(String), with the result cast to JarDescriptor.
	 */
	public static JarDescriptor getMail(InvocationTarget invocationtarget,
			String s) throws RemoteException {
		Object aobj[] = { s };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[33],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 32, getMail(String, CommandInfo). The two getMail entries sit side by side with the
	 * CommandInfo form first, so index order does not follow argument count.
	 */
	public static JarDescriptor getMail(InvocationTarget invocationtarget,
			String s, CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[32],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Reaches entry 33 through the static overload.
	 */
	public JarDescriptor getMail(String s) throws RemoteException {
		return getMail(_target, s);
	}

	/**
	 * Reaches entry 32 through the static overload.
	 */
	public JarDescriptor getMail(String s, CommandInfo commandinfo)
			throws RemoteException {
		return getMail(_target, s, commandinfo);
	}

	/**
	 * Forwards with the current _target; only the CommandInfo form of this list exists.
	 */
	public JarDescriptor[] getMails(CommandInfo commandinfo)
			throws RemoteException {
		return getMails(_target, commandinfo);
	}

	/**
	 * Entry 43, getMails(CommandInfo), with the result cast to JarDescriptor[].
	 */
	public static JarDescriptor[] getMails(InvocationTarget invocationtarget,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { commandinfo };
		try {
			return (JarDescriptor[]) invocationtarget.invoke(_MethodPtrs[43],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 98, getRarJar(String). The table has no CommandInfo form of this single lookup.
	 */
	public static JarDescriptor getRarJar(InvocationTarget invocationtarget,
			String s) throws RemoteException {
		Object aobj[] = { s };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[98],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the name with the current _target and returns the JarDescriptor from entry 98.
	 */
	public JarDescriptor getRarJar(String s) throws RemoteException {
		return getRarJar(_target, s);
	}

	/**
	 * Forwards with the current _target; only the CommandInfo form of this list exists.
	 */
	public JarDescriptor[] getRarJars(CommandInfo commandinfo)
			throws RemoteException {
		return getRarJars(_target, commandinfo);
	}

	/**
	 * Entry 52, getRarJars(CommandInfo). It is separate from getDeployedRarJars(CommandInfo) at
	 * entry 40.
	 */
	public static JarDescriptor[] getRarJars(
			InvocationTarget invocationtarget, CommandInfo commandinfo)
			throws RemoteException {
		Object aobj[] = { commandinfo };
		try {
			return (JarDescriptor[]) invocationtarget.invoke(_MethodPtrs[52],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 14, getRarStartedState(String, CommandInfo), unboxed from Boolean; a null result
	 * throws NullPointerException.
	 */
	public static boolean getRarStartedState(InvocationTarget invocationtarget,
			String s, CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			return ((Boolean) invocationtarget.invoke(_MethodPtrs[14], aobj))
					.booleanValue();
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards with the current _target and returns the unboxed boolean.
	 */
	public boolean getRarStartedState(String s, CommandInfo commandinfo)
			throws RemoteException {
		return getRarStartedState(_target, s, commandinfo);
	}

	/**
	 * Entry 69, getRarState(String), unboxed from Integer.
	 */
	public static int getRarState(InvocationTarget invocationtarget, String s)
			throws RemoteException {
		Object aobj[] = { s };
		try {
			return ((Integer) invocationtarget.invoke(_MethodPtrs[69], aobj))
					.intValue();
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 12, getRarState(String, CommandInfo). Swapping the indices of the two getRarState
	 * overloads would send a one-element array to the two-parameter Method, and the reverse for
	 * the other.
	 */
	public static int getRarState(InvocationTarget invocationtarget, String s,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			return ((Integer) invocationtarget.invoke(_MethodPtrs[12], aobj))
					.intValue();
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Reaches entry 69 through the static overload.
	 */
	public int getRarState(String s) throws RemoteException {
		return getRarState(_target, s);
	}

	/**
	 * Reaches entry 12 through the static overload.
	 */
	public int getRarState(String s, CommandInfo commandinfo)
			throws RemoteException {
		return getRarState(_target, s, commandinfo);
	}

	/**
	 * Entry 67, getResJar(String, CommandInfo), the only form of this lookup in the table.
	 */
	public static JarDescriptor getResJar(InvocationTarget invocationtarget,
			String s, CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[67],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards with the current _target and returns the JarDescriptor from entry 67.
	 */
	public JarDescriptor getResJar(String s, CommandInfo commandinfo)
			throws RemoteException {
		return getResJar(_target, s, commandinfo);
	}

	/**
	 * Entry 53, getUrl(String), with the result cast to JarDescriptor rather than URL.
	 */
	public static JarDescriptor getUrl(InvocationTarget invocationtarget,
			String s) throws RemoteException {
		Object aobj[] = { s };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[53],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the name with the current _target.
	 */
	public JarDescriptor getUrl(String s) throws RemoteException {
		return getUrl(_target, s);
	}

	/**
	 * Forwards with the current _target and returns the array from entry 6.
	 */
	public JarDescriptor[] getUrls() throws RemoteException {
		return getUrls(_target);
	}

	/**
	 * Entry 6, getUrls(), called with an empty argument array and cast to JarDescriptor[].
	 */
	public static JarDescriptor[] getUrls(InvocationTarget invocationtarget)
			throws RemoteException {
		Object aobj[] = new Object[0];
		try {
			return (JarDescriptor[]) invocationtarget.invoke(_MethodPtrs[6],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 59, getWarJar(String).
	 */
	public static JarDescriptor getWarJar(InvocationTarget invocationtarget,
			String s) throws RemoteException {
		Object aobj[] = { s };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[59],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 21, getWarJar(String, CommandInfo), paired with entry 59 for the one-argument form.
	 */
	public static JarDescriptor getWarJar(InvocationTarget invocationtarget,
			String s, CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[21],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Reaches entry 59 through the static overload.
	 */
	public JarDescriptor getWarJar(String s) throws RemoteException {
		return getWarJar(_target, s);
	}

	/**
	 * Reaches entry 21 through the static overload.
	 */
	public JarDescriptor getWarJar(String s, CommandInfo commandinfo)
			throws RemoteException {
		return getWarJar(_target, s, commandinfo);
	}

	/**
	 * No-argument list; it reaches entry 3.
	 */
	public JarDescriptor[] getWarJars() throws RemoteException {
		return getWarJars(_target);
	}

	/**
	 * List with CommandInfo; it reaches entry 48.
	 */
	public JarDescriptor[] getWarJars(CommandInfo commandinfo)
			throws RemoteException {
		return getWarJars(_target, commandinfo);
	}

	/**
	 * Entry 3, getWarJars(), called with an empty argument array.
	 */
	public static JarDescriptor[] getWarJars(InvocationTarget invocationtarget)
			throws RemoteException {
		Object aobj[] = new Object[0];
		try {
			return (JarDescriptor[]) invocationtarget.invoke(_MethodPtrs[3],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 48, getWarJars(CommandInfo), with the result cast to JarDescriptor[].
	 */
	public static JarDescriptor[] getWarJars(InvocationTarget invocationtarget,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { commandinfo };
		try {
			return (JarDescriptor[]) invocationtarget.invoke(_MethodPtrs[48],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 54, importApplicationDirectory(String, String, int, int, CommandInfo), the widest
	 * signature in the table that starts with names. It is void, so invoke's result is dropped.
	 */
	public static void importApplicationDirectory(
			InvocationTarget invocationtarget, String s, String s1, int i,
			int j, CommandInfo commandinfo) throws RemoteException {
		// Both ints are boxed, and the order must follow the signature exactly: two Strings, two
		// Integers, then the CommandInfo. For example, (t, "a", "b", 1, 2, ci) sends {"a", "b",
		// Integer 1, Integer 2, ci}.
		Object aobj[] = { s, s1, new Integer(i), new Integer(j), commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[54], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards all five values, unchanged and in order, with the current _target.
	 */
	public void importApplicationDirectory(String s, String s1, int i, int j,
			CommandInfo commandinfo) throws RemoteException {
		importApplicationDirectory(_target, s, s1, i, j, commandinfo);
	}

	/**
	 * Forwards the descriptor and command information with the current _target.
	 */
	public JarDescriptor importDataSourceJar(JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		return importDataSourceJar(_target, jardescriptor, commandinfo);
	}

	/**
	 * Entry 95, importDataSourceJar(JarDescriptor, CommandInfo), with the result cast to
	 * JarDescriptor.
	 */
	public static JarDescriptor importDataSourceJar(
			InvocationTarget invocationtarget, JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { jardescriptor, commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[95],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the descriptor and command information with the current _target.
	 */
	public JarDescriptor importDataSourceJarCfgs(JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		return importDataSourceJarCfgs(_target, jardescriptor, commandinfo);
	}

	/**
	 * Entry 24, importDataSourceJarCfgs(JarDescriptor, CommandInfo). It is a different Method from
	 * importDataSourceJar at entry 95.
	 */
	public static JarDescriptor importDataSourceJarCfgs(
			InvocationTarget invocationtarget, JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { jardescriptor, commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[24],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the descriptor with the current _target.
	 */
	public JarDescriptor importEJBClientJar(JarDescriptor jardescriptor)
			throws RemoteException {
		return importEJBClientJar(_target, jardescriptor);
	}

	/**
	 * Entry 51, importEJBClientJar(JarDescriptor). It takes no CommandInfo, so the array has one
	 * element.
	 */
	public static JarDescriptor importEJBClientJar(
			InvocationTarget invocationtarget, JarDescriptor jardescriptor)
			throws RemoteException {
		Object aobj[] = { jardescriptor };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[51],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the descriptor with the current _target.
	 */
	public JarDescriptor importEJBClientJarCfgs(JarDescriptor jardescriptor)
			throws RemoteException {
		return importEJBClientJarCfgs(_target, jardescriptor);
	}

	/**
	 * Entry 37, importEJBClientJarCfgs(JarDescriptor), a one-element array with the result cast to
	 * JarDescriptor.
	 */
	public static JarDescriptor importEJBClientJarCfgs(
			InvocationTarget invocationtarget, JarDescriptor jardescriptor)
			throws RemoteException {
		Object aobj[] = { jardescriptor };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[37],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * One-argument form; it ends at entry 29.
	 */
	public JarDescriptor importEJBJar(JarDescriptor jardescriptor)
			throws RemoteException {
		return importEJBJar(_target, jardescriptor);
	}

	/**
	 * Two-argument form; it ends at entry 20.
	 */
	public JarDescriptor importEJBJar(JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		return importEJBJar(_target, jardescriptor, commandinfo);
	}

	/**
	 * Entry 29, importEJBJar(JarDescriptor).
	 */
	public static JarDescriptor importEJBJar(
			InvocationTarget invocationtarget, JarDescriptor jardescriptor)
			throws RemoteException {
		Object aobj[] = { jardescriptor };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[29],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 20, importEJBJar(JarDescriptor, CommandInfo), paired with entry 29 for the
	 * one-argument form.
	 */
	public static JarDescriptor importEJBJar(
			InvocationTarget invocationtarget, JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { jardescriptor, commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[20],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the descriptor and command information with the current _target.
	 */
	public JarDescriptor importEJBJarCfgs(JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		return importEJBJarCfgs(_target, jardescriptor, commandinfo);
	}

	/**
	 * Entry 90, importEJBJarCfgs(JarDescriptor, CommandInfo), with the result cast to
	 * JarDescriptor.
	 */
	public static JarDescriptor importEJBJarCfgs(
			InvocationTarget invocationtarget, JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { jardescriptor, commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[90],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the descriptor with the current _target.
	 */
	public JarDescriptor importEar(JarDescriptor jardescriptor)
			throws RemoteException {
		return importEar(_target, jardescriptor);
	}

	/**
	 * Entry 34, importEar(JarDescriptor). It takes and returns a JarDescriptor, unlike
	 * importEarJar, which works with EarDescriptor.
	 */
	public static JarDescriptor importEar(InvocationTarget invocationtarget,
			JarDescriptor jardescriptor) throws RemoteException {
		Object aobj[] = { jardescriptor };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[34],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Six-value form; it ends at entry 10.
	 */
	public EarDescriptor importEarJar(EarDescriptor eardescriptor, boolean flag,
			int i, int j, String s, boolean flag1) throws RemoteException {
		return importEarJar(_target, eardescriptor, flag, i, j, s, flag1);
	}

	/**
	 * Seven-value form with CommandInfo; it ends at entry 68.
	 */
	public EarDescriptor importEarJar(EarDescriptor eardescriptor,
			boolean flag, int i, int j, String s, boolean flag1,
			CommandInfo commandinfo) throws RemoteException {
		return importEarJar(_target, eardescriptor, flag, i, j, s, flag1,
				commandinfo);
	}

	/**
	 * Entry 10, importEarJar(EarDescriptor, boolean, int, int, String, boolean), with the result
	 * cast to EarDescriptor.
	 */
	public static EarDescriptor importEarJar(
			InvocationTarget invocationtarget, EarDescriptor eardescriptor,
			boolean flag, int i, int j, String s, boolean flag1)
			throws RemoteException {
		// Each boolean is boxed with new Boolean and each int with new Integer, keeping the order
		// EarDescriptor, boolean, int, int, String, boolean. For example, flags true and false
		// with ints 1 and 2 give {ed, TRUE, 1, 2, s, FALSE}.
		Object aobj[] = { eardescriptor, new Boolean(flag), new Integer(i),
				new Integer(j), s, new Boolean(flag1) };
		try {
			return (EarDescriptor) invocationtarget.invoke(_MethodPtrs[10],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 68, the seven-parameter importEarJar that ends with CommandInfo.
	 */
	public static EarDescriptor importEarJar(
			InvocationTarget invocationtarget, EarDescriptor eardescriptor,
			boolean flag, int i, int j, String s, boolean flag1,
			CommandInfo commandinfo) throws RemoteException {
		// The same six values as the shorter overload, with the CommandInfo appended as the
		// seventh element to match entry 68.
		Object aobj[] = { eardescriptor, new Boolean(flag), new Integer(i),
				new Integer(j), s, new Boolean(flag1), commandinfo };
		try {
			return (EarDescriptor) invocationtarget.invoke(_MethodPtrs[68],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the descriptor and command information with the current _target.
	 */
	public JarDescriptor importJavaBeansResource(JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		return importJavaBeansResource(_target, jardescriptor, commandinfo);
	}

	/**
	 * Entry 93, importJavaBeansResource(JarDescriptor, CommandInfo), with the result cast to
	 * JarDescriptor.
	 */
	public static JarDescriptor importJavaBeansResource(
			InvocationTarget invocationtarget, JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { jardescriptor, commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[93],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the descriptor and command information with the current _target.
	 */
	public JarDescriptor importJavaBeansResourceCfgs(
			JarDescriptor jardescriptor, CommandInfo commandinfo)
			throws RemoteException {
		return importJavaBeansResourceCfgs(_target, jardescriptor, commandinfo);
	}

	/**
	 * Entry 26, importJavaBeansResourceCfgs(JarDescriptor, CommandInfo). It is separate from
	 * importJavaBeansResource at entry 93.
	 */
	public static JarDescriptor importJavaBeansResourceCfgs(
			InvocationTarget invocationtarget, JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { jardescriptor, commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[26],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the descriptor and command information with the current _target.
	 */
	public JarDescriptor importLibJar(JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		return importLibJar(_target, jardescriptor, commandinfo);
	}

	/**
	 * Entry 50, importLibJar(JarDescriptor, CommandInfo), the only import form for lib jars in the
	 * table.
	 */
	public static JarDescriptor importLibJar(
			InvocationTarget invocationtarget, JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { jardescriptor, commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[50],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the descriptor and command information with the current _target.
	 */
	public JarDescriptor importMailCfgs(JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		return importMailCfgs(_target, jardescriptor, commandinfo);
	}

	/**
	 * Entry 39, importMailCfgs(JarDescriptor, CommandInfo), with the result cast to JarDescriptor.
	 */
	public static JarDescriptor importMailCfgs(
			InvocationTarget invocationtarget, JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { jardescriptor, commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[39],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the descriptor and command information with the current _target.
	 */
	public JarDescriptor importRarJar(JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		return importRarJar(_target, jardescriptor, commandinfo);
	}

	/**
	 * Entry 79, importRarJar(JarDescriptor, CommandInfo). It is separate from deployRarJar at
	 * entry 63, which takes the same parameter types.
	 */
	public static JarDescriptor importRarJar(
			InvocationTarget invocationtarget, JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { jardescriptor, commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[79],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the descriptor and command information with the current _target.
	 */
	public JarDescriptor importRarJarCfgs(JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		return importRarJarCfgs(_target, jardescriptor, commandinfo);
	}

	/**
	 * Entry 8, importRarJarCfgs(JarDescriptor, CommandInfo). It is the first entry that needs
	 * parameter classes, so building it fills jarDescriptorClass and commandInfoClass.
	 */
	public static JarDescriptor importRarJarCfgs(
			InvocationTarget invocationtarget, JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { jardescriptor, commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[8],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the descriptor with the current _target.
	 */
	public JarDescriptor importUrlCfgs(JarDescriptor jardescriptor)
			throws RemoteException {
		return importUrlCfgs(_target, jardescriptor);
	}

	/**
	 * Entry 70, importUrlCfgs(JarDescriptor). The table has no CommandInfo form, so the array
	 * holds one element.
	 */
	public static JarDescriptor importUrlCfgs(
			InvocationTarget invocationtarget, JarDescriptor jardescriptor)
			throws RemoteException {
		Object aobj[] = { jardescriptor };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[70],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * One-argument form; it ends at entry 82.
	 */
	public JarDescriptor importWarJar(JarDescriptor jardescriptor)
			throws RemoteException {
		return importWarJar(_target, jardescriptor);
	}

	/**
	 * Two-argument form; it ends at entry 47.
	 */
	public JarDescriptor importWarJar(JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		return importWarJar(_target, jardescriptor, commandinfo);
	}

	/**
	 * Entry 82, importWarJar(JarDescriptor).
	 */
	public static JarDescriptor importWarJar(
			InvocationTarget invocationtarget, JarDescriptor jardescriptor)
			throws RemoteException {
		Object aobj[] = { jardescriptor };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[82],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 47, importWarJar(JarDescriptor, CommandInfo), paired with entry 82 for the
	 * one-argument form.
	 */
	public static JarDescriptor importWarJar(
			InvocationTarget invocationtarget, JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { jardescriptor, commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[47],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the descriptor and command information with the current _target.
	 */
	public JarDescriptor importWarJarCfgs(JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		return importWarJarCfgs(_target, jardescriptor, commandinfo);
	}

	/**
	 * Entry 86, importWarJarCfgs(JarDescriptor, CommandInfo), with the result cast to
	 * JarDescriptor.
	 */
	public static JarDescriptor importWarJarCfgs(
			InvocationTarget invocationtarget, JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { jardescriptor, commandinfo };
		try {
			return (JarDescriptor) invocationtarget.invoke(_MethodPtrs[86],
					aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Builds the shared method table in one array expression evaluated left to right, so each
	 * Method's position is its index. Every element resolves JarService through the cached Class
	 * field and calls getDeclaredMethod with the exact name and parameter classes, using
	 * Boolean.TYPE and Integer.TYPE for primitive parameters. getDeclaredMethod only sees methods
	 * declared in JarService itself, so an operation moved to a parent type would make the lookup
	 * fail.
	 */
	private static void initMethodPointers() {
		try {
			// Position is the contract with the overloads above. For example, entry 12 is
			// getRarState(String, CommandInfo) and entry 69 is getRarState(String); inserting an
			// element before them shifts both, along with every later index, and each shifted
			// overload then invokes a different Method.
			_MethodPtrs = (new Method[] {
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod("getEJBJars", new Class[0]),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod("getEJBClientJars", new Class[0]),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod("getCodeBase", new Class[0]),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod("getWarJars", new Class[0]),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod("getJavaBeansResources",
									new Class[0]),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod("getDeployedRarJars", new Class[0]),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod("getUrls", new Class[0]),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getLibJars",
									new Class[0]),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"importRarJarCfgs",
									new Class[] {
											jarDescriptorClass != null ? jarDescriptorClass
													: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getEJBClientJar",
									new Class[] { stringClass != null ? stringClass
											: (stringClass = classForName("java.lang.String")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"importEarJar",
									new Class[] {
											earDescriptorClass != null ? earDescriptorClass
													: (earDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.EarDescriptor")),
											Boolean.TYPE,
											Integer.TYPE,
											Integer.TYPE,
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											Boolean.TYPE }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getDataSourceJar",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getRarState",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"deleteEJBClientJar",
									new Class[] { stringClass != null ? stringClass
											: (stringClass = classForName("java.lang.String")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getRarStartedState",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"startJavaBeansResource",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getJavaBeansResourceStartedState",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getDeployedRarJar",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"deleteEarJar",
									new Class[] { stringClass != null ? stringClass
											: (stringClass = classForName("java.lang.String")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"testConnector",
									new Class[] {
											jarDescriptorClass != null ? jarDescriptorClass
													: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"importEJBJar",
									new Class[] {
											jarDescriptorClass != null ? jarDescriptorClass
													: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getWarJar",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"replaceJ2eeApplication",
									new Class[] {
											earDescriptorClass != null ? earDescriptorClass
													: (earDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.EarDescriptor")),
											Boolean.TYPE,
											Boolean.TYPE,
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getEJBJars",
									new Class[] { commandInfoClass != null ? commandInfoClass
											: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"importDataSourceJarCfgs",
									new Class[] {
											jarDescriptorClass != null ? jarDescriptorClass
													: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"changeApplicationClientJarProperties",
									new Class[] { earDescriptorClass != null ? earDescriptorClass
											: (earDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.EarDescriptor")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"importJavaBeansResourceCfgs",
									new Class[] {
											jarDescriptorClass != null ? jarDescriptorClass
													: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"updateJ2eeApplication",
									new Class[] {
											Boolean.TYPE,
											Boolean.TYPE,
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"deleteUrlCfg",
									new Class[] { stringClass != null ? stringClass
											: (stringClass = classForName("java.lang.String")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"importEJBJar",
									new Class[] { jarDescriptorClass != null ? jarDescriptorClass
											: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"changeEjbJarProperties",
									new Class[] {
											earDescriptorClass != null ? earDescriptorClass
													: (earDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.EarDescriptor")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"exportRarJar",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											Integer.TYPE,
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getMail",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getMail",
									new Class[] { stringClass != null ? stringClass
											: (stringClass = classForName("java.lang.String")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"importEar",
									new Class[] { jarDescriptorClass != null ? jarDescriptorClass
											: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"deleteRarJar",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getEJBJar",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"importEJBClientJarCfgs",
									new Class[] { jarDescriptorClass != null ? jarDescriptorClass
											: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getConnectionPoolState",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"importMailCfgs",
									new Class[] {
											jarDescriptorClass != null ? jarDescriptorClass
													: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getDeployedRarJars",
									new Class[] { commandInfoClass != null ? commandInfoClass
											: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"stopJavaBeansResource",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getJavaBeansResourceState",
									new Class[] { stringClass != null ? stringClass
											: (stringClass = classForName("java.lang.String")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getMails",
									new Class[] { commandInfoClass != null ? commandInfoClass
											: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"deleteJavaBeansResource",
									new Class[] { stringClass != null ? stringClass
											: (stringClass = classForName("java.lang.String")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getEJBJar",
									new Class[] { stringClass != null ? stringClass
											: (stringClass = classForName("java.lang.String")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getLibJars",
									new Class[] { commandInfoClass != null ? commandInfoClass
											: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"importWarJar",
									new Class[] {
											jarDescriptorClass != null ? jarDescriptorClass
													: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getWarJars",
									new Class[] {
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"stopRarJar",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"importLibJar",
									new Class[] {
											jarDescriptorClass != null ? jarDescriptorClass
													: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"importEJBClientJar",
									new Class[] { jarDescriptorClass != null ? jarDescriptorClass
											: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getRarJars",
									new Class[] { commandInfoClass != null ? commandInfoClass
											: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getUrl",
									new Class[] { stringClass != null ? stringClass
											: (stringClass = classForName("java.lang.String")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"importApplicationDirectory",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											Integer.TYPE,
											Integer.TYPE,
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"startRarJar",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getDeployedRarJar",
									new Class[] { stringClass != null ? stringClass
											: (stringClass = classForName("java.lang.String")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"testConnector",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"changeJ2eeApplicationProperties",
									new Class[] { earDescriptorClass != null ? earDescriptorClass
											: (earDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.EarDescriptor")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getWarJar",
									new Class[] { stringClass != null ? stringClass
											: (stringClass = classForName("java.lang.String")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"deleteDataSourceJar",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"deployRarJarCfgs",
									new Class[] {
											jarDescriptorClass != null ? jarDescriptorClass
													: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"testDataSource",
									new Class[] {
											jarDescriptorClass != null ? jarDescriptorClass
													: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"deployRarJar",
									new Class[] {
											jarDescriptorClass != null ? jarDescriptorClass
													: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"deleteJavaBeansResource",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"isExecuteUpdateApp",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getJavaBeansResourceState",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getResJar",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"importEarJar",
									new Class[] {
											earDescriptorClass != null ? earDescriptorClass
													: (earDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.EarDescriptor")),
											Boolean.TYPE,
											Integer.TYPE,
											Integer.TYPE,
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											Boolean.TYPE,
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getRarState",
									new Class[] { stringClass != null ? stringClass
											: (stringClass = classForName("java.lang.String")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"importUrlCfgs",
									new Class[] { jarDescriptorClass != null ? jarDescriptorClass
											: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getDataSourceJars",
									new Class[] { commandInfoClass != null ? commandInfoClass
											: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"undeployRarJar",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getEarJar",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											Integer.TYPE,
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"changeWarProperties",
									new Class[] {
											earDescriptorClass != null ? earDescriptorClass
													: (earDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.EarDescriptor")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"isExecuteUpdateApp",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"deleteEarJar",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getJavaBeansResources",
									new Class[] { commandInfoClass != null ? commandInfoClass
											: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getJavaBeansResource",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"importRarJar",
									new Class[] {
											jarDescriptorClass != null ? jarDescriptorClass
													: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"addDeleteJ2eeResources",
									new Class[] {
											earDescriptorClass != null ? earDescriptorClass
													: (earDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.EarDescriptor")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod("updateJ2eeApplication",
									new Class[] { Boolean.TYPE, Boolean.TYPE }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"importWarJar",
									new Class[] { jarDescriptorClass != null ? jarDescriptorClass
											: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getDataSourceJar",
									new Class[] { stringClass != null ? stringClass
											: (stringClass = classForName("java.lang.String")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"undeployRarJar",
									new Class[] { stringClass != null ? stringClass
											: (stringClass = classForName("java.lang.String")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getLibJar",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"importWarJarCfgs",
									new Class[] {
											jarDescriptorClass != null ? jarDescriptorClass
													: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"deleteMailCfg",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"changeRarProperties",
									new Class[] { earDescriptorClass != null ? earDescriptorClass
											: (earDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.EarDescriptor")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"customizeJ2eeApplication",
									new Class[] { earDescriptorClass != null ? earDescriptorClass
											: (earDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.EarDescriptor")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"importEJBJarCfgs",
									new Class[] {
											jarDescriptorClass != null ? jarDescriptorClass
													: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"deleteEJBJar",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getEar",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"importJavaBeansResource",
									new Class[] {
											jarDescriptorClass != null ? jarDescriptorClass
													: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"deployRarJar",
									new Class[] { jarDescriptorClass != null ? jarDescriptorClass
											: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"importDataSourceJar",
									new Class[] {
											jarDescriptorClass != null ? jarDescriptorClass
													: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"testMailConfig",
									new Class[] {
											jarDescriptorClass != null ? jarDescriptorClass
													: (jarDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.JarDescriptor")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getEarJar",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											Integer.TYPE }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getRarJar",
									new Class[] { stringClass != null ? stringClass
											: (stringClass = classForName("java.lang.String")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"deleteWarJar",
									new Class[] {
											stringClass != null ? stringClass
													: (stringClass = classForName("java.lang.String")),
											commandInfoClass != null ? commandInfoClass
													: (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")) }),
					(jarServiceClass != null ? jarServiceClass : (jarServiceClass = classForName("com.elbelio.software.ejb.server.deployment.JarService")))
							.getDeclaredMethod(
									"getJavaBeansResource",
									new Class[] { stringClass != null ? stringClass
											: (stringClass = classForName("java.lang.String")) }) });
		} catch (Exception exception) {
			// Any Exception from the lookups, such as NoSuchMethodException when a name or
			// parameter list no longer matches JarService, is turned into an Error that keeps only
			// the message. As an Error it propagates out of the static initializer unchanged, and
			// the class then cannot be used.
			throw new Error(exception.getMessage());
		}
	}

	/**
	 * Entry 65, isExecuteUpdateApp(String, String). The overload is void, so whatever invoke
	 * returns is dropped; the two Strings travel in the order given.
	 */
	public static void isExecuteUpdateApp(InvocationTarget invocationtarget,
			String s, String s1) throws RemoteException {
		Object aobj[] = { s, s1 };
		try {
			invocationtarget.invoke(_MethodPtrs[65], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 75, isExecuteUpdateApp(String, String, CommandInfo), with the CommandInfo after the
	 * two Strings.
	 */
	public static void isExecuteUpdateApp(InvocationTarget invocationtarget,
			String s, String s1, CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { s, s1, commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[75], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Reaches entry 65 through the static overload.
	 */
	public void isExecuteUpdateApp(String s, String s1) throws RemoteException {
		isExecuteUpdateApp(_target, s, s1);
	}

	/**
	 * Reaches entry 75 through the static overload.
	 */
	public void isExecuteUpdateApp(String s, String s1,
			CommandInfo commandinfo) throws RemoteException {
		isExecuteUpdateApp(_target, s, s1, commandinfo);
	}

	/**
	 * Forwards the descriptor, both flags and the command information with the current _target.
	 */
	public void replaceJ2eeApplication(EarDescriptor eardescriptor,
			boolean flag, boolean flag1, CommandInfo commandinfo)
			throws RemoteException {
		replaceJ2eeApplication(_target, eardescriptor, flag, flag1, commandinfo);
	}

	/**
	 * Entry 22, replaceJ2eeApplication(EarDescriptor, boolean, boolean, CommandInfo). It is void,
	 * so invoke's result is ignored.
	 */
	public static void replaceJ2eeApplication(
			InvocationTarget invocationtarget, EarDescriptor eardescriptor,
			boolean flag, boolean flag1, CommandInfo commandinfo)
			throws RemoteException {
		// Both flags are boxed in their given order and the CommandInfo comes last; for example,
		// true and false give {ed, TRUE, FALSE, ci}.
		Object aobj[] = { eardescriptor, new Boolean(flag),
				new Boolean(flag1), commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[22], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 15, startJavaBeansResource(String, CommandInfo), paired with stopJavaBeansResource at
	 * entry 41.
	 */
	public static void startJavaBeansResource(
			InvocationTarget invocationtarget, String s, CommandInfo commandinfo)
			throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[15], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the name and command information with the current _target.
	 */
	public void startJavaBeansResource(String s, CommandInfo commandinfo)
			throws RemoteException {
		startJavaBeansResource(_target, s, commandinfo);
	}

	/**
	 * Entry 55, startRarJar(String, CommandInfo), paired with stopRarJar at entry 49.
	 */
	public static void startRarJar(InvocationTarget invocationtarget, String s,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[55], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the name and command information with the current _target.
	 */
	public void startRarJar(String s, CommandInfo commandinfo)
			throws RemoteException {
		startRarJar(_target, s, commandinfo);
	}

	/**
	 * Entry 41, stopJavaBeansResource(String, CommandInfo). It is void, so only exceptions report
	 * failure.
	 */
	public static void stopJavaBeansResource(
			InvocationTarget invocationtarget, String s, CommandInfo commandinfo)
			throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[41], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the name and command information with the current _target.
	 */
	public void stopJavaBeansResource(String s, CommandInfo commandinfo)
			throws RemoteException {
		stopJavaBeansResource(_target, s, commandinfo);
	}

	/**
	 * Entry 49, stopRarJar(String, CommandInfo). It is void, so only exceptions report failure.
	 */
	public static void stopRarJar(InvocationTarget invocationtarget, String s,
			CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[49], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the name and command information with the current _target.
	 */
	public void stopRarJar(String s, CommandInfo commandinfo)
			throws RemoteException {
		stopRarJar(_target, s, commandinfo);
	}

	/**
	 * Returns the target that the instance methods currently pass to the static overloads.
	 */
	public InvocationTarget target() {
		return _target;
	}

	/**
	 * Replaces the target used by later instance calls. The static table stays shared, so only the
	 * receiver changes; a null passed here makes later instance calls fail with
	 * NullPointerException.
	 */
	public void target(InvocationTarget invocationtarget) {
		_target = invocationtarget;
	}

	/**
	 * Descriptor form; it ends at entry 19.
	 */
	public void testConnector(JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		testConnector(_target, jardescriptor, commandinfo);
	}

	/**
	 * Entry 19, testConnector(JarDescriptor, CommandInfo). It is void, so a failed test can only
	 * surface as an exception.
	 */
	public static void testConnector(InvocationTarget invocationtarget,
			JarDescriptor jardescriptor, CommandInfo commandinfo)
			throws RemoteException {
		Object aobj[] = { jardescriptor, commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[19], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 57, testConnector(String, CommandInfo). It shares the name with entry 19 but takes a
	 * String in place of the descriptor.
	 */
	public static void testConnector(InvocationTarget invocationtarget,
			String s, CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[57], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Name form; it ends at entry 57.
	 */
	public void testConnector(String s, CommandInfo commandinfo)
			throws RemoteException {
		testConnector(_target, s, commandinfo);
	}

	/**
	 * Forwards the descriptor and command information with the current _target.
	 */
	public void testDataSource(JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		testDataSource(_target, jardescriptor, commandinfo);
	}

	/**
	 * Entry 62, testDataSource(JarDescriptor, CommandInfo). It is void, so a failure arrives as
	 * RemoteException or UNKNOWN.
	 */
	public static void testDataSource(InvocationTarget invocationtarget,
			JarDescriptor jardescriptor, CommandInfo commandinfo)
			throws RemoteException {
		Object aobj[] = { jardescriptor, commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[62], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Forwards the descriptor and command information with the current _target.
	 */
	public void testMailConfig(JarDescriptor jardescriptor,
			CommandInfo commandinfo) throws RemoteException {
		testMailConfig(_target, jardescriptor, commandinfo);
	}

	/**
	 * Entry 96, testMailConfig(JarDescriptor, CommandInfo). It is void, so a failure arrives as
	 * RemoteException or UNKNOWN.
	 */
	public static void testMailConfig(InvocationTarget invocationtarget,
			JarDescriptor jardescriptor, CommandInfo commandinfo)
			throws RemoteException {
		Object aobj[] = { jardescriptor, commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[96], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 84, undeployRarJar(String).
	 */
	public static void undeployRarJar(InvocationTarget invocationtarget,
			String s) throws RemoteException {
		Object aobj[] = { s };
		try {
			invocationtarget.invoke(_MethodPtrs[84], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 72, undeployRarJar(String, CommandInfo), paired with entry 84 for the one-argument
	 * form.
	 */
	public static void undeployRarJar(InvocationTarget invocationtarget,
			String s, CommandInfo commandinfo) throws RemoteException {
		Object aobj[] = { s, commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[72], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Reaches entry 84 through the static overload.
	 */
	public void undeployRarJar(String s) throws RemoteException {
		undeployRarJar(_target, s);
	}

	/**
	 * Reaches entry 72 through the static overload.
	 */
	public void undeployRarJar(String s, CommandInfo commandinfo)
			throws RemoteException {
		undeployRarJar(_target, s, commandinfo);
	}

	/**
	 * Entry 81, updateJ2eeApplication(boolean, boolean).
	 */
	public static void updateJ2eeApplication(InvocationTarget invocationtarget,
			boolean flag, boolean flag1) throws RemoteException {
		// Both flags are boxed in order; for example, (true, false) sends {TRUE, FALSE}.
		Object aobj[] = { new Boolean(flag), new Boolean(flag1) };
		try {
			invocationtarget.invoke(_MethodPtrs[81], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Entry 27, updateJ2eeApplication(boolean, boolean, CommandInfo), with the CommandInfo after
	 * the two boxed flags.
	 */
	public static void updateJ2eeApplication(InvocationTarget invocationtarget,
			boolean flag, boolean flag1, CommandInfo commandinfo)
			throws RemoteException {
		Object aobj[] = { new Boolean(flag), new Boolean(flag1), commandinfo };
		try {
			invocationtarget.invoke(_MethodPtrs[27], aobj);
		} catch (InvocationTargetException invocationtargetexception) {
			Throwable throwable = invocationtargetexception
					.getTargetException();
			if (throwable instanceof RemoteException) {
				throw (RemoteException) throwable;
			} else {
				throw new UNKNOWN(throwable.getMessage());
			}
		}
	}

	/**
	 * Reaches entry 81 through the static overload.
	 */
	public void updateJ2eeApplication(boolean flag, boolean flag1)
			throws RemoteException {
		updateJ2eeApplication(_target, flag, flag1);
	}

	/**
	 * Reaches entry 27 through the static overload.
	 */
	public void updateJ2eeApplication(boolean flag, boolean flag1,
			CommandInfo commandinfo) throws RemoteException {
		updateJ2eeApplication(_target, flag, flag1, commandinfo);
	}

	static {
		// Class initialization runs this once, before any static overload or constructor executes,
		// so _MethodPtrs is filled whenever initialization has succeeded. The block sits after the
		// Class cache fields, and since those fields have no initializers, the values it stores
		// are not reset afterward.
		initMethodPointers();
	}
}
