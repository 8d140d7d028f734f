/*
 * Immutable product value that moves between Android components as a Parcelable. writeToParcel
 * flattens the twelve fields in declaration order, and GoodsItemCreator reads them back in that
 * same order and passes them to the constructor. The constructor rejects null for every string and
 * list field, while extra is optional and travels behind a presence flag. equals, hashCode and
 * toString all cover the same twelve fields, so two items built from the same values compare equal
 * and hash alike.
 */
package app.model;


import kotlin.jvm.internal.Intrinsics;
import app.codec.StringDecoder;

import android.os.Parcel;
import android.os.Parcelable;

import com.brilaria.lazyprofit.bean.GoodsExtra;

import java.util.List;

import kotlinx.android.parcel.Parcelize;

@Parcelize
public final /* data */ class GoodsItem implements Parcelable {

    /**
     * Android finds the unparceling factory through this exact static field name, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<GoodsItem> CREATOR = new GoodsItemCreator();
    public final String name;
    public final String url;
    public final String imageUrl;
    public final int quantity;
    public final String currency;
    public final String description;
    public final String category;
    public final int stock;
    public final int sold;
    public final List<String> tags;
    public final List<String> images;
    public final GoodsExtra extra;

    /**
     * Only extra may be null; the three int counts are stored as given, so a zero or negative
     * quantity, stock or sold is accepted.
     */
    public GoodsItem(String name, String url, String imageUrl, int quantity, String currency, String description, String category, int stock, int sold, List<String> tags, List<String> images, GoodsExtra extra) {

        // Each check throws a NullPointerException naming the parameter before any field is
        // assigned, so a rejected call leaves no half-built item.
        Intrinsics.checkNotNullParameter(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(url, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(imageUrl, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(currency, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(description, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(category, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(tags, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(images, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.name = name;
        this.url = url;
        this.imageUrl = imageUrl;
        this.quantity = quantity;
        this.currency = currency;
        this.description = description;
        this.category = category;
        this.stock = stock;
        this.sold = sold;
        this.tags = tags;
        this.images = images;
        this.extra = extra;
    }

    public final String getUrl() {
        return this.url;
    }

    public final int getQuantity() {
        return this.quantity;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final int getSold() {
        return this.sold;
    }

    public final GoodsExtra getExtra() {
        return this.extra;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        // Joins decoded label pieces with every field in declaration order and closes with a
        // parenthesis; a null extra prints as the text null.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.name + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.url + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.imageUrl + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.quantity + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.currency + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.description + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.category + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.stock + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.sold + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.tags + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.images + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.extra + ')';
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals with the usual 31 multiplier and lets int
        // overflow wrap. For example, a name hash of 1 and a url hash of 2 give 1 * 31 + 2 = 33
        // before imageUrl is folded in. The constructor rules out null for the other reference
        // fields, so only extra needs a null guard, and it contributes 0 when absent.
        int hash = ((((((this.name.hashCode() * 31 + this.url.hashCode()) * 31 + this.imageUrl.hashCode()) * 31 + this.quantity) * 31 + this.currency.hashCode()) * 31 + this.description.hashCode()) * 31 + this.category.hashCode()) * 31;
        int stockValue = this.stock;
        int soldValue = this.sold;
        return ((((hash + stockValue) * 31 + soldValue) * 31 + this.tags.hashCode()) * 31 + this.images.hashCode()) * 31 + (this.extra == null ? 0 : this.extra.hashCode());
    }

    @Override
    public boolean equals(Object o) {
        // The same reference returns true at once; otherwise fields are compared one by one and
        // the first mismatch returns false. areEqual handles null, so two items that both have a
        // null extra match on that field.
        if (this != o) {
            if (!(o instanceof GoodsItem)) {
                return false;
            } else {
                GoodsItem other = (GoodsItem) o;
                if (!Intrinsics.areEqual(this.name, other.name)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.url, other.url)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.imageUrl, other.imageUrl)) {
                    return false;
                } else if (this.quantity != other.quantity) {
                    return false;
                } else if (!Intrinsics.areEqual(this.currency, other.currency)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.description, other.description)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.category, other.category)) {
                    return false;
                } else if (this.stock != other.stock) {
                    return false;
                } else if (this.sold != other.sold) {
                    return false;
                } else if (!Intrinsics.areEqual(this.tags, other.tags)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.images, other.images)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.extra, other.extra);
                }
            }
        } else {
            return true;
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order here must match the read order in createFromParcel exactly; swapping two
        // writes without swapping the reads shifts every later value, for example putting url into
        // name.
        Intrinsics.checkNotNullParameter(parcel, StringDecoder.decode(new byte[]{}, new byte[]{}));
        parcel.writeString(this.name);
        parcel.writeString(this.url);
        parcel.writeString(this.imageUrl);
        parcel.writeInt(this.quantity);
        parcel.writeString(this.currency);
        parcel.writeString(this.description);
        parcel.writeString(this.category);
        parcel.writeInt(this.stock);
        parcel.writeInt(this.sold);
        parcel.writeStringList(this.tags);
        parcel.writeStringList(this.images);
        GoodsExtra extra = this.extra;
        // A leading 1 or 0 tells the reader whether extra's own payload follows and must be
        // consumed.
        if (extra == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            extra.writeToParcel(parcel, flags);
        }

    }

    /**
     * Returns the same field as getQuantity.
     */
    public final int getQuantityValue() {
        return this.quantity;
    }

    public static final class GoodsItemCreator implements Parcelable.Creator<GoodsItem> {

        @Override
        public final GoodsItem createFromParcel(Parcel parcel) {

            Intrinsics.checkNotNullParameter(parcel, StringDecoder.decode(new byte[]{}, new byte[]{}));
            GoodsItem goodsItem;
            // Java evaluates arguments left to right, so the reads run in the order they were
            // written. The last readInt consumes the presence flag before GoodsExtra.CREATOR reads
            // its payload. A null string read from the parcel makes the constructor throw.
            goodsItem = new GoodsItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.createStringArrayList(), parcel.createStringArrayList(), parcel.readInt() == 0 ? null : GoodsExtra.CREATOR.createFromParcel(parcel));
            return goodsItem;
        }

        @Override
        public final GoodsItem[] newArray(int size) {
            // Every slot of the new array starts as null.
            return new GoodsItem[size];
        }
    }
}
