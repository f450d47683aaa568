package com.elbelio.software.ejb.xml.ejb;

import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.elbelio.software.ejb.xmlparser.tree.XmlWriteContext;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * All subclasses should implement a function
 *
 *         Hashtable childTags = getChildOrder();
 *
 */
public class EJBElementNode extends ElementNode 
{
	String value;
	protected static boolean debug = false;
	protected boolean	rootNode = false;
	XmlDeploymentDescriptor dd;

	static void setDebug(boolean o) {
	    debug = o;
	}
	
	/**
	 * Sub classes overwrite this
	 */
    public Hashtable getChildOrder() {
	    // A null order makes addTextElement and addOrReplaceNode throw, so only subclasses that
	    // supply an order can use them.
	    return null;
    }
    
	/**
	 * Called whenever a tag and all its data have been parsed
	 * Sub classes overwrite this
	 */
    public void doneParse(ParseContext ctx) throws SAXException {
    }


    // so all subclasses have it
    void setXmlDeploymentDescriptor(XmlDeploymentDescriptor d) {
        dd=d;
    }
    
    public XmlDeploymentDescriptor getXmlDeploymentDescriptor() {
        return dd;
    }

    /**
     * Called by derived classes
     */
	protected void doneParseSuper(ParseContext ctx) throws SAXException {
	}


	/**
     * Walks the list to the first non-blank node value
     * to obtain the tag value
     */
	public static String getValueString(NodeList list) {
	    try {
	        for (int iter = 0; iter < list.getLength(); iter++) {
				// A child whose node value is null throws here, and the whole method then returns
				// null rather than skipping that child.
				String txt=list.item(iter).getNodeValue().trim();
				if ( (!txt.equals("")) && 
                     (!txt.equals("\r")) )
				    return txt;
			}
		}
		catch (Exception e) {
		    return null;
		}
		// When no child has text, the result is an empty string, unlike the null returned on
		// failure.
		return "";
	}

    /**
     * Add/replace and any text value to the current XML document based on the sequence
     * criteria specified in the child order table. 
     *
     * If the text is null and replace is true, an existing node is removed
     * If the text is null and replace is false, an IllegalArgumentException is thrown
     * A tag missing from the child order table is appended, or skipped if the text is null
     *
     */
    public void addTextElement(String tag, String txt, boolean replace) 
        throws Exception
    {
        boolean found=false;      
        boolean insert=false;    
	    int curTagPos=0;
	    ElementNode nextChild=null;

	    NodeList nl=this.getChildNodes();
	    
        Hashtable childOrder=this.getChildOrder();

        if (childOrder==null) 
            throw new SAXException ("tag "+tag+" is not a child of "+getTag());
            
	    Integer find;
	    
	    // The order table maps a tag to its position among siblings, and the new element goes
	    // before the first sibling with a higher position.
	    if ((find=(Integer)childOrder.get(tag)) != null) {
	        int newTagPos=find.intValue();
	        if (debug) System.out.println("tag: "+tag+" is at position: "+newTagPos);
		    for (int iter=0; iter < nl.getLength(); iter++) {
                if (nl.item(iter) instanceof ElementNode) {
				    nextChild = (ElementNode)nl.item(iter);
				    String childTag=nextChild.getTagName();
				    // A matching sibling is found only when replace is true; otherwise a second
				    // element with the same tag is inserted after the existing ones.
				    if (replace && childTag.equals(tag)) {
				        found=true;
				        break;
				    }
				    // Every element child must appear in the order table; an unknown child tag
				    // makes get return null and the unboxing throws.
				    curTagPos=((Integer)childOrder.get(childTag)).intValue();
				    if (curTagPos > newTagPos) {
				        insert=true;
				        break;
				    }
			    }
		    }
            
            // null text deletes the element, and asking for a delete without replace throws
            // IllegalArgumentException.
            if (txt==null) {
                //
                // We're null spec'ing here. Bad option, unless we have replace == true
                //
                if (found) {
                    if (debug) System.out.println("----deleting at position: "+newTagPos);
                    this.removeChild(nextChild);
                }
                else {
                    if (replace) {
                        // can't call removeChild on nextChild, since it's not found
                        if (debug) System.out.println("----no delete necessary");
                    }
                    else
                        throw new IllegalArgumentException("Cannot delete (txt == null) without replacing (replace == true)");
                }
                return;
            }

            // Insertion uses the sibling found by the scan: for example, with positions 1, 3, 5 a
            // new tag at 4 goes before the element at 5.
            ElementNode newNode=createTextElement(tag, txt);
            
            if (found) {
                if (debug) System.out.println("----replacing at position: "+newTagPos);
		        this.replaceChild(newNode, nextChild);
		    }
            else {
                if (insert) {
   	                this.insertBefore(newNode,nextChild);
	                if (debug) {
	                    System.out.println("---inserting tag: "+tag+"(curTagPos: "+curTagPos+") at position: "+newTagPos);
					    if (nextChild==null) {
					        System.out.println("panic: insert called before the null node");
					    }
					}
				}
				else {
		            if (debug) {
		                System.out.println("---appending tag: "+tag+"(curTagPos: "+curTagPos+") after position: "+newTagPos);
			        }
   	                // The element is appended when no sibling has a higher position.
   	                this.appendChild(newNode);
		        }
            }
		}
		else  {  // tag not found in the list, to be added to the end of the list
            if (debug) System.out.println("Must append");
            if (txt!=null)
                this.appendChild(createTextElement(tag, txt));
            // else no-op
		}
    }

