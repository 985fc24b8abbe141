package topic.sensitivity;

/**
 * This class used to keep the mapping between variation name and its value.
 */
public final class TopicVariant {
    public final int variant;
    public final String name;

    /**
     * An immutable pair. The constructor takes the name first and then the value.
     */
    public TopicVariant(String name, int variant) {
        this.name = name;
        this.variant = variant;
    }

    /**
     * Get variant value.
     *
     * @return variant value.
     */
    public int getVariant() {
        return variant;
    }

    /**
     * Get variant name.
     *
     * @return variant name.
     */
    public String getName() {
        return name;
    }
}
