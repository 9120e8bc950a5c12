/*
 * Serves fixed coefficient matrices for four element kinds (linear or quadratic, triangle or
 * parallelogram), each selected by an index from 1 to 4, plus two extra "S2 Star" matrices for the
 * quadratic kinds. getSMatrix routes by approach and figure to one of four private getters, and
 * those route by index. Each getter builds its matrix only on the first request, through a
 * matching build method, and caches it in a private static field that every caller shares. Each
 * builder fills integer rows with storeLine and then replaces the field with the result of mult by
 * a fixed factor. An unrecognised approach, figure or index is logged at ERROR when that level is
 * enabled, and the call returns null.
 */
package fhm.edu.fem.constants;

import fhm.edu.fem.calc.objects.matrix.Matrix;
import fhm.edu.fem.calc.objects.matrix.MatrixFactory;
import fhm.edu.fem.util.logging.LoggingManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Holds only static state and static methods, and the private constructor blocks instances, so all
 * access goes through the static getters.
 */
public class SMatrixConstants {
  
  /**
   * Used only for the ERROR messages on unrecognised arguments. Each log call is guarded by
   * isEnabledFor, so the message string is only concatenated when ERROR logging is on.
   */
  protected static Logger localLogger = LoggingManager.getLogger(SMatrixConstants.class.getName());
  
  //TODO: Check motivation of each constant and check for consistency
  
  public static final int APPROACH_LINEAR = 2;                                    //Linear
  public static final int APPROACH_QUADRATIC = 3;                                 //Quadratisch
  
  public static final int FIGURE_TRIANGLE = 3;                                    //Dreieck
  /**
   * In getSMatrix this value selects the parallelogram matrices, whose builders create 4x4
   * (linear) or 8x8 (quadratic) matrices.
   */
  public static final int FIGURE_QUADRAT = 4;                                     //Parallelogramm
  
  /**
   * A null slot means not built yet. The matching build method assigns it on first request, and
   * every later call returns that same reference, so one instance is shared by all callers of this
   * class.
   */
  private static Matrix linearTriangleS1 = null;
  private static Matrix linearTriangleS2 = null;
  private static Matrix linearTriangleS3 = null;
  private static Matrix linearTriangleS4 = null;
  
  /**
   * Same lazy, shared scheme as the triangle slots, sized 4x4.
   */
  private static Matrix linearParallelogramS1 = null;
  private static Matrix linearParallelogramS2 = null;
  private static Matrix linearParallelogramS3 = null;
  private static Matrix linearParallelogramS4 = null;
  
  /**
   * Quadratic triangle slots, sized 6x6 once built.
   */
  private static Matrix quadraticTriangleS1 = null;
  private static Matrix quadraticTriangleS2 = null;
  private static Matrix quadraticTriangleS3 = null;
  private static Matrix quadraticTriangleS4 = null;
  
  /**
   * Quadratic parallelogram slots, sized 8x8 once built.
   */
  private static Matrix quadraticParallelogramS1 = null;
  private static Matrix quadraticParallelogramS2 = null;
  private static Matrix quadraticParallelogramS3 = null;
  private static Matrix quadraticParallelogramS4 = null;
  
  /**
   * The star matrices sit outside the 1..4 index scheme and are reachable only through their own
   * public getters, not through getSMatrix.
   */
  private static Matrix quadraticTriangleS2Star = null;
  private static Matrix quadraticParallelogramS2Star = null;
  
  private SMatrixConstants() {
    //Constants should not be instantiated.
  }
  
