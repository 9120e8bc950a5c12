package fhm.edu.fem.calc.objects;

import java.util.List;

/**
 * Aggregation of conditions. All conditions forming one element usage.
 * 
 */
public class Calculation {

    /**
     * A number of conditions needed for this calculation.
     */
    protected List<Condition> conditions = null;
    
    /*
     * Id.
     */
    protected int id = -1;
    
    /**
     * Sets internal conditions and id of this calculation object.
     * @param id if this calculation object
     * @param conditions
     */
    public Calculation(int id, List<Condition> conditions) {
        this.id = id;
        // The list is stored by reference, so changes made by the caller afterwards are visible
        // here.
        this.conditions = conditions;
    }
    
    /**
     * Gets the condition list of this calculation object.
     * @return the conditions
     */
    public List<Condition> getConditions() {
        return this.conditions;
    }
    
    /**
     * String representation of this calculation object.
     * @return A formatted sting represents this Calculation
     * object.
     */
    public String toString() {
        String string = "[Calculation id=";
        // Throws NullPointerException when built with a null condition list.
        string = string + this.id + " number_of_conditions=" + this.conditions.size() +
                " conditions=";
        for(int i = 0; i < conditions.size(); i++) {
            // Each condition prints its whole border, node ids included.
            string = string + " " + this.conditions.get(i);
        }
        return string + "]";
    }
}
