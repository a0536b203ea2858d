/*
 * Declares no members of its own and only extends TextSearchRoot inside this package.
 */
package app.text;

import base.TextSearchRoot;

public class TextSearchCompat extends TextSearchRoot {
}
