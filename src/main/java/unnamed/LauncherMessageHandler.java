/*
 * Handles messages posted for a LuncherActivity. Each message first dismisses the progress dialog
 * if it is showing, then dispatches on msg.what. For what 0, the JSON client info's optionList is
 * flattened into string maps. A "테마" option sets the launch target and theme index, and a "커스텀테마"
 * option sets the theme and point colors. The activity is then marked ready to launch. For what
 * 400 and 500, the company controls are re-enabled, the error text is shown and the company layout
 * becomes visible again.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galranor.android.pro.LuncherActivity;
import com.galranor.android.pro.MainApplication;
import com.galranor.android.pro.utilities.SafeHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LauncherMessageHandler implements SafeHandler.SafeActivityCallback {

    /**
     * Activity whose fields are read and written. The act parameter of handleMessage is used only
     * as the toast context.
     */
    public final LuncherActivity activity;

    public LauncherMessageHandler(LuncherActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg, Activity act) {
        var activity = this.activity;
        var lDialog = activity.progressDialog;
        // progressDialog must be initialized before any message arrives. If it is not,
        // throwUninitialized is called and the null throw ends the method.
        if (lDialog == null) {
            AppUtils.throwUninitialized("progressDialog");
            throw null;
        }
        // Done before the switch, so the dialog closes for every message, including what values
        // that no case handles.
        if (lDialog.isShowing()) {
            var lProgressDialog = activity.progressDialog;
            if (lProgressDialog == null) {
                AppUtils.throwUninitialized("progressDialog");
                throw null;
            }
            lProgressDialog.dismiss();
        }
        // A what other than 0, 400 or 500 does nothing beyond closing the dialog.
        switch (msg.what) {
            case 0: {
                // For what 0, obj must be a JSONObject. Without an optionList the options stay
                // empty and launchReady is still set below.
                JSONObject clientInfoPro = (JSONObject) msg.obj;
                ArrayList<HashMap<String, String>> options = new ArrayList<>();
                if (clientInfoPro.has("optionList")) {
                    try {
                        JSONArray optionList = clientInfoPro.getJSONArray("optionList");
                        int length = optionList.length();

                        for (int i = 0; i < length; i++) {
                            JSONObject optionJson = optionList.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            // Each of the six keys gets its JSON string, or "" when hasValue is
                            // false, so every map holds all six keys.
                            if (MainApplication.hasValue(optionJson, "id")) {
                                map.put("id", optionJson.getString("id"));
                            } else {
                                map.put("id", "");
                            }

                            if (MainApplication.hasValue(optionJson, "name")) {
                                map.put("name", optionJson.getString("name"));
                            } else {
                                map.put("name", "");
                            }

                            if (MainApplication.hasValue(optionJson, "clientVisible")) {
                                map.put("clientVisible", optionJson.getString("clientVisible"));
                            } else {
                                map.put("clientVisible", "");
                            }

                            if (MainApplication.hasValue(optionJson, "optionValueType")) {
                                map.put("optionValueType", optionJson.getString("optionValueType"));
                            } else {
                                map.put("optionValueType", "");
                            }

                            if (MainApplication.hasValue(optionJson, "optionValue")) {
                                map.put("optionValue", optionJson.getString("optionValue"));
                            } else {
                                map.put("optionValue", "");
                            }

                            if (MainApplication.hasValue(optionJson, "memo")) {
                                map.put("memo", optionJson.getString("memo"));
                            } else {
                                map.put("memo", "");
                            }

                            options.add(map);
                        }
                    } catch (JSONException e) {
                        // A malformed entry ends the whole message with an unchecked exception, so
                        // launchReady is not set.
                        throw new RuntimeException(e);
                    }
                }

                ArrayList<HashMap<String, String>> presentOptions = new ArrayList<>();
                int optionCount = options.size();
                int index = 0;
                while (index < optionCount) {
                    HashMap<String, String> candidate = options.get(index);
                    index++;
                    if (candidate != null) {
                        presentOptions.add(candidate);
                    }
                }

                int presentCount = presentOptions.size();
                int position = 0;
                while (position < presentCount) {
                    HashMap<String, String> option = presentOptions.get(position);
                    position++;
                    // Values are read through instanceof, so a missing name or value becomes null
                    // instead of a cast failure.
                    Object nameValue = option.get("name");
                    String name;
                    if (nameValue instanceof String) {
                        name = (String) nameValue;
                    } else {
                        name = null;
                    }

                    Object optionValueObj = option.get("optionValue");
                    String optionValue;
                    if (optionValueObj instanceof String) {
                        optionValue = (String) optionValueObj;
                    } else {
                        optionValue = null;
                    }

                    boolean isTheme = AppUtils.areEqual(name, "테마");
                    Collection emptyList = EmptyListHolder.INSTANCE;
                    // Needs a non-empty value. For example, "Theme3_x" splits on "_" into
                    // ["Theme3", "x"]. The first part with "Theme" removed is "3", which becomes
                    // themeIndex 3.
                    if (isTheme && optionValue != null && optionValue.length() != 0) {
                        // The raw value is stored before parsing, so it is kept even when the
                        // number below fails to parse.
                        activity.getApp().launchTarget = optionValue;
                        String launchTarget = activity.getApp().launchTarget;
                        Pattern underscore = Pattern.compile("_");
                        Matcher matcher = underscore.matcher(launchTarget);
                        // Split like Kotlin's split(); trailing empty parts are dropped below
                        List targetParts;
                        // With no underscore, the whole value is the only part.
                        if (!matcher.find()) {
                            targetParts = CollectionsKt.listOf(launchTarget);
                        } else {
                            ArrayList<String> found = new ArrayList<>(10);
                            int start = 0;
                            do {
                                found.add(launchTarget.subSequence(start, matcher.start()).toString());
                                start = matcher.end();
                            } while (matcher.find());
                            found.add(launchTarget.subSequence(start, launchTarget.length()).toString());
                            targetParts = found;
                        }

                        // Drops trailing empty parts by walking back to the last non-empty one.
                        // For example, "a_b_" gives ["a", "b", ""], then take(2) gives ["a", "b"].
                        // If every part is empty, the result stays the shared empty list.
                        Collection targetEntries = emptyList;
                        if (!targetParts.isEmpty()) {
                            ListIterator iterator = targetParts.listIterator(targetParts.size());
                            while (iterator.hasPrevious()) {
                                if (((String) iterator.previous()).length() != 0) {
                                    targetEntries = CollectionsKt.take(targetParts, iterator.nextIndex() + 1);
                                    break;
                                }
                            }
                        }

                        String themeNumber = StringUtils.replace(
                                ((String[]) targetEntries.toArray(new String[0]))[0], "Theme", "");

                        // A non-numeric number is caught and printed. themeIndex keeps its old
                        // value and applyThemeIndex is skipped, but accessThemeInfo(true) still
                        // runs.
                        try {
                            activity.getApp().themeIndex = Integer.parseInt(themeNumber);
                            activity.getApp().applyThemeIndex(activity.getApp().themeIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        activity.getApp().accessThemeInfo(true);
                    }

                    // Checked on its own, not as an else of the theme check, and runs even when
                    // the value is empty.
                    if (AppUtils.areEqual(name, "커스텀테마")) {
                        Object customValue = option.get("optionValue");
                        String customText;
                        if (customValue == null || (customText = customValue.toString()) == null) {
                            customText = "";
                        }

                        // Turns a JSON-like object text into comma-separated "key:value" pairs.
                        // For example, {"a":"#112233", "b":"#445566"} becomes a:#112233,b:#445566,
                        // which splits into two entries.
                        String colors = StringUtils.replace(customText, "{", "");
                        colors = StringUtils.replace(colors, "\"", "");
                        colors = StringUtils.replace(colors, "}", "");
                        colors = StringUtils.replace(colors, " ,", ",");
                        colors = StringUtils.replace(colors, ", ", ",");
                        Pattern comma = Pattern.compile(",");
                        Matcher commaMatcher = comma.matcher(colors);
                        List colorParts;
                        if (!commaMatcher.find()) {
                            colorParts = CollectionsKt.listOf(colors);
                        } else {
                            ArrayList<String> found = new ArrayList<>(10);
                            int start = 0;
                            do {
                                found.add(colors.subSequence(start, commaMatcher.start()).toString());
                                start = commaMatcher.end();
                            } while (commaMatcher.find());
                            found.add(colors.subSequence(start, colors.length()).toString());
                            colorParts = found;
                        }

                        Collection colorEntries = emptyList;
                        if (!colorParts.isEmpty()) {
                            ListIterator iterator = colorParts.listIterator(colorParts.size());
                            while (iterator.hasPrevious()) {
                                if (((String) iterator.previous()).length() != 0) {
                                    colorEntries = CollectionsKt.take(colorParts, iterator.nextIndex() + 1);
                                    break;
                                }
                            }
                        }

                        String[] entries = (String[]) colorEntries.toArray(new String[0]);
                        // The first entry always gives the theme color and the second the point
                        // color, by position, whatever their keys. With fewer than two entries
                        // both colors are kept, but accessThemeInfo(true) below still runs.
                        if (entries.length >= 2) {
                            String themeEntry = entries[0];
                            Pattern colon = Pattern.compile(":");
                            Matcher themeMatcher = colon.matcher(themeEntry);
                            List themeParts;
                            if (!themeMatcher.find()) {
                                themeParts = CollectionsKt.listOf(themeEntry);
                            } else {
                                ArrayList<String> found = new ArrayList<>(10);
                                int start = 0;
                                do {
                                    found.add(themeEntry.subSequence(start, themeMatcher.start()).toString());
                                    start = themeMatcher.end();
                                } while (themeMatcher.find());
                                found.add(themeEntry.subSequence(start, themeEntry.length()).toString());
                                themeParts = found;
                            }

                            Collection themeEntryParts = emptyList;
                            if (!themeParts.isEmpty()) {
                                ListIterator iterator = themeParts.listIterator(themeParts.size());
                                while (iterator.hasPrevious()) {
                                    if (((String) iterator.previous()).length() != 0) {
                                        themeEntryParts = CollectionsKt.take(themeParts, iterator.nextIndex() + 1);
                                        break;
                                    }
                                }
                            }

                            // Takes only the part after the first colon. "a:#112233" gives ["a",
                            // "#112233"], which is trimmed and loses its "#" to become "112233". A
                            // missing part falls back to "ffffff".
                            String themeHex = (String) ArraysKt.getOrNull(themeEntryParts.toArray(new String[0]), 1);
                            String pointColorHex = "ffffff";
                            String trimmedTheme;
                            String themeColorHex;
                            if (themeHex != null && (trimmedTheme = StringUtils.trim(themeHex).toString()) != null) {
                                themeColorHex = StringUtils.replace(trimmedTheme, "#", "");
                            } else {
                                themeColorHex = "ffffff";
                            }

                            String pointEntry = entries[1];
                            Pattern pointColon = Pattern.compile(":");
                            Matcher pointMatcher = pointColon.matcher(pointEntry);
                            List pointParts;
                            if (!pointMatcher.find()) {
                                pointParts = CollectionsKt.listOf(pointEntry);
                            } else {
                                ArrayList<String> found = new ArrayList<>(10);
                                int start = 0;
                                do {
                                    found.add(pointEntry.subSequence(start, pointMatcher.start()).toString());
                                    start = pointMatcher.end();
                                } while (pointMatcher.find());
                                found.add(pointEntry.subSequence(start, pointEntry.length()).toString());
                                pointParts = found;
                            }

                            Collection pointEntryParts = emptyList;
                            if (!pointParts.isEmpty()) {
                                ListIterator iterator = pointParts.listIterator(pointParts.size());
                                while (iterator.hasPrevious()) {
                                    if (((String) iterator.previous()).length() != 0) {
                                        pointEntryParts = CollectionsKt.take(pointParts, iterator.nextIndex() + 1);
                                        break;
                                    }
                                }
                            }

                            // Same parsing as the theme entry. Without a second part,
                            // pointColorHex keeps its "ffffff" default.
                            String pointHex = (String) ArraysKt.getOrNull(pointEntryParts.toArray(new String[0]), 1);
                            if (pointHex != null) {
                                String trimmedPoint = StringUtils.trim(pointHex).toString();
                                if (trimmedPoint != null) {
                                    pointColorHex = StringUtils.replace(trimmedPoint, "#", "");
                                }
                            }

                            // Both colors are stored with exactly one leading "#", for example
                            // "#112233".
                            activity.getApp().pointColor = "#".concat(pointColorHex);
                            activity.getApp().themeColor = "#".concat(themeColorHex);
                        }

                        activity.getApp().accessThemeInfo(true);
                    }
                }

                // Set after every option is handled, whatever the options held, and only then is
                // proceedIfReady called.
                activity.launchReady = true;
                activity.proceedIfReady();
                break;
            }

            // 400 and 500 are handled the same way: the button is re-enabled and msg.obj's text is
            // toasted before the layout is shown.
            case 400: {
                activity.getBtnSetCompany().setEnabled(true);
                Toast.makeText(act, msg.obj.toString(), Toast.LENGTH_LONG).show();
                View layoutSetCompany = activity.layoutSetCompany;
                if (layoutSetCompany == null) {
                    AppUtils.throwUninitialized("layoutSetCompany");
                    throw null;
                }
                // Shows the company setup layout again.
                layoutSetCompany.setVisibility(View.VISIBLE);
                break;
            }
            case 500: {
                activity.getBtnSetCompany().setEnabled(true);
                Toast.makeText(act, msg.obj.toString(), Toast.LENGTH_LONG).show();
                View layoutSetCompany = activity.layoutSetCompany;
                if (layoutSetCompany == null) {
                    AppUtils.throwUninitialized("layoutSetCompany");
                    throw null;
                }

                layoutSetCompany.setVisibility(View.VISIBLE);
                break;
            }
        }

    }

}
