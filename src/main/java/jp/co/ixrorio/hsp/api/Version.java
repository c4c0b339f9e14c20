/*
 * DESCRIPTION is built once when the class loads, as "HSPj 0.0.1 " followed by TIME_STAMP, so
 * later changes to the other fields leave it unchanged.
 */
package jp.co.ixrorio.hsp.api;

public class Version {
    public static String NAME = "HSPj";

    public static long MAJOR = 0;

    public static long MINOR = 0;

    public static long REVISION = 1;

    public static String TIME_STAMP = "2011-12-08T16:38:21+0900";

    public static String DESCRIPTION = NAME + ' ' + MAJOR + '.' + MINOR + '.' + REVISION + ' ' + TIME_STAMP;
}
