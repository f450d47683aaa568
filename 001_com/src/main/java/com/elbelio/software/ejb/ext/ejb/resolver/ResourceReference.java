/*
 * Builds resolver entries for each resource-ref declared by the EJBs, web bundles and application
 * clients of an application, and matches each one against candidate resources.
 * getResourceReferences sorts every descriptor by its declared type into a mail-session, URL,
 * data-source or resource-adapter subclass, and each starts at status 128. validateReference
 * merges the candidate lists and filters them by resource type into the shared matches field. It
 * then picks as link the candidate whose XA or resource name equals the reference's merged JNDI
 * name. setLinkName and setLink let a caller choose a candidate by display name and write its
 * resource name back to the source descriptor, so matches must be set first.
 */
package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationClientDescriptor;
import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.logger.SysMsgLog;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Abstract base for resource-ref resolver entries; its fields are copied from a
 * ResourceReferenceDescriptor and the descriptor that declares it, and match state is kept per
 * instance.
 */
public abstract class ResourceReference extends Reference
{
        private static final String TAGNAME = "resource-ref";
        
        /**
         * The declaring component (EJB, web bundle or application client), whose name becomes the
         * display name.
         */
        private Descriptor descriptor = null;
        private String displayName = null;
        private String description = null;
        private String resRefName = null;
        /**
         * JNDI name that determineLinkItem compares with candidate names; only the constructor
         * assigns it.
         */
        private String linkName = null;       
	/**
	 * Candidates left after type filtering; null until setMatches runs, and getMatches hides that
	 * null from callers.
	 */
	private Vector matches = null;
                
        private boolean isTransactional = false;
                
        /**
         * Chosen candidate; it stays null until a name match is found, and validateReference
         * reports success only when it is set.
         */
        protected Referenceable link = null;
        /**
         * Null when the no-argument constructor is used, in which case matchReference filters as
         * type "CMP".
         */
        protected ResourceReferenceDescriptor source = null;

        public ResourceReference()
        {
               
        }
        /**
         * Copies the values once; setLink later writes a new JNDI name into src, but linkName
         * keeps the value read here.
         */
        protected ResourceReference(Descriptor d, ResourceReferenceDescriptor src)
        {
                descriptor = d;
                displayName = d.getName();
                source = src;
                
                description = source.getDescription();
                resRefName  = source.getName();
                linkName = source.getMargedJndiName();
                
                
        }
        public Descriptor getDescriptor()
        {
                return descriptor;
        }
        
