/*
 * Pairs a drawn Path with the int width used to stroke it.
 */
package com.ixvevio.studymedicine.image.edit.mosaic;

import android.graphics.Path;

public class MosaicStroke {
    public Path path;
    public int strokeWidth;
}
