package ehu.helpapp.main.shop.store.storeview;

/**
 * Source of the goods list's scroll offset, worked out from the rows shown (the adapter knows each
 * row's height).
 */
public interface ScrollDistanceModel {

    /** The current offset negated, e.g. -300 when the list is scrolled 300 px down. */
    int resetDistance();
}
