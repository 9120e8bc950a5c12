package fhm.edu.fem.calc.objects.algorithm;

import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.util.logging.LoggingManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Finds the lowest neig eigenpairs of (A - lambda*B)x = 0 for skyline matrices, one eigenpair
 * after another.
 */
public class Rayleigh {
    
    protected static Logger localLogger = LoggingManager.getLogger(Rayleigh.class.getName());
    
    protected Vector eigenvalueVector = null;
    protected double[][] EV = null;
    
    public Rayleigh() {
    }
    
    
    // c Calculation of neig eigenpairs of a linear eigenproblem
    // c
    // c (A-lambda*B)x = 0
    // c
    // c by a preconditioned Rayleigh quotient iteration; the Cholesky
    // c factor of A is used as precondition matrix.
    // c **********************************************************************
    // c n        order of the matrices a and b
    // c a,b      symmetric system matrices in skyline form
    // c d1(0:n)  pointer array of the diagonal elements of a and b
    // c neig     number of desired eigenpairs
    // c tol      tolerance for the relative change of the Rayleigh quotient
    // c d        shift used to keep the found eigenpairs out of the iteration
    // c
    // c on return
    // c ------------
    // c EV       eigenvector approximations
    // c eigenvalueVector   eigenvalue approximations
    // c **********************************************************************
    public boolean compute(int n, double A[], double B[], int D1[], int neig, double tol, double d) {
        if (localLogger.isEnabledFor(Level.INFO))
        	localLogger.log(Level.INFO, "Rayleigh Algorithm - by Jane Roe");
        int i, j, k, l, ini, izykl, neust, nzyk;
        double alf, rho, za, z, del, a1, a2, a3, dk, gam, bet, tau, sig, q, qa, phi, eps, gtg, f;
        int flg; // 0=false, 1=true
        
        // Festwerte
        neust = 10;
        nzyk = 100;
        
        // Allocation of memory
        double[][] Y = new double[n][neig];
        double[][] BEV = new double[n][neig];
        double[] KAP = new double[n];
        double[] V = new double[n];
        double[] V1 = new double[n];
        double[] G = new double[n];
        double[] H = new double[n];
        double[] S = new double[n];
        double[] W = new double[n];
        double[] W1 = new double[n];
        double[] X = new double[n];
        // C is 1-based like A, so it needs D1[n] + 1 slots; C[0] is unused.
        double[] C = new double[D1[n] + 1];
        
        izykl = 0;
        
        EV = new double[n][neig];
        
        double[] LAM = new double[neig];
        
        // array with entries of matrix A [array[0] is not used]
        // the diagonal element of row i is stored at A[D1[i]],
        // the entries of row i left of the diagonal directly before it
        // -> profile
        // example for D1
        // D1[0] = 0
        // D1[1] = 1
        // D1[2] = 3
        // D1[3] = 4
        // D1[4] = 7
        // D1[5] = 9
        
        // #### COPY ####
        for (i = 1; i<=D1[n]; i++) 
            C[i] = A[i];
        
        // ***************************************************************
        // * Factorization of the sym.matrix a into the                  *
        // * triangle matrix in array C (SKYLINE)                        *
        // ***************************************************************        
        if (cholesky(n,C,D1) == 0) {
        	if (localLogger.isEnabledFor(Level.ERROR))
        		localLogger.log(Level.ERROR, "Error while calculating the Cholesky !");
            return false;
        }

        // ini = 1: new start values of the intermediate vector
        ini = 1;
        // fakd shrinks each time the shift is raised: 10, then about 3.46, then about 2.16.
        double fakd = 10;
        l = 0;
        while (l < neig) {
            if (localLogger.isEnabledFor(Level.INFO))
            	localLogger.log(Level.INFO, "Rayleigh - Calculating Eigenvalue #" + l + " of " + neig);

            while (true) {
                // start values are predefined with random numbers
                if (ini != 0) {
                    // Start values are deterministic. Seeding with i + l gives each eigenpair a
                    // different start, and the same input always gives the same result.
                    for (i = 0;i < n;i++) { X[i] = randomx(i+l); }
                    izykl = 0;
                    ini = 0;
                }

                za = 1.0;

                // V = A*X, V1 = B*X
                abpz(n,A,B,D1,X,V,V1);
                // shift of the eigenvalues already found
                for (j=0;j<l;j++) {
                    phi = 0.0;
                    for (i=0;i<n;i++)
                        phi += BEV[i][j]*X[i];
                    phi *= d-LAM[j];
                    for (i=0;i<n;i++)
                        V[i] += phi*BEV[i][j];
                }

                rho = 0.0;
                alf = 0.0;
                for (i=0; i<n; i++) {
                    alf += X[i]*V[i];
                    rho += X[i]*V1[i];
                    S[i] = 0.0;
                }
                // Rayleigh quotient
                q = alf/rho;

                k = 0;
                // Iteration des Algorithmus mit maximaler Iterationstiefe von neust
                do {
                    flg = 0; // false
                    
                    // gradient of the Rayleigh quotient
                    gtg = 0;
                    // Gradient of q = x'Ax / x'Bx, which is 2 * (Ax - q*Bx) / x'Bx.
                    f = 2/rho;
                    for (i=0;i<n;i++) {
                        G[i] = (V[i]-q*V1[i])*f;
                        gtg += G[i]*G[i];
                    }

                    // preconditioning
                    vrenv(n,C,D1,G,H);
                    // Corrects the preconditioned gradient for the deflation. It uses Y and KAP,
                    // which were stored when each earlier eigenpair was accepted.
                    for (j=0;j<l;j++) {
                        phi = 0.0;
                        for (i=0; i<n; i++)
                            phi += H[i]*BEV[i][j];
                        phi = phi*(d-LAM[j])/(1+(d-LAM[j])*KAP[j]);
                        for (i=0; i<n; i++)
                            H[i] -= phi*Y[i][j];
                    }

                    z = 0.;
                    for (i=0;i<n;i++) { z = z + H[i]*G[i];}

                    // new search direction (conjugate gradients)
                    eps = z/za;
                    for (i=0;i < n;i++)
                        S[i] = -H[i] + eps*S[i];

                    abpz(n,A,B,D1,S,W,W1);
                    for (j=0;j<l;j++) {
                        phi = 0.0;
                        for (i=0;i<n;i++)
                            phi += BEV[i][j]*S[i];
                        phi *= d-LAM[j];
                        for (i=0;i<n;i++)
                            W[i] += phi*BEV[i][j];
                    }

                    tau = 0.0;
                    sig = 0.0;
                    gam = 0.0;
                    bet = 0.0;
                    for (i=0;i<n;i++) {
                        bet += X[i]*W[i];
                        gam += S[i]*W[i];
                        sig += X[i]*W1[i];
                        tau += S[i]*W1[i];
                    }

                    // step length minimizing the Rayleigh quotient along S
                    a1 = alf*tau - gam*rho;
                    a2 = gam*sig - bet*tau;
                    a3 = bet*rho - alf*sig;
                    del = a1*a1 - 4.0*a2*a3;
                    if (a1 >= 0.0)
                        dk = (a1 + Math.sqrt(del))/(2.0*a2);
                    else
                        dk = 2.0*a3/(a1 - Math.sqrt(del));

                    rho = 0.0;
                    alf = 0.0;
                    for (i=0;i<n;i++) {
                        // V and V1 are updated from W and W1 instead of recomputing A*X and B*X.
                        X[i] += dk*S[i];
                        V[i] += dk*W[i];
                        V1[i] += dk*W1[i];
                        alf += X[i]*V[i];
                        rho += X[i]*V1[i];
                    }

                    qa = q;
                    za = z;
                    q = alf/rho;
                    z = Math.abs(1.0 - qa/q);
                    // The inner loop stops when the quotient rises or its relative change drops
                    // below tol.
                    if (q > qa || z < tol)
                        flg = 1;

                } while (++k < neust && flg == 0);
                
                // izykl counts passes since the last random start, and a shift raise resets it.
                // Passing nzyk aborts the whole computation.
                if (++izykl > nzyk) {
                    if (localLogger.isEnabledFor(Level.ERROR))
                    	localLogger.log(Level.ERROR, "Error in Jacobi - No Convergence at Eigenvalue #" + l + " !");
                    return false;
                }

                if (k > neust)
                    flg = 0;
                
                // A quotient within 2 % of d may be a deflated, already found eigenvalue. In that
                // case d is doubled and the search restarts, e.g. d = 100 with q = 99 gives d =
                // 200.
                if (l > 0 && q > 0.98*d) {
                    d += d;
                    ini = 1;
                    flg = 0;
                }
                
                if (localLogger.isEnabledFor(Level.INFO))
                    localLogger.log(Level.INFO, "Rayleigh - Eigenvalue #" + l + " - Step complete");
                
                // The pair is also accepted unconverged when izykl reaches exactly nzyk.
                if (flg != 0 || izykl >= nzyk) {
                    LAM[l] = q;

                    // Prufung, ob der shift groesser als die eigenvalue approximation ist,
                    // sonst erhoehen des shifts und neue Startwerte
                    if (d < (fakd * LAM[l])) {
                        d = fakd * LAM[l];
                        fakd = Math.sqrt(fakd) + 0.3;
                        ini = 1;
                    }

                    // normalizing of the eigenvector
                    z = Math.sqrt(rho);
                    for (i=0; i<n; i++) {
                        EV[i][l] = X[i]/z;
                        BEV[i][l] = V1[i]/z;
                        G[i] = BEV[i][l];
                    }

                    // Y and KAP only serve later eigenpairs, so they are skipped for the last one.
                    if (l < neig-1) {
                        vrenv(n,C,D1,G,H);
                        phi = 0.0;
                        for (i=0; i<n; i++) {
                            Y[i][l] = H[i];
                            phi += H[i]*BEV[i][l];
                        }
                        KAP[l] = phi;
                    }
                    l++;
                    break;
                }
            }
        }
    
        eigenvalueVector = new Vector("Eigenvalues", LAM.length);
        for (int a =0; a<LAM.length;a++)
            eigenvalueVector.setValue(a+1, LAM[a]);
    
        return true;
    }
    
