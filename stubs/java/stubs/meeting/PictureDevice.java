/*
 * Stand-in for the phone's gallery and camera apps (devices: no such app runs under the tests or the
 * start command). They answer the meeting screen's picture requests as those apps do: the gallery
 * with the uri of a picture file it holds, the camera by writing the photo into the file the request
 * names (MediaStore.EXTRA_OUTPUT). The pictures are real PNG / JPEG files the device draws itself,
 * one colour over the whole picture.
 */
package stubs.meeting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class PictureDevice {

    private PictureDevice() {
    }

    /**
     * The gallery: stores a width x height PNG of the colour as dir/name and answers the pick with
     * its uri.
     */
    public static Intent galleryPick(File dir, String name, int width, int height, int color) throws IOException {
        File file = new File(dir, name);
        write(file, Bitmap.CompressFormat.PNG, width, height, color);
        return new Intent().setData(Uri.fromFile(file));
    }

    /**
     * The camera app: writes a width x height JPEG photo of the colour into the file the capture
     * request names; false when the request names none.
     */
    public static boolean takePhoto(Intent captureRequest, int width, int height, int color) throws IOException {
        Uri output = captureRequest.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output == null || output.getPath() == null) {
            return false;
        }
        write(new File(output.getPath()), Bitmap.CompressFormat.JPEG, width, height, color);
        return true;
    }

    private static void write(File file, Bitmap.CompressFormat format, int width, int height, int color) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(format, 90, out);
        }
    }
}
