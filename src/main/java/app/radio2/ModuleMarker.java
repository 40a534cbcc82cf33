/*
 * Empty marker class; RadioProviderFactory accepts it to select provider id 0.
 */
package app.radio2;

public class ModuleMarker {
}