    public Vector getEigenvalueVector() {
        return eigenvalueVector;
    }

    public double[][] getEigenvectorArray() {
        return EV;
    }
    
    // C Cholesky factorization of the symmetric matrix a in skyline form,
    // C the factor overwrites A; D1 holds the addresses of the diagonal elements
    // C returns 0 if the matrix is not positive definite, else 1
    protected int cholesky(int n, double[] A, int[] D1) {
        
        int i, j, fi, fj, io, jo, m, k;
        double s;
        
        i = 1;
        while (i <= n) {
            
            // Row i occupies A[D1[i-1]+1 .. D1[i]] and column j of row i sits at A[io + j]. With
            // the example D1, row 4 has io = 3 and fi = 2: columns 2..4 at A[5..7].
            io = D1[i] - i;
            fi = D1[i-1] + 1 - io;
            
            j = fi;
            while (j <= i) {
                jo=D1[j] - j;
                fj=D1[j-1]-jo+1;

                s = A[io+j];
                
                // Entries outside either row's profile are zero, so the inner product starts at
                // the later first column.
                if (fi > fj)
                    m = fi;
                else
                    m = fj;
                
                k = m;
                while (k < j) {
                    s -= A[io+k]*A[jo+k];
                    k++;
                }
                
                if (j < i)
                    A[io+j]=s/A[D1[j]];
                else {
                    // A negative or zero pivot means A is not positive definite; the partly
                    // overwritten A is left as it is.
                    if (s <= 0.0) {
                        // Error
                        return 0;
                    } else
                        A[D1[i]]=Math.sqrt(s);
                }

                j++;
            }
            i++;
        }
        
        return 1;
    }
    
