package app.sleep.picker;

import _she.bees_mzy._bs__2;

import com.selberex.bbhszs.sleep.R;

import java.util.List;

import app.attribution.util.AppUtils;

public final class SoundCatalog {
   public static final SoundCatalog INSTANCE = new SoundCatalog();

   public final List<SoundItem> getSounds() {
      return _bs__2.esoehrb(new SoundItem[]{new SoundItem(AppUtils.getStringOrDefault(R.string.ms, null, 1, null), R.drawable.li, R.raw.u, R.raw.o, 0), new SoundItem(AppUtils.getStringOrDefault(R.string.mt, null, 1, null), R.drawable.m0, R.raw.v, R.raw.p, 1), new SoundItem(AppUtils.getStringOrDefault(R.string.mr, null, 1, null), R.drawable.lh, R.raw.t, R.raw.n, 2), new SoundItem(AppUtils.getStringOrDefault(R.string.mq, null, 1, null), R.drawable.lg, R.raw.s, R.raw.m, 3)});
   }
}
