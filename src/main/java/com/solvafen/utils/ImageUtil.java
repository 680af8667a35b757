/*
 * Downloads an image URL to a local file once, and decodes Base64 image text into a Bitmap.
 * downloadImage reads the whole body into memory before it writes anything, so a short read never
 * leaves a partial file. It reports any failure as false instead of throwing.
 */
package com.solvafen.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageUtil {
    private static final String TAG = "ImageUtil";

    /**
     * Resolved once, when the class loads, from the external storage root.
     */
    private static final String IMG_DIR = Environment
            .getExternalStorageDirectory().toString()
            + File.separator
            + ".melbelio/image";

    public static boolean downloadImage(String imageURL, String logoPath) {
        boolean downloadFlag = false;
        try {
            int totalRead = 0;
            File logo = new File(logoPath);
            // An existing file at logoPath counts as success, so it is neither downloaded again
            // nor checked.
            if (!logo.exists()) {
                URL url = new URL(imageURL);
                URLConnection urlConnection = url.openConnection();

                InputStream is = urlConnection.getInputStream();
                int size = urlConnection.getContentLength();
                BufferedInputStream bis = new BufferedInputStream(is);
                if (size < 0) { // no Content-Length (e.g. chunked transfer): read to the end
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    for (int b = bis.read(); b != -1; b = bis.read()) {
                        body.write(b);
                    }
                    // The buffered bytes are wrapped as a new stream so that the sized read below
                    // handles both cases the same way.
                    bis = new BufferedInputStream(new ByteArrayInputStream(body.toByteArray()));
                    size = body.size();
                }
                byte[] imageDataBytes = new byte[size];
                int bytesRead = 0;
                int offset = 0;
                while (offset < size) {
                    bytesRead = bis.read(imageDataBytes, offset, size - offset);
                    if (bytesRead == -1)
                        break;
                    offset += bytesRead;
                }
                bis.close();
                totalRead = offset;

                // For example, a Content-Length of 1000 with the connection closing after 600
                // bytes ends the loop at offset 600 and throws here, which the catch below turns
                // into false.
                if (totalRead != size) {
                    throw new IOException("Only read " + totalRead
                            + " bytes; Expected " + size + " bytes");
                }

                FileOutputStream fos = new FileOutputStream(logoPath);
                fos.write(imageDataBytes);
                fos.flush();
                fos.close();
                Log.d(TAG, "Downloaded [" + imageURL + "]");
            } else {
                Log.d(TAG, "File exists, skip [" + imageURL + "]");
            }
            downloadFlag = true;
        } catch (Exception e) {
            Log.e(TAG, "Error download image from [" + imageURL + "]"
                    + e.getMessage());
            e.printStackTrace();
        }
        return downloadFlag;
    }

    public static Bitmap convertoImage(String image, String imageName) {
        if (image == null) {
            return null;
        }
        String imagePath = IMG_DIR + File.separator + imageName + ".png";
        // The image directory is created as a side effect of every non-null call.
        File dir = new File(IMG_DIR);
        if(!dir.exists()){
            dir.mkdirs();
        }
        File imageFile = new File(imagePath);
        if(!imageFile.exists()){
            
        }
        // Android Base64 throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not a decodable image.
        byte[] data = Base64.decode(image, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap;
    }

}
