/*
 * Holds the RegisterView it was created with, which callers cast back to ChildRegisterActivity.
 */
package me.melnedor.base.play_center;

public class RegisterPresenter {

    public RegisterView view;

    public RegisterPresenter(RegisterView view) {
        this.view = view;
    }
}
