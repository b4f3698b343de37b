// Stand-in for androidx.fragment's DefaultSpecialEffectsController AnimationEffect and its AnimationInfo.
package unnamed;

public final class ViewAnimationEffect {
    public AnimationInfo animationInfo;

    public static final class AnimationInfo {
        public Object operation;
    }
}
