/*
 * Supplies Gauss quadrature tables and a helper factor for integrating over a figure, all through
 * static methods on a class that cannot be instantiated. get picks a table by point count (2 to
 * 10) and by whether point positions or weights are wanted. It builds the table on first request
 * through the matching build method, caches it in a static field and hands that same Vector to
 * every later caller. evaluateDForFigure maps an eta coordinate to a factor chosen by the figure
 * constant, and logs and rejects any unknown figure.
 */
package fhm.edu.fem.constants;

import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.util.logging.LoggingManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class GaussConstants
{
	/**
	 * Shared by all static methods; here it only records the unknown-figure error raised in
	 * evaluateDForFigure.
	 */
	protected static Logger localLogger = LoggingManager.getLogger(GaussConstants.class.getName());
	
	/**
	 * Selectors for get: VALUE_A asks for the point positions, and get treats any other value, not
	 * only VALUE_H, as a request for the weights.
	 */
	public static final int VALUE_A = 1;
	public static final int VALUE_H = 2;
	
	/**
	 * These codes overlap the figure codes below (APPROACH_QUADRATIC and FIGURE_TRIANGLE are both
	 * 3), so a bare int does not show which kind of constant it is.
	 */
	public static final int APPROACH_LINEAR = 2;
	public static final int APPROACH_QUADRATIC = 3;
	
	/**
	 * The only figure codes evaluateDForFigure accepts; any other int makes it throw.
	 */
	public static final int FIGURE_TRIANGLE = 3;
	public static final int FIGURE_QUADRAT = 4;
	
	/**
	 * Cache, one pair per point count: the A field holds positions and the H field holds weights.
	 * Each stays null until get first asks for it and then keeps the built Vector, so every caller
	 * receives the same instance and a setValue made through one reference is seen by all.
	 */
	private static Vector gaussConstA2 =  null;
	private static Vector gaussConstH2 =  null;
	private static Vector gaussConstA3 =  null;
	private static Vector gaussConstH3 =  null;
	private static Vector gaussConstA4 =  null;
	private static Vector gaussConstH4 =  null;
	private static Vector gaussConstA5 =  null;
	private static Vector gaussConstH5 =  null;
	private static Vector gaussConstA6 =  null;
	private static Vector gaussConstH6 =  null;
	private static Vector gaussConstA7 =  null;
	private static Vector gaussConstH7 =  null;
	private static Vector gaussConstA8 =  null;
	private static Vector gaussConstH8 =  null;
	private static Vector gaussConstA9 =  null;
	private static Vector gaussConstH9 =  null;
	private static Vector gaussConstA10 =  null;
	private static Vector gaussConstH10 =  null;
	
	
	/**
	 * Private so the class is used only through its static members.
	 */
	private GaussConstants() { }
	
	/**
	 * Returns the d of given eta for the given figure.
	 * The figures are defined by the Figure-Constants.
	 * 
	 * @param eta The eta to calculate the d for.
	 * @param figure The Figure-Constant, triangle or quadrat.
	 * @return The d of given eta for the given figure.
	 * @throws IllegalArgumentException If a wrong figure-constant is provided
	 */
	public static double evaluateDForFigure(double eta, int figure)
		throws IllegalArgumentException
	{
		// Triangle: the factor falls linearly with eta, e.g. eta 0.25 gives 0.75 and eta 1 gives
		// 0; eta is not range-checked, so eta 1.5 yields -0.5.
		if(figure == FIGURE_TRIANGLE)
		{
			return (1.0 - eta);
		}
		else if(figure == FIGURE_QUADRAT)
		{
			// Quadrat: the factor is 1 whatever eta is.
			return 1.0;
		}
		else
		{
			// The level check only skips building the message when ERROR logging is off; the
			// exception below is thrown either way.
			if(localLogger.isEnabledFor(Level.ERROR))
			{
				localLogger.log(Level.ERROR, "Unknown figure constant given: " + figure);
			}
			
			// Thrown without a message, so the offending figure value appears only in the log.
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Returns the gauss const vector for the given count or null if the count is to big or
	 * smaller 2.
	 * 
	 * @param count The number of gauss points
	 * @param constantValue VALUE_A for the points, anything else for the weights
	 * @return The gauss vector of the given count and const-value
	 */
	public static Vector get(int count, int constantValue)
	{
		// Only counts 2 through 10 have tables; anything else, including 0 and negatives, returns
		// null instead of throwing, so callers must check for null.
		if(count > 10 || count < 2)
		{
			return null;
		}
		
		// Every case repeats one pattern: choose the A or H field, build it if still null, then
		// return the cached Vector.
		switch(count)
		{
			case 2:
				// E.g. the first get(3, VALUE_A) builds A3 and stores it; get(3, VALUE_H) and
				// get(3, 0) both return H3.
				if(constantValue == VALUE_A)
				{
					if(gaussConstA2 == null)
					{
						gaussConstA2 = buildGaussConstA2();
					}
					return gaussConstA2;
				}
				else
				{
					if(gaussConstH2 == null)
					{
						gaussConstH2 = buildGaussConstH2();
					}
					return gaussConstH2;
				}
			case 3:
				if(constantValue == VALUE_A)
				{
					if(gaussConstA3 == null)
					{
						gaussConstA3 = buildGaussConstA3();
					}
					return gaussConstA3;
				}
				else
				{
					if(gaussConstH3 == null)
					{
						gaussConstH3 = buildGaussConstH3();
					}
					return gaussConstH3;
				}
			case 4:
				if(constantValue == VALUE_A)
				{
					if(gaussConstA4 == null)
					{
						gaussConstA4 = buildGaussConstA4();
					}
					return gaussConstA4;
				}
				else
				{
					if(gaussConstH4 == null)
					{
						gaussConstH4 = buildGaussConstH4();
					}
					return gaussConstH4;
				}
			case 5:
				if(constantValue == VALUE_A)
				{
					if(gaussConstA5 == null)
					{
						gaussConstA5 = buildGaussConstA5();
					}
					return gaussConstA5;
				}
				else
				{
					if(gaussConstH5 == null)
					{
						gaussConstH5 = buildGaussConstH5();
					}
					return gaussConstH5;
				}
			case 6:
				if(constantValue == VALUE_A)
				{
					if(gaussConstA6 == null)
					{
						gaussConstA6 = buildGaussConstA6();
					}
					return gaussConstA6;
				}
				else
				{
					if(gaussConstH6 == null)
					{
						gaussConstH6 = buildGaussConstH6();
					}
					return gaussConstH6;
				}
			case 7:
				if(constantValue == VALUE_A)
				{
					if(gaussConstA7 == null)
					{
						gaussConstA7 = buildGaussConstA7();
					}
					return gaussConstA7;
				}
				else
				{
					if(gaussConstH7 == null)
					{
						gaussConstH7 = buildGaussConstH7();
					}
					return gaussConstH7;
				}
			case 8:
				if(constantValue == VALUE_A)
				{
					if(gaussConstA8 == null)
					{
						gaussConstA8 = buildGaussConstA8();
					}
					return gaussConstA8;
				}
				else
				{
					if(gaussConstH8 == null)
					{
						gaussConstH8 = buildGaussConstH8();
					}
					return gaussConstH8;
				}
			case 9:
				if(constantValue == VALUE_A)
				{
					if(gaussConstA9 == null)
					{
						gaussConstA9 = buildGaussConstA9();
					}
					return gaussConstA9;
				}
				else
				{
					if(gaussConstH9 == null)
					{
						gaussConstH9 = buildGaussConstH9();
					}
					return gaussConstH9;
				}
			case 10:
				if(constantValue == VALUE_A)
				{
					if(gaussConstA10 == null)
					{
						gaussConstA10 = buildGaussConstA10();
					}
					return gaussConstA10;
				}
				else
				{
					if(gaussConstH10 == null)
					{
						gaussConstH10 = buildGaussConstH10();
					}
					return gaussConstH10;
				}				
		}
		
		//there's a case before supporting every count between 2 and 10
		return null;
	}
	
	/**
	 * Each build method creates a Vector whose size equals the point count and fills entries 1
	 * through count, so positions are addressed from 1. Points lie between -1 and 1 in ascending
	 * order.
	 */
	private static Vector buildGaussConstA2()
	{
		Vector tmp = new Vector("A2", 2);
		tmp.setValue(1, -0.577350269189626);
		tmp.setValue(2, 0.577350269189626);
		return tmp;
	}
	
	/**
	 * Both weights are 1.0, so they sum to 2.
	 */
	private static Vector buildGaussConstH2()
	{
		Vector tmp = new Vector("H2", 2);
		tmp.setValue(1, 1.0);
		tmp.setValue(2, 1.0);
		return tmp;
	}
	
	/**
	 * Odd counts place a middle point at 0.0, here at entry 2.
	 */
	private static Vector buildGaussConstA3()
	{
		Vector tmp = new Vector("A3", 3);
		tmp.setValue(1, -0.774596669241483);
		tmp.setValue(2, 0.0);
		tmp.setValue(3, 0.774596669241483);
		return tmp;
	}
	
	/**
	 * Weights sum to about 2: 0.5556 + 0.8889 + 0.5556; the outer two are equal.
	 */
	private static Vector buildGaussConstH3()
	{
		Vector tmp = new Vector("H3", 3);
		tmp.setValue(1, 0.555555555555556);
		tmp.setValue(2, 0.888888888888889);
		tmp.setValue(3, 0.555555555555556);
		return tmp;
	}
	
	/**
	 * Two pairs of points of opposite sign, the inner pair closer to 0.
	 */
	private static Vector buildGaussConstA4()
	{
		Vector tmp = new Vector("A4", 4);
		tmp.setValue(1, -0.861136311594053);
		tmp.setValue(2, -0.339981043584856);
		tmp.setValue(3, 0.339981043584856);
		tmp.setValue(4, 0.861136311594050);
		return tmp;
	}
	
	/**
	 * The inner weights (0.652) exceed the outer ones (0.348), and the four sum to 2.
	 */
	private static Vector buildGaussConstH4()
	{
		Vector tmp = new Vector("H4", 4);
		tmp.setValue(1, 0.347854845137454);
		tmp.setValue(2, 0.652145154862546);
		tmp.setValue(3, 0.652145154862546);
		tmp.setValue(4, 0.347854845137454);
		return tmp;
	}
	
	/**
	 * Middle point at entry 3 is 0.0.
	 */
	private static Vector buildGaussConstA5()
	{
		Vector tmp = new Vector("A5", 5);
		tmp.setValue(1, -0.906179845938664);
		tmp.setValue(2, -0.538469310105683);
		tmp.setValue(3, 0.0);
		tmp.setValue(4, 0.538469310105683);
		tmp.setValue(5, 0.906179845938664);
		return tmp;
	}
	
	/**
	 * The middle weight 0.5689 is the largest and the rest fall off toward the ends.
	 */
	private static Vector buildGaussConstH5()
	{
		Vector tmp = new Vector("H5", 5);
		tmp.setValue(1, 0.236926885056189);
		tmp.setValue(2, 0.478628670499366);
		tmp.setValue(3, 0.568888888888889);
		tmp.setValue(4, 0.478628670499366);
		tmp.setValue(5, 0.236926885056189);
		return tmp;
	}
	
	/**
	 * No zero point for an even count; the innermost pair sits at entries 3 and 4.
	 */
	private static Vector buildGaussConstA6()
	{
		Vector tmp = new Vector("A6", 6);
		tmp.setValue(1, -0.932469514203152);
		tmp.setValue(2, -0.661209386466265);
		tmp.setValue(3, -0.238619186083197);
		tmp.setValue(4, 0.238619186083197);
		tmp.setValue(5, 0.661209386466265);
		tmp.setValue(6, 0.932469514203152);
		return tmp;
	}
	
	private static Vector buildGaussConstH6()
	{
		Vector tmp = new Vector("H6", 6);
		tmp.setValue(1, 0.17132449237917);
		tmp.setValue(2, 0.360761573048139);
		tmp.setValue(3, 0.467913934572691);
		tmp.setValue(4, 0.467913934572691);
		tmp.setValue(5, 0.360761573048139);
		tmp.setValue(6, 0.17132449237917);
		return tmp;
	}
	
	/**
	 * Middle point at entry 4 is 0.0.
	 */
	private static Vector buildGaussConstA7()
	{
		Vector tmp = new Vector("A7", 7);
		tmp.setValue(1, -0.949107912342759);
		tmp.setValue(2, -0.741531185599394);
		tmp.setValue(3, -0.405845151377397);
		tmp.setValue(4, 0.0);
		tmp.setValue(5, 0.405845151377397);
		tmp.setValue(6, 0.741531185599394);
		tmp.setValue(7, 0.949107912342759);
		return tmp;
	}
	
	/**
	 * Largest weight at the middle entry 4, matching the zero point in A7.
	 */
	private static Vector buildGaussConstH7()
	{
		Vector tmp = new Vector("H7", 7);
		tmp.setValue(1, 0.12948496616887);
		tmp.setValue(2, 0.279705391489277);
		tmp.setValue(3, 0.381830050505119);
		tmp.setValue(4, 0.417959183673469);
		tmp.setValue(5, 0.381830050505119);
		tmp.setValue(6, 0.279705391489277);
		tmp.setValue(7, 0.12948496616887);
		return tmp;
	}
	
	/**
	 * The innermost pair sits at entries 4 and 5.
	 */
	private static Vector buildGaussConstA8()
	{
		Vector tmp = new Vector("A8", 8);
		tmp.setValue(1, -0.960289856497536);
		tmp.setValue(2, -0.796666477413627);
		tmp.setValue(3, -0.525532409916329);
		tmp.setValue(4, -0.18343464249565);
		tmp.setValue(5, 0.18343464249565);
		tmp.setValue(6, 0.525532409916329);
		tmp.setValue(7, 0.796666477413627);
		tmp.setValue(8, 0.960289856497536);
		return tmp;
	}
	
	private static Vector buildGaussConstH8()
	{
		Vector tmp = new Vector("H8", 8);
		tmp.setValue(1, 0.101228536290376);
		tmp.setValue(2, 0.222381034453374);
		tmp.setValue(3, 0.313706645877887);
		tmp.setValue(4, 0.362683783378362);
		tmp.setValue(5, 0.362683783378362);
		tmp.setValue(6, 0.313706645877887);
		tmp.setValue(7, 0.222381034453374);
		tmp.setValue(8, 0.101228536290376);
		return tmp;
	}
	
	/**
	 * Middle point at entry 5 is 0.0.
	 */
	private static Vector buildGaussConstA9()
	{
		Vector tmp = new Vector("A9", 9);
		tmp.setValue(1, -0.968160239507626);
		tmp.setValue(2, -0.836031107326636);
		tmp.setValue(3, -0.61337143270059);
		tmp.setValue(4, -0.324253423403809);
		tmp.setValue(5, 0.0);
		tmp.setValue(6, 0.324253423403809);
		tmp.setValue(7, 0.61337143270059);
		tmp.setValue(8, 0.836031107326636);
		tmp.setValue(9, 0.968160239507626);
		return tmp;
	}
	
	private static Vector buildGaussConstH9()
	{
		Vector tmp = new Vector("H9", 9);
		tmp.setValue(1, 0.081274388361574);
		tmp.setValue(2, 0.180648160694857);
		tmp.setValue(3, 0.260610696402935);
		tmp.setValue(4, 0.312347077040003);
		tmp.setValue(5, 0.33023935500126);
		tmp.setValue(6, 0.312347077040003);
		tmp.setValue(7, 0.260610696402935);
		tmp.setValue(8, 0.180648160694857);
		tmp.setValue(9, 0.081274388361574);
		return tmp;
	}
	
	/**
	 * The largest count available; get returns null for 11 and beyond.
	 */
	private static Vector buildGaussConstA10()
	{
		Vector tmp = new Vector("A10", 10);
		tmp.setValue(1, -0.973906528517172);
		tmp.setValue(2, -0.865063366688985);
		tmp.setValue(3, -0.679409568299024);
		tmp.setValue(4, -0.433395394129247);
		tmp.setValue(5, -0.148874338981631);
		tmp.setValue(6, 0.148874338981631);
		tmp.setValue(7, 0.433395394129247);
		tmp.setValue(8, 0.679409568299024);
		tmp.setValue(9, 0.865063366688985);
		tmp.setValue(10, 0.973906528517172);
		return tmp;
	}
	
	/**
	 * Weights are ordered like the points, so the two largest sit at entries 5 and 6 next to the
	 * pair closest to zero.
	 */
	private static Vector buildGaussConstH10()
	{
		Vector tmp = new Vector("H10", 10);
		tmp.setValue(1, 0.066671344308688);
		tmp.setValue(2, 0.149451349150581);
		tmp.setValue(3, 0.219086362515982);
		tmp.setValue(4, 0.269266719309996);
		tmp.setValue(5, 0.295524224714753);
		tmp.setValue(6, 0.295524224714753);
		tmp.setValue(7, 0.269266719309996);
		tmp.setValue(8, 0.219086362515982);
		tmp.setValue(9, 0.149451349150581);
		tmp.setValue(10, 0.066671344308688);
		return tmp;
	}
}
