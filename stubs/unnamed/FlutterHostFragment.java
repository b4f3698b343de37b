package unnamed;

import androidx.fragment.app.Fragment;

/** Flutter stand-in: FlutterFragment, whose delegate knows whether the host supplied the engine. */
public class FlutterHostFragment extends Fragment {
    public final Delegate delegate = new Delegate();

    public static final class Delegate {
        /** True when the engine came from the host (a cached engine), not built by this fragment. */
        public boolean engineFromHost;
        public EngineHandle engine;
    }
}
