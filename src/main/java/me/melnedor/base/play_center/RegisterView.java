package me.melnedor.base.play_center;

/**
 * Activity view interface.
 */
public interface RegisterView {
}
