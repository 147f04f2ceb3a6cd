/*
 * Gathers device memory inputs from a Context: the activity manager, a display-based
 * ScreenMetrics, and a scale that starts at 1.0 and drops to 0 on low-RAM devices.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

public final class MemoryConfig {
  public final Context context;
  public final ScreenMetrics bitmapPool;
  public final ActivityManager activityManager;
  public float scale;

  public MemoryConfig(Context context) {
    this.scale = 1.0F;
    this.context = context;
    this.activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    this.bitmapPool = new ScreenMetrics(context.getResources().getDisplayMetrics(), (byte)24);
    if(this.activityManager.isLowRamDevice()) {
      this.scale = 0.0F;
    }

  }
}
