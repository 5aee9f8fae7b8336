package com.velraria.info;

/**
 * The state of a switch: whether it is enabled, and its label.
 */
public final class SwitchState {

    /**
     * Both fields start at their defaults, so a new state is disabled and has a null label until
     * the setters run.
     */
    private boolean enabled;
    private String label;

    public final void setLabel(final String label) {
        this.label = label;
    }

    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return Whether the switch is enabled.
     */
    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * @return The label
     */
    public final String getLabel() {
        return this.label;
    }
}
