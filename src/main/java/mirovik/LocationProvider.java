package mirovik;

/**
 * Where the sponsored-access service takes the device's position from, to find the sponsored
 * places nearby. The graph hands one to MirovikService; nothing in this build asks it for a
 * position yet.
 */
public interface LocationProvider {
}
