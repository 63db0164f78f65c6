/*
 * Marks the acceptance activity as the presenter's view; it adds nothing beyond Lifecycle.
 */
package me.melnedor.base.privacy;

import me.melnedor.base.interfaces.Lifecycle;

public interface PoliciesAndPermissionsView extends Lifecycle {

}
