/*
 * Binds an existing view tree whose root is a ScrollView, checking ten child views by id in a
 * fixed order and failing on the first one absent. The constructor takes all ten but keeps only
 * six of them, plus the root, as fields, under names that differ from the parameter names. bind is
 * the only factory, so it works on a view that has already been inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

import quarirex.DurationPickerView;
import quarirex.DurationPickerView2;

public final class ScrollFormBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final DurationPickerView toolbar;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatEditText input;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final DurationPickerView2 list;

  @NonNull
  public final AppCompatTextView footer;

  /**
   * Parameters map to fields as btMain to toolbar, btnTitle to subtitle, iBand to input, iUser to
   * icon, llMain to list and tEmail to footer; linearLayoutCompat, tBst, tEdit and tEntity only
   * have to be non-null.
   */
  public ScrollFormBinding(@NonNull ScrollView rootView, @NonNull DurationPickerView btMain,
      @NonNull AppCompatTextView btnTitle, @NonNull AppCompatEditText iBand,
      @NonNull AppCompatImageView iUser, @NonNull LinearLayoutCompat linearLayoutCompat,
      @NonNull DurationPickerView2 llMain, @NonNull AppCompatTextView tBst,
      @NonNull AppCompatTextView tEdit, @NonNull AppCompatTextView tEntity,
      @NonNull AppCompatTextView tEmail) {
    this.rootView = rootView;
    this.toolbar = btMain;
    this.subtitle = btnTitle;
    this.input = iBand;
    this.icon = iUser;
    this.list = llMain;
    this.footer = tEmail;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollFormBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on a break it holds the id that failed; e.g. if
    // every view through R.id.wj is found but R.id.wt is not, the message names the resource of
    // wt.
    missingId: {
      id = R.id.c0;
      DurationPickerView btMain = rootView.findViewById(id);
      if (btMain == null) {
        break missingId;
      }

      id = R.id.co;
      AppCompatTextView btnTitle = rootView.findViewById(id);
      if (btnTitle == null) {
        break missingId;
      }

      id = R.id.gw;
      AppCompatEditText iBand = rootView.findViewById(id);
      if (iBand == null) {
        break missingId;
      }

      id = R.id.lq;
      AppCompatImageView iUser = rootView.findViewById(id);
      if (iUser == null) {
        break missingId;
      }

      id = R.id.ml;
      // Looked up only to confirm it exists; it is not kept in any field.
      LinearLayoutCompat linearLayoutCompat = rootView.findViewById(id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.st;
      DurationPickerView2 llMain = rootView.findViewById(id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.wj;
      AppCompatTextView tBst = rootView.findViewById(id);
      if (tBst == null) {
        break missingId;
      }

      id = R.id.wt;
      AppCompatTextView tEdit = rootView.findViewById(id);
      if (tEdit == null) {
        break missingId;
      }

      id = R.id.ye;
      AppCompatTextView tEntity = rootView.findViewById(id);
      if (tEntity == null) {
        break missingId;
      }

      id = R.id.yf;
      AppCompatTextView tEmail = rootView.findViewById(id);
      if (tEmail == null) {
        break missingId;
      }

      // The root must be a ScrollView, otherwise this cast throws ClassCastException.
      return new ScrollFormBinding((ScrollView) rootView, btMain, btnTitle, iBand, iUser,
          linearLayoutCompat, llMain, tBst, tEdit, tEntity, tEmail);
    }
    // The resource name of the first missing id is appended to a decoded prefix to form the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(
        StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
