/*
 * Value holder for one media bucket: its id, display name, a cover image path and the paths of its
 * images. equals and hashCode cover all four fields, and the list is compared by content. The
 * constructor keeps the list reference it is given, and ImageListActivity appends paths to it
 * after construction. Those appends change both equals and hashCode, so an Album used as a hash
 * key should not be mutated afterwards.
 */
package com.ixvevio.studymedicine.image;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class Album {

    private final long id;
    @NotNull
    private final String name;
    @NotNull
    private final String image;
    @NotNull
    private final List<String> imageList;

    public Album ( long id, @NotNull String name, @NotNull String image, @NotNull List<String> imageList) {
        super();

        this.id = id;
        this.name = name;
        this.image = image;
        // The reference is kept as given, so whoever holds the list can add to the album's images.
        this.imageList = imageList;
    }

    public final long getId () {
        return this.id;
    }

    @NotNull
    public final String getName () {
        return this.name;
    }

    @NotNull
    public final String getImage () {
        return this.image;
    }

    @NotNull
    public final List<String> getImageList () {
        return this.imageList;
    }

    @Override
    public boolean equals ( @org.jetbrains.annotations.Nullable Object o ) {

        if ( this != o ) {
            if ( o instanceof Album) {
                Album other = ( Album ) o;
                // Kotlin's Intrinsics.areEqual is a null-tolerant equals, so two null fields
                // compare equal.
                if ( this.id == other.id && Intrinsics.areEqual ( this.name, other.name ) && Intrinsics.areEqual ( this.image, other.image ) && Intrinsics.areEqual ( this.imageList, other.imageList ) ) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode () {
        long id = this.id;
        // Folds the 64-bit id into an int; for example id 2^32+1 gives (2^32+1) ^ 1 = 2^32, which
        // casts to 0.
        int result = (int)(id ^ id >>> 32);
        String text = this.name;
        int imageListHash = 0;
        // Combines as ((idHash*31 + nameHash)*31 + imageHash)*31 + listHash, with any null field
        // counting as 0.
        int nameResult = ( ( text != null ? text.hashCode () : 0 ) + result * 31 ) * 31;
        text = this.image;
        result = ( ( text != null ? text.hashCode () : 0 ) + nameResult ) * 31;
        List list = this.imageList;
        if ( list != null) {
            imageListHash = list.hashCode ( );
        }

        return result + imageListHash;
    }

    @NotNull
    @Override
    public String toString () {
        return "Album(id=" + this.id + ", name=" + this.name + ", image=" + this.image + ", imageList=" + this.imageList + ")";
    }


}
