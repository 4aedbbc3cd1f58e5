/*
 * A static toolbox shared across the app. It turns request errors into toasts, sends users to
 * login, and reads version and channel data from the package. It also converts and displays prices
 * and times and prepares route and guide models after they arrive. cachedLocation is a static
 * field that other components write and read. Most parsing helpers fall back to 0, null or empty
 * values instead of throwing; versionToCode does throw.
 */
package com.cyberia.tourDidi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.activity.GuideLoginActivity;
import com.cyberia.tourDidi.data.ResponseError;
import com.cyberia.tourDidi.model.GuiderDetailModle;
import com.cyberia.tourDidi.model.Location;
import com.cyberia.tourDidi.model.RouteDetailNew;
import com.cyberia.tourDidi.model.RouteSports;
import com.cyberia.tourDidi.model.TokenInfo;
import com.cyberia.tourDidi.model.User;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 全应用共用的静态工具：请求错误提示、登录检查、版本号、价格与时间的换算和显示，
 * 以及首页定位得到的当前位置。
 */
public class ErrorHandler {

    /** 预约页的日期选择器正在选开始日期 / 结束日期。 */
    public static final int PICK_START = 0;
    public static final int PICK_END = 1;
    /** 预约页默认的游玩开始时间比现在晚多少毫秒（一小时）。 */
    public static final long PLAY_OFFSET_MILLIS = 60 * 60 * 1000L;

    /** 首页最近一次定位（或定位失败时的默认城市）。 */
    public static Location cachedLocation;

    // ---- 请求错误 ----

    /** 提示请求失败：有服务器的错误信息就显示它，否则提示网络错误。 */
    public static void handle(Context context, VolleyError error) {
        Logger.error(error, "Request failed");
        String message = null;
        // Only a ResponseError supplies a server message; other VolleyError kinds, and an empty
        // message, fall through to the generic network text.
        if (error instanceof ResponseError) {
            message = ((ResponseError) error).getErrorMessage();
        }
        ToastUtil.show(context, TextUtils.isEmpty(message) ? "网络连接失败，请检查网络后重试" : message);
    }

    // ---- 登录 ----

    /** 未登录时打开登录页（Activity 时用 requestCode 等结果）并返回 true；已登录返回 false。 */
    public static boolean redirectIfNotLoggedIn(Context context, int requestCode) {
        // A non-null stored token counts as logged in.
        if (UserStore.getTokenInfo(context) != null) {
            return false;
        }
        Intent intent = new Intent(context, GuideLoginActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // and no result comes back in that case, so requestCode goes unused.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }

    /** 当前登录会话（访问令牌）。 */
    public static TokenInfo getSession(Context context) {
        return UserStore.getTokenInfo(context);
    }

    /** 已存用户的用户名（手机号），用于登录后的用户检查。 */
    public static String getStatus(Context context) {
        User user = UserStore.getUser(context);
        // Returns the stored user's phone field, or an empty string when no user is stored.
        return user == null ? "" : user.phone;
    }

    // ---- 版本与渠道 ----

    /** 版本名转为可比较的版本号："1.2.3" → 123；不是数字时抛 NumberFormatException。 */
    public static int versionToCode(String version) {
        // Dots are removed and the remaining digits are read as one number, so "2.0" gives 20.
        return Integer.parseInt(version.trim().replace(".", ""));
    }

    /** 本应用安装包的 versionCode。 */
    public static int currentVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for an unknown version when the package lookup fails.
            return 0;
        }
    }

    /** 清单 meta-data "UMENG_CHANNEL" 里的渠道名，没有则为空串。 */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, so both a missing bundle and a
            // missing key end as the empty string.
            String channel = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 上次保存的、仍在有效期内的启动页图片；没有时返回 null。 */
    public static Bitmap loadSplashBitmap() {
        File image = new File(FileUtil.getAppDir(), FileUtil.SPLASH_IMAGE);
        if (!image.exists()) {
            return null;
        }
        String endTime = readText(new File(FileUtil.getAppDir(), FileUtil.SPLASH_END_TIME));
        // No end time, or an empty one, means the image never expires. An unparseable end time
        // parses to 0, which is always in the past, so the image is then skipped.
        if (!TextUtils.isEmpty(endTime) && parseMillis(endTime) < nowMillis()) {
            return null;
        }
        return BitmapFactory.decodeFile(image.getAbsolutePath());
    }

