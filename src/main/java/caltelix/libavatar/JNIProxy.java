/*
 * Connects native code to the avatar flow. createAndShowPicChoice keeps a weak reference to the
 * caller's context and starts TransActivity on the UI thread, passing it the JSON config. Later,
 * runOnGLThread uses that context to queue the native resultCallBack.
 */
package caltelix.libavatar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class JNIProxy {
	
	public static native void resultCallBack(String result);
	    
	/**
	 * Held weakly so the host can still be collected; once it is cleared, runOnGLThread only logs.
	 */
	public static WeakReference<Context> s_context;
	
	/**
	 * context must be an Activity, otherwise the cast throws ClassCastException.
	 */
	public static void createAndShowPicChoice(final Context context, final String jsonStr) 
	{
		s_context = new WeakReference<Context>(context);
		
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {	  	
				Intent intent = new Intent(context,TransActivity.class); 
				intent.putExtra("jsonStr", jsonStr);
				context.startActivity(intent);
			}
		 });	    
	 }
	
	public static void runOnGLThread(Runnable run)
	{
		if (s_context != null && s_context.get() != null)
		{			
			// Hand the runnable to every public runOnGLThread method the context has, via reflection
			Context ctx = s_context.get();
	        Class cls = ctx.getClass();
	        Method[] methods = cls.getMethods();
	        
	        for(Method method : methods){
	            String name = method.getName();
	            if (name.equals("runOnGLThread"))
	            {	            	
		            try {
		            	// If the context has no such method, the runnable never runs.
		            	method.invoke(ctx, run);
		            } catch (Exception e) {
						e.printStackTrace();
					}
	            }
			}
		}
		else
		{
			Utils.Log("s_context has been release");
		}
	}
}
