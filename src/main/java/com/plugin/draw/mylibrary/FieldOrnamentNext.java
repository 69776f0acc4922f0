/*
 * Builds one layer from a saved drawing plus an ornament bitmap, clips it to a mask and uploads it
 * into an OpenGL texture. setBitmaps must run first: it supplies the mask, the holder and the
 * output bitmap, and creates canvasPublish, which the setOrnamentColor overloads draw on.
 * setOrnament can later swap in a new ornament. Each setOrnamentColor call rebuilds the output in
 * the same order: clear, holder, centred ornament, mask cut, texture upload.
 */
package com.plugin.draw.mylibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class FieldOrnamentNext {

    private Canvas canvasPublish;
    private Canvas canvasOrnament; // Canvas галочки

    private Bitmap bitmapPublish; // Итоговый Bitmap для отображения и преобразования в текстуру
    private Bitmap bitmapMaskNailHolder; // Маска для отсечения
    private Bitmap bitmapPrePublishHolder; // Промежуточный для хранения отрисованных фигур и надписей
    private Canvas canvasPrePublishHolder;
    private Bitmap bitmapOrnament; // Bitmap галочки
    private Paint paintBitmap = new Paint();
    /**
     * With DST_IN, drawing the mask keeps output pixels only as far as the mask is opaque, scaled
     * by its alpha.
     */
    private Paint paint_DST_IN = new Paint();

    private int textureHandle; // ID текстуры

    public FieldOrnamentNext(int textureHandle) {
        this.textureHandle = textureHandle;
        // Применяем фильтр для отсеивания фигур и текста выходящих за контур ногтя
        paint_DST_IN.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public Bitmap getBitmapMaskNailHolder() {
        return bitmapMaskNailHolder;
    }

    public Bitmap getBitmapOrnament() {
        return bitmapOrnament;
    }

    public Bitmap getBitmapPrePublishHolder() {
        return bitmapPrePublishHolder;
    }

    /**
     * The ornament is drawn into the holder here at once, so it stays there as a fixed part of the
     * saved drawing.
     */
    public void setBitmaps(Bitmap bitmapMaskNailHolder, Bitmap bitmapPublish, Bitmap bitmapPrePublishHolder,
                           Bitmap bitmapOrnament) {
        this.bitmapMaskNailHolder = bitmapMaskNailHolder;

        this.bitmapPublish = bitmapPublish;
        canvasPublish = new Canvas(this.bitmapPublish);
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);

        this.bitmapPrePublishHolder = bitmapPrePublishHolder;
        canvasPrePublishHolder = new Canvas(this.bitmapPrePublishHolder);

        this.bitmapOrnament = bitmapOrnament;
        canvasOrnament = new Canvas(this.bitmapOrnament);

        // Отображаем изменения на Canvas
        canvasPrePublishHolder.drawBitmap(bitmapOrnament, -(bitmapOrnament.getWidth() -
                        bitmapPublish.getWidth()) / 2, 0,
                paintBitmap);
    }

    public Bitmap getBitmapPublish() {
        return bitmapPublish;
    }

    // Переносим Bitmap в текстуру
    public void setFieldInTexture() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);
        // Uploads over the texture from (0,0), so the texture must already be allocated at least
        // as large as bitmapPublish, and a GL context must be current on the calling thread.
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmapPublish);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void setOrnament(byte[] bytes, int int32ColorOrnament) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;

        Bitmap originalBitmapOrnament =
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        Matrix matrixOrnament = new Matrix();
        // Scale (1, -1) flips the image vertically, so its rows run in the texture's Y direction.
        matrixOrnament.setScale(1, -1);

        // Меняем местами ось Y за счет переворота изображения
        bitmapOrnament = Bitmap.createBitmap(originalBitmapOrnament,
                0, 0, originalBitmapOrnament.getWidth(),
                originalBitmapOrnament.getHeight(),
                matrixOrnament, true);
        // A new Canvas is needed because the old one still draws on the replaced bitmap.
        canvasOrnament = new Canvas(bitmapOrnament);
    }

    public void setOrnamentColor(int int32ColorOrnament) {
        if (canvasOrnament != null && bitmapOrnament != null) {

            // SRC_IN fills every visible ornament pixel with the colour and keeps each pixel's
            // alpha. The change is written into bitmapOrnament itself, so the previous colour is
            // lost.
            canvasOrnament.drawColor(int32ColorOrnament, PorterDuff.Mode.SRC_IN);

            // Clearing first stops the previous frame from showing through, since each layer below
            // is drawn with normal blending.
            canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);

            // Отображаем изменения на bitmapPublish из bitmapPrePublishHolder
            canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);

            // Отображаем изменения на Canvas
            canvasPublish.drawBitmap(bitmapOrnament, -(bitmapOrnament.getWidth() -
                            bitmapPublish.getWidth()) / 2, 0,
                    paintBitmap);

            // Режем bitmapPublish по маске
            canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);

            // Переносим Bitmap в текстуру
            setFieldInTexture();
        }
    }

    /**
     * Rebuilds and uploads the output with the ornament's current colour, without recolouring it.
     */
    public void setOrnamentColor() {
        if (canvasOrnament != null && bitmapOrnament != null) {

            canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);

            // Отображаем изменения на bitmapPublish из bitmapPrePublishHolder
            canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);

            // Отображаем изменения на Canvas
            canvasPublish.drawBitmap(bitmapOrnament, -(bitmapOrnament.getWidth() -
                            bitmapPublish.getWidth()) / 2, 0,
                    paintBitmap);

            // Режем bitmapPublish по маске
            canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);

            // Переносим Bitmap в текстуру
            setFieldInTexture();
        }
    }

    public int getTextureHandle() {
        return textureHandle;
    }
}
