package fhm.edu.fem.calc.objects.algorithm;

import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.constants.ApplicationConstants;
import fhm.edu.fem.util.logging.LoggingManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SVI3 {

  protected static Logger localLogger = LoggingManager.getLogger(SVI3.class.getName());

  protected Vector eigenvalueVector = null;

  protected double[][] X = null;

  /**
   * Computes eigenpairs of the matrices A and B by subspace iteration (SVI-3).
   * 
   * <p>
   * Parameters:
   * </p>
   * <ul>
   * <li>
   * <p>
   * N = matrix size
   * </p>
   * </ul>
   * <ul>
   * <li>
   * <p>
   * A = array containing the entries of matrix a (lower half)
   * </p>
   * </ul>
   * <ul>
   * <li>
   * <p>
   * B = array containing the entries of matrix b (lower half)
   * </p>
   * </ul>
   * <ul>
   * <li>
   * <p>
   * D1 = auxiliary array used to access matrices
   * </p>
   * </ul>
   * <ul>
   * <li>
   * <p>
   * P = number of requested eigenpairs
   * </p>
   * </ul>
   * <ul>
   * <li>
   * <p>
   * PT = number of iteration vectors (at least P)
   * </p>
   * </ul>
   * <ul>
   * <li>
   * <p>
   * NITM = maximum number of iterations
   * </p>
   * </ul>
   * <ul>
   * <li>
   * <p>
   * EPS = tolerance for eigenvectors
   * </p>
   * </ul>
   * <ul>
   * <li>
   * <p>
   * LAM = array (length PT) containing the computed eigenvalues
   * </p>
   * </ul>
   * <ul>
   * <li>
   * <p>
   * The eigenvectors are stored in the array X. The k-th eigenvector is the
   * column X[.][k].
   * </p>
   * </ul>
   * Meaning of other variables:
   * <ul>
   * <li>
   * <p>
   * GEN = machine resolution
   * </p>
   * </ul>
   * <ul>
   * <li>
   * <p>
   * NRITZ = number of iterations of subspace iteration between jacobi
   * algorithm
   * </p>
   * </ul>
   * <ul>
   * <li>
   * <p>
   * X = initial approximation to eigenvectors
   * </p>
   * </ul>
   * <ul>
   * <li>
   * <p>
   * Y = supporting array of shape N x PT
   * </p>
   * </ul>
   * 
   * @param n size of square matrix
   * @param A a = lower triangular matrix stored as vector
   * @param B b = lower triangular matrix stored as vector
   * @param D1 use D1[i] and D1[i+1] as interval for row i
   * @param p number of requested eigenpairs
   * @param pt number of iteration vectors (at least p)
   * @param nitm maximum number of iterations
   * @param eps tolerance for eigenvectors
   * @return true if the computation finished, false if a Cholesky decomposition failed
   */
  public boolean compute(final int n, final double[] A, final double[] B, final int[] D1, final int p, final int pt,
      int nitm, final double eps) {

    if (localLogger.isEnabledFor(Level.INFO)) {
      localLogger.log(Level.INFO, "SVI-3 Algorithm - by Alex Sample");
    }
    final double oneStepPercentage = 100.0 / nitm;
    final double onePercentSteps = nitm / 100.0;
    double currentPercentage = 0.0;

    /**
     * SVI-3: machine resolution
     */
    final double gen = 0.0000000000000005;
    // Rayleigh-Ritz and the convergence test run only every nritz iterations; in between Y is only
    // orthonormalized.
    final int nritz = 4;

    final double[] H1 = new double[n];
    final double[] H2 = new double[n];
    double[][] Y = new double[n][pt];
    final double[][] V = new double[pt][pt];
    final double[][] G = new double[pt][pt];
    // initx fills X before the factorizations, so after a failed Cholesky X holds the start
    // vectors.
    this.X = new double[n][pt];
    final double[] LAM = new double[pt];

    int jt;
    int ih;
    int l;
    int k;
    int j;
    int i;
    double s;

    int it;
    int kt;

    /**
     * Start SVI-3
     */
    initx(pt, n, this.X);
    /**
     * SVI-3: First Cholesky decomposition
     */
    if (cholesky(n, A, D1) == 0) {
      // Cholesky factors A and B in place, so the caller's arrays are overwritten. A failure
      // leaves that matrix partly factored.
      if (localLogger.isEnabledFor(Level.ERROR)) {
        localLogger.log(Level.ERROR, "Error while calculating the first Cholesky !");
      }
      return false;
    }
    /**
     * SVI-3: Second Cholesky decomposition
     */
    if (cholesky(n, B, D1) == 0) {
      if (localLogger.isEnabledFor(Level.ERROR)) {
        localLogger.log(Level.ERROR, "Error while calculating the second Cholesky !");
      }
      return false;
    }

    // jt is the first X column used in the convergence test; it never decreases and stays within
    // 0..p-2.
    jt = 0;
    it = 0;

    /**
     * SVI-3: computation of Y from B and X
     */
    mltenv(n, pt, B, D1, this.X, Y);

    /**
     * SVI-3: main loop
     */
    while (true) {

      /**
       * Gram-Schmidt ortho-normalization of Y
       */
      l = 0;
      while (l < pt) {
        s = 0.0;
        for (i = 0; i < n; i++) {
          s = s + Y[i][l] * Y[i][l];
        }
        s = Math.sqrt(s);
        // V collects the upper triangular factor R of Y = Q*R, and each normalized column is
        // removed from all later ones at once. A zero column divides by zero and fills Y with NaN.
        V[l][l] = s;
        for (i = 0; i < n; i++) {
          Y[i][l] = Y[i][l] / s;
        }
        j = l + 1;
        while (j < pt) {
          s = 0.0;
          for (i = 0; i < n; i++) {
            s = s + Y[i][l] * Y[i][j];
          }
          V[l][j] = s;
          for (i = 0; i < n; i++) {
            Y[i][j] = Y[i][j] - s * Y[i][l];
          }

          j = j + 1;
        }
        l = l + 1;
      }

      /**
       * SOLUTION OF THE EIGENVALUE PROBLEM FOR THE PROJECTION IN THE CURRENT SUBSPACE Y
       */
      if (it % nritz == 0) {
        /**
         * COMPUTE G from the triangular factor V
         */
        j = 0;
        // G = R*R^T, built from V's upper triangle only, so jacobi's leftover eigenvector entries
        // below the diagonal never enter. Only G's lower triangle is filled, which is all jacobi
        // reads.
        while (j < pt) {
          k = 0;
          while (k <= j) {
            s = 0.0;
            i = j;
            while (i < pt) {
              s = s + V[j][i] * V[k][i];
              i = i + 1;
            }
            G[j][k] = s;
            k = k + 1;
          }
          j = j + 1;
        }
        // With ord 0 the eigenvalues of G come out descending, so the leading columns hold the
        // largest ones.
        jacobi(pt, gen, G, V, 0);

        /**
         * SVI-3: Rayleigh-Ritz projection, rotate Y onto the eigenvectors of G
         */
        k = 0;
        while (k < pt) {
          H1[k] = 1 / Math.sqrt(G[k][k]);
          k = k + 1;
        }
        i = 0;
        // Y = Y*V row by row. H1 buffers the new row because every new entry needs the whole old
        // row, which uses the length-n H1 as a pt-long buffer and needs pt <= n.
        while (i < n) {
          k = 0;
          while (k < pt) {
            s = 0.0;
            j = 0;
            while (j < pt) {
              s = s + Y[i][j] * V[j][k];
              j = j + 1;
            }
            H1[k] = s;
            k = k + 1;
          }
          k = 0;
          while (k < pt) {
            Y[i][k] = H1[k];
            k = k + 1;
          }
          i = i + 1;
        }

        if (it > 0) {
          /**
           * SVI-3: Check for convergence
           */
          double epsm = 0.0;
          // Only the last two requested columns are tested, so p must be at least 2; with p = 1, k
          // starts at -1 and indexing fails.
          kt = p - 2;
          k = kt;
          while (k < p) {
            double ly = 1.0;
            j = jt;
            while (j < p) {
              s = 0.0;
              for (i = 0; i < n; i++) {
                s = s + Y[i][k] * this.X[i][j];
              }
              // When the last requested column barely overlaps X column j, jt moves past j, capped
              // at kt, so later checks skip the leading columns.
              if (Math.abs(s) < eps * 0.01 && k == p - 1) {
                if (j + 1 < kt) {
                  jt = j + 1;
                } else {
                  jt = kt;
                }
              }
              // Each step removes the part along X column j: ly becomes sqrt(ly^2 - s^2), and abs
              // keeps rounding from going below zero. From ly = 1, s = 0.6 then s = 0.8 gives 0.8
              // then 0. So ly ends as the part of Y column k outside the old columns jt..p-1.
              ly = Math.sqrt(Math.abs((ly + s) * (ly - s)));
              j = j + 1;
            }
            if (ly > epsm) {
              epsm = ly;
            }

            k = k + 1;
          }
          // Since this test runs only every nritz iterations, the iteration limit ends the run at
          // the first multiple of nritz above nitm.
          if (epsm < eps || it > nitm) {
            /**
             * SVI-3: RITZ PROCESS to obtain final eigenvectors and eigenvalues in X and LAM
             */
            ewev(n, pt, B, A, D1, H1, LAM, this.X, Y);

            nitm = it;
            // All pt Ritz values are stored, not only the p requested ones.
            storeEigenvalues(LAM);
            return true;
          }
        }
      }

      /**
       * COMPUTE next iterate X from A*Z=B*Y
       */
      k = 0;
      // Transformed inverse iteration: H1 = -L_B*y, vrenv solves A*H2 = H1 with A's factor, and
      // the new column is L_B^T*H2. The minus sign flips each vector but not the subspace it
      // spans.
      while (k < pt) {
        for (i = 0; i < n; i++) {
          s = 0.0;
          j = D1[i] + 1;
          while (j <= D1[i + 1]) {
            ih = j - D1[i + 1] + i;
            s = s + B[j] * Y[ih][k];
            j = j + 1;
          }
          H1[i] = -s;
        }
        vrenv(n, A, D1, H1, H2);
        i = 0;
        while (i < n) {
          // Entries flow only into rows ih <= i, so clearing row i at the start of its own turn
          // happens before any later row adds to it.
          this.X[i][k] = 0.0;
          j = D1[i] + 1;
          while (j <= D1[i + 1]) {
            ih = j - D1[i + 1] + i;
            this.X[ih][k] = this.X[ih][k] + B[j] * H2[i];
            j = j + 1;
          }
          i = i + 1;
        }

        k = k + 1;
      }

      // Swapping references reuses both arrays: X keeps this pass's orthonormal basis for the next
      // convergence check, and Y takes the new iterate.
      double[][] h = this.X;
      this.X = Y;
      Y = h;
      it++;
      // This can pass 100 because the run may continue to the next multiple of nritz above nitm.
      currentPercentage = it * oneStepPercentage;
      // Logs about every 2 % of nitm: with nitm = 1000 the divisor is 20, so it = 20, 40, ... log;
      // below nitm = 50 the divisor is under 1 and every iteration logs.
      if (it % (onePercentSteps * 2) < 1 && localLogger.isEnabledFor(Level.INFO)) {
        localLogger.log(
            Level.INFO,
            "SVI-3 - Current number of Iterations at "
                + ApplicationConstants.convertPercentageToString(currentPercentage)
                + " % (may finish before reaching 100%)");
      }

      i = it % nritz;
    }
  }

  /**
   * Stores the computed eigenvalues in the eigenvalue vector (1-based).
   *
   * @param LAM computed eigenvalues
   */
  protected void storeEigenvalues(final double[] LAM) {

    this.eigenvalueVector = new Vector("Eigenvalues", LAM.length);
    for (int a = 0; a < LAM.length; a++) {
      // Vector indices start at 1, so LAM[0] becomes entry 1.
      this.eigenvalueVector.setValue(a + 1, LAM[a]);
    }
  }

  /**
   * @return the eigenvalueVector
   */
  public Vector getEigenvalueVector() {
    return this.eigenvalueVector;
  }

  /**
   * @return the X
   */
  public double[][] getEigenvectorArray() {
    // Returns the array held by this object; column k pairs with entry k+1 of the eigenvalue
    // vector.
    return this.X;
  }

  /**
   * -----------------------------------------------------------------------
   * Subroutine jacobi
   * 
   * <p>
   * Purpose:
   * </p>
   * This subroutine computes the N eigenvalues and eigenvectors of the symmetric
   * matrix A. It is based upon the Jacobi method. A contains the input matrix.
   * The lower triangle of the matrix should be set. The eigenvalues are returned
   * on the diagonal of A. They are sorted in ascending order if ORD > 0,
   * otherwise in descending order. GEN is the estimate for the machine
   * resolution. The eigenvectors are returned in the columns of V.
   * 
   * <p>
   * Input arguments:
   * </p>
   * <ul>
   * <li>
   * <p>
   * A (matrix of size NxN)
   * </p>
   * <li>
   * <p>
   * N = matrix size
   * </p>
   * <li>
   * <p>
   * GEN = machine resolution
   * </p>
   * </ul>
   * <ul>
   * <li>
   * <p>
   * ORD: output ordering flag. &gt;0 ascending order; otherwise descending order.
   * </p>
   * </ul>
   * 
   * <p>
   * Output arguments:
   * </p>
   * <ul>
   * <li>
   * <p>
   * A modified, such that V(T)*ORIGINAL A*V is a diagonal matrix
   * </p>
   * <li>
   * <p>
   * V real output NxN eigenvector matrix
   * </p>
   * </ul>
   * 
   * Scope variables:
   * <ul>
   * <li>
   * <p>
   * THETA=cot(2*phi), S=sin(phi) and C=cos(phi) of the rotation angle phi
   * </p>
   * <li>
   * <p>
   * T=tan(phi), NORMA= maximum norm of non-diagonal elements
   * </p>
   * </ul>
   * 
   * @param n size of square matrix
   * @param gen machine resolution
   * @param A a = square matrix
   * @param V real output NxN eigenvector matrix
   * @param ord output ordering flag. &gt;0 ascending order; otherwise descending order.
   */
  protected void jacobi(final int n, final double gen, final double[][] A, final double[][] V, final int ord) {
    double norma = 0.0;
    int i = 0;
    while (i < n) {
      int j = 0;
      while (j < i) {
        V[i][j] = 0.0;
        V[j][i] = 0.0;
        if (norma < Math.abs(A[i][j])) {
          norma = Math.abs(A[i][j]);
        }
        j = j + 1;
      }
      V[i][i] = 1.0;
      i = i + 1;
    }
    // Off-diagonal entries at or below eps count as zero. If A is already diagonal, norma and eps
    // are 0 and the first sweep ends the loop.
    final double eps = gen * n * norma;
    while (true) {

      int p = 0;
      while (p < n - 1) {
        int q = p + 1;
        while (q < n) {
          if (Math.abs(A[q][p]) > eps) {
            final double theta = 0.5 * (A[q][q] - A[p][p]) / A[q][p];
            double t = 1.0;
            if (Math.abs(theta) > gen) {
              // t is the smaller root of t^2 + 2*theta*t - 1 = 0, keeping the angle within 45
              // degrees; for theta at or below gen, t = 1.
              t = 1.0 / (Math.abs(theta) + Math.sqrt(1.0 + theta * theta));
              if (theta < 0.0) {
                t = -t;
              }
            }
            double c = 1.0 / Math.sqrt(1.0 + t * t);
            double s = c * t;
            // These closed-form updates must read A[q][p] before it is zeroed.
            A[p][p] -= t * A[q][p];
            A[q][q] += t * A[q][p];
            A[q][p] = 0.0;
            i = 0;
            // Only the lower triangle is kept, so each pair is indexed as A[larger][smaller]; the
            // ranges i < p, p < i < q and i > q pick the matching entries.
            while (i < p) {
              final double h = c * A[p][i] - s * A[q][i];
              A[q][i] = s * A[p][i] + c * A[q][i];
              A[p][i] = h;
              i = i + 1;
            }
            i = p + 1;
            while (i < q) {
              final double h = c * A[i][p] - s * A[q][i];
              A[q][i] = s * A[i][p] + c * A[q][i];
              A[i][p] = h;
              i = i + 1;
            }
            i = q + 1;
            while (i < n) {
              final double h = c * A[i][p] - s * A[i][q];
              A[i][q] = s * A[i][p] + c * A[i][q];
              A[i][p] = h;
              i = i + 1;
            }
            i = 0;
            while (i < n) {
              final double h = c * V[i][p] - s * V[i][q];
              V[i][q] = s * V[i][p] + c * V[i][q];
              V[i][p] = h;
              i = i + 1;
            }
          }

          q = q + 1;
        }
        p = p + 1;
      }
      double sum = 0.0;
      i = 1;
      while (i < n) {
        int j = 0;
        while (j < i) {
          if (Math.abs(A[i][j]) <= eps) {
            A[i][j] = 0.0;
          }
          sum = sum + A[i][j] * A[i][j];
          j = j + 1;
        }
        i = i + 1;
      }
      // Sweeps repeat until the squared off-diagonal sum is at most eps^2/2.
      if (sum > eps * eps / 2.0) {
        continue;
      }
      break;
    }
    // Bubble sort on the diagonal; swapping V's columns too keeps each eigenvalue with its vector.
    // ord > 0 swaps when the upper value is larger, giving ascending order.
    i = 1;
    while (i < n) {
      int j = n - 1;
      while (j >= i) {
        final int jj = j - 1;
        double s;
        double c;
        if (ord > 0) {
          s = A[jj][jj];
          c = A[j][j];
        } else {
          s = A[j][j];
          c = A[jj][jj];
        }
        if (s > c) {
          double h = A[jj][jj];
          A[jj][jj] = A[j][j];
          A[j][j] = h;
          int k = 0;
          while (k < n) {
            h = V[k][jj];
            V[k][jj] = V[k][j];
            V[k][j] = h;
            k = k + 1;
          }
        }
        j = j - 1;
      }
      i = i + 1;
    }
  }

  /**
   * -----------------------------------------------------------------------
   * In-place Cholesky decomposition of an environment (skyline) matrix.
   * 
   * @param n size of square matrix
   * @param A a = in matrix
   * @param D1 positions of the diagonal elements in A
   * @return 1 on success, 0 if the matrix is not positive definite
   */
  protected int cholesky(final int n, final double[] A, final int[] D1) {
    double s;
    int m;
    int fi;
    int fj;
    int io;
    int jo;

    // Rows run 1..n here: row i's entries are A[D1[i-1]+1 .. D1[i]], diagonal at A[D1[i]], column
    // j at A[io + j]. Example: n = 2 full, D1 = {0, 1, 3}, row 2's columns 1 and 2 sit at A[2] and
    // A[3].
    for (int i = 1; i <= n; i++) {
      io = D1[i] - i;
      fi = D1[i - 1] + 1 - io;
      for (int j = fi; j <= i; j++) {
        jo = D1[j] - j;
        fj = D1[j - 1] - jo + 1;
        s = A[io + j];
        // The product starts at the later first stored column of the two rows, since earlier
        // entries are zero in one of them.
        if (fi > fj) {
          m = fi;
        } else {
          m = fj;
        }
        for (int k = m; k < j; k++) {
          s -= A[io + k] * A[jo + k];
        }
        if (j < i) {
          A[io + j] = s / A[D1[j]];
        } else {
          // A negative or zero pivot returns 0, with A partly factored.
          if (s <= 0.0) {
            return 0;
          }
          A[D1[i]] = Math.sqrt(s);
        }
      }
    }
    return 1;

  }

  /**
   * -----------------------------------------------------------------------
   * Fills X with pseudo random start vectors.
   *
   * @param p number of columns
   * @param n number of rows
   * @param X matrix to be filled
   */
  protected void initx(final int p, final int n, final double[][] X) {
    int h = 11;
    for (int i = 0; i < p; i++) {
      for (int j = 0; j < n; j++) {
        // Fixed seed 11 gives the same start vectors on every call. h stays in 0..65562 and
        // 65562*25173+13849 = 1650406075 fits an int, so values lie in [0, 1).
        h = (h * 25173 + 13849) % 65563;
        X[j][i] = h / 65563.0;
      }
    }
  }

  /**
   * -----------------------------------------------------------------------
   * Subroutine mlenv(n, p, double[] L, int[] D1, double[][] X, double[][] Y)
   * 
   * <p>
   * Purpose:
   * </p>
   * This subroutine performs the operation Y=L*X, where matrix L is in sparse
   * environment format. D1[] is an index array flagging the diagonal terms. L is stored
   * by rows (from top to bottom) without the zero elements. X is the rectangular
   * matrix (of size NxP) to be multiplied. Y is the NxP product matrix.
   * 
   * <p>
   * Input arguments:
   * </p>
   * <ul>
   * <li>
   * <p>
   * L
   * </p>
   * <li>
   * <p>
   * D1
   * </p>
   * <li>
   * <p>
   * X
   * </p>
   * <li>
   * <p>
   * N = matrix size
   * </p>
   * <li>
   * <p>
   * P = number of columns of X
   * </p>
   * </ul>
   * 
   * <p>
   * Output arguments:
   * </p>
   * <ul>
   * <li>
   * <p>
   * Y = output matrix
   * </p>
   * </ul>
   *
   * @param n
   * @param p
   * @param L
   * @param D1
   * @param X
   * @param Y
   */
  protected void mlenv(final int n, final int p, final double[] L, final int[] D1, final double[][] X, final double[][] Y) {
    for (int k = 0; k < p; k++) { // cols
      for (int i = 0; i < n; i++) { // rows
        Y[i][k] = 0;

        // Row i's stored entries run over D1[i]+1..D1[i+1], diagonal last; ih maps position j to
        // its column, ih = i at j = D1[i+1].
        int jlo = D1[i] + 1;
        int jup = D1[i + 1];
        for (int j = jlo; j <= jup; j++) {
          int ih = j - jup + i;
          Y[i][k] += L[j] * X[ih][k]; // matrix multiplication
        }
      }
    }
  }

  /**
   * Backward substitution with the environment factor L for all P columns of X.
   *
   * @param n size of square matrix
   * @param p number of columns of X
   * @param D1 positions of the diagonal elements in L
   * @param L environment factor
   * @param X right hand sides, overwritten by the solution
   */
  protected void renv(final int n, final int p, final int[] D1, final double[] L, final double[][] X) {

    // Solves L^T*X = X in place: once X[i] is known, its term is removed from the earlier rows it
    // couples to.
    for (int i = n - 1; i >= 0; i--) {
      int di = D1[i + 1];
      int io = D1[i + 1] - i;
      int fi = D1[i] + 1 - io;
      for (int k = 0; k < p; k++) {
        X[i][k] = X[i][k] / L[di];
        for (int j = fi; j < i; j++) {
          X[j][k] = X[j][k] - L[io + j] * X[i][k];
        }
      }
    }
  }

  /**
   * ----------------------------------------------------------------------
   * 
   * @param n size of square matrix
   * @param p number of columns of Z
   * @param Z
   * @param Q
   */
  protected void ortnor(final int n, final int p, final double[][] Z, final double[] Q) {
    // Gram-Schmidt ortho-normalization of Z

    for (int i = 0; i < p; i++) {
      for (int j = 0; j < i; j++) {
        double g = 0.0;
        int k = 0;
        for (k = 0; k < n; k++) {
          g = g + Z[k][j] * Z[k][i];
        }
        for (k = 0; k < n; k++) {
          Z[k][i] = Z[k][i] - g * Z[k][j];
        }
      }

      double g = 0.0;
      int k = 0;
      for (k = 0; k < n; k++) {
        g = g + Z[k][i] * Z[k][i];
      }
      // Q keeps the reciprocal norm; a zero column makes g infinite.
      g = 1.0 / Math.sqrt(g);
      for (k = 0; k < n; k++) {
        Z[k][i] = g * Z[k][i];
      }

      Q[i] = g;
    }
  }

  /**
   * -----------------------------------------------------------------------
   * 
   * @param n size of square matrix
   * @param p number of columns of X
   * @param L
   * @param D1
   * @param X
   * @param Y
   */
  protected void mltenv(final int n, final int p, final double[] L, final int[] D1, final double[][] X, final double[][] Y) {
    // Multiply transposed factor of environment matrix by matrix X

    for (int k = 0; k < p; k++) {
      for (int i = 0; i < n; i++) {
        // Entries flow only into rows ih <= i, so row i is cleared before any later row adds to
        // it.
        Y[i][k] = 0.0;
        int jlo = D1[i] + 1;
        int jup = D1[i + 1];
        for (int j = jlo; j <= jup; j++) {
          int ih = j - jup + i;
          Y[ih][k] = Y[ih][k] + L[j] * X[i][k];
        }
      }
    }

  }

  /**
   * ----------------------------------------------------------------------
   * 
   * @param n size of square matrix
   * @param pt number of iteration vectors
   * @param B b = lower triangular matrix stored as vector
   * @param A a = lower triangular matrix stored as vector
   * @param D1 use D1[i] and D1[i+1] as interval for row i
   * @param H1
   *          3. h supporting vector of length N
   * @param LAM
   *          4. lam array length PT containing the computed eigenvalues
   * @param X
   *          2. h updated approximation to eigenvectors (expanded mode shapes)
   * @param Y
   *          1. y preliminary approximation to eigenvectors (expanded mode shapes)
   */
  protected void ewev(final int n, final int pt, final double[] B, final double[] A, final int[] D1, final double[] H1,
      final double[] LAM, final double[][] X, final double[][] Y) {

    /**
     * Rayleigh Ritz Technique
     */
    int k;
    double sa;
    double sb;

    k = 0;
    while (k < pt) { // # of Modes
      int i = 0;
      while (i < n) {
        X[i][k] = Y[i][k];
        i = i + 1;
      }

      /**
       * Back substitution with the factor of B
       */
      i = n - 1;
      // Solves L_B^T*x = y, mapping each Ritz vector back to the original coordinates.
      while (i >= 0) {
        X[i][k] = X[i][k] / B[D1[i + 1]];
        // jlo is row i's first stored column; ij walks its off-diagonal entries from D1[i]+1 in
        // step with j.
        int jlo = D1[i] - D1[i + 1] + i + 1;
        int jup = i - 1;

        if (jlo <= jup) {
          int ij = D1[i];

          int j = jlo;
          while (j <= jup) {
            ij = ij + 1;
            X[j][k] = X[j][k] - B[ij] * X[i][k];
            j = j + 1;
          }
        }
        i = i - 1;
      }

      /**
       * Compute H1 from A and x
       */
      i = 0;
      while (i < n) {
        // As in mltenv, H1[i] is cleared before later rows add into it.
        H1[i] = 0.0;
        final int jlo = D1[i] + 1;
        final int jup = D1[i + 1];
        int j = jlo;
        while (j <= jup) {
          int ih = j - jup + i;
          H1[ih] = H1[ih] + A[j] * X[i][k];
          j = j + 1;
        }
        i = i + 1;
      }
      sb = 0.0;
      sa = 0.0;
      i = 0;
      while (i < n) {
        sa = sa + H1[i] * H1[i];
        sb = sb + Y[i][k] * Y[i][k]; // y*y
        i = i + 1;
      }
      // sa = |L_A^T*x|^2 = x^T*A*x and sb = y^T*y = x^T*B*x, so LAM[k] is the Rayleigh quotient of
      // x.
      LAM[k] = sa / sb;
      k = k + 1;
    } // # of Modes

  }

  /**
   * Solves with the environment factor L by forward and backward substitution.
   *
   * @param n size of square matrix
   * @param L environment factor
   * @param D1 positions of the diagonal elements in L
   * @param B right hand side
   * @param X solution vector
   */
  protected void vrenv(final int n, final double[] L, final int[] D1, final double[] B, final double[] X) {

    // forward substitution
    int i = 0;
    // Forward solve L*z = b into X; the backward pass then solves L^T*x = z in place, so X solves
    // (L*L^T)*X = B.
    while (i < n) {
      double s = B[i];
      int io = D1[i + 1] - i;
      int fi = D1[i] + 1 - io;
      int j = fi;
      while (j < i) {
        s = s - L[io + j] * X[j];
        j = j + 1;
      }
      X[i] = s / L[D1[i + 1]];
      i = i + 1;
    }

    // backward substitution
    i = n - 1;
    while (i >= 0) {
      X[i] = X[i] / L[D1[i + 1]];
      int io = D1[i + 1] - i;
      int fi = D1[i] + 1 - io;
      int j = fi;
      while (j < i) {
        X[j] = X[j] - L[io + j] * X[i];
        j = j + 1;
      }
      i = i - 1;
    }
  }

}
