package fhm.edu.fem.test;

import fhm.edu.fem.calc.objects.matrix.ENVHullMatrix;
import fhm.edu.fem.calc.objects.matrix.ENVVector;

/**
 * 
 * ENVChainMatrix is a one - dimensional matrix with variable size.
 * <BR>
 * Features of this variant:
 * <BR>
 * - Values are stored in a linked list for faster adjustment of the values
 */
public class ENVHullChainMatrix extends ENVHullMatrix {

	/**
	 * Creates a new instance of ENVChainMatrix
	 * 
	 * @param size
	 *            the initial size of the ENVChainMatrix. Every value is set to
	 *            zero
	 */
	public ENVHullChainMatrix(int size) {
		// Every item starts at zero and unlinked, so the chain of non-zero items begins empty.
		ENVDataItem newItem;
		for (int i = 1; i <= size; i++) {
			newItem = new ENVDataItem(0);
			newItem.setPrevious(null);
			newItem.setNext(null);
			data.add(newItem);
		}
	}

	/**
	 * Clone constructor
	 * 
	 * @param env
	 *            the ENVChainMatrix, which is to clone.
	 */
	public ENVHullChainMatrix(ENVHullChainMatrix env) {
		data = (ENVVector) (env.getData().clone());
	}

	/**
	 * This method adds a value at a specific index in this matrix.
	 * 
	 * @param index
	 *            the index at which to add the value
	 * @param value
	 *            the value, which is to add at the position defined in index.
	 */
	public void add(int index, double value) {
		ENVDataItem newItem = new ENVDataItem(value);
		// Public indices are 1-based, while data is 0-based.
		data.add(index - 1, newItem);

		// make sure we do include this item in chain, if it is != 0
		includeNewItemInList(newItem, (index - 1));
	}

	/**
	 * This methods sets a value (overwriting the old value) at a specific index
	 * in this matrix.
	 * <BR>
	 * The changed value will be removed from the linked-list, if it has been in
	 * it, and has been set to zero. If not the changed value will be added to
	 * the linked - list.
	 * 
	 * @param index
	 *            the index at which to set the value to
	 * @param value
	 *            value to set
	 * @return the value, which is stored at the index now.
	 */
	public double set(int index, double value) {
		ENVDataItem changeItem = ((ENVDataItem) data
				.get(index - 1));
		double oldValue = changeItem.getValue();
		ENVDataItem prev, next;

		// A zeroed item stays in data but is unlinked, because the chain holds only non-zero
		// items.
		if (value == 0) {
			// we need to remove this item from the chain only, it stays in
			// the matrix
			if (changeItem.getValue() != 0) {
				// old value exists
				prev = changeItem.getPrevious();
				next = changeItem.getNext();
				if (prev != null)
					prev.setNext(next);
				if (next != null)
					next.setPrevious(prev);

				changeItem.setValue(value);
			}
		} else {
			// The value must be set before includeNewItemInList is called, because that method
			// does nothing for a zero value.
			if (changeItem.getValue() == 0) {
				// add the new ENVDatItem to the chain
				changeItem.setValue(value);
				includeNewItemInList(changeItem, (index - 1));
			} else {
				changeItem.setValue(value);
			}
		}

		return changeItem.getValue();
	}

	/**
	 * This method returns the value stored at a specific index
	 * 
	 * @param index
	 *            the index of the value to get
	 * @return value at specificed index.
	 */
	public double get(int index) {
		return ((ENVDataItem) data.get(index - 1)).getValue();
	}

	/**
	 * This method returns the size of this one - dimensional matrix.
	 * 
	 * @return size of this FDMatrix
	 */
	public int size() {
		return data.size();
	}

	/**
	 * This method enlarges this ENVChainMatrix.
	 * <BR>
	 * Every value will be set zero by default.
	 * 
	 * @param index
	 *            the start index for enlarging the matrix
	 * @param difference
	 *            the difference in size the Matrix will have.
	 */
	public void enlargeAt(int index, int difference) {
		// The padding items are zero, so they are never linked. Links are references rather than
		// positions, so shifting data leaves the chain intact.
		enlargeVector.clear();
		for (int i = 1; i <= difference; i++) {
			enlargeVector.add(new ENVDataItem(0));
		}

		data.addAll((index - 1), enlargeVector);
	}

	@Override
	public Object clone()
   {
		return new ENVHullChainMatrix(this);
   }

