package net.vallara.autopilot.annotation;

/**
 * Where a model lives: in the shared registry or in each account's container.
 */
public enum Scope {
    SHARED,
    ACCOUNT
}
