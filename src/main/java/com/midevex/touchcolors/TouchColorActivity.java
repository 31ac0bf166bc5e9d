/*
 * Holds only a static flag that FinalScreen reads to choose which path extra to use.
 */
package com.midevex.touchcolors;

public class TouchColorActivity {

    // True when FinalScreen is opened from the colouring screen, which passes "saved_path".
    public static boolean status = false;
}
