/*
 * Only keeps the Marker view passed to its constructor.
 */
package me.melnedor.base.presenters;

import me.melnedor.base.interfaces.Marker;

public class ViewHolderPresenter {

    public Marker view;

    public ViewHolderPresenter(Marker view) {
        this.view = view;
    }
}
