package net.vallara.autopilot.annotation;

/**
 * Prefixes of the per-account database names.
 */
public enum DatabaseName {
    Config
}
