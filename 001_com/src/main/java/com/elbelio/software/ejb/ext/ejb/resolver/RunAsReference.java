/*
 * Collects each run-as identity declared by EJBs and web components and checks the principal each
 * one names against the users mapped to its run-as role. validateReferences installs a shared
 * table from ACL names to user-name vectors. It then follows each bundle's SecRole entries from
 * the run-as role to ACL names, and from those to users, to set each entry's status.
 * resolveReferences assigns the principal automatically when exactly one such user exists.
 * getStatus re-checks entries in statuses 64, 128 and 8 on every read, and the role table must be
 * installed by validateReferences before getMatches can run.
 */
package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.BundleDescriptor;
import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.RunAsIdentityDescriptor;
import com.elbelio.software.ejb.deployment.SecRole;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.WebComponentDescriptorImpl;
import com.elbelio.software.ejb.deployment.web.WebComponentDescriptor;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Resolver entry for one run-as identity; the principal it resolves to is stored in the
 * RunAsIdentityDescriptor, not in this object.
 */
public class RunAsReference extends Reference
{
        private static final String TAGNAME = "run-as";
        
        /**
         * Must be an EjbBundleDescriptor or a WebBundleDescriptor, because every role lookup casts
         * to one of the two.
         */
        private BundleDescriptor bundleDescriptor = null;
        private Descriptor descriptor = null;
        
        private RunAsIdentityDescriptor source = null;
        /**
         * ACL name to Vector of user-name strings; null until validateReferences installs it.
         */
        private Hashtable roleUsers = null;
        
        public RunAsReference()
        {
               
        }
        protected RunAsReference(BundleDescriptor host, Descriptor d, RunAsIdentityDescriptor src)
        {
                bundleDescriptor = host;
                descriptor = d;
                source = src;
        }
        
        public BundleDescriptor getBundleDescriptor()
        {
                return bundleDescriptor;
        }
        public Descriptor getDescriptor()
        {
                return descriptor;
        }
        /**
         * Web components return their descriptor name unchanged; EJBs fall back to the ejb-name
         * when that name is null or blank.
         */
        public String getDisplayName()
        {
                String nm = descriptor.getName();
                if (descriptor instanceof EjbDescriptor)
                {
                        if (nm == null || nm.trim().length() == 0)
                        {
                                nm = ((EjbDescriptor)descriptor).getEjbName();
                        }
                }
                return nm;
        }
        public RunAsIdentityDescriptor getRunAsIdentityDescriptor()
        {
                return source;
        }
        public String getRoleName()
        {
                return source.getRoleName();   
        }
        /**
         * Requires the role table from validateReferences, since roleUsers is read before anything
         * else. Users are gathered from every SecRole whose role name equals the run-as role and
         * whose ACL name is a table key, and the set removes duplicates. For example, "admin"
         * mapped to acl1 with [u1, u2] and to acl2 with [u2] yields {u1, u2}.
         */
        public HashSet getMatches()
        {              
                Set aclNames = roleUsers.keySet();
                HashSet result = new HashSet();
                Vector secRoles = (getBundleDescriptor() instanceof EjbBundleDescriptor ?
                                        ((EjbBundleDescriptor)getBundleDescriptor()).getSecRoles() : 
                                        ((WebBundleDescriptor)getBundleDescriptor()).getSecRoles() );
                if (secRoles == null)
                {
                        return new HashSet();   
                }
                for (int i=0; i < secRoles.size(); i++)
                {
                        SecRole sr = (SecRole)secRoles.elementAt(i);
                        if (getRoleName().equals(sr.getRoleName()))
                        {
                                String nm = sr.getSecAclName();
                                if (aclNames.contains(nm))
                                {
                                        Vector v = (Vector)roleUsers.get(nm);
                                        for (int j=0; j < v.size(); j++)
                                        {
                                                result.add((String)v.elementAt(j));   
                                        }
                                }
                        }
                }
                return result;
        }
        /**
         * The link is the principal stored in the run-as descriptor itself.
         */
        public String getLinkName()
        {
                return source.getPrincipal();  
        }
        /**
         * Writes the principal through to the descriptor, sets status 8 and marks the entry dirty,
         * so a later getStatus re-checks the name.
         */
        public void setLinkName(String name)
        {
                source.setPrincipal(name);
                setStatus(8);
                setDirty(true);
        }
        
