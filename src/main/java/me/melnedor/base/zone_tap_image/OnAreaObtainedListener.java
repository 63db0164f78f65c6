/*
 * Marker type with no methods; AreaTapTask casts it to ZoneTapFragment.ZoneAreaOwner.
 */
package me.melnedor.base.zone_tap_image;

public interface OnAreaObtainedListener {
}
