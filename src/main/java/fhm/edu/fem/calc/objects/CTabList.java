package fhm.edu.fem.calc.objects;

import fhm.edu.fem.util.logging.LoggingManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Represents a list of third order elements (CTab) as object.
 *
 */
public class CTabList {

    protected static Logger localLogger = LoggingManager.getLogger(CTabList.class.getName());

    /**
	 * Internal list to store ctabs in.
	 */
	protected ArrayList<CTab> ctabs = new ArrayList<CTab>();
	
	/**
	 * Adds CTab to internal list.
	 * @param ctab to add to list
	 */
	public void setCTab(CTab ctab) {
		// Neither null nor duplicates are rejected.
		this.ctabs.add(ctab);
	}
	
	/**
	 * Gets CTab with id ctabIndex in this list.
	 * @param ctabIndex of ctab to get
	 * @return CTab with id ctabIndex, null if none exists
	 */
	public CTab getCTab(int ctabIndex) {
	    // Searches by CTab id, not list position; null entries are skipped and with repeated ids
	    // the first one added is returned. Each lookup walks the whole list in the worst case.
	    Iterator<CTab> itCTab = ctabs.iterator();
	    CTab tmpCTab = null;
	    
	    while(itCTab.hasNext()) {
	        tmpCTab = itCTab.next();
	        if(tmpCTab != null && ctabIndex == tmpCTab.getId()) {
	            return tmpCTab;
	        }
	    }
	    
	    return null;
	}
	
	/**
	 * Gets internal list as array.
	 * @return the list of CTabs (intern) as array
	 */
	public Object[] toArray() {
	    return this.ctabs.toArray(); 
	}

	/**
	 * Clears this list.
	 */
	public void clear() {
		this.ctabs.clear();
	}
	
	/**
	 * Gets the size of internal CTabList.
	 * @return of internal CTabList
	 */
    public int size() {
        return this.ctabs.size();
    }
    
    /**
     * overrides method clone. Clones the array-based CTabList.
     */
    public Object clone() {
        // Shallow copy: the clone has its own list, but the CTab objects are shared with this one.
        CTabList cloneList = new CTabList();
        
        Object ctabObjs[] = this.toArray();
        
        for(int i = 0; i < ctabObjs.length; i++) {
            cloneList.setCTab((CTab)ctabObjs[i]);
        }
        
        return cloneList;
    }
}
