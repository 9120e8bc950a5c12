/*
 * Runs a simultaneous vector iteration using Cholesky factors of both skyline matrices A and B,
 * which share the pointer array D. Each step applies L_B^T·A⁻¹·L_B to the M iterate columns, then
 * orthonormalizes them by Gram–Schmidt. The reciprocal column norms serve as eigenvalue estimates,
 * and their largest relative change over all columns decides convergence. After the loop,
 * back-substitution with L_B^T is applied to the iterates, and the getters return the fields that
 * compute fills.
 */
package fhm.edu.fem.calc.objects.algorithm;

import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.util.logging.LoggingManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SVI2 {

	protected static Logger localLogger = LoggingManager.getLogger(SVI2.class
			.getName());

	protected Vector eigenvalueVector = null;

	protected double[][] X = null;

	/**
	 * Overwrites A and B with their factors; returns false if either has a non-positive pivot, and
	 * true otherwise, even when MAXIT steps pass without DEL reaching EPS.
	 */
	public boolean compute(int N, int M, int[] D, double[] A, double[] B,
			double EPS, int MAXIT) {
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "SVI-2 Algorithm - by Max Mustermann");
		}

		double[][] Y, XK;
		double[] QA, Q;
		int I, K, J, IT;
		double DEL, TOL;

		Y = new double[N][M];

		QA = new double[M];

		Q = new double[M];

		X = new double[N][M];

		initx(M, N, X);

		// CALL CHOLESKY
		if (0 == cholesky(N, A, D)) {
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR,
						"Error while calculating the first Cholesky !");
			}
			return false;
		}

		// CALL CHOLESKY
		if (0 == cholesky(N, B, D)) {
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR,
						"Error while calculating the second Cholesky !");
			}
			return false;
		}

		// load values
		for (I = 0; I < M; I++) {
			QA[I] = 0.0;
		}

		// START ITERATION
		IT = 0;
		// Computes Y = L_B·X, then X = A⁻¹·Y, then Y = L_B^T·X; the do-while runs at least one
		// step even for MAXIT ≤ 0.
		do {
			// CALCULATE WY
			mlenv(N, M, B, D, X, Y);

			// M*W
			mvrenv(N, M, A, D, Y, X);

			// Y
			mltenv(N, M, B, D, X, Y);

			// X->Y->X (X-Vector,Y-temporärer Vektor)
			XK = X;
			X = Y;
			Y = XK;

			// Q(j)
			ortnor(N, M, X, Q);

			// QA starts at 0, so the first step gives DEL = |(0−Q)/Q| = 1 for every column.
			DEL = 0;
			for (J = 0; J < M; J++) {
				// DEL COMPUTATION
				TOL = Math.abs((QA[J] - Q[J]) / Q[J]);
				if (TOL > DEL) {
					DEL = TOL;
				}

				// UPDATE
				QA[J] = Q[J];
			}
			if (localLogger.isEnabledFor(Level.INFO)) {
				localLogger.log(Level.INFO, ("SVI-2 - Step #" + IT
						+ " complete - eps: " + DEL));
			}

			// ADVANCED IT-COUNTER
			IT = IT + 1;

		}
		// END CONTROL

		while (DEL > EPS && IT < MAXIT);

		// Solves L_B^T·x = X in place on the orthonormal iterates.
		renv(N, M, D, B, X);
		MAXIT = IT;

		// EIGENVALUES
		eigenvalueVector = new Vector("Eigenvalues", Q.length);
		for (K = 0; K < Q.length; K++) {
			eigenvalueVector.setValue(K + 1, Q[K]);
		}

		return true;
	}

	public Vector getEigenvalueVector() {
		return eigenvalueVector;
	}

	public double[][] getEigenvectorArray() {
		return X;
	}

	protected int cholesky(int N, double[] A, int[] D) {
		int I, J, K;
		int FI, FJ, JO, IO, M;
		double S;

		for (I = 1; I <= N; I++) {
			IO = D[I] - I;
			FI = D[I - 1] + 1 - IO;
			for (J = FI; J <= I; J++) {
				JO = D[J] - J;
				FJ = D[J - 1] - JO + 1;
				S = A[IO + J];

				/* SUPPORTWIDTH LOERER */
				if (FI > FJ)
					M = FI;
				else
					M = FJ;
				for (K = M; K < J; K++) {
					S = S - (A[IO + K] * A[JO + K]);
				}

				/*
				 * NON-DIAGONALELEMENTE
				 */
				if (J < I) {
					A[IO + J] = S / A[D[J]];
				} else {

					/*
					 * DIAGONALELEMENTE
					 */
					if (S <= 0) {

						/*
						 * RUECKMELDUNG FEHLERHAFT
						 */
						return 0;
					}
					A[D[I]] = Math.sqrt(S);
				}
			}
		}

		/*
		 * RUECKMELDUNG OK
		 */
		return 1;
	}

	/**
	 * Fills x from a fixed-seed linear congruential sequence, so every call starts from the same
	 * values in [0,1).
	 */
	protected void initx(int p, int n, double[][] x) {
		int h = 11;
		for (int j = 0; j < p; j++) {
			for (int i = 0; i < n; i++) {
				h = (h * 25173 + 13849) % 65563;
				x[i][j] = h / 65563.0;
			}
		}
	}

	/**
	 * Computes Y = L·X per column: row I's stored entries A[D[I]+1..D[I+1]] include the diagonal,
	 * and A[J] lies in column J−D[I+1]+I.
	 */
	protected void mlenv(int N, int M, double[] A, int[] D, double[][] X,
			double[][] Y) {
		int K, I, J, JL, JU, IH;

		for (K = 0; K < M; K++) {
			for (I = 0; I < N; I++) {
				Y[I][K] = 0.0;
				JL = D[I] + 1;
				JU = D[I + 1];
				for (J = JL; J <= JU; J++) {
					IH = J - JU + I;
					Y[I][K] = Y[I][K] + A[J] * X[IH][K];
				}
			}

		}
	}

	/**
	 * Solves L^T·x = x in place: each row is divided by its diagonal b[d[I+1]], then its entries
	 * times that result are subtracted from earlier rows.
	 */
	protected void renv(int n, int m, int[] d, double[] b, double[][] x) {
		int I, J, K, FI, IO, DI;

		/* RUECKWAERTSELIMINIERUNG */
		for (I = n - 1; I >= 0; I--) {

			/*
			 * PUNKTER ZUM ZUSAMMENHAENGENDEN DIAGONALELEMENT
			 */
			DI = d[I + 1];
			/*
			 * SPALTENADIZIERER FUER ALLE BISHER NICHTDIAGONALELEMENTE
			 */
			IO = d[I + 1] - I;
			/* ERSTES ELEMENT IN DER SPALTE */
			FI = d[I] + 1 - IO;
			/* UEBER ALLE EITERIERTEN VEKS */
			for (K = 0; K < m; K++) {
				x[I][K] = x[I][K] / b[DI];
				/* BERECHMUNG AUF DER SPALTEN */
				for (J = FI; J < I; J++)
					x[J][K] = x[J][K] - (b[IO + J] * x[I][K]);
			}
		}
	}

	protected void ortnor(int N, int M, double[][] Z, double[] Q) {
		int I, J, K;
		double G;

		for (I = 0; I < M; I++) {
			for (J = 0; J < I; J++) {
				G = 0.0;
				for (K = 0; K < N; K++) {
					G = G + Z[K][J] * Z[K][I];
				}
				for (K = 0; K < N; K++) {
					Z[K][I] = Z[K][I] - G * Z[K][J];
				}
			}
			G = 0.0;
			for (K = 0; K < N; K++) {
				G = G + Z[K][I] * Z[K][I];
			}
			G = 1 / Math.sqrt(G);
			for (K = 0; K < N; K++) {
				Z[K][I] = G * Z[K][I];
			}
			Q[I] = G;
		}
	}

	/**
	 * Solves L·L^T·x = b for m columns: a forward pass writes into x, then a backward pass works
	 * like renv with l.
	 */
	protected void mvrenv(int n, int m, double[] l, int[] d, double[][] b,
			double[][] x) {
		int I, J, K, IO, FI, DI;
		double S;

		/* VORWAERTSELIMINIERUNG */
		for (I = 0; I < n; I++) {

			/* SPALTENADIZIERER UEBER DEN DIAGONALELEN */
			IO = d[I + 1] - I;

			/* ERSTES ELEMENT IN DER SPALTE */
			FI = d[I] + 1 - IO;

			/* UEBER ALLE EREITERIERTEN VEKS */
			for (K = 0; K < m; K++) {
				/* RHS B(K) */
				S = b[I][K];
				for (J = FI; J < I; J++) {

					/* SPALTENUEBERDECKUNG */
					S = S - (l[IO + J] * x[J][K]);
				}
				x[I][K] = S / l[d[I + 1]];
			}
		}

		/* RUECKWAERTSELIMINIERUNG */
		for (I = n - 1; I >= 0; I--) {

			/* PUNKTER ZUM ZUSAMMENHAENGENDEN DIAGONALELEMENT */
			DI = d[I + 1];

			/* SPALTENADIZIERER FUER ALLE BISHER NICHTDIAGONALELEMENTE */
			IO = d[I + 1] - I;

			/* ERSTES ELEMENT IN DER SPALTE */
			FI = d[I] + 1 - IO;

			/* UEBER ALLE EITERIERTEN VEKS */
			for (K = 0; K < m; K++) {
				x[I][K] = x[I][K] / l[DI];

				/* BERECHMUNG AUF DER SPALTEN */

				for (J = FI; J < I; J++)
					x[J][K] = x[J][K] - (l[IO + J] * x[I][K]);
			}
		}

	}

	protected void mltenv(int N, int M, double A[], int D[], double[][] X,
			double[][] Y) {
		int K, I, J, JL, JU, IH;

		for (K = 0; K < M; K++) {
			for (I = 0; I < N; I++) {
				Y[I][K] = 0.0;
				JL = D[I] + 1;
				JU = D[I + 1];
				for (J = JL; J <= JU; J++) {
					IH = J - JU + I;
					Y[IH][K] = Y[IH][K] + A[J] * X[I][K];
				}
			}
		}
	}
}
