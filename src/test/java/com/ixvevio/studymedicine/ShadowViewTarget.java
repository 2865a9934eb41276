/*
 * Replaces ViewTarget.setTagId under Robolectric so that a repeated call succeeds.
 */
package com.ixvevio.studymedicine;

import com.bumptech.glide.request.target.ViewTarget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Android creates the Application once a process; the tests create it once a test, so Glide's tag id
 * (set once a process) is set again here instead of refused.
 */
@Implements(ViewTarget.class)
public class ShadowViewTarget {

    @Implementation
    protected static void setTagId(int tagId) {
        // Writes the static field directly, so each call simply overwrites the previous id.
        ReflectionHelpers.setStaticField(ViewTarget.class, "tagId", tagId);
    }
}
