/* Stand-in for the JPush push library (outside code, not started in this build): only the members this app calls. */
package cn.jpush.android;

public class b_2 {
}
