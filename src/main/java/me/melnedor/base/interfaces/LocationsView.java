/*
 * Lifecycle's error displays plus loadLocations, which reports a ProposalEntity list through a
 * SingleSubscriber.
 */
package me.melnedor.base.interfaces;

import java.util.List;

import com.zenrezo.core.domain.model.ProposalEntity;

import me.melnedor.base.subscribers.SingleSubscriber;

public interface LocationsView extends Lifecycle {
    void loadLocations(SingleSubscriber<List<ProposalEntity>> callback);
}
