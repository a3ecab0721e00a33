package com.youth.banner;

/**
 * Stand-in for Banner's page animations (com.youth.banner; stubs/android, not the real library):
 * the one the app names; pages simply slide.
 */
public enum Transformer {
    Default
}
