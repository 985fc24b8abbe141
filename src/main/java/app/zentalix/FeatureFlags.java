package app.zentalix;

public class FeatureFlags {

    /**
     * Fixed answers: isEnabled always returns true and isDisabled always returns false.
     */
    public static boolean isEnabled() { return true; }

    public static boolean isDisabled() { return false; }

    /**
     * The treasure works show their category images, icons and badges.
     */
    public static boolean useCategoryImages() { return true; }

}
