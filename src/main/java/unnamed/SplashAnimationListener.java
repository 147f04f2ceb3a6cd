/*
 * Runs when the launcher's splash animation ends and hands off to the Main activity. It closes an
 * already open main activity when a launch source is set. It then starts Main in a fresh task with
 * a main_url extra chosen from the launch source or the app's site URL, and finishes the launcher.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.animation.Animation;

import com.galranor.android.pro.LuncherActivity;
import com.galranor.android.pro.Main;
import com.galranor.android.pro.MainApplication;

public final class SplashAnimationListener implements Animation.AnimationListener {

    public final LuncherActivity activity;

    public SplashAnimationListener(final LuncherActivity activity) {
        this.activity = activity;
    }

    @Override
  public final void onAnimationEnd(final Animation animation) {
      // An existing main activity is finished only with a non-empty launch source, and Main is
      // then started again with that source as main_url.
      if (!MainApplication.launchSource.equals("") && this.activity.getApp().mainActivity != null) {
        final Activity mainActivity = this.activity.getApp().mainActivity;
        mainActivity.finish();
      }
      try {
        this.activity.getIntent().getStringExtra("TickerMsg");
        this.activity.getIntent().getStringExtra("OpenAction");
        this.activity.getIntent().getStringExtra("CustomLogin");
        this.activity.getIntent().getStringExtra("orirefid");
        this.activity.getIntent().getStringExtra("schemeUrl");
      }
      catch (final Exception ex) {
        ex.printStackTrace();
      }
      final Intent intent = new Intent(this.activity, Main.class);
      // NEW_TASK with CLEAR_TASK clears any task already holding Main, so the started Main sits at
      // the root of its task.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      // An empty launch source falls back to the company site URL from the launch info as
      // main_url.
      if (MainApplication.launchSource.equals("")) {
        intent.putExtra("main_url", this.activity.getApp().siteUrl);
      }
      else {
        intent.putExtra("main_url", MainApplication.launchSource);
      }
      this.activity.startActivity(intent);
      this.activity.finish();
  }

  @Override
  public final void onAnimationRepeat(final Animation animation) {
  }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
