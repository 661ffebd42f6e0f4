/*
 * Runs an avatar-picking flow inside TransActivity. showPicChoice reads a JSON config, stores the
 * output path and crop settings, and shows a camera, gallery or cancel dialog. TransActivity sends
 * the camera or gallery result into doCrop, and doCrop asks for a crop at the configured size.
 * setCropImg then reports the path and file size as JSON and finishes the activity. showPicChoice
 * must run first, because doCrop reads the _cropConfig it sets.
 */
package caltelix.libavatar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

import org.json.JSONObject;

public class Avatar {
	
    /**
     * Values for the result JSON's "state" field; only STATE_DONE is written here.
     */
    public static final int STATE_DONE = 0;
    public static final int STATE_CANCEL = 1;
    public static final int STATE_UNCATCH_CANCEL = 2;
	
    /**
     * Request codes for startActivityForResult; TransActivity.onActivityResult switches on them to
     * choose the next step.
     */
    public final static int GALLERY_PHOTO = 0;  
    public final static int CAMERA_PHOTO = 1;  
    public final static int CROP_PHOTO = 2;
  
    /**
     * Static, so it is shared across instances; set by showPicChoice and read by the camera, crop
     * and result steps.
     */
    public static String HEAD_CAPTURE_FULLPATH;
    
    private TransActivity transActivity;
    private CropConfig _cropConfig;
    
    private class CropConfig {
    	public int outputX;
    	public int outputY;
    	public float ratio;
    	
    	public CropConfig(int ox, int oy, float r) {
    		outputX = ox;
    		outputY = oy;
    		ratio = r;
    	}
    };
    
    public Avatar(TransActivity ta) {
    	transActivity = ta;
    }
    
    /**
     * Finishing the activity triggers its onDestroy, which passes whatever result string was set
     * on to native code.
     */
    public void doneAndBack() {
    	transActivity.done();
    }
    
	public void showPicChoice(String jStr) {
		Utils.Log("showPicChoice:" + jStr);
		String[] items = null;
		try {
			JSONObject jsonObj = new JSONObject(jStr);

			String cameraStr = jsonObj.optString("Camera");
			String photoStr = jsonObj.optString("Photo");
			String cancelStr = jsonObj.optString("Cancel");
			String ratioStr = jsonObj.optString("ratio");
			String outputXStr = jsonObj.optString("width");
			String outputYStr = jsonObj.optString("height");
			String fullPath = jsonObj.optString("fullPath");
			
			// Missing keys give "" from optString, so the defaults apply: {"width":"200"} yields a
			// 200x100 output at ratio 1.0.
			if (ratioStr.equals(""))
				ratioStr = "1.0";
			if (outputXStr.equals(""))
				outputXStr = "100";
			if (outputYStr.equals(""))
				outputYStr = "100";
			if (fullPath.equals("")) {
				HEAD_CAPTURE_FULLPATH = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS) + "/tempAvatar.png";
			}
			else {
				HEAD_CAPTURE_FULLPATH = fullPath; 
			}
			
			// A non-numeric width, height or ratio throws here; the catch below then ends the flow
			// with no result.
			_cropConfig = new CropConfig(Integer.parseInt(outputXStr),
				Integer.parseInt(outputYStr), Float.parseFloat(ratioStr));
			
			// The array order fixes onClick's index: 0 camera, 1 gallery, 2 cancel.
			items = new String[] {
				cameraStr,
				photoStr,
				cancelStr
			};
			
			DialogInterface.OnClickListener click =
			new DialogInterface.OnClickListener() {
			    
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {   
					    case 0:   
					    	// The camera writes straight to this file, which is why
					    	// onActivityResult passes null to doCrop.
					    	Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
				            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,  
				            Uri.fromFile(new File(HEAD_CAPTURE_FULLPATH)));  
				              
				            transActivity.startActivityForResult(intentFromCapture,  
				                    CAMERA_PHOTO);  
				            break;   
				        case 1:   
				        	Intent intentFromGallery = new Intent();  
				            intentFromGallery.setType("image/*");
				            intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
				            transActivity.startActivityForResult(intentFromGallery,GALLERY_PHOTO);
				            break;   
				        case 2:
				       		Utils.Log("cancel");
		            		doneAndBack();
				            break;   
					}   
				}
			};
			
			AlertDialog.Builder builder = new AlertDialog.Builder(
					transActivity).setItems(items, click);
			// Dismissing without a choice ends the flow the same way the Cancel item does.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialogInterface) {
					doneAndBack();
				}
			});
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
			doneAndBack();
		}
	}
	
	/**
	 * A null uri means the camera file. Aspect is the ratio scaled by 100 against 100, truncated:
	 * ratio 1.5 gives 150:100, and ratio 1.333 gives 133:100.
	 */
	public void doCrop(Uri uri) {
		if (null == uri) {
			uri = Uri.fromFile(new File(HEAD_CAPTURE_FULLPATH));
		}
		Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");  
        intent.putExtra("aspectX", (int)(_cropConfig.ratio*100));  
        intent.putExtra("aspectY", 100);
        intent.putExtra("outputX", _cropConfig.outputX);  
        intent.putExtra("outputY", _cropConfig.outputY);
        // A content URI from the gallery gets HEAD_CAPTURE_FULLPATH as its output. A file URI is
        // both source and output, so the crop overwrites it.
        if (uri.getScheme().equals("content"))
        	uri = Uri.fromFile(new File(HEAD_CAPTURE_FULLPATH));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);  
        intent.putExtra("outputFormat",Bitmap.CompressFormat.PNG.toString());  
        transActivity.startActivityForResult(intent, CROP_PHOTO);  
	}
	
	/**
	 * data is not read; the result comes from the output file. File.length is 0 for a missing
	 * file, and doneAndBack runs even if building the JSON fails.
	 */
	public void setCropImg(Intent data) {
		try {
			File f = new File(HEAD_CAPTURE_FULLPATH);
			Utils.Log("output:" + HEAD_CAPTURE_FULLPATH);
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("fullPath", HEAD_CAPTURE_FULLPATH);
			jsonObject.put("state", STATE_DONE);
			jsonObject.put("length", Long.toString(f.length()));
			
			transActivity.setJsonStr(jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		doneAndBack();
	}
}
