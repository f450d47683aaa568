package com.elbelio.software.ejb.tools;

import com.elbelio.software.ejb.server.deployment.ProductInfo;
import com.elbelio.software.ejb.server.deployment.SecurityService;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Adapter class for the <code>SecurityService</code> class. An instance of this class
 * should be used to access the security service object (this object acts as a bridge between the
 * RMI call and SecurityService object).
 * 
 */
public final class SecurityServiceAdapter {

    // reference of the SecurityService
    private SecurityService securityService = null;

    // reference of the CommandInfo
    private CommandInfo cmdInfo = null;

    /**
     * RMI client-call logger; the request and reply markers are written only at FINER level.
     */
    private Logger mRMIClLogger = Logger.getLogger("sun.rmi.client.call");

	/**
	 * The protocol kind is read once, when the adapter is created, and is not re-checked for later
	 * calls.
	 */
	private int mProtocolKind = ProductInfo.getProtocolKind();

    /**
     * Creates an instance without setting the <code>SecurityService</code> and <code>CommandInfo</code>.
     */
    public SecurityServiceAdapter() {
    }

    /**
     * Creates an instance with the passed <code>SecurityService</code> and <code>CommandInfo</code>
     * reference.
     * 
     * @param cmdService
     *            the <code>SecurityService</code> object
     * @param cmdInfo
     *            the <code>CommandInfo</code> object
     */
    public SecurityServiceAdapter(SecurityService cmdService, CommandInfo cmdInfo) {
        // No null check is made; with the no-argument constructor both fields stay null, so the
        // setters must be called before any service method.
        this.securityService = cmdService;
        this.cmdInfo = cmdInfo;
    }

    /**
     * Returns the command info object.
     * 
     * @return the <code>CommandInfo</code> object
     */
    public CommandInfo getCmdInfo() {
        return this.cmdInfo;
    }

    /**
     * Sets the command info object.
     * 
     * @param cmdInfo
     *            the <code>CommandInfo</code> object which is to be set
     */
    public void setCmdInfo(CommandInfo cmdInfo) {
        this.cmdInfo = cmdInfo;
    }

    /**
     * Returns the security service object.
     * 
     * @return the <code>SecurityService</code> object
     */
    public SecurityService getSecurityService() {
        return this.securityService;
    }

    /**
     * Sets the security service object.
     * 
     * @param securityService
     *            the <code>SecurityService</code> object which is to be set
     */
    public void setSecurityService(SecurityService securityService) {
        this.securityService = securityService;
    }

    /**
     * Gets all the roles.
     * 
     * @return the role names as a <code>Hashtable</code>
     * @throws RemoteException
     *             the RMI related exception that may occur during remote call
     */
    public Hashtable getRoles() throws RemoteException {
		// The markers are logged only when the protocol kind is 2; the reply marker sits in
		// finally, so it is logged even when the remote call throws.
		if (mProtocolKind == 2) {
			mRMIClLogger.finer("Send Request");
		}
		try {
			// Every call passes the current cmdInfo along with its arguments, so changing it
			// through setCmdInfo affects all later calls.
			return securityService.getRoles(cmdInfo);
		} finally {
			if (mProtocolKind == 2) {
				mRMIClLogger.finer("Receive Reply");
			}
        }
    }

    /**
     * Gets all the users in containers managed password file.
     * 
     * @return the user names as a <code>Hashtable</code>
     * @throws RemoteException
     *             the RMI related exception that may occur during remote call
     */
    public Hashtable getUsersFromPasswordFile() throws RemoteException {
		if (mProtocolKind == 2) {
			mRMIClLogger.finer("Send Request");
		}
		try {
			return securityService.getUsersFromPasswordFile(cmdInfo);
		} finally {
			if (mProtocolKind == 2) {
				mRMIClLogger.finer("Receive Reply");
			}
        }
    }

    /**
     * Gets all the roles for the passed user.
     * 
     * @param userName
     *            a user name for which roles is to be retrieved
     * @return a <code>Vector</code> of roles
     * @throws RemoteException
     *             the RMI related exception that may occur during remote call
     */
    public Vector getRolesForUser(String userName) throws RemoteException {
		if (mProtocolKind == 2) {
			mRMIClLogger.finer("Send Request");
		}
		try {
			return securityService.getRolesForUser(userName, cmdInfo);
		} finally {
			if (mProtocolKind == 2) {
				mRMIClLogger.finer("Receive Reply");
			}
        }
    }

    /**
     * Gets all the users for the passed role.
     * 
     * @param role
     *            a role name
     * @return a <code>Vector</code> of users having the passed role
     * @throws RemoteException
     *             the RMI related exception that may occur during remote call
     */
    public Vector getUsersForRole(String role) throws RemoteException {
		if (mProtocolKind == 2) {
			mRMIClLogger.finer("Send Request");
		}
		try {
			return securityService.getUsersForRole(role, cmdInfo);
		} finally {
			if (mProtocolKind == 2) {
				mRMIClLogger.finer("Receive Reply");
			}
        }
    }

    /**
     * Adds a role.
     * 
     * @param role
     *            a role name to be added
     * @throws RemoteException
     *             the RMI related exception that may occur during remote call
     */
    public void addRole(String role) throws RemoteException {
		if (mProtocolKind == 2) {
			mRMIClLogger.finer("Send Request");
		}
		try {
			securityService.addRole(role, cmdInfo);
		} finally {
			if (mProtocolKind == 2) {
				mRMIClLogger.finer("Receive Reply");
			}
        }
    }