        /**
         * EJB modules are scanned before web bundles, and each entry starts at status 128.
         */
        static public Vector getRunAsReferences(Application app)
        {
                Vector result = new Vector();
                
                Set bndls = app.getEjbBundleDescriptors();
                Set webbndls = app.getWebBundleDescriptors();

                Iterator it = bndls.iterator();
                while (it.hasNext())
                {
                        EjbBundleDescriptor ed = (EjbBundleDescriptor)it.next();
                        Set ests = ed.getEjbs();
                        Iterator it2 = ests.iterator();
                        while (it2.hasNext())
                        {
                                EjbDescriptor esd = (EjbDescriptor)it2.next();
                                boolean useCallerIdentity = esd.getUsesCallerIdentity();
                                // EJBs that use the caller identity are skipped, even if they also
                                // carry a run-as descriptor.
                                if( useCallerIdentity ) continue;
                                RunAsIdentityDescriptor runas = esd.getRunAsIdentity();
                                if (runas != null)
                                {
                                        RunAsReference runasRef = new RunAsReference(ed, esd, runas);
                                        runasRef.setStatus(128);
                                        result.add(runasRef);
                                }
                        }
                }
                //for web-bundle
                it = webbndls.iterator();
                while( it.hasNext() ){
                    WebBundleDescriptor wbd = (WebBundleDescriptor)it.next();
                                    
                    Set wcds = wbd.getWebComponentDescriptorsSet();
                    Iterator it2 = wcds.iterator();
                    while (it2.hasNext())
                    {
                        WebComponentDescriptor wcd = (WebComponentDescriptor)it2.next();
                        RunAsIdentityDescriptor runas = wcd.getRunAsIdentity();
                        if (runas != null)
                        {
                                // The web component is cast to WebComponentDescriptorImpl so that
                                // it can be stored as the entry's Descriptor.
                                WebComponentDescriptorImpl wcdimpl = (WebComponentDescriptorImpl)wcd;
                                RunAsReference runasRef = new RunAsReference(wbd, wcdimpl, runas);                                
                                runasRef.setStatus(128);
                                result.add(runasRef);
                        }
                    }
                }
                
                return result;   
        }
        /**
         * First pass: installs the role table on every entry, even a null table, and sets status
         * 32 on each entry that canValidate. Second pass: gathers each entry's candidate users the
         * same way getMatches does. An entry whose bundle has no SecRoles gets 128 and counts as a
         * failure. A status-32 entry with a blank principal gets 2, one whose principal is among
         * the candidates gets 64, and any other gets 128. Both 2 and 128 count as failures; for
         * example, principal "u3" against {u1, u2} gives 128 and adds one.
         */
        public static int validateReferences(Object serverConfig, Vector rfs, Hashtable roles)
        {
                //evaluate local run
                int cnt = rfs.size();
                for (int i=0; i < cnt; i++)
                {
                        RunAsReference rf = (RunAsReference)rfs.elementAt(i);
                        rf.setRoleUserTable(roles);   
                        if (rf.canValidate())
                        {
                                rf.setStatus(32);
                        }
                }   
                int failCount = 0;
                
                // With no role table the second pass is skipped, so entries keep their first-pass
                // status and the failure count is 0.
                if (roles == null) return 0;
                
                Set aclNames = roles.keySet();
                for (int i=0; i < cnt; i++)
                {
                        RunAsReference rf = (RunAsReference)rfs.elementAt(i);
                        HashSet result = new HashSet();
                        Vector secRoles = (rf.getBundleDescriptor() instanceof EjbBundleDescriptor ?
                                                ((EjbBundleDescriptor)rf.getBundleDescriptor()).getSecRoles() : 
                                                ((WebBundleDescriptor)rf.getBundleDescriptor()).getSecRoles() );
                        if (secRoles == null)
                        {
                                rf.setStatus(128);
                                failCount++;
                                continue;
                        }
                        else{                                
                                for (int j=0; j < secRoles.size(); j++)
                                {
                                        SecRole sr = (SecRole)secRoles.elementAt(j);
                                        if (rf.getRoleName().equals(sr.getRoleName()))
                                        {
                                                String nm = sr.getSecAclName();
                                                if (aclNames.contains(nm))
                                                {
                                                        Vector v = (Vector)roles.get(nm);
                                                        for (int k=0; k < v.size(); k++)
                                                        {
                                                                result.add((String)v.elementAt(k));   
                                                        }
                                                }
                                        }
                                }                         
                                // Status 32 is not one of the values getStatus re-checks, so this
                                // read returns the first-pass result unchanged.
                                if (rf.getStatus() == 32)
                                {
                                        String r = rf.getLinkName();
                                        if (r == null || r.trim().length() == 0)
                                        {
                                                rf.setStatus(2);      
                                                failCount++;
                                        }
                                        else
                                        {
                                                if (result.contains(r))
                                                {
                                                        rf.setStatus(64);
                                                }
                                        else
                                        {
                                                rf.setStatus(128);
                                                failCount++;
                                        } 
                                }
                        }     
                    }
                }
                return failCount;   
        }
        /**
         * Returns true as soon as any entry that canResolve has at least one candidate user;
         * getMatches needs the role table, so validateReferences must run first.
         */
        public static boolean canResolveReferences(Vector rfs)
        {
                int cnt = rfs.size();
                for (int i=0; i < cnt; i++)
                {
                        RunAsReference rf = (RunAsReference)rfs.elementAt(i);
                        
                        if (rf.canResolve())
                        {
                                HashSet si = rf.getMatches();
                                if (si != null && si.size() > 0)
                                {
                                    return true;   
                                }
                        }
                }
                return false;  
        }
        /**
         * All resolvable entries are marked 4 before any is resolved, and only entries still at 4
         * are resolved. The count covers only entries that had exactly one candidate and so
         * received a principal.
         */
        public static int resolveReferences(Object serverConfig, Vector rfs)
        {
                int cnt = rfs.size();
                for (int i=0; i < cnt; i++)
                {
                        RunAsReference rf = (RunAsReference)rfs.elementAt(i);
                        if (rf.canResolve())
                        {
                                rf.setStatus(4);
                        }
                }
                int resolvedCount = 0;
                for (int i=0; i < cnt; i++)
                {
                        RunAsReference rf = (RunAsReference)rfs.elementAt(i);
                        if (rf.getStatus() == 4)
                        {
                             if (rf.resolve(serverConfig))
                             {
                                     resolvedCount++;   
                             }          
                        }
                }  
                return resolvedCount;   
        }
        /**
         * Exactly one candidate sets the principal to that user with status 8 and returns true;
         * for example {u1} makes u1 the principal. Several candidates set 16 and leave the
         * principal alone, and none sets 2.
         */
        public boolean resolve(Object serverConfig)
        {
                boolean result = false;
                HashSet si = getMatches();
                if (si.size() == 1)
                {
                        RunAsIdentityDescriptor id = null;
                        String nm = (String)si.iterator().next();
                        setLinkName(nm);
                        setStatus(8);
                        result = true;
                }
                else if (si.size() > 1)
                {
                        setStatus(16);   
                }
                else if (si.size() == 0)
                {
                        setStatus(2); 
                }
                return result;
        }
        public String getTagName()
        {
                return TAGNAME;   
        }
        
