/*
 * Stand-in for the CSII "powerenter" secure keyboard library (not served by any registry):
 * the attributes that the app sets on a PIN field.
 */
package com.csii.powerenter;

public class PEEditTextAttrSet {
    public String name;
    public int maxLength;
    public int softkbdType;
    public boolean kbdRandom;
    public boolean clearWhenOpenKbd;
}
