/*
 * Downloads an image with Picasso and writes it as a PNG into the images directory, returning the
 * target File; a second helper sets an ImageView's image with an optional tint. cacheImage blocks
 * on Picasso's synchronous get(), so it must run off the main thread.
 */
package com.zenrezo.core.data.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zenrezo.core.data.utils.CoreUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageUtils {

    public interface SuccessListener {
        void onSuccess();
    }

    public static Drawable defaultDrawable;

    public static File cacheImage(Context context, String url, String fileName) throws IOException {
        // Every "http:" occurrence becomes "https:", and this rewritten URL is both the one
        // fetched and the one hashed below.
        url = url.replace("http:", "https:");
        Bitmap bitmap;
        bitmap = Picasso.get().load(url).get();
        if (fileName == null || fileName.equals(""))  {
            String urlHash;
            try {
                MessageDigest digester = MessageDigest.getInstance("MD5");
                digester.update(url.getBytes());
                byte[] digest = digester.digest();
                int b;
                StringBuilder builder = new StringBuilder();
                // Lower-case hex encoding of the digest
                for (byte aDigest : digest) {
                    b = (byte) ((aDigest & 0xF0) >> 4);
                    if (b > 9) b = b - 10 + 97; else b += 48;
                    builder.append((char) b);
                    b = (byte) (aDigest & 0xF);
                    if (b > 9) b = b - 10 + 97; else b += 48;
                    builder.append((char) b);
                }
                urlHash = builder.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                urlHash = url;
            }
            // The name is the 32-character MD5 hex of the URL, an underscore, a random number from
            // 0 to 999 and ".png"; for example, a digest starting 0x3C gives "3c..._417.png".
            // Because of the random part, the same URL can produce different files.
            fileName = String.format("%s_%d%s", urlHash, (int) (Math.random() * 1000), ".png");
        }
        File imageFile = new File(CoreUtils.getImagesDir(context), fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return imageFile;
    }

    public static void setImageWithTint(ImageView imageView, int drawable, int color) {
        imageView.setImageResource(drawable);
        // A value of -1 clears any tint; any other value is treated as a color resource id.
        if (color != -1) {
            imageView.setColorFilter(imageView.getResources().getColor(color));
        } else {
            imageView.clearColorFilter();
        }
    }
}
