package fhm.edu.fem.constants;

/**
 * Constant Strings to find the used property file.
 * 
 * 
 */
public class PropertyConstants
{
	/**
	 * A relative path, so it is resolved against the process working directory.
	 */
	public static final String GLOBAL_PROPS = "./fem.properties";
	
	private PropertyConstants() { }
}
