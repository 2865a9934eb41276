/*
 * Launches the app's entry activity as a user would and prints the text it shows. launcher reads
 * the manifest to find the activity whose first category is LAUNCHER, and print walks the view
 * tree depth first. CoreJobsTest reuses launcher to open the same screen.
 */
package com.ixvevio.studymedicine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The host's part: Robolectric creates the manifest's Application; this starts the activity that the
 * manifest marks MAIN/LAUNCHER and prints the texts its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(launcher().asSubclass(Activity.class)).setup().get();
        // Runs tasks the activity posted while starting, so their texts are on screen before
        // printing.
        ShadowLooper.idleMainLooper();
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    static Class<?> launcher() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // The path is relative to the working directory, so the run must start one folder below
        // the one holding src.
        Element manifest = factory.newDocumentBuilder().parse(new File("../src/main/AndroidManifest.xml")).getDocumentElement();
        NodeList activities = manifest.getElementsByTagName("activity");
        for (int i = 0; i < activities.getLength(); i++) {
            Element activity = (Element) activities.item(i);
            // Only the first category of each activity is compared.
            if (activity.getElementsByTagName("category").getLength() > 0
                    && "android.intent.category.LAUNCHER".equals(((Element) activity.getElementsByTagName("category").item(0)).getAttribute("android:name"))) {
                String name = activity.getAttribute("android:name");
                // A name that starts with a dot is relative to the manifest's package attribute,
                // e.g. .Main under package a.b becomes a.b.Main.
                return Class.forName(name.startsWith(".") ? manifest.getAttribute("package") + name : name);
            }
        }
        throw new IllegalStateException("no launcher activity in the manifest");
    }

    static void print(View view) {
        // A view that is invisible or gone is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and other TextView subclasses print as well; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
