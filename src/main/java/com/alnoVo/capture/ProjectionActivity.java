/*
 * Asks the system for screen-capture consent and hands the granted MediaProjection to
 * ScreenCapturer. A static block registers each annotated nested subclass under its index, and
 * launch picks the subclass whose index equals the current virtual process id, so each virtual
 * process gets its own activity class. launch stores the caller's callback in a static field and
 * starts that activity. onCreate then opens the consent dialog through requestProjection.
 * onActivityResult turns the answer into a projection, starts capture and reports back through the
 * same static callback.
 */
package com.alnoVo.capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alnoVo.annotation.ActivityAnnotation;
import com.alnoVo.client.VirtualProcessInfo;
import com.alnoVo.registry.ActivityRegistry;
import com.alnoVo.ui.ActionTracker;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.ToastUtils;

import java.lang.reflect.Modifier;

public class ProjectionActivity extends Activity {
    /**
     * Maps an annotation index to its nested subclass; it is filled once by the static block below
     * and read by launch.
     */
    public static ActivityRegistry activityRegistry = new ActivityRegistry();

    static {

        // 按注解序号登记各个子类，启动时按虚拟进程 id 选取对应的 activity
        for (Class<?> dClass : ProjectionActivity.class.getDeclaredClasses()) {
            // Interfaces carry the abstract modifier, so the nested ProjectionCallback is dropped
            // here along with any abstract class.
            if (Modifier.isAbstract(dClass.getModifiers())) continue;
            // Only nested types that extend this activity can be started by launch, so anything
            // else declared inside is skipped.
            if (!ProjectionActivity.class.isAssignableFrom(dClass)) continue;
            ActivityAnnotation annotation = dClass.getAnnotation(ActivityAnnotation.class);
            if (annotation != null) {
                activityRegistry.put(annotation.index(), dClass);
            }
        }
    }

    /**
     * One callback shared by every subclass and instance; each launch call overwrites it, so only
     * the most recent caller is notified.
     */
    private static ProjectionCallback callback;

