/*
 * Declares an empty class with no fields or methods.
 */
package Helper;

public class DrawLine {
}
