/*
 * Launches LoginActivity against the stub server and reports what its first screen holds. The
 * server's URL goes into the evtador.server property before the activity is built, the visible
 * texts are printed by walking the view tree, and the decor view is drawn into a bitmap and
 * written as a PNG. Native graphics mode and the fixed 360 by 640 dp qualifiers make that drawing
 * an actual rendering at a set size.
 */
package com.evtador.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtador.app.activity.LoginActivity;
import com.evtador.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): starts the stand-in server on 127.0.0.1, launches the launcher
 * activity under Robolectric, prints the texts its first screen shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {
    @Test
    public void start() throws Exception {
        // The port comes from the evtador.port system property, or 8099 if it is unset, unlike
        // ServerTest, which passes 0.
        StubServer server = StubServer.start(Integer.getInteger("evtador.port", 8099));
        System.setProperty("evtador.server", server.url());
        System.out.println("stand-in server on " + server.url());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's size, which is set because setup has laid the window
        // out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start.png");
        server.stop();
    }

    /**
     * Walks the tree depth-first in child order. Each shown TextView prints its text, or its hint
     * in brackets when the text is empty; isShown also requires every ancestor to be visible.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
