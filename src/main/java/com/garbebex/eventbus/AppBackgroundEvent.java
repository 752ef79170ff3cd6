package com.garbebex.eventbus;

/**
 * The app went to the background.
 */
public class AppBackgroundEvent {
}
