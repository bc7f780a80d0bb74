/*
 * Checks start-up and manifest metadata. The splash hands over to home, and home's entries open
 * their modules. MetaDataUtil reads PROJECT_NAME and other metadata, which replaceEnvironment uses
 * to set the static BuildConfig.PROJECTNAME. The metadata Bundle is edited in place through
 * Robolectric's package manager, so each change is seen by the next call. PROJECTNAME stays as the
 * last case leaves it.
 */
package com.syteza.ngaripatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.sys.ProjectName;
import com.android.syslib.BuildConfig;
import com.lidroid.xutils.util.MetaDataUtil;
import com.syteza.ngaripatient.home.H5WebActivity;
import com.syteza.ngaripatient.home.HomeActivity;
import com.syteza.ngaripatient.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestCase {
    @Test
    public void splashOpensHomeAfterOneSecondAndCloses() throws Exception {
        final WelcomeActivity welcome = open(WelcomeActivity.class, new Intent());
        assertFalse(welcome.isFinishing());
        // The splash starts home after a delay. waitFor idles the main looper until the start
        // appears, and by then the splash has finished.
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertTrue(welcome.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeEntryOpensItsModule() throws Exception {
        login("13800000001", "123456");
        HomeActivity home = open(HomeActivity.class, new Intent());
        LinearLayout modules = home.findViewById(R.id.modules);
        // The second child of the modules row is the appoint entry.
        Button appoint = (Button) modules.getChildAt(1);
        assertEquals("appoint", appoint.getText());
        appoint.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("appoint", next.getStringExtra("boxLink"));
    }

    @Test
    public void replaceEnvironmentRules() {
        Application app = RuntimeEnvironment.getApplication();
        BuildConfig.PROJECTNAME = ProjectName.TianJin;
        app.onCreate(); // the manifest says TianJinErTong
        assertEquals(ProjectName.TianJinErTong, BuildConfig.PROJECTNAME);
        // Each row holds the current project, the PROJECT_NAME metadata and the expected result. A
        // TianJin-family build takes TianJin from the metadata, while NanNing, another name, null
        // or empty leave the project as it was.
        String[][] cases = {{"TianJinErTong", "TianJin", "TianJin"}, {"NanNing", "TianJin", "NanNing"},
                {"TianJin", "ShangHai", "TianJin"}, {"TianJin", null, "TianJin"}, {"TianJin", "", "TianJin"}};
        for (String[] c : cases) {
            BuildConfig.PROJECTNAME = ProjectName.valueOf(c[0]);
            metaData().putString("PROJECT_NAME", c[1]);
            MetaDataUtil.getSingleton().replaceEnvironment(app);
            // The metadata value is the failure message, and it may be null.
            assertEquals(c[1], ProjectName.valueOf(c[2]), BuildConfig.PROJECTNAME);
        }
    }

    @Test
    public void metaDataGetters() {
        Application app = RuntimeEnvironment.getApplication();
        MetaDataUtil util = MetaDataUtil.getSingleton();
        assertEquals("TianJinErTong", util.getMetaDataString(app, "PROJECT_NAME"));
        // A missing key gives null for strings and 0 for ints.
        assertNull(util.getMetaDataString(app, "MISSING"));
        metaData().putInt("CHANNEL", 7);
        assertEquals(7, util.getMetaDataInt(app, "CHANNEL"));
        assertEquals(0, util.getMetaDataInt(app, "MISSING"));
        // With no metadata Bundle at all, the getters fall back to -1 and an empty string instead.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        assertEquals(-1, util.getMetaDataInt(app, "CHANNEL"));
        assertEquals("", util.getMetaDataString(app, "PROJECT_NAME"));
    }

    /**
     * Returns the package's live metadata Bundle, so each put changes what the app reads next.
     */
    private static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }
}
