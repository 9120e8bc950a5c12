package fhm.edu.fem.calc;

import fhm.edu.fem.app.EigenvaluesStartup;
import fhm.edu.fem.calc.objects.matrix.MatrixStandard;
import fhm.edu.fem.constants.ApplicationConstants;
import fhm.edu.fem.util.logging.LoggingManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * <p>Title: CalcEigenvalues</p>
 * <p>Description: The class to calculate the exact Eigenvalue of a 2D Membran</p>
 *
 */
public class CalcEigenvalues {
    /**
     * A local logger that is used to produce output
     */
    protected static Logger localLogger = LoggingManager.getLogger(CalcEigenvalues.class.getName());

    /**
     * The length of side A of the membran
     */
    protected double lengthOfSideA = -1;

    /**
     * The length of side B of the membran
     */
    protected double lengthOfSideB = -1;

    /**
     * The time when the calculation is started
     */
    protected long startTime = -1;

    /**
     * Cache the value of pi^2 for faster access
     */
    protected double piSquared = Math.PI * Math.PI;

    /**
     * Cache the value of a^2 for faster access
     */
    protected double sideASquared = -1;

    /**
     * Cache the value of b^2 for faster access
     */
    protected double sideBSquared = -1;

    /**
     * the list where the exact Eigenvalues are stored
     */
    ArrayList<Double> eigenvalueList = new ArrayList<Double>();

    /**
     * Constructor for the CalcEigenvalues
     *
     * @param sideA The length of side A of the membran
     * @param sideB The length of side B of the membran
     */
    public CalcEigenvalues(double sideA, double sideB) {
        // Lengths must be strictly positive. Their squares are divisors in calcEigenvalueAt, and a
        // negative length would square to a positive value unnoticed, so this check is the only
        // guard.
        if (sideA <=0){
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR, "Length of Membran Side A must be > 0 !");

            EigenvaluesStartup.abort(false);
        }

        if (sideB <=0){
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR, "Length of Membran Side B must be > 0 !");

            EigenvaluesStartup.abort(false);
        }

        // The lengths are stored even when a check above failed, unless abort does not return.
        lengthOfSideA = sideA;
        lengthOfSideB = sideB;

        // The squares are cached once because calcEigenvalueAt divides by them for each of the 64
        // matrix entries.
        sideASquared = (sideA * sideA);
        sideBSquared = (sideB * sideB);
    }

    /**
     * Starts the calculation of the Eigenvalues
     */
    public boolean start(){
        startTime = System.currentTimeMillis();

        if (localLogger.isEnabledFor(Level.INFO)){
            localLogger.log(Level.INFO, "Starting to calculate the exact Eigenvalues ...");
            localLogger.log(Level.INFO, "###############################################");
            localLogger.log(Level.INFO, "# ATTENTION\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t#");
            localLogger.log(Level.INFO, "###############################################");
            localLogger.log(Level.INFO, "Please note that this Program is not calculating all Eigenvalues but");
            localLogger.log(Level.INFO, "only 'NEEDED_NUMBER_OF_EIGENVALUES'^2");
            localLogger.log(Level.INFO, "Due to that in some cases it might fail to find some Eigenvalues because");
            localLogger.log(Level.INFO, "normally you would need to calculate 1 to INFINITY Eigenvalues.");
            localLogger.log(Level.INFO, "###############################################");
            localLogger.log(Level.INFO, "Size of Membran (A / B): " + lengthOfSideA + " / " + lengthOfSideB);
        }

        //Calculate all Eigenvalues
        //If the membran sides are equally long the same Eigenvalues can be found
        //twice (mirrored at a)
        MatrixStandard eigenvalueMatrix = new MatrixStandard("Exact Eigenvalues", ApplicationConstants.EXACT_EIGENVALUES_NUMBER);
        // Indices run from 1 to size inclusive, so the matrix is addressed 1-based. Entry (i, j)
        // holds the value for mode numbers i and j, with 8x8 = 64 candidates.
        for (int i = 1; i <= eigenvalueMatrix.size(); i++){
            for (int j = 1; j <= eigenvalueMatrix.size(); j++)
                eigenvalueMatrix.setValue(i, j, calcEigenvalueAt(i, j, lengthOfSideA, lengthOfSideB));
        }

        // Cleared so that calling start() again does not append to the results of an earlier run.
        eigenvalueList.clear();

        //Start locating all wanted eigenvalues
        //Collect the smallest one, set it to the maximum value and search again
        double currentSmallestEigenvalue = Double.MAX_VALUE;
        int positionI = -1;
        int positionJ = -1;
        // Selection by repeated minimum: each of the 8 passes takes the smallest remaining entry,
        // then overwrites it with MAX_VALUE so the next pass finds the next larger one. Only modes
        // with i, j <= 8 are candidates. For an elongated membrane a true eigenvalue with a higher
        // mode number may be missed.
        for (int eigenvalueCounter = 0; eigenvalueCounter < ApplicationConstants.EXACT_EIGENVALUES_NUMBER; eigenvalueCounter++){
            for (int i = 1; i <= eigenvalueMatrix.size(); i++){
                for (int j = 1; j <= eigenvalueMatrix.size(); j++){
                    // Strict '<' keeps the first minimum in row-major order. For a square membrane
                    // (i, j) and (j, i) are equal and come out in consecutive passes. Example with
                    // a = b = 1: 2pi^2 ~ 19.74, then 5pi^2 ~ 49.35 twice.
                    if (eigenvalueMatrix.getValue(i, j) < currentSmallestEigenvalue){
                        currentSmallestEigenvalue = eigenvalueMatrix.getValue(i, j);
                        positionI = i;
                        positionJ = j;
                    }
                }
            }

            if (localLogger.isEnabledFor(Level.INFO))
                localLogger.log(Level.INFO, "Found Eigenvalue #" + eigenvalueCounter + " at position (i/j) : ( " + positionI + " / " + positionJ + " ) : " + currentSmallestEigenvalue);

            //Add the found Eigenvalue and reset the stored value
            eigenvalueList.add(currentSmallestEigenvalue);
            // Marks the entry as used. Without this every pass would return the same minimum.
            eigenvalueMatrix.setValue(positionI, positionJ, Double.MAX_VALUE);
            // Reset so the next pass starts searching from the top again.
            currentSmallestEigenvalue = Double.MAX_VALUE;
        }

        if (localLogger.isEnabledFor(Level.INFO))
            localLogger.log(Level.INFO, "Calculation complete");

        return true;
    }

    /**
     * Get the full list of calculated exact Eigenvalues
     *
     * @return The list of all calculated exact Eigenvalues
     */
    public List getEigenvalueList(){
        // Returns the internal list, not a copy. Changes by callers show up here, and the next
        // start() clears it.
        return eigenvalueList;
    }

    /**
     * Calculate the exact Eigenvalue at the given position
     *
     * @param i position i
     * @param j position j
     * @param sideA current length of side A of the membran
     * @param sideB current length of side B of the membran
     *
     * @return The Eigenvalue that had been calculated
     */
    protected double calcEigenvalueAt(int i, int j, double sideA, double sideB){
        // lambda = pi^2 * (i^2/a^2 + j^2/b^2). Example: a = 2, b = 1, i = j = 1 gives pi^2 * (0.25
        // + 1) = 1.25pi^2 ~ 12.34. i*i is computed in int, which is exact for the indices 1 to 8
        // used here.
        double eigenvalue = piSquared * (((i*i)/sideASquared) + ((j*j)/sideBSquared));

        return eigenvalue;
    }
}