  /**
   * Dispatches on two levels: approach picks linear or quadratic, and figure picks triangle or
   * parallelogram. sIndex is passed on unchecked and validated by the private getter. Any
   * unrecognised value returns null, so callers must null-check. Example: getSMatrix(2, 3, 4)
   * calls getLinearTriangle(4) and returns the 3x3 matrix scaled by 1/24.
   */
  public static Matrix getSMatrix(int approach, int figure, int sIndex) {
    
    switch (approach) {
      case APPROACH_LINEAR:
        if (figure == FIGURE_TRIANGLE) {
          return getLinearTriangle(sIndex);
        } else if (figure == FIGURE_QUADRAT) {
          return getLinearParallelogram(sIndex);
        }
        
        // Reached only when figure is neither 3 nor 4. The return below ends the case, so control
        // never falls into the quadratic branch.
        if (localLogger.isEnabledFor(Level.ERROR)) {
          localLogger.log(Level.ERROR, "Requested S-Matrix for unknown figure: " + figure);
        }
        
        return null; //Cleaner would be to throw exception here.
      case APPROACH_QUADRATIC:
        if (figure == FIGURE_TRIANGLE) {
          return getQuadraticTriangle(sIndex);
        } else if (figure == FIGURE_QUADRAT) {
          return getQuadraticParallelogram(sIndex);
        }
        
        if (localLogger.isEnabledFor(Level.ERROR)) {
          localLogger.log(Level.ERROR, "Requested S-Matrix for unknown figure: " + figure);
        }
        
        return null; //Cleaner would be to throw exception here. 
      // Any approach other than 2 or 3 ends here without looking at figure or sIndex.
      default:
        if (localLogger.isEnabledFor(Level.ERROR)) {
          localLogger.log(Level.ERROR, 
            "Requested S-Matrix for unknown approach: " + approach);
        }
        
        return null; //Cleaner would be to throw exception here.
    }
  }
  
  /**
   * Each case checks its field, builds it when null, and returns the cached instance. Because the
   * same object comes back every time, storing rows into a returned matrix would change what every
   * later caller receives.
   */
  private static Matrix getLinearTriangle(int sIndex) {
    switch (sIndex) {
      case 1:
        if (linearTriangleS1 == null) {
          buildLinearTriangleS1();
        }
        
        return linearTriangleS1;
      case 2:
        if (linearTriangleS2 == null) {
          buildLinearTriangleS2();
        }
        
        return linearTriangleS2;
      case 3:
        if (linearTriangleS3 == null) {
          buildLinearTriangleS3();
        }
        
        return linearTriangleS3;
      case 4:
        if (linearTriangleS4 == null) {
          buildLinearTriangleS4();
        }
        
        return linearTriangleS4;
      // An index outside 1..4 logs and returns null without touching any field.
      default:
        if (localLogger.isEnabledFor(Level.ERROR)) {
          localLogger.log(Level.ERROR, 
            "Requested S-Matrix for unknown S-Index: " + sIndex);
        }
        
        return null; //Cleaner would be to throw exception here.
    }
  }
  
  /**
   * Same check-build-return pattern as the triangle getter, over the four 4x4 parallelogram slots.
   */
  private static Matrix getLinearParallelogram(int sIndex) {
    switch (sIndex) {
      case 1:
        if (linearParallelogramS1 == null) {
          buildLinearParallelogramS1();
        }
        
        return linearParallelogramS1;
      case 2:
        if (linearParallelogramS2 == null) {
          buildLinearParallelogramS2();
        }
        
        return linearParallelogramS2;
      case 3:
        if (linearParallelogramS3 == null) {
          buildLinearParallelogramS3();
        }
        
        return linearParallelogramS3;
      case 4:
        if (linearParallelogramS4 == null) {
          buildLinearParallelogramS4();
        }
        
        return linearParallelogramS4;
      default:
        if (localLogger.isEnabledFor(Level.ERROR)) {
          localLogger.log(Level.ERROR, 
            "Requested S-Matrix for unknown S-Index: " + sIndex);
        }
        
        return null; //Cleaner would be to throw exception here.
    }
  }
  
  /**
   * Serves the 6x6 quadratic triangle matrices. Index validation and the null result mirror the
   * linear getters.
   */
  private static Matrix getQuadraticTriangle(int sIndex) {
    switch (sIndex) {
      case 1:
        if (quadraticTriangleS1 == null) {
          buildQuadraticTriangleS1();
        }
        
        return quadraticTriangleS1;
      case 2:
        if (quadraticTriangleS2 == null) {
          buildQuadraticTriangleS2();
        }
        
        return quadraticTriangleS2;
      case 3:
        if (quadraticTriangleS3 == null) {
          buildQuadraticTriangleS3();
        }
        
        return quadraticTriangleS3;
      case 4:
        if (quadraticTriangleS4 == null) {
          buildQuadraticTriangleS4();
        }
        
        return quadraticTriangleS4;
      default:
        if (localLogger.isEnabledFor(Level.ERROR)) {
          localLogger.log(Level.ERROR, 
            "Requested S-Matrix for unknown S-Index: " + sIndex);
        }
        
        return null; //Cleaner would be to throw exception here.
    }
  }
  
