/*
 * Keeps two class-wide registries of optional names: a set of names taken by EJBs, and a Hashtable
 * that maps resource names to their OptionalNameInfo. New names are checked against both with
 * nameComp. nameComp treats two names as conflicting when they are equal or one is a
 * slash-separated parent of the other. The check methods either throw NameAlreadyBoundException
 * or, in checkOptionalGetName, list the conflicts. Both registries are created lazily by
 * synchronized getters, and the add, remove and conflict-check methods all lock the class.
 */
package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.core.J2EEContext;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.Switch;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;

/*
 Keeps the optional names registered for EJBs and resources
 and checks new names against them.
 */
public class OptionalNameManager {

    // static data
    public static final String RES_CONTAINER_AUTHORIZATION     = "Container";
    /**
     * RES_CONTAINER_AUTHORIZATION above and RES_RESOURCE_SHAREABLE below are the values
     * getResourceOptionalName reports for names with no registered entry.
     */
    public static final String RES_APPLICATION_AUTHORIZATION   = "Application";
    public static final String RES_RESOURCE_SHAREABLE           = "Shareable";
    public static final String RES_RESOURCE_UNSHAREABLE         = "Unshareable";

    private static Set    ejbOptionalNameSet = null;
    /**
     * Hashtable rejects null keys and values, so a registered OptionalName needs both a non-null
     * name and non-null info.
     */
    private static Map  resourceExternalTable = null;


    /**
     * Creates the set on first use under the class lock; after that every caller shares the same
     * instance.
     */
    private synchronized static Set getEjbOptionalNameSet() {
        if (null == ejbOptionalNameSet) {
            if (null == ejbOptionalNameSet) {
            ejbOptionalNameSet = new HashSet();
            }
        }
        return ejbOptionalNameSet;
    }

    private synchronized static Map getResourceExternalTable() {
        if (null == resourceExternalTable) {
            if (null == resourceExternalTable) {
                resourceExternalTable = new Hashtable();
            }
        }
        return resourceExternalTable;
    }

    /**
     * The null check matters because Hashtable.containsKey throws on a null key; null simply
     * counts as not registered.
     */
    public static boolean isResourceExternalName(String name) {
        boolean containflg = false;
        if ((null != name) && getResourceExternalTable().containsKey(name)) {
            containflg = true;
        }
        return containflg;
    }

    public  static synchronized void removeEjbOptionalName(String name) {
        try {
            getEjbOptionalNameSet().remove(name);
        } catch (Exception ignored) {
            //ignored
        }

     }

    public  static synchronized void addEjbOptionalName(String name) {
        getEjbOptionalNameSet().add(name);
     }

    /**
     * A null name makes Hashtable.remove throw, and the catch absorbs it, so removing null does
     * nothing.
     */
    public  static synchronized void removeResourceOptionalName(String name) {
        try {
            getResourceExternalTable().remove(name);
        } catch (Exception ignored) {
            //ignored
        }
    }

    /**
     * Adds the elements in list order, and every element must be an OptionalName or the cast
     * fails; a later entry with the same name replaces the earlier info.
     */
    public  static synchronized void addResourceOptionalName(ArrayList name) {
        Object[] nameTable = name.toArray();
        for(int i=0; i<nameTable.length; i++){
            addResourceOptionalName((OptionalName)nameTable[i]);
        }
    }

    public  static synchronized void addResourceOptionalName(OptionalName name) {
        getResourceExternalTable().put(name.opt_name, name.optionalInfo);
     }

    /**
     * An unregistered name gets a fresh default info rather than null, so callers need no null
     * check.
     */
    public static OptionalNameInfo getResourceOptionalName(String name){
        OptionalNameInfo inf = (OptionalNameInfo)getResourceExternalTable().get(name);
        if (null == inf){
            return new OptionalNameInfo(RES_CONTAINER_AUTHORIZATION,RES_RESOURCE_SHAREABLE,0);
        }else{
            return inf;
        }
    }

    /**
     * Throws at the first listed name that conflicts with any EJB name or resource key; the
     * entries of the list are not compared with each other.
     */
    public static synchronized void checkOptionalName(ArrayList name) throws NamingException {
        Object[] nameTable = name.toArray();
        for(int cnt=0; cnt<nameTable.length; cnt++){

            String name_key = ((OptionalName)nameTable[cnt]).opt_name;
            if (!getEjbOptionalNameSet().isEmpty()){

                for (Iterator i = getEjbOptionalNameSet().iterator(); i.hasNext();) {
                    String ejb_karent_name =(String)i.next();

                    if(nameComp(name_key,ejb_karent_name) ){
                        throw new NameAlreadyBoundException("Name Already Bound : " + name_key);
                    }
                }
            }
            if (!getResourceExternalTable().isEmpty()){

                // The getter above has made the field non-null, so it is read directly; the array
                // is a snapshot of the entries at this moment.
                Object[] table = resourceExternalTable.entrySet().toArray();
                Map.Entry entry=(Map.Entry)table[0];
                for(int cnt2=0; cnt2<table.length; cnt2++) {

                    String res_karent_name2 = (String)((Map.Entry)table[cnt2]).getKey();

                    if(nameComp(name_key,res_karent_name2) ){
                        throw new NameAlreadyBoundException("Name Already Bound : " + name_key);
                    }
                }
            }
        }
    }

