package com.prirelia.xml.registry.common.infomodel;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.RegistryObject;

/**
 * A node in a tree of concepts. Its parent is either another ConceptImpl or a
 * ClassificationScheme, and its children are kept in the order they were added.
 */
public final class ConceptImpl extends RegistryObjectImpl 
		implements Concept, Serializable
{

	private ConceptImpl 				m_objParentConcept;
	private ArrayList					m_arrlstChildren;
	private ClassificationScheme		m_objClassificationScheme;
	private String						m_strValue;

	public ConceptImpl()
	{
		super();
		// The children list is created empty here, so the child count starts at 0 and no getter
		// ever sees a null list.
		m_arrlstChildren = new ArrayList();
	}

	/**
	 * Gets the value of this concept.
	 * 
	 * @return the value of this concept as a String.
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public String getValue() throws JAXRException
	{
		return m_strValue;
	}

	/**
	 * Sets the value of this concept.
	 * 
	 * @param f_strValue
	 *            the value of this concept as a String.
	 */
	public void setValue(String f_strValue)
	{
		m_strValue = f_strValue;
	}

	/**
	 * Adds a child concept. Does nothing if the child concept is
	 * null or already contained. Sets this concept as the parent
	 * concept of the child.
	 * 
	 * @param f_objConcept
	 *            the child concept to add.
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public void addChildConcept(Concept f_objConcept) throws JAXRException
	{
		// Duplicates are found with contains(), which uses the child's equals(). The parent link
		// is set before the child is added. The cast means every child must be a ConceptImpl.
		if((f_objConcept != null)
				&& (!m_arrlstChildren.contains(f_objConcept)))
		{
			((ConceptImpl) f_objConcept).setParentConcept(this);
			m_arrlstChildren.add(f_objConcept);
		}
	}

	/**
	 * Adds a collection of child concepts.
	 * 
	 * @param f_objConcepts
	 *            a Collection of child concepts.
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public void addChildConcepts(Collection f_objConcepts)
			throws JAXRException
	{
		if(f_objConcepts != null)
		{
			Iterator l_objItr = f_objConcepts.iterator();
			while(l_objItr.hasNext())
			{
				// A non-Concept element stops the loop with UnexpectedObjectException. Children
				// added before it stay added.
				try
				{
					Concept l_objConcept = (Concept) l_objItr.next();
					addChildConcept(l_objConcept);
				}
				catch(ClassCastException l_objCCE)
				{
					Trace.addLog(
							2,
								"KDCCR2001-E",
								"EC",
								"ConceptImpl::addChildConcepts", l_objCCE);// 予期せぬクラスが格納されています。
					throw new UnexpectedObjectException(
							Helper.loadStringWithMsgID("KDCCR2001-E"), l_objCCE);
				}
			}
		}
	}

	/**
	 * Returns the number of child Concept instances immediately
	 * subordinate to this Concept.
	 */
	public int getChildConceptCount()
	{
		return m_arrlstChildren.size();
	}

	/**
	 * Removes a child concept. Does nothing if the child concept
	 * is not already contained.
	 * 
	 * @param f_objConcept
	 *            the child concept to remove.
	 */
	public void removeChildConcept(Concept f_objConcept)
	{
		if(f_objConcept != null)
		{
			m_arrlstChildren.remove(f_objConcept);
		}
	}

	/**
	 * Removes a collection child concepts.
	 * 
	 * @param f_objConcepts
	 *            a Collection of child concepts.
	 */
	public void removeChildConcepts(Collection f_objConcepts)
	{

		if(f_objConcepts != null)
		{
			m_arrlstChildren.removeAll(f_objConcepts);
		}

	}

	/**
	 * Gets the child concepts.
	 * 
	 * @return Collection of Concept objects.
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public Collection getChildrenConcepts() throws JAXRException
	{
		// This returns the live list, not a copy, so changes made through it change this concept's
		// children.
		return (Collection)m_arrlstChildren;
	}

	/**
	 * Gets all direct and indirect child concepts.
	 * 
	 * @return Collection of Concept objects.
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public Collection getDescendantConcepts() throws JAXRException
	{
		// Direct children come first, then each child's descendants in child order. Example:
		// children A and B, where A has A1 and B has B1, gives [A, B, A1, B1].
		ArrayList l_objDescendants = new ArrayList(m_arrlstChildren);
		Concept l_objChild = null;
		
		Iterator l_objIter = m_arrlstChildren.iterator();
		while(l_objIter.hasNext())
		{
			l_objChild = (Concept) l_objIter.next();
			// Leaves are skipped here; recursing into them would only add an empty collection.
			if(l_objChild.getChildConceptCount() > 0)
			{
				l_objDescendants.addAll(l_objChild.getDescendantConcepts());
			}
		}
		 	
		return l_objDescendants;
	}

	/**
	 * Returns the parent concept of this Concept.
	 * 
	 * @return Parent concept if current concept is contained by
	 *         another concept. null is returned if parent is a
	 *         scheme or if this concept has not been added to any
	 *         parent.
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public Concept getParentConcept() throws JAXRException
	{
		return m_objParentConcept;
	}

	/**
	 * Gets the ClassificationScheme that this Concept is a part
	 * of.
	 * 
	 * @return Classification scheme that this concept is a part of. If
	 *         a <code>parentClassificationScheme</code> is set then that is returned<br> 
	 *         else returns the parents (parent Concept's) classification scheme
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public ClassificationScheme getClassificationScheme()
			throws JAXRException
	{
		// This concept's own scheme takes priority. Otherwise the lookup climbs the parent chain
		// until some ancestor has a scheme set.
		if(m_objClassificationScheme != null)
			return m_objClassificationScheme;
		else if(m_objParentConcept != null)
			return m_objParentConcept.getClassificationScheme();
		else
			return null;
	}

	/**
	 * Set the classification scheme for the concept.
	 * 
	 * @param f_objClassificationScheme
	 *            the ClassificationScheme this Concept is a part
	 *            of.
	 */
	public void setClassificationScheme(ClassificationScheme f_objClassificationScheme)
	{
		m_objClassificationScheme = f_objClassificationScheme;		
	}

	/**
	 * Get the "path" attribute of a Concept within its
	 * ClassificationScheme.
	 * 
	 * @return the path "scheme_key_id/concept_value/child_concept_value",
	 *         built from the parent concept's path, or from the key id
	 *         of the ClassificationScheme if there is no parent concept.
	 *         A Concept without a parent Concept or a keyed
	 *         ClassificationScheme has a null path.
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public String getPath() throws JAXRException
	{
		char 	l_chrpathSep = '/';
				
		// When a parent concept exists, this concept's own scheme is not consulted. Example:
		// scheme key id "k", root value "a" and child value "b" give "k/a/b".
		if(m_objParentConcept == null)
		{
			// if parentClassificationScheme is not null and if it has a key then we return "<key>/<value>" 
			if((m_objClassificationScheme != null)
				&& (m_objClassificationScheme.getKey() != null))
			{
				return new StringBuffer().append(m_objClassificationScheme.getKey().getId())
					.append(l_chrpathSep).append(m_strValue).toString();				
			}
			else
			{
				return null;
			}
		}
		else
		{
			return new StringBuffer().append(m_objParentConcept.getPath())
				.append(l_chrpathSep).append(m_strValue).toString();
		}
	}

	/**
	 * Returns the parent object of this Concept. Returns the parent
	 * Concept if any, otherwise the ClassificationScheme.
	 * 
	 * @return RegistryObject representing the parent object of
	 *         this Concept. Returns null if Concept has not been
	 *         added to any ClassificationScheme or Concept.
	 */
	public RegistryObject getParent()
	{
		// A parent concept takes priority over the scheme when both are set.
		if(m_objParentConcept != null)
		{
			return m_objParentConcept;
		}
		else
		{
			return m_objClassificationScheme;
		}
	}

	/**
	 * Sets the parent concept of this concept. Should not normally
	 * be called by clients. The parent is automatically set when
	 * a parent concept adds this concept to it.
	 * 
	 * @param f_objParentConcept
	 *            the reference to the parent concept
	 * 
	 */
	public void setParentConcept(Concept f_objParentConcept)
	{
		// Only the back link is stored; the parent's child list is not touched. null clears the
		// link. Any other Concept class fails the cast.
		m_objParentConcept = (ConceptImpl)f_objParentConcept; 
	}

	/**
	 * Set the parent ClassificationScheme of this Concept.
	 * This concept is also added as a child concept of the
	 * given ClassificationScheme.
	 * 
	 * @param f_objParentClassificationScheme
	 *            classification scheme to set as parent of this
	 *            concept.
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public void setParentClassificationScheme(ClassificationScheme f_objParentClassificationScheme)
			throws JAXRException
	{
		// The field is assigned before the scheme's addChildConcept runs, so it stays set if that
		// call throws. null clears the scheme and adds nothing.
		m_objClassificationScheme = (ClassificationSchemeImpl)f_objParentClassificationScheme;
		try
		{
			if(m_objClassificationScheme != null)
			{
				m_objClassificationScheme.addChildConcept(this);
			}
		}
		catch(JAXRException l_objJAXRException)
		{
			Trace.addLog(
					2,
						"KDCCR3005-E",
						"ER",
						"ConceptImpl::setParentClassificationScheme", l_objJAXRException);// JAXRException例外が発生しました。
			
			throw l_objJAXRException;
		}
	}
}
