/*
 * Finds all eigenvalues and eigenvectors of a symmetric n×n matrix by cyclic Jacobi rotations,
 * overwriting the passed array in place. Only the diagonal and the lower triangle of A are read
 * and written, so the upper triangle may hold anything. compute must run first: it fills V and the
 * eigenvalue Vector, which the getters return and which stay null until then.
 */
package fhm.edu.fem.calc.objects.algorithm;

import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.constants.ApplicationConstants;
import fhm.edu.fem.util.logging.LoggingManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Jacobi {
    
    protected static Logger localLogger = LoggingManager.getLogger(Jacobi.class.getName());
    
    protected Vector eigenvalueVector = null;
    /**
     * Column k holds the eigenvector belonging to the k-th diagonal entry of A after sorting.
     */
    protected double[][] V = null;

    /** Creates a new instance of Jacobi */
    public Jacobi() {
    }
    
    // C Calculation of eigenvalues and eigenvectors of a symmetric quadratic matrix
    // C by means of cyclical Jacobi method
    // C ********************************************************************
    // C      n    - order of the matrix                                  *
    // C      gen  - zeroing limit / accuracy of calculating              *
    // C      A[][] - sym.matrix n*n, finally its diagonal holds the      *
    // C             eigenvalues                                          *
    // C      V    - matrix of eigenvectors- 1st index stands for coordinate,*
    // C             2nd- for number of eigenvector                        *
    // C      ord  - > 0: eigenvalues in ascending order, else descending  *
    // C      Return value- TRUE - if all right                           *
    // C ********************************************************************
    public boolean compute(int n, double gen, double A[][], int ord) {
        if (localLogger.isEnabledFor(Level.INFO))
            localLogger.log(Level.INFO, "Jacobi Algorithm - by Jane Roe");

        // logging vars
        double oneLinePercentage = 100.0 / n;
        // With the test below, a row is logged when p modulo 5% of n is under 1: n = 200 gives
        // 10.0, so rows 0, 10, 20 log; for n under 20 every row logs.
        double onePercentLines = n / 100.0;
        double currentPercentage = 0.0;
        // Counts sweeps; used only in the log messages.
        int step = 0;
        
        V = new double[n][n];
        
        double h, s, t, theta, c, norma = 0, eps, sum;

        int jj, k, j, p, q, i;

        // Starts V as the identity and takes norma as the largest absolute lower off-diagonal
        // entry.
        for (i = 0; i < n; i++) {
            for (j = 0; j < i; j++) {
                V[i][j] = 0.0;
                V[j][i] = 0.0;
                
                if (norma < Math.abs(A[i][j])) 
                    norma = Math.abs(A[i][j]);
            }
            V[i][i] = 1.0;
        }

        // Absolute threshold scaled by size and magnitude, e.g. gen 1e-10, n 4, norma 2 gives
        // 8e-10; an already diagonal A gives 0 and stops after one sweep.
        eps = gen * n * norma;

        do {
            step++;

            for (p = 0; p < (n-1); p++) {
                currentPercentage = p*oneLinePercentage;
                if (((p % (onePercentLines * 5.0))<1.0) && (localLogger.isEnabledFor(Level.INFO)))
                	localLogger.log(Level.INFO, "Jacobi - Step #"+ step+" at " + ApplicationConstants.convertPercentageToString(currentPercentage) +" %");
                    
                for (q = p+1; q < n; q++) {
                    // Entries at or below eps are skipped in this sweep.
                    if (Math.abs(A[q][p]) > eps) {
                        // t is the tangent of the rotation angle, taken as the smaller root; for
                        // |theta| <= gen a 45-degree rotation (t = 1) is used.
                        theta = 0.5 * (A[q][q] - A[p][p]) / A[q][p];
                        t = 1.0;
                        if (Math.abs(theta) > gen) {
                            t = 1.0 / (Math.abs(theta) + Math.sqrt(1.0 + theta * theta));
                            // damit auch negative abdeckt wird
                            if (theta < 0.0) t = -t;
                        }
                        
                        c = 1.0 / Math.sqrt(1.0 + t * t);
                        s = c * t;
                        
                        // The diagonal is updated from t and the old A[q][p] before that entry is
                        // zeroed, so this order must stay.
                        A[p][p] = A[p][p] - t * A[q][p];
                        A[q][q] = A[q][q] + t * A[q][p];
                        A[q][p] = 0.0;
                        
                        // The three loops split the indices at p and q so that every access stays
                        // in the lower triangle.
                        for (i = 0; i < p; i++) {
                            h = c * A[p][i] - s * A[q][i];
                            A[q][i] = s * A[p][i] + c * A[q][i];
                            A[p][i] = h;
                        }
                        
                        for (i = p+1; i < q; i++){
                            h = c * A[i][p] - s * A[q][i];
                            A[q][i] = s * A[i][p] + c * A[q][i];
                            A[i][p] = h;
                        }
                        
                        for (i = q+1; i < n; i++) {
                            h = c * A[i][p] - s * A[i][q];
                            A[i][q] = s * A[i][p] + c * A[i][q];
                            A[i][p] = h;
                        }
                        
                        // Accumulates the rotation into columns p and q of V, so V maps the
                        // original basis to the eigenvectors.
                        for (i = 0; i < n; i++){
                            h = c * V[i][p] - s * V[i][q];
                            V[i][q] = s * V[i][p] + c * V[i][q];
                            V[i][p] = h;
                        }
                    }
                }
            }
            // C Reducing output matrix a                                    *
            sum = 0.0;
            // Flushes tiny entries to zero and sums the squared lower off-diagonal; the sweeps
            // stop once this drops to eps²/2 or below.
            for (i = 1; i < n; i++){ 
                for (j = 0; j < i; j++) {
                    if (Math.abs(A[i][j]) <= eps) A[i][j] = 0.0;
                    sum = sum + A[i][j] * A[i][j];
                }
            }

            if (localLogger.isEnabledFor(Level.INFO))
                localLogger.log(Level.INFO, "Jacobi - Step complete - " + sum + " > " + eps * eps / 2.0);
        } while ((sum > eps * eps / 2.0));
        
        //C eigenvalues reordering (ascending for ord > 0, otherwise descending)
        for (i = 1; i < n; i++) {
            // Bubble sort over the diagonal, moving the V columns along; for ord > 0 the diagonal
            // (3, 1, 2) becomes (1, 3, 2), then (1, 2, 3).
            for (j = n-1; j >= i; j--) {
                jj = j - 1;
                if (ord > 0) {
                    s = A[jj][jj];
                    c = A[j][j];
                } else {
                    s = A[j][j];
                    c = A[jj][jj];
                }
                // Jetzt wirklich tauschen
                if (s > c) {
                    h = A[jj][jj];
                    A[jj][jj] = A[j][j];
                    A[j][j] = h;
                    for (k = 0;k < n;k++) {
                        h = V[k][jj];
                        V[k][jj] = V[k][j];
                        V[k][j] = h;
                    }
                }
            }
        }
        
        
        // Stored with the 1-based indexing of Vector, so eigenvalue k is getValue(k+1).
        this.eigenvalueVector = new Vector("Eigenvalues", A.length);
        for (int a =0; a<A.length;a++)
            eigenvalueVector.setValue(a+1, A[a][a]);
        
        // No failure path exists; the result is always true.
        return true;
    }


    public Vector getEigenvalueVector() {
        return eigenvalueVector;
    }

    /**
     * Returns the array field itself, overwritten by the next compute.
     */
    public double[][] getEigenvectorArray() {
        return V;
    }

}
