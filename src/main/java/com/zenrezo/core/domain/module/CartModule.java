/*
 * Bundles a post-execution Scheduler, a ThreadExecutor and a XeerpaRepository into public fields
 * for cart work; it starts nothing itself, and its constructor takes the repository first.
 */
package com.zenrezo.core.domain.module;

import com.zenrezo.core.data.repository.XeerpaRepository;

import io.reactivex.Scheduler;
import me.melnedor.base.ThreadExecutor;

public class CartModule {

    public Scheduler scheduler;
    public ThreadExecutor session;
    public XeerpaRepository cartRepository;

    public CartModule(XeerpaRepository cartRepository, Scheduler postExecutionThread,
                      ThreadExecutor threadExecutor){
        this.scheduler = postExecutionThread;
        this.session = threadExecutor;
        this.cartRepository = cartRepository;
    }

}
