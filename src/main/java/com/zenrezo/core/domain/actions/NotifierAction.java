/*
 * Concrete notify action carrying the registry whose listeners BaseNotifyAction.run reads on the
 * app scheduler; a null registry makes that read fail.
 */
package com.zenrezo.core.domain.actions;

import com.zenrezo.core.domain.notifier.NotifierRegistry;

import me.melnedor.base.PostExecutionThread;

public class NotifierAction extends BaseNotifyAction {

    public NotifierRegistry notifier;

    public NotifierAction(NotifierRegistry notifier, PostExecutionThread appContext) {
        super(appContext);
        this.notifier = notifier;
    }
}