    /**
     * Applies the same conflict test as checkOptionalName, to a single name.
     */
    public static synchronized void checkOptionalNameHome(String name) throws NamingException {
        if (!getEjbOptionalNameSet().isEmpty()){

            for (Iterator i = getEjbOptionalNameSet().iterator(); i.hasNext();) {
                String ejb_karent_name =(String)i.next();

                if(nameComp(name,ejb_karent_name) ){
                    throw new NameAlreadyBoundException("Name Already Bound : " + name);
                }
            }
        }
        if (!getResourceExternalTable().isEmpty()){

            Object[] table = resourceExternalTable.entrySet().toArray();
            Map.Entry entry=(Map.Entry)table[0];
            for(int cnt2=0; cnt2<table.length; cnt2++) {

                String res_karent_name2 = (String)((Map.Entry)table[cnt2]).getKey();

                if(nameComp(name,res_karent_name2) ){
                    throw new NameAlreadyBoundException("Name Already Bound : " + name);
                }
            }
        }
    }

    /**
     * Collects instead of throwing: it returns the conflicting names joined by commas, or null
     * when none conflict. A name appears once for each registered entry it matches, so with EJB
     * names "a" and "a/b/c" the name "a/b" gives "a/b,a/b".
     */
    public static synchronized String checkOptionalGetName(ArrayList name) {
    	Object inapplicable = null;
        String arryname = null;
        Object[] nameTable = name.toArray();
        int namecnt = 0;
        for(int cnt=0; cnt<nameTable.length; cnt++){

            String name_key = ((OptionalName)nameTable[cnt]).opt_name;
            if (!getEjbOptionalNameSet().isEmpty()){

                for (Iterator i = getEjbOptionalNameSet().iterator(); i.hasNext();) {
                    String ejb_karent_name =(String)i.next();

                    if(nameComp(name_key,ejb_karent_name) ){
                        if (namecnt>0) {
                        	arryname = arryname + "," + name_key;
                        } else { 
                        	arryname = name_key;
                        }
                        namecnt++;
                    }
                }
            }
            if (!getResourceExternalTable().isEmpty()){

                Object[] table = resourceExternalTable.entrySet().toArray();
                Map.Entry entry=(Map.Entry)table[0];
                for(int cnt2=0; cnt2<table.length; cnt2++) {

                    String res_karent_name2 = (String)((Map.Entry)table[cnt2]).getKey();

                    if(nameComp(name_key,res_karent_name2) ){
                        if (namecnt>0) {
                        	arryname = arryname + "," + name_key;
                        } else { 
                        	arryname = name_key;
                        }
                        namecnt++;
                    }
                }
            }
        }
        return arryname;
    }

    
    // true if the shorter name equals the longer name or one of its parent paths
    private static boolean nameComp(String name1,String name2){
        String nameBase = null;
        String nameTarget = null;
        String nameDir = null;

        boolean ret = false;

        // The shorter name is the base; at equal length name2 is the base, which matters only for
        // plain equality.
        if (name1.length()<name2.length()){
            nameBase = name1;
            nameTarget = name2;
        }else{
            nameBase = name2;
            nameTarget = name1;
        }

        int slashindex=nameTarget.length();

        // Each pass compares the base with the current prefix of the target and then cuts that
        // prefix at its last slash, so only whole segments can match. For "ejb/a" against
        // "ejb/a/b" the prefixes tried are "ejb/a/b" then "ejb/a", and the second matches. For
        // "ejb/a" against "ejb/ab" the prefixes are "ejb/ab" then "ejb", so the result is false. A
        // slash at index 0 ends the loop, so the empty prefix before a leading slash is never
        // compared.
        do {
            nameDir = nameTarget.substring(0,slashindex);
            slashindex = nameDir.lastIndexOf('/');
            ret = nameBase.equals(nameDir);
        }while( (ret==false) && (0 < slashindex) );

        return ret;
    }


    /**
     * Applies only to registered resource names whose info has resource type 1 and whose reference
     * carries an applicationName address; the application of the current component must then
     * match, or the name is reported as not found. Any missing piece, including no active context,
     * makes the call return without effect.
     */
    public static void checkResourceAdapterOptionalName(Object ra,String javaName) throws NamingException {

        OptionalNameInfo inf = (OptionalNameInfo)getResourceExternalTable().get(javaName);

        if( inf == null )
            return;

        if(inf.getResourceType()!=1)
        return;

        Reference ref=null;
        String appName=null;
        if(ra instanceof Reference)
        ref=(Reference)ra;
        else if(ra instanceof Referenceable)
        ref=((Referenceable)ra).getReference();
        if(ref!=null && ref.get("applicationName")!=null)
        appName=(String)ref.get("applicationName").getContent();
        if(appName==null)
	return;


        InvocationManager armReady = Switch.getSwitch().getInvocationManager();
        if( null != armReady ) {
            J2EEContext j2eecontext = null;
            j2eecontext = (J2EEContext) armReady.peek();
            if( null != j2eecontext ) {
               if( !appName.equals(j2eecontext.nameContext.applicationName)) {
            	   throw new NameNotFoundException("Name Not Found : " + javaName);
               }
            }
        }
    }

    // inner class
    static public class OptionalName {
        /**
         * Pairs a name with its info; addResourceOptionalName uses opt_name as the table key and
         * the info as its value.
         */
        public OptionalName(String opt_name,OptionalNameInfo opt){
           this.opt_name = opt_name;
           this.optionalInfo = opt;
        }
        public String opt_name = null;
        public OptionalNameInfo optionalInfo = null;

    }


}
