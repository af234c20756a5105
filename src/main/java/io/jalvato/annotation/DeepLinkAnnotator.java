package io.jalvato.annotation;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import io.jalvato.Logger;
import io.jalvato.routing.Route;
import io.jalvato.routing.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * 앱 시작 시 @DeepLink 어노테이션 처리 로직을 담고 있는 클래스입니다.
 */
public class DeepLinkAnnotator {
    /**
     * Static and never cleared, so calling scanAndRegister twice adds every route a second time.
     */
    private static List<Route> scannedRoutes = new ArrayList<>();

    /**
     * 현재 프로젝트의 모든 Activity를 탐색하면서 @DeepLink 어노테이션을 검출한 후, Routing 기능을 등록합니다.
     *
     * @param context 현재 Context (application 혹은 activity)
     */
    public static void scanAndRegister(Context context) {
        // Each path is registered with the router and also recorded in scannedRoutes, so both hold
        // the same set after a successful scan.
        Router router = Router.getInstance();

        // One try covers the whole loop: a single class that fails to load stops the scan, and
        // activities after it are not registered.
        try {
            ActivityInfo[] activities = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;

            for (ActivityInfo info: activities) {
                // Passing false loads the class without running its static initializers; only the
                // annotation is read.
                Class<?> activityClass = Class.forName(info.name, false, context.getClassLoader());
                DeepLink annotation = activityClass.getAnnotation(DeepLink.class);

                // Activities without @DeepLink are skipped.
                if (annotation == null || annotation.value() == null)
                    continue;

                // Every path in the array maps to the same activity class; with {"/a", "/b"} this
                // makes two routes.
                for (String routePath : annotation.value()) {
                    router.register(routePath, activityClass);
                    scannedRoutes.add(new Route(routePath, annotation.desc(), activityClass));
                    Logger.d("Found @DeepLink activity : %s => %s", routePath, activityClass.getSimpleName());
                }
            }
        } catch (Exception e) {
            Logger.w("Failed to register an activity.", e);
        }
    }

    /**
     * Returns a list of all browseable routes (in @DeepLink) for the current app.
     *
     * @return a list of all browseable routes for the current app
     */
    public static List<Route> getScannedRoutes() {
        // Returns the live list itself, so callers see later scans and can change it.
        return scannedRoutes;
    }

}
