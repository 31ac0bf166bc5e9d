/*
 * A static slot through which Load_apps passes the parsed list to the screens.
 */
package com.midevex.touchcolors;

import java.util.ArrayList;

public class Utils {

    // The more-apps list handed on by Load_apps. Null until it has loaded.
    public static ArrayList<App> lastAppList;
}
