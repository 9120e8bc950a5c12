package fhm.edu.fem.calc.objects;

/**
 * Represents a border as a number of nodes (node list).
 * 
 */
public class Border {

    /**
     * A number or nodes forming this border.
     */
    protected NodeList nodeList = null;
    
    /*
     * Id.
     */
    protected int id = -1;
    
    /**
     * Sets node list and id of this border.
     * @param id - id of this border
     * @param nodeList - list of nodes forming this border
     */
    public Border(int id, NodeList nodeList) {
        // The list is kept by reference, so later changes to it by the caller show up in this
        // border.
        this.id = id;
        this.nodeList = nodeList;
    }
    
    /**
     * Gets the nodes of this border (node list).
     * @return the nodeList
     */
    public NodeList getNodes() {
        return this.nodeList;
    }
    
    /**
     * Gets id of this border.
     * @return the border id
     */
    public int getId() {
        return this.id;
    }
    
    /**
     * Returns a sting representation of this border.
     * @return A formatted sting represents this Border.
     */
    public String toString() {
        String string = "[Border id=";
        // Throws NullPointerException if the border was built with a null node list.
        string = string + this.id + " number_of_nodes=" + this.nodeList.size() +
            " node_ids=";
        // Node positions run from 1 to size(), not from 0.
        for(int i = 1; i <= nodeList.size(); i++) {
            string = string + " " + this.nodeList.getNodeInCorrectOrder(i).getId();
        }
        return string + "]";
    }
}
