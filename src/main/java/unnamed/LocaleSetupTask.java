/*
 * On API 33 and later, mode 0 does a one-time migration. While the AppCompat locales holder
 * service is not yet enabled, it reads the app locales through the first live AppLocaleManager. If
 * that list is empty, it writes the tags from LocaleUtils to the system locale service and then
 * enables the component. Mode 0 then marks AppLocaleManager as initialized in all cases. Mode 1
 * hands a mode-2 task to a fresh single-thread executor, and any other mode applies the locale
 * through LocaleUtils with default options.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Runs one step of the app-locale setup; the mode selects the step. */
public final class LocaleSetupTask implements Runnable {
    /**
     * 0 is the migration, 1 starts a background run and any other value applies the locale.
     */
    public final byte mode;
    public final Context context;

    public LocaleSetupTask(Context context, byte mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void run() {
        byte mode = this.mode;
        Context context = this.context;
        switch (mode) {
            case 0: {
                if (Build.VERSION.SDK_INT >= 33) {
                    ComponentName componentName = new ComponentName(context,
                            "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    PackageManager pm = context.getPackageManager();
                    // Once the holder service is enabled, later runs skip this whole block.
                    if (pm.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        LocaleListHolder currentLocales;
                        if (Build.VERSION.SDK_INT >= 33) {
                            Object localeObj = null;
                            // Weakly held managers: a cleared reference or a manager without a
                            // context is skipped.
                            WeakReferenceList refs = AppLocaleManager.activityRefs;
                            WeakIterator iterator = new WeakIterator(refs);

                            // Take the locale service of the first live manager that has a context
                            while (iterator.hasNext()) {
                                WeakReference reference = (WeakReference) iterator.next();
                                AppLocaleManager manager = (AppLocaleManager) reference.get();
                                if (manager != null) {
                                    Context managerContext = ((ActivityHolder) manager).context;
                                    if (managerContext != null) {
                                        localeObj = managerContext.getSystemService(Context.LOCALE_SERVICE);
                                        break;
                                    }
                                }
                            }

                            // With no usable manager the list counts as empty, which leads to the
                            // write below.
                            if (localeObj != null) {
                                LocaleList locales = LocaleManagerApi.getLocaleList(localeObj);
                                currentLocales = new LocaleListHolder(new LocaleListWrapper(locales));
                            } else {
                                currentLocales = LocaleListHolder.EMPTY;
                            }
                        } else if ((currentLocales = AppLocaleManager.appLocales) == null) {
                            currentLocales = LocaleListHolder.EMPTY;
                        }

                        // Stored tags are written only when no app locales are set, so existing
                        // app locales are never overwritten.
                        if (currentLocales.wrapper.list.isEmpty()) {
                            String tags = LocaleUtils.getLanguageTags(context);
                            Object localeService = context.getSystemService(Context.LOCALE_SERVICE);
                            // Without a locale service the write is skipped, but the component is
                            // still enabled.
                            if (localeService != null) {
                                LocaleManagerApi.setLocaleList(localeService, LocaleList.forLanguageTags(tags));
                            }
                        }

                        // DONT_KILL_APP, so enabling the component does not stop the app.
                        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    }
                }

                // Set on every mode-0 run, including below API 33 and when the component was
                // already enabled.
                AppLocaleManager.initialized = true;
                return;
            }

            case 1: {
                // Zero core threads, at most one thread, a 0 ms keep-alive and an unbounded queue.
                // The task runs on a new worker thread, which ends once the queue is empty.
                ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 0L,
                        TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
                // Mode 2 reaches the default branch, so applyLocale runs off the calling thread.
                executor.execute(new LocaleSetupTask(context, (byte) 2));
                break;
            }
            default:
                LocaleUtils.applyLocale(context, new LocaleOptions(), LocaleUtils.defaultOptions, false);
        }
    }

}
