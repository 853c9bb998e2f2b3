package smoke;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void starts() { assertEquals("Raindrop", RuntimeEnvironment.getApplication().getString(com.zalrorix.raindrop3_package1390.R.string.app_name)); }
}