    private static String readText(File file) {
        if (!file.exists()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            // Only the first line of the file is read.
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }

    // ---- 校验 ----

    public static boolean isValidPhone(String phone) {
        // Accepts exactly 11 digits starting with 1 and a second digit from 3 to 9; spaces or a
        // country prefix fail the match.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // ---- 价格 ----

    /** 价格文字转数字；空或不是数字时为 0。 */
    public static float parsePrice(String price) {
        try {
            // The text is trimmed before parsing, so " 12.5 " gives 12.5.
            return TextUtils.isEmpty(price) ? 0 : Float.parseFloat(price.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 显示用价格：最多两位小数，去掉末尾的 0（"150.00" → "150"）；空或不是数字时为 null。 */
    public static String formatPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return null;
        }
        try {
            // "0.##" keeps at most two decimals and drops trailing zeros, so "150.50" becomes
            // "150.5" and "99" stays "99".
            return new DecimalFormat("0.##").format(Double.parseDouble(price.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String formatPrice(float price) {
        return new DecimalFormat("0.##").format(price);
    }

    // ---- 时间 ----

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /** 当前时间的秒数，作为提交时间戳。 */
    public static long getTimestamp() {
        // Integer division drops the millisecond part, leaving whole seconds.
        return System.currentTimeMillis() / 1000;
    }

    public static String formatNow(String pattern) {
        return formatDate(new Date(), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        // A new formatter is created per call, since SimpleDateFormat is not safe to share between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINESE).format(date);
    }

    public static long toMillis(Date date) {
        return date.getTime();
    }

    /** 按 pattern 解析日期时间，得到毫秒数；解析不了时为 0。 */
    public static long parseDateTime(String text, String pattern) {
        try {
            // A failure returns 0, the epoch, which compares earlier than any current time;
            // loadSplashBitmap relies on that.
            return new SimpleDateFormat(pattern, Locale.CHINESE).parse(text.trim()).getTime();
        } catch (ParseException e) {
            Logger.warn("Cannot parse %s as %s", text, pattern);
            return 0;
        }
    }

    /** "yyyy-MM-dd HH:mm" 形式的日期时间转毫秒数。 */
    public static long parseMillis(String text) {
        return parseDateTime(text, "yyyy-MM-dd HH:mm");
    }

    /** 工作时间 "09:00-18:00" → {9, 0, 18, 0}；格式不对时为 null。 */
    public static int[] parseWorkTime(String workDate) {
        // Splitting on either separator yields the four fields, so "9:00-18:30" gives 9, 0, 18,
        // 30; fields after the fourth are ignored.
        String[] parts = workDate.split("[-:]");
        // Fewer than four fields, as with "09:00" alone, means there is no end time, so null is
        // returned.
        if (parts.length < 4) {
            return null;
        }
        try {
            int[] result = new int[4];
            for (int i = 0; i < 4; i++) {
                result[i] = Integer.parseInt(parts[i].trim());
            }
            return result;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 游玩时长文字，如 "4.5小时"。超过 24 小时时每满一天减去一天的非工作时长，
     * 与预约页计费的小时数一致；还没有开始时间（0）时为 0 小时。
     */
    public static String formatDuration(double startMillis, double endMillis, int workStartHour, int workEndHour) {
        double hours = (endMillis - startMillis) / (60 * 60 * 1000);
        // A start of 0 or less means no start time has been chosen yet, and an end before the
        // start also shows 0.
        if (hours < 0 || startMillis <= 0) {
            hours = 0;
        }
        if (hours > 24) {
            // The cast binds to hours before dividing, so this counts whole days. With work from 9
            // to 18 and 30 hours: days is 1, and hours becomes 30 − 1 × (24 − 9) = 15, shown as
            // "15小时".
            int days = (int) hours / 24;
            hours = hours - days * (24 - (workEndHour - workStartHour));
        }
        // "0.#" keeps one decimal, so 4.5 stays "4.5" and 4.0 prints "4".
        return new DecimalFormat("0.#").format(hours) + "小时";
    }

    // ---- 模型 ----

    /** 去掉已过去的可预约日期（"yyyy-MM-dd"），没有日期时给一个空列表。 */
    public static void prepareServiceData(RouteDetailNew route) {
        if (route != null) {
            route.service_data = upcomingDates(route.service_data);
        }
    }

    public static void prepareServiceData(GuiderDetailModle guider) {
        if (guider != null) {
            guider.service_data = upcomingDates(guider.service_data);
        }
    }

    /**
     * Returns a new list in the original order; null input gives an empty list and null entries
     * are skipped.
     */
    private static List<String> upcomingDates(List<String> dates) {
        List<String> result = new ArrayList<String>();
        if (dates != null) {
            String today = formatNow("yyyy-MM-dd");
            for (String date : dates) {
                // Zero-padded "yyyy-MM-dd" strings sort like the dates they stand for, so a plain
                // string comparison works; today itself is kept.
                if (date != null && date.compareTo(today) >= 0) {
                    result.add(date);
                }
            }
        }
        return result;
    }

    /** 按天排好的景点列表（第 1 天在前）。 */
    public static List<ArrayList<RouteSports>> convertSpots(Map<Integer, ArrayList<RouteSports>> spots) {
        List<ArrayList<RouteSports>> days = new ArrayList<ArrayList<RouteSports>>();
        if (spots != null) {
            // Copying into a TreeMap sorts by the Integer key numerically, so days 10, 2, 1 come
            // out as 1, 2, 10, whatever the source map's order.
            Iterator<ArrayList<RouteSports>> it = new TreeMap<Integer, ArrayList<RouteSports>>(spots).values().iterator();
            while (it.hasNext()) {
                days.add(it.next());
            }
        }
        return days;
    }

    /** 记下取到的导游详情（写日志）。 */
    public static void record(GuiderDetailModle guider) {
        // guider must not be null, since its fields are read directly.
        Logger.info("Guider detail id=%d work_date=%s service_data=%s", guider.id, guider.work_date, guider.service_data);
    }

    // ---- 图片地址与显示 ----

    /** 补全缺协议的图片地址（"//host/a.jpg" → "http://host/a.jpg"）。 */
    public static String resolveImageUrl(String url) {
        // Only a leading "//" gets "http:"; full URLs, relative paths and null pass through
        // unchanged.
        return url != null && url.startsWith("//") ? "http:" + url : url;
    }

    /** 原图地址：去掉地址后面的缩略图处理参数（"?" 之后的部分）。 */
    public static String getOriginUrl(String url) {
        // url must not be null. Everything from the first "?" on is cut, and the result then gets
        // the same protocol fix as resolveImageUrl.
        int index = url.indexOf('?');
        return resolveImageUrl(index < 0 ? url : url.substring(0, index));
    }

    /** 把 text 里的 placeholder 换成用颜色 color（如 "ff0000"）显示的 value。 */
    public static CharSequence colorize(String text, String color, String placeholder, String value) {
        // Every occurrence of placeholder is replaced, and the whole string is parsed as HTML, so
        // markup elsewhere in text also takes effect.
        return Html.fromHtml(text.replace(placeholder, "<font color=\"#" + color + "\">" + value + "</font>"));
    }

    /** 在 TextView 的 position 边（0 左、1 上、2 右、3 下）放一个图标。 */
    public static void setCompoundDrawable(Context context, TextView view, int drawableRes, int position) {
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        // setCompoundDrawables uses the drawable's own bounds, so without this the icon would have
        // zero size and not show.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Drawable[] drawables = view.getCompoundDrawables();
        // The other three sides keep their current drawables; position must be 0 to 3, or the
        // array access throws.
        drawables[position] = drawable;
        view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /** 名字旁的性别图标。 */
    public static void applyGenderStyle(Context context, TextView view, boolean female, int position) {
        setCompoundDrawable(context, view, female ? R.drawable.guider_icon_female : R.drawable.guider_icon_male, position);
    }

    /** 导游级别图标 guider_level_&lt;level&gt;；没有该级别的图标时隐藏。 */
    public static void applyLevelIcon(Context context, ImageView view, int level) {
        // getIdentifier returns 0 when no drawable of that name exists, such as a level with no
        // matching image.
        int res = context.getResources().getIdentifier("guider_level_" + level, "drawable", context.getPackageName());
        if (res == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setImageResource(res);
            view.setVisibility(View.VISIBLE);
        }
    }

    /** 表单里的单行输入框。 */
    public static void configureEditText(EditText editText) {
        editText.setSingleLine(true);
    }
}
