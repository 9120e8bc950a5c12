package fhm.edu.fem.test;

import fhm.edu.fem.constants.ApplicationConstants;

import java.util.Arrays;
import java.util.Vector;

/**
 * 
 * ENVMatrix is a one - dimensional matrix with variable size.
 * <BR>
 * Features of this variant:
 * <BR>
 * - Values are stored in a "hull" for not to fill in too many zeros where no
 * value will ever appear
 */
@SuppressWarnings("unchecked")
public class ENVHullMatrixSpeedUp
{
	/**
	 * Values are stored in blocks. entryIndexes[k] is the 1-based global index of the first value
	 * in block k, kept ascending. Global index i lies in block getEntryIndexFor(i) at offset i -
	 * entryIndexes[k].
	 */
	protected Vector<Vector> data = new Vector<Vector>();

	protected Vector<Double> enlargeVector = new Vector<Double>();

	protected Vector<Double> subVector = null;

	protected int[] entryIndexes;

	/**
	 * This field is scratch storage, overwritten by every lookup. It holds no value from one call
	 * to the next.
	 */
	protected int entryIndex = -1;

	/**
	 * Creates a new instance of ENVHullMatrix
	 * 
	 * @param size
	 *           the initial size of the ENVHullMatrix. Every value is set to
	 *           zero
	 */
	public ENVHullMatrixSpeedUp(int size)
	{
		// Initially there is one single-value block per index. Size 3 gives entryIndexes {1, 2,
		// 3}.
		entryIndexes = new int[size];

		for (int i = 1; i <= size; i++)
		{
			subVector = new Vector<Double>();
			subVector.add(0.0);
			data.add(subVector);

			entryIndexes[i - 1] = i;
		}
	}

	/**
	 * Clone constructor
	 * 
	 * @param env
	 *           the ENVHullMatrix, which is to clone.
	 */
	public ENVHullMatrixSpeedUp(ENVHullMatrixSpeedUp env)
	{
		// Each block list is copied, so inserts in one matrix do not change the other. Sharing the
		// Double elements is harmless because Double is immutable.
		Vector<Vector> oldData = (Vector<Vector>) env.getData().clone();

		for (int i = 0; i < oldData.size(); i++)
		{
			subVector = (Vector<Double>) oldData.get(i).clone();
			data.add(subVector);
		}

		// The start array is copied too, so later shifts do not affect the source matrix.
		entryIndexes = env.getEntryIndexes().clone();
	}

	/**
	 * This method adds a value at a specific index in this matrix.
	 * 
	 * @param index
	 *           the index at which to add the value
	 * @param value
	 *           the value, which is to add at the position defined in index.
	 */
	public void add(int index, double value)
	{
		entryIndex = getEntryIndexFor(index);
		subVector = data.get(entryIndex);
		// The value goes into the block that holds index, and the starts of all later blocks move
		// up by one. For example, starts {1, 2, 3} with an add at 2 become {1, 2, 4}.
		subVector.add(index - entryIndexes[entryIndex], value);
		adjustEntryIndexesAfterEnlargement(index, 1);
	}

	/**
	 * This methods sets a value (overwriting the old value) at a specific index
	 * in this matrix.
	 * 
	 * @param index
	 *           the index at which to set the value to
	 * @param value
	 *           value to set
	 * @return the value, which has been overwritten by the new value and
	 *         returned now.
	 */
	public double set(int index, double value)
	{
		entryIndex = getEntryIndexFor(index);
		subVector = data.get(entryIndex);

		// Vector.set returns the previous element, so this returns the overwritten value.
		return subVector.set(index - entryIndexes[entryIndex], value)
		         .doubleValue();
	}

	/**
	 * This method returns the value stored at a specific index
	 * 
	 * @param index
	 *           the index of the value to get
	 * @return value at specificed index.
	 */
	public double get(int index)
	{
		entryIndex = getEntryIndexFor(index);
		return ((Double) data.get(entryIndex).get(index - entryIndexes[entryIndex])).doubleValue();
	}

	/**
	 * This method returns the size of this one - dimensional matrix.
	 * 
	 * @return size of this FDMatrix
	 */
	public int size()
	{
		int size = 0;

		for (int i = 0; i < data.size(); i++)
		{
			subVector = data.get(i);
			size += subVector.size();
		}

		return size;
	}

	/**
	 * This method enlarges this ENVHullMatrix.
	 * <BR>
	 * Every value will be set zero by default.
	 * 
	 * @param index
	 *           the start index for enlarging the matrix
	 * @param difference
	 *           the difference in size the Matrix will have.
	 */
	public void enlargeAt(int index, int difference)
	{
		enlargeVector.clear();
		for (int i = 1; i <= difference; i++)
		{
			enlargeVector.add(0.0);
		}

		entryIndex = getEntryIndexFor(index);
		subVector = data.get(entryIndex);
		subVector.addAll(index - entryIndexes[entryIndex], enlargeVector);

		adjustEntryIndexesAfterEnlargement(index, difference);
	}