  /**
   * Serves the 8x8 quadratic parallelogram matrices with the same lazy caching and
   * null-on-bad-index rule.
   */
  private static Matrix getQuadraticParallelogram(int sIndex) {
    switch (sIndex) {
      case 1:
        if (quadraticParallelogramS1 == null) {
          buildQuadraticParallelogramS1();
        }
        
        return quadraticParallelogramS1;
      case 2:
        if (quadraticParallelogramS2 == null) {
          buildQuadraticParallelogramS2();
        }
        
        return quadraticParallelogramS2;
      case 3:
        if (quadraticParallelogramS3 == null) {
          buildQuadraticParallelogramS3();
        }
        
        return quadraticParallelogramS3;
      case 4:
        if (quadraticParallelogramS4 == null) {
          buildQuadraticParallelogramS4();
        }
        
        return quadraticParallelogramS4;
      default:
        if (localLogger.isEnabledFor(Level.ERROR)) {
          localLogger.log(Level.ERROR, 
            "Requested S-Matrix for unknown S-Index: " + sIndex);
        }
        
        return null; //Cleaner would be to throw exception here.
    }
  }
  
  /**
   * A public entry separate from getSMatrix. It builds the 8x8 star matrix once and returns the
   * cached reference on each later call.
   */
  public static Matrix getQuadraticParallelogramSpannerS2Star() {
    if(quadraticParallelogramS2Star == null) {
      buildQuadraticParallelogramS2Star();
    }
    
    return quadraticParallelogramS2Star;
  }
  
  /**
   * Same lazy pattern for the 6x6 triangle star matrix.
   */
  public static Matrix getQuadraticTriangleSpannerS2Star() {
    if(quadraticTriangleS2Star == null) {
      buildQuadraticTriangleS2Star();
    }
    
    return quadraticTriangleS2Star;
  }
  
  /**
   * Every builder follows one pattern: create an n x n matrix with a label string, fill rows 1..n
   * with storeLine using 1-based indices, then reassign the field to mult(factor). Here row 1 {1,
   * -1, 0} scaled by 1/2 becomes {0.5, -0.5, 0}, and row 3 stays all zero.
   */
  private static void buildLinearTriangleS1() {
    linearTriangleS1 = MatrixFactory.createUserDefinedMatrix("Linear Triangle S1", 3);
    linearTriangleS1.storeLine(1, new double[] {1, -1, 0});
    linearTriangleS1.storeLine(2, new double[] {-1, 1, 0});
    linearTriangleS1.storeLine(3, new double[] {0, 0, 0});
    
    // The field ends up holding whatever mult returns, so the getter hands out the scaled result
    // rather than the integer matrix filled above.
    linearTriangleS1 = linearTriangleS1.mult(1.0 / 2.0);
  }
  
  private static void buildLinearTriangleS2() {
    linearTriangleS2 = MatrixFactory.createUserDefinedMatrix("Linear Triangle S2", 3);
    linearTriangleS2.storeLine(1, new double[] {2, -1, -1});
    linearTriangleS2.storeLine(2, new double[] {-1, 0, 1});
    linearTriangleS2.storeLine(3, new double[] {-1, 1, 0});
    
    // Row 1 {2, -1, -1} times 1/2 gives {1, -0.5, -0.5}, and row 2 keeps a zero on its diagonal.
    linearTriangleS2 = linearTriangleS2.mult(1.0 / 2.0);
  }
  
  private static void buildLinearTriangleS3() {
    linearTriangleS3 = MatrixFactory.createUserDefinedMatrix("Linear Triangle S3", 3);
    linearTriangleS3.storeLine(1, new double[] {1, 0, -1});
    linearTriangleS3.storeLine(2, new double[] {0, 0, 0});
    linearTriangleS3.storeLine(3, new double[] {-1, 0, 1});
    
    // Row 2 stays all zero, and row 1 {1, 0, -1} becomes {0.5, 0, -0.5}.
    linearTriangleS3 = linearTriangleS3.mult(1.0 / 2.0);
  }
  
