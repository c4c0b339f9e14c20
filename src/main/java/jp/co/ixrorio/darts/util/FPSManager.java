/*
 * Declares an empty class with no fields or methods.
 */
package jp.co.ixrorio.darts.util;

public class FPSManager {
}
