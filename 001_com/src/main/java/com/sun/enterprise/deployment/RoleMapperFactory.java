package com.sun.enterprise.deployment;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

/**
* Returns uniquely named RoleMapper objects for an application or module.
* These RoleMapper objects are used for mapping technology-specific principals onto their J2EE Role equivalents.
*/
public class RoleMapperFactory
{
    /** RoleMapper objects keyed by name
     */
    private static Hashtable roleMaps;

    static {
        roleMaps = new Hashtable();
    }


    /** Return the RoleMapper associated with that name. This name would typically be the application name (or EJB module).
    */
    public static RoleMapper getRoleMapper(String name) {
        // The check is repeated inside the lock, so only one mapper is created and stored for a
        // name.
        if (!roleMaps.containsKey(name)) {
            synchronized (RoleMapperFactory.class) {
                if (roleMaps.containsKey(name))
                    return (RoleMapper) roleMaps.get(name);
                Object role_Mapper = null;

                try {
                    Class construct_args[] = new Class[1];
                    Object construct_params[] = new Object[1];
                    Class RoleMapperClass = Class.forName("com.sun.enterprise.security.acl.RoleMapperImpl");
                    construct_args[0] = String.class;
                    Constructor con = RoleMapperClass.getConstructor(construct_args);
                    construct_params[0] = name;
                    // The implementation is loaded reflectively by name and built through its
                    // single String constructor.
                    role_Mapper = con.newInstance(construct_params);
                } catch (Exception ex) {
                }

                // Any failure to load or construct ends up here as a null value, which Hashtable
                // rejects with a NullPointerException.
                roleMaps.put(name, role_Mapper);
            }
        }

        return (RoleMapper) roleMaps.get(name);
    }

    /** Set the RoleMapper associated with a name. If one exists, then this is a no-op.
     */
    public static void setRoleMapper(String name, RoleMapper new_role_mapper) {
        // An existing entry is never replaced; use setName or removeRoleMapper first.
        if (!roleMaps.containsKey(name)) {
            synchronized (RoleMapperFactory.class) {
                if (!roleMaps.containsKey(name))
                    roleMaps.put(name, new_role_mapper);
            }
        }
    }

    /** Remove the RoleMapper associated with a name.
     */
    public static void removeRoleMapper(String name) {
        if (roleMaps.containsKey(name)) {
            synchronized (RoleMapperFactory.class) {
                roleMaps.remove(name);
            }
        }
    }

    /** Remove the RoleMapper associated with an old name and associate the given RoleMapper with a new name.
    * If an object with the old name does not exist, this is a no-op.
     */
    public static void setName(String oldName, String newName, RoleMapper new_role_mapper) {
        if (roleMaps.containsKey(oldName)) {
            synchronized (RoleMapperFactory.class) {
                // The old entry and any existing newName entry are both dropped, so the given
                // mapper always ends up under newName.
                roleMaps.remove(oldName);
                if (roleMaps.containsKey(newName))
                    roleMaps.remove(newName);

                roleMaps.put(newName, new_role_mapper);
            }
        }
    }
}
