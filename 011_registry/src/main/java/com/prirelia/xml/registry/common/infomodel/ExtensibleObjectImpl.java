/*
 * Keeps a set of named slots in a Hashtable keyed by slot name, so adding a slot whose name is
 * already present replaces the earlier one. The bulk add and remove methods loop over the
 * single-item methods and turn a wrong element type into UnexpectedObjectException. Reads return
 * either the stored slot or a fresh list of all slots.
 */
package com.prirelia.xml.registry.common.infomodel;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.ExtensibleObject;
import javax.xml.registry.infomodel.Slot;

public class ExtensibleObjectImpl implements ExtensibleObject,Serializable
{
	/**
	 * Maps slot name to Slot. Hashtable rejects null keys, so every stored slot has a non-null
	 * name.
	 */
	private Hashtable m_htSlots;

	public ExtensibleObjectImpl()
	{
		m_htSlots=null;	
		m_htSlots=new Hashtable();
	}
	
	public void addSlot(Slot f_objSlot) throws JAXRException
	{
	   
	  if(f_objSlot==null)
	  {
	  	Trace.addLog(2,"KDCCR2032-E","ER","ExtensibleObjectImpl::addSlot");//input slot is null.
	  	throw new JAXRException(Helper.loadStringWithMsgID("KDCCR2032-E"));
	  }
	  // A slot with the same name as an existing one replaces it, so each name maps to at most one
	  // slot. A slot whose name is null makes Hashtable.put throw NullPointerException.
	  m_htSlots.put(f_objSlot.getName(), f_objSlot);

	}
	
	public void addSlots(Collection f_objSlots) throws JAXRException
	{
		if(f_objSlots==null)
		{
			return;
		}
		try
		{
			Iterator l_iter=f_objSlots.iterator();
			while(l_iter.hasNext())
			{
				// Slots before a failing element stay added. A null element raises JAXRException
				// from addSlot, which is not caught here and passes straight out.
				addSlot((Slot)l_iter.next());
			}
		}
		catch(ClassCastException l_objClsCastExcep)
		{
			Trace.addLog(2,"KDCCR2001-E","EC","ExtensibleObjectImpl::addSlots",l_objClsCastExcep);//Unexpected type added in collection is found.
			throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"),l_objClsCastExcep);	
		}

	}
	
	public void removeSlot(String f_strSlotName) throws JAXRException
	{
		if(f_strSlotName==null)
		{
			Trace.addLog(2,"KDCCR2032-E","ER","ExtensibleObjectImpl::removeSlot");//input slot is null.
			throw new JAXRException(Helper.loadStringWithMsgID("KDCCR2032-E"));
		}
		// Removing a name that is not present does nothing.
		m_htSlots.remove(f_strSlotName);

	}
	
	public void removeSlots(Collection f_objSlotNames) throws JAXRException
	{
		if(f_objSlotNames==null)
		{
			return;
		}
		
		try 
		{
			Iterator l_iter=f_objSlotNames.iterator();
			while(l_iter.hasNext())
			{
				// A null name in the collection stops the loop with the JAXRException from
				// removeSlot, and names removed before it stay removed.
				removeSlot((String)l_iter.next());
			}
		}
		catch(ClassCastException l_objClsCastExcep)
		{
			Trace.addLog(2,"KDCCR2001-E","EC","ExtensibleObjectImpl::removeSlots",l_objClsCastExcep);//Unexpected type added in collection is found.
			throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"),l_objClsCastExcep);
		}

	}
	
	public Slot getSlot(String f_strSlotName) throws JAXRException
	{
		Slot l_objSlot=null;
		l_objSlot=(Slot)m_htSlots.get(f_strSlotName);
		return l_objSlot;

	}
	
	public Collection getSlots() throws JAXRException
	{
		
		// Returns a new list, so callers can change it without touching the stored slots. Its
		// order follows the Hashtable and is not fixed.
		return new ArrayList((Collection)m_htSlots.values());
	}

}
