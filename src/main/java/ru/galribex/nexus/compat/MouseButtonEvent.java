package ru.galribex.nexus.compat;

/** Loader-neutral mouse button event; see KeyEvent. */
public record MouseButtonEvent(double x, double y, int button) {
}
