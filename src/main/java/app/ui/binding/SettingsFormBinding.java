/*
 * Binds a form whose root is a ScrollView, from a view tree the caller has already inflated. bind
 * walks sixteen ids in a fixed order, checks that each resolves to a view, and hands all of them
 * to the constructor. The constructor keeps nine as fields, mapping them by position. The layout
 * container and the six trailing text views are checked and passed but not stored. The first
 * missing id stops the walk and is reported through a NullPointerException carrying its resource
 * name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

import quarirex.DurationPickerView;

public final class SettingsFormBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final DurationPickerView toggleView;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatEditText inputOne;

  @NonNull
  public final AppCompatEditText inputTwo;

  @NonNull
  public final AppCompatEditText inputThree;

  @NonNull
  public final AppCompatTextView labelView;

  @NonNull
  public final RadioButton radioFirst;

  @NonNull
  public final RadioButton radioSecond;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * Field names differ from parameter names, so the link is positional. addBtn becomes toggleView
   * and btnSave becomes titleView. etEndMotor, etFirstMotor and etSecondMotor become inputOne to
   * inputThree. etStartMotor, a text view rather than an edit field, becomes labelView.
   */
  public SettingsFormBinding(@NonNull ScrollView rootView,
      @NonNull DurationPickerView addBtn, @NonNull AppCompatTextView btnSave,
      @NonNull AppCompatEditText etEndMotor, @NonNull AppCompatEditText etFirstMotor,
      @NonNull AppCompatEditText etSecondMotor, @NonNull AppCompatTextView etStartMotor,
      @NonNull LinearLayoutCompat flAddView, @NonNull RadioButton first,
      @NonNull RadioButton montage, @NonNull RadioGroup radioGroup,
      @NonNull AppCompatTextView tvFilpEndUnit, @NonNull AppCompatTextView tvFilpStartUnit,
      @NonNull AppCompatTextView tvFirstPumpStep, @NonNull AppCompatTextView tvFirstUnit,
      @NonNull AppCompatTextView tvFirstVibrationStep,
      @NonNull AppCompatTextView tvLayingFalseTips) {
    this.rootView = rootView;
    this.toggleView = addBtn;
    this.titleView = btnSave;
    this.inputOne = etEndMotor;
    this.inputTwo = etFirstMotor;
    this.inputThree = etSecondMotor;
    this.labelView = etStartMotor;
    this.radioFirst = first;
    this.radioSecond = montage;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFormBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first view that is missing.
    missingId: {
      // The order of these lookups decides which id is reported when several are absent. If both
      // gq and wo are missing, the break happens at gq and only that one is named.
      id = R.id.c0;
      DurationPickerView addBtn = rootView.findViewById(id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.co;
      AppCompatTextView btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.gq;
      AppCompatEditText etEndMotor = rootView.findViewById(id);
      if (etEndMotor == null) {
        break missingId;
      }

      id = R.id.gr;
      AppCompatEditText etFirstMotor = rootView.findViewById(id);
      if (etFirstMotor == null) {
        break missingId;
      }

      id = R.id.gt;
      AppCompatEditText etSecondMotor = rootView.findViewById(id);
      if (etSecondMotor == null) {
        break missingId;
      }

      id = R.id.gv;
      AppCompatTextView etStartMotor = rootView.findViewById(id);
      if (etStartMotor == null) {
        break missingId;
      }

      id = R.id.ml;
      LinearLayoutCompat flAddView = rootView.findViewById(id);
      if (flAddView == null) {
        break missingId;
      }

      // The two radio buttons and their group are looked up separately, so each needs its own id
      // in the layout; these lookups do not check that the buttons sit inside that group.
      id = R.id.rg;
      RadioButton first = rootView.findViewById(id);
      if (first == null) {
        break missingId;
      }

      id = R.id.ri;
      RadioButton montage = rootView.findViewById(id);
      if (montage == null) {
        break missingId;
      }

      id = R.id.ru;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.wj;
      AppCompatTextView tvFilpEndUnit = rootView.findViewById(id);
      if (tvFilpEndUnit == null) {
        break missingId;
      }

      id = R.id.wk;
      AppCompatTextView tvFilpStartUnit = rootView.findViewById(id);
      if (tvFilpStartUnit == null) {
        break missingId;
      }

      id = R.id.wm;
      AppCompatTextView tvFirstPumpStep = rootView.findViewById(id);
      if (tvFirstPumpStep == null) {
        break missingId;
      }

      id = R.id.wn;
      AppCompatTextView tvFirstUnit = rootView.findViewById(id);
      if (tvFirstUnit == null) {
        break missingId;
      }

      id = R.id.wo;
      AppCompatTextView tvFirstVibrationStep = rootView.findViewById(id);
      if (tvFirstVibrationStep == null) {
        break missingId;
      }

      id = R.id.xj;
      AppCompatTextView tvLayingFalseTips = rootView.findViewById(id);
      if (tvLayingFalseTips == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ScrollView; it runs only
      // after all sixteen lookups succeed.
      return new SettingsFormBinding((ScrollView) rootView, addBtn, btnSave, etEndMotor,
          etFirstMotor, etSecondMotor, etStartMotor, flAddView, first, montage, radioGroup,
          tvFilpEndUnit, tvFilpStartUnit, tvFirstPumpStep, tvFirstUnit, tvFirstVibrationStep,
          tvLayingFalseTips);
    }
    // id still holds the failing lookup here, so the exception message is the decoder's result
    // followed by that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{},
        new byte[]{}).concat(missingId));
  }
}