        public String getDisplayName()
        {
                return displayName;   
        }
        public String getDescription()
        {
                return description;   
        }
        public String getResRefName()
        {
                return resRefName;    
        }
        public String getLinkName()
        {
                return linkName;   
        }
        public Referenceable getLink()
        {
                return link;
        }
        public String getTagName()
        {
                return TAGNAME;   
        }
        /**
         * Each call returns new entries in a fixed order: EJB modules first, then web bundles,
         * then application clients; within each group the order follows the descriptor sets'
         * iterators.
         */
        static public Vector getResourceReferences(Application app)
        {
                Vector result = new Vector();
                
                Set bndls = app.getEjbBundleDescriptors();
                Set webbndls = app.getWebBundleDescriptors();
                Set appClientDescriptors = app.getApplicationClientDescriptors();
                Iterator it = bndls.iterator();
                while (it.hasNext())
                {
                        EjbBundleDescriptor ed = (EjbBundleDescriptor)it.next();
                        Set ests = ed.getEjbs();
                        Iterator it2 = ests.iterator();
                        while (it2.hasNext())
                        {
                                EjbDescriptor esd = (EjbDescriptor)it2.next();
                                // Each EJB's own resource-refs are kept with that EJB as the
                                // declaring descriptor, so two beans that declare the same name
                                // give two separate entries.
                                Set refs = esd.getResourceReferenceDescriptors(true);
                                Iterator it3 = refs.iterator();
                                while (it3.hasNext())
                                {
                                        ResourceReferenceDescriptor refsrc = (ResourceReferenceDescriptor)it3.next();
                                        // Exact string comparison against constants, so a null or
                                        // unlisted type such as a JMS factory falls through to
                                        // ResourceAdapterReference.
                                        if( "javax.mail.Session".equals(refsrc.getType()) ){
                                            MailSessionReference msr = new MailSessionReference(esd, refsrc);
                                            msr.setStatus(128);
                                            result.add(msr);
                                        } else if( "java.net.URL".equals(refsrc.getType()) ){
                                            URLReference ur = new URLReference(esd, refsrc);
                                            ur.setStatus(128);
                                            result.add(ur);
                                        } else if( "javax.sql.DataSource".equals(refsrc.getType()) ){
                                            DataSourceReference dsr = new DataSourceReference(esd, refsrc);
                                            dsr.setStatus(128);
                                            result.add(dsr);
                                        } else {
                                            ResourceAdapterReference adapter = new ResourceAdapterReference(esd, refsrc);
                                            adapter.setStatus(128);
                                            result.add(adapter);
                                        }                                        
                                }
                        }
                        
                }
                // Web bundle refs are read at bundle level, so the bundle itself is the declaring
                // descriptor.
                it = webbndls.iterator();
                while( it.hasNext() ){
                    WebBundleDescriptor wbd = (WebBundleDescriptor)it.next();
                    Set refs = wbd.getResourceReferenceDescriptors(true);
                    Iterator it3 = refs.iterator();
                    while (it3.hasNext())
                    {
                        ResourceReferenceDescriptor refsrc = (ResourceReferenceDescriptor)it3.next();
                        if( "javax.mail.Session".equals(refsrc.getType()) ){
                            MailSessionReference msr = new MailSessionReference(wbd, refsrc);
                            msr.setStatus(128);
                            result.add(msr);
                        } else if( "java.net.URL".equals(refsrc.getType()) ){
                            URLReference ur = new URLReference(wbd, refsrc);
                            ur.setStatus(128);
                            result.add(ur);
                        } else if( "javax.sql.DataSource".equals(refsrc.getType()) ){
                            DataSourceReference dsr = new DataSourceReference(wbd, refsrc);
                            dsr.setStatus(128);
                            result.add(dsr);
                        } else {
                            ResourceAdapterReference adapter = new ResourceAdapterReference(wbd, refsrc);
                            adapter.setStatus(128);
                            result.add(adapter);
                        }
                    }
                }
                // Application client refs use the same four-way type split as the EJB and web
                // loops.
                it = appClientDescriptors.iterator();
                while (it.hasNext())
                {
                        ApplicationClientDescriptor host = (ApplicationClientDescriptor)it.next();
                        Set refs = host.getResourceReferenceDescriptors(true);
                        Iterator it3 = refs.iterator();
                        while (it3.hasNext())
                        {
                            ResourceReferenceDescriptor refsrc = (ResourceReferenceDescriptor)it3.next();
                            if( "javax.mail.Session".equals(refsrc.getType()) ){
                                MailSessionReference msr = new MailSessionReference(host, refsrc);
                                msr.setStatus(128);
                                result.add(msr);
                            } else if( "java.net.URL".equals(refsrc.getType()) ){
                                URLReference ur = new URLReference(host, refsrc);
                                ur.setStatus(128);
                                result.add(ur);
                            } else if( "javax.sql.DataSource".equals(refsrc.getType()) ){
                                DataSourceReference dsr = new DataSourceReference(host, refsrc);
                                dsr.setStatus(128);
                                result.add(dsr);
                            } else {
                                ResourceAdapterReference adapter = new ResourceAdapterReference(host, refsrc);
                                adapter.setStatus(128);
                                result.add(adapter);
                            }                                
                        }
                }
                
                return result;   
        }
         
        /**
         * Either list may be null; managed candidates come before session ones, and that order
         * matters because determineLinkItem keeps the last name match.
         */
        public boolean validateReference(Vector managed, Vector session)
        {
                Vector all = new Vector();
                if (managed != null)
                {
                        all.addAll(managed);
                }
                if (session != null)
                {
                        all.addAll(session);
                }
                // setMatches also recomputes link, so the return value below reflects this merge.
                setMatches(matchReference(all));
                
                return (getLink() != null);   
        }
        
