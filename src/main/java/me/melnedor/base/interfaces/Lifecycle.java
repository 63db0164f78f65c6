package me.melnedor.base.interfaces;

public interface Lifecycle {


    /**
     * Implementers provide start, stop and destroy; this interface defines no call order.
     */
    void start();
	void stop();

	void destroy();
}
