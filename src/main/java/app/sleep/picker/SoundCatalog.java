/*
 * Builds a new four-entry list on every call. Each entry has a title read from string resources
 * through AppUtils, an icon, two raw sound resources, and an index from 0 to 3 that matches its
 * place in the list.
 */
package app.sleep.picker;

import kotlin.collections.CollectionsKt;

import com.selberex.bbhszs.sleep.R;

import java.util.List;

import app.attribution.util.AppUtils;

public final class SoundCatalog {
   public static final SoundCatalog INSTANCE = new SoundCatalog();

   public final List<SoundItem> getSounds() {
      return CollectionsKt.listOf(new SoundItem[]{new SoundItem(AppUtils.getStringSafe(R.string.ms, null), R.drawable.li, R.raw.u, R.raw.o, 0), new SoundItem(AppUtils.getStringSafe(R.string.mt, null), R.drawable.m0, R.raw.v, R.raw.p, 1), new SoundItem(AppUtils.getStringSafe(R.string.mr, null), R.drawable.lh, R.raw.t, R.raw.n, 2), new SoundItem(AppUtils.getStringSafe(R.string.mq, null), R.drawable.lg, R.raw.s, R.raw.m, 3)});
   }
}
