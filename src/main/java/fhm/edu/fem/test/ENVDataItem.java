package fhm.edu.fem.test;

/**
 * Holds one coefficient and its prev/next links. The links are set only by the owning matrix,
 * never by this class. Equality depends on the key, not on the value.
 */
public class ENVDataItem {

	/**
	 * <code>key</code> is the unique key to an item. A key is needed when
	 * comparing {@link ENVDataItem}s.
	 */
	Comparable key;

	/**
	 * the predecessor-item in the chain. This is the item, which has a "lower"
	 * memory address (i.e. lies "further to the left side" of the next item).
	 */
	protected ENVDataItem prev = null;

	/**
	 * the succeeding-item in the chain. This is the item, which has a "higher"
	 * memory address (i.e. lies "further to the right side" of the previous
	 * item).
	 */
	protected ENVDataItem next = null;

	/**
	 * the value of the coefficient i.e this item
	 */
	protected double value = 0;

	/**
	 * Creates a new instance of ENVDataItem
	 * 
	 * @param value
	 *            the value of the coefficient which is stored.
	 */
	public ENVDataItem(double value) {
		this.value = value;
		key = generateKey();
	}

	/**
	 * Sets the value of this coefficient.
	 * 
	 * @param value
	 *            the new value of this item
	 */
	public void setValue(double value) {
		this.value = value;
	}

	/**
	 * Returns the value of this coefficient
	 * 
	 * @return the value of this item
	 */
	public double getValue() {
		return value;
	}

	/**
	 * Sets the previous item in the chain
	 * 
	 * @param prev
	 *            the previous item in the chain
	 */
	public void setPrevious(ENVDataItem prev) {
		this.prev = prev;
	}

	/**
	 * Returns the previous item in the chain
	 * 
	 * @return the previous item in the chain
	 */
	public ENVDataItem getPrevious() {
		return prev;
	}

	/**
	 * Sets the next item in the chain
	 * 
	 * @param next
	 *            the next item in the chain
	 */
	public void setNext(ENVDataItem next) {
		this.next = next;
	}

	/**
	 * Returns the next item in the chain
	 * 
	 * @return the next item in the chain
	 */
	public ENVDataItem getNext() {
		return next;
	}

	/**
	 * Generates the value of the key. This is just hash-code plus the current
	 * time in milliseconds.
	 * 
	 * @return the key for this item
	 */
	protected Comparable generateKey() {
		// Integer addition wraps on overflow, so the key may be negative. It depends on both the
		// hash code and the creation time.
		int result = hashCode() + (int) System.currentTimeMillis();

		return result;
	}

	/**
	 * Returns the key for this {@link ENVDataItem}.
	 * 
	 * @return key for this DataItem
	 */
	public Comparable getKey() {
		return key;
	}

	/**
	 * This method compares an object to an object of type {@link ENVDataItem}.
	 * 
	 * @param obj
	 *            the object which is to compare to
	 * @return true, if the object equals this item. else false.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof ENVDataItem) {
			// Two items with the same value but different keys are not equal. This matters for
			// indexOf and contains lookups in the matrix data.
			if ((key.compareTo(((ENVDataItem) obj).getKey())) == 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Creates a {@link String} from this {@link ENVDataItem}.
	 * 
	 * @return String with the value of this {@link ENVDataItem}
	 */
	public String toString() {
		return "[ENVDataItem: value= " + value + "]";
	}

	/**
	 * Clones this item. A new item is constructed and value is set to this
	 * items value.
	 * 
	 * @return cloned instance of this item
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// The clone receives a fresh key and no links. It is therefore not equal to this item and
		// belongs to no chain.
		return new ENVDataItem(value);
	}
}