  private static void buildLinearTriangleS4() {
    linearTriangleS4 = MatrixFactory.createUserDefinedMatrix("Linear Triangle S4", 3);
    linearTriangleS4.storeLine(1, new double[] {2, 1, 1});
    linearTriangleS4.storeLine(2, new double[] {1, 2, 1});
    linearTriangleS4.storeLine(3, new double[] {1, 1, 2});
    
    // This builder has the largest divisor of the linear triangle set. Row 1 {2, 1, 1} becomes
    // {1/12, 1/24, 1/24}, about {0.0833, 0.0417, 0.0417}.
    linearTriangleS4 = linearTriangleS4.mult(1.0 / 24.0);
  }
  
  private static void buildLinearParallelogramS1() {
    // Parallelogram builders use size 4, and each row array has four entries, matching the size
    // passed to the factory.
    linearParallelogramS1 = MatrixFactory.createUserDefinedMatrix("Linear Parallelogram S1", 4);
    linearParallelogramS1.storeLine(1, new double[] {2, -2, -1, 1});
    linearParallelogramS1.storeLine(2, new double[] {-2, 2, 1, -1});
    linearParallelogramS1.storeLine(3, new double[] {-1, 1, 2, -2});
    linearParallelogramS1.storeLine(4, new double[] {1, -1, -2, 2});
    
    // Row 1 {2, -2, -1, 1} times 1/6 gives {1/3, -1/3, -1/6, 1/6}.
    linearParallelogramS1 = linearParallelogramS1.mult(1.0 / 6.0);
  }
  
  private static void buildLinearParallelogramS2() {
    linearParallelogramS2 = MatrixFactory.createUserDefinedMatrix("Linear Parallelogram S2", 4);
    linearParallelogramS2.storeLine(1, new double[] {1, 0, -1, 0});
    linearParallelogramS2.storeLine(2, new double[] {0, -1, 0, 1});
    linearParallelogramS2.storeLine(3, new double[] {-1, 0, 1, 0});
    linearParallelogramS2.storeLine(4, new double[] {0, 1, 0, -1});
    
    // The scaled diagonal alternates in sign: 0.5, -0.5, 0.5, -0.5.
    linearParallelogramS2 = linearParallelogramS2.mult(1.0 / 2.0);
  }  
  
  private static void buildLinearParallelogramS3() {
    linearParallelogramS3 = MatrixFactory.createUserDefinedMatrix("Linear Parallelogram S3", 4);
    linearParallelogramS3.storeLine(1, new double[] {2, 1, -1, -2});
    linearParallelogramS3.storeLine(2, new double[] {1, 2, -2, -1});
    linearParallelogramS3.storeLine(3, new double[] {-1, -2, 2, 1});
    linearParallelogramS3.storeLine(4, new double[] {-2, -1, 1, 2});
    
    // Row 1 {2, 1, -1, -2} times 1/6 gives {1/3, 1/6, -1/6, -1/3}.
    linearParallelogramS3 = linearParallelogramS3.mult(1.0 / 6.0);
  }
  
  private static void buildLinearParallelogramS4() {
    linearParallelogramS4 = MatrixFactory.createUserDefinedMatrix("Linear Parallelogram S4", 4);
    linearParallelogramS4.storeLine(1, new double[] {4, 2, 1, 2});
    linearParallelogramS4.storeLine(2, new double[] {2, 4, 2, 1});
    linearParallelogramS4.storeLine(3, new double[] {1, 2, 4, 2});
    linearParallelogramS4.storeLine(4, new double[] {2, 1, 2, 4});
    
    // Each diagonal entry becomes 4/36 = 1/9 ≈ 0.111, and the entry in row 1, column 3 becomes
    // 1/36.
    linearParallelogramS4 = linearParallelogramS4.mult(1.0 / 36.0);
  }
  