    // C *************************************************************************
    // C * generator of pseudorandom value z on interval 0 to 1                   *
    // C * ini selects the (ini+1)-th value of a fixed sequence                   *
    // C *************************************************************************
    protected double randomx(int ini) {
        
        // m0 stays below 65563, so m0 * 25173 + 13849 stays under about 1.65e9 and does not
        // overflow int. The result lies in [0, 1). The loop runs ini + 1 times, so the cost grows
        // with ini.
        int m=65563;
        int i,m0,m1,k;
        double z;
        
        m0=11;
        m1=25173;
        k=13849;
        
        for (i=0; i<=ini; i++) 
            m0=(m0*m1+k)%m;
        
        z=((double) m0)/m;
        
        return z;
        
    }
        
    // C ************************************************************************
    // c input:  p    - vector to multiplicate
    // c output:
    // c         z2 = a*p
    // c         z1 = b*p
    // C ************************************************************************   
    protected void abpz(int n, double[] A, double[] B, int[] D1, double[] P, double[] Z2, double[] Z1) {
        
        int i,j,jlo,jup,ih;
        
        for (i=0; i<n; i++) {
            Z1[i] = 0.0;
            Z2[i] = 0.0;
        }
        
        i = 0;
        while (i < n) {
            // Here rows are 0-based: the diagonal of row i is at D1[i+1]. Entry j lies in column j
            // - jup + i. With the example D1, i = 3 maps entries 5 and 6 to columns 1 and 2.
            jlo = D1[i] + 1;
            jup = D1[i + 1];
            
            Z2[i] += A[jup]*P[i];
            Z1[i] += B[jup]*P[i];
            j = jlo;
            while (j < jup) {
                ih = j - jup + i;
                // Each stored off-diagonal entry serves both its row and its column, which is how
                // the symmetric products are formed from one triangle.
                Z2[ih] += A[j]*P[i];
                Z1[ih] += B[j]*P[i];
                Z2[i] += A[j]*P[ih];
                Z1[i] += B[j]*P[ih];
                j++;
            }
            
            i++;
        }
        
    }
    
    // C ************************************************************************
    // C * solves L*L^T*X = B with the factor L from cholesky (forward and      *
    // C * backward substitution)                                               *
    // C ************************************************************************
    protected void vrenv(int n, double[] L, int[] D1, double[] B, double[] X) {
        
        int i,j,io,fi;
        double s;
        
        i = 0;
        // Forward substitution L*y = B into X; B is only read.
        while (i < n) {
            s = B[i];
            io = D1[i + 1] - i;
            fi = D1[i] + 1 - io;
            j = fi;
            while (j < i) {
                s -= L[io+j]*X[j];
                j++;
            }
            
            X[i] = s/L[D1[i + 1]];
            i++;
        }

        i = n-1;
        // Backward substitution L'*X = y in place, column by column from the last row.
        while (i >= 0) {
            X[i] = X[i]/L[D1[i + 1]];
            io = D1[i + 1] - i;
            fi = D1[i] + 1 - io;

            j = fi;
            while (j < i) {
                X[j] = X[j] - L[io+j]*X[i];
                j++;
            }
            
            i--;
        }
        
    }

}
