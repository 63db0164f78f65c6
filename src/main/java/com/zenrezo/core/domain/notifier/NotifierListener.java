/*
 * Single-method callback interface; onNotify takes no arguments and returns nothing.
 */
package com.zenrezo.core.domain.notifier;

public interface NotifierListener {

    void onNotify();
}