  private static void buildQuadraticTriangleS1() {
    // Quadratic triangle builders use size 6, with six-entry rows stored at indices 1 through 6.
    quadraticTriangleS1 = MatrixFactory.createUserDefinedMatrix("Quadratic Triangle S1", 6);
    quadraticTriangleS1.storeLine(1, new double[] {3, 1, 0, -4, 0, 0});
    quadraticTriangleS1.storeLine(2, new double[] {1, 3, 0, -4, 0, 0});
    quadraticTriangleS1.storeLine(3, new double[] {0, 0, 0, 0, 0, 0});
    quadraticTriangleS1.storeLine(4, new double[] {-4, -4, 0, 8, 0, 0});
    quadraticTriangleS1.storeLine(5, new double[] {0, 0, 0, 0, 8, -8});
    quadraticTriangleS1.storeLine(6, new double[] {0, 0, 0, 0, -8, 8});
    
    // Row 3 stays zero, and row 4 {-4, -4, 0, 8, 0, 0} times 1/6 gives {-2/3, -2/3, 0, 4/3, 0, 0}.
    quadraticTriangleS1 = quadraticTriangleS1.mult(1.0 / 6.0);
  }  
  
  private static void buildQuadraticTriangleS2() {
    quadraticTriangleS2 = MatrixFactory.createUserDefinedMatrix("Quadratic Triangle S2", 6);
    quadraticTriangleS2.storeLine(1, new double[] {6, 1, 1, -4, 0, -4});
    quadraticTriangleS2.storeLine(2, new double[] {1, 0, -1, -4, 4, 0});
    quadraticTriangleS2.storeLine(3, new double[] {1, -1, 0, 0, 4, -4});
    quadraticTriangleS2.storeLine(4, new double[] {-4, -4, 0, 8, -8, 8});
    quadraticTriangleS2.storeLine(5, new double[] {0, 4, 4, -8, 8, -8});
    quadraticTriangleS2.storeLine(6, new double[] {-4, 0, -4, 8, -8, 8});
    
    // Row 1 {6, 1, 1, -4, 0, -4} times 1/6 gives {1, 1/6, 1/6, -2/3, 0, -2/3}.
    quadraticTriangleS2 = quadraticTriangleS2.mult(1.0 / 6.0);
  }  
  
  private static void buildQuadraticTriangleS3() {
    quadraticTriangleS3 = MatrixFactory.createUserDefinedMatrix("Quadratic Triangle S3", 6);
    quadraticTriangleS3.storeLine(1, new double[] {3, 0, 1, 0, 0, -4});
    quadraticTriangleS3.storeLine(2, new double[] {0, 0, 0, 0, 0, 0});
    quadraticTriangleS3.storeLine(3, new double[] {1, 0, 3, 0, 0, -4});
    quadraticTriangleS3.storeLine(4, new double[] {0, 0, 0, 8, -8, 0});
    quadraticTriangleS3.storeLine(5, new double[] {0, 0, 0, -8, 8, 0});
    quadraticTriangleS3.storeLine(6, new double[] {-4, 0, -4, 0, 0, 8});
    
    // Row 2 stays zero, and row 6 {-4, 0, -4, 0, 0, 8} becomes {-2/3, 0, -2/3, 0, 0, 4/3}.
    quadraticTriangleS3 = quadraticTriangleS3.mult(1.0 / 6.0);
  }  
  
  private static void buildQuadraticTriangleS4() {
    quadraticTriangleS4 = MatrixFactory.createUserDefinedMatrix("Quadratic Triangle S4", 6);
    quadraticTriangleS4.storeLine(1, new double[] {6, -1, -1, 0, -4, 0});
    quadraticTriangleS4.storeLine(2, new double[] {-1, 6, -1, 0, 0, -4});
    quadraticTriangleS4.storeLine(3, new double[] {-1, -1, 6, -4, 0, 0});
    quadraticTriangleS4.storeLine(4, new double[] {0, 0, -4, 32, 16, 16});
    quadraticTriangleS4.storeLine(5, new double[] {-4, 0, 0, 16, 32, 16});
    quadraticTriangleS4.storeLine(6, new double[] {0, -4, 0, 16, 16, 32});
    
    // Divisor 360 makes the scaled entries small. A diagonal 32 becomes 4/45 ≈ 0.0889, and a
    // diagonal 6 becomes 1/60.
    quadraticTriangleS4 = quadraticTriangleS4.mult(1.0 / 360.0);
  }  
  
