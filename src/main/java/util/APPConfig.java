/*
 * Holds one mutable static integer shared across the app, starting at zero.
 */
package util;

public class APPConfig
{
	public static int EditTextNameSeq;

}
