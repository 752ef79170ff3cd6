package com.garbebex.eventbus;

/**
 * The app came to the foreground.
 */
public class AppForegroundEvent {
}
