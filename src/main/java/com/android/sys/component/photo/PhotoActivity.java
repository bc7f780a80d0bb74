/*
 * Acts as a short-lived screen between the caller and the camera or gallery. startActivity passes
 * the type and the caller's class name as extras, onCreate launches the matching system intent
 * with the type as the request code, and onActivityResult writes the returned bitmap to a JPEG in
 * the cache directory before the screen closes. The caller hears back only through the EventBus,
 * so it must be registered for PhotoEvent; it can pick out its own photos by comparing
 * getClassName with its own name.
 */
package com.android.sys.component.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import com.android.sys.utils.LogUtil;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a photo with the camera (type 1) or picks one from the gallery (type 2), saves it as a
 * JPEG file and posts a PhotoEvent for the screen named by className. A cancel just closes.
 */
public class PhotoActivity extends Activity {
    /**
     * Any other type value opens the gallery. The same value is reused as the request code, which
     * onActivityResult checks to decide how to read the result.
     */
    public static final int TYPE_CAMERA = 1;

    public static void startActivity(Activity activity, int type, String className) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("className", className);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launched only on a first creation. After a recreation the earlier request is still
        // pending and its result still arrives in onActivityResult, so launching again would open
        // a second picker.
        if (savedInstanceState == null) {
            int type = getIntent().getIntExtra("type", TYPE_CAMERA);
            Intent intent = type == TYPE_CAMERA ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    : new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, type);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            try {
                // A camera intent given no output URI returns a bitmap in the data extra. The
                // gallery instead returns a content URI, which is decoded through the content
                // resolver.
                Bitmap bitmap = requestCode == TYPE_CAMERA ? (Bitmap) data.getExtras().get("data")
                        : BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                // Quality 90 on the 0 to 100 scale.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                EventBus.getDefault().post(new PhotoEvent(getIntent().getStringExtra("className"), file.getPath()));
            } catch (IOException e) {
                LogUtil.e("photo not saved: " + e);
            }
        }
        // Reached on success, on cancel and on failure alike, so the screen never stays open after
        // the picker returns.
        finish();
    }
}
