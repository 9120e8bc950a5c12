package fhm.edu.fem.calc.objects.matrix;

import fhm.edu.fem.util.logging.LoggingManager;

import org.apache.log4j.Logger;

/**
 * Static creation methods only; the private constructor blocks instances.
 */
public class MatrixFactory
{
    protected static Logger localLogger = LoggingManager.getLogger(MatrixFactory.class.getName());

    private MatrixFactory()
    {
    }

    public static MatrixStandard createStandardMatrix(String name,int size)
    {
        return new MatrixStandard(name,size);
    }

    public static MatrixStandard createStandardMatrix(String name,double[][] values)
    {
        return new MatrixStandard(name,values);
    }

    public static MatrixHull createHullMatrix(String name,int size)
    {
        return new MatrixHull(name,size);
    }

    public static MatrixHull createHullMatrix(String name,double[][] values)
    {
        return new MatrixHull(name,values);
    }

    /**
     * Creates the configured Matrix instance.
     * @param name the name of the Matrix
     * @param size the maximum size of the Matrix
     * @return Matrix instance
     */
    public static Matrix createUserDefinedMatrix(String name,int size)
    {
        // The user-defined variants always build a MatrixStandard here. Changing the returned type
        // means changing this line and the one in the array overload.
        return createStandardMatrix(name,size);
    }

    /**
     * Creates the configured Matrix instance.
     * @param name the name of the Matrix
     * @param values the values of the (Quadratic) Matrix
     * @return Matrix instance
     */
    public static Matrix createUserDefinedMatrix(String name,double[][] values)
    {
        return createStandardMatrix(name,values);
    }
}
