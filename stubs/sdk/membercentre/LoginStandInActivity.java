/*
 * Stand-in for the member centre's sign-in screen, which is not rebuilt.
 * Signs in as the user name typed in: saves it through LoginInterceptor and broadcasts "<package>Login.Filter".
 */
package membercentre;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalrorix.android.interceptor.LoginInterceptor;

public class LoginStandInActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText userName = new EditText(this);
		userName.setHint("user name");
		userName.setSingleLine(true);
		Button login = new Button(this);
		login.setText("Sign in");
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String user = userName.getText().toString().trim();
				if (user.length() == 0) {
					return;
				}
				LoginInterceptor.saveUser(LoginStandInActivity.this, user);
				Intent intent = new Intent(getPackageName() + "Login.Filter");
				intent.putExtra("loginType", 1);
				intent.putExtra("isAuto", false);
				sendBroadcast(intent);
				finish();
			}
		});
		layout.addView(userName);
		layout.addView(login);
		setContentView(layout);
	}
}
