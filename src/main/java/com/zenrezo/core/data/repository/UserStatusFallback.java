package com.zenrezo.core.data.repository;

import com.zenrezo.core.domain.model.UserStatus;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import retrofit2.HttpException;

/**
 * Reads the answer of the registration check when it is not a success: 404 means the e-mail is
 * not registered, 409 that the user has to renew the password. Any other error is passed on.
 */
public class UserStatusFallback implements Function<Throwable, SingleSource<UserStatus>> {

    public final UserRepository userRepository;

    public UserStatusFallback(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public SingleSource<UserStatus> apply(Throwable error) {
        if (error instanceof HttpException) {
            int code = ((HttpException) error).code();
            if (code == 404) {
                return Single.just(UserStatus.UNREGISTERED);
            }
            if (code == 409) {
                return Single.just(UserStatus.MUST_RENEW_PASSWORD);
            }
        }
        return Single.error(error);
    }
}
