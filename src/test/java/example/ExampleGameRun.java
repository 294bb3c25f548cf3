package example;

import com.core.winter.SdkTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Hosts the example game under Robolectric against the game server stand-in, and prints what the
 * game and the log producer received: mvn -B -q test -Dtest=ExampleGameRun
 */
public class ExampleGameRun extends SdkTestBase {

    @Test
    public void run() throws Exception {
        ExampleGameActivity.encryptedConfig = encrypt(config().toString());
        Robolectric.buildActivity(ExampleGameActivity.class).setup();
        await(() -> ExampleGameActivity.output.stream().anyMatch(line -> line.startsWith("init")));
        for (JSONObject log : logs()) {
            System.out.println("[log producer] " + log.getString("event") + " " + log.getString("extra"));
        }
    }
}
