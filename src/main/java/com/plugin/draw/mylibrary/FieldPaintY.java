package com.plugin.draw.mylibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * While dragging, strokes are only previewed on bitmapPublish; on release they are committed to
 * bitmapPrePublishHolder. Every frame is clipped to the nail mask and uploaded to the texture. All
 * working bitmaps take bitmapPublish's size, so layers align at 0,0.
 */
public class FieldPaintY {

    private Canvas canvasPublish; // Canvas для отрисовки рисунка
    private Bitmap bitmapPublish; // Итоговый Bitmap для отображения и преобразования в текстуру
    private Bitmap bitmapMaskNailHolder; // Маска для отсечения
    private Bitmap bitmapPrePublishHolder; // Промежуточный для хранения отрисованных фигур и надписей
    private Canvas canvasPrePublishHolder;
    private Canvas canvasWithStarsOnColor;
    private Canvas canvasFramePath;
    private Bitmap bitmapWithStarsOnColor;
    private Bitmap bitmapWithStars; // Bitmap с кубиками или звездочками (неважно)
    private Bitmap bitmapFramePath; // Промежуточный для хранения не отрисованных фигур и надписей
    private Bitmap bitmapWithAbstraction; // Bitmap с кубиками или звездочками (неважно)
    private Paint paintBitmap = new Paint();
    private Paint paint_DST_IN = new Paint();
    private Paint paint_SRC_IN = new Paint();
    private Paint paint_DST_OUT = new Paint();
    private Paint paint_SRC_OUT = new Paint();

    private int textureHandle; // ID текстуры

    /**
     * The decoded image serves only as the mask source, and the output starts transparent. This
     * must run on the GL thread, since it uploads at once.
     */
    public FieldPaintY(byte[] bytes, int textureHandle) {
        // Применяем фильтр для отсеивания фигур и текста выходящих за контур ногтя
        paint_DST_IN.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint_SRC_IN.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint_DST_OUT.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint_SRC_OUT.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        // inMutable is needed so a Canvas can draw into the decoded bitmap.
        bitmapPublish = BitmapFactory.decodeByteArray(bytes,
                0, bytes.length, options);

        canvasPublish = new Canvas(bitmapPublish);

        // The mask is a vertically mirrored copy taken before bitmapPublish is cleared below.
        // Clearing first would leave an empty mask, and DST_IN would then erase every frame.
        Matrix matrixMaskNailHolder = new Matrix();
        matrixMaskNailHolder.setScale(1, -1);

        // Меняем местами ось Y за счет переворота изображения
        bitmapMaskNailHolder = Bitmap.createBitmap(bitmapPublish,
                0, 0, bitmapPublish.getWidth(), bitmapPublish.getHeight(),
                matrixMaskNailHolder, true);

        // CLEAR ignores the colour and makes every pixel transparent.
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        // Bitmap для финального Bitmap для комбинирования всех наложений
        bitmapPrePublishHolder = Bitmap.createBitmap(bitmapPublish.getWidth(),
                bitmapPublish.getHeight(), Bitmap.Config.ARGB_8888);

        canvasPrePublishHolder = new Canvas(bitmapPrePublishHolder);
        bitmapWithStarsOnColor = Bitmap.createBitmap(bitmapPublish.getWidth(),
                bitmapPublish.getHeight(), Bitmap.Config.ARGB_8888);
        canvasWithStarsOnColor = new Canvas(bitmapWithStarsOnColor);

        bitmapFramePath = Bitmap.createBitmap(bitmapPublish.getWidth(),
                bitmapPublish.getHeight(), Bitmap.Config.ARGB_8888);
        canvasFramePath = new Canvas(bitmapFramePath);

        this.textureHandle = textureHandle;

        setFieldInTexture();
    }

    public Bitmap getBitmapMaskNailHolder() {
        return bitmapMaskNailHolder;
    }

    public Bitmap getBitmapPrePublishHolder() {
        return bitmapPrePublishHolder;
    }

    public Bitmap getBitmapFramePath() {
        return bitmapFramePath;
    }

    // Переносит изображение на canvasPublish движение с очищением для эрейзера
    public void draggEraser(Path path, Paint paint) {
        // Each move rebuilds the frame from the untouched pre-publish layer, so the current path
        // replaces the previous preview instead of accumulating.
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        // Отображаем изменения на bitmapPublish из bitmapPrePublishHolder
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);


