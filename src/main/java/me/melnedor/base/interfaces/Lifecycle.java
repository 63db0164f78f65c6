package me.melnedor.base.interfaces;

public interface Lifecycle {


    /**
     * How a screen shows a request's failure: an unexpected (server) error, a client error, or a
     * duplicate.
     */
    void showUnexpectedError();
	void showClientError();

	void showDuplicatedError();
}
