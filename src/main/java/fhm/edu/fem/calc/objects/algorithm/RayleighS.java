package fhm.edu.fem.calc.objects.algorithm;

import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.util.logging.LoggingManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Rayleigh-S-Algorithm 
 *
 */
public class RayleighS {

	/** 
	 * Logger 
	 */
	protected static Logger localLogger = LoggingManager.getLogger(RayleighS.class.getName());
	
	/**
	 * Return value #1: Vector with the Eigenvalues.
	 */
	protected Vector eigenvalueVector = null;
	
	/**
	 * Return value #2: Matrix with the Eigenvectors.
	 */
	protected double[][] X = null;	
	
	
	/**
	 * Computes respective values for eigenvalue problems with the use of a
	 * minimizing method.
	 * All matrices should be available in (upper) Skyline format.
	 * The Cholesky decomposition of A is computed on a copy of A.
	 * If spv is not 0, A is shifted in place.
	 * 
	 * @param n
	 *        - [in] Number of lines in A and B.
	 * @param A
	 *        - [in] Matrix whose Eigenvalues need to be calculated.
	 * @param B
	 *        - [in] Second matrix whose Eigenvalues need to be calculated.
	 * @param D1
	 * 	      - [in] Index-vector for A and B (indices 0 to n). The two
     *        matrices must have the same index vector.
	 * @param p
	 *        - [in] Number of Eigenvalues-pairs to be retrieved.
	 * @param spv
	 *        - [in] Shift of the Eigenvalues.
	 * @param tol
	 *        - [in] Relative tolerance for the Eigenvalues.
	 * @param maxit
	 *        - [in] Maximum number of iterations.
	 * 
	 * @return false, if the Cholesky decomposition of A fails, true otherwise.
	 */
	public boolean compute(	int n, double[] A, double[] B, int[] D1, int p, double spv, double tol, int maxit) {

		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Rayleigh-S Algorithm - by Alex Sample");
		}
	 
		double gen ;                       // Very small value for QR-transformation	
		double neu ;                       // Number of minimization steps
		double tolj ;                      // Desired accuracy of Jacobi iteration
	    
		int zk;                          // Number of completed iterations
		int ze;                          // Number of completed Eigenvectors
		
		double alp;
		double gam;
		double uu;
		double u;
	    double w;
	    double z;
	    double epi;
	    double bo;
	    double a1;
	    double a2;
	    double a3;
	    double h;
	    double mra;
	    double del;   
	
	    int mon;
	    int zl;

	    double[] M;                       // Cholesky decomposition of A
	    double[] G;                       // Gradient
	    double[] H;		                  // H(k, VB(i,k))
	    double[] WA;                      // A * S(k)
	    double[] WB;		              // B * S(k)
	    double[] NY;		              // Normalization value (k-th vector)
	    double[] Q;                      // Eigenvalue approximation (k)
	  
	    double[][] U;	                  // Eigenvectors returned by jacobi
	    double[][] AS;                    // Projection of A onto the vectors X
	    double[][] VA;                    // A * X (k-th vector)
	    double[][] VB;	               	  // B * X (k-th vector)
	    double[][] S;                     // Search directions (k-th vector)
	    
	    int[] P;                          // If it is set, the k-th minimization value is to be calculated.
	 
	    P = new int[p];
	    // Skyline entries occupy indices 1 to D1[n]; index 0 is unused.
	    M = new double[D1[n] + 1];
	    G = new double[n];
	    H = new double[n];
	    WA = new double[n];
	    WB = new double[n];
	    NY = new double[p];
	    U = new double[p][p];
	    AS = new double[p][p];
	    VA = new double[n][p];
	    VB = new double[n][p];
	    S = new double[n][p];
	    X = new double[n][p];
	    Q = new double[p];
	    
		// Hard-coded parameter values
		gen = 5e-16;
		neu = 10.0;
		tolj = 5e-15;
		