    /**
     * Create a new Element, with the specified text in the specified element. 
     */
    private ElementNode createTextElement(String tag, String txt) 
        throws Exception
    {
        ElementNode newNode=null;
        try {
            // The element is created through the owning document's factory, so a registered tag
            // becomes its typed node class.
            newNode=(ElementNode)((XmlDocument)this.getOwnerDocument()).createElementEx(tag);
            newNode.appendChild(((XmlDocument)getOwnerDocument()).createTextNode(txt));
        }
        catch (Exception e) {
            if (debug) System.out.println("EJBElementNode.createTextElement failed - "+e.getMessage());
            throw e;
        }
        return newNode;
    }

    /**
     * Add/replace the (currently unattached) node into the current doc, based on the
     * child order table.
     * @param   replace if true, then an existing element must also be replaced. 
     *
     */
    public void addOrReplaceNode(String tag, EJBElementNode insertNode, boolean replace) 
        throws SAXException
    {
        boolean found=false;      
        boolean insert=false;    
	    int curTagPos=0;
	    ElementNode nextChild=null;

	    NodeList nl=this.getChildNodes();
        
        Hashtable childOrder=this.getChildOrder();

        if (childOrder==null) 
            throw new SAXException ("tag "+tag+" is not a child of "+getTag());
            
	    Integer find;
	    
	    // This follows the same ordering rules as addTextElement, but works with an already
	    // created node.
	    if ((find=(Integer)childOrder.get(tag)) != null) {
	        int newTagPos=find.intValue();
	        if (debug) System.out.println("tag: "+tag+" is at position: "+newTagPos);
	        // The child count is read once, and the loop leaves before any change is made, so this
	        // cached size stays valid.
	        int siz=nl.getLength();
		    for (int iter=0; iter < siz; iter++) {
                if (nl.item(iter) instanceof ElementNode) {
				    nextChild = (ElementNode)nl.item(iter);
				    // If the node is already a child and is reached before the stop point, the
				    // method returns without doing anything.
				    if (nextChild==insertNode) {
				        // at the insert point, the child exists
				        return;
				    }
				    String childTag=nextChild.getTagName();
				    if (debug)
				        System.out.println("child: "+nextChild);
				    if (replace && childTag.equals(tag)) {
				        found=true;
				        break;
				    }
				    curTagPos=((Integer)childOrder.get(childTag)).intValue();
				    if (curTagPos > newTagPos) {
				        insert=true;
				        break;
				    }
			    }
            }
            
            if (insertNode==null) {
                //
                // We're null spec'ing here. Bad option, unless we have replace == true
                //
                if (found) {
                    if (debug) System.out.println("----deleting at position: "+newTagPos);
                    this.removeChild(nextChild);
                }
                else {
                    if (replace) {
                        // can't call removeChild on nextChild, since it's not found
                        if (debug) System.out.println("----no delete necessary");
                    }
                    else
                        throw new IllegalArgumentException("Cannot delete (newNode == null) without replacing (replace == true)");
                }
                return;
            }
            
            if (found) {
                if (debug) System.out.println("----replacing at position: "+newTagPos);
		        this.replaceChild(insertNode, nextChild);
		    }
            else {
                if (insert) {
   	                this.insertBefore(insertNode,nextChild);
	                if (debug) {
	                    System.out.println("---inserting tag: "+tag+"(curTagPos: "+curTagPos+") at position: "+newTagPos);
					    if (nextChild==null) {
					        System.out.println("panic: insert called before the null node");
					    }
					}
				}
				else {
		            if (debug) {
		                System.out.println("---appending tag: "+tag+"(curTagPos: "+curTagPos+") after position: "+newTagPos);
			        }
   	                this.appendChild(insertNode);
		        }
            }
		}
		else  {  // tag not found in the list, to be added to the end of the list
            if (debug) 
                System.out.println("Must append");
            if (insertNode!=null)
                this.appendChild(insertNode);
            // else no-op
		}
    }


    public void removeChildren(Vector v) {
        for (int i=0, siz=v.size(); i < siz; i++)
            removeChild((Node)v.elementAt(i));
        // The vector is emptied after the nodes are removed, so the caller's list does not keep
        // references to the detached nodes.
        v.removeAllElements();
    }
       
	/**
	 * Standard interface to determine element as string
	 */
	public String toString() {
	    StringWriter sWriter=new StringWriter();
	    PrintWriter pWriter=new PrintWriter(sWriter, true);
	    XmlWriteContext ctx = new XmlWriteContext(pWriter, 0);
   
   		try {
   		    writeXml(ctx);
   		}
   		catch (IOException e) {
   		    // Write errors are written into the returned string rather than thrown.
   		    e.printStackTrace(pWriter);
   		}
   		
   		return sWriter.toString();
     }


     protected String getTag() {
		 return super.getTagName();
	 }

     protected void setTag(String tag) {
		 super.setTag(tag);
	 }
     
}
