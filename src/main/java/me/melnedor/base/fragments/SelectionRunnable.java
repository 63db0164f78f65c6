/*
 * Runnable that tells the owner fragment's parent, which must implement TabSelectionListener, to
 * select the zone key for that fragment's position.
 */
package me.melnedor.base.fragments;

public class SelectionRunnable implements Runnable {

    public final ZoneTapFragment.ZoneAreaOwner owner;
    public final String key;

    public SelectionRunnable(ZoneTapFragment.ZoneAreaOwner owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void run() {
        ((TabSelectionListener)owner.fragment.getParentFragment())
                .selectZone(owner.fragment.position, key);
    }
}
