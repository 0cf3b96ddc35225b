package app.player;

/**
 * Empty implementation of the player callbacks.
 */
public final class EmptyCallbacks implements PlayerCallbacks {}
