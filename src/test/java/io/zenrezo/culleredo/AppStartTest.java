package io.zenrezo.culleredo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.LoginActivity;
import me.melnedor.base.activities.MainActivity;
import org.junit.Test;

public class AppStartTest extends AppTestBase {

    @Test
    public void newUserIsSentFromTheLauncherToTheLoginScreen() {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(context() instanceof ActivaPlayer);
        assertNotNull(ActivaPlayer.coreRegistry);

        MainActivity main = launch(MainActivity.class, launcher);
        Intent next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = launch(LoginActivity.class, next);
        idle();
        assertNotNull(login.findViewById(R.id.login_username));
        assertNotNull(login.findViewById(R.id.login_button));
    }

    @Test
    public void signedInUserLandsOnTheHomeScreen() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        MainActivity main = launch(MainActivity.class);
        awaitHome(main);
    }
}