		zk = 0;                       
		ze = 0;
		mra = 1.0;        
		
		alp = 0.0;
		u = 0.0;
	    uu = 0.0;
	    w = 0.0;
	    z = 0.0;
	    epi = 0.0;
	    bo = 0.0;
	    a1 = 0.0;
	    a2 = 0.0;
	    a3 = 0.0;
	    h = 0;
	    del = 0.0;
	    
	    mon = 0;
	    zl = 0;
	 	
		/*	In the event that a shift of the Eigenvalues of A has to be
		 	done, A = A + spv * B is used with the parameter "spv". */
		if(spv != 0) {

			for(int i = 1; i <= D1[n]; i++) {

				A[i] += spv * B[i];		
			}
		}
	
		// Preserve A in M	
		for(int i = 1; i <= D1[n]; i++) {

			M[i] = A[i];
		}	
		
		// Decompose M. if A is not positive definite -> return Error
		if(cholesky(n, M, D1) == 0) {

			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, "Error while calculating the Cholesky !");
			}
			return false;
		}	
	
		/* Initialize the start vectors X(n, p) with a 
			 pseudo random generator    */			
		initx(p, n, X);
	
		// Determine VA = A * X and VB = B * X
		
		abxvavb(ze, p, n, A, B, D1, X, VA, VB);
	 
		// Make the vectors X B-orthonormal
		borthonormx(p, n, X, VA, VB);
	
		/* Reset S(k) and NY(k), determine Q(k) as the
		 	k-th minimization value */
		sqny(ze, p, n, VA, X, S, NY, Q);	
	
		// All Eigenvalue pairs need to be computed	
		for(int i = 0; i < p; i++) {

			P[i] = 1;
		}
		
		// No iteration has been done yet
		zk = 0;			
	
		while(zk < maxit && mra > tol) {

			// Only the remaining vectors are to be considered.
			if(zk > 0) {

				// Projection of A onto the remaining vectors
				aschlange(ze, p, n, A, D1, X, S, AS);			
			
				// AS holds only the p - ze active columns, starting at index 0. With ord = 1 the
				// Ritz values come out ascending, matching the order expected in Q.
				jacobi(p - ze, gen, AS, U, 1);	
				ritzmat(ze, p, n, X, U);
				
				// Renew AX, BX and S(k)
				abxvavb(ze, p, n, A, B, D1, X, VA, VB);
				sqny(ze, p, n, VA, X, S, NY, Q);			
			}	
	
			//For each new Eigenvalue pair the respective number of 
			// minimization steps has to be carried out separately
			zl = 0;
			mon = 1;
		
			while(zl < neu && mon == 1 && mra > tol && zk < maxit) {

				zl++;
				zk++;
				// mra is reset each sweep so that only changes from the current sweep count.
				mra = 0.0;
			
				for(int k = 0; k < p; k++) {

					if(P[k] != 0) {

						alp = Q[k];
					
						// Calculate the gradient
						for(int i = 0; i < n; i++) {

							// Gradient of the Rayleigh quotient for a B-normalized X(k): 2 * (A x
							// - q B x).
							G[i] = 2 * (VA[i][k] - alp * VB[i][k]);
						}					
						
						// Solve M * H = G with the Cholesky factor and
						// make H B-orthogonal to the previous vectors.
						vrenv(n, M, D1, G, H);
						
						// bog subtracts projections using VB, so X(0..k-1) must already be
						// B-orthonormal.
						bog(k, n, H, X, VB);
					
						/* Determine the factor for the conjugated direction
							and update NY(k) */
						z = 0.0;	
						
						for(int i = 0; i < n; i++) {

							z += G[i] * H[i];
						}					
						
						// NY[k] starts at 1 from sqny and S(k) starts at zero, so the first step
						// is S = -H whatever epi is. Later steps add the conjugate part z_new /
						// z_old.
						epi = z / NY[k];
						NY[k] = z;					
						
						for(int i = 0; i < n; i++) {

							// Generate next conjugated vectors
							S[i][k] = epi * S[i][k] - H[i];
						}			
						
						for(int i = 0; i < n; i++) {

							WB[i] = 0.0;
							WA[i] = 0.0;
						}			
						
						for(int i = 0; i < n; i++) {

							int jlo = D1[i] + 1; 
							int jup = D1[i + 1];
							
							WA[i] += A[jup] * S[i][k];
							WB[i] += B[jup] * S[i][k];
							
							for(int j = jlo; j < jup; j++) {

								// Multiply S(k) with A and B
								int ih = j - jup + i;
								
								WA[ih] += A[j] * S[i][k];
								WB[ih] += B[j] * S[i][k];					
								WA[i] += A[j] * S[ih][k];
								WB[i] += B[j] * S[ih][k];							
							}
						}			
				
						// X(k) is B-normalized, so X^T B X equals 1 here. h is reused below, first
						// as the discriminant and then as the relative change of Q[k].
						h = 1.0;
						gam = 0.0;
						w = 0.0;
						uu = 0.0;
						bo = 0.0;
						
					
						for(int i = 0; i < n; i++) {
	
							bo += X[i][k] * WA[i];
							gam += S[i][k] * WA[i];
							w += X[i][k] * WB[i];
							uu += S[i][k] * WB[i];
						}			
				
						/* Step length del along S(k) that minimizes
							the Rayleigh quotient. */				
						a1 = Q[k] * uu - gam * h;
						a2 = gam * w - bo * uu;
						a3 = bo * h - Q[k] * w;
						h = a1 * a1 - 4.0 * a2 * a3;
					
						if(a1 >= 0.0) {
	
							// Both formulas give the same root of a2*d^2 + a1*d + a3 = 0 (up to
							// sign convention). The branch on the sign of a1 keeps a1 and sqrt(h)
							// from cancelling, which would cost precision when h is close to
							// a1*a1.
							del = (a1 + Math.sqrt(h)) / (2.0 * a2);
						}
						else {
	
							del = 2.0 * a3 / (a1 - Math.sqrt(h));
						}
					
						for(int i = 0; i < n; i++) {
	
							X[i][k] += del * S[i][k];				
							VA[i][k] += del * WA[i];
							VB[i][k] += del * WB[i];
						}			
				
						// Make new vectors B-orthogonal to others
						for(int j = 0; j < k; j++) {
	
							u = 0.0;
							
							for(int i = 0; i < n; i++) {
	
								// Orthogonalize X(k)
								u += VB[i][k] * X[i][j];							
							}
							
							for(int i = 0; i < n; i++) {
	
								X[i][k] -= u * X[i][j];
								VA[i][k] -= u * VA[i][j];
								VB[i][k] -= u * VB[i][j];
							}						
						}
						
						u = 0.0;
											
						for(int i = 0; i < n; i++) {
	
							u += X[i][k] * VB[i][k];
						}
						
						u = Math.sqrt(u);
						
						for(int i = 0; i < n; i++) {
	
							X[i][k] /= u;
							VB[i][k] /= u;
							VA[i][k] /= u;
						}
						
						Q[k] = 0.0;
						
						for(int i = 0; i < n; i++) {
	
							Q[k] += X[i][k] * VA[i][k];						
						}
						
						if(k > 0)
							if(P[k - 1] != 0)
								if(Q[k - 1] > Q[k]) {
	
									// If the order of the eigenvalue estimates breaks, the inner
									// loop ends early. The next outer pass then re-sorts them
									// through the projected Jacobi step.
									mon = 0;
								}				
						
						// Relative change of the estimate in this step. mra keeps the largest
						// change of the sweep and ends both loops once it drops below tol.
						h = Math.abs((Q[k] - alp) / Q[k]);
						
						if(h > mra) {
	
							mra = h;
						}
						
						if(h < tol) {
	
							// A converged pair is no longer updated. Columns before ze are skipped
							// by the projection, Ritz and reset steps.
							P[k] = 0;	
							ze = k + 1;
							
							if (localLogger.isEnabledFor(Level.INFO)) {
								localLogger.log(Level.INFO, "Rayleigh-S - Completed Eigenvalue-Pair #" + k);
							}
						}
					}
				}		
			}
		}	
	
		maxit = zk;
		
		// Back-shift if necessary
		if(spv != 0) {

			for(int i = 0; i < p; i++) {

				// The shift moves every eigenvalue by spv, so subtracting it restores them; the
				// eigenvectors are unaffected. A itself stays shifted.
				Q[i] -= spv;
			}
		}	
	
		// Construct the returned object. Now we attach the Eigenvalues
		
		eigenvalueVector = new Vector("Eigenvalues", Q.length);		
		
		for (int a = 0; a < Q.length; a++) {
			// Vector indices start at 1 here.
			eigenvalueVector.setValue(a+1, Q[a]);
		}
		
		return true;
	} 

	
	/**
	 * @return the Eigenvalues calculated by compute
	 */
	public Vector getEigenvalueVector() {	
		return this.eigenvalueVector;
	}
	
	/**
	 * @return the Eigenvectors calculated by compute
	 */	
	public double[][] getEigenvectorArray() {
		// Returns the field itself, which is null before compute runs.
		return this.X;
	}

	/**
	 * This Subroutine determines the decomposition of a positive definite
	 * symmetric coefficient matrix in Skyline format:
	 * A = L * L^T; where L is a lower triangle matrix.
	 * The upper triangle matrix is the transpose of L and will not be stored in the subroutine.
	 * 
	 * @return 0, if A is not positive definite
	 *         1, if successful.
	 */
	protected int cholesky(int n, double[] A, int[] D1) {
		

		int io = 0; 				// Offset in i-th line
		int jo = 0;					// Offset in j-th line
		int fi = 0;					// First stored column in i-th line
		int fj = 0;					// First stored column in j-th line
		int m = 0;					// Maximum of fi and fj
		double s = 0;               // help variable for sum of L (i, k) * L (j, k)
		
		for(int i = 1; i <= n; i++) {

			// Rows are 1-based here and A[0] is unused. With D1 = {0,1,3}, row 2 has io = 1 and fi
			// = 1, so L(2,1) is A[2] and L(2,2) is A[D1[2]] = A[3].
			io = D1[i] - i;
			fi = (D1[i - 1] + 1) - io;
			
			for(int j = fi; j <= i; j++) {

				/* Find the first value whether j-th column is nil
				 or not nil in each line */
				jo = D1[j] - j;
				fj = D1[j - 1] - jo + 1;
				s = A[io + j];
				
				if(fi > fj) {

					m = fi;
				}
				else {

					m = fj;
				}	
				
				for(int k = m; k < j; k++) {

					s -= A[io + k] * A[jo + k];
				}
				
				if(j < i) {

					// element L (i, j) of matrix L
					A[io + j] = s / A[D1[j]];
				}
				else {

					// matrix not positive definite
					if(s <= 0) {

						// A zero pivot is rejected too, as L (i, i) divides the later rows.
						return 0;
					}
					
					// diagonal element L (i, i) of the matrix L
					A[D1[i]] = Math.sqrt(s);
				}
			}
		}

		return 1;
	}

		
	/**
	 * A range of n vectors are given by a pseudo random generator.
	 * 
	 * @param p
	 * 	      - [in] Number of the sought Eigenvalues.
	 * @param n
	 * 	      - [in] Number of equations of the problem (rank of the system of equations).
	 * X <- a matrix whose row count corresponds 
	 *  			to the matrix rank and whose column 
	 *      		count corresponds to the position (from 0 to p-1)
	 */
	protected void initx( int p, int n, double[][] X) {

		int h = 11;
		
		for(int i = 0; i < p; i++) {

			for(int j = 0; j < n; j++) {

				// Deterministic sequence, so the same start vectors come out on every run. 25173 *
				// 65562 + 13849 = 1650406075, which stays below the int limit. Values lie in [0,
				// 1).
				h = (25173 * h + 13849) % 65563;
				X[j][i] = h / 65563.0;								
			}
		}
	}

	/**
	 * Calculate the column vectors pof to p-1 of A * X and B * X.
	 * These will be stored respectively in VA(n, p) and VB(n, p).
	 * The columns before pof are kept unchanged.
	 */
	protected void abxvavb(int pof, int p, int n, double[] A, double[] B,
			int[] D1, double[][] X, double[][] VA, double[][] VB) {

		double xa = 0.0;							// start value of AX (i, k)
		double xb = 0.0;							// start value of BX (i, k)
		
		for(int i = pof; i < p; i++) {

			for(int j = 0; j < n; j++) {

				VA[j][i] = xa;
				VB[j][i] = xb;
			}			
			
			for(int j = 0; j < n; j++) {

				int klo = D1[j] + 1;         // index of first stored value in j-th column
				int kup = D1[j + 1];		 // index of diagonal value in j-th column
			
				VA[j][i] += A[kup] * X[j][i];
				VB[j][i] += B[kup] * X[j][i];			
				
				for(int k = klo; k < kup; k++) {

					// With D1 = {0,1,3}, row j = 1 has kup = 3, and k = 2 gives jh = 0, so A[2] is
					// the (0,1) entry.
					int jh = k - kup + j;

					VA[jh][i] += A[k] * X[j][i];
					VB[jh][i] += B[k] * X[j][i];
					VA[j][i] += A[k] * X[jh][i];
					VB[j][i] += B[k] * X[jh][i];
				}
			}		
		}
	}

	/**
	 * Makes the vectors X B-orthonormal, VA and VB are updated accordingly.
	 * 
	 * @param p
	 * 		   - [in] Number of the sought Eigenvalues.
	 * @param n
	 * 		   - [in] Number of equations of the problem (rank of the system of equations).
	 * X(n x p)   - a matrix whose row count 
	 * 			corresponds to the matrix rank and 
	 * 			whose column count corresponds to the position 
	 * 			(from 0 to p-1).
	 * VA(n x p)) - a matrix whose row count 
	 * 			corresponds to the matrix rank and 
	 * 			whose column count corresponds to the position 
	 * 			(from 0 to p-1). 
	 * VB(n x p) - a matrix whose row count 
	 * 			corresponds to the matrix rank and 
	 * 			whose column count corresponds to the position 
	 * 			(from 0 to p-1).
	 */
	protected void borthonormx(int p, int n, double[][] X, double[][] VA, double[][] VB) {

		double u = 0.0;             // Gram-Schmidt orthogonalization value	
		
		for(int k = 0; k < p; k++) {

			// The first k vectors are to be orthonormalized to one another
			for(int j = 0; j < k; j++) {

				u = 0.0;
				
				for(int i = 0; i < n; i++) {

					// Orthogonalize X(k)
					u += VB[i][k] * X[i][j];
				}
				
				for(int i = 0; i < n; i++) {

					X[i][k] -= u * X[i][j];
					VA[i][k] -= u * VA[i][j];
					VB[i][k] -= u * VB[i][j];
				}
			}			
			
			u = 0.0;
			
			for(int i = 0; i < n; i++) {

				// X^T B X, which is always 1 after the division below.
				u += X[i][k] * VB[i][k];
			}
			
			u = Math.sqrt(u);
			
			for(int i = 0; i < n; i++) {

				X[i][k] /= u;
				VB[i][k] /= u;
				VA[i][k] /= u;
			}		
		}
	}

	/**
	 * Resets S and NY and calculates Q(k) as Rayleigh quotient.
	 * Only the columns pof to p-1 are edited.
	 * 
	 * @param pof
	 *        - [in] Position that is to be started.
     * @param p
	 * 		- [in] Number of sought Eigenvalues.
     * @param n
	 * 		- [in] Number of equations of the system.
	 * @param VA
	 * 		- [in] A * X.
	 * @param X
	 * 		- [in] Vector column.
     * @param S_vector_W
	 *    	- [out] Search directions, reset to 0. 
     * @param NY
	 *      - [out] Normalization values, set to 1.
	 * @param Q
	 * 		- [out] Vector containing the calculated Eigenvalues.
	 */
	protected void sqny(int pof, int p, int n, double[][] VA, double[][] X, double[][] S_vector_W, 
			double[] NY, double[] Q) {

		for(int i = pof; i < p; i++) {
			
			for(int j = 0; j < n; j++) {
				// Empty old area
				S_vector_W[j][i] = 0.0;
			}			
			// Reset values
			Q[i] = 0.0;
			 
			for(int j = 0; j < n; j++) {

				Q[i] += X[j][i] * VA[j][i];
			}	
			// Reset normalization value of i-th vector
			NY[i] = 1.0;
		}
	}

	/**
	 * The projection matrix AS for the columns pof to p-1 is
	 * calculated on the basis of the column vectors of X: AS = X^T * A * X.
	 * S_vector_W is used as work space for A * X.
	 * 
	 * @param pof
	 *        - [in] Position that is to be started.
	 * @param p
	 * 		- [in] Number of sought Eigenvalues.
	 * @param n
	 * 		- [in] Number of equations of the system.
	 * @param A
	 * 		- [in] Matrix whose Eigenvalues need to be calculated.
	 * @param index
	 * 		- [in] Index-vector for A.
	 * @param X
	 * 		- [in] Vectors.
	 * @param S_vector_W
	 * 		- [out] A * X for the columns pof to p-1.
	 * @param AS
	 * 		- [out] Projection matrix.
	 */
	protected void aschlange(int pof, int p, int n, double[] A, int[] index,
			double[][] X, double[][] S_vector_W, double[][] AS) {

		// From here on p counts only the active columns. S_vector_W uses relative columns, while X
		// is read with the offset pof.
		p = p - pof;
		
		for(int i = 0; i < n; i++) {

			
			for(int j = 0; j < p; j++) {
				
				S_vector_W[i][j] = 0.0;
			}
		}
		
		for(int i = 0; i < n; i++) {

			int llo = index[i] + 1; 
			int lup = index[i + 1];
			
			for(int j = 0; j < p; j++) {

				int jh = j + pof;
				S_vector_W[i][j] += A[lup] * X[i][jh];
				
				for(int l = llo; l < lup; l++) {

					int ih = l - lup + i;
					S_vector_W[ih][j] += A[l] * X[i][jh]; 
				    S_vector_W[i][j] += A[l] * X[ih][jh];
				}
			}
		}

		for(int i = 0; i < p; i++) {

			for(int j = 0; j < p; j++) {

				AS[i][j] = 0.0;
				
				for(int l = 0; l < n; l++) {

					AS[i][j] += X[l][i + pof] * S_vector_W[l][j];
				}
			}
		}
	}

	/**
	 * Using JACOBI to find the eigenvalues and eigenvectors for the matrix a(n, n).
	 * The latter will be continuously subject to the JACOBI transformation.
	 * 
	 * @param n
	 * 		Number of lines in a.
	 * @param gen
	 * 		Very small value 
	 * @param A
	 *      Matrix, contains the eigenvalues on the diagonal after the transformation.
	 * @param V
	 *      Matrix whose columns are the eigenvectors of a
	 * @param ord
	 *      If larger than 0, the eigenvalues are sorted in ascending order,
	 *      otherwise in descending order.
	 */
	protected void jacobi(int n, double gen, double[][] A, double[][] V, int ord) {

		double norma;           // Maximum of absolute A(I, K)
		double eps;             // Variable for exception/iteration threshold
	    double h;               // Backup variable		
		double sum;             // Square of mismatch of sum A(I, K)
		double theta;           // Auxiliary size		
		double t;               // Tangent values for rotation
		double s;               // Sine and cosine cos(x), sin(x)
		double c;
		
		norma = 0;	
		
		for(int i = 0; i < n; i++) {

			for(int j = 0; j < i; j++) {

				V[i][j] = 0.0;
				V[j][i] = 0.0;
				
				
				// Only the lower triangle A[i][j] with i > j is read and rotated; the upper
				// triangle is not kept in step.
				if(norma < Math.abs(A[i][j])) {

					norma = Math.abs(A[i][j]);
				}
			}
			
			V[i][i] = 1.0;
		}
		
	   /* Matrix of the Eigenvectors is initialized with unity matrix V.
         Maximum quantity of A is searched,  iteration threshold EPS is determined */
		eps = gen * n * norma;
		
		do	{

			for(int p = 0; p < n - 1; p++) {

				for(int q = p + 1; q < n; q++) {

					if(Math.abs(A[q][p]) > eps) {

						/* A(P, Q) <> 0, therefore a rotation
			             with C = COS (PHI) and S = SIN (PHI) */
						theta = 0.5 * (A[q][q] - A[p][p]) / A[q][p];
						t = 1;						
						
						// Determine t
						if(Math.abs(theta) > gen) {

							// Smaller root of t^2 + 2*theta*t - 1 = 0, which keeps the rotation
							// angle at most 45 degrees. For very small theta, t = 1 is used
							// directly.
							t = 1 / (Math.abs(theta) + Math.sqrt(1 + theta * theta));
							
							if(theta < 0) {

								t = -t;
							}
						}
						
						// Determine c and s
						c = 1 / Math.sqrt(1 + t * t);
						s = c * t;	
						// Update A (P, P) and A(Q, Q).						
						A[p][p] -= t * A[q][p];
						A[q][q] += t * A[q][p];
						A[q][p] = 0.0;						

						/* Generate A(I, P) and A(I, Q) from (1..P-1) and A(I, Q) 
					     from Q + 1 to N. */
						for(int i = 0; i < p; i++) {

							h = c * A[p][i] - s * A[q][i];
							A[q][i] = s * A[p][i] + c * A[q][i];
							A[p][i] = h;
						}						
						
						for(int i = p + 1; i < q; i++) {

							h = c * A[i][p] - s * A[q][i];
							A[q][i] = s * A[i][p] + c * A[q][i];
							A[i][p] = h;
						}						
						
						for(int i = q + 1; i < n; i++) {

							h = c * A[i][p] - s * A[i][q];
							A[i][q] = s * A[i][p] + c * A[i][q];
							A[i][p] = h;
						}						
						
						for(int i = 0; i < n; i++) {

							h = c * V[i][p] - s * V[i][q];
							V[i][q] = s * V[i][p] + c * V[i][q];
							V[i][p] = h;
						}				
					}
				}
			}					
		
			/* Convergence test */
			sum = 0.0;
			
			for(int i = 1; i < n; i++) {

				for(int j = 0; j < i; j++) {

					if(Math.abs(A[i][j]) <= eps) {

						A[i][j] = 0.0;
					}
					
					sum += A[i][j] * A[i][j];
				}				
			}			
			
		} while(sum > (eps * eps / 2.0));	

		/* Sort the eigenvalues and eigenvectors: ascending order if ord > 0, 
		 otherwise descending order.*/
		
		for(int i = 1; i < n; i++) {

			// Bubble sort on the diagonal that swaps the matching columns of V.
			for(int j = n - 1; j >= i; j--) {

				int jj = j - 1;

				if(ord > 0) {

					s = A[jj][jj];
					c = A[j][j];						
				}
				else {

					s = A[j][j];
					c = A[jj][jj];
				}
				
				if(s > c) {

					h = A[jj][jj];
					A[jj][jj] = A[j][j];
					A[j][j] = h;
					
					for(int k = 0; k < n; k++) {

						h = V[k][jj];
						V[k][jj] = V[k][j]; 
						V[k][j] = h;
					}
				}
			}
		}			
	}

	/**
	 * The current vectors are given by a linear combination of their actual vectors and Eigenvectors. 
	 * 
	 * @param pof
	 *        - [in] Position that is to be started.
     * @param p
	 * 		- [in] Number of sought Eigenvalues.
     * @param n
	 * 		- [in] Number of equations of the system.
	 * @param X
	 * 		- [in] Vector.
	 * @param E
	 *    	- [in] normalized Eigenvectors of the projection matrix.
     */
	protected void ritzmat(int pof, int p, int n, double[][] X, double[][] E) {

		p = p - pof;
		
		if(p != 0) {

			for(int i = 0; i < n; i++) {

				// The row is read from a copy, as its entries are overwritten column by column.
				double[] row = X[i].clone();

				for(int j = 0; j < p; j++) {

					double h = 0.0;				
					
					for(int l = 0; l < p; l++) {

						h += row[l + pof] * E[l][j];
					}				
					
					X[i][j + pof] = h;
				}
			}			
		}
	}

	/** 
	 * The system of equations L * L^T * X = B is solved for X,
	 * where L is the Cholesky factor in Skyline format.
	 * @param D1 - [in] Sky-Index vector for L
	 */
	protected void vrenv(int n, double[] L, int[] D1, double[] B, double[] X) {

		int io = 0;             // Offset in i-th line of L
		int fi = 0;
		
		for(int i = 0; i < n; i++) {

			double s = B[i];            // Localized until X(i)
			
			// 0-based rows: D1[i + 1] is the diagonal of row i. These are the same entries
			// cholesky reaches with its 1-based rows.
			io = D1[i + 1] - i;
			fi = (D1[i] + 1) - io;
			
			for(int j = fi; j < i; j++) {

				s -= L[io + j] * X[j];
			}			
			
			X[i] = s / L[D1[i + 1]];
		}		
		
		// Back substitution with L^T in place. Row i of L is used as column i of L^T, so each
		// solved X[i] is subtracted from the earlier X[j].
		for(int i = n - 1; i >= 0; i--) {

			X[i] /= L[D1[i + 1]];
			
			io = D1[i + 1] - i;
			fi = (D1[i] + 1) - io;
			
			for(int j = fi; j < i; j++) {

				X[j] -= L[io + j] * X[i];
			}
		}
	}

	/**
	 * Makes h B-orthogonal to the vectors 0 to k-1 of X (VB = B * X).
 	 * @param h
 	 *      - [in] Vector.
     * @param n
	 *      - [in] Number of equations of the system.
     * @param k
	 * 		- [in] Number of vectors to orthogonalize against.
	 * @param X
	 * 		- [in] Eigenvector columns
	 * @param VB
	 *      - [in] B * X
	 */
	protected void bog(int k, int n, double[] h,  double[][] X, double[][] VB) {

		double u = 0.0;
		
		if(k > 0) {

	 		// Sequential Gram-Schmidt: each projection uses h after the previous subtractions. u =
	 		// h^T B x_j is valid only for a B-orthonormal X.
	 		for(int j = 0; j < k; j++) {

				if(j != 0) {

					u = 0.0;
					
					for(int i = 0; i < n; i++) {

						u += h[i] * VB[i][j];
					}	
					
					for(int i = 0; i < n; i++) {

						h[i] -= u * X[i][j];
					}										
				}
				else {

					u = 0.0;
					
					for(int i = 0; i < n; i++) {

						u += h[i] * VB[i][j];
					}				
					
					for(int i = 0; i < n; i++) {

						h[i] -= u * X[i][j];
					}									
				}	
			}					
		}
	}

}