	/**
	 * This method adds a new item (which has to been added at a specific index)
	 * to the linked list.
	 * 
	 * @param newItem
	 *            the new item, which has to been added to the chain.
	 * @param index
	 *            the index, at which the element has been set in the vector.
	 * @return the newItem, which has been added to the chain succesfully.
	 */
	protected ENVDataItem includeNewItemInList(ENVDataItem newItem, int index) {
		// The chain follows data order. The nearest non-zero item after the new one is searched
		// first, and the new item is linked before it. Only if there is none is the search done
		// backwards, linking the new item after the item found. For example, with non-zero slots 2
		// and 5, a new item at slot 3 goes between them.
		if (newItem.getValue() != 0) {
			ENVDataItem tmpItem = null;
			boolean itemFoundAfter = false, itemFoundBefore = false;

			// it is - we need to put it (the new item) at the correct position
			// look, if the next item has none-zero value. if yes: MUST be added
			// before
			// we can add the new item before item (index+1) if it has value
			// != 0
			for (int i = index + 1; i < data.size(); i++) {
				tmpItem = (ENVDataItem) data.get(i);

				// look for none-zero - item
				if (tmpItem.getValue() != 0) {
					itemFoundAfter = true;
					break;
				}
			}

			if (!itemFoundAfter) {
				// no non-zero item found until now, so look before
				for (int i = index - 1; i >= 0; i--) {
					tmpItem = (ENVDataItem) data.get(i);

					if (tmpItem.getValue() != 0) {
						itemFoundBefore = true;
						break;
					}
				}
			}

			if (itemFoundAfter || itemFoundBefore) // this means that there is
													// an
													// NONZERO
													// value
													// anywhere
			{
				ENVDataItem prev = tmpItem.getPrevious(), next = tmpItem
						.getNext();

				if (itemFoundAfter) {
					// put it BEFORE old one
					newItem.setNext(tmpItem);
					newItem.setPrevious(prev);

					if (prev != null)
						prev.setNext(newItem);

					tmpItem.setPrevious(newItem);
				} else {
					// put it AFTER old one
					newItem.setNext(next);
					newItem.setPrevious(tmpItem);

					if (next != null)
						next.setPrevious(newItem);

					tmpItem.setNext(newItem);
				}
			}
			// if no item before or aft found then the new item is first item in
			// list so leave newItem.prev and newItem.next NULL
		}

		return newItem;
	}

	/**
	 * This method returns the next index of a non-0 - element.
	 * <BR>
	 * The first non-zero element after index is returned. If there is no
	 * non-zero element with index > index then -1 is returned
	 * 
	 * @param index
	 *            the index, for which the next non-zero element is searched for
	 * @param rowEndIndex
	 *            ending index of the actual row - needed for cross - check.
	 * @return index of next non-zero element
	 */
	public int getNextNonZeroIndex(int index, int rowEndIndex) {
		ENVDataItem currentItem = ((ENVDataItem) data.get(index - 1));
		ENVDataItem nextItem = currentItem.getNext();
		int nextItemIndex;

		if (nextItem != null) {
			// The search starts at data slot index, which is one past the current 0-based slot.
			// The found 0-based slot lies past the 1-based rowEndIndex when it is rowEndIndex or
			// more. For example, current index 3 with the next item in slot 5 returns 6. The
			// result is -1 when there is no link, the item is not found, or it lies past
			// rowEndIndex.
			nextItemIndex = data.indexOf(nextItem, index);
			if ((nextItemIndex >= rowEndIndex) || (nextItemIndex < 0))
				// we've reached the row - end
				nextItemIndex = -1;
			else
				nextItemIndex++;
		} else
			nextItemIndex = -1;

		return nextItemIndex;
	}

	/**
	 * This method displays the chain, which contain all items with non-zero
	 * values.
	 * 
	 * @return chain as String
	 */
	public String displayChain() {
		String chainString = "[Chain: \n";
		ENVDataItem tmpItem = null;

		// The first non-zero item in data order is taken as the chain start. If every value is
		// zero, the loop ends on the last item, which is then shown as the start.
		for (int i = 0; i < data.size(); i++) {
			// look for none - zero value
			tmpItem = ((ENVDataItem) data.get(i));
			if (tmpItem.getValue() != 0)
				break;
		}

		// add the first element to display string
		chainString = chainString + tmpItem;
		// start at this element
		ENVDataItem next = tmpItem.getNext();

		while (next != null) {
			// add next element
			chainString = chainString + " <= " + next;
			// continue next element
			next = next.getNext();
		}

		chainString = chainString + "]";

		return chainString;
	}
}
