package com.prirelia.xml.registry.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;

/**
 * The implementation class of a BulkResponse, which acts as a response to a
 * JAXR client from a JAXR provider when an asynchronous bulk request has
 * completed processing. <p>
 *
 */

public final class BulkResponseImpl extends JAXRResponseImpl 
                                    implements BulkResponse {

    /* Developers Note: 
     * Readers wait on this object until the response is available;
     *   members are stored and retrieved under its lock.
     */

	/**
	 * The collection containing successful results of the operation.
	 */
    private ArrayList m_objSuccessCollection = new ArrayList();

	/**
	 * The collection containing the exceptions occured during the operation.
	 */
    private ArrayList m_objExceptionsCollection;

	/**
	 * The flag to indicate the response is the partial response.
	 */
    private boolean m_bIsPartial = false;

    /**
     * Returns the Collection containing successful results of
     * the operation.<p>
     *
     * The objects contained in the Collection depends on the type
     * of the request that was made. The appropriate object(s) must
     * be accessed as specified in the corresponding section
     * in the JAXR specification.<p>
     *
     * @return the Collection containing successfully returned objects
     *
     * @see        #setCollection
     * @exception  javax.xml.registry.JAXRException
     */
    public Collection getCollection() throws JAXRException {
        Trace.addLog(4, "KDCCR2201-I", "FB", "BulkResponseImpl::getCollection");
        try {
            synchronized (this) {
                // The loop re-checks availability after each wake-up, so a spurious wake-up or a
                // notify before the status changes sends the reader back to waiting.
                while (!isAvailable()) {
                    try {
                        // wait releases this object's lock, letting modifyBulkResponse enter its
                        // synchronized block and call notifyAll.
                        wait();
                    } catch (InterruptedException l_objIntException) {
                        Trace.addLog(2, "KDCCR3005-E", "EC", "BulkResponseImpl::getCollection", l_objIntException);
                        throw new JAXRException(
                                Helper.loadStringWithMsgID("KDCCR3005-E"),
                                l_objIntException);
                    }
                }
                // setCollection(null) leaves the field null; the getter turns that into an empty
                // list, so callers never receive null.
                if (m_objSuccessCollection == null) {
                    m_objSuccessCollection = new ArrayList();
                } 
                // A shallow copy is returned, so callers can add or remove without changing the
                // stored list; the elements themselves are shared.
                return (Collection)m_objSuccessCollection.clone();
            }
        } finally {
            Trace.addLog(4, "KDCCR2202-I", "FE", "BulkResponseImpl::getCollection");
        }
    }

    /**
     * Sets the Collection containing the successful results of
     * the operation.<p>
     *
     * The objects contained in the Collection depend on the type
     * of the request that was made. The appropriate method to set 
     * the objects must be used
     * as specified in the corresponding section
     * in the JAXR specification.<p>
     *
     * @param  f_objSuccessCollection the Collection containing 
     * corresponding objects.
     *
     * @see        #getCollection
     */
    public void setCollection(Collection f_objSuccessCollection) {
        String l_strArguments = "f_objSuccessCollection : " + f_objSuccessCollection;
        Trace.addLog(4, "KDCCR2201-I", "FB", "BulkResponseImpl::setCollection", l_strArguments);
        try {
            if (f_objSuccessCollection != null) {
                // The old list is dropped, not cleared, so a copy already returned by
                // getCollection is not affected.
                m_objSuccessCollection = null;
                m_objSuccessCollection = new ArrayList();
                Iterator l_objIterator = f_objSuccessCollection.iterator();
                while(l_objIterator.hasNext()) {
                    Object l_object = l_objIterator.next();
                    // Null elements are dropped, so a source of [a, null, b] stores two entries.
                    if (l_object != null) {
                        m_objSuccessCollection.add(l_object);
                    }
                }
            } else {
                m_objSuccessCollection = null;
            }
            // Replacing the collection after setPartialResponse(true) reapplies status 1, because
            // a later setStatus may have overwritten it.
            if (m_bIsPartial) {
                setStatus(1);
            } 
        } finally {
            Trace.addLog(4, "KDCCR2202-I", "FE", "BulkResponseImpl::setCollection");
        }
    }

    /**
     * Appends the successful results collection.

     * @param    f_objSuccessCollection a collection to be appended.
     *
     */
    public void addCollection(Collection f_objSuccessCollection) {
        String l_strArguments = "f_objSuccessCollection : " + f_objSuccessCollection;
        Trace.addLog(4, "KDCCR2201-I", "FB", "BulkResponseImpl::addCollection", l_strArguments);
        try {
            // A null argument adds nothing and leaves the current list unchanged; unlike
            // setCollection, the status is not touched here.
            if (f_objSuccessCollection != null) {
                // A null field, left by setCollection(null), is recreated, so appending after a
                // null set still works.
                if (m_objSuccessCollection == null) {
                    m_objSuccessCollection = new ArrayList();
                }
                Iterator l_objIterator = f_objSuccessCollection.iterator();
                while (l_objIterator.hasNext()) {
                    Object l_object = l_objIterator.next();
                    if (l_object != null) {
                        m_objSuccessCollection.add(l_object);
                    }
                }
            }
        } finally {
            Trace.addLog(4, "KDCCR2202-I", "FE", "BulkResponseImpl::addCollection");
        }
    }

    /**
     * Sets partial response flag to true or false.
     *
     * @param    f_bIsPartial boolean value representing partial response.
     *
     */
    public void setPartialResponse(boolean f_bIsPartial) throws JAXRException {
        // Setting the flag to false leaves the current status as it is; only true forces status 1.
        m_bIsPartial = f_bIsPartial;
        if (m_bIsPartial) {
            setStatus(1);
        }
    }

    /**
     * Determines whether this is a partial response to a request.
     * @return boolean true if this is a partial response, else false
     *
     * @exception  javax.xml.registry.JAXRException
     *             if any connection or internal exception occurs.
     */
    public boolean isPartialResponse() throws JAXRException {
        return m_bIsPartial;
    }

    /**
     * Replaces the contents of this object with all the contents of the 
     * specified BulkResponse.
     * @param f_objBulkResponse another BulkResponse.
     *
     * @exception  javax.xml.registry.JAXRException
     */
    public void modifyBulkResponse(BulkResponse f_objBulkResponse) 
            throws JAXRException {
        String l_strArguments = "f_objBulkResponse : " + f_objBulkResponse;
        Trace.addLog(4, "KDCCR2201-I", "FB", "BulkResponseImpl::modifyBulkResponse", l_strArguments);
        try {
            // Holding this lock across every update means readers blocked in getCollection or
            // getExceptions cannot see a half-copied state; notify runs only after status is set.
            synchronized (this) {
                // The order matters: status 1 from the partial flag and status 2 from
                // setExceptions are both replaced at the end by the source's own status.
                setPartialResponse(f_objBulkResponse.isPartialResponse());
                // These getters on the source block until the source is itself available, so the
                // calling thread can wait here while holding this object's lock.
                setCollection(f_objBulkResponse.getCollection());
                // The source's exceptions are copied only when non-null, so a source with no
                // exceptions keeps this object's earlier exceptions.
                if (f_objBulkResponse.getExceptions() != null) {
                    setExceptions(f_objBulkResponse.getExceptions());
                }
                setStatus(f_objBulkResponse.getStatus());
                Trace.addLog(5, "KDCCR2305-D", "", "BulkResponseImpl::modifyBulkResponse");
                // Every waiter in a getter is woken.
                notifyAll();
            }
        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(2, "KDCCR3005-E", "ER", "BulkResponseImpl::modifyBulkResponse", l_objJAXRException);
            throw l_objJAXRException;
        } finally {
            Trace.addLog(4, "KDCCR2202-I", "FE", "BulkResponseImpl::modifyBulkResponse");
        }
    }

    /**
     * Merges a Collection of BulkResponses.
     * Each member of the Collection is a BulkResponse returned by
     * from a JAXR provider in its local representation.
     * Merges the Collection of BulkResponses into a single BulkResponse.
     * @param f_objCollections a Collection of BulkResponses.
     *
     * @return BulkResponse object
     * @exception  javax.xml.registry.JAXRException
     */
    public static BulkResponse mergeBulkResponses(Collection f_objCollections)
            throws JAXRException {
        String l_strArguments = "f_objCollections : " + f_objCollections;
        Trace.addLog(4, "KDCCR2201-I", "FB", "BulkResponseImpl::mergeBulkResponses", l_strArguments);
        try {
            BulkResponseImpl l_objBulkResponseImpl = 
                    new BulkResponseImpl();
            // Status 0 is set first; setPartialResponse may change it to 1, and setExceptions
            // below may then change it to 2.
            l_objBulkResponseImpl.setStatus(0);
            try {
                ArrayList l_objSuccessCollection = new ArrayList();
                ArrayList l_objExceptionsCollection = new ArrayList();
                boolean l_bIsPartial = false;
                // A null argument collection throws NullPointerException here, before the loop
                // starts.
                Iterator l_objIterator = f_objCollections.iterator();
                BulkResponseImpl l_objBulkRespImpl = null;
                while (l_objIterator.hasNext()) {
                    l_objBulkRespImpl = new BulkResponseImpl();
                    try {
                        // Every element must be a BulkResponseImpl; any other type becomes an
                        // UnexpectedObjectException, and null elements pass the cast and are
                        // skipped below.
                        l_objBulkRespImpl = 
                                (BulkResponseImpl)l_objIterator.next();
                    } catch (ClassCastException l_objClsCastExcep) {
                        Trace.addLog(2, "KDCCR2001-E", "EC", "BulkResponseImpl::mergeBulkResponses", l_objClsCastExcep);
                        throw new UnexpectedObjectException(
                                Helper.loadStringWithMsgID("KDCCR2001-E"),
                                l_objClsCastExcep);
                    }

                    if (l_objBulkRespImpl == null) {
                        // SKIP IT
                        continue;
                    } 

                    // getCollection blocks until each part is available, so the merge waits for
                    // all parts in the order they are iterated.
                    l_objSuccessCollection.addAll(
                            l_objBulkRespImpl.getCollection());

                    if (l_objBulkRespImpl.getExceptions() != null) {
                        l_objExceptionsCollection.addAll( 
                                l_objBulkRespImpl.getExceptions());
                    }

                    if (l_objBulkRespImpl.isPartialResponse()) {
                        // If any of the BulkResponses is partial 
                        // then set flag so that at the end
                        // merged BulkResponse flag will be set to true
                        l_bIsPartial = true;
                    }
                } // end of while loop
        
                Trace.addLog(5, "KDCCR2306-D", "", "BulkResponseImpl::mergeBulkResponses");

                // set partial response flag to true if any of the passed
                // Bulkresponse is of type partial
                l_objBulkResponseImpl.setPartialResponse(l_bIsPartial);
        
                // Set merged collection in merged BulkResponse
                l_objBulkResponseImpl.setCollection(l_objSuccessCollection);
                // set exceptions Collection only if there is some exception
                if (l_objExceptionsCollection.size() > 0) {
                    l_objBulkResponseImpl.setExceptions(
                            l_objExceptionsCollection);
                }
                return l_objBulkResponseImpl;
            } catch (JAXRException l_objJAXRException) {
                Trace.addLog(2, "KDCCR3005-E", "ER", "BulkResponseImpl::mergeBulkResponses", l_objJAXRException);
                throw l_objJAXRException;
            }
        } finally {
            Trace.addLog(4, "KDCCR2202-I", "FE", "BulkResponseImpl::mergeBulkResponses");
        }
    }

    /**
     * Returns the Collection of Exceptions that occurred during 
     * the operation.
     *
     * @return   the Collection of exceptions that occured during the
     * operation.
     *
     * @exception  javax.xml.registry.JAXRException
     */
    public Collection getExceptions() throws JAXRException {
        synchronized (this) {
            while (!isAvailable()) {
                try {
                    wait();
                } catch (InterruptedException l_objIntException) {
                    Trace.addLog(2, "KDCCR3005-E", "EC", "BulkResponseImpl::getExceptions", l_objIntException);
                    throw new JAXRException(
                            Helper.loadStringWithMsgID("KDCCR3005-E"),
                            l_objIntException);
                }
            }
            // Unlike getCollection, an absent exception list comes back as null, so callers must
            // check for it.
            if (m_objExceptionsCollection == null) {
                return null;
            } 
            return (Collection)m_objExceptionsCollection.clone(); 
        }
    }

    /**
     * Set the Collection of Exceptions that occurred during the operation.
     *
     * @param   f_objExceptionsCollection Collection of exceptions that occured
     * during the operation.
     */
    public void setExceptions(Collection f_objExceptionsCollection) {
        // Storing any non-null collection, even an empty one, sets status 2.
        if (f_objExceptionsCollection != null) {
            m_objExceptionsCollection = 
                    new ArrayList(f_objExceptionsCollection);
            // This status is applied after any earlier partial-response status 1 and replaces it.
            setStatus(2);
        } else {
            m_objExceptionsCollection = null;
        }
    }
}
