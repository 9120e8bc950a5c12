package fhm.edu.fem.constants;

/**
 * Holds shared constants and console texts. It cannot be instantiated.
 */
public class ApplicationConstants {

	/**
	 * Private constructor, this class only holds constants
	 */
	private ApplicationConstants() {

	}

	/**
	 * This is not final, so reassigning it changes the version shown by getStartupText from then
	 * on.
	 */
	public static String VERSION = "6.Leistungsnachweis";

	/**
	 * Size of an Integer Type in the Java Byte Code (IN BYTE)
	 */
	public static final int SIZE_INT = 4;

	/**
	 * Size of a double     Type in the Java Byte Code (IN BYTE)
	 */
	public static final int SIZE_DOUBLE = 8;

	/**
	 * Size of a character  Type in the Java Byte Code (IN BYTE)
	 * - in one unicode
	 */
	public static final int SIZE_CHAR = 2;

	/**
	 * Maximum number of characters kept by convertPercentageToString. Five characters fit "100.0"
	 * and two decimals for values from 10 to under 100.
	 */
	public static final int PERCENTAGE_LENGTH = 5;

	/**
	 * The usual extension for *.fem3 files (with DREIECKElement)
	 */
	public static final String FEM3_FILE_EXTENSION = ".fem3";

	/**
	 * The usual extension for *.fem2 files (without)
	 */
	public static final String FEM2_FILE_EXTENSION = ".fem2";

	/**
	 * Calculation method for Standard Matrizes
	 */
	public static final int MATRIX_STANDARD = 1;

	/**
	 * Calculation method for Hull Matrizes
	 */
	public static final int MATRIX_HULL = 2;

	/**
	 * Use Standard for default ...
	 */
	public static final int MATRIX_USE = MATRIX_STANDARD;
	
	/**
	 * Jacobi-Verfahren
	 */
	public static final int MEMBRAN_JACOBI = 1;
	
	/**
	 * Nummer 2, Rayleigh-QUOTIENTEN
	 * ohne Shift
	 */
	public static final int MEMBRAN_RAYLEIGH = 2;
	
	/**
	 * Nummer 3, Rayleigh-QUOTIENTEN
	 * mit Shift (UEBUNG, EXERCISE)
	 */
	public static final int MEMBRAN_RAYLEIGH_S = 3;
	
	/**
	 * SVI KLEIN, Automatische Shift - Ermittlung
	 */
	public static final int MEMBRAN_SVI = 4;
	
	/**
	 * Use Jacobi Verfahren for default ...
	 */
	public static final int MEMBRAN_USE = MEMBRAN_JACOBI;
	
	/**
	 * Use approx. the exact method for the svi iterations
	 */	
	public static final int MEMBRAN_SVI_1 = 1;
	
	/**
	 * Use an approx. method for the svi iterations
	 */
	public static final int MEMBRAN_SVI_2 = 2;
	
	/**
	 * Use the first order approx.
	 */
	public static final int MEMBRAN_SVI_3 = 3;

	/**
	 * Default method for the svi iterations
	 */
	public static final int MEMBRAN_SVI_USE = MEMBRAN_SVI_1;
	
	/**
	 * First Order (increase the number of hull elements in the
	 * alegbraic generation of stiffness matrices for the membrane).
	 */
	public static final int MEMBRAN_ORDER = 1;

	/**
	 * The "EXACTNESS" of the algorithm 
	 */
	public static final double MEMBRAN_ALGORITHM_EXACTNESS = 0.0000000005;
	
	/**
	 * The maximum iterations of the algorithm (done during the 
	 * calculation of the numerical exact eigenvalues)
	 */
	public static final int MEMBRAN_ALGORITHM_MAX_ITERATIONS = 1000;
	
	/**
	 * Set the default number of eigenvalues for membran calculation
	 */
	public static final int MEMBRAN_NUMBER_OF_EIGENVALUES = 10;
	
	/**
	 * Should eigenvectors be normed ?
	 */
	public static final boolean MEMBRAN_NORM_EIGENVECTORS = true;
	
	/**
	 * With which value should we norm (if necessary) ?
	 */
	public static final double MEMBRAN_NORM_EIGENVECTORS_VALUE = 100.0;
		
	/**
	 * Not necessary until some variables does not work outside
	 * of the machine limits
	 */
	public static final double MEMBRAN_SHIFT_ORIGIN = 0.0;
	
