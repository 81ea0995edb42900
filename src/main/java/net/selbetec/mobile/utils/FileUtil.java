/*
 * Reads image files into byte arrays, writes bitmaps out as JPEG files, and creates fresh empty
 * JPEG files to receive them. Each method works on its own, and they share no state.
 */
package net.selbetec.mobile.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for the photo files that are uploaded as avatars and station pictures.
 */
public class FileUtil {

    /**
     * Reads the whole file; null when it cannot be read.
     */
    public static byte[] fileToBytes(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1, so the whole file ends up in memory at
            // once.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes the stream on every path; a failure to close is ignored, since the result has
            // already been decided.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Writes the bitmap into the file as a full-quality JPEG and returns the same file.
     */
    public static File saveBitmap(File file, Bitmap bitmap) throws IOException {
        // Truncates an existing file; an IOException from opening it propagates before anything is
        // written.
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * Creates a new empty, uniquely named JPEG file in the public pictures directory.
     */
    public static File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // If the directory still cannot be made, createTempFile below fails with an IOException.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        // createTempFile inserts random digits between prefix and suffix, so two calls in the same
        // second still get different names.
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }
}
