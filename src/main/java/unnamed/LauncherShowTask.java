/*
 * Runs as a task that marks the launcher activity ready to finish, asks it to proceed and returns
 * Unit. The kind byte picks a switch branch, but all three branches run the same two steps, so
 * every kind value behaves alike.
 */
package unnamed;

import com.galranor.android.pro.LuncherActivity;

import kotlin.Unit;

public final class LauncherShowTask implements Task<Unit> {
    public final byte kind;
    public final LuncherActivity activity;

    public LauncherShowTask(LuncherActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Unit execute() {
        switch (kind) {
            case 0: {
                LuncherActivity activity = this.activity;
                // The flag is set first, so proceedIfReady already sees readyToFinish as true.
                activity.readyToFinish = true;
                activity.proceedIfReady();
                break;
            }
            case 1: {
                LuncherActivity activity = this.activity;
                activity.readyToFinish = true;
                activity.proceedIfReady();
                break;
            }
            default: {
                LuncherActivity activity = this.activity;
                activity.readyToFinish = true;
                activity.proceedIfReady();
            }
        }

        return Unit.INSTANCE;
    }
}
