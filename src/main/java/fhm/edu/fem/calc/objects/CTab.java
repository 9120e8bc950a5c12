package fhm.edu.fem.calc.objects;

import fhm.edu.fem.util.logging.LoggingManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Represents third order finite element as whole object.
 *
 */
public class CTab {

    protected static Logger localLogger = LoggingManager.getLogger(CTab.class.getName());

	/**
	 * Center node.
	 */
	protected Node midNode = null;
	
	/**
	 * Left node.
	 */
	protected Node leftNode = null;
	
	/**
	 * Right node.
	 */
	protected Node rightNode = null;
	
	/*
	 * Id.
	 */
	protected int id = -1;
	
	/**
	 * Sets internal data of this third order element (CTab). 
	 * @param id - element id
	 * @param leftNode - left node
	 * @param midNode - middle node
	 * @param rightNode - right node
	 */
    public CTab(int id, Node leftNode, Node midNode, Node rightNode) {
        // Fields are assigned in a different order than the parameters; the parameter order is
        // left, mid, right.
        this.id = id;
        this.midNode = midNode;
        this.leftNode = leftNode;
        this.rightNode = rightNode;
    }
    
	public int getId() {
	    return this.id;
	}
	
	public Node getLeftNode() {
	    return this.leftNode;
	}
	
	public Node getRightNode() {
	    return this.rightNode;
	}
	
	public Node getMidNode() {
	    return this.midNode;
	}
	
	/**
	 * Gets node of tab element depending on usage.
	 * 
	 * @param nodeUsage
	 *              (1 = left, 2 = mid, 3 = right)
	 * @return node of third order element
	 */
	public Node getNode(int nodeUsage) {
        // Only 1 (left), 2 (mid) and 3 (right) are valid; any other value is logged at ERROR and
        // gives null, so callers must check the result.
        switch (nodeUsage) {
        case 1:
            return leftNode;
        case 2:
            return midNode;
        case 3:
            return rightNode;
        default:
        	if(localLogger.isEnabledFor(Level.ERROR)) {
        		localLogger.log(Level.ERROR, "Error: Unknown number to get a node, usage: 1 = left," +
        				" 2 = mid, 3 = right !");
        	}
            return null;
        }
    }
	
	 /**
     * Returns a sting representation of this CTab.
     */
    public String toString() {
		// Reads all three node ids, so this throws NullPointerException if any node is null.
		return "[CTab id=" + this.id + " left_node_id = " + this.leftNode.getId() + " mid_node_id = " +
				this.midNode.getId() + " right_node_id = " + this.rightNode.getId() + "]";
    }
}
