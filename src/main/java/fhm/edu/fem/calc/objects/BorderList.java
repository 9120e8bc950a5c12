package fhm.edu.fem.calc.objects;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents list of borders of type Border.
 *
 */
public class BorderList {

	/**
	 * Internal list of borders.
	 */
	protected ArrayList<Border> borders = new ArrayList<Border>();
	
	/**
	 * Adds border to this list.
	 * @param border to be added
	 */
	public void setBorder(Border border) {
		// Neither null nor duplicates are rejected.
		this.borders.add(border);
	}
	
	/**
	 * Gets border with id borderIndex.
	 * @param borderIndex of this border
	 * @return border of type Border with id borderIndex, null if none exists
	 */
	public Border getBorder(int borderIndex) {
	    // Matches on border id, not list position; null entries are skipped and the first border
	    // with a matching id wins when ids repeat.
	    Iterator<Border> itBorder = borders.iterator();
	    Border tmpBorder = null;
	    
	    while(itBorder.hasNext()) {
	        tmpBorder = itBorder.next();
	        if(tmpBorder != null && borderIndex == tmpBorder.getId()) {
	            return tmpBorder;
	        }
	    }
	    
	    return null;
	}
	
	/**
	 * Returns internal borders list as array (of type Object).
	 * @return internal borders list as array
	 */
	public Object[] toArray() {
	    return this.borders.toArray(); 
	}
	
	public void clear() {
		this.borders.clear();
	}
	
    public int size() {
        return this.borders.size();
    }
    
    /**
     * Shallow copy: the new list has its own storage, but both lists hold the same Border objects.
     */
    public Object clone() {
        BorderList cloneList = new BorderList();
        
        Object borderObjs[] = this.toArray();
        
        for(int i = 0; i < borderObjs.length; i++) {
            cloneList.setBorder((Border)borderObjs[i]);
        }
        
        return cloneList;
    }
}
