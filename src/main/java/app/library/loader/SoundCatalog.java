/*
 * Builds sound entries for bundled raw audio resources: createSoundItem turns a raw resource id
 * into a DownloadTask whose URI comes from buildRawUri and whose hash is a digest of that URI. Two
 * fixed lists of such entries are built on first access and then cached in Kotlin lazy properties.
 * getItemsFor picks one of those lists by comparing a type string against two decoded keys.
 * createUntitledItems builds a separate, uncached list of four entries with blank text.
 */
package app.library.loader;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.selberex.bbhszs.sleep.R;

import app.attribution.util.AppUtils;
import app.attribution.util.DigestHelper;
import app.codec.StringDecoder;
import app.player.DownloadTasks.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the default {@link DownloadTask} items for each sound category.
 * The two category lists are created lazily using kotlin’s {@code lazy()} helper.
 */
public final class SoundCatalog {

    /* ----------------  builders ---------------------- */

    /**
     * Creates a {@link DownloadTask} for an on-device raw resource.
     */
    public final DownloadTask createSoundItem(int rawResId, String id, String title,
                                         int iconRes, String description) {

        // The URI is computed once and reused for both the hash and setUri, so those two fields of
        // one entry always agree.
        String uri = buildRawUri(rawResId);

        DownloadTask item = new DownloadTask();
        item.setData(StringDecoder.decode(new byte[]{}, new byte[]{}));
        item.setId(id);
        // The hash depends only on the URI, that is on the package name and the resource id, so
        // two entries built from the same raw resource get equal hashes even when their ids
        // differ.
        item.setHash(DigestHelper.instance.digestHex(uri));
        item.setTitle(title);
        item.setIconRes(iconRes);
        // Subtitle, artist, album, genre and source are set to empty strings rather than left
        // unset, and size is 0.
        item.setSubtitle("");
        item.setArtist("");
        item.setAlbum("");
        item.setGenre("");
        item.setSize(0L);
        // The timestamp is taken when the entry is built; for the lazy lists that is the moment of
        // first access, not the moment this SoundCatalog was created.
        item.setCreatedAt(System.currentTimeMillis());
        // Every entry built here starts with downloaded false.
        item.setDownloaded(false);
        item.setUri(uri);
        item.setSource("");
        item.setDescription(description);
        return item;
    }

    /**
     * Joins the decoded prefix, the package name and the raw resource id.
     */
    public final String buildRawUri(int rawResId) {
        // The prefix is decoded again on every call; it is not cached.
        String scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        // The result is prefix + package name + "/" + numeric id; with package p.q and id 42 it is
        // the prefix followed by p.q/42.
        return scheme +
                AppUtils.getApplication().getPackageName() +
                "/" +
                rawResId;
    }

    /* ----------------  lazily-initialised lists ---------------------- */

    public final Lazy primaryItems =
            LazyKt.lazy(this::buildPrimaryItems);

    /**
     * Both properties use Kotlin's default synchronized lazy mode. The build method runs once, on
     * the first getValue, and every later call returns that same ArrayList, so changes callers
     * make to it persist for the life of this SoundCatalog.
     */
    public final Lazy secondaryItems =
            LazyKt.lazy(this::buildSecondaryItems);

    /**
     * Builds eight entries in the listed order. Each call makes fresh DownloadTask objects with
     * new timestamps, so callers that want the cached list should use getPrimaryItems. Ids come
     * from decoded keys; titles and descriptions come from string resources.
     */
    public final ArrayList<DownloadTask> buildPrimaryItems() {
        return CollectionsKt.arrayListOf(
                createSoundItem(R.raw.i,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getStringSafe(R.string.jt, null),
                        R.drawable.lr,
                        AppUtils.getStringSafe(R.string.js, null)),

                createSoundItem(R.raw.h,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getStringSafe(R.string.jr, null),
                        R.drawable.lq,
                        AppUtils.getStringSafe(R.string.jq, null)),

                createSoundItem(R.raw.c,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getStringSafe(R.string.jh, null),
                        R.drawable.ll,
                        AppUtils.getStringSafe(R.string.jg, null)),

                createSoundItem(R.raw.a,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getStringSafe(R.string.jd, null),
                        R.drawable.lj,
                        AppUtils.getStringSafe(R.string.jc, null)),

                createSoundItem(R.raw.q,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getStringSafe(R.string.k2, null),
                        R.drawable.lv,
                        AppUtils.getStringSafe(R.string.k1, null)),

                createSoundItem(R.raw.d,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getStringSafe(R.string.jj, null),
                        R.drawable.lm,
                        AppUtils.getStringSafe(R.string.ji, null)),

                createSoundItem(R.raw.l,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getStringSafe(R.string.k0, null),
                        R.drawable.lu,
                        AppUtils.getStringSafe(R.string.jz, null)),

                createSoundItem(R.raw.f,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getStringSafe(R.string.jn, null),
                        R.drawable.lo,
                        AppUtils.getStringSafe(R.string.jm, null)));
    }

