package fhm.edu.fem.calc.objects;

import fhm.edu.fem.util.logging.LoggingManager;

import org.apache.log4j.Logger;

/**
 * Represents finite element as whole object.
 * 
 */
public class Element {

    protected static Logger localLogger = LoggingManager.getLogger(Element.class.getName());

    /**
     * A number or nodes forming this finite element.
     */
    protected NodeList nodeList = null;
    
    /**
     * Indicates the kind of element (third
     * or fourth node - order).
     */
    protected int elementType = -1;
    
    /*
     * Id.
     */
    protected int id = -1;
    
    /*
     * Holds information about stress (spannung) at this element.
     */
    protected double spannungsBetrag = -1;
    
    /**
     * Sets node list and id of this element object.
     * @param id - id of this element
     * @param elementType - the element type (see element types)
     * @param nodeList - list of nodes forming this element
     */
    public Element(int id, int elementType, NodeList nodeList) {
        // nodeList must not be null, because the type check below calls size().
        this.id = id;
        this.nodeList = nodeList;
        // The given type is only a fallback. The node count overrides it: 3 or 6 nodes give 3, and
        // 4 or 8 give 4. For example, 6 nodes passed with type 4 end up as type 3. Any other count
        // keeps the caller's value.
        this.elementType = elementType;
        
        // 3 corner nodes (plus 3 mid nodes) or 4 corner nodes (plus 4 mid nodes)
        if(nodeList.size() == 3 ||
                nodeList.size() == 6) {
            this.elementType = 3;
        } else {
                if(nodeList.size() == 4 ||
                        nodeList.size() == 8) {
                    this.elementType = 4;
                }    
        }
    }
    
    /**
     * Gets id of this element object.
     * @return the element id
     */
    public int getId() {
        return this.id;
    }
    
    /**
     * Gets the nodes of this element object (node list).
     * @return the nodeList
     */
    public NodeList getNodeList() {
        return this.nodeList;
    }
    
    /**
     * Gets the element type of this element.
     * @return elementType
     */
    public int getElementType() {
        return this.elementType;
    }
    
    /**
     * Returns a sting representation of this element.
     */
    public String toString() {
        String string = "[Element id=";
        string = string + this.id + " number_of_nodes=" + this.nodeList.size() +
            " node_ids=";
        for(int i = 1; i <= nodeList.size(); i++) {
            // Node positions run from 1 to size().
            string = string + " " + this.nodeList.getNodeInCorrectOrder(i).getId();
        }
        return string + "]";
    }
    
    /**
     * @return the spannungsBetrag
     */
    public double getSpannungsBetrag() {
        // Stays -1 until setSpannungsBetrag is called.
        return this.spannungsBetrag;
    }

    /**
     * @param spannungsBetrag the spannungsBetrag to set
     */
    public void setSpannungsBetrag(double spannungsBetrag) {
        this.spannungsBetrag = spannungsBetrag;
    }


}
