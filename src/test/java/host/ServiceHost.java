package host;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.cd.video.helper.pkg.service.EffectService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host part: runs the services the app started, as a phone would. Each started service is
 * created, given its start command, and (for EffectService) its worker is waited for.
 */
public final class ServiceHost {
    private ServiceHost() {
    }

    /** Runs every service started since the last call; returns how many ran. */
    @SuppressWarnings("unchecked")
    public static int runStarted(Application app) {
        int count = 0;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type;
            try {
                type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
            if (controller.get() instanceof EffectService) {
                EffectService service = (EffectService) controller.get();
                service.worker.shutdown();
                try {
                    service.worker.awaitTermination(2, TimeUnit.MINUTES);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            controller.destroy();
            count++;
        }
        return count;
    }
}