    /**
     * Follows the same pattern as buildPrimaryItems, with nine entries. Because it is public,
     * calling it directly bypasses the lazy cache and yields new objects.
     */
    public final ArrayList<DownloadTask> buildSecondaryItems() {
        return CollectionsKt.arrayListOf(
                createSoundItem(R.raw.w,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getStringSafe(R.string.k7, null),
                        R.drawable.lx,
                        AppUtils.getStringSafe(R.string.k6, null)),

                createSoundItem(R.raw.j,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getStringSafe(R.string.jw, null),
                        R.drawable.ls,
                        AppUtils.getStringSafe(R.string.jv, null)),

                createSoundItem(R.raw.g,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getStringSafe(R.string.jp, null),
                        R.drawable.lp,
                        AppUtils.getStringSafe(R.string.jo, null)),

                createSoundItem(R.raw.b,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getStringSafe(R.string.jf, null),
                        R.drawable.lk,
                        AppUtils.getStringSafe(R.string.je, null)),

                createSoundItem(R.raw.x,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getStringSafe(R.string.k9, null),
                        R.drawable.ly,
                        AppUtils.getStringSafe(R.string.k8, null)),

                createSoundItem(R.raw.r,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getStringSafe(R.string.k4, null),
                        R.drawable.lw,
                        AppUtils.getStringSafe(R.string.k3, null)),

                createSoundItem(R.raw.e,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getStringSafe(R.string.jl, null),
                        R.drawable.ln,
                        AppUtils.getStringSafe(R.string.jk, null)),

                createSoundItem(R.raw.a0,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getStringSafe(R.string.kb, null),
                        R.drawable.lz,
                        AppUtils.getStringSafe(R.string.ka, null)),

                createSoundItem(R.raw.k,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getStringSafe(R.string.jy, null),
                        R.drawable.lt,
                        AppUtils.getStringSafe(R.string.jx, null)));
    }

    /* ----------------  public accessors ---------------------- */

    public final ArrayList<DownloadTask> getPrimaryItems() {
        // The raw Lazy type forces this unchecked cast. The first call runs buildPrimaryItems;
        // later calls return the cached list.
        return (ArrayList<DownloadTask>) primaryItems.getValue();
    }

    /**
     * Intrinsics.areEqual compares with equals and accepts null, so a null type falls through to
     * the empty-list branch. The primary key is tested first, so a type matching both keys returns
     * the primary list.
     */
    public ArrayList<DownloadTask> getItemsFor(String type) {
        if (Intrinsics.areEqual(type,
                StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return getPrimaryItems();
        } else if (Intrinsics.areEqual(type,
                StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return getSecondaryItems();
        } else {
            // A new empty list is created on each call and not stored, so anything a caller adds
            // to it is kept nowhere in this class.
            return new ArrayList<>();
        }
    }

    public final ArrayList<DownloadTask> getSecondaryItems() {
        // The first call runs buildSecondaryItems; later calls return that same cached list.
        return (ArrayList<DownloadTask>) secondaryItems.getValue();
    }

    /** Four items with an empty title and description. */
    public final List<DownloadTask> createUntitledItems() {
        // Nothing is cached, so each call builds new tasks, and all four reuse drawable lr, the
        // first primary entry's icon. CollectionsKt.listOf over varargs gives a fixed-size list,
        // unlike the ArrayLists above, so add and remove on it throw.
        return CollectionsKt.listOf(
                createSoundItem(R.raw.u,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        "",
                        R.drawable.lr,
                        ""),
                createSoundItem(R.raw.v,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        "",
                        R.drawable.lr,
                        ""),
                createSoundItem(R.raw.t,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        "",
                        R.drawable.lr,
                        ""),
                createSoundItem(R.raw.s,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        "", R.drawable.lr, ""));
    }
}