    /**
     * Adds a role with the specified users.
     * 
     * @param role
     *            the role name to be added
     * @param users
     *            a <code>Vector</code> containing user names to be included in the role
     * @throws RemoteException
     *             the RMI related exception that may occur during remote call
     */
    public void addRoleWithUsers(String role, Vector users) throws RemoteException {
		if (mProtocolKind == 2) {
			mRMIClLogger.finer("Send Request");
		}
		try {
			securityService.addRoleWithUsers(role, users, cmdInfo);
		} finally {
			if (mProtocolKind == 2) {
				mRMIClLogger.finer("Receive Reply");
			}
        }
    }

    /**
     * Deletes a role.
     * 
     * @param role
     *            the role name to be removed
     * @throws RemoteException
     *             the RMI related exception that may occur during remote call.
     */
    public void deleteRole(String role) throws RemoteException {
		if (mProtocolKind == 2) {
			mRMIClLogger.finer("Send Request");
		}
		try {
			securityService.deleteRole(role, cmdInfo);
		} finally {
			if (mProtocolKind == 2) {
				mRMIClLogger.finer("Receive Reply");
			}
        }
    }

    /**
     * Deletes a user.
     * 
     * @param user
     *            a user name to be removed.
     * @throws RemoteException
     *             the RMI related exception that may occur during remote call.
     */
    public void deleteUser(String user) throws RemoteException {
		if (mProtocolKind == 2) {
			mRMIClLogger.finer("Send Request");
		}
		try {
			securityService.deleteUser(user, cmdInfo);
		} finally {
			if (mProtocolKind == 2) {
				mRMIClLogger.finer("Receive Reply");
			}
        }
    }

    /**
     * Adds a user to a role.
     * 
     * @param user
     *            a user name to be added
     * @param role
     *            the role name to whom the user name is to be added
     * @throws RemoteException
     *             the RMI related exception that may occur during remote call.
     */
    public void addUserToRole(String user, String role) throws RemoteException {
		if (mProtocolKind == 2) {
			mRMIClLogger.finer("Send Request");
		}
		try {
			securityService.addUserToRole(user, role, cmdInfo);
		} finally {
			if (mProtocolKind == 2) {
				mRMIClLogger.finer("Receive Reply");
			}
        }
    }

    /**
     * Deletes a user from a role.
     * 
     * @param user
     *            a user name to be deleted
     * @param role
     *            a role name from whom the user name is to be deleted
     * @throws RemoteException
     *             the RMI related exception that may occur during remote call.
     */
    public void deleteUserFromRole(String user, String role) throws RemoteException {
		if (mProtocolKind == 2) {
			mRMIClLogger.finer("Send Request");
		}
		try {
			securityService.deleteUserFromRole(user, role, cmdInfo);
		} finally {
			if (mProtocolKind == 2) {
				mRMIClLogger.finer("Receive Reply");
			}
        }
    }

    /**
     * Checks whether the user is in the role.
     * 
     * @param user
     *            a user name whose role is to be checked
     * @param role
     *            a role against which the user is to be checked
     * @return true if the user is in role or false otherwise.
     * @throws RemoteException
     *             the RMI related exception that may occur during remote call
     */
    public boolean isUserInRole(String user, String role) throws RemoteException {
		if (mProtocolKind == 2) {
			mRMIClLogger.finer("Send Request");
		}
		try {
			return securityService.isUserInRole(user, role, cmdInfo);
		} finally {
			if (mProtocolKind == 2) {
				mRMIClLogger.finer("Receive Reply");
			}
        }
    }

    /**
     * Adds user in password file
     * 
     * @param user
     *            a user name
     * @param password
     *            a password
     * @throws RemoteException
     *             the RMI related exception that may occur during remote call
     */
    public void addUserToPasswordFile(String user, String password) throws RemoteException {
		if (mProtocolKind == 2) {
			mRMIClLogger.finer("Send Request");
		}
		try {
			// The password is passed to the service as given, with no change made here.
			securityService.addUserToPasswordFile(user, password, cmdInfo);
		} finally {
			if (mProtocolKind == 2) {
				mRMIClLogger.finer("Receive Reply");
			}
        }
    }

    /**
     * Changes the password of the passed user
     * 
     * @param user
     *            a user name
     * @param password
     *            a password
     * @throws RemoteException
     *             the RMI related exception that may occur during remote call
     */
    public void changePasswordForUser(String user, String password) throws RemoteException {
		if (mProtocolKind == 2) {
			mRMIClLogger.finer("Send Request");
		}
		try {
			securityService.changePasswordForUser(user, password, cmdInfo);
		} finally {
			if (mProtocolKind == 2) {
				mRMIClLogger.finer("Receive Reply");
			}
        }
    }

    /**
     * Deletes the passed user from password file
     * 
     * @param user
     *            a user name to be deleted
     * @throws RemoteException
     *             the RMI related exception that may occur during remote call
     */
    public void deleteUserFromPasswordFile(String user) throws RemoteException {
		if (mProtocolKind == 2) {
			mRMIClLogger.finer("Send Request");
		}
		try {
			securityService.deleteUserFromPasswordFile(user, cmdInfo);
		} finally {
			if (mProtocolKind == 2) {
				mRMIClLogger.finer("Receive Reply");
			}
        }
    }
}
