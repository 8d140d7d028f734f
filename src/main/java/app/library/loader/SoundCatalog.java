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

        String uri = buildRawUri(rawResId);

        DownloadTask item = new DownloadTask();
        item.setData(StringDecoder.decode(new byte[]{}, new byte[]{}));
        item.setId(id);
        item.setHash(DigestHelper.digestHex(uri));
        item.setTitle(title);
        item.setIconRes(iconRes);
        item.setSubtitle("");
        item.setArtist("");
        item.setAlbum("");
        item.setGenre("");
        item.setSize(0L);
        item.setCreatedAt(System.currentTimeMillis());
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
        String scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        return scheme +
                AppUtils.getApplication().getPackageName() +
                "/" +
                rawResId;
    }

    /* ----------------  lazily-initialised lists ---------------------- */

    public final Lazy primaryItems =
            LazyKt.lazy(this::buildPrimaryItems);

    public final Lazy secondaryItems =
            LazyKt.lazy(this::buildSecondaryItems);

    public final ArrayList<DownloadTask> buildPrimaryItems() {
        return CollectionsKt.arrayListOf(
                createSoundItem(R.raw.i,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getString(R.string.jt, null, 1, null),
                        R.drawable.lr,
                        AppUtils.getString(R.string.js, null, 1, null)),

                createSoundItem(R.raw.h,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getString(R.string.jr, null, 1, null),
                        R.drawable.lq,
                        AppUtils.getString(R.string.jq, null, 1, null)),

                createSoundItem(R.raw.c,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getString(R.string.jh, null, 1, null),
                        R.drawable.ll,
                        AppUtils.getString(R.string.jg, null, 1, null)),

                createSoundItem(R.raw.a,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getString(R.string.jd, null, 1, null),
                        R.drawable.lj,
                        AppUtils.getString(R.string.jc, null, 1, null)),

                createSoundItem(R.raw.q,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getString(R.string.k2, null, 1, null),
                        R.drawable.lv,
                        AppUtils.getString(R.string.k1, null, 1, null)),

                createSoundItem(R.raw.d,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getString(R.string.jj, null, 1, null),
                        R.drawable.lm,
                        AppUtils.getString(R.string.ji, null, 1, null)),

                createSoundItem(R.raw.l,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getString(R.string.k0, null, 1, null),
                        R.drawable.lu,
                        AppUtils.getString(R.string.jz, null, 1, null)),

                createSoundItem(R.raw.f,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getString(R.string.jn, null, 1, null),
                        R.drawable.lo,
                        AppUtils.getString(R.string.jm, null, 1, null)));
    }

    public final ArrayList<DownloadTask> buildSecondaryItems() {
        return CollectionsKt.arrayListOf(
                createSoundItem(R.raw.w,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getString(R.string.k7, null, 1, null),
                        R.drawable.lx,
                        AppUtils.getString(R.string.k6, null, 1, null)),

                createSoundItem(R.raw.j,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getString(R.string.jw, null, 1, null),
                        R.drawable.ls,
                        AppUtils.getString(R.string.jv, null, 1, null)),

                createSoundItem(R.raw.g,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getString(R.string.jp, null, 1, null),
                        R.drawable.lp,
                        AppUtils.getString(R.string.jo, null, 1, null)),

                createSoundItem(R.raw.b,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getString(R.string.jf, null, 1, null),
                        R.drawable.lk,
                        AppUtils.getString(R.string.je, null, 1, null)),

                createSoundItem(R.raw.x,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getString(R.string.k9, null, 1, null),
                        R.drawable.ly,
                        AppUtils.getString(R.string.k8, null, 1, null)),

                createSoundItem(R.raw.r,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getString(R.string.k4, null, 1, null),
                        R.drawable.lw,
                        AppUtils.getString(R.string.k3, null, 1, null)),

                createSoundItem(R.raw.e,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getString(R.string.jl, null, 1, null),
                        R.drawable.ln,
                        AppUtils.getString(R.string.jk, null, 1, null)),

                createSoundItem(R.raw.a0,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getString(R.string.kb, null, 1, null),
                        R.drawable.lz,
                        AppUtils.getString(R.string.ka, null, 1, null)),

                createSoundItem(R.raw.k,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getString(R.string.jy, null, 1, null),
                        R.drawable.lt,
                        AppUtils.getString(R.string.jx, null, 1, null)));
    }

    /* ----------------  public accessors ---------------------- */

    public final ArrayList<DownloadTask> getPrimaryItems() {
        return (ArrayList<DownloadTask>) primaryItems.getValue();
    }

    public ArrayList<DownloadTask> getItemsFor(String type) {
        if (Intrinsics.areEqual(type,
                StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return getPrimaryItems();
        } else if (Intrinsics.areEqual(type,
                StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return getSecondaryItems();
        } else {
            return new ArrayList<>();
        }
    }

    public final ArrayList<DownloadTask> getSecondaryItems() {
        return (ArrayList<DownloadTask>) secondaryItems.getValue();
    }

    /** Four items with an empty title and description. */
    public final List<DownloadTask> createUntitledItems() {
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
