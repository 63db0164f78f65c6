/*
 * Background work that turns a tap into a named area. It maps the tap from view coordinates to
 * bitmap pixels through the inverse of the hidden areas image's matrix, reads that pixel's color,
 * and finds a color map entry within 25 per channel. When a name is found it posts a
 * SelectionRunnable to the UI thread of the listener's fragment; the listener must be a
 * ZoneTapFragment.ZoneAreaOwner.
 */
package me.melnedor.base.zone_tap_image;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import me.melnedor.base.fragments.ZoneTapFragment;
import me.melnedor.base.fragments.SelectionRunnable;

public class AreaTapTask implements Runnable {

    public final OnAreaObtainedListener listener;
    public final ZoneTapImageView owner;
    public final int touchX;
    public final int touchY;

    public AreaTapTask(ZoneTapImageView owner, int touchX, int touchY, OnAreaObtainedListener listener) {
        this.owner = owner;
        this.touchX = touchX;
        this.touchY = touchY;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Sentinel meaning no pixel was read; any failure below, such as a point outside the
        // bitmap, leaves it in place.
        int touchedColor = 0x80000000;
        Integer closestColor = null;

        String sectionClicked = null;
        try {
            float[] mvals = new float[2];
            mvals[0] = touchX;
            mvals[1] = touchY;
            Matrix inverse = new Matrix();
            // The inverse undoes scaling and centering: a bitmap drawn at half size with a 10px
            // offset maps view x 60 to bitmap x 100.
            owner.areasView.getImageMatrix().invert(inverse);
            inverse.mapPoints(mvals);
            Integer x = (int) mvals[0];
            Integer y = (int) mvals[1];
            Drawable image = owner.areasView.getDrawable();
            Bitmap bmp = ((BitmapDrawable) image).getBitmap();
            touchedColor = bmp.getPixel(x, y);
        } catch (Exception ignore) {

        }

        if (touchedColor != 0x80000000) {
            // Verificamos si el color pertenece a algún área exacto o grupo de colores aledaño
            for (Integer mapColor : owner.areaColors.keySet()) {
                if ((Math.abs(Color.red(mapColor) - Color.red(touchedColor)) > 25)) {
                    continue;
                }
                if ((Math.abs(Color.green(mapColor) - Color.green(touchedColor)) > 25)) {
                    continue;
                }
                if ((Math.abs(Color.blue(mapColor) - Color.blue(touchedColor)) > 25)) {
                    continue;
                }
                closestColor = mapColor;
                break;
            }
            // With no match the key is null, which finds nothing unless the map holds a null key,
            // so no selection is posted.
            sectionClicked = owner.areaColors.get(closestColor);
        }
        if (listener != null) {
            // cambiamos al hilo de la UI
            ZoneTapFragment.ZoneAreaOwner adapter = (ZoneTapFragment.ZoneAreaOwner) listener;

            if (sectionClicked != null) {
                adapter.fragment.getActivity().runOnUiThread(new SelectionRunnable(adapter, sectionClicked));
            }
        }
    }

}
