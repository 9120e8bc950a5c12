/*
 * Empty marker interface; it declares no methods or constants.
 */
package fhm.edu.fem.calc.objects;

public interface MathObject {
}
