// Stand-in for androidx.fragment's SpecialEffectsController.Operation.
package unnamed;

public interface EffectOperation {
    void completeEffect(ViewAnimationEffect effect);
}