    public static void launch(Context context, ProjectionCallback cb) {
        callback = cb;
        // Below Lollipop the callback is stored but no activity is started.
        final int version = Build.VERSION.SDK_INT;
        try {
            if (version >= Build.VERSION_CODES.LOLLIPOP) {
                // For example, virtual process id 3 resolves to ProjectionActivityApi3.
                Intent intent = new Intent(context,
                        (Class<?>) activityRegistry.get(
                                VirtualProcessInfo.get().getVPid()));
                WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(metrics);
                    Point outSize = new Point();
                    windowManager.getDefaultDisplay().getRealSize(outSize);
                    // The orientation comes from the real display size, e.g. 1080x2340 gives
                    // portrait; a square or wider screen gives landscape.
                    if (outSize.y > outSize.x) {
                        intent.putExtra("INTENT_KEY_ORIENTATION",
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        intent.putExtra("INTENT_KEY_ORIENTATION",
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
                // Starting an activity from a non-activity context needs a new task, otherwise
                // startActivity throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Failures while resolving or starting the activity are only printed, and the callback
            // is not invoked.
            e.printStackTrace();
        }
    }

    /**
     * Set in requestProjection and read in onActivityResult to turn the consent result into a
     * projection.
     */
    private MediaProjectionManager projectionManager;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra("INTENT_KEY_ORIENTATION")) {
            // Locks the activity to the orientation measured at launch, so the consent dialog does
            // not rotate the screen away from it.
            setRequestedOrientation(getIntent().getIntExtra("INTENT_KEY_ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR));
        }
        requestProjection();
    }

    /**
     * Opens the system consent dialog with request code 1, which onActivityResult matches; it is
     * also re-entered when consent yields no projection.
     */
    private void requestProjection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            if (projectionManager != null) {
                Intent intent = projectionManager.createScreenCaptureIntent();
                try {
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The toast reads that the device lacks the screen-capture feature needed to
                    // run scripts; in this branch the activity is not finished and the callback is
                    // not told.
                    ToastUtils.show("此设备缺少必要的截屏功能，将无法正常运行脚本");
                }
            } else {
                // Without a projection service the caller is told capture is unavailable and the
                // activity closes.
                if (callback != null) {
                    callback.onProjectionUnavailable();
                }
                finish();
            }
        } else {
            // Pre-Lollipop path: the callback is notified, but the activity is not finished here.
            if (callback != null) {
                callback.onProjectionUnavailable();
            }
        }
    }

    /**
     * Twenty empty subclasses, indexes 0 to 19, give each virtual process id a distinct activity
     * class; they add no behavior.
     */
    @ActivityAnnotation(index = 0)
    public static class ProjectionActivityApi0 extends ProjectionActivity {
    }

    @ActivityAnnotation(index = 1)
    public static class ProjectionActivityApi1 extends ProjectionActivity {
    }

    @ActivityAnnotation(index = 2)
    public static class ProjectionActivityApi2 extends ProjectionActivity {
    }

    @ActivityAnnotation(index = 3)
    public static class ProjectionActivityApi3 extends ProjectionActivity {
    }

    @ActivityAnnotation(index = 4)
    public static class ProjectionActivityApi4 extends ProjectionActivity {
    }

    @ActivityAnnotation(index = 5)
    public static class ProjectionActivityApi5 extends ProjectionActivity {
    }

    @ActivityAnnotation(index = 6)
    public static class ProjectionActivityApi6 extends ProjectionActivity {
    }

    @ActivityAnnotation(index = 7)
    public static class ProjectionActivityApi7 extends ProjectionActivity {
    }

    @ActivityAnnotation(index = 8)
    public static class ProjectionActivityApi8 extends ProjectionActivity {
    }

    @ActivityAnnotation(index = 9)
    public static class ProjectionActivityApi9 extends ProjectionActivity {
    }

    @ActivityAnnotation(index = 10)
    public static class ProjectionActivityApi10 extends ProjectionActivity {
    }

    @ActivityAnnotation(index = 11)
    public static class ProjectionActivityApi11 extends ProjectionActivity {
    }

    @ActivityAnnotation(index = 12)
    public static class ProjectionActivityApi12 extends ProjectionActivity {
    }

    @ActivityAnnotation(index = 13)
    public static class ProjectionActivityApi13 extends ProjectionActivity {
    }

    @ActivityAnnotation(index = 14)
    public static class ProjectionActivityApi14 extends ProjectionActivity {
    }

    @ActivityAnnotation(index = 15)
    public static class ProjectionActivityApi15 extends ProjectionActivity {
    }

    @ActivityAnnotation(index = 16)
    public static class ProjectionActivityApi16 extends ProjectionActivity {
    }

    @ActivityAnnotation(index = 17)
    public static class ProjectionActivityApi17 extends ProjectionActivity {
    }

    @ActivityAnnotation(index = 18)
    public static class ProjectionActivityApi18 extends ProjectionActivity {
    }

    @ActivityAnnotation(index = 19)
    public static class ProjectionActivityApi19 extends ProjectionActivity {
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results for other request codes are ignored.
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // getMediaProjection returns null when the user declined, and the dialog is then
                // shown again, so this repeats until consent is given.
                final MediaProjection mp = projectionManager.getMediaProjection(resultCode, data);
                if (mp == null) {
                    requestProjection();
                } else {
                    if (callback != null) {
                        // The activity closes before capture starts, and the start is posted
                        // through ActionTracker rather than run inline.
                        finish();
                        ActionTracker.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // startProjection must run before onCaptureReady so the capturer
                                // already has its projection and virtual display when the callback
                                // uses it.
                                ScreenCapturer.getInstance().startProjection(mp);
                                callback.onCaptureReady(ScreenCapturer.getInstance());
                            }
                        });
                    } else {
                        finish();
                    }
                }
            } else {
                if (callback != null) {
                    callback.onProjectionUnavailable();
                }
                // Clearing the shared callback here keeps later results from reaching a caller
                // that was already told capture is unavailable.
                callback = null;
                finish();
            }
        }
    }

    /**
     * Implemented by the code that calls launch; exactly one of the two methods is called per
     * successful round trip.
     */
    public interface ProjectionCallback {
        void onProjectionUnavailable();

        void onCaptureReady(ScreenCapturer capturer);
    }
}
