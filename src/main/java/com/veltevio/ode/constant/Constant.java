/*
 * Holds public static mutable settings that any code in the process can read or reassign.
 */
package com.veltevio.ode.constant;

public class Constant {

    public static boolean GLOBAL_DEBUG_FLAG = false;

    public static String CURRENT_PATH = "999999";

    public static String AGENT_CODE = "andrguopan";

    public static String KEY = "YOUR_KEY";

    public static String SECRET = "YOUR_SECRET";

}
