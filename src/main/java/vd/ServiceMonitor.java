package vd;

/** Something that refreshes itself when the list of services changes. */
public interface ServiceMonitor {
    void refresh();
}
