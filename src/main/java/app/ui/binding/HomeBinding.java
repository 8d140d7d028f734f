/*
 * Binds the views of one inflated layout whose root is a CoordinatorLayout. inflate creates the
 * tree and passes its root to bind, which resolves eleven children by id in a fixed order and
 * builds the instance from them. The constructor receives all eleven views but copies only eight
 * into fields. The other three are still required, because bind fails on any missing id before the
 * constructor is reached. A missing view ends the lookup at once and becomes a
 * NullPointerException naming that id's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

import quarirex.ViewPagerTabLayout;

public final class HomeBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final AppCompatImageView actionImage;

  @NonNull
  public final LinearLayout tabsContainer;

  @NonNull
  public final ViewPagerTabLayout headerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViewPager pager;

  /**
   * Parameters follow the lookup order in bind, and fields are filled by position. Reordering
   * either side can silently swap views of the same type, such as the several ImageView arguments.
   */
  public HomeBinding(@NonNull CoordinatorLayout rootView, @NonNull Space appSpace,
      @NonNull ImageView appBackImage, @NonNull ConstraintLayout appFeatureLayout,
      @NonNull ImageView appCloseImage, @NonNull ImageView appImage,
      @NonNull AppCompatImageView avatarImage, @NonNull AppCompatImageView cameraImage,
      @NonNull LinearLayout containerLayout, @NonNull ViewPagerTabLayout headerView,
      @NonNull TextView phoneText, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.backImage = appBackImage;
    this.closeImage = appCloseImage;
    this.avatarImage = avatarImage;
    this.actionImage = cameraImage;
    this.tabsContainer = containerLayout;
    this.headerView = headerView;
    this.titleText = phoneText;
    this.pager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false the parent only supplies layout parameters; attaching is done
    // explicitly afterwards, and a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.c5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first view that is missing.
    missingId: {
      // Each lookup first stores its id in id, so after a break id still names the view that was
      // not found. For example, if R.id.md is absent, the checks for b8, ce, eh and k_ pass and
      // the exception reports md.
      id = R.id.b8;
      Space appSpace = rootView.findViewById(id);
      if (appSpace == null) {
        break missingId;
      }

      id = R.id.ce;
      ImageView appBackImage = rootView.findViewById(id);
      if (appBackImage == null) {
        break missingId;
      }

      id = R.id.eh;
      ConstraintLayout appFeatureLayout = rootView.findViewById(id);
      if (appFeatureLayout == null) {
        break missingId;
      }

      id = R.id.k_;
      ImageView appCloseImage = rootView.findViewById(id);
      if (appCloseImage == null) {
        break missingId;
      }

      id = R.id.md;
      ImageView appImage = rootView.findViewById(id);
      if (appImage == null) {
        break missingId;
      }

      id = R.id.lm;
      AppCompatImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.me;
      AppCompatImageView cameraImage = rootView.findViewById(id);
      if (cameraImage == null) {
        break missingId;
      }

      id = R.id.n1;
      LinearLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.um;
      ViewPagerTabLayout headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.yj;
      TextView phoneText = rootView.findViewById(id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.a0_;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the bound root is not a CoordinatorLayout.
      return new HomeBinding((CoordinatorLayout) rootView, appSpace, appBackImage, appFeatureLayout,
          appCloseImage, appImage, avatarImage, cameraImage, containerLayout, headerView, phoneText,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{},
        new byte[]{}).concat(missingId));
  }
}