	/**
	 * This method reduces this ENVHullMatrix.
	 * <BR>
	 * 
	 * @param index
	 *           the start index for reducing the matrix
	 * @param difference
	 *           the difference in size the Matrix will have.
	 */
	public void reduceAt(int index, int difference)
	{
		entryIndex = getEntryIndexFor(index);
		subVector = data.get(entryIndex);
		
		int reduceAt = index - entryIndexes[entryIndex]; 

		for (int i = 0; i < difference; i++)
		{
			// All removed entries come from one offset, because later entries shift left after
			// each removal. They must all lie in the same block, or Vector.remove throws.
			subVector.remove(reduceAt);
		}

		adjustEntryIndexesAfterReduction(index, difference);
	}

	/**
	 * This method returns the size of the ENVHullMatrix in bytes.
	 * 
	 * @return memory in byte, which this matrix uses.
	 */
	public long getRequiredMemory()
	{
		// Only the 8 bytes per stored double are counted. Vector and Double object overhead is not
		// included.
		long bytes = 0;

		for (int i = 0; i < data.size(); i++)
		{
			subVector = data.get(i);
			// every double value uses 8 byte
			bytes += (ApplicationConstants.SIZE_DOUBLE * subVector.size());
		}

		return bytes;
	}

	/**
	 * Returns the data of this ENVHullMatrix
	 * 
	 * @return the data of this ENVHullMatrix
	 */
	public Vector<Vector> getData()
	{
		return data;
	}

	/**
	 * Returns the entry indexes of the data in this matrix.
	 * 
	 * @return the entryIndexes of this ENVHullMatrixSpeedUp
	 */
	public int[] getEntryIndexes()
	{
		return entryIndexes;
	}

	/**
	 * returnes the correct entry index of searched index.
	 * 
	 * @param index
	 *           the index, for which the entry index is searched.
	 * @return the index in the entryIndexes-Array for which the searhced index
	 *         would be an entry index if it would exist. could be -1.
	 */
	protected int getEntryIndexFor(int index)
	{
		// A miss returns -(insertion point) - 1, which is turned into the last block starting
		// before index. With starts {1, 4, 7}, index 5 gives -3, so 3 - 2 = 1: the block starting
		// at 4, at offset 1. An index below the first start gives -1.
		entryIndex = Arrays.binarySearch(entryIndexes, index);

		if (entryIndex < 0) entryIndex = (-1 * entryIndex) - 2;

		// A block emptied by reduceAt keeps the start of the block after it. Of blocks with the
		// same start, only the last can hold values, so a hit moves on to it.
		while ((entryIndex + 1 < entryIndexes.length) && (entryIndexes[entryIndex + 1] == index))
			entryIndex++;

		return entryIndex;
	}

	/**
	 * adjusts all Entry indexes in the entryIndexes - array after an enlargement
	 * of the whole ENVHullMatrixSpeedUp.
	 * 
	 * @param index
	 *           the index, after which the entry indexes must be adjusted
	 * @param difference
	 *           the difference by which the indexes are to be adjusted. can be
	 *           positive or negative.
	 */
	protected void adjustEntryIndexesAfterEnlargement(int index, int difference)
	{
		// Only blocks after the one holding index are shifted, and that block's own start stays.
		// Call this after the insert, with the same index.
		int lastCorrectIndex = getEntryIndexFor(index);

		for (int i = (lastCorrectIndex + 1); i < entryIndexes.length; i++)
		{
			entryIndexes[i] = entryIndexes[i] + difference;
		}
	}

	/**
	 * adjusts all Entry indexes in the entryIndexes - array after a reduction
	 * of the whole ENVHullMatrixSpeedUp.
	 * 
	 * @param index
	 *           the index, after which the entry indexes must be adjusted
	 * @param difference
	 *           the difference by which the indexes are to be adjusted. can be
	 *           positive or negative.
	 */
	protected void adjustEntryIndexesAfterReduction(int index, int difference)
	{
		int lastCorrectIndex = getEntryIndexFor(index);

		for (int i = (lastCorrectIndex + 1); i < entryIndexes.length; i++)
		{
			entryIndexes[i] = entryIndexes[i] - difference;
		}
	}

	/**
	 * Clones this ENVHullMatrix
	 * 
	 * @return an instance of this ENVHullMatrix, cloned.
	 */
	public Object clone()
	{
		return new ENVHullMatrixSpeedUp(this);
	}
}