        /**
         * Returns an empty vector unless the reference type is one of the three javax.sql
         * data-source types or "CMP". For those three types a candidate must report the same type
         * exactly, so an XADataSource ref rejects a plain DataSource candidate. For "CMP", any
         * javax.sql.DataSource candidate qualifies, except that RarStateOperator candidates
         * qualify only in state 2.
         */
        protected Vector matchReference(Vector refs)
        {
                Vector v = new Vector();
                String tname = "CMP";
                if (source != null)
                {
                        tname = source.getType();
                }
                if ((tname.equals("javax.sql.DataSource") ||
                	 tname.equals("javax.sql.ConnectionPoolDataSource") ||
                	 tname.equals("javax.sql.XADataSource") ||
                	 tname.equals("CMP")))
                {
                        
                        int cnt = refs.size();
                        for (int i=0; i < cnt; i++)
                        {
                        	// Boolean.getBoolean is true only when the system property holds
                        	// "true"; it is read again on every candidate.
                        	boolean isDebug = Boolean.getBoolean("ejbserver.deploy.ResourceReference.cmp.debug");
                            Referenceable ref = (Referenceable)refs.elementAt(i);
                            String rtype = ref.getResourceType();
                            if (tname.equals("CMP") && rtype.equals("javax.sql.DataSource")){
                            	if( ref instanceof RarStateOperator ){
	                            	// resource adapters qualify only in state 2
	                                if (((RarStateOperator)ref).getState() == 2){                              
									    if (isDebug) SysMsgLog.println("add resource type:"+tname+" display name:"+ref.getDisplayName());
		                                    v.add(ref);    
	                                }
                            	} else {
								    if (isDebug) SysMsgLog.println("add resource type:"+tname+" display name:"+ref.getDisplayName());
                            		v.add(ref);
                            	}
                            }
                            else if (rtype.equals(tname)) {
							    if (isDebug) SysMsgLog.println("--add resource type:"+tname+" display name:"+ref.getDisplayName());
                                    v.add(ref);    
                            }
                        }
                }
                return v;  
        }
        
        /**
         * Replaces the candidate list and immediately reselects link from it.
         */
        public void setMatches(Vector mts)
        {
                matches = mts; 
                determineLinkItem(); 
        }
        
        /**
         * For each candidate the XA resource name is compared first, falling back to the plain
         * resource name when the XA name is null or blank. The loop never breaks, so the last
         * equal candidate wins: with linkName "jdbc/A" and candidates (XA "", resource "jdbc/A")
         * then (XA "jdbc/A"), link becomes the second. A null linkName forces the count to zero,
         * and link is then left as it was.
         */
        public void determineLinkItem()
        {
                String ln = getLinkName();
                int cnt = (matches == null ? 0 : matches.size());
                if (ln == null)
                {
                        cnt = 0;   
                }
                for (int i=0; i < cnt;i++)
                {
                        Referenceable ref = (Referenceable)matches.elementAt(i);
                        String xa = ref.getXAResourceName();
                        if (xa == null || xa.trim().length() == 0)
                        {
                                xa = ref.getResourceName();   
                        }
                        if (ln.equals(xa))
                        {
                                link = ref; 
                        }
                }   
        }
        /**
         * Returns the first candidate whose display name equals the res-ref name and that supports
         * global transactions; a null or blank res-ref name returns null at once.
         */
        protected Referenceable determineMatch(Vector refs)
        {
                String anme = getResRefName();
                if (anme == null || anme.trim().length() == 0)
                {
                         return null;
                }
                int cnt = refs.size();
                for (int i=0; i < cnt;i++)
                {
                        Referenceable ref = (Referenceable)refs.elementAt(i);
                        if (anme.equals(ref.getDisplayName()) && ref.isGlobalTransactionSupported())
                        {
                                return ref;   
                        }
                }
                return null;     
        }
        /**
         * Never returns null; the empty vector returned when matches is unset is created on each
         * call and not stored.
         */
        public Vector getMatches()
        {  
                if (matches != null)
                {
                        return matches;   
                }
                else
                {
                        return new Vector();   
                }    
        }
        /**
         * For ContainerDSReference, the chosen resource name goes to that subclass's own
         * setLinkName. Otherwise it is written into the source descriptor as its JNDI name and the
         * entry is marked dirty.
         */
        public void setLink(Referenceable l)
        {
              if(this instanceof ContainerDSReference) {
                  link = l;
                  String jndiName = link.getResourceName();
                  ((ContainerDSReference)this).setLinkName(jndiName);                 
              }
              else{
                link = l;
                //it's resource-ref 
                source.setJndiName(link.getResourceName());
                setDirty(true);
              }
        }
        /**
         * Matches by display name, not by resource name, and only among current matches, so it
         * does nothing before setMatches. Every equal candidate calls setLink, so the last one
         * wins.
         */
        public void setLinkName(String n)
        {
                Vector ml = getMatches();
                int cnt = (ml == null ? 0 : ml.size());
                if (n == null)
                {
                        cnt = 0;   
                }
                for (int i=0; i < cnt;i++)
                {
                        Referenceable ref = (Referenceable)ml.elementAt(i);
                        if (n.equals(ref.getDisplayName()))
                        {
                                setLink(ref);  
                        }
                }                 
        }
}
