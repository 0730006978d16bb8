/*
 * Binds MainActivity's views with Butter Knife. The constructor looks up each required view by id
 * under the given root, stores it in the matching activity field, and hangs a debounced click
 * listener on LtAdQuotes that calls AdQuotesClicked. unbind may run once: it nulls those fields
 * and detaches the listener, and a second call throws IllegalStateException.
 */
package com.ralsanix.women.quotes;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Butter Knife binding for MainActivity. It assigns each view found by id to the activity's
 * fields, wires the in-house banner click, and unbind clears them all.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept apart from the activity field so that unbind can still detach the listener after nulling
   * LtAdQuotes.
   */
  private View viewLtAdQuotes;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.rcvCategory = Utils.findRequiredViewAsType(source, R.id.rcvCategory, "field 'rcvCategory'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ivMenu, "field 'ivMenu'", ImageView.class);
    // A required lookup throws when the id is missing, and the description names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.LtAdQuotes, "field 'LtAdQuotes' and method 'AdQuotesClicked'");
    target.LtAdQuotes = Utils.castView(view, R.id.LtAdQuotes, "field 'LtAdQuotes'", RelativeLayout.class);
    viewLtAdQuotes = view;
    // The debouncing listener drops a click that arrives before the previous click's release has
    // run on the main thread, so a double tap calls AdQuotesClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.AdQuotesClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A null target marks bindings that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvCategory = null;
    target.tvTitle = null;
    target.ivMenu = null;
    target.LtAdQuotes = null;

    viewLtAdQuotes.setOnClickListener(null);
    viewLtAdQuotes = null;
  }
}
