package app.controllers;

/**
 * The type of the main component's controllerRegistry slot; nothing reads members of it yet.
 */
public final class ControllerRegistry {
}
