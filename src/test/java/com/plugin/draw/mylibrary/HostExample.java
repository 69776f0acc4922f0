/*
 * Drives the library from system properties: nail, ornament, stars and pattern name PNG files, out
 * names the output directory (default out), and strokes holds items split on ';'. Each item is a
 * tool with an optional ':colour', followed by x,y points. One field and one ornament persist
 * across all items, so each stroke lands on what earlier ones committed. A stroke is fed as a
 * growing path, with one drag call per added point and then one release. The published bitmap is
 * written after the drags and after the release, named by item number and tool.
 */
package com.plugin.draw.mylibrary;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Stands in for the game engine that hosts this library, which is not here: it opens a field on a
 * nail image, turns the strokes given in -Dstrokes into Path and Paint as the engine turns touches,
 * calls the library as the engine does, and writes each frame that the engine would show from the
 * texture as PNG. Run it as the README says; its name keeps it out of mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    private static final float STROKE_WIDTH = 12;

    @Test
    public void run() throws IOException {
        FieldPaintY field = new FieldPaintY(read("nail"), 1);
        FieldOrnamentNext ornament = new FieldOrnamentNext(1);
        File out = new File(System.getProperty("out", "out"));
        out.mkdirs();
        // An unset strokes property gives one empty item, whose tool is the empty string; it
        // reaches the default branch of stroke and throws.
        String[] items = System.getProperty("strokes", "").split(";");
        for (int n = 1; n <= items.length; n++) {
            String[] words = items[n - 1].trim().split("\\s+");
            String[] toolAndColor = words[0].split(":", 2);
            String tool = toolAndColor[0];
            // Color.parseColor throws IllegalArgumentException on an unknown colour; without a
            // colour an ornament item recomposites and the other tools paint black.
            Integer color = toolAndColor.length > 1 ? Color.parseColor(toolAndColor[1]) : null;
            if (tool.equals("ornament")) {
                if (color == null) {
                    ornament.setOrnamentColor();
                } else {
                    // The ornament image and the field's bitmaps are bound only on the first
                    // coloured ornament item; later ones only retint.
                    if (ornament.getBitmapOrnament() == null) {
                        ornament.setOrnament(read("ornament"), color);
                        ornament.setBitmaps(field.getBitmapMaskNailHolder(), field.getBitmapPublish(),
                                field.getBitmapPrePublishHolder(), ornament.getBitmapOrnament());
                    }
                    ornament.setOrnamentColor(color);
                }
                write(field, out, n + "-" + tool);
                continue;
            }
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(STROKE_WIDTH);
            paint.setColor(color == null ? Color.BLACK : color);
            if (tool.equals("eraser")) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            } else if (tool.equals("stars")) {
                field.setStars(read("stars"));
                field.setStarsOnColor(color);
            } else if (tool.equals("pattern")) {
                // Stars and pattern images are read from file again for every such item.
                field.setAbstraction(read("pattern"));
            }
            Path path = new Path();
            for (int i = 1; i < words.length; i++) {
                String[] xy = words[i].split(",");
                // The first point only moves the pen; each later point extends the path and sends
                // the whole path so far as a drag.
                if (i == 1) {
                    path.moveTo(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                } else {
                    path.lineTo(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                    stroke(field, tool, path, paint, false);
                }
            }
            // A drag frame exists only with two or more points, that is when at least one lineTo
            // and drag call ran.
            if (words.length > 2) {
                write(field, out, n + "-" + tool + "-drag");
            }
            stroke(field, tool, path, paint, true);
            write(field, out, n + "-" + tool);
        }
    }

    /** A move (up false) or the release (up true) of the tool's stroke. */
    private static void stroke(FieldPaintY field, String tool, Path path, Paint paint, boolean up) {
        switch (tool) {
            case "brush":
                if (up) field.upPaint(path, paint); else field.draggPaint(path, paint);
                break;
            case "eraser":
                if (up) field.upEraser(path, paint); else field.draggEraser(path, paint);
                break;
            case "stars":
                if (up) field.upPaintWithStars(path, paint); else field.draggPaintWithStars(path, paint);
                break;
            case "pattern":
                if (up) field.upPaintWithAbstraction(path, paint); else field.draggPaintWithAbstraction(path, paint);
                break;
            default:
                // Any other tool name, such as a misspelt one, stops the run at its first drag or
                // release.
                throw new IllegalArgumentException("unknown tool: " + tool);
        }
    }

    private static byte[] read(String property) throws IOException {
        // Reads the whole file named by the property; a read failure ends run with the
        // IOException.
        return Files.readAllBytes(Paths.get(System.getProperty(property)));
    }

    /** Writes the frame that the engine shows from the texture. */
    private static void write(FieldPaintY field, File out, String name) throws IOException {
        File file = new File(out, name + ".png");
        try (OutputStream stream = new FileOutputStream(file)) {
            field.getBitmapPublish().compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // Prints each written path so the frames can be found in order.
        System.out.println(file.getPath());
    }
}