        // Отображаем изменения движения линии
        canvasPublish.drawPath(path, paint);
        // Режем bitmapPublish по маске
        canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);
        // Переносим Bitmap в текстуру
        setFieldInTexture();
    }

    /**
     * Same preview as draggEraser.
     */
    public void draggPaint(Path path, Paint paint) {
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        // Отображаем изменения на bitmapPublish из bitmapPrePublishHolder
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);

        // Отображаем изменения движения линии
        canvasPublish.drawPath(path, paint);
        // Режем bitmapPublish по маске
        canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);

        // Переносим Bitmap в текстуру
        setFieldInTexture();
    }

    /**
     * setAbstraction must have run first, or bitmapWithAbstraction is null.
     */
    public void draggPaintWithAbstraction(Path path, Paint paint) {
        // The path goes in first so that SRC_IN keeps the centred pattern only where the stroke
        // has alpha, replacing the stroke's own colour. For example, a 500x400 pattern on a
        // 300x300 frame lands at (-100, -50).
        canvasFramePath.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        // Отображаем изменения движения линии
        canvasFramePath.drawPath(path, paint);

        // Отображаем изменения
        canvasFramePath.drawBitmap(bitmapWithAbstraction, -(bitmapWithAbstraction
                        .getWidth() - bitmapFramePath.getWidth()) / 2,
                -(bitmapWithAbstraction.getHeight() -
                        bitmapFramePath.getHeight()) / 2, paint_SRC_IN);
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);

        // Отображаем изменения на bitmapPublish из bitmapPrePublishHolder
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
        // The stroked pattern is drawn over the committed layer, then the mask clips both.
        canvasPublish.drawBitmap(bitmapFramePath, 0, 0, paintBitmap);

        // Режем bitmapPublish по маске
        canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);

        // Переносим Bitmap в текстуру
        setFieldInTexture();
    }

    /**
     * Fills the stroke from bitmapWithStarsOnColor. That bitmap stays transparent until
     * setStarsOnColor runs, and until then SRC_IN leaves nothing of the stroke.
     */
    public void draggPaintWithStars(Path path, Paint paint) {
        canvasFramePath.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        canvasFramePath.drawPath(path, paint);
        // Отображаем изменения движения линии
        canvasFramePath.drawBitmap(bitmapWithStarsOnColor, 0, 0, paint_SRC_IN);
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        // Отображаем изменения на bitmapPublish из bitmapPrePublishHolder
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
        canvasPublish.drawBitmap(bitmapFramePath, 0, 0, paintBitmap);


        // Режем bitmapPublish по маске
        canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);

        // Переносим Bitmap в текстуру
        setFieldInTexture();
    }

    public Bitmap getBitmapPublish() {
        return bitmapPublish;
    }

    public int getTextureHandle() {
        return textureHandle;
    }

    /**
     * The pattern is mirrored vertically like the mask. Its size may differ from the surface,
     * because it is centred when drawn.
     */
    public void setAbstraction(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap originalBitmapWithAbstraction =
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        Matrix matrixWithAbstraction = new Matrix();
        matrixWithAbstraction.setScale(1, -1);

        // Меняем местами ось Y за счет переворота изображения
        bitmapWithAbstraction = Bitmap.createBitmap(originalBitmapWithAbstraction,
                0, 0, originalBitmapWithAbstraction.getWidth(), originalBitmapWithAbstraction.getHeight(),
                matrixWithAbstraction, true);
    }

    // Переносим Bitmap в текстуру
    public void setFieldInTexture() {
        // Must run on the GL thread with a current context, and the texture must already be
        // allocated at least as large as bitmapPublish. Unbinding keeps later texture calls away
        // from it.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmapPublish);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Stars are stored unmirrored, and setStarsOnColor depends on this having run first.
     */
    public void setStars(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        bitmapWithStars = BitmapFactory.decodeByteArray(bytes, 0,
                bytes.length, options);
    }

    public void setStarsOnColor(int int32ColorStars) {
        // drawColor uses SRC_OVER, so an opaque colour hides earlier content and the stars are
        // then centred on top.
        canvasWithStarsOnColor.drawColor(int32ColorStars);
        canvasWithStarsOnColor.drawBitmap(bitmapWithStars,
                -(bitmapWithStars.getWidth() - bitmapWithStarsOnColor.getWidth()) / 2,
                -(bitmapWithStars.getHeight() - bitmapWithStarsOnColor.getHeight()) / 2, paintBitmap);
    }

    // Перенос изображения на canvasPrePublishHolder движение с очищением для эрейзера
    public void upEraser(Path path, Paint paint) {
        // Commits the path into the pre-publish layer, then rebuilds the frame from it.
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        // Отображаем изменения
        canvasPrePublishHolder.drawPath(path, paint);
        // Отображаем изменения на bitmapPublish из bitmapPrePublishHolder
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
        // Режем bitmapPublish по маске
        canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);
        // Переносим Bitmap в текстуру
        setFieldInTexture();
    }

    // Перенос изображения на bitmapPrePublishHolder для эрейзера и паинтбраша
    public void upPaint(Path path, Paint paint) {
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        // Отображаем изменения
        canvasPrePublishHolder.drawPath(path, paint);
        // Отображаем изменения на bitmapPublish из bitmapPrePublishHolder
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
        // Режем bitmapPublish по маске
        canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);
        // Переносим Bitmap в текстуру
        setFieldInTexture();
    }

    /**
     * Commits the stroked pattern into the pre-publish layer. The frame-path buffer is cleared and
     * reused on every call.
     */
    public void upPaintWithAbstraction(Path path, Paint paint) {
        canvasFramePath.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        // Отображаем изменения движения линии
        canvasFramePath.drawPath(path, paint);


        // Отображаем изменения
        canvasFramePath.drawBitmap(bitmapWithAbstraction, -(bitmapWithAbstraction.getWidth() -
                        bitmapFramePath.getWidth()) / 2,
                -(bitmapWithAbstraction.getHeight() - bitmapFramePath.getHeight()) / 2,
                paint_SRC_IN);

        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);

        // Отображаем изменения
        canvasPrePublishHolder.drawBitmap(bitmapFramePath, 0, 0, paintBitmap);
        // Отображаем изменения на bitmapPublish из bitmapPrePublishHolder
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);


        // Режем bitmapPublish по маске
        canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);

        // Переносим Bitmap в текстуру
        setFieldInTexture();
    }

    /**
     * Same as upPaintWithAbstraction, using the coloured star fill.
     */
    public void upPaintWithStars(Path path, Paint paint) {
        canvasFramePath.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        // Отображаем изменения движения линии
        canvasFramePath.drawPath(path, paint);

        // Отображаем изменения
        canvasFramePath.drawBitmap(bitmapWithStarsOnColor, 0, 0, paint_SRC_IN);

        // Отображаем изменения
        canvasPrePublishHolder.drawBitmap(bitmapFramePath, 0, 0, paintBitmap);

        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        // Отображаем изменения на bitmapPublish из bitmapPrePublishHolder
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);


        canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);

        // Переносим Bitmap в текстуру
        setFieldInTexture();
    }

}
