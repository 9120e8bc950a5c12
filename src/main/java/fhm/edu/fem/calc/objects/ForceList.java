package fhm.edu.fem.calc.objects;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents a list of forces (Force).
 * 
 */
public class ForceList {

    /**
	 * Internal list to store forces in.
	 */
	protected ArrayList<Force> forces = new ArrayList<Force>();
	
	/**
	 * Indicates whether this list contains force 'force'.
	 * @param force to check
	 * @return true if this list contains this force
	 */
	public boolean contains(Force force) {
		// Membership is decided by Force.equals.
		return this.forces.contains(force);
	}
	
	/**
	 * Gets internal force list.
	 * @return internal force list
	 */
	public ArrayList<Force> getList() {
	    // Returns the internal list itself, so changes made through it alter this ForceList.
	    return this.forces;
	}
	
	/**
	 * Adds force to internal list.
	 * @param force to add to list
	 */
	public void setForce(Force force) {
		// Neither null nor duplicates are rejected.
		this.forces.add(force);
	}
	
	/**
	 * Gets force with id forceIndex in this list.
	 * @param forceIndex of force to get
	 * @return force with id forceIndex, null if none exists
	 */
	public Force getForce(int forceIndex) {
	    // Matches on force id, not position; null entries are skipped, and the first match wins.
	    Iterator<Force> itForce = forces.iterator();
	    Force tmpForce = null;
	    
	    while(itForce.hasNext()) {
	        tmpForce = itForce.next();
	        if(tmpForce != null && forceIndex == tmpForce.getId()) {
	            return tmpForce;
	        }
	    }
	    
	    return null;
	}
	
	public void clear() {
	    this.forces.clear();
	}
	
	public Object[] toArray() {
	      return this.forces.toArray();
	}
	
	public int size() {
	    return this.forces.size();
	}
}