  private static void buildQuadraticParallelogramS1() {
    // Quadratic parallelogram builders use size 8, with eight-entry rows at indices 1 through 8.
    quadraticParallelogramS1 = 
      MatrixFactory.createUserDefinedMatrix("Quadratic Parallelogram S1", 8);
    quadraticParallelogramS1.storeLine(1, new double[] {52, 28, 23, 17, -80, -6, -40, 6});
    quadraticParallelogramS1.storeLine(2, new double[] {28, 52, 17, 23, -80, 6, -40, -6});
    quadraticParallelogramS1.storeLine(3, new double[] {23, 17, 52, 28, -40, 6, -80, -6});
    quadraticParallelogramS1.storeLine(4, new double[] {17, 23, 28, 52, -40, -6, -80, 6});
    quadraticParallelogramS1.storeLine(5, new double[] {-80, -80, -40, -40, 160, 0, 80, 0});
    quadraticParallelogramS1.storeLine(6, new double[] {-6, 6, 6, -6, 0, 48, 0, -48});
    quadraticParallelogramS1.storeLine(7, new double[] {-40, -40, -80, -80, 80, 0, 160, 0});
    quadraticParallelogramS1.storeLine(8, new double[] {6, -6, -6, 6, 0, -48, 0, 48});
    
    // The 160 entries in rows 5 and 7 become 16/9 ≈ 1.778, and the leading 52 becomes 26/45 ≈
    // 0.578.
    quadraticParallelogramS1 = quadraticParallelogramS1.mult(1.0 / 90.0);
  }  
  
  private static void buildQuadraticParallelogramS2() {
    quadraticParallelogramS2 = 
      MatrixFactory.createUserDefinedMatrix("Quadratic Parallelogram S2", 8);
    quadraticParallelogramS2.storeLine(1, new double[] {85, 0, 35, 0, -40, -20, -20, -40});
    quadraticParallelogramS2.storeLine(2, new double[] {0, -85, 0, -35, 40, 40, 20, 20});
    quadraticParallelogramS2.storeLine(3, new double[] {35, 0, 85, 0, -20, -40, -40, -20});
    quadraticParallelogramS2.storeLine(4, new double[] {0, -35, 0, -85, 20, 20, 40, 40});
    quadraticParallelogramS2.storeLine(5, new double[] {-40, 40, -20, 20, 0, -80, 0, 80});
    quadraticParallelogramS2.storeLine(6, new double[] {-20, 40, -40, 20, -80, 0, 80, 0});
    quadraticParallelogramS2.storeLine(7, new double[] {-20, 20, -40, 40, 0, 80, 0, -80});
    quadraticParallelogramS2.storeLine(8, new double[] {-40, 20, -20, 40, 80, 0, -80, 0});
    
    // Row 1 starts at 85/90 = 17/18, while row 2 has -85/90 on its diagonal.
    quadraticParallelogramS2 = quadraticParallelogramS2.mult(1.0 / 90.0);
  }  
  
  private static void buildQuadraticParallelogramS3() {
    quadraticParallelogramS3 = 
      MatrixFactory.createUserDefinedMatrix("Quadratic Parallelogram S3", 8);
    quadraticParallelogramS3.storeLine(1, new double[] {52, 17, 23, 28, 6, -40, -6, -80});
    quadraticParallelogramS3.storeLine(2, new double[] {17, 52, 28, 23, 6, -80, -6, -40});
    quadraticParallelogramS3.storeLine(3, new double[] {23, 28, 52, 17, -6, -80, 6, -40});
    quadraticParallelogramS3.storeLine(4, new double[] {28, 23, 17, 52, -6, -40, 6, -80});
    quadraticParallelogramS3.storeLine(5, new double[] {6, 6, -6, -6, 48, 0, -48, 0});
    quadraticParallelogramS3.storeLine(6, new double[] {-40, -80, -80, -40, 0, 160, 0, 80});
    quadraticParallelogramS3.storeLine(7, new double[] {-6, -6, 6, 6, -48, 0, 48, 0});
    quadraticParallelogramS3.storeLine(8, new double[] {-80, -40, -40, -80, 0, 80, 0, 160});
    
    // Here the 160 entries sit in rows 6 and 8, where S1 places them in rows 5 and 7. Each scales
    // to 16/9.
    quadraticParallelogramS3 = quadraticParallelogramS3.mult(1.0 / 90.0);
  }
  