        private void setRoleUserTable(Hashtable r)
        {
                roleUsers = r;   
        }
        /**
         * Statuses 64, 128 and 8 are re-checked before being returned, and the status is read
         * again afterwards because reValidate may lower it to 128. For example, status 8 with
         * principal "u9" no longer among the role's users comes back as 128.
         */
        public int getStatus()
        {
                int ret = super.getStatus();
                if (ret == 64)
                {
                        reValidate();   
                }
            else if (ret == 128)
                {
                        reValidate();      
                }
            else if (ret == 8)
                {
                        reValidate();      
                }            
                return super.getStatus();
        }
        /**
         * Only lowers status: it sets 128 when a non-blank principal is missing from the role's
         * users, and otherwise returns without change. It also returns early when there is no role
         * table or no SecRoles. It writes status only through setStatus and never calls getStatus,
         * so it does not re-enter the check that called it.
         */
        public void reValidate()
        {
                if (roleUsers == null)
                {
                        return;
                }
                Vector secRoles = (getBundleDescriptor() instanceof EjbBundleDescriptor ?
                                        ((EjbBundleDescriptor)getBundleDescriptor()).getSecRoles() : 
                                        ((WebBundleDescriptor)getBundleDescriptor()).getSecRoles() );
                if (secRoles == null)
                {
                        return;
                }
                HashSet result = new HashSet();
                Set aclNames = roleUsers.keySet();
                for (int i=0; i < secRoles.size(); i++)
                {
                        SecRole sr = (SecRole)secRoles.elementAt(i);
                        if (getRoleName().equals(sr.getRoleName()))
                        {
                                String nm = sr.getSecAclName();
                                if (aclNames.contains(nm))
                                {
                                        Vector v = (Vector)roleUsers.get(nm);
                                        for (int j=0; j < v.size(); j++)
                                        {
                                                result.add((String)v.elementAt(j));   
                                        }
                                }
                        }
                }
                String r = getLinkName();
                if (r == null || r.trim().length() == 0)
                {
                        return;
                }
                else
                {
                        if (result.contains(r))
                        {
                                return;
                             }
                        else
                        {
                                setStatus(128);      
                                return;
                        }
                }    

        }

        
}
