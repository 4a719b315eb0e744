/*
 * Carries whether a location request was granted, read-only after construction.
 */
package ehu.helpapp.main.eventbus;

public class RequestLocation {
    private boolean isGranted;

    public RequestLocation(boolean granted) {
        isGranted = granted;
    }

    public boolean isGranted() {
        return isGranted;
    }
}
