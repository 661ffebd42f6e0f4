/*
 * Hosts the avatar flow. onCreate hands the intent's JSON to an Avatar, and onActivityResult
 * chains a camera or gallery result into a crop and the crop into a result. onDestroy then sends
 * the stored string to native code on the GL thread.
 */
package caltelix.libavatar;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class TransActivity extends Activity {

	private Avatar _avatar;
	private String jsonStr;
	
	public void setJsonStr(String jStr) {
		jsonStr = jStr;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		
		_avatar = new Avatar(this);
		_avatar.showPicChoice(intent.getStringExtra("jsonStr"));
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelling at any step ends the flow with jsonStr still null, so native code receives
		// null.
		if (resultCode == RESULT_CANCELED) {
			super.onActivityResult(requestCode, resultCode, data);
			done();
			return;
		}
		switch (requestCode) {
			case Avatar.GALLERY_PHOTO:
				_avatar.doCrop(data.getData());
				break;
			case Avatar.CAMERA_PHOTO:
				_avatar.doCrop(null);
				break;
			case Avatar.CROP_PHOTO: //剪切后设为头像
				// The crop writes to the output file it was given, and may return no intent.
				_avatar.setCropImg(data);
				break;
			default:
				finish();
				overridePendingTransition(0, 0); 
				break;
		}
	}
	
	public void done() {
		finish();
		overridePendingTransition(0, 0);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// This runs on each destroy, so the native callback fires whether or not setCropImg stored
		// a result.
		JNIProxy.runOnGLThread(new Runnable() {
			@Override
    		public void run() {
    			Utils.Log("JNIProxy.runOnGLThread jsonStr:" + jsonStr);
    			JNIProxy.resultCallBack(jsonStr);
			}
		});
	}
}
