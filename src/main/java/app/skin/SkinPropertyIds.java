/*
 * Integer ids for bindable properties that bindings match in setVariable, as
 * FragmentGetRewardsBindingImpl does with click; because they are assigned in a static block, they
 * are not compile-time constants and readers see them at run time.
 */
package app.skin;

/**
 * Ids of the bindable properties.
 */
public class SkinPropertyIds {
    public static final int all;
    public static final int click;
    public static final int viewModel;
    public static final int data;
    public static final int vm;

    static {
        all = 0;
        click = 1;
        viewModel = 2;
        data = 3;
        vm = 4;
    }
}
