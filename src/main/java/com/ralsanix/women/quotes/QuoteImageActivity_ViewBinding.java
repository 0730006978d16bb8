/*
 * Binds QuoteImageActivity's view fields to views found by id under a root view, and implements
 * ButterKnife's Unbinder. The one-argument constructor uses the activity window's decor view as
 * the root. Each field is looked up with a required-view helper, so a missing id or a wrong view
 * type fails while the constructor runs. The edit image also gets a debounced click listener that
 * calls EditClicked. unbind nulls every field and detaches that listener, and it may be called
 * only once.
 */
package com.ralsanix.women.quotes;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QuoteImageActivity_ViewBinding implements Unbinder {
  private QuoteImageActivity target;

  /**
   * Kept so that unbind can remove the click listener it attached.
   */
  private View viewIvEdit;

  @UiThread
  public QuoteImageActivity_ViewBinding(QuoteImageActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuoteImageActivity_ViewBinding(final QuoteImageActivity target, View source) {
    this.target = target;

    View view;
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    // The view id is LtQuote while the field is LtQuotes. The quoted string only describes the
    // field in error messages.
    target.LtQuotes = Utils.findRequiredViewAsType(source, R.id.LtQuote, "field 'LtQuotes'", RelativeLayout.class);
    target.tvQuote = Utils.findRequiredViewAsType(source, R.id.tvQuote, "field 'tvQuote'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.ivLike, "field 'ivLike'", ImageView.class);
    // The raw view is fetched and then cast in a separate step, so the same reference can be kept
    // in viewIvEdit for the listener.
    view = Utils.findRequiredView(source, R.id.ivEdit, "field 'ivEdit' and method 'EditClicked'");
    target.ivEdit = Utils.castView(view, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    viewIvEdit = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so
    // EditClicked is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.EditClicked();
      }
    });
    target.LtBackground = Utils.findRequiredViewAsType(source, R.id.LtBackground, "field 'LtBackground'", RelativeLayout.class);
    target.rcvBackgrounds = Utils.findRequiredViewAsType(source, R.id.rcvBackgrounds, "field 'rcvBackgrounds'", RecyclerView.class);
    target.LtBottom = Utils.findRequiredViewAsType(source, R.id.LtBottom, "field 'LtBottom'", RelativeLayout.class);
    target.ivCorrect = Utils.findRequiredViewAsType(source, R.id.ivCorrect, "field 'ivCorrect'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.LtEditDownload = Utils.findRequiredViewAsType(source, R.id.LtEditDownload, "field 'LtEditDownload'", LinearLayout.class);
    target.LtEditShare = Utils.findRequiredViewAsType(source, R.id.LtEditShare, "field 'LtEditShare'", LinearLayout.class);
    target.ivCopy = Utils.findRequiredViewAsType(source, R.id.ivCopy, "field 'ivCopy'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
    target.LtSave = Utils.findRequiredViewAsType(source, R.id.LtSave, "field 'LtSave'", RelativeLayout.class);
    // The LtBannerAd id is bound to the field named LtAdd.
    target.LtAdd = Utils.findRequiredViewAsType(source, R.id.LtBannerAd, "field 'LtAdd'", LinearLayout.class);
    target.LtAdQuotes = Utils.findRequiredViewAsType(source, R.id.LtAdQuotes, "field 'LtAdQuotes'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteImageActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call is detected as a repeat.
    this.target = null;

    target.ivBackground = null;
    target.tvCategory = null;
    target.LtQuotes = null;
    target.tvQuote = null;
    target.ivLike = null;
    target.ivEdit = null;
    target.LtBackground = null;
    target.rcvBackgrounds = null;
    target.LtBottom = null;
    target.ivCorrect = null;
    target.ivBack = null;
    target.LtEditDownload = null;
    target.LtEditShare = null;
    target.ivCopy = null;
    target.ivShare = null;
    target.LtSave = null;
    target.LtAdd = null;
    target.LtAdQuotes = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    viewIvEdit.setOnClickListener(null);
    viewIvEdit = null;
  }
}
