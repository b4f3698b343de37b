package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Flutter stand-in: FlutterFragmentActivity. On create it adds its Flutter fragment, builds the
 * engine, attaches this activity to the engine's plugins and hands the engine to
 * configureFlutterEngine; on destroy it hands it to cleanUpFlutterEngine and detaches. The
 * activity's new-intent, activity-result and permission callbacks reach the plugins' listeners.
 */
public class FlutterHostActivity extends FragmentActivity {
    public FlutterHostFragment flutterFragment;
    public EngineHandle engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlutterHostFragment fragment = new FlutterHostFragment();
        getSupportFragmentManager().beginTransaction().add(fragment, "flutter_fragment").commitNow();
        flutterFragment = fragment;
        engine = new EngineHandle(this);
        fragment.delegate.engine = engine;
        engine.plugins.attachToActivity(this);
        configureFlutterEngine(engine);
    }

    public void configureFlutterEngine(EngineHandle flutterEngine) {
    }

    public void cleanUpFlutterEngine(EngineHandle flutterEngine) {
    }

    @Override
    protected void onDestroy() {
        cleanUpFlutterEngine(engine);
        // Always a full detach, unlike Flutter, which detaches for config changes while the
        // activity is changing configuration.
        engine.plugins.detachFromActivity();
        engine.plugins.removeAll();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (engine.plugins.activityBinding != null) {
            engine.plugins.activityBinding.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (engine.plugins.activityBinding != null) {
            engine.plugins.activityBinding.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (engine.plugins.activityBinding != null) {
            engine.plugins.activityBinding.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