  private static void buildQuadraticParallelogramS4() {
    quadraticParallelogramS4 = 
      MatrixFactory.createUserDefinedMatrix("Quadratic Parallelogram S4", 8);
    quadraticParallelogramS4.storeLine(1, new double[] {6, 2, 3, 2, -6, -8, -8, -6});
    quadraticParallelogramS4.storeLine(2, new double[] {2, 6, 2, 3, -6, -6, -8, -8});
    quadraticParallelogramS4.storeLine(3, new double[] {3, 2, 6, 2, -8, -6, -6, -8});
    quadraticParallelogramS4.storeLine(4, new double[] {2, 3, 2, 6, -8, -8, -6, -6});
    quadraticParallelogramS4.storeLine(5, new double[] {-6, -6, -8, -8, 32, 20, 16, 20});
    quadraticParallelogramS4.storeLine(6, new double[] {-8, -6, -6, -8, 20, 32, 20, 16});
    quadraticParallelogramS4.storeLine(7, new double[] {-8, -8, -6, -6, 16, 20, 32, 20});
    quadraticParallelogramS4.storeLine(8, new double[] {-6, -8, -8, -6, 20, 16, 20, 32});
    
    // This is the only quadratic parallelogram builder dividing by 180 instead of 90. A diagonal
    // 32 becomes 8/45 and a diagonal 6 becomes 1/30.
    quadraticParallelogramS4 = quadraticParallelogramS4.mult(1.0 / 180.0);
  }
  
  /**
   * Row 1 equals row 1 of quadratic triangle S3, row 2 equals row 2 of quadratic triangle S2, and
   * row 3 is all zero.
   */
  private static void buildQuadraticTriangleS2Star() {
    quadraticTriangleS2Star = 
      MatrixFactory.createUserDefinedMatrix("Quadratic Triangle S2 Star", 6);
    quadraticTriangleS2Star.storeLine(1, new double[] {3, 0, 1, 0, 0, -4});
    quadraticTriangleS2Star.storeLine(2, new double[] {1, 0, -1, -4, 4, 0});
    quadraticTriangleS2Star.storeLine(3, new double[] {0, 0, 0, 0, 0, 0});
    quadraticTriangleS2Star.storeLine(4, new double[] {-4, 0, 0, 4, -4, 4});
    quadraticTriangleS2Star.storeLine(5, new double[] {0, 0, 4, -4, 4, -4});
    quadraticTriangleS2Star.storeLine(6, new double[] {0, 0, -4, 4, -4, 4});    
    
    // Scaled by 1/6 like its quadratic triangle siblings. Row 4 {-4, 0, 0, 4, -4, 4} becomes
    // {-2/3, 0, 0, 2/3, -2/3, 2/3}.
    quadraticTriangleS2Star = quadraticTriangleS2Star.mult(1.0 / 6.0);
  }
  
  /**
   * Same create, fill and scale order as the other builders, with eight rows of eight entries.
   */
  private static void buildQuadraticParallelogramS2Star() {
    quadraticParallelogramS2Star = 
      MatrixFactory.createUserDefinedMatrix("Quadratic Parallelogram S2 Star", 8);
    quadraticParallelogramS2Star.storeLine(1, new double[] {17, -3, 7, 3, 4, -4, -4, -20});
    quadraticParallelogramS2Star.storeLine(2, new double[] {3, -17, -3, -7, -4, 20, 4, 4});
    quadraticParallelogramS2Star.storeLine(3, new double[] {7, 3, 17, -3, -4, -20, 4, -4});
    quadraticParallelogramS2Star.storeLine(4, new double[] {-3, -7, 3, -17, 4, 4, -4, 20});
    quadraticParallelogramS2Star.storeLine(5, new double[] {-20, 20, -4, 4, 0, -16, 0, 16});
    quadraticParallelogramS2Star.storeLine(6, new double[] {-4, -4, 4, 4, -16, 0, 16, 0});
    quadraticParallelogramS2Star.storeLine(7, new double[] {-4, 4, -20, 20, 0, 16, 0, -16});    
    quadraticParallelogramS2Star.storeLine(8, new double[] {4, 4, -4, -4, 16, 0, -16, 0});   
    // The divisor is 36. The leading 17 becomes 17/36 ≈ 0.472, and the -20 entries become -5/9 ≈
    // -0.556.
    quadraticParallelogramS2Star =  quadraticParallelogramS2Star.mult(1.0 / 36.0);
  }
}
