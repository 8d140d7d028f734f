/*
 * Immutable group of ten shop text settings with value equality. The ten-argument constructor
 * requires every value to be non-null. The no-argument constructor goes through the mask
 * constructor to build an instance whose fields are all empty strings. equals, hashCode and
 * toString each cover all ten fields in the same order. Getters exist only for name, title,
 * subtitle and url; the other fields are read through their public final fields.
 */
package app.model;


import kotlin.jvm.internal.Intrinsics;
import app.codec.StringDecoder;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final /* data */ class ShopSettings {

    public final String name;
    public final String title;
    public final String subtitle;
    public final String url;
    public final String imageUrl;
    public final String price;
    public final String currency;
    public final String description;
    public final String category;
    public final String region;

    public ShopSettings() {
        // 1023 is 0x3FF, the sum of the ten mask bits 1 through 0x200, so every null passed here
        // is replaced by an empty string before the null checks run.
        this(null, null, null, null, null, null, null, null, null, null, 1023, null);
    }

    /**
     * Every argument must be non-null or its check throws; price is held as a string, so no
     * numeric format is enforced.
     */
    public ShopSettings(String name, String title, String subtitle, String url, String imageUrl, String price, String currency, String description, String category, String region) {

        Intrinsics.checkNotNullParameter(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(title, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(subtitle, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(url, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(imageUrl, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(price, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(currency, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(description, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(category, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(region, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.name = name;
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
        this.imageUrl = imageUrl;
        this.price = price;
        this.currency = currency;
        this.description = description;
        this.category = category;
        this.region = region;
    }

    // Each set bit of mask replaces the matching argument with "".
    public ShopSettings(String name, String title, String subtitle, String url, String imageUrl, String price, String currency, String description, String category, String region, int mask, DefaultConstructorMarker marker) {
        // Bits above 0x200 are ignored. For mask 0x5, name and subtitle become empty strings while
        // the other eight pass through unchanged, so any of those eight that is still null makes
        // the ten-argument constructor throw.
        this((mask & 1) != 0 ? "" : name, (mask & 2) != 0 ? "" : title, (mask & 4) != 0 ? "" : subtitle,
                (mask & 8) != 0 ? "" : url, (mask & 0x10) != 0 ? "" : imageUrl, (mask & 0x20) != 0 ? "" : price,
                (mask & 0x40) != 0 ? "" : currency, (mask & 0x80) != 0 ? "" : description,
                (mask & 0x100) != 0 ? "" : category, (mask & 0x200) != 0 ? "" : region);
    }

    public final String getTitle() {
        return title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final String getUrl() {
        return url;
    }

    public final String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Joins decoded label pieces with all ten fields in declaration order and ends with a
        // parenthesis.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.name + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.title + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.subtitle + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.url + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.imageUrl + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.price + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.currency + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.description + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.category + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.region + ')';
    }

    @Override
    public boolean equals(Object o) {
        // Returns true for the same reference and false for any other type, then compares fields
        // in declaration order and stops at the first mismatch.
        if (this != o) {
            if (!(o instanceof ShopSettings)) {
                return false;
            } else {
                ShopSettings other = (ShopSettings) o;
                if (!Intrinsics.areEqual(this.name, other.name)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.title, other.title)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.subtitle, other.subtitle)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.url, other.url)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.imageUrl, other.imageUrl)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.price, other.price)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.currency, other.currency)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.description, other.description)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.category, other.category)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.region, other.region);
                }
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Calls hashCode on each field directly, which never meets a null because the constructor
        // rejects null. An instance from the no-argument constructor hashes to 0: the empty string
        // hashes to 0, and 0 * 31 + 0 stays 0 through all ten steps.
        return ((((((((this.name.hashCode() * 31 + this.title.hashCode()) * 31 + this.subtitle.hashCode()) * 31
                + this.url.hashCode()) * 31 + this.imageUrl.hashCode()) * 31 + this.price.hashCode()) * 31
                + this.currency.hashCode()) * 31 + this.description.hashCode()) * 31
                + this.category.hashCode()) * 31 + this.region.hashCode();
    }
}
