package support;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;

/** Points the app's URL settings (string resources naming 127.0.0.1:8090) at the test's backend replacement. */
@Implements(Resources.class)
public class UrlResourcesShadow extends ShadowResources {
	static String address;
	/** Settings a test gives another value (string resource name → value); cleared by the Backend rule. */
	public static final Map<String, String> settings = new HashMap<String, String>();
	@RealObject
	private Resources resources;

	@Implementation
	protected String getString(int id) {
		// The lookup by entry name runs only while some test has set overrides.
		String value = settings.isEmpty() ? null : settings.get(resources.getResourceEntryName(id));
		value = value != null ? value : resources.getText(id).toString();
		return address == null ? value : value.replace("127.0.0.1:8090", address);
	}
}
