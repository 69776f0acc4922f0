/*
 * Checks the drawing field's jobs under Robolectric: each test gets a fresh 20x20 field built from
 * a PNG that is white in rows 0-9 and transparent below. It drives drag and release calls with
 * paths and paints built by the helpers, then reads single pixels back from the published bitmap
 * and the committed bitmap. Drag calls are expected to change only the published frame, and
 * releases to write into the committed bitmap too. Every published frame must be cut to rows 10-19
 * by the mirrored mask.
 */
package com.plugin.draw.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The jobs of shared/JOBS.md, called as the engine calls them. The nail is opaque in its top half
 * only, so the mask, mirrored, keeps rows 10-19 of the 20x20 field: (x, 5) lies outside it.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldJobsTest {

    /**
     * Short names keep the x, y, colour triples passed to assertPixels readable; T also marks
     * pixels that the mask must cut.
     */
    private static final int T = Color.TRANSPARENT;
    private static final int RED = Color.RED;
    private static final int BLUE = Color.BLUE;
    private static final int GREEN = Color.GREEN;

    /**
     * JUnit makes a new instance per test method, so every test starts from an untouched field;
     * HostExample passes the same second argument 1.
     */
    private final FieldPaintY field = new FieldPaintY(png(20, 20, Color.WHITE, 0, 0, 20, 10), 1);

    /** A transparent PNG with the given rectangles drawn in order: colour, left, top, right, bottom. */
    private static byte[] png(int width, int height, int... rects) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // Rects are read in groups of five, so a length that is not a multiple of five throws
        // ArrayIndexOutOfBoundsException on the last group; later rectangles paint over earlier
        // ones, as the yellow background under blue and green relies on.
        for (int i = 0; i < rects.length; i += 5) {
            paint.setColor(rects[i]);
            canvas.drawRect(rects[i + 1], rects[i + 2], rects[i + 3], rects[i + 4], paint);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG keeps the alpha channel, so the transparent areas survive the round trip into the
        // field; the quality 100 is ignored by this lossless format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static Paint stroke(int color, float width) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        return paint;
    }

    private static Paint eraser() {
        Paint paint = stroke(Color.BLACK, 4);
        // CLEAR makes every touched pixel transparent whatever the black colour is, so only the
        // stroke's shape matters.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }

    /** A vertical stroke down column x, the whole field high. */
    private static Path column(float x) {
        Path path = new Path();
        path.moveTo(x, 0);
        path.lineTo(x, 20);
        return path;
    }

    /** With a width of 40, a stroke that covers the whole field. */
    private static Path across() {
        Path path = new Path();
        // At y 10 a width of 40 reaches from y -10 to 30, past both edges of the 20-row field, so
        // every pixel is covered.
        path.moveTo(0, 10);
        path.lineTo(20, 10);
        return path;
    }

    private void commitRed() {
        // A release, so the committed bitmap turns wholly red and the published one turns red
        // inside the mask, giving erasers and ornaments committed work to act on.
        field.upPaint(across(), stroke(RED, 40));
    }

    private static void assertPixels(Bitmap bitmap, int... xyColor) {
        for (int i = 0; i < xyColor.length; i += 3) {
            // Hex strings rather than ints make a failed assert print colours such as ffff0000
            // instead of negative numbers.
            assertEquals("pixel " + xyColor[i] + "," + xyColor[i + 1],
                    Integer.toHexString(xyColor[i + 2]),
                    Integer.toHexString(bitmap.getPixel(xyColor[i], xyColor[i + 1])));
        }
    }

    @Test
    public void opensFieldTransparentWithMirroredMask() {
        Bitmap publish = field.getBitmapPublish();
        // Row 3 lies in the nail's opaque half of the file but outside the mirrored mask, and row
        // 15 lies inside it; a fresh field publishes nothing in either.
        assertPixels(publish, 3, 3, T, 3, 15, T);
        assertPixels(field.getBitmapMaskNailHolder(), 3, 3, T, 3, 15, Color.WHITE);
        assertEquals(20, field.getBitmapPrePublishHolder().getWidth());
        assertEquals(20, field.getBitmapFramePath().getHeight());
    }

    @Test
    public void brushStrokePreviewsOnDragAndCommitsOnRelease() {
        field.draggPaint(column(10), stroke(RED, 4));
        // The drag shows the stroke only inside the mask: (10,5) stays transparent although the
        // stroke passes through it.
        assertPixels(field.getBitmapPublish(), 10, 15, RED, 3, 15, T, 10, 5, T);
        assertPixels(field.getBitmapPrePublishHolder(), 10, 15, T);

        field.upPaint(column(10), stroke(RED, 4));
        assertPixels(field.getBitmapPublish(), 10, 15, RED, 3, 15, T, 10, 5, T);
        // The committed bitmap holds the stroke at (10,5) too, so the mask is applied only when
        // publishing.
        assertPixels(field.getBitmapPrePublishHolder(), 10, 15, RED, 10, 5, RED);
    }

    @Test
    public void eraserCutsOnDragAndRemovesCommittedWorkOnRelease() {
        commitRed();
        field.draggEraser(column(10), eraser());
        assertPixels(field.getBitmapPublish(), 10, 15, T, 3, 15, RED);
        // The drag frame already shows the cut, but the committed red stays whole until the
        // release.
        assertPixels(field.getBitmapPrePublishHolder(), 10, 15, RED);

        field.upEraser(column(10), eraser());
        assertPixels(field.getBitmapPublish(), 10, 15, T, 3, 15, RED);
        assertPixels(field.getBitmapPrePublishHolder(), 10, 15, T, 3, 15, RED);
    }

    @Test
    public void patternStrokeShowsPatternMirroredAndCentred() {
        // Centred on the field, the pattern's middle 20x20 shows: blue above green in the file,
        // so green above blue once mirrored. Yellow would mean it was not centred.
        field.setAbstraction(png(40, 40, Color.YELLOW, 0, 0, 40, 40,
                BLUE, 10, 10, 30, 20, GREEN, 10, 20, 30, 30));
        field.draggPaintWithAbstraction(column(10), stroke(RED, 4));
        assertPixels(field.getBitmapPublish(), 10, 15, BLUE, 3, 15, T);

        field.upPaintWithAbstraction(column(10), stroke(RED, 4));
        assertPixels(field.getBitmapPublish(), 10, 15, BLUE, 3, 15, T);
        // Field row 15 mirrors to row 4, which is pattern row 14 after the 10-pixel centring
        // offset and lies in the blue band 10-19; row 5 mirrors to 14, pattern row 24, which is
        // green.
        assertPixels(field.getBitmapPrePublishHolder(), 10, 15, BLUE, 10, 5, GREEN);
    }

    @Test
    public void starStrokeShowsCentredStarsOverColour() {
        field.setStars(png(10, 10, GREEN, 0, 0, 10, 10));
        field.setStarsOnColor(RED);
        field.draggPaintWithStars(across(), stroke(BLUE, 40));
        // Green only where the centred 10x10 star image lies (columns and rows 5-14, which
        // mirroring maps onto themselves), the star colour red elsewhere, and never the paint's
        // blue; (10,5) is cut by the mask.
        assertPixels(field.getBitmapPublish(), 10, 12, GREEN, 10, 17, RED, 2, 12, RED, 10, 5, T);

        field.upPaintWithStars(across(), stroke(BLUE, 40));
        assertPixels(field.getBitmapPublish(), 10, 12, GREEN, 10, 17, RED, 2, 12, RED, 10, 5, T);
        assertPixels(field.getBitmapPrePublishHolder(), 10, 5, GREEN, 2, 5, RED);
    }

    /** Sets a 30x16 ornament, opaque only in columns 5-24 of its top six rows, and tints it blue. */
    private FieldOrnamentNext ornamentOverRed() {
        commitRed();
        FieldOrnamentNext ornament = new FieldOrnamentNext(1);
        // The ornament is bound to the field's own mask, published and committed bitmaps, so its
        // colour calls show up in field.getBitmapPublish.
        ornament.setOrnament(png(30, 16, Color.WHITE, 5, 0, 25, 6), BLUE);
        ornament.setBitmaps(field.getBitmapMaskNailHolder(), field.getBitmapPublish(),
                field.getBitmapPrePublishHolder(), ornament.getBitmapOrnament());
        ornament.setOrnamentColor(BLUE);
        return ornament;
    }

    @Test
    public void ornamentIsMirroredCentredTopAlignedAndTintedOverCommittedWork() {
        ornamentOverRed();
        // Mirrored, the opaque rows are 10-15; centred, column 5 of the file lands on column 0.
        assertPixels(field.getBitmapPublish(), 0, 12, BLUE, 19, 15, BLUE, 0, 17, RED, 0, 5, T);
    }

    @Test
    public void ornamentRecompositesWithoutRetinting() {
        FieldOrnamentNext ornament = ornamentOverRed();
        field.upPaint(column(10), stroke(GREEN, 4));
        // The no-argument call recomposites with the blue already set: the new green stroke shows
        // under the ornament and the ornament stays blue.
        ornament.setOrnamentColor();
        assertPixels(field.getBitmapPublish(), 0, 12, BLUE, 10, 17, GREEN, 0, 17, RED, 0, 5, T);
    }

    @Test
    public void ornamentColorBeforeAnyOrnamentChangesNothing() {
        commitRed();
        FieldOrnamentNext ornament = new FieldOrnamentNext(1);
        // Without setOrnament and setBitmaps both colour calls must do nothing: the ornament has
        // no published bitmap and the field keeps its red.
        ornament.setOrnamentColor(BLUE);
        ornament.setOrnamentColor();
        assertNull(ornament.getBitmapPublish());
        assertPixels(field.getBitmapPublish(), 0, 12, RED, 0, 5, T);
    }

    @Test
    public void everyFrameIsClippedToTheMirroredMask() {
        field.setAbstraction(png(20, 20, BLUE, 0, 0, 20, 20));
        field.setStars(png(20, 20, GREEN, 0, 0, 20, 20));
        field.setStarsOnColor(RED);
        // The frames run in order on the same field, so each one starts from whatever the earlier
        // releases committed.
        Runnable[] frames = {
                () -> field.draggPaint(across(), stroke(RED, 40)),
                () -> field.draggEraser(column(10), eraser()),
                () -> field.upEraser(column(10), eraser()),
                () -> field.draggPaintWithAbstraction(across(), stroke(RED, 40)),
                () -> field.upPaintWithAbstraction(across(), stroke(RED, 40)),
                () -> field.draggPaintWithStars(across(), stroke(RED, 40)),
                () -> field.upPaintWithStars(across(), stroke(RED, 40)),
        };
        commitRed();
        for (Runnable frame : frames) {
            frame.run();
            // Rows 5 and 9 lie just outside the mirrored mask; row 10, its first row, must be
            // fully opaque whatever the tool.
            assertPixels(field.getBitmapPublish(), 3, 5, T, 3, 9, T);
            assertEquals(0xff, Color.alpha(field.getBitmapPublish().getPixel(3, 10)));
        }
    }

    @Test
    public void dragFrameIsReplacedByTheNextAndNotCommitted() {
        field.draggPaint(column(4), stroke(RED, 4));
        field.draggPaint(column(14), stroke(RED, 4));
        // Column 4 from the first drag is gone, so each drag redraws from the committed bitmap
        // rather than adding to the previous frame.
        assertPixels(field.getBitmapPublish(), 4, 15, T, 14, 15, RED);
        assertPixels(field.getBitmapPrePublishHolder(), 4, 15, T, 14, 15, T);
    }

    @Test
    public void starsBeforeTheirColourLeaveNothingOfTheStroke() {
        field.setStars(png(20, 20, GREEN, 0, 0, 20, 20));
        // setStarsOnColor is never called, so the published pixel inside the mask must stay
        // transparent.
        field.draggPaintWithStars(across(), stroke(RED, 40));
        assertPixels(field.getBitmapPublish(), 10, 15, T);
    }
}
