/*
 * Click handler for the privacy-policy link text, which opens PrivacyPoliciesActivity from the
 * fragment that owns the link.
 */
package me.melnedor.base.activities;

import android.view.View;

import me.melnedor.base.privacy.PrivacyPoliciesActivity;

public class PrivacyPolicyLinkListener implements View.OnClickListener
{
	public final RegisterFragment fragment;

	public PrivacyPolicyLinkListener(RegisterFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.startActivity(PrivacyPoliciesActivity.createIntent(fragment.getContext()));
	}
}
