/*
 * Empty public class with no fields or methods; it only declares a type.
 */
package base;

public class TextSearchRoot {
}
