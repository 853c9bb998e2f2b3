/*
 * Minimal KexinActivity subclass whose doNext hook does nothing.
 */
package dns.kexin.sdk.activity;

import dns.kexin.sdk.KexinActivity;

public class TestActivity extends KexinActivity{

	@Override
	protected void doNext() {

	}

}
