package fhm.edu.fem.calc.objects;

/**
 * One calculation. Represents one calculated result
 * associated with a border.
 * 
 */
public class Condition {

    /**
     * The border this result should be associated with.
     */
    protected Border border = null;
    
    /**
     * The result of one calculation over a border.
     */
    protected double value = -1;
    
    /**
     * Sets border and value of this result.
     * @param border - related border to this result
     * @param value - A value of this result.
     */
    public Condition(Border border, double value) {
        // A null border is accepted and stored as it is.
        this.border = border;
        this.value = value;
    }
    
    /**
     * Gets related border of this result value.
     * @return the border
     */
    public Border getBorder() {
        return this.border;
    }
    
    /**
     * Gets value of this result.
     * @return the value
     */
    public double getValue() {
        return this.value;
    }
    
    /**
     * Returns a sting representation of this condition.
     */
    public String toString() {
        // Embeds the full Border string; a null border prints as "null".
        return "[Condition border=" + this.border + " value=" + this.value + "]";
    }
}
