/*
 * Click listener that does nothing; SettingClickListener sets it on the cover view so taps on the
 * cover are consumed.
 */
package com.mycompany.app.web;

import android.view.View;

class EmptyClickListener implements View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
	}
}
