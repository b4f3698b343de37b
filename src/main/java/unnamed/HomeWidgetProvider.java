package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

/**
 * AppWidgetProvider that passes the shared home widget preferences to subclasses on update.
 */
public abstract class HomeWidgetProvider extends AppWidgetProvider {

    public HomeWidgetProvider() {
    }

    /**
     * To update the widgets with new data. You have access to saved data with the
     * `[widgetData]` SharedPreferences.
     * You will also have access to `appWidgetIds`, `appWidgetManager`, `context`,
     * `widgetData`
     */
    public abstract void updateWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, SharedPreferences widgetData);

    /**
     * Final so every update goes through the shared preferences lookup; subclasses supply their
     * work through updateWidget instead.
     */
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Data must be saved under this same file name, "HomeWidgetPreferences", in private mode,
        // or updateWidget sees an empty store.
        SharedPreferences widgetData = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(widgetData, "getSharedPreferences(...)");
        updateWidget(context, appWidgetManager, appWidgetIds, widgetData);
    }
}
