/*
 * Holds the fixed keyword strings that the input readers compare against, as public static final
 * fields of a class that cannot be instantiated. They fall into groups: section start and end
 * markers, membrane circle settings, and spanner forces and material constants.
 */
package fhm.edu.fem.constants;

/**
 * Contains String-Constants, used by the InputReader-objects to parse the input.
 * 
 */
public class InputConstants
{
	public static final String KEYWORD_FEM = "FEM";
	
	public static final String KEYWORD_NODES_START_1 = "KOORDINATEN";
	public static final String KEYWORD_NODES_START_2 = "KOORD";
	/**
	 * Alias of the first node keyword, so code using it matches only KOORDINATEN and must check _2
	 * separately to accept the short form.
	 */
	public static final String KEYWORD_NODES_START = KEYWORD_NODES_START_1;
	
	public static final String KEYWORD_ELEMENTS_START = "ELEMENTE";
	
	public static final String KEYWORD_BORDERS_START = "NR";
	public static final String KEYWORD_BORDER = "RAND";
	
	public static final String KEYWORD_CTAB_START = "CTAB";
	
	/**
	 * Start and end markers of one block.
	 */
	public static final String KEYWORD_CALCULATION_START = "BEDINGUNG";
	public static final String KEYWORD_CALCULATION_END = "RECHNEN";
	
	public static final String KEYWORD_END = "STOP";
	
	public static final String KEYWORD_MEMBRANE_CIRCLE_CENTER = "ZENTRUM";
	public static final String KEYWORD_MEMBRANE_CIRCLE_RADIUS1 = "RADIUS1";
	public static final String KEYWORD_MEMBRANE_CIRCLE_RADIUS2 = "RADIUS2";
	public static final String KEYWORD_MEMBRANE_CIRCLE_SECTIONS = "SEKTIONEN";
  /**
   * The spanner material keywords share one prefix, so a reader that matches by prefix cannot tell
   * them apart.
   */
  public static final String KEYWORD_MEMBRANE_CIRCLE_CONDITION = "RANDWERT";
  
  public static final String KEYWORD_SPANNER_FORCES_START = "NK";
  public static final String KEYWORD_SPANNER_FORCE = "KRAFT";
  
  public static final String KEYWORD_SPANNER_MATERIAL_CONSTANT_E = "MATERIALKONSTANTE_E";
  public static final String KEYWORD_SPANNER_MATERIAL_CONSTANT_H = "MATERIALKONSTANTE_H";
  public static final String KEYWORD_SPANNER_MATERIAL_CONSTANT_V = "MATERIALKONSTANTE_V";
  public static final String KEYWORD_SPANNER_MATERIAL_CONSTANT_MAXSPANNUNG = "MATERIALKONSTANTE_MAXSPANNUNG";

	/**
	 * Private so the class serves only as a holder of constants.
	 */
	private InputConstants() { }
}
