package net.vallara.autopilot.annotation;

/**
 * Initialization levels, earliest first; LEVEL_LAZY classes are created on first request.
 */
public enum InitPriority {
    LEVEL_S,
    LEVEL_A,
    LEVEL_B,
    LEVEL_C,
    LEVEL_D,
    LEVEL_E,
    LEVEL_LAZY
}
