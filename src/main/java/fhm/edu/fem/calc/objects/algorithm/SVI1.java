/*
 * Runs a simultaneous vector iteration on two symmetric skyline matrices that share the pointer
 * array D, where D[i+1] indexes the diagonal of 0-based row i. compute factors LA in place, then
 * each step forms B·X, solves with the factor, projects onto the M iterates, diagonalizes that
 * small matrix by Jacobi rotations, and rotates and rescales the iterates. Only column P−1 is
 * tested for convergence, and the reciprocals of x_j·(B·x_j) for the first P columns become the
 * eigenvalues. The getters return fields that compute fills, so they are null before it runs.
 */
package fhm.edu.fem.calc.objects.algorithm;

import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.util.logging.LoggingManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SVI1 {

	protected static Logger localLogger = LoggingManager.getLogger(SVI1.class
			.getName());

	protected Vector eigenvalueVector = null;

	protected double[][] X = null;

	/**
	 * Needs 1 ≤ P ≤ M, since Q1 has P entries and column P−1 of X is tested; returns false only
	 * when LA meets a non-positive Cholesky pivot.
	 */
	public boolean compute(int N, double[] LA, double[] B, int[] D, int P,
			int M, double TOL, int MIT) {

		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "SVI-1 Algorithm - by Max Mustermann");
		}

		double GEN = 5e-16, QA, QN, DEL;
		int I, J, K, Q, IT;
		double[][] Y = new double[N][M];
		double[][] DK = new double[M][M];
		double[][] GK = new double[M][M];
		double[][] AS = new double[M][M];
		double[][] H;

		// M iteration vectors, the first P of them yield the eigenpairs
		X = new double[N][M];
		double[] Q1 = new double[P];

		// CALL CHOLESKY
		if (0 == cholesky(N, LA, D)) {
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR,
						"Error while calculating the Cholesky !");
			}
			return false;
		}

		// INITX
		initx(M, N, X);

		Q = P - 1;
		QA = 0.0;
		IT = 0;
		while (IT < MIT) {
			// BX = VB
			bxvb(M, N, B, D, X, Y);

			// QN = (VB,X)
			QN = 0.0;
			for (I = 0; I < N; I++)
				QN += Y[I][Q] * X[I][Q];

			// DEL
			DEL = Math.abs((QA - QN) / QN);
			QA = QN;
			// Update step: X = LA⁻¹·(B·X_old), AS = X^T·(B·X_old), eigenvectors of AS go into GK
			// sorted by descending value, each diagonal d becomes 1/√d, then Y = X·GK·diag(AS).
			if (DEL > TOL) {
				if (localLogger.isEnabledFor(Level.INFO)) {
					localLogger.log(Level.INFO,
							("SVI-1 - Starting step - (q/eps) "
									+ 1 / QN + " / " + DEL));
				}

				// M*VB = VB
				mvrenv(N, M, LA, D, Y, X);

				// VB^T*MA*X
				asch(M, N, X, Y, AS);

				// EIGENWERTOPERATIONEN AUF AS
				jacobi(M, GEN, AS, GK, 0);

				/*
				 * ORTHOGONALISIEREN
				 */
				for (I = 0; I < M; I++)
					AS[I][I] = 1 / Math.sqrt(AS[I][I]);

				// UMSPEICHERN
				zgkdkz(M, N, X, GK, AS, Y);

				H = X;
				X = Y;
				Y = H;
			} else {

				/* FERTIGE ITERATION */

				/*
				 * 'COMPUTE Q1(I)
				 */

				Q1[Q] = 1 / QN;
				// Y still holds B·X for the current X, so each other wanted column gets Q1[J] =
				// 1/(x_j·(B·x_j)), the same way as Q1[Q].
				for (J = 0; J < Q; J++) {
					QN = 0.0;
					for (I = 0; I < N; I++)
						QN = QN + Y[I][J] * X[I][J];
					Q1[J] = 1 / QN;
				}
				MIT = IT;
				for (I = 0; I < N; I++) {
					for (J = 0; J < P; J++)
						Y[I][J] = X[I][J];
				}
				break;
			}

			/* COUNT IT-STEP */
			IT = IT + 1;
		}

		// If MIT steps pass without reaching TOL, Q1 keeps its zero entries and true is still
		// returned.
		eigenvalueVector = new Vector("Eigenvalues", Q1.length);
		for (K = 0; K < Q1.length; K++) {
			eigenvalueVector.setValue(K + 1, Q1[K]);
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
	 * Fills x column by column from a fixed-seed linear congruential sequence, so every call
	 * yields the same values in [0,1). Because h < 65563, h·25173 stays within int range. First
	 * value: (11·25173+13849) % 65563 = 28500.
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
	 * Applies cyclic Jacobi rotations to a symmetric matrix, reading only its diagonal and lower
	 * triangle, and leaves eigenvalues on the diagonal and eigenvectors in V's columns. Entries ≤
	 * EPS = GEN·N·max|a_ij| are skipped, and sweeps repeat until the lower off-diagonal squares
	 * sum to ≤ EPS²/2. Example: a00 = a11 = 1, a10 = 1 gives THETA = 0, T = 1, C = S = 1/√2,
	 * diagonal 0 and 2.
	 */
	protected void jacobi(int N, double GEN, final double[][] A, double[][] V,
			int MODE) {
		double S, SS, C, PP, QQ, NORMA, EPS, THETA, T, H;
		int I, J, K, II, NM1;

		// Init
		NORMA = 0;
		for (int i = 0; i < N; i++) {
			for (int j = 0; j < i; j++) {
				V[i][j] = 0.0;
				V[j][i] = 0.0;
				if (NORMA < Math.abs(A[i][j])) {
					NORMA = Math.abs(A[i][j]);
				}
			}
			V[i][i] = 1.0;
		}

		EPS = GEN * N * NORMA;
		do {
			// Jacobi iteration
			for (I = 0; I < N - 1; I++) {
				for (J = I + 1; J < N; J++) {
					if (Math.abs(A[J][I]) > EPS) {

						THETA = 0.5 * (A[J][J] - A[I][I]) / A[J][I];
						T = 1;
						// T is the smaller root of t² + 2·THETA·t − 1 = 0 and carries THETA's
						// sign; for |THETA| ≤ GEN it stays 1.
						if (Math.abs(THETA) > GEN) {
							T = 1 / (Math.abs(THETA) + Math.sqrt(1 + THETA
									* THETA));
							if (THETA < 0) {
								T = -T;
							}
						}

						C = 1 / Math.sqrt(1 + T * T);
						S = C * T;
						// SpAe
						A[I][I] -= T * A[J][I];
						A[J][J] += T * A[J][I];
						A[J][I] = 0;

						for (II = 0; II < I; II++) {
							H = C * A[I][II] - S * A[J][II];
							A[J][II] = S * A[I][II] + C * A[J][II];
							A[I][II] = H;

						}
						{
							for (II = I + 1; II < J; II++) {
								H = C * A[II][I] - S * A[J][II];
								A[J][II] = S * A[II][I] + C * A[J][II];
								A[II][I] = H;
							}
						}
						{
							for (II = J + 1; II < N; II++) {
								H = C * A[II][I] - S * A[II][J];
								A[II][J] = S * A[II][I] + C * A[II][J];
								A[II][I] = H;
							}
						}

						// Matrix right side
						for (II = 0; II < N; II++) {
							H = C * V[II][I] - S * V[II][J];
							V[II][J] = S * V[II][I] + C * V[II][J];
							V[II][I] = H;
						}
					}
				}
			}

			// Improvements of iteration values
			SS = 0;
			for (I = 1; I < N; I++) {
				for (J = 0; J < I; J++) {
					if (Math.abs(A[I][J]) <= EPS) {
						A[I][J] = 0.0;
					}
					SS = SS + A[I][J] * A[I][J];
				}
			}
		} while (SS > EPS * EPS / 2);

		// sort Eigenvalues and Eigenvectors

		NM1 = N - 1;
		for (I = 1; I < N; I++) {
			for (J = NM1; J >= I; J--) {
				K = J - 1;
				if (MODE > 0) {
					PP = A[K][K];
					QQ = A[J][J];
				} else {
					PP = A[J][J];
					QQ = A[K][K];
				}

				if (PP > QQ) {

					// SPAW
					H = A[K][K];
					A[K][K] = A[J][J];
					A[J][J] = H;

					// MARW
					for (II = 0; II < N; II++) {
						H = V[II][K];
						V[II][K] = V[II][J];
						V[II][J] = H;
					}
				}
			}
		}
		return;
	}

	/**
	 * Sets B = X^T·Y as dot products of columns over NH rows.
	 */
	protected void asch(int M1, int NH, final double[][] X, double[][] Y,
			double[][] B) {
		int I, J, L;

		for (I = 0; I < M1; I++) {
			for (J = 0; J < M1; J++) {
				B[I][J] = 0.0;
				for (L = 0; L < NH; L++) {
					B[I][J] = B[I][J] + X[L][I] * Y[L][J];
				}
			}
		}

	}

	/**
	 * Computes HK = Z·GK·DK using only DK's diagonal; M counts Z's rows and N its columns, so
	 * compute passes its own M and N swapped. HK must be a different array from Z.
	 */
	protected void zgkdkz(int N, int M, double[][] Z, double[][] GK,
			double[][] DK, double[][] HK) {
		int I, J, K;
		double H;

		for (I = 0; I < M; I++) {
			for (J = 0; J < N; J++) {
				H = 0.0;
				for (K = 0; K < N; K++) {
					H += Z[I][K] * GK[K][J];
				}
				HK[I][J] = H * DK[J][J];
			}
		}

	}

	/**
	 * Computes y = B·x per column for symmetric B stored as lower skyline rows: row J spans
	 * b[d[J]+1..d[J+1]] with the diagonal last, and each off-diagonal b[K] is added to both y[IH]
	 * and y[J]. Example: d = {0,1,3}, K = 2 gives IH = 0.
	 */
	protected void bxvb(int m, int n, final double[] b, final int[] d,
			final double[][] x, double[][] y) {
		int I, J, K, IH, JL, JU;

		/* ZERO THE RHS VECTOR */
		for (I = 0; I < m; I++) {
			for (J = 0; J < n; J++)
				y[J][I] = 0.0;

			for (J = 0; J < n; J++) {
				JL = d[J] + 1;
				JU = d[J + 1];

				/* DIAG */
				y[J][I] = y[J][I] + b[JU] * x[J][I];
				for (K = JL; K < JU; K++) {
					IH = K - JU + J;

					/* Y UPDATE */
					y[IH][I] = y[IH][I] + b[K] * x[J][I];

					/* tr(Y) UPDATE */
					y[J][I] = y[J][I] + b[K] * x[IH][I];
				}
			}
		}

	}

	/**
	 * Solves L·L^T·x = b for m columns with the factor from cholesky: a forward pass stores L⁻¹b
	 * in x, then a column-oriented backward pass applies L^T⁻¹ in place.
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
}
