package support;

import org.junit.rules.ExternalResource;

import backend.BackendServer;

/** Starts the backend replacement in-process on a free port and points the app's URL settings at it; counts the app's tasks. */
public class Backend extends ExternalResource {
	public BackendServer server;

	@Override
	protected void before() throws Throwable {
		// Port 0 asks for any free port, and the address below uses the port that was actually
		// bound.
		server = BackendServer.start(0);
		UrlResourcesShadow.address = "127.0.0.1:" + server.port();
		App.countTasks();
	}

	@Override
	protected void after() {
		// With the address null, the shadow returns resources without rewriting them.
		UrlResourcesShadow.address = null;
		UrlResourcesShadow.settings.clear();
		// the app's message singleton outlives this test's application: disconnect it while that application is up
		com.zalrorix.android.message.api.MessageManager.getInstance().stopConnect();
		server.stop();
	}
}
