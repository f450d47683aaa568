/*
 * Enforces EJB method security for one bean container as a com.sun.enterprise.SecurityManager. The
 * constructor resolves the Switch, its invocation manager, the run-as identity and the excluded
 * and unchecked method sets, then takes the shared StandardAuthenticator. authorize tests excluded
 * first, then unchecked, then whether the caller holds any role named in the method's permissions,
 * mapping each role through the container's security map. With a run-as identity, preInvoke logs
 * in as that principal and stores the result as the invocation's old security context, postInvoke
 * logs it out, and getCallerPrincipal and isCallerInRole read the caller from that stored context.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.MethodDescriptor;
import com.elbelio.software.ejb.deployment.MethodPermission;
import com.elbelio.software.ejb.deployment.RunAsIdentityDescriptor;
import com.elbelio.software.ejb.deployment.SecRole;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.security.std.StandardAuthenticator;
import com.sun.enterprise.ComponentInvocation;
import com.sun.enterprise.Invocation;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.security.SecurityContext;
import com.sun.enterprise.security.acl.Role;

import java.lang.reflect.Method;
import java.security.Principal;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.login.LoginException;

public class SecuritySynchronizer
	implements com.sun.enterprise.SecurityManager
{
	private static final String AUDIT_ON =
		"ejbserver.ejb.security.audit.enabled";
	private static final String NO_EXCEPTION_PROP =
		"ejbserver.ejb.security.api.exception.disabled";
	/**
	 * Defaults to true when the property is unset, so security API calls without a known caller
	 * fall back to a placeholder principal or to false; only a value other than "true", in any
	 * case, makes them throw.
	 */
	private static final boolean disableException = 
		System.getProperty(NO_EXCEPTION_PROP, "true").
				equalsIgnoreCase("true");
	private static final String DEBUG_PROP =
	"ejbserver.ejb.security.debug.enabled";
	/**
	 * Boolean.getBoolean reads the property once at class load; only the value true, ignoring
	 * case, turns tracing on, and later changes to the property have no effect.
	 */
	private static final boolean debug =
		Boolean.getBoolean(DEBUG_PROP);

	private static final String MSG_PREFIX = 
		"[SecuritySynchronizer]";
	private static final String USERNAME_DG_MSG =
		"Current SecuirityContext. Principal Name: ";
	private static final String ROLENAME_DG_MSG =
		"Role Name: ";
	private static final String IS_EXCLUDED_MSG =
		"Method is excluded. method=";
	private static final String IS_UNCHECKED_MSG =
		"Method is unchecked. method=";
	private static final String NO_METHODPERMISSION_MSG =
		"No MethodPermission in Descriptor. method=";
	private static final String NULL_SECCTX_MSG =
		"Current SecurityContext is null.";
	private static final String HAS_ROLE_MSG =
		"Caller has role:";
	private static final String FAIL_OBTAIN_METHODPERMISSIONS_MSG =
		"Failed to obtain MethodPermissions ";
	private static final String AUTHSETUP_FAILED_MSG =
		"Authenticator setup failed ";
	private static final String NOSECCTX_MSG =
		"No Security Context exist ";
	private static final String LOGINRUNAS_FAIL_MSG =
		"Login for run-as failed ";
	private static final String NULL_EJBEAN_MSG =
		"Null EJBean argument";
	private static final String NULL_DESC_MSG =
		"Null Deployment Descriptor argument";
	private static final String NULL_INV_MSG =
		"Null Invocation argument";
	private static final String NULL_INV_METHOD_MSG =
		"Null method in Invocation ";
	private static final String UNEXPECTED_EXC_MSG =
		"Unexpected exception: exception=";
	private static final String NULL_METHOD_MSG =
		"Null Method argument ";
	private static final String NULL_SWITCH_MSG =
		"Switch is null ";
	private static final String NULL_INVMGR_MSG =
		"InvocationManager is null ";
	private static final String NOINV_MSG =
		"Current Invocation is null ";
	private static final String NOOLDSECCTX_MSG =
		"Old Security Context is null ";

	private EJBean ejbContainer = null;
	private EjbDescriptor desc= null;
	private ClassLoader loader = null;
	private boolean auditOn = false;
	private Switch theSwitch = null;
	private InvocationManager invMgr = null;
	/**
	 * Stays null unless the descriptor says caller identity is not used; a non-null value is what
	 * switches preInvoke, postInvoke, getCallerPrincipal and isCallerInRole into run-as handling.
	 */
	private RunAsIdentityDescriptor runAs = null;
	/**
	 * Both sets hold reflected Method objects filled once by copyUncheckedAndExcludedSets, so
	 * lookups depend on Method equality, which compares declaring class, name, parameter types and
	 * return type.
	 */
	private Set unchecked = null; // Set of Method
	private Set excluded = null;  // Set of method
	private StandardAuthenticator stdAuth = null;

	/**
	 * Throws IllegalArgumentException on a null container or descriptor or when the Switch or its
	 * InvocationManager is missing, and IllegalStateException when no authenticator instance is
	 * available.
	 */
	public SecuritySynchronizer(EJBean ejbContainer,
								EjbDescriptor desc)
	{
		if (debug)
		{
			SysMsgLog.println(
				MSG_PREFIX +
				"constructor(IN):" +
				"EJBean=" +
				ejbContainer +
				" EjbDescriptor=" +
				desc);
		}

		if (ejbContainer == null)
		{
			throw new IllegalArgumentException(NULL_EJBEAN_MSG);
		}

		if (desc == null)
		{
			throw new IllegalArgumentException(NULL_DESC_MSG);
		}

		this.ejbContainer = ejbContainer;
		this.desc = desc;
		theSwitch = Switch.getSwitch();

		if (theSwitch == null)
		{
			throw new IllegalArgumentException(NULL_SWITCH_MSG);
		}

		invMgr = theSwitch.getInvocationManager();

		if (invMgr == null)
		{
			throw new IllegalArgumentException(NULL_INVMGR_MSG);
		}

		// Read once per instance; only the system property value true, ignoring case, makes
		// audit() write records.
		auditOn = Boolean.getBoolean(AUDIT_ON);

		if (desc.getUsesCallerIdentity() == false) 
		{
			runAs = desc.getRunAsIdentity();
		}

		// Must run after desc is assigned, because it reads the unchecked and excluded method
		// descriptors from it.
		copyUncheckedAndExcludedSets();

		// Authenticator setup
		stdAuth = StandardAuthenticator.getInstance();

		if (stdAuth == null)
		{
			throw new IllegalStateException(AUTHSETUP_FAILED_MSG);
		}

		if (debug)
		{
			SysMsgLog.println(
				MSG_PREFIX + "constructor(OUT)");
		}
	}

	/**
	 * Returns true only when the method is unchecked, or when it is not excluded and the caller
	 * holds at least one role from its permissions. Exclusion wins because it is tested first: a
	 * method in both sets is denied, and a method with no permissions at all is denied too.
	 */
	public boolean authorize(Invocation invocation)
	{
		boolean rt = false;
		if (debug)
		{
			SysMsgLog.println(
				MSG_PREFIX +
				"authorize(IN):method=" + invocation.method);
		}

		if (invocation == null)
		{
			throw new IllegalArgumentException(NULL_INV_MSG);
		}

		if (invocation.method == null)
		{
			throw new IllegalArgumentException(NULL_INV_METHOD_MSG);
		}

		if (isExcluded(invocation.method))
		{
			if (debug)
			{
				ContainerMaintenanceText.println(
					MSG_PREFIX +
					IS_EXCLUDED_MSG + invocation.method);

			}
			rt = false;
		}
		else if (isUnchecked(invocation.method))
		{
			if (debug)
			{
				ContainerMaintenanceText.println(
					MSG_PREFIX +
					IS_UNCHECKED_MSG + invocation.method);
			}
			rt = true;
		}
		else
		{
			//obtain MethodPermissions
			Set methodPermissions = null;
			try
			{
				// A failure to read permissions is logged and raised as IllegalStateException, so
				// it reaches the caller instead of becoming a quiet denial.
				methodPermissions =
					desc.getMethodPermissionsFor(invocation.method);

			}
			catch (Exception e)
			{
				ExceptionLog.putCatchTrace(
  				"Exception",
				e,
				"com.elbelio.software.ejb.server.SecuritySynchronizer.authorize",
				"com/elbelio/software/ejb/server/SecuritySynchronizer.java",
				180);
				ContainerMaintenanceText.error(
					"KDJE24286-E",
					"Exception obtaining MethodPermissions: " +
					"exception={0}, method={1}, invocation={2}",
					new Object[]{e.toString(),
								 invocation.method.getName(),
								 invocation.toString()});
				if (debug)
				{
					ContainerMaintenanceText.println(
						MSG_PREFIX +
						FAIL_OBTAIN_METHODPERMISSIONS_MSG);
				}
				throw new
				IllegalStateException(FAIL_OBTAIN_METHODPERMISSIONS_MSG);

			}
			// A null or empty permission set denies access: anything not marked unchecked needs an
			// explicit permission to pass.
			if ( (methodPermissions == null) ||
				 (methodPermissions.size() == 0) )
			{
				if (debug)
				{
					ContainerMaintenanceText.println(
					MSG_PREFIX +
					NO_METHODPERMISSION_MSG +
					invocation.method);

				}
				rt = false;
			}
			else
			{
				// check if caller is in required role.
				SecurityContext secCtx =
					SecurityContext.getCurrent();
				if (debug)
				{
					if (secCtx == null)
					{
						ContainerMaintenanceText.println(
						MSG_PREFIX +
						NULL_SECCTX_MSG);
					}
					else
					{

						ContainerMaintenanceText.println(
						MSG_PREFIX +
						USERNAME_DG_MSG +
						stdAuth.getPrincipal()
						);
						// dump roles
						Collection vRole = (Collection) stdAuth.getRoles();
						Iterator itEnum = vRole.iterator();
						String roleName;
						while (itEnum.hasNext())
						{
							roleName = (String) itEnum.next();
							ContainerMaintenanceText.println(
								MSG_PREFIX +
								ROLENAME_DG_MSG +
								roleName);
						}
					}
					// dump permissions
					int totalRole = 0;

					// The debug dump lists each permission with a running index that starts at 0.
					Iterator itPermission = methodPermissions.iterator();

					while (itPermission.hasNext())
					{
						MethodPermission methodPermission = (MethodPermission)
															itPermission.next();
						ContainerMaintenanceText.println(
							MSG_PREFIX +
							"MethodPermission[" + totalRole +
							"]=" +
							methodPermission);
						totalRole++;
					}
				}

				try
				{
					if (secCtx != null)
					{
						// The labelled break stops at the first matching role across all
						// permissions, so once one permission grants access, the remaining ones
						// are not examined.
						OUT:
						for (Iterator im = methodPermissions.iterator();
							 im.hasNext(); )
						{
							MethodPermission mPer =
								(MethodPermission) im.next();
							for (Iterator ir = mPer.getRoles().iterator();
								 ir.hasNext(); )
							{
								Role role = (Role) ir.next();
								String roleName = role.getName();
								// Each logical role name is translated through the container's
								// security map. For example, a permission role "manager" whose
								// SecRole has the ACL name "mgrGroup" is tested as
								// hasRole("mgrGroup"); with no map, no entry or a null ACL name,
								// "manager" is tested unchanged.
								String checkedRoleName = roleName;
								Hashtable secMap = ejbContainer.getSecMap();
								if (secMap != null)
								{
									SecRole secRole =
										(SecRole) secMap.get(roleName);

									if (secRole != null)
									{
										String name = secRole.getSecAclName();
										if (name != null)
										{
											checkedRoleName = name;
										}
									}
								}
								if (stdAuth.hasRole(checkedRoleName))
								{
									if (debug)
									{
										ContainerMaintenanceText.println(
											MSG_PREFIX +
											HAS_ROLE_MSG + checkedRoleName);
									}
									rt = true;
									break OUT;
								}
							}
						}
					}
				}
				catch (Exception e)
				{
					// Any exception during role evaluation, including a ClassCastException from an
					// entry of an unexpected type, is logged and rethrown wrapped in
					// RuntimeException rather than treated as a denial.
					ExceptionLog.putCatchTrace(
						"Exception",
						e,
						"com.elbelio.software.ejb.server.SecuritySynchronizer.authorize",
						"com/elbelio/software/ejb/server/SecuritySynchronizer.java",
						267);
					ContainerMaintenanceText.error(
							"KDJE24287-E",
							"Unexpected exception: " +
							"exception={0}, class={1}, method={2}, location={3}",
							new Object[]
							{
								e.toString(),
								getClass().getName(),
								"authorize(Invocation)",
								"01"
							});

					if (debug)
					{
						SysMsgLog.println(
							UNEXPECTED_EXC_MSG + e);
					}
					throw new RuntimeException(UNEXPECTED_EXC_MSG, e);
				}
			}
		}

		if (debug)
		{
			SysMsgLog.println(MSG_PREFIX + "authorize(OUT) rt=" + rt);
		}

		return rt;
	}

	/**
	 * A null method is rejected; a null set answers false instead of throwing.
	 */
	public boolean isUnchecked (Method method)
	{
		if (method == null)
		{
			throw new IllegalArgumentException(NULL_METHOD_MSG);
		}
		if (unchecked ==  null)
		{
			return false;
		}

		return unchecked.contains(method);
	}

	public boolean isExcluded(Method method)
	{
		if (method == null)
		{
			throw new IllegalArgumentException(NULL_METHOD_MSG);
		}
		if (excluded ==  null)
		{
			return false;
		}

		return excluded.contains(method);
	}

	/**
	 * With run-as, the caller comes from the current invocation's old security context, which
	 * preInvoke sets from the run-as login; without run-as it is the authenticator's current
	 * principal. When no principal is found, this throws IllegalStateException if exceptions are
	 * enabled, and otherwise returns a principal named "nobody", which is the default.
	 */
	public Principal getCallerPrincipal()
	{
		if (debug)
		{
			SysMsgLog.println(MSG_PREFIX + "getCallerPrincipal(IN)");
		}
		Principal principal = null;
		SecurityContext secCtx = null;
		Invocation inv  = null;

		if (runAs != null)
		{
			ComponentInvocation compInv = invMgr.getCurrentInvocation();

			if(compInv != null)
			{
				secCtx = compInv.getOldSecurityContext();

				if(secCtx != null)
				{
					principal = stdAuth.getPrincipalBySecurityContext(secCtx);
				}
			}
		}
		else
		{
			principal = stdAuth.getPrincipal();
		}

		if (principal == null)
		{
			if (!disableException)
			{
				// get Invocation info
				inv = (Invocation) invMgr.getCurrentInvocation();
				Object ejbean = null;
				Method method = null;
				if (inv != null)
				{
					ejbean = inv.instance;
					method = inv.method;
				}
				IllegalStateException exc =
					new IllegalStateException(NOSECCTX_MSG);
				ContainerMaintenanceText.error(
					"KDJE24288-E",
					"Security API is invoked without security context. " +
					"Exception is thrown. api={0}, bean={1}, method={2}, " +
					"exception={3}",
					new Object[]{"getCallerPrincipal()",
								 ejbean,
								 method,
								 exc.toString()});
				if (debug)
				{
					SysMsgLog.println(MSG_PREFIX +
						"getCallerPrincipal(EXC) throw exception. ex=" +
						exc);
				}
				throw exc;
			}
			else // disableException == true
			{
				principal = stdAuth.createPrincipal("nobody");
			}
		}

		if (debug)
		{
			SysMsgLog.println(
				MSG_PREFIX +
				"getCallerPrincipal(OUT) Principal=" +
				principal);
		}

		return principal;
	}

	/**
	 * Works like getCallerPrincipal: with run-as, the role is checked against the current
	 * invocation's old security context, and a missing invocation or old context raises
	 * IllegalStateException. That exception, or one from the authenticator, is logged and rethrown
	 * when exceptions are enabled; by default it is logged as a warning and the result is false.
	 */
	public boolean isCallerInRole(String role)
	{
		if (debug)
		{
			SysMsgLog.println(
			MSG_PREFIX +
			"isCallerInRole(IN) role=" + role);
		}
		boolean rt = false;
		SecurityContext secCtx = null;
		try
		{
			if (runAs != null)
			{
				ComponentInvocation compInv = invMgr.getCurrentInvocation();

				if(compInv != null)
				{
					secCtx = compInv.getOldSecurityContext();

					if(secCtx != null)
					{
						rt = stdAuth.hasRoleBySecurityContext(role, secCtx);
					}
					else
					{
						throw new IllegalStateException(NOOLDSECCTX_MSG);
					}
				}
				else
				{
					throw new IllegalStateException(NOINV_MSG);
				}
			}
			else
			{
				rt = stdAuth.hasRole(role);
			}
		}
		catch (IllegalStateException ise)
		{
			if (!disableException)
			{
				Invocation inv = (Invocation) invMgr.getCurrentInvocation();
				Object ejbean = null;
				Method method = null;
				if (inv != null)
				{
					ejbean = inv.instance;
					method = inv.method;
				}
				IllegalStateException exc = ise;
				ContainerMaintenanceText.error(
					"KDJE24288-E",
					"Security API is invoked without security context. " +
					"Exception is thrown. api={0}, bean={1}, method={2}, " +
					"exception={3}",
					new Object[]{ "isCallerInRole()",
								  ejbean,
								  method,
								  exc.toString()
								});
				if (debug)
				{
					ContainerMaintenanceText.println(
						MSG_PREFIX +
						"isCallerInRole() throw exception. ex=" +
						exc);
				}
				throw exc;
			}
			else //disableException==true
			{
				ContainerMaintenanceText.error(
					"KDJE24289-W",
					"isCallerInRole() catch exception and return false. "+
					"exception={0}",
					new Object[]{ise.toString()});
				if (debug)
				{
					ContainerMaintenanceText.println(
						MSG_PREFIX +
						"isCallerInRole() catch exception and return false. ex=" +
						ise);
				}
				rt = false;
			}
		}

		if (debug)
		{
			SysMsgLog.println(
			MSG_PREFIX +
			"isCallerInRole(OUT) rt=" + rt);
		}

		return rt;
	}

	/**
	 * Writes a record only when audit was enabled at construction; because auditLog calls
	 * getCallerPrincipal, the audit itself can throw when exceptions are enabled and no caller is
	 * known.
	 */
	public void audit(Invocation inv)
	{
		if (auditOn == true)
		{
			auditLog(inv, "audit");
		}
	}

	/**
	 * Must be paired with postInvoke on the same invocation, because the context that
	 * loginForRunAs stores here is the one postInvoke passes to logoutForRunAs; without run-as,
	 * both only trace.
	 */
	public void preInvoke(ComponentInvocation inv)
	{
		// to support run-as
		if (debug)
		{
			SysMsgLog.println(MSG_PREFIX + "preInvoke(IN)");
		}
		if (runAs != null)
		{
			if (debug)
			{
				SysMsgLog.println(MSG_PREFIX +
						"postInvoke loginForRunAsRunAs Principal=" +
						runAs.getPrincipal());
			}
			loginForRunAs(inv);
		}
		if (debug)
		{
			SysMsgLog.println(MSG_PREFIX  + "preInvoke(OUT)");
		}
	}

	public void postInvoke(ComponentInvocation inv)
	{
		// to support run-as
		if (debug)
		{
			SysMsgLog.println(MSG_PREFIX + "postInvoke(IN)");
		}
		if (runAs != null)
		{
			if (debug)
			{
				SysMsgLog.println(MSG_PREFIX +
												"postInvoke logoutForRunAs");
			}
			logoutForRunAs(inv);
		}
		if (debug)
		{
			SysMsgLog.println(MSG_PREFIX + "postInvoke(OUT)");
		}


	}

	/**
	 * Clears only the container and descriptor references; the other fields keep their values.
	 */
	public void destroy()
	{
		ejbContainer = null;
		desc = null;
		if (debug)
		{
			SysMsgLog.println(MSG_PREFIX + "destroy");
		}
	}

	/** private method start */
	private void auditLog(Invocation inv, String status)
	{
		if (debug)
		{
			SysMsgLog.println(MSG_PREFIX + "auditLog inv=" + inv);
		}

		// The record holds the caller principal, the EJB object, the method, the current time and
		// the given status; audit always passes "audit".
		StringBuffer sb = new StringBuffer();
		sb.append("Audit Log: Invocation={");
		sb.append(" Principal: " + getCallerPrincipal());
		sb.append(" EJBObject: " + inv.ejbObject);
		sb.append(" Method: " + inv.method);
		sb.append(" Time: " + new Date());
		sb.append(" Status: " + status);
		sb.append("};");

		SysMsgLog.println(MSG_PREFIX +  sb);
	}

	/**
	 * Replaces both fields with new synchronized hash sets and resolves each MethodDescriptor to a
	 * reflected Method against desc; a null descriptor set leaves the matching set empty, and
	 * duplicate methods collapse into one entry.
	 */
	private void copyUncheckedAndExcludedSets()
	{
		if (debug)
		{
			SysMsgLog.println(MSG_PREFIX + "copyUncheckedAndExcludedSets(IN)");
		}
		excluded = Collections.synchronizedSet(new HashSet());
		unchecked = Collections.synchronizedSet(new HashSet());


		Set uncheckedSet = desc.getUncheckedMethodDescriptors();
		MethodDescriptor methodDesc = null;
		Method method = null;
		if (uncheckedSet != null)
		{
			for (Iterator im = uncheckedSet.iterator(); im.hasNext(); )
			{
				methodDesc = (MethodDescriptor) im.next();
				method = methodDesc.getMethod(desc);
				unchecked.add(method);
			}
		}
		Set excludedSet = desc.getExcludedMethodDescriptors();
		if (excludedSet != null)
		{
			for (Iterator im = excludedSet.iterator(); im.hasNext(); )
			{
				methodDesc = (MethodDescriptor) im.next();
				method = methodDesc.getMethod(desc);
				excluded.add(method);
			}
		}
		StringBuffer bufExc = null;
		StringBuffer bufUnc = null;
		if (debug)
		{
			if (excluded != null)
			{
				bufExc = new StringBuffer();
				for (Iterator im = excluded.iterator(); im.hasNext(); )
				{
					Method m = (Method) im.next();
					bufExc.append(m.toString() + "\n");
				}
			}

			if (unchecked != null)
			{
				bufUnc = new StringBuffer();
				for (Iterator im = unchecked.iterator(); im.hasNext(); )
				{
					Method m = (Method) im.next();
					bufUnc.append(m + "\n");
				}
			}

			SysMsgLog.println(MSG_PREFIX +
							  "copyUncheckedAndExcludedSets(OUT):\n" +
							  "excluded={\n" +
							  bufExc.toString() + "}\n" +
							  "unchecked={\n" +
							  bufUnc.toString() + "}");
		}

		if (debug)
		{
			SysMsgLog.println(MSG_PREFIX +  "copyUncheckedAndExcludedSets(OUT)");
		}
	}

	/**
	 * Logs in as the run-as principal and stores what the authenticator returns as the
	 * invocation's old security context; a LoginException reaches preInvoke's caller wrapped in
	 * RuntimeException.
	 */
	private void loginForRunAs(ComponentInvocation inv)
	{
		if (debug)
		{
		SysMsgLog.println(MSG_PREFIX + "loginForRunAs(IN) inv=" + inv);
		}

		try
		{
			inv.setOldSecurityContext(
				stdAuth.loginForRunAs(runAs.getPrincipal()));
		}
		catch (LoginException le)
		{
			ExceptionLog.putCatchTrace(
				"LoginException",
				le,
				"com.elbelio.software.ejb.server.SecuritySynchronizer.loginForRunAs",
				"com/elbelio/software/ejb/server/SecuritySynchronizer.java",
				613);
			if (debug)
			{
				SysMsgLog.println(MSG_PREFIX + "loginForRunAs(OUT)");
			}
			throw new RuntimeException(LOGINRUNAS_FAIL_MSG, le);
		}

		if (debug)
		{
			SysMsgLog.println(MSG_PREFIX + "loginForRunAs(OUT)");
		}

	}

	/**
	 * Hands the context that loginForRunAs stored on this invocation back to the authenticator, so
	 * it needs the same ComponentInvocation that was given to preInvoke.
	 */
	private void logoutForRunAs(ComponentInvocation inv)
	{
		if (debug)
		{
			SysMsgLog.println(MSG_PREFIX + "logoutForRunAs(IN) inv=" + inv);
		}

		stdAuth.logoutForRunAs(inv.getOldSecurityContext());

		if (debug)
		{
			SysMsgLog.println(MSG_PREFIX + "logoutForRunAs(OUT)");
		}

	}

}
