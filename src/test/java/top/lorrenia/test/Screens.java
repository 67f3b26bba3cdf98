/*
 * shoot draws the view tree into a bitmap the size of the root, saves it as name.png, then walks
 * the same tree to collect the text it prints. The Activity overload starts from the window's
 * decor view. visibleText goes depth-first and skips every subtree whose root is not VISIBLE.
 */
package top.lorrenia.test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a screen as a PNG to the "screenshot.dir" folder and prints its visible text: what the
 * start command shows of each screen it reaches.
 */
public final class Screens {
    private Screens() {
    }

    public static void shoot(Activity activity, String name) throws IOException {
        shoot(activity.getWindow().getDecorView(), name);
    }

    public static void shoot(View root, String name) throws IOException {
        // A view not yet laid out has width or height 0, which createBitmap rejects; Math.max(1,
        // …) turns such a screen into a 1×1 image instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder text = new StringBuilder();
        visibleText(root, text);
        System.out.println("screen " + name + " -> " + file + "\n  text:" + text);
    }

    private static void visibleText(View view, StringBuilder out) {
        // A GONE or INVISIBLE group hides its children too, so returning here skips the whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
