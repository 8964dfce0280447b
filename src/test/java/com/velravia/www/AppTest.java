/*
 * Robolectric tests check that the built app agrees with its generated BuildConfig and R classes.
 * The launcher intent must resolve to MainActivity with R's name, icon and theme. The installed
 * package must carry BuildConfig's version and debuggable setting. Each R id must map back to the
 * resource type and name it was generated for. All three tests read from one application context
 * held in a field.
 */
package com.velravia.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void launcherStartsMainActivity() throws Exception {
    PackageManager pm = context.getPackageManager();
    Intent launch = new Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(BuildConfig.APPLICATION_ID);
    ResolveInfo entry = pm.resolveActivity(launch, 0);
    // Copying the resolved component into the intent makes the activity get the same explicit
    // intent a launcher would send. Class.forName then loads whatever class the manifest names.
    launch.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
    Activity started = Robolectric.buildActivity(
        Class.forName(entry.activityInfo.name).asSubclass(Activity.class), launch).setup().get();

    // Passes for MainActivity or any subclass of it.
    assertTrue(started instanceof MainActivity);
    assertEquals(context.getString(R.string.app_name), entry.loadLabel(pm).toString());
    // The running activity's title shows whether the label reached the started activity, not just
    // the package data.
    assertEquals(context.getString(R.string.app_name), started.getTitle().toString());
    assertEquals(R.drawable.icon, entry.getIconResource());
    assertEquals(R.style.DCloudActivityTheme, entry.activityInfo.getThemeResource());
  }

  @Test
  public void installedAsReleaseBuildOfBuildConfig() throws Exception {
    PackageInfo info = context.getPackageManager().getPackageInfo(BuildConfig.APPLICATION_ID, 0);
    assertEquals(BuildConfig.VERSION_CODE, info.versionCode);
    assertEquals(BuildConfig.VERSION_NAME, info.versionName);
    // The FLAG_DEBUGGABLE bit must match BuildConfig.DEBUG in both directions.
    assertEquals(BuildConfig.DEBUG, (info.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
  }

  @Test
  public void resourcesResolveAtTheIdsOfR() {
    Resources res = context.getResources();
    assertNamed(res, R.drawable.icon, "drawable", "icon");
    assertNamed(res, R.drawable.push, "drawable", "push");
    assertNamed(res, R.drawable.push_small, "drawable", "push_small");
    assertNamed(res, R.string.app_name, "string", "app_name");
    assertNamed(res, R.style.DCloudActivityTheme, "style", "DCloudActivityTheme");
    assertNamed(res, R.style.DCloudTranslucentTheme, "style", "DCloudTranslucentTheme");

    Resources.Theme theme = res.newTheme();
    // A fresh theme with only this style applied means the attribute can come only from its style
    // chain. The false default makes a missing attribute fail the test.
    theme.applyStyle(R.style.DCloudTranslucentTheme, true);
    TypedArray attrs = theme.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
    assertTrue(attrs.getBoolean(0, false));
    attrs.recycle();
  }

  /**
   * Checking both the type and the entry name catches an id that points at another resource of the
   * same type.
   */
  private static void assertNamed(Resources res, int id, String type, String name) {
    assertEquals(type, res.getResourceTypeName(id));
    assertEquals(name, res.getResourceEntryName(id));
  }
}