	/**
	 * The unit of the computation limit of the current machine
	 * !TODO! So ermitteln ... leider
	 */
	public static final double MEMBRAN_MACHINE_PRECISION  = 0.0000000000000005;
	
	/**
	 * May we construct circles, where our elements overlaps ?
	 * Normally we do not want to computer those circles, because they
	 * need much of computer power and we have not small elements in most
	 * cases ...
	 */
	public static final boolean MEMBRAN_CIRCLE_OVERLAPPING_ELEMENTS = false;
	
	/**
	 * This factor enhances the bending spanner movements before
	 * creating a animation of it.
	 */
	public static final double SPANNER_ENHANCE_MOVEMENT_FACTOR = 100;
	
	/**
	 * In which way do we solve the problems for stiffness matrices ?
	 */
	public static final int SPANNER_STIFFNESSMATRIX_SMATRICES  = 1;
	
	/**
	 * In which way do we solve the problems for stiffness matrices ?
	 */
	public static final int SPANNER_STIFFNESSMATRIX_INTEGRAL    = 2;
	
	/**
	 * In which way do we solve the problems for stiffness matrices ?
	 */
	public static final int SPANNER_STIFFNESSMATRIX_USE      = SPANNER_STIFFNESSMATRIX_SMATRICES;

	/**
	 * The number of exact eigenvalues
	 */
	public final static int EXACT_EIGENVALUES_NUMBER                        = 8;
	
	/**
	 * Material constants and frame size for the membran animation
	 */
	public final static int ANIMATION_MEMBRAN_MATERIAL_CONSTANT_G         = 1;
	public final static int ANIMATION_MEMBRAN_MATERIAL_CONSTANT_SIGMA     = 1;
	public final static int ANIMATION_FRAME_WIDTH                           = 640;
	public final static int ANIMATION_FRAME_HEIGHT                          = 480;
	
	/**
	 * The help text which will be displayed the command line arguments are not correct 
	 */
	public static String getHelpText() {
		// The last line lists the expected arguments in the order they must be given.
		return "Help: \n" + "You need to provide the following command-line "
				+ "arguments: \n" + " FEMStartup <FEMIN File> <FEMOUT File>";
	}

	/**
	 * The help text which will be displayed the command line arguments are not correct
	 */
	public static String getConverterHelpText() {
		return "Help: \n" + "You need to provide the following command-line "
				+ "arguments: \n" + " FEMINConverterStart <FEMIN File>";
	}

	/**
	 * The help text which will be displayed the command line arguments are not correct
	 */
	public static String getEigenvaluesHelpText() {
		// Both side lengths are required to be positive by this text. Nothing here checks them.
		return "Help: \n" + "You need to provide the following command-line "
				+ "arguments: \n" + " EigenvaluesStartup <Positive Length Side A> <Positive Length Side B>";
	}

	/**
	 * The help text which will be displayed the command line arguments are not correct
	 */
	public static String getAnimationHelpText() {
		return "Help: \n" + "You need to provide the following command-line "
				+ "arguments: \n" + " AnimationStartup <FEMIN File> <x-value> <y-value> <z-value> <delta-T>";
	}

	/**
	 * The help text which will be displayed when the computation program
	 * starts 
	 */
	public static String getStartupText() {
		// VERSION is read on every call, so a reassigned VERSION shows up here.
		return "################################\n"
				+ "DV-Anwendungen in der Technik\n"
				+ "Prof. Dr. Muster - WS2004/05 bis SS2005\n"
				+ "FH Muenchen\n" + "FEM Program - Version " + VERSION + "\n"
				+ "################################\n" + "Written by ...\n"
				+ "Alex Sample (alex@sample.example) \n"
				+ "Chris Demo (chris@demo.example)\n"
				+ "################################\n";
	}
	
	
	
	/**
	 * The value is truncated, not rounded: 33.333333333333336 becomes "33.33" and
	 * 66.66666666666667 becomes "66.66". Double.toString always gives a digit after the point, so
	 * 50 becomes "50.0", and strings of five characters or fewer pass unchanged.
	 */
	public static String convertPercentageToString(double value)
	{
		String s = Double.toString(value);

		// If String is bigger than "maximum size", take substring
		if (s.length() > ApplicationConstants.PERCENTAGE_LENGTH)
			s = s.substring(0, ApplicationConstants.PERCENTAGE_LENGTH);

		return s;
	}
}
