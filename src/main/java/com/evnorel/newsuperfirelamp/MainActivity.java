/*
 * Runs a phone remote for an LED matrix lamp. One activity holds every screen as a layer and swaps
 * them with showLayer. Each control change becomes a short text command that sendCommand hands to
 * a new UdpSender thread, which posts the lamp's reply back to the main thread through handler. A
 * repeating poll timer sends the local time every two seconds; the menu, back handling and option
 * items cancel and restart it, using pollRunning to avoid a second start. The effect list comes
 * either from a built-in table or from records saved in effectsPrefs, and effectsMap, effectNames,
 * the effect spinner and the favourites list share one index. onCreate must run first, because it
 * builds every view reference, timer and adapter that the other methods use.
 */
package com.evnorel.newsuperfirelamp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.internal.view.SupportMenu;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.InputDialogBuilder;
import app.lamp.ui.AddNameDialogListener;
import app.lamp.ui.ArrowTouchListener;
import app.lamp.ui.BackButtonClickListener;
import app.lamp.ui.ResetFlagTouchListener;
import app.lamp.ui.AlarmSwitchListener;
import app.lamp.ui.Alarm2ToggleListener;
import app.lamp.ui.Alarm3ToggleListener;
import app.lamp.ui.AlarmFourToggleListener;
import app.lamp.ui.Alm5ToggleListener;
import app.lamp.ui.Alarm6ToggleListener;
import app.lamp.ui.Alarm7ToggleListener;
import app.lamp.ui.AlarmTimeSetListener;
import app.lamp.ui.ButtonToggleListener;
import app.lamp.ui.CancelDialogListener;
import app.lamp.ui.CellTouchListener;
import app.lamp.ui.ColorPickerListener;
import app.lamp.ui.ConfirmExitToggleListener;
import app.lamp.ui.DeleteFileClickListener;
import app.lamp.ui.DeviceFoundListener;
import app.lamp.ui.DiscoveryThread;
import app.lamp.ui.DismissDialogListener;
import app.lamp.ui.SettingsClickListener2;
import app.lamp.ui.EffectSourceListener;
import app.lamp.ui.UdpCloseDialogListener;
import app.lamp.ui.DismissDialogListener3;
import app.lamp.ui.ItemClickListener;
import app.lamp.ui.FavoriteSwitchListener;
import app.lamp.ui.StopOnTouchListener;
import app.lamp.ui.ForwardTouchListener;
import app.lamp.ui.FullScreenListener;
import app.lamp.ui.KeepScreenOnListener;
import app.lamp.ui.PreviewGrid;
import app.lamp.ui.MainButtonListener;
import app.lamp.ui.SettingsClickListener;
import app.lamp.ui.MenuClickListener;
import app.lamp.ui.MenuClickListener2;
import app.lamp.ui.NeonToggleListener;
import app.lamp.ui.OtaClickListener;
import app.lamp.ui.ToolbarClickListener;
import app.lamp.ui.PowerSwitchListener;
import app.lamp.ui.ReloadEffectsListener;
import app.lamp.ui.ActionClickListener;
import app.lamp.ui.ResetOnTouchListener;
import app.lamp.ui.LampStatusTask;
import app.lamp.ui.RgbToggleListener;
import app.lamp.ui.SelectAllClickListener;
import app.lamp.ui.ToggleVisibilityClickListener;
import app.lamp.ui.StockFirmwareListener;
import app.lamp.ui.StopAnimationTouchListener;
import app.lamp.ui.TouchResetListener;
import app.lamp.ui.ConfirmDialogListener2;
import app.lamp.ui.ApkDownloadCallback;
import app.lamp.ui.VibroSwitchListener;

import com.devadvance.circularseekbar.CircularSeekBar;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.mohammedalaa.seekbar.RangeSeekBarView;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.flag.BubbleFlag;
import com.suke.widget.SwitchButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;

import zHelper.view.ZSeekBar;

/**
 * The listener classes constructed with `this` read and change these public fields directly, so
 * state lives here rather than in the listeners. Every field is assigned in onCreate; before it
 * runs, view fields are null and numbers are zero except the few initialised on their declaration.
 */
public class MainActivity extends AppCompatActivity {
    // инициализация объектов
    public final Handler handler = new Handler();
    public Vibrator vibrator;
    public Context appContext;
    public DownloadManager downloadManager;

    // настройки
    public SharedPreferences prefs;
    public SharedPreferences effectsPrefs;
    public SharedPreferences namedSettingsPrefs;
    public SharedPreferences listSettingsPrefs;
    public SharedPreferences downloadPrefs;

    // параметры круговых регуляторов
    public ViewGroup.LayoutParams brightParams;
    public ViewGroup.LayoutParams speedParams;
    public ViewGroup.LayoutParams scaleParams;

    // эффекты и их параметры
    public Map<Integer, EffectParams> effectsMap;
    public String[] effectNames;
    public String defaultEffectsData;
    public int effectsCount;
    public int effectIndex;

    // сетевые потоки
    public DiscoveryThread discoverer;
    /**
     * Holds only the most recent sender thread, because every sendCommand call starts a new
     * UdpSender and stores it here.
     */
    public UdpSender udpSender;
    public LampDiscoveryThread discoveryThread;
    /**
     * Synchronized list of raw discovery entries. searchTimer.onFinish splits each entry on ':'
     * and reads the address from the first field and the lamp name from the third.
     */
    public List<String> discoveredLamps;

    // все слои экрана
    public List<View> layersList;
    public View connectLay;
    public View serviceLay;
    public View circle_lay;
    public View alarmLay;
    public View cycleLay;
    public View linear_lay;
    public View menuLay;
    public View paintingLay;
    public View settingsAppLay;
    public View settingsEffectLay;
    public View timerLay;
    public View mainLay;
    public View volume_lay;

    // таймеры
    public CountDownTimer searchTimer;
    public CountDownTimer pollTimer;
    public CountDownTimer effectLoadTimer;
    public CountDownTimer restartTimer;
    public TimerOffCountdown offTimer;

    // адрес и команды
    public String lampAddress;
    /**
     * The next text command. Callers assign it and then call sendCommand, which reads it at once,
     * so the assignment and the call must stay together with no other send in between.
     */
    public String pendingCommand;
    /**
     * Entries of the form "address - name", each ending in ';', persisted under the lamp_list key;
     * lampAddresses is this string split on ';'.
     */
    public String savedLampList;
    public String currentAddress;
    public String lampName;
    public String settingsName;
    public String effectsFilePath;
    public String savedSettingsList;
    public String savedLanguage;
    public String currentLanguage;
    public String[] lampAddresses;
    public String[] settingsNames;

    // меню
    public Menu optionsMenu;
    public MenuItem linearMenuItem;
    public MenuItem circleMenuItem;

    // флаги и счётчики
    public int currentLay;
    public int extraValue;
    public int currReplyCount;
    public int list1Count;
    public int list2Count;
    public int list3Count;
    public int startIndex = 0;
    /**
     * Volume sent as VOL followed by the level. onKeyDown keeps it between 0 and 30; it starts at
     * 10.
     */
    public int volume_level = 10;
    public GestureDetectorCompat gestureDetector;
    /**
     * Set to true by every sendCommand call, even one that sends nothing. The effect, interval,
     * scatter, alarm and timer selection listeners send, or restart timers, only while it is
     * false.
     */
    public boolean suppressCommands;
    public boolean useNeon;
    public boolean useVibro;
    public boolean fullScreen;
    public boolean confirmExit;
    public boolean stockFirmware;
    public boolean noEffectWarned;
    public boolean favoritesRequested;
    public boolean colorRgb;
    /**
     * When true, choosing an effect does not restart pollTimer.
     */
    public boolean pollBlocked;
    public boolean keepScreenOn;
    public boolean effectsLoaded;
    /**
     * Set in the poll tick and in onCreate, cleared wherever pollTimer is cancelled. Callers check
     * it so that start is called only when the timer is taken to be stopped.
     */
    public boolean pollRunning;
    /**
     * When true, the regulator listeners mirror and send values even for changes that did not come
     * from the user's finger.
     */
    public boolean syncEnabled;
    public boolean reloadEffects;
    public boolean volumeOn;
    /**
     * Seconds between favourite effects, placed second in the FAV_SET command; intervalSpinner
     * sets it and it defaults to 5.
     */
    public long intervalSeconds = 5L;
    /**
     * Random spread in seconds, placed third in the FAV_SET command; scatterSpinner sets it and it
     * defaults to 0.
     */
    public long scatterSeconds = 0L;

    // главный экран
    public ImageView prev_effect_img;
    public ImageView next_effect_img;
    public ImageView wifi_img;
    public ImageView changeLampButton;
    public ImageView volume_img;
    public ImageView random0_img;
    public ImageView random1_img;
    public FrameLayout defaultSizeLay;
    public Spinner effectSpinner;
    public SwitchButton power_button;
    public SwitchButton cycleSwitch;
    public TextView lampLabel;
    public TextView cycleLabel;
    public TextView lampNameText;
    public TextView volume_text;

    // меню
    public LinearLayout connect_menu_item;
    public LinearLayout settings_app_menu_item;
    public LinearLayout settings_effect_menu_item;
    public LinearLayout cycle_menu_item;
    public LinearLayout alarm_menu_item;
    public LinearLayout timer_menu_item;
    public LinearLayout paint_menu_item;
    public LinearLayout update_menu_item;
    public LinearLayout language_menu_item;
    public ImageView close_menu_img;
    public ImageView connect_img;
    public ImageView setting_img;
    public ImageView setting_effect_img;
    public ImageView cycle_img;
    public ImageView alarm_img;
    public ImageView timer_img;
    public ImageView paint_img;
    public ImageView lang_img;
    public ImageView update_img;

    // экран подключения
    public TextView lamp1_text;
    public TextView lamp2_text;
    public TextView lamp3_text;
    public TextView lamp4_text;
    public TextView lamp5_text;
    public Button searchLamp_btn;
    public Button serviceButton;
    public Button checkConnectionButton;
    public Button saveSettingsAndExit;
    public Button reset_wifi_button;
    public Button back_to_connections;
    public Button clear_all_lamp;
    public EditText ip_editText;
    public View progressLay;
    public CircleProgressBar searchProgress;

    // круговые регуляторы
    public CircularSeekBar brightCircularSeekBar;
    public CircularSeekBar speedCircularSeekBar;
    public CircularSeekBar scaleCircularSeekBar;
    public TextView circleBright_textView;
    public TextView circleSpeed_textView;
    public TextView circleScale_textView;
    public TextView circleBrightLabel;
    public TextView circleSpeedLabel;
    public TextView circleScaleLabel;
    public ImageView brightUpButtonC;
    public ImageView brightDownButtonC;
    public ImageView speedUpButtonC;
    public ImageView speedDownButtonC;
    public ImageView scaleUpButtonC;
    public ImageView scaleDownButtonC;

    // линейные регуляторы
    public ZSeekBar brightHorizontalSeekBar;
    public ZSeekBar speedHorizontalSeekBar;
    public ZSeekBar scaleHorizontalSeekBar;
    public TextView linearBright_textView;
    public TextView linearSpeed_textView;
    public TextView linearScale_textView;
    public TextView linearSpeedLabel;
    public TextView linearScaleLabel;
    public ImageView brightUpButtonH;
    public ImageView brightDownButtonH;
    public ImageView speedUpButtonH;
    public ImageView speedDownButtonH;
    public ImageView scaleUpButtonH;
    public ImageView scaleDownButtonH;

    // настройки приложения
    public Button backSettingsAppButton;
    public Button saveRegulatorButton;
    public Button saveMatrixButton;
    public Button send_text_button;
    public ImageView fill_color_view;
    public ImageView progress_color_view;
    public ImageView icon_color_view;
    public ImageView arrow_color_view;
    public EditText tickerEditText;
    public EditText widthEditText;
    public EditText heightEditText;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch switch_fw;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch useVibroSwitch;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch quit_switch;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch fullSwitch;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch neonSwitch;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch switch_rgb;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch keepScreenSwitch;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch reloadEffectsSwitch;
    public int initialSize;
    public int defaultSize;
    public int selectedStroke;
    public int defaultStrokeWidth;
    public RangeSeekBarView sizeRangeSeekBar;
    public RangeSeekBarView strokeRangeSeekBar;
    public TextView matrixSettingsLabel;
    public TextView regulatorSettingsLabel;
    public View matrix_set_lay;
    public View regulator_set_lay;
    public View settingRegLay;

    // настройки эффектов
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch effectSettingsSwitch;
    public Button loadButton;
    public Button loadFromFileButton;
    public Button clearEffectsButton;
    public Button backEffectsButton;
    public Button saveSettingButton;
    public Button uploadSettingButton;
    public Button deleteFileButton;
    public int red_value;
    public int green_value;
    public int blue_value;
    public Spinner settingsSpinner;

    // рисование
    public int paintColor;
    public int pickedColor;
    /**
     * Alpha, red, green and blue of the paint colour. All four start at 255 to match the white
     * paintColor and pickedColor.
     */
    public int[] argb;
    public ImageView exampleButton;
    public ImageView paintButtonMain;
    public ImageView eraserButton;
    public ImageView clearButton;
    public PreviewGrid previewGrid;
    public Map<Integer, PreviewGrid.CellBounds> cellBounds;
    /**
     * Pixel side of one preview cell: 90 percent of the screen width, divided by matrix_width with
     * integer division.
     */
    public int cellSize;
    public int matrix_height;
    public int matrix_width;
    /**
     * matrix_height times matrix_width. It sizes cellNumbers, so it must be recomputed whenever
     * either dimension changes.
     */
    public int totalCells;
    /**
     * Labels "0" up to totalCells minus 1, one for each cell, given to the PreviewGrid adapter.
     */
    public String[] cellNumbers;

    // избранное
    public ListView favorites;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch rememberStateSwitch;
    public TextView selectAllLabel;
    public TextView invertLabel;
    public Spinner intervalSpinner;
    public Spinner scatterSpinner;
    public ZSeekBar globalBrightnessSeekBar;
    public Button backFavoritesButton;

    // таймер
    public Spinner timerSpinner;
    public TextView timerOffText;
    public TextView timeText;
    public Button backTimerButton;
    public View timePickerTarget;
    /**
     * Created once with the activity and never advanced here. setTime reads its hour and minute,
     * so the picker opens at the time the activity was created.
     */
    public final Calendar cal = Calendar.getInstance();
    /**
     * Formats the remaining milliseconds of the off timer; onCreate fixes its pattern and sets it
     * to UTC.
     */
    public SimpleDateFormat time_set_format;

    // будильник
    public TextView label1;
    public TextView label2;
    public TextView label3;
    public TextView label4;
    public TextView label5;
    public TextView label6;
    public TextView label7;
    public TextView timeLabel2;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch daySwitch1;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch daySwitch2;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch daySwitch3;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch daySwitch4;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch daySwitch5;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch daySwitch6;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch daySwitch7;
    public Spinner alarmSpinner;
    public Button backAlarmButton;

    // сервис
    public Button backServiceButton;
    public Button ota_button;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch blockSwitch;

    /**
     * Given to every TimePickerDialog that setTime opens; it gets the chosen hour and minute
     * together with timePickerTarget.
     */
    public final TimePickerDialog.OnTimeSetListener timePickerListener = new AlarmTimeSetListener(this);

    /**
     * Opens a colour picker with a brightness slider and a bubble flag. The tapped view is handed
     * to ColorPickerListener with the confirm button, and Cancel uses the shared
     * DismissDialogListener. The preference name lets the picker library remember its last
     * position between openings.
     */
    public final void showColorPicker(View view) {
        ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(this);
        builder.setTitle(getText(R.string.chose_color));
        String preferenceName = getString(R.string.chose_color);
        builder.setPreferenceName(preferenceName);
        ColorPickerListener colorListener = new ColorPickerListener(this, view);
        builder.setPositiveButton(getText(R.string.confirm), colorListener);
        DismissDialogListener negativeListener = DismissDialogListener.instance;
        builder.setNegativeButton(getText(R.string.cancel), negativeListener);
        builder.attachBrightnessSlideBar(true);
        builder.setBottomSpace(12);
        builder.getColorPickerView().setFlagView(new BubbleFlag(this));
        builder.create().show();
    }

    /**
     * Inflates the action bar menu, keeps it in optionsMenu, and shows only the item that switches
     * to the other regulator style. It then tints every icon with the saved icon colour.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        optionsMenu = menu;
        // Support menus and platform menus from Android P on each have their own way to draw
        // dividers between item groups; on older platform menus no dividers are drawn.
        if (menu instanceof SupportMenu) {
            ((SupportMenu) menu).setGroupDividerEnabled(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            menu.setGroupDividerEnabled(true);
        }
        linearMenuItem = optionsMenu.findItem(R.id.linear_menu);
        circleMenuItem = optionsMenu.findItem(R.id.circle_menu);
        // With the circular regulators in use (0), the linear item is offered, and the other way
        // round, so the two items are never visible together.
        if (currentLay == 0) {
            linearMenuItem.setVisible(true);
            circleMenuItem.setVisible(false);
        } else {
            linearMenuItem.setVisible(false);
            circleMenuItem.setVisible(true);
        }
        // окрашиваем иконки меню
        int iconColor = prefs.getInt("icon_color", Color.parseColor("#00FF00"));
        for (int index = 0; index < menu.size(); index++) {
            Drawable icon = menu.getItem(index).getIcon();
            if (icon != null) {
                icon.mutate();
                icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
        return true;
    }

    /**
     * Closes whatever is on top. It closes the slide-in menu first; on the main screen it asks
     * before exiting, or finishes at once; it leaves a regulator or matrix sub-panel for the app
     * settings screen; otherwise it returns to the main screen. pollTimer is cancelled on entry
     * and started again before returning.
     */
    public final void handleBack() {
        pollTimer.cancel();
        pollRunning = false;
        ActionBar actionBar;
        if (menuLay.getVisibility() == View.VISIBLE) {
            menuLay.setVisibility(View.INVISIBLE);
            menuLay.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.menu_hide));
            setViewEnabledRecursive(mainLay, true);
            if (!pollRunning) pollTimer.start();
            // Marked running at once, so the start at the end of this method is skipped.
            pollRunning = true;
            actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar);
            actionBar.show();
        } else if (mainLay.getVisibility() == View.VISIBLE) {
            // With confirm-exit on, a non-cancelable yes/no dialog is shown anchored to the
            // window's decor view; the yes button gets UdpCloseDialogListener and the no button
            // closes the dialog. Without it, the activity finishes at once.
            if (confirmExit) {
                String confirmTitle = getString(R.string.close_app_title);
                String closeMsg = getString(R.string.close_app);
                InputDialogBuilder dialog = new InputDialogBuilder(this);
                dialog.mode = 1;
                dialog.cancelable = false;
                dialog.title = confirmTitle;
                dialog.message = closeMsg;
                dialog.positiveText = getString(R.string.yes);
                dialog.positiveColor = R.color.negative;
                dialog.positiveTypeface = Typeface.DEFAULT_BOLD;
                dialog.positiveListener = new UdpCloseDialogListener(this);
                dialog.anchor = getWindow().getDecorView();
                dialog.negativeText = getString(R.string.no);
                dialog.negativeColor = R.color.positive;
                dialog.negativeListener = DismissDialogListener3.INSTANCE;
                dialog.show();
            } else {
                finish();
            }
        } else if (regulator_set_lay.getVisibility() == View.VISIBLE || matrix_set_lay.getVisibility() == View.VISIBLE) {
            regulator_set_lay.setVisibility(View.INVISIBLE);
            matrix_set_lay.setVisibility(View.INVISIBLE);
            settingsAppLay.setVisibility(View.VISIBLE);
        } else {
            // Any other screen returns to the main one. showLayer also re-enables it and picks the
            // circular or linear regulators.
            showLayer(mainLay);
            actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar);
            actionBar.show();
        }
        // On every branch except the menu branch, pollRunning is still false from the cancel on
        // entry, so polling resumes here.
        if (!pollRunning) pollTimer.start();
    }

    /**
     * Depth first: the view is enabled or disabled, then each child, and each child's children in
     * turn. Disabling the main screen this way makes every control in it ignore touches while the
     * menu covers it.
     */
    public static void setViewEnabledRecursive(View v, boolean enabled) {
        v.setEnabled(enabled);

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int index = 0; index < vg.getChildCount(); index++) {
                setViewEnabledRecursive(vg.getChildAt(index), enabled);
            }
        }
    }

    /**
     * Redraws an icon as a bitmap with a white blurred halo. The output is 10 px wider and taller
     * than the source, with the icon drawn at offset 5,5, so a 48 by 48 icon becomes 58 by 58.
     * glowAlpha 255 gives an opaque halo and 0 a transparent one, which is how setNeonMode turns
     * the glow off while keeping the same bitmap size.
     */
    public final void setGlowIcon(ImageView imageView, int drawableResId, int glowAlpha) {
        int glowColor = Color.argb(glowAlpha, 255, 255, 255);

        // Загрузка изображения в Bitmap
        Bitmap drawableBitmap = BitmapFactory.decodeResource(getResources(), drawableResId);

        // Создание Alpha Bitmap для использования в маске размытия
        Bitmap alphaBitmap = drawableBitmap.extractAlpha();

        // Создание выходного растрового изображения (с учетом границ для эффекта свечения)
        Bitmap outputBitmap = Bitmap.createBitmap(drawableBitmap.getWidth() + 2 * 5, drawableBitmap.getHeight() + 2 * 5,
                Bitmap.Config.ARGB_8888);

        // Создание Canvas для рисования на выходном растровом изображении
        Canvas outputCanvas = new Canvas(outputBitmap);

        // Настройка параметров краски для обводки свечения
        Paint glowPaint = new Paint();
        glowPaint.setColor(glowColor);
        // OUTER draws the blur only outside the shape, so the halo surrounds the icon without
        // tinting it; the radius is 20 px.
        glowPaint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER));

        // Рисование размытой маски вокруг alphaBitmap
        outputCanvas.drawBitmap(alphaBitmap, 5, 5, glowPaint);

        // Рисование исходного растрового изображения на холсте
        outputCanvas.drawBitmap(drawableBitmap, 5, 5, null);

        // Настройка исходного растрового изображения как источника изображения для
        // ImageView
        imageView.setImageBitmap(outputBitmap);
    }

    /**
     * Stores the code under the language key, makes it the JVM default locale and rewrites the
     * resources configuration. Strings resolved after this use the new language; views already
     * inflated keep their text.
     */
    public void setLocale(Activity activity, String languageCode) {
        prefs.edit().putString("language", languageCode).apply();
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Same steps as the back key in onKeyDown: handleBack, then DRAWOFF sent to the lamp, then the
     * regulator settings panel is swapped back for the app settings screen if it is still showing.
     */
    @Override
    public void onBackPressed() {
        handleBack();
        pendingCommand = "DRAWOFF";
        sendCommand();
        if (regulator_set_lay.getVisibility() == View.VISIBLE) {
            regulator_set_lay.setVisibility(View.INVISIBLE);
            settingsAppLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs in a fixed order: language, content view, view lookups, saved settings, colours and
     * sizes, the paint grid, the effect table, the timers, and last every listener. Saved states
     * are applied to switches before their listeners are attached, so restoring them fires no
     * callbacks and sends nothing.
     */
    @Override
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility", "SimpleDateFormat", "SdCardPath"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // загрузка языка приложения
        prefs = getSharedPreferences("AppSettingsFile", MODE_PRIVATE);
        String language = prefs.getString("language", "ru");
        savedLanguage = language;
        currentLanguage = language;
        setLocale(this, language);
        // вызов главного лэйаута приложения
        setContentView(R.layout.activity_main);
        // задать фон экшнбара
        Drawable actionBarBackground = getResources().getDrawable(R.drawable.background_action_bar);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setBackgroundDrawable(actionBarBackground);
        // список найденных ламп
        discoveredLamps = Collections.synchronizedList(new LinkedList<>());
        appContext = this;
        serviceLay = findViewById(R.id.layout_service);
        circle_lay = findViewById(R.id.layout_circle);
        alarmLay = findViewById(R.id.layout_alarm);
        cycleLay = findViewById(R.id.layout_cycle);
        linear_lay = findViewById(R.id.layout_linear);
        menuLay = findViewById(R.id.layout_menu);
        paintingLay = findViewById(R.id.layout_painting);
        settingsAppLay = findViewById(R.id.layout_setting_app);
        settingsEffectLay = findViewById(R.id.layout_setting_effect);
        timerLay = findViewById(R.id.layout_timer);
        mainLay = findViewById(R.id.layout_main);
        connectLay = findViewById(R.id.layout_connect);
        // FlingListener closes the slide-in menu on a leftward swipe.
        gestureDetector = new GestureDetectorCompat(this, new FlingListener());
        // объединить все лэйауты в список
        layersList = Collections.synchronizedList(new LinkedList<>());
        layersList.add(mainLay);
        layersList.add(serviceLay);
        layersList.add(circle_lay);
        layersList.add(alarmLay);
        layersList.add(cycleLay);
        layersList.add(settingsAppLay);
        layersList.add(linear_lay);
        layersList.add(paintingLay);
        layersList.add(settingsEffectLay);
        layersList.add(timerLay);
        layersList.add(connectLay);
        // Formats the time left on the off timer as hours, minutes and seconds, read in UTC so
        // the zone offset is not added.
        time_set_format = new SimpleDateFormat("HH:mm:ss");
        time_set_format.setTimeZone(TimeZone.getTimeZone("UTC"));
        volume_lay = findViewById(R.id.volume_layer);
        volume_text = findViewById(R.id.textView_volume);
        effectsPrefs = getSharedPreferences("EffectsSettingsFile", MODE_PRIVATE);
        // Used for the 100 ms haptic pulses after an effect change and after a search that found
        // lamps.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        listSettingsPrefs = getSharedPreferences("ListSettingsEffect", MODE_PRIVATE);
        defaultSizeLay = findViewById(R.id.dafault_size);
        effectSpinner = findViewById(R.id.spinner_effects);
        prev_effect_img = findViewById(R.id.imageView_prev_effect);
        next_effect_img = findViewById(R.id.imageView_next_effect);
        wifi_img = findViewById(R.id.imageViewWIFI);
        cycleLabel = findViewById(R.id.textViev_cycle);
        lampLabel = findViewById(R.id.textViev_lamp);
        lampNameText = findViewById(R.id.textView_lamp);
        power_button = findViewById(R.id.switch_power);
        cycleSwitch = findViewById(R.id.switch_cycle);
        changeLampButton = findViewById(R.id.imageView_change_lamp);
        keepScreenSwitch = findViewById(R.id.switch_keep_screen);
        volume_img = findViewById(R.id.imageView_volume);
        random0_img = findViewById(R.id.imageView_random_0);
        random1_img = findViewById(R.id.imageView_random_1);
        connect_menu_item = findViewById(R.id.menu_item_connect);
        settings_app_menu_item = findViewById(R.id.menu_item_setting_app);
        settings_effect_menu_item = findViewById(R.id.menu_item_setting_effect);
        cycle_menu_item = findViewById(R.id.menu_item_cycle);
        alarm_menu_item = findViewById(R.id.menu_item_alarm);
        timer_menu_item = findViewById(R.id.menu_item_timer);
        paint_menu_item = findViewById(R.id.menu_item_painting);
        update_menu_item = findViewById(R.id.menu_item_update);
        language_menu_item = findViewById(R.id.menu_item_language);
        close_menu_img = findViewById(R.id.imageView_close_menu);
        connect_img = findViewById(R.id.imageView_connect);
        setting_img = findViewById(R.id.imageView_settings_app);
        setting_effect_img = findViewById(R.id.imageView_settings_effect);
        cycle_img = findViewById(R.id.imageView_cycle);
        alarm_img = findViewById(R.id.imageView_alarm);
        timer_img = findViewById(R.id.imageView_timer);
        paint_img = findViewById(R.id.imageView_paint);
        lang_img = findViewById(R.id.imageView_lang);
        update_img = findViewById(R.id.imageView_update);
        lamp1_text = findViewById(R.id.textView_lamp_1);
        lamp2_text = findViewById(R.id.textView_lamp_2);
        lamp3_text = findViewById(R.id.textView_lamp_3);
        lamp4_text = findViewById(R.id.textView_lamp_4);
        lamp5_text = findViewById(R.id.textView_lamp_5);
        searchLamp_btn = findViewById(R.id.button_search_lamp);
        serviceButton = findViewById(R.id.button_service);
        checkConnectionButton = findViewById(R.id.button_check_connection);
        saveSettingsAndExit = findViewById(R.id.button_save_and_close);
        reset_wifi_button = findViewById(R.id.button_reset_wifi);
        back_to_connections = findViewById(R.id.button_back_connections);
        ip_editText = findViewById(R.id.editText_IP);
        progressLay = findViewById(R.id.Lay_progressBar);
        searchProgress = findViewById(R.id.circleProgressBar);
        clear_all_lamp = findViewById(R.id.button_clear_lamp_list);
        brightCircularSeekBar = findViewById(R.id.seek_bar_bright_с);
        speedCircularSeekBar = findViewById(R.id.seek_bar_speed_с);
        scaleCircularSeekBar = findViewById(R.id.seek_bar_scale_с);
        circleBright_textView = findViewById(R.id.text_bright_value_c);
        circleSpeed_textView = findViewById(R.id.text_speed_value_c);
        circleScale_textView = findViewById(R.id.text_scale_value_c);
        circleBrightLabel = findViewById(R.id.text_bright_c);
        circleSpeedLabel = findViewById(R.id.text_speed_с);
        circleScaleLabel = findViewById(R.id.text_scale_c);
        brightUpButtonC = findViewById(R.id.imageView_thin_bright_up_c);
        brightDownButtonC = findViewById(R.id.imageView_thin_bright_down_c);
        speedUpButtonC = findViewById(R.id.imageView_thin_speed_up_c);
        speedDownButtonC = findViewById(R.id.imageView_thin_speed_down_c);
        scaleUpButtonC = findViewById(R.id.imageView_thin_scale_up_c);
        scaleDownButtonC = findViewById(R.id.imageView_thin_scale_down_c);
        brightHorizontalSeekBar = findViewById(R.id.seek_bar_bright_h);
        speedHorizontalSeekBar = findViewById(R.id.seek_bar_speed_h);
        scaleHorizontalSeekBar = findViewById(R.id.seek_bar_scale_h);
        linearBright_textView = findViewById(R.id.text_bright_value_h);
        linearSpeed_textView = findViewById(R.id.text_speed_value_h);
        linearScale_textView = findViewById(R.id.text_scale_value_h);
        TextView linearBrightLabel = findViewById(R.id.text_bright_h);
        linearSpeedLabel = findViewById(R.id.text_speed_h);
        linearScaleLabel = findViewById(R.id.text_scale_h);
        brightUpButtonH = findViewById(R.id.imageView_thin_bright_up_h);
        brightDownButtonH = findViewById(R.id.imageView_thin_bright_down_h);
        speedUpButtonH = findViewById(R.id.imageView_thin_speed_up_h);
        speedDownButtonH = findViewById(R.id.imageView_thin_speed_down_h);
        scaleUpButtonH = findViewById(R.id.imageView_thin_scale_up_h);
        scaleDownButtonH = findViewById(R.id.imageView_thin_scale_down_h);
        backSettingsAppButton = findViewById(R.id.buttonBackSettingsApp);
        send_text_button = findViewById(R.id.button_send_text);
        fill_color_view = findViewById(R.id.fill_color);
        progress_color_view = findViewById(R.id.progres_color);
        icon_color_view = findViewById(R.id.icon_color);
        arrow_color_view = findViewById(R.id.arrow_color);
        tickerEditText = findViewById(R.id.tickerText);
        switch_fw = findViewById(R.id.swithFirmware);
        useVibroSwitch = findViewById(R.id.switchUseVibro);
        sizeRangeSeekBar = findViewById(R.id.range_seekbar_size);
        strokeRangeSeekBar = findViewById(R.id.range_seekbar_stroke);
        saveRegulatorButton = findViewById(R.id.button_save_regulator);
        saveMatrixButton = findViewById(R.id.button_save_matrix);
        quit_switch = findViewById(R.id.switch_quit);
        fullSwitch = findViewById(R.id.switch_full_screen);
        neonSwitch = findViewById(R.id.switch_neon);
        matrixSettingsLabel = findViewById(R.id.textView_matrix_settings);
        regulatorSettingsLabel = findViewById(R.id.textView_regulator_settings);
        matrix_set_lay = findViewById(R.id.layout_matrix_setting);
        regulator_set_lay = findViewById(R.id.layout_regulator_setting);
        widthEditText = findViewById(R.id.editTextWidth);
        heightEditText = findViewById(R.id.editTextHeight);
        switch_rgb = findViewById(R.id.switch_rgb);
        settingRegLay = findViewById(R.id.SettingRegLayout);
        reloadEffectsSwitch = findViewById(R.id.switch_reload_effects);
        effectSettingsSwitch = findViewById(R.id.SwitchUseEffectsFromLamp);
        loadButton = findViewById(R.id.ButtonLoadEffects);
        loadFromFileButton = findViewById(R.id.ButtonLoadEffectsFromFile);
        clearEffectsButton = findViewById(R.id.ButtonClearEffects);
        backEffectsButton = findViewById(R.id.ButtonBackSettingsEffect);
        settingsSpinner = findViewById(R.id.spinnerSettings);
        saveSettingButton = findViewById(R.id.buttonSaveSetting);
        uploadSettingButton = findViewById(R.id.buttonUploadSetting);
        // Semicolon-separated names of the saved settings sets; an empty string means no set has
        // been saved yet.
        savedSettingsList = listSettingsPrefs.getString("LIST", "");
        deleteFileButton = findViewById(R.id.button_del_file);
        favorites = findViewById(R.id.ListFavorites);
        rememberStateSwitch = findViewById(R.id.switch_remember_state);
        invertLabel = findViewById(R.id.textViewInvert);
        selectAllLabel = findViewById(R.id.textViewSelectAll);
        intervalSpinner = findViewById(R.id.spinnerInterval);
        scatterSpinner = findViewById(R.id.spinnerScatter);
        globalBrightnessSeekBar = findViewById(R.id.seekBarGlobalBrg);
        backFavoritesButton = findViewById(R.id.buttonBackFavorits);
        timerSpinner = findViewById(R.id.spinnerTimer);
        timerOffText = findViewById(R.id.TextTimerOff);
        timeText = findViewById(R.id.textViewTime);
        backTimerButton = findViewById(R.id.buttonBackTimer);
        // A 100 ms timer that is never started here. It keeps offTimer non-null, so the timer
        // spinner can always cancel it before creating a real countdown.
        offTimer = new TimerOffCountdown(100L);
        label1 = findViewById(R.id.TextView1);
        label2 = findViewById(R.id.TextView2);
        label3 = findViewById(R.id.TextView3);
        label4 = findViewById(R.id.TextView4);
        label5 = findViewById(R.id.TextView5);
        label6 = findViewById(R.id.TextView6);
        label7 = findViewById(R.id.TextView7);
        timeLabel2 = findViewById(R.id.textViewTime2);
        daySwitch1 = findViewById(R.id.switch1);
        daySwitch2 = findViewById(R.id.switch2);
        daySwitch3 = findViewById(R.id.switch3);
        daySwitch4 = findViewById(R.id.switch4);
        daySwitch5 = findViewById(R.id.switch5);
        daySwitch6 = findViewById(R.id.switch6);
        daySwitch7 = findViewById(R.id.switch7);
        alarmSpinner = findViewById(R.id.spinnerAlarm);
        backAlarmButton = findViewById(R.id.ButtonBackAlarm);
        blockSwitch = findViewById(R.id.switchBlock);
        ota_button = findViewById(R.id.OTA);
        backServiceButton = findViewById(R.id.BackService);
        // чтение сохранённых настроек
        lampAddress = prefs.getString("Address", "");
        lampName = prefs.getString("NameLamp", "unknown");
        currentLay = prefs.getInt("CurrentLayout", 0);
        useVibro = prefs.getBoolean("use_vibro", true);
        fullScreen = prefs.getBoolean("full_screen", false);
        confirmExit = prefs.getBoolean("confirm_exit", true);
        useNeon = prefs.getBoolean("use_neon", true);
        tickerEditText.setText(prefs.getString("TickerText", getString(R.string.fire_lamp_from_evnorel)));
        stockFirmware = prefs.getBoolean("StockFirmware", false);
        matrix_height = prefs.getInt("matrix_H", 16);
        matrix_width = prefs.getInt("matrix_W", 16);
        colorRgb = prefs.getBoolean("color_rgb", true);
        savedLampList = prefs.getString("lamp_list", "");
        keepScreenOn = prefs.getBoolean("KeepScreenOn", true);
        reloadEffects = prefs.getBoolean("reload_effects", false);
        // Restored before EffectSourceListener is attached further down, so this setChecked
        // triggers no listener.
        effectSettingsSwitch.setChecked(prefs.getBoolean("use_effects_from_lamp", false));
        // Set on the main screen's view, so the display stays on only while that view is shown.
        mainLay.setKeepScreenOn(keepScreenOn);
        ip_editText.setText(lampAddress);
        // Shows "address - name". On a first run the address is empty, so the label reads " -
        // unknown".
        lampNameText.setText(lampAddress + " - " + lampName);
        switch_rgb.setChecked(colorRgb);
        currentAddress = lampAddress;
        reloadEffectsSwitch.setChecked(reloadEffects);
        // A list of one character or less is treated as empty. For "A - x;B - y;" the split gives
        // two entries, because String.split drops the empty string after the last ';'.
        if (savedLampList.length() > 1) lampAddresses = savedLampList.split(";");
        else lampAddresses = new String[]{};
        neonSwitch.setChecked(useNeon);
        quit_switch.setChecked(confirmExit);
        fullSwitch.setChecked(fullScreen);
        switch_fw.setChecked(stockFirmware);
        useVibroSwitch.setChecked(useVibro);
        keepScreenSwitch.setChecked(keepScreenOn);
        // progressColor is final because the effect selection listener captures it to restore the
        // scale arc colour.
        final int progressColor = prefs.getInt("progress_color", Color.parseColor("#1AFF00"));
        int fillColor = prefs.getInt("fill_color", Color.parseColor("#C62121"));
        int iconColor = prefs.getInt("icon_color", Color.parseColor("#00FF00"));
        int arrowColor = prefs.getInt("arrow_color", Color.parseColor("#00FF00"));
        // размеры регуляторов
        defaultSize = defaultSizeLay.getLayoutParams().width;
        // Without a saved size, the regulators keep the width the layout gave them.
        initialSize = prefs.getInt("current_size", brightCircularSeekBar.getLayoutParams().width);
        defaultStrokeWidth = (int) brightCircularSeekBar.getCircleStrokeWidth();
        selectedStroke = prefs.getInt("sroke_width", (int) brightCircularSeekBar.getCircleStrokeWidth());
        fill_color_view.setBackgroundColor(fillColor);
        progress_color_view.setBackgroundColor(progressColor);
        icon_color_view.setBackgroundColor(iconColor);
        arrow_color_view.setBackgroundColor(arrowColor);
        connect_img.setColorFilter(iconColor);
        setting_img.setColorFilter(iconColor);
        setting_effect_img.setColorFilter(iconColor);
        cycle_img.setColorFilter(iconColor);
        alarm_img.setColorFilter(iconColor);
        timer_img.setColorFilter(iconColor);
        paint_img.setColorFilter(iconColor);
        lang_img.setColorFilter(iconColor);
        update_img.setColorFilter(iconColor);
        brightUpButtonC.setColorFilter(arrowColor);
        brightDownButtonC.setColorFilter(arrowColor);
        brightUpButtonH.setColorFilter(arrowColor);
        brightDownButtonH.setColorFilter(arrowColor);
        speedUpButtonC.setColorFilter(arrowColor);
        speedDownButtonC.setColorFilter(arrowColor);
        speedUpButtonH.setColorFilter(arrowColor);
        speedDownButtonH.setColorFilter(arrowColor);
        scaleUpButtonC.setColorFilter(arrowColor);
        scaleDownButtonC.setColorFilter(arrowColor);
        scaleUpButtonH.setColorFilter(arrowColor);
        scaleDownButtonH.setColorFilter(arrowColor);
        prev_effect_img.setColorFilter(arrowColor);
        next_effect_img.setColorFilter(arrowColor);
        // установка цвета для кругового сидбара
        brightCircularSeekBar.setCircleColor(fillColor);
        scaleCircularSeekBar.setCircleColor(fillColor);
        speedCircularSeekBar.setCircleColor(fillColor);
        brightCircularSeekBar.setCircleProgressColor(progressColor);
        scaleCircularSeekBar.setCircleProgressColor(progressColor);
        speedCircularSeekBar.setCircleProgressColor(progressColor);
        // установка цвета для горизонтального сидбара
        brightHorizontalSeekBar.setProgressBackgroundColor(fillColor);
        scaleHorizontalSeekBar.setProgressBackgroundColor(fillColor);
        speedHorizontalSeekBar.setProgressBackgroundColor(fillColor);
        brightHorizontalSeekBar.setProgressColor(progressColor);
        scaleHorizontalSeekBar.setProgressColor(progressColor);
        speedHorizontalSeekBar.setProgressColor(progressColor);
        // The size range runs from 100 below the default size up to the default; for a default of
        // 600 the user picks 500 to 600. The stroke range runs from 50 below to 50 above the
        // default stroke; for 60 that is 10 to 110.
        sizeRangeSeekBar.setMinValue(defaultSize - 100);
        sizeRangeSeekBar.setMaxValue(defaultSize);
        sizeRangeSeekBar.setCurrentValue(initialSize);
        strokeRangeSeekBar.setMinValue(defaultStrokeWidth - 50);
        strokeRangeSeekBar.setMaxValue(defaultStrokeWidth + 50);
        strokeRangeSeekBar.setCurrentValue(selectedStroke);
        // применение размера для каждого из регуляторов
        brightParams = brightCircularSeekBar.getLayoutParams();
        speedParams = speedCircularSeekBar.getLayoutParams();
        scaleParams = scaleCircularSeekBar.getLayoutParams();
        brightParams.height = initialSize;
        brightParams.width = initialSize;
        speedParams.height = initialSize;
        speedParams.width = initialSize;
        scaleParams.height = initialSize;
        scaleParams.width = initialSize;
        brightCircularSeekBar.setLayoutParams(brightParams);
        scaleCircularSeekBar.setLayoutParams(scaleParams);
        speedCircularSeekBar.setLayoutParams(speedParams);
        brightCircularSeekBar.setCircleStrokeWidth(selectedStroke);
        scaleCircularSeekBar.setCircleStrokeWidth(selectedStroke);
        speedCircularSeekBar.setCircleStrokeWidth(selectedStroke);
        brightHorizontalSeekBar.setProgressBackgroundWidth(selectedStroke);
        scaleHorizontalSeekBar.setProgressBackgroundWidth(selectedStroke);
        speedHorizontalSeekBar.setProgressBackgroundWidth(selectedStroke);
        brightHorizontalSeekBar.setProgressWidth(selectedStroke);
        scaleHorizontalSeekBar.setProgressWidth(selectedStroke);
        speedHorizontalSeekBar.setProgressWidth(selectedStroke);
        // Runs after the colours are set and before the paint tools are found, so the labels and
        // arrow icons get or lose their glow from the saved neon setting.
        setNeonMode(useNeon);
        paintButtonMain = findViewById(R.id.imageViewPaint);
        eraserButton = findViewById(R.id.imageViewLastic);
        clearButton = findViewById(R.id.imageViewClear);
        exampleButton = findViewById(R.id.imageViewExemple);
        widthEditText.setText("" + matrix_width);
        heightEditText.setText("" + matrix_height);
        // пересчет количества ячеек матрицы
        totalCells = matrix_height * matrix_width;

        // Размер ячейки по ширине экрана за вычетом 10%
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int deviceWidth = metrics.widthPixels;
        cellSize = (deviceWidth - deviceWidth * 10 / 100) / matrix_width;

        // Назначаем числа для каждого блока
        cellNumbers = new String[totalCells];
        for (int index = 0; index < totalCells; index++) {
            cellNumbers[index] = "" + index;
        }

        // Подготовка RecyclerView
        RecyclerView numbersView = findViewById(R.id.rvNumbers);
        // The grid has matrix_width columns, so cell i sits in row i / width and column i % width;
        // with 16 columns, cell 35 is in row 2, column 3.
        numbersView.setLayoutManager(new GridLayoutManager(this, matrix_width));
        previewGrid = new PreviewGrid(this, cellNumbers, cellSize, numbersView);
        numbersView.setAdapter(previewGrid);

        argb = new int[4];
        argb[0] = 255;
        argb[1] = 255;
        argb[2] = 255;
        argb[3] = 255;
        paintColor = Color.parseColor("#FFFFFF");
        pickedColor = Color.parseColor("#FFFFFF");
        // Starts on the main screen, which also shows the circular or linear regulators saved in
        // currentLay.
        showLayer(mainLay);
        // список эффектов по умолчанию: имя, мин/макс скорости, мин/макс масштаба, режим
        defaultEffectsData = stockFirmware ? currentLanguage.equals("ru")
                ? "\u041a\u043e\u043d\u0444\u0435\u0442\u0442\u0438,100,1,1,255,0;\u041e\u0433\u043e\u043d\u044c,100,1,1,255,1;\u0412\u043e\u0434\u043e\u043f\u0430\u0434,100,1,1,255,1;\u0420\u0430\u0434\u0443\u0433\u0430 \u0433\u043e\u0440\u0438\u0437\u043e\u043d\u0442\u0430\u043b\u044c\u043d\u0430\u044f,100,1,1,50,0;\u0420\u0430\u0434\u0443\u0433\u0430 \u0432\u0435\u0440\u0442\u0438\u043a\u0430\u043b\u044c\u043d\u0430\u044f,100,1,1,50,0;\u0420\u0430\u0434\u0443\u0433\u0430 \u0434\u0438\u0430\u0433\u043e\u043d\u0430\u043b\u044c\u043d\u0430\u044f,100,1,1,50,0;\u0421\u043c\u0435\u043d\u0430 \u0446\u0432\u0435\u0442\u0430,10,1,1,1,0;\u0411\u0435\u0437\u0443\u043c\u0438\u0435 3D,1,100,100,1,0;\u041e\u0431\u043b\u0430\u043a\u0430 3D,1,100,100,1,0;\u041b\u0430\u0432\u0430 3D,1,100,100,1,0;\u041f\u043b\u0430\u0437\u043c\u0430 3D,1,100,100,1,0;\u0420\u0430\u0434\u0443\u0433\u0430 3D,1,100,100,1,0;\u041f\u0430\u0432\u043b\u0438\u043d 3D,1,100,100,1,0;\u0417\u0435\u0431\u0440\u0430 3D,1,100,100,1,0;\u041b\u0435\u0441 3D,1,100,100,1,0;\u041e\u043a\u0435\u0430\u043d 3D,1,100,100,1,0;\u0426\u0432\u0435\u0442,70,70,1,255,1;\u041f\u043b\u0430\u043c\u044f,100,1,1,255,0;\u0421\u0442\u0435\u043f\u043d\u043e\u0439 \u043f\u043e\u0436\u0430\u0440,100,1,1,255,0;\u0421\u043d\u0435\u0433\u043e\u043f\u0430\u0434,100,1,1,100,0;\u041c\u0435\u0442\u0435\u043b\u044c,100,1,100,1,0;\u0417\u0432\u0435\u0437\u0434\u043e\u043f\u0430\u0434,100,1,100,1,0;\u041c\u0430\u0442\u0440\u0438\u0446\u0430,100,1,1,100,0;\u0421\u0432\u0435\u0442\u043b\u044f\u0447\u043a\u0438,100,1,1,40,0;\u0421\u0432\u0435\u0442\u043b\u044f\u0447\u043a\u0438 \u0441\u043e \u0448\u043b\u0435\u0439\u0444\u043e\u043c,100,1,1,100,0;\u041f\u0435\u0439\u043d\u0442\u0431\u043e\u043b,100,1,100,1,0;\u0411\u043b\u0443\u0436\u0434\u0430\u044e\u0449\u0438\u0439 \u043a\u0443\u0431\u0438\u043a,100,1,1,255,0;\u0410\u043a\u0432\u0430\u0440\u0438\u0443\u043c,255,1,1,255,1;\u041f\u0443\u043b\u044c\u0441,100,1,1,100,0;\u041a\u043e\u043c\u0435\u0442\u0430,100,1,1,100,2;\u0411\u0435\u043b\u044b\u0439 \u0441\u0432\u0435\u0442,1,255,1,100,0;\u041f\u0440\u044b\u0433\u0430\u044e\u0449\u0438\u0435 \u043c\u044f\u0447\u0438\u043a\u0438,100,1,1,16,0;\u041f\u0440\u0438\u0437\u043c\u0430\u0442\u0430,1,100,1,100,0;\u0422\u0443\u0447\u043a\u0430 \u0432 \u0431\u0430\u043d\u043a\u0435,100,1,1,100,0;\u0413\u0440\u043e\u0437\u0430 \u0432 \u0431\u0430\u043d\u043a\u0435,100,1,1,100,0;\u041e\u0441\u0430\u0434\u043a\u0438,100,1,0,255,1;\u0420\u0430\u0437\u043d\u043e\u0446\u0432\u0435\u0442\u043d\u044b\u0439 \u0434\u043e\u0436\u0434\u044c,100,1,1,100,1;\u0427\u0430\u0441\u044b,100,1,1,255,1;\u0411\u0435\u0433\u0443\u0449\u0430\u044f \u0441\u0442\u0440\u043e\u043a\u0430,100,1,1,255,1"
                : "Confetti,100,1,1,255,0;Fire,100,1,1,255,1;Waterfall,100,1,1,255,1;Rainbow horizontal,100,1,1,50,0;Rainbow vertical,100,1,1,50,0;Rainbow diagonal,100,1,1,50,0;Change of color,10,1,1,1,0;Madness 3D,1,100,100,1,0;Clouds 3D,1,100,100,1,0;Lava 3D,1,100,100,1,0;Plasma 3D,1,100,100,1,0;Rainbow 3D,1,100,100,1,0;Peacock 3D,1,100,100,1,0;Zebra 3D,1,100,100,1,0;Forest 3D,1,100,100,1,0;Ocean 3D,1,100,100,1,0;Color,70,70,1,255,1;Flame,100,1,1,255,0;Steppe fire,100,1,1,255,0;Snowfall,100,1,100,1,0;Snowstorm,100,1,100,1,0;Starfall,100,1,1,100,0;Matrix,100,1,1,100,0;Fireflies,100,1,1,40,0;Fireflies with a train,100,1,1,100,0;Paintball,100,1,100,1,0;Wandering Cube,100,1,1,255,0;Aquarium,255,1,1,255,1;Pulse,100,1,1,100,0;Comet,100,1,1,100,2;White Light,1,255,1,100,0;Bouncing balls,100,1,1,16,0;Prismata,1,100,1,100,0;A cloud in jar,100,1,1,100,0;Thunderstorm in jar,100,1,1,100,0;Precipitation,100,1,0,255,1;Colorful rain,100,1,1,100,1;Clock,100,1,1,255,1;Ticker,100,1,1,255,1"
                : currentLanguage.equals("ru")
                ? "\u041a\u043e\u043d\u0444\u0435\u0442\u0442\u0438,100,1,1,255,0;\u041e\u0433\u043e\u043d\u044c,100,1,1,255,1;\u0411\u0435\u043b\u044b\u0439 \u043e\u0433\u043e\u043d\u044c,100,1,1,100,0;\u0420\u0430\u0434\u0443\u0433\u0430 \u0432\u0435\u0440\u0442\u0438\u043a\u0430\u043b\u044c\u043d\u0430\u044f,100,1,1,50,0;\u0420\u0430\u0434\u0443\u0433\u0430 \u0433\u043e\u0440\u0438\u0437\u043e\u043d\u0442\u0430\u043b\u044c\u043d\u0430\u044f,100,1,1,50,0;\u0420\u0430\u0434\u0443\u0433\u0430 \u0434\u0438\u0430\u0433\u043e\u043d\u0430\u043b\u044c\u043d\u0430\u044f,100,1,1,50,0;\u0421\u043c\u0435\u043d\u0430 \u0446\u0432\u0435\u0442\u0430,10,1,1,1,0;\u0411\u0435\u0437\u0443\u043c\u0438\u0435 3D,1,100,100,1,0;\u041e\u0431\u043b\u0430\u043a\u0430 3D,1,100,100,1,0;\u041b\u0430\u0432\u0430 3D,1,100,100,1,0;\u041f\u043b\u0430\u0437\u043c\u0430 3D,1,100,100,1,0;\u0420\u0430\u0434\u0443\u0433\u0430 3D,1,100,100,1,0;\u041f\u0430\u0432\u043b\u0438\u043d 3D,1,100,100,1,0;\u0417\u0435\u0431\u0440\u0430 3D,1,100,100,1,0;\u041b\u0435\u0441 3D,1,100,100,1,0;\u041e\u043a\u0435\u0430\u043d 3D,1,100,100,1,0;\u0426\u0432\u0435\u0442,70,70,1,255,1;\u0421\u043d\u0435\u0433\u043e\u043f\u0430\u0434,100,1,1,100,0;\u041c\u0435\u0442\u0435\u043b\u044c,100,1,1,100,0;\u0417\u0432\u0435\u0437\u0434\u043e\u043f\u0430\u0434,100,1,1,100,0;\u041c\u0430\u0442\u0440\u0438\u0446\u0430,100,1,1,100,0;\u0421\u0432\u0435\u0442\u043b\u044f\u0447\u043a\u0438,100,1,1,40,0;\u0421\u0432\u0435\u0442\u043b\u044f\u0447\u043a\u0438 \u0441\u043e \u0448\u043b\u0435\u0439\u0444\u043e\u043c,100,1,1,100,0;\u041f\u0435\u0439\u043d\u0442\u0431\u043e\u043b,100,1,1,1,0;\u0411\u043b\u0443\u0436\u0434\u0430\u044e\u0449\u0438\u0439 \u043a\u0443\u0431\u0438\u043a,100,1,1,255,0;\u0411\u0435\u043b\u044b\u0439 \u0441\u0432\u0435\u0442,1,255,1,100,0"
                : "Confetti,100,1,1,255,0;Fire,100,1,1,255,1;Waterfall,100,1,1,255,1;Rainbow horizontal,100,1,1,50,0;Rainbow vertical,100,1,1,50,0;Rainbow diagonal,100,1,1,50,0;Change of color,10,1,1,1,0;Madness 3D,1,100,100,1,0;Clouds 3D,1,100,100,1,0;Lava 3D,1,100,100,1,0;Plasma 3D,1,100,100,1,0;Rainbow 3D,1,100,100,1,0;Peacock 3D,1,100,100,1,0;Zebra 3D,1,100,100,1,0;Forest 3D,1,100,100,1,0;Ocean 3D,1,100,100,1,0;Color,70,70,1,255,1;Snowfall,100,1,1,100,0;Snowstorm,100,1,1,100,0;Starfall,100,1,1,100,0;Matrix,100,1,1,100,0;Fireflies,100,1,1,40,0;Fireflies with a train,100,1,1,100,0;Paintball,100,1,1,1,0;Wandering Cube,100,1,1,255,0;White Light,1,255,1,100,0";
        // Filled below from either the saved records or the built-in table; the two sources are
        // never mixed.
        effectsMap = new HashMap<>();

        // Saved effects are used only when the switch for effects from the lamp is on and a
        // non-zero count has been saved; otherwise the built-in table for the firmware and
        // language is parsed.
        if (effectsPrefs.getInt("Count", 0) != 0 && effectSettingsSwitch.isChecked()) {
            if (effectsPrefs.getInt("Count", 0) > 0) {
                effectsCount = effectsPrefs.getInt("Count", 0);

                // The last record must exist. Without it the name list is set empty and no map
                // entries are added, although effectsCount keeps the saved count.
                if (effectsPrefs.contains("EFF_" + (effectsCount - 1))) {
                    effectNames = new String[effectsCount];
                    // эффекты, загруженные из лампы
                    for (int index = 0; index < effectsCount; index++) {
                        // Saved records use the same comma layout as the built-in table, stored
                        // under EFF_0, EFF_1 and so on.
                        String str = effectsPrefs.getString("EFF_" + index, "");
                        Objects.requireNonNull(str);
                        String[] ledData = str.split(",");
                        String effectName = ledData[0];
                        int speedMin = Integer.parseInt(ledData[1]);
                        int speedMax = Integer.parseInt(ledData[2]);
                        int scaleMin = Integer.parseInt(ledData[3]);
                        int scaleMax = Integer.parseInt(ledData[4]);
                        int mode = Integer.parseInt(ledData[5]);

                        effectsMap.put(index, new EffectParams(effectName, speedMin, speedMax, scaleMin, scaleMax, mode));
                        effectNames[index] = effectName;
                    }

                } else {
                    effectNames = new String[]{};
                }

            }

        } else {
            // The built-in records are split on ';' and then each on ','; the six parts fill one
            // EffectParams entry.
            String[] effectData = defaultEffectsData.split(";");
            effectsCount = effectData.length;
            effectNames = new String[effectsCount];
            // эффекты по умолчанию
            for (int index = 0; index < effectsCount; index++) {
                // Map keys are the record positions. These are also the spinner positions that the
                // selection listener receives as position.
                String[] ledData = effectData[index].split(",");
                String effectName = ledData[0];
                int speedMin = Integer.parseInt(ledData[1]);
                int speedMax = Integer.parseInt(ledData[2]);
                int scaleMin = Integer.parseInt(ledData[3]);
                int scaleMax = Integer.parseInt(ledData[4]);
                int mode = Integer.parseInt(ledData[5]);

                effectsMap.put(index, new EffectParams(effectName, speedMin, speedMax, scaleMin, scaleMax, mode));
                effectNames[index] = effectName;

            }
        }

        // таймер опроса лампы, отправляет текущее местное время
        pollTimer = new CountDownTimer(20000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
                pollRunning = true;
                // The UTC milliseconds are shifted by the zone offset at that moment before
                // dividing by 1000, so the lamp gets local seconds. At UTC+3 the offset is
                // 10,800,000 ms, so 10,800 s are added.
                TimeZone tz = Calendar.getInstance().getTimeZone();
                Calendar c = Calendar.getInstance(TimeZone.getDefault());
                long tim = c.getTime().getTime();
                int offset = tz.getOffset(tim);
                tim += offset;
                tim /= 1000;
                pendingCommand = "GET-" + tim;
                sendCommand();
            }

            @Override
            public void onFinish() {
                // Restarting from onFinish makes the 20-second window repeat without end.
                pollTimer.start();
            }
        };
        pollTimer.start();
        pollRunning = true;

        // Счётчик времени ожидания получения эффектов от контроллера
        effectLoadTimer = new CountDownTimer(6000, 1500) {
            // A field of the timer object, so the count carries from tick to tick and onFinish can
            // set it back to 1 for the next load.
            public int tickCount = 1;

            @Override
            public void onTick(long millisUntilFinished) {
                pendingCommand = "LIST" + tickCount;
                sendCommand();
                tickCount++;
            }

            @Override
            public void onFinish() {
                tickCount = 1;
                if (effectsLoaded) {
                    Context context = MainActivity.this.getApplicationContext();
                    Toast.makeText(context, getString(R.string.toast_eff_loading), Toast.LENGTH_LONG).show();
                    if (effectsLoaded) {
                        // A load that leaves a count of zero turns the switch for effects from the
                        // lamp off and keeps the current list.
                        if (effectsPrefs.getInt("Count", 0) == 0) {
                            Toast.makeText(MainActivity.this.getApplicationContext(), getString(R.string.toast_load_eff_from_lamp), Toast.LENGTH_LONG).show();
                            effectSettingsSwitch.setChecked(false);
                        } else {
                            Toast.makeText(MainActivity.this.getApplicationContext(), getString(R.string.toast_use_eff_from_lamp), Toast.LENGTH_LONG).show();

                            // Rebuilds the names and map entries from the saved records. Keys from
                            // an earlier, longer list are not removed, but only keys below the new
                            // count can be selected.
                            effectsCount = effectsPrefs.getInt("Count", 0);
                            effectNames = new String[effectsCount];
                            for (int index = 0; index < effectsCount; index++) {
                                String str = effectsPrefs.getString("EFF_" + index, "");
                                Objects.requireNonNull(str);
                                String[] ledData = str.split(",");
                                String effectName = ledData[0];
                                int speedMin = Integer.parseInt(ledData[1]);
                                int speedMax = Integer.parseInt(ledData[2]);
                                int scaleMin = Integer.parseInt(ledData[3]);
                                int scaleMax = Integer.parseInt(ledData[4]);
                                int mode = Integer.parseInt(ledData[5]);

                                effectsMap.put(index, new EffectParams(effectName, speedMin, speedMax, scaleMin, scaleMax, mode));
                                effectNames[index] = effectName;
                            }

                            // Both the effect spinner and the favourites list get new adapters
                            // over the new names, so their positions stay aligned with effectsMap.
                            ArrayAdapter<String> effectAdapter = new ArrayAdapter<>(appContext, android.R.layout.simple_list_item_1, effectNames);
                            effectAdapter.setDropDownViewResource(R.layout.custom_spinner_item);
                            effectSpinner.setAdapter(effectAdapter);
                            ArrayAdapter<String> effects = new ArrayAdapter<>(MainActivity.this, R.layout.my_list_font, effectNames);
                            favorites.setAdapter(effects);
                            prefs.edit().putBoolean("use_effects_from_lamp", true).apply();
                            // After switching to the lamp's list, the favourite flags are
                            // requested again, because their positions refer to that list.
                            pendingCommand = "FAV_GET";
                            sendCommand();
                            if (!pollRunning) pollTimer.start();
                        }
                    }
                    effectSettingsSwitch.setChecked(true);

                } else {
                    Context context = MainActivity.this.getApplicationContext();
                    Toast.makeText(context, getString(R.string.toast_eff_no_loading), Toast.LENGTH_LONG).show();
                }
            }
        };

        // таймер для перезапуска активити
        restartTimer = new CountDownTimer(1000, 100) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                Intent restartIntent = getIntent();
                finish();
                startActivity(restartIntent);
                overridePendingTransition(0, 0);
            }
        };

        // определяем действие переключателя питания
        power_button.setOnCheckedChangeListener(new PowerSwitchListener(this));

        cycleSwitch.setOnCheckedChangeListener(new FavoriteSwitchListener(this));

        // The adapter shows effectNames in order, so spinner position n is the effect at key n in
        // effectsMap.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, effectNames);
        adapter.setDropDownViewResource(R.layout.custom_spinner_item);
        effectSpinner.setAdapter(adapter);
        effectSpinner.setOnTouchListener(new StopAnimationTouchListener(this));

        // Fits both speed controls and both scale controls to the chosen effect's bounds and
        // labels, then sends EFF with the position.
        effectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setTextColor(Color.WHITE);
                // границы регуляторов берём из параметров выбранного эффекта
                int speedValueMin = effectsMap.get(position).speedMin;
                int speedValueMax = effectsMap.get(position).speedMax;
                int scaleValueMin = effectsMap.get(position).scaleMin;
                int scaleValueMax = effectsMap.get(position).scaleMax;
                int mode = effectsMap.get(position).mode;

                // A minimum above the maximum marks a reversed range; a maximum just one above the
                // minimum marks an unused control. For Fire, speed 100 to 1 is reversed; a speed
                // range of 1 to 2 would disable both speed controls.
                boolean reverseSPD = speedValueMin > speedValueMax;
                boolean reverseSC = scaleValueMin > scaleValueMax;
                boolean no_SPD = speedValueMin + 1 == speedValueMax;
                boolean no_SC = scaleValueMin + 1 == scaleValueMax;

                // The larger bound always becomes the control's maximum, so for Fire the speed
                // controls run up to 100 whichever way the range points.
                if (reverseSPD) {
                    speedCircularSeekBar.setMax(speedValueMin);
                    speedHorizontalSeekBar.setMaxProgress(speedValueMin);
                } else {
                    speedCircularSeekBar.setMax(speedValueMax);
                    speedHorizontalSeekBar.setMaxProgress(speedValueMax);
                }

                scaleCircularSeekBar.setMax(reverseSC ? scaleValueMin : scaleValueMax);
                scaleHorizontalSeekBar.setMaxProgress(reverseSC ? scaleValueMin : scaleValueMax);

                // в режиме 1 масштаб задаёт оттенок
                if (mode == 1) {
                    circleScaleLabel.setText(R.string.text_hue);
                    linearScaleLabel.setText(R.string.text_hue);
                    scaleCircularSeekBar.setUseGradient(true);
                    scaleHorizontalSeekBar.setUseGradientForBackground(true);
                    scaleCircularSeekBar.setCircleStyle(Paint.Cap.ROUND);
                    // "#0000FF00" has an alpha of zero, so the progress arc vanishes and only the
                    // hue gradient shows.
                    scaleCircularSeekBar.setCircleProgressColor(Color.parseColor("#0000FF00"));
                } else {
                    circleScaleLabel.setText(R.string.text_scale);
                    linearScaleLabel.setText(R.string.text_scale);
                    scaleCircularSeekBar.setUseGradient(false);
                    scaleHorizontalSeekBar.setUseGradientForBackground(false);
                    scaleCircularSeekBar.setCircleStyle(Paint.Cap.BUTT);
                    scaleCircularSeekBar.setCircleProgressColor(progressColor);
                }

                // Runs after the mode branch, so "not used" replaces the hue or scale label when
                // scale has no range.
                if (no_SC) {
                    circleScaleLabel.setText(R.string.not_used);
                    linearScaleLabel.setText(R.string.not_used);
                    scaleCircularSeekBar.setEnabled(false);
                    scaleHorizontalSeekBar.setEnabled(false);
                } else {
                    scaleCircularSeekBar.setEnabled(true);
                    scaleHorizontalSeekBar.setEnabled(true);
                }
                if (no_SPD) {
                    circleSpeedLabel.setText(R.string.not_used);
                    linearSpeedLabel.setText(R.string.not_used);
                    speedCircularSeekBar.setEnabled(false);
                    speedHorizontalSeekBar.setEnabled(false);
                } else {
                    circleSpeedLabel.setText(R.string.text_speed);
                    linearSpeedLabel.setText(R.string.text_speed);
                    speedCircularSeekBar.setEnabled(true);
                    speedHorizontalSeekBar.setEnabled(true);
                }

                // отправляем лампе номер эффекта
                pendingCommand = "EFF" + position;
                // The effect command and the 100 ms vibration happen only while suppressCommands
                // is false. The poll timer is restarted unless it is blocked or already running.
                if (!suppressCommands) {
                    sendCommand();
                    if (!pollBlocked && !pollRunning) {
                        pollTimer.start();
                    }
                    if (useVibro) {
                        vibrator.vibrate(100);
                    }
                }
                // Set last, so the speed and scale listeners read the new effect's bounds from
                // here on.
                effectIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // кнопки главного экрана
        MainButtonListener mainButtonListener = new MainButtonListener(this);
        prev_effect_img.setOnClickListener(mainButtonListener);
        next_effect_img.setOnClickListener(mainButtonListener);
        wifi_img.setOnClickListener(mainButtonListener);
        changeLampButton.setOnClickListener(mainButtonListener);
        volume_img.setOnClickListener(mainButtonListener);
        random0_img.setOnClickListener(mainButtonListener);
        random1_img.setOnClickListener(mainButtonListener);

        // клики на пунктах меню
        MenuClickListener2 menuListener = new MenuClickListener2(this);
        connect_menu_item.setOnClickListener(menuListener);
        settings_app_menu_item.setOnClickListener(menuListener);
        settings_effect_menu_item.setOnClickListener(menuListener);
        cycle_menu_item.setOnClickListener(menuListener);
        alarm_menu_item.setOnClickListener(menuListener);
        timer_menu_item.setOnClickListener(menuListener);
        paint_menu_item.setOnClickListener(menuListener);
        update_menu_item.setOnClickListener(menuListener);
        language_menu_item.setOnClickListener(menuListener);
        close_menu_img.setOnClickListener(menuListener);
        menuLay.setOnTouchListener(new ForwardTouchListener(this));

        // обработка клика на экране подключения
        MenuClickListener connectionListener = new MenuClickListener(this);
        searchLamp_btn.setOnClickListener(connectionListener);
        serviceButton.setOnClickListener(connectionListener);
        checkConnectionButton.setOnClickListener(connectionListener);
        saveSettingsAndExit.setOnClickListener(connectionListener);
        back_to_connections.setOnClickListener(connectionListener);
        reset_wifi_button.setOnClickListener(connectionListener);
        lamp1_text.setOnClickListener(connectionListener);
        lamp2_text.setOnClickListener(connectionListener);
        lamp3_text.setOnClickListener(connectionListener);
        lamp4_text.setOnClickListener(connectionListener);
        lamp5_text.setOnClickListener(connectionListener);
        clear_all_lamp.setOnClickListener(connectionListener);

        // поиск ламп в сети
        searchTimer = new CountDownTimer(5000, 500) {
            public void onTick(long millisUntilFinished) {
                discoveryThread = new LampDiscoveryThread();
                discoveryThread.start();
                searchProgress.setProgress(searchProgress.getProgress() + 10);
            }

            public void onFinish() {
                // The ring is reset and hidden before the results are read, so the next search
                // starts from zero.
                searchProgress.setProgress(0);
                progressLay.setVisibility(View.INVISIBLE);

                if (discoveredLamps.size() > 0) {
                    int lampNumber = 0;
                    for (int index = 0; index < discoveredLamps.size(); index++) {
                        String[] devStrings = discoveredLamps.get(index).split(":");
                        if (devStrings.length > 1) {
                            // The first three characters of the first field are dropped to get the
                            // address. For an entry whose fields are P0, P1 and P2, the row reads
                            // P0 without its first three characters, then " - ", then P2; with
                            // only two fields the name is "unknown".
                            String ip = devStrings[0].substring(3);
                            String devName = devStrings.length > 2 ? devStrings[2] : "unknown";
                            String newEntry = ip + " - " + devName;
                            // добавить обнаруженное устройство и его имя в savedLampList
                            if (!savedLampList.contains(newEntry))
                                savedLampList += newEntry + ";";
                            // Only the first five entries with a non-empty address are shown; any
                            // further ones are still added to savedLampList.
                            if (!ip.isEmpty()) {
                                lampNumber++;
                                if (lampNumber == 1) {
                                    lamp1_text.setText(ip + " - " + devName);
                                } else if (lampNumber == 2) {
                                    lamp2_text.setText(ip + " - " + devName);
                                } else if (lampNumber == 3) {
                                    lamp3_text.setText(ip + " - " + devName);
                                } else if (lampNumber == 4) {
                                    lamp4_text.setText(ip + " - " + devName);
                                } else if (lampNumber == 5) {
                                    lamp5_text.setText(ip + " - " + devName);
                                }
                            }

                            // Written after every entry, so the saved list is current even if the
                            // loop stops partway.
                            if (savedLampList.length() > 0) {
                                prefs.edit().putString("lamp_list", savedLampList).apply();
                            }
                        }
                    }
                    // One 100 ms pulse for a search that found anything, whatever the vibration
                    // setting.
                    vibrator.vibrate(100);
                } else {
                    Toast.makeText(MainActivity.this.getApplicationContext(), getString(R.string.no_lamps_found), Toast.LENGTH_LONG).show();
                }

            }
        };

        // обработка клика на экране настройки приложения
        SettingsClickListener settingAppClick = new SettingsClickListener(this);
        fill_color_view.setOnClickListener(settingAppClick);
        progress_color_view.setOnClickListener(settingAppClick);
        backSettingsAppButton.setOnClickListener(settingAppClick);
        saveRegulatorButton.setOnClickListener(settingAppClick);
        saveMatrixButton.setOnClickListener(settingAppClick);
        icon_color_view.setOnClickListener(settingAppClick);
        arrow_color_view.setOnClickListener(settingAppClick);
        matrixSettingsLabel.setOnClickListener(settingAppClick);
        regulatorSettingsLabel.setOnClickListener(settingAppClick);
        send_text_button.setOnClickListener(settingAppClick);

        // подписка на переключатели
        quit_switch.setOnCheckedChangeListener(new ConfirmExitToggleListener(this));
        fullSwitch.setOnCheckedChangeListener(new FullScreenListener(this));
        switch_fw.setOnCheckedChangeListener(new StockFirmwareListener(this));
        neonSwitch.setOnCheckedChangeListener(new NeonToggleListener(this));
        useVibroSwitch.setOnCheckedChangeListener(new VibroSwitchListener(this));
        keepScreenSwitch.setOnCheckedChangeListener(new KeepScreenOnListener(this));
        reloadEffectsSwitch.setOnCheckedChangeListener(new ReloadEffectsListener(this));

        // когда пользователь меняет размер регуляторов
        sizeRangeSeekBar.setOnRangeSeekBarViewChangeListener(new RangeSeekBarView.OnRangeSeekBarViewChangeListener() {
            @Override
            public void onStopTrackingTouch(RangeSeekBarView rangeSeekBarView, int value) {
                // The drag ended: saves the new size, blacks out the settings backdrop and hides
                // the regulator and main layers that the change callback showed as a preview.
                prefs.edit().putInt("current_size", value).apply();
                settingRegLay.setBackgroundColor(Color.parseColor("#FF000000"));
                circle_lay.setVisibility(View.INVISIBLE);
                mainLay.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onProgressChanged(RangeSeekBarView rangeSeekBarView, int height, boolean fromUser) {
                brightParams.height = height;
                brightParams.width = height;
                speedParams.height = height;
                speedParams.width = height;
                scaleParams.height = height;
                scaleParams.width = height;
                brightCircularSeekBar.setLayoutParams(brightParams);
                scaleCircularSeekBar.setLayoutParams(scaleParams);
                speedCircularSeekBar.setLayoutParams(speedParams);
                settingRegLay.setBackgroundColor(Color.parseColor("#45000000"));
                circle_lay.setVisibility(View.VISIBLE);
                mainLay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBarView rangeSeekBarView, int value) {

            }
        });

        // когда пользователь меняет толщину полосы
        strokeRangeSeekBar.setOnRangeSeekBarViewChangeListener(new RangeSeekBarView.OnRangeSeekBarViewChangeListener() {
            @Override
            public void onStopTrackingTouch(RangeSeekBarView rangeSeekBarView, int value) {
                // The drag has ended: the backdrop goes back to opaque black, the width is saved,
                // and the preview layers are hidden.
                settingRegLay.setBackgroundColor(Color.parseColor("#FF000000"));
                prefs.edit().putInt("sroke_width", value).apply();
                circle_lay.setVisibility(View.INVISIBLE);
                mainLay.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onProgressChanged(RangeSeekBarView rangeSeekBarView, int value, boolean fromUser) {
                // The circular bars take it as their circle stroke; the linear bars take it as
                // both track width and progress width, so all six stay the same thickness.
                brightCircularSeekBar.setCircleStrokeWidth(value);
                scaleCircularSeekBar.setCircleStrokeWidth(value);
                speedCircularSeekBar.setCircleStrokeWidth(value);
                brightHorizontalSeekBar.setProgressBackgroundWidth(value);
                scaleHorizontalSeekBar.setProgressBackgroundWidth(value);
                speedHorizontalSeekBar.setProgressBackgroundWidth(value);
                brightHorizontalSeekBar.setProgressWidth(value);
                scaleHorizontalSeekBar.setProgressWidth(value);
                speedHorizontalSeekBar.setProgressWidth(value);
                settingRegLay.setBackgroundColor(Color.parseColor("#45000000"));
                circle_lay.setVisibility(View.VISIBLE);
                mainLay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBarView rangeSeekBarView, int value) {

            }
        });

        switch_rgb.setOnCheckedChangeListener(new RgbToggleListener(this));

        // настройки эффектов
        View.OnClickListener settingsListener = new SettingsClickListener2(this);
        loadButton.setOnClickListener(settingsListener);
        loadFromFileButton.setOnClickListener(settingsListener);
        clearEffectsButton.setOnClickListener(settingsListener);
        backEffectsButton.setOnClickListener(settingsListener);
        saveSettingButton.setOnClickListener(settingsListener);
        uploadSettingButton.setOnClickListener(settingsListener);

        effectSettingsSwitch.setOnCheckedChangeListener(new EffectSourceListener(this));

        // The spinner list is a "select file" header, the saved names, then an "add name" entry.
        // For "A;B" the array becomes select file, A, B, add name; with nothing saved it holds
        // only the two fixed entries.
        if (!savedSettingsList.equals("")) {
            String[] values = savedSettingsList.split(";");
            // Создаем новый массив с учетом двух дополнительных пунктов
            settingsNames = new String[values.length + 2];
            settingsNames[0] = getString(R.string.select_file);

            // Копируем значения в новый массив
            System.arraycopy(values, 0, settingsNames, 1, values.length);

            // Последний пункт - добавление нового имени
            settingsNames[values.length + 1] = getString(R.string.add_name);
        } else {
            settingsNames = new String[2];
            settingsNames[0] = getString(R.string.select_file);
            settingsNames[1] = getString(R.string.add_name);
        }

        // SettingsSpinnerListener treats the last position as "add name", so this list must always
        // end with that entry.
        ArrayAdapter<String> fileAdapter = new ArrayAdapter<>(effectSettingsSwitch.getContext(), android.R.layout.simple_list_item_1, settingsNames);
        fileAdapter.setDropDownViewResource(R.layout.custom_spinner_item);
        settingsSpinner.setAdapter(fileAdapter);
        settingsSpinner.setOnTouchListener(new ResetOnTouchListener(this));
        settingsSpinner.setOnItemSelectedListener(new SettingsSpinnerListener());
        deleteFileButton.setOnClickListener(new DeleteFileClickListener(this));
        brightCircularSeekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(CircularSeekBar circularSeekBar) {

            }

            // The text shows the rounded value before clamping, so a drag to 0.4 shows "0" while
            // the bar jumps back to 1. Only user drags, or any change while syncEnabled is set,
            // mirror the value to the linear bar and send BRI.
            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, float v, boolean fromUser) {
                int intValue = Math.round(v);
                circleBright_textView.setText("" + intValue);
                if (intValue < 1) {
                    circularSeekBar.setProgress(1.0F);
                    intValue = 1;
                }
                if (fromUser || syncEnabled) {
                    brightHorizontalSeekBar.setProgress(intValue);
                    pendingCommand = "BRI" + intValue;
                    sendCommand();
                }
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar circularSeekBar) {

            }
        });
        speedCircularSeekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(CircularSeekBar circularSeekBar) {

            }

            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, float v, boolean fromUser) {
                int progress = Math.round(v);
                circleSpeed_textView.setText("" + progress);
                linearSpeed_textView.setText("" + progress);
                if (progress < 1) circularSeekBar.setProgress(1.0F);
                EffectParams speedEffect = effectsMap.get(effectIndex);
                Objects.requireNonNull(speedEffect);
                int speedMin = speedEffect.speedMin;
                int speedMax = speedEffect.speedMax;

                int sendVal;
                // при обратном диапазоне лампе отправляется инвертированное значение
                if (speedMin > speedMax) {
                    if (progress < speedMax) {
                        circularSeekBar.setProgress(speedMax);
                        progress = speedMax;
                    }

                    // For Fire the bar maximum is 100, so a position of 30 sends SPD70 and a
                    // position of 100 sends SPD0.
                    sendVal = Math.round(circularSeekBar.getMax()) - progress;
                } else {
                    if (progress < speedMin) {
                        circularSeekBar.setProgress(speedMin);
                        progress = speedMin;
                    }

                    // For a normal range, such as 1 to 100, the position is sent unchanged.
                    sendVal = progress;
                }
                if (fromUser || syncEnabled) {
                    pendingCommand = "SPD" + sendVal;
                    speedHorizontalSeekBar.setProgress(progress);
                    sendCommand();
                }
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar circularSeekBar) {

            }
        });
        scaleCircularSeekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(CircularSeekBar circularSeekBar) {

            }

            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, float v, boolean fromUser) {
                int progress = Math.round(v);
                circleScale_textView.setText("" + progress);
                EffectParams scaleEffect = effectsMap.get(effectIndex);
                Objects.requireNonNull(scaleEffect);
                int scaleMin = scaleEffect.scaleMin;
                int scaleMax = scaleEffect.scaleMax;

                if (v < 1.0F) {
                    circularSeekBar.setProgress(1.0F);
                }
                int sendVal;
                if (scaleMin > scaleMax) {
                    if (progress < scaleMax) {
                        circularSeekBar.setProgress(scaleMax);
                        progress = scaleMax;
                    }

                    // For a reversed scale range of 100 to 1 and a maximum of 100, a position of
                    // 25 sends SCA75.
                    sendVal = Math.round(circularSeekBar.getMax()) - progress;
                } else {
                    if (progress < scaleMin) {
                        circularSeekBar.setProgress(scaleMin);
                        progress = scaleMin;
                    }

                    sendVal = progress;
                }

                if (fromUser || syncEnabled) {
                    pendingCommand = "SCA" + sendVal;
                    scaleHorizontalSeekBar.setProgress(progress);
                    sendCommand();
                }
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar circularSeekBar) {

            }
        });
        brightHorizontalSeekBar.setOnZArcSeekBarChangeListener(new ZSeekBar.OnZArcSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(ZSeekBar seekbar) {

            }

            // Mirror of the circular brightness listener: values below 1 are forced to 1 and, when
            // sent, copied to the circular bar.
            @Override
            public void onProgressChanged(ZSeekBar seekbar, float progress, boolean fromUser) {
                int progressVal = Math.round(progress);
                linearBright_textView.setText("" + progressVal);
                if (progressVal < 1) {
                    seekbar.setProgress(1.0F);
                    progressVal = 1;
                }

                if (fromUser || syncEnabled) {
                    brightCircularSeekBar.setProgress(progressVal);
                    pendingCommand = "BRI" + progressVal;
                    sendCommand();
                }
            }

            @Override
            public void onStopTrackingTouch(ZSeekBar seekbar) {

            }
        });
        speedHorizontalSeekBar.setOnZArcSeekBarChangeListener(new ZSeekBar.OnZArcSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(ZSeekBar seekbar) {

            }

            // Same rules as the circular speed listener, using the linear bar's maximum when
            // inverting.
            @Override
            public void onProgressChanged(ZSeekBar seekbar, float progress, boolean fromUser) {
                int progressVal = Math.round(progress);
                circleSpeed_textView.setText("" + progressVal);
                linearSpeed_textView.setText("" + progressVal);
                if (progressVal < 1) seekbar.setProgress(1.0F);
                EffectParams speedEffect = effectsMap.get(effectIndex);
                Objects.requireNonNull(speedEffect);
                int speedMin = speedEffect.speedMin;
                int speedMax = speedEffect.speedMax;

                int sendVal;
                if (speedMin > speedMax) {
                    if (progressVal < speedMax) {
                        seekbar.setProgress(speedMax);
                        progressVal = speedMax;
                    }

                    // For Fire the maximum is 100, so a position of 40 sends SPD60.
                    sendVal = Math.round(seekbar.getMaxProgress()) - progressVal;
                } else {
                    if (progressVal < speedMin) {
                        seekbar.setProgress(speedMin);
                        progressVal = speedMin;
                    }

                    sendVal = progressVal;
                }

                if (fromUser || syncEnabled) {
                    pendingCommand = "SPD" + sendVal;
                    speedCircularSeekBar.setProgress(progressVal); // синхронизация с дугой
                    sendCommand();
                }
            }

            @Override
            public void onStopTrackingTouch(ZSeekBar seekbar) {

            }
        });
        scaleHorizontalSeekBar.setOnZArcSeekBarChangeListener(new ZSeekBar.OnZArcSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(ZSeekBar seekbar) {

            }

            // Same rules as the circular scale listener, using the linear bar's maximum when
            // inverting.
            @Override
            public void onProgressChanged(ZSeekBar seekbar, float progress, boolean fromUser) {
                int progressVal = Math.round(progress);
                linearScale_textView.setText("" + progressVal);
                EffectParams scaleEffect = effectsMap.get(effectIndex);
                Objects.requireNonNull(scaleEffect);
                int scaleMin = scaleEffect.scaleMin;
                int scaleMax = scaleEffect.scaleMax;

                if (progress < 1.0F) {
                    seekbar.setProgress(1.0F);
                }
                int sendVal;
                if (scaleMin > scaleMax) {
                    if (progressVal < scaleMax) {
                        seekbar.setProgress(scaleMax);
                        progressVal = scaleMax;
                    }

                    sendVal = Math.round(seekbar.getMaxProgress()) - progressVal;
                } else {
                    if (progressVal < scaleMin) {
                        seekbar.setProgress(scaleMin);
                        progressVal = scaleMin;
                    }

                    sendVal = progressVal;
                }
                if (fromUser || syncEnabled) {
                    pendingCommand = "SCA" + sendVal;
                    scaleCircularSeekBar.setProgress(progressVal); // синхронизация с дугой
                    sendCommand();
                }
            }

            @Override
            public void onStopTrackingTouch(ZSeekBar seekbar) {

            }
        });
        // стрелки точной настройки регуляторов
        ArrowTouchListener arrowTouchListener = new ArrowTouchListener(this);
        brightUpButtonC.setOnTouchListener(arrowTouchListener);
        brightDownButtonC.setOnTouchListener(arrowTouchListener);
        speedUpButtonC.setOnTouchListener(arrowTouchListener);
        speedDownButtonC.setOnTouchListener(arrowTouchListener);
        scaleUpButtonC.setOnTouchListener(arrowTouchListener);
        scaleDownButtonC.setOnTouchListener(arrowTouchListener);
        speedUpButtonH.setOnTouchListener(arrowTouchListener);
        speedDownButtonH.setOnTouchListener(arrowTouchListener);
        scaleUpButtonH.setOnTouchListener(arrowTouchListener);
        scaleDownButtonH.setOnTouchListener(arrowTouchListener);
        brightUpButtonH.setOnTouchListener(arrowTouchListener);
        brightDownButtonH.setOnTouchListener(arrowTouchListener);
        // инструменты рисования
        ToolbarClickListener paintClickListener = new ToolbarClickListener(this);
        exampleButton.setOnClickListener(paintClickListener);
        paintButtonMain.setOnClickListener(paintClickListener);
        eraserButton.setOnClickListener(paintClickListener);
        clearButton.setOnClickListener(paintClickListener);
        numbersView.setOnTouchListener(new CellTouchListener(this));
        // избранное
        ArrayAdapter<CharSequence> intervalAdapter = ArrayAdapter.createFromResource(this,
                R.array.spinnerInterval, android.R.layout.simple_spinner_item);
        intervalAdapter.setDropDownViewResource(R.layout.custom_spinner_item);
        intervalSpinner.setAdapter(intervalAdapter);
        ArrayAdapter<CharSequence> scatterAdapter = ArrayAdapter.createFromResource(this,
                R.array.spinnerRandom, android.R.layout.simple_spinner_item);
        scatterAdapter.setDropDownViewResource(R.layout.custom_spinner_item);
        scatterSpinner.setAdapter(scatterAdapter);
        ArrayAdapter<String> favoritesAdapter = new ArrayAdapter<>(this, R.layout.my_list_font, effectNames);
        favorites.setAdapter(favoritesAdapter);
        intervalSpinner.setOnTouchListener(new ResetFlagTouchListener(this));
        intervalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                switch (position) {
                    case 0:
                        intervalSeconds = 5L;
                        break;
                    case 1:
                        intervalSeconds = 10L;
                        break;
                    case 2:
                        intervalSeconds = 20L;
                        break;
                    case 3:
                        intervalSeconds = 30L;
                        break;
                    case 4:
                        intervalSeconds = 45L;
                        break;
                    case 5:
                        intervalSeconds = 60L;
                        break;
                    case 6:
                        intervalSeconds = 90L;
                        break;
                    case 7:
                        intervalSeconds = 120L;
                        break;
                    case 8:
                        intervalSeconds = 300L;
                        break;
                    case 9:
                        intervalSeconds = 600L;
                        break;
                    case 10:
                        intervalSeconds = 1800L;
                        break;
                    case 11:
                        intervalSeconds = 3600L;
                        break;
                    // A position outside the table changes nothing and sends nothing.
                    default:
                        return;
                }
                // Each new interval re-sends the whole favourites state, since FAV_SET carries
                // every field at once.
                if (!suppressCommands) {
                    sendFavoritesSettings();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        scatterSpinner.setOnTouchListener(new ResetFlagTouchListener(this));
        // Positions map to 0, 10, 20, 30, 45, 60 and 300 seconds, in the order of
        // R.array.spinnerRandom.
        scatterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                switch (position) {
                    case 0:
                        scatterSeconds = 0L;
                        break;
                    case 1:
                        scatterSeconds = 10L;
                        break;
                    case 2:
                        scatterSeconds = 20L;
                        break;
                    case 3:
                        scatterSeconds = 30L;
                        break;
                    case 4:
                        scatterSeconds = 45L;
                        break;
                    case 5:
                        scatterSeconds = 60L;
                        break;
                    case 6:
                        scatterSeconds = 300L;
                        break;
                    default:
                        return;
                }
                if (!suppressCommands) {
                    sendFavoritesSettings();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        backFavoritesButton.setOnClickListener(new BackButtonClickListener(this));
        // Unlike the regulators, only user drags send GBR; syncEnabled has no effect here.
        globalBrightnessSeekBar.setOnZArcSeekBarChangeListener(new ZSeekBar.OnZArcSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(ZSeekBar seekbar) {
            }

            @Override
            public void onProgressChanged(ZSeekBar seekbar, float progress, boolean fromUser) {
                if (fromUser) {
                    pendingCommand = "GBR" + Math.round(progress);
                    sendCommand();
                }
            }

            @Override
            public void onStopTrackingTouch(ZSeekBar seekbar) {
            }
        });
        // Favourite rows are toggled through ItemClickListener; the remember-state switch and the
        // select-all and invert labels have their own click listeners.
        favorites.setOnTouchListener(new StopOnTouchListener(this));
        favorites.setOnItemClickListener(new ItemClickListener(this));
        rememberStateSwitch.setOnClickListener(new ActionClickListener(this));
        SelectAllClickListener selectAllListener = new SelectAllClickListener(this);
        selectAllLabel.setOnClickListener(selectAllListener);
        invertLabel.setOnClickListener(selectAllListener);
        // будильник
        ArrayAdapter<CharSequence> alarmAdapter = ArrayAdapter.createFromResource(this,
                R.array.spinnerAlarm, android.R.layout.simple_spinner_item);
        alarmAdapter.setDropDownViewResource(R.layout.custom_spinner_item);
        alarmSpinner.setAdapter(alarmAdapter);
        alarmSpinner.setOnTouchListener(new ResetFlagTouchListener(this));
        alarmSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                if (position != 0) {
                    pendingCommand = "DAWN" + position;
                    if (!suppressCommands) {
                        sendCommand();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Each of the seven day switches has its own listener class.
        daySwitch1.setOnCheckedChangeListener(new AlarmSwitchListener(this));
        daySwitch2.setOnCheckedChangeListener(new Alarm2ToggleListener(this));
        daySwitch3.setOnCheckedChangeListener(new Alarm3ToggleListener(this));
        daySwitch4.setOnCheckedChangeListener(new AlarmFourToggleListener(this));
        daySwitch5.setOnCheckedChangeListener(new Alm5ToggleListener(this));
        daySwitch6.setOnCheckedChangeListener(new Alarm6ToggleListener(this));
        daySwitch7.setOnCheckedChangeListener(new Alarm7ToggleListener(this));
        backAlarmButton.setOnClickListener(new BackButtonClickListener(this));
        // таймер выключения
        ArrayAdapter<CharSequence> timerAdapter = ArrayAdapter.createFromResource(this,
                R.array.spinnerTimer, android.R.layout.simple_spinner_item);
        timerAdapter.setDropDownViewResource(R.layout.custom_spinner_item);
        timerSpinner.setAdapter(timerAdapter);
        timerSpinner.setOnTouchListener(new TouchResetListener(this));
        timerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                long seconds;
                switch (position) {
                    // Case 0 has no break, so it runs on into default and also gets 0 seconds.
                    case 0:
                        pendingCommand = "TMR_SET 0 0 0";
                    default:
                        seconds = 0L;
                        break;
                    case 1:
                        pendingCommand = "TMR_SET 1 1 60";
                        seconds = 60L;
                        break;
                    case 2:
                        pendingCommand = "TMR_SET 1 2 300";
                        seconds = 300L;
                        break;
                    case 3:
                        pendingCommand = "TMR_SET 1 3 900";
                        seconds = 900L;
                        break;
                    case 4:
                        pendingCommand = "TMR_SET 1 4 1800";
                        seconds = 1800L;
                        break;
                    case 5:
                        pendingCommand = "TMR_SET 1 5 2700";
                        seconds = 2700L;
                        break;
                    case 6:
                        pendingCommand = "TMR_SET 1 6 3600";
                        seconds = 3600L;
                        break;
                    case 7:
                        pendingCommand = "TMR_SET 1 7 5400";
                        seconds = 5400L;
                        break;
                    case 8:
                        pendingCommand = "TMR_SET 1 8 7200";
                        seconds = 7200L;
                        break;
                    case 9:
                        pendingCommand = "TMR_SET 1 9 9000";
                        seconds = 9000L;
                        break;
                    case 10:
                        pendingCommand = "TMR_SET 1 10 10800";
                        seconds = 10800L;
                        break;
                }
                if (!suppressCommands) {
                    // For position 7 the countdown is 5400 s, or 5,400,000 ms, and its first tick
                    // shows 01:30:00.
                    offTimer.cancel();
                    if (seconds > 0L) {
                        // обратный отсчёт считается в миллисекундах
                        offTimer = new TimerOffCountdown(seconds * 1000L);
                        offTimer.start();
                    } else {
                        timerOffText.setText("");
                    }
                    // The running countdown is stopped first. A zero duration only clears the
                    // countdown text; a new countdown is created only for a positive duration.
                    sendCommand();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        backTimerButton.setOnClickListener(new BackButtonClickListener(this));
        // The service screen's back button, the OTA button and the block switch each have their
        // own listener.
        backServiceButton.setOnClickListener(new ToggleVisibilityClickListener(this));
        ota_button.setOnClickListener(new OtaClickListener(this));
        blockSwitch.setOnCheckedChangeListener(new ButtonToggleListener(this));
    }

    /**
     * Volume keys change the lamp volume, the back key runs the same steps as onBackPressed, and
     * every other key is consumed and does nothing.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Up raises the level by one and switches the icon to unmuted. At 30 the level becomes
            // 31, is clamped back to 30, and VOL30 is sent again.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                volume_lay.setVisibility(View.VISIBLE);
                volume_level++;
                volume_img.setImageResource(R.drawable.ic_volume);
                volumeOn = true;
                if (volume_level > 30) {
                    volume_level = 30;
                }
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                volume_lay.setVisibility(View.VISIBLE);
                // Down from 1 gives 0 and keeps the unmuted icon; only a further press at 0 drops
                // to −1, which is clamped to 0 and switches to the mute icon.
                if (--volume_level < 0) {
                    volume_level = 0;
                    volume_img.setImageResource(R.drawable.ic_mute);
                    volumeOn = false;
                }
            } else {
                // Returning true for any other key stops the system from handling it.
                return true;
            }
            pendingCommand = "VOL" + volume_level;
            volume_text.setText(volume_level + "");
            sendCommand();
            return true;
        }
        handleBack();
        pendingCommand = "DRAWOFF";
        sendCommand();
        if (regulator_set_lay.getVisibility() == View.VISIBLE) {
            regulator_set_lay.setVisibility(View.INVISIBLE);
            settingsAppLay.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * For the volume keys the overlay stays visible for 500 ms after release and is then hidden;
     * every key release is reported as handled.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        SystemClock.sleep(500L);
        volume_lay.setVisibility(View.INVISIBLE);
        return true;
    }

    /**
     * The circle and linear items switch the regulator style, save it and return to the main
     * screen; the menu item opens or closes the slide-in menu; all other items go to the
     * superclass.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        ActionBar actionBar;
        // The circle item selects style 0 and then offers the linear item; the linear item does
        // the reverse.
        if (itemId == R.id.circle_menu) {
            currentLay = 0;
            actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar);
            actionBar.show();
            prefs.edit().putInt("CurrentLayout", 0).apply();
            linearMenuItem.setVisible(true);
            circleMenuItem.setVisible(false);
        } else if (itemId == R.id.linear_menu) {
            currentLay = 1;
            actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar);
            actionBar.show();
            prefs.edit().putInt("CurrentLayout", 1).apply();
            linearMenuItem.setVisible(false);
            circleMenuItem.setVisible(true);
        } else {
            // Opening the menu stops polling and disables the main screen under it; closing it
            // restarts polling if stopped and re-enables the main screen.
            if (itemId == R.id.menu_menu) {
                if (menuLay.getVisibility() == View.INVISIBLE) {
                    menuLay.startAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_show));
                    menuLay.setVisibility(View.VISIBLE);
                    pollTimer.cancel();
                    pollRunning = false;
                    setViewEnabledRecursive(mainLay, false);
                    actionBar = getSupportActionBar();
                    Objects.requireNonNull(actionBar);
                    actionBar.hide();
                } else {
                    menuLay.setVisibility(View.INVISIBLE);
                    if (!pollRunning) {
                        pollTimer.start();
                    }
                    menuLay.startAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_hide));
                    setViewEnabledRecursive(mainLay, true);
                    actionBar = getSupportActionBar();
                    Objects.requireNonNull(actionBar);
                    actionBar.show();
                }
            }
            // The menu toggle also ends here, so it does not call showLayer.
            return super.onOptionsItemSelected(item);
        }
        // Applies the new style: showLayer shows circle_lay for 0 or linear_lay for 1.
        showLayer(mainLay);
        return true;
    }

    /**
     * The flags are applied again on every focus change, since the system can show its bars again
     * after a dialog or a swipe. With full screen off, 0 brings back the status and navigation
     * bars.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView;
        int flags;
        if (fullScreen) {
            decorView = getWindow().getDecorView();
            flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else {
            decorView = getWindow().getDecorView();
            flags = 0;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Opens a 24-hour picker at the hour and minute held in cal and records the tapped view, so
     * timePickerListener knows which field the chosen time belongs to.
     */
    public void setTime(View view) {
        new TimePickerDialog(this, timePickerListener, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();
        timePickerTarget = view;
    }

    // формирует команду FAV_SET из настроек избранного
    public void sendFavoritesSettings() {
        // Builds "FAV_SET cycle interval scatter remember" followed by one 0 or 1 for each
        // favourites row, separated by spaces with none at the end. With cycling on, 5 s, no
        // scatter, remember off and three rows of which only the first is checked, it gives
        // "FAV_SET 1 5 0 0 1 0 0".
        int count = favorites.getCount();
        SparseBooleanArray checkedItemPositions = favorites.getCheckedItemPositions();
        StringBuilder builder = new StringBuilder("FAV_SET ");
        if (cycleSwitch.isChecked()) {
            builder.append("1 ");
        } else {
            builder.append("0 ");
        }
        builder.append(intervalSeconds);
        builder.append(" ");
        builder.append(scatterSeconds);
        builder.append(" ");
        if (rememberStateSwitch.isChecked()) {
            builder.append("1 ");
        } else {
            builder.append("0 ");
        }
        // The last row gets no trailing space. With no rows, the string ends in the space after
        // the remember flag.
        for (int index = 0; index < count; index++) {
            if (checkedItemPositions.get(index)) {
                if (index == count - 1) {
                    builder.append(1);
                } else {
                    builder.append("1 ");
                }
            } else {
                if (index == count - 1) {
                    builder.append(0);
                } else {
                    builder.append("0 ");
                }
            }
        }
        Log.v("FAV_SET", builder.toString());
        pendingCommand = builder.toString();
        sendCommand();
    }

    /**
     * Starts a new UdpSender thread for pendingCommand and turns the wifi icon red. The send
     * happens only when both the lamp address and the command are longer than one character, so
     * with no saved address nothing goes out.
     */
    public void sendCommand() {
        suppressCommands = true;
        if (lampAddress.length() > 1 && pendingCommand.length() > 1) {
            (udpSender = new UdpSender(lampAddress, pendingCommand)).start();
            Log.v("\u041e\u0422\u041f\u0420\u0410\u0412\u0418\u041b\u0418 - ", pendingCommand);
            wifi_img.setImageResource(R.drawable.wifi_red);
        }
    }

    /**
     * Makes the given layer the only visible one in layersList. If that layer is the main screen,
     * it also re-enables its controls, shows the action bar and brings back the regulator style in
     * currentLay, since the loop has just hidden both regulator layers.
     */
    public final void showLayer(View view) {
        for (int index = 0; index < layersList.size(); index++) {
            if (layersList.get(index) == view) {
                layersList.get(index).setVisibility(View.VISIBLE);
            } else {
                layersList.get(index).setVisibility(View.INVISIBLE);
            }
        }
        if (mainLay.getVisibility() == View.VISIBLE) {
            setViewEnabledRecursive(mainLay, true);
            ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar);
            actionBar.show();
            // показываем круговые или линейные регуляторы
            View hiddenLay;
            if (currentLay == 0) {
                circle_lay.setVisibility(View.VISIBLE);
                hiddenLay = linear_lay;
            } else {
                linear_lay.setVisibility(View.VISIBLE);
                hiddenLay = circle_lay;
            }
            hiddenLay.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The blur radius is one fifth of the text size, so 40 px text gets an 8 px glow. SOLID keeps
     * the glyphs filled and adds the blur around them; the software layer is needed because
     * hardware drawing does not apply BlurMaskFilter.
     */
    public void setTextGlow(TextView view, boolean enabled) {
        float radius = view.getTextSize() / 5.0F;
        BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.SOLID);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        TextPaint paint = view.getPaint();
        if (enabled) {
            paint.setMaskFilter(filter);
        } else {
            paint.setMaskFilter(null);
        }
    }

    /**
     * Turns the glow on or off for the regulator labels and values, the cycle and lamp labels, and
     * all fourteen arrow icons, then passes the same flag to the six regulator bars and the two
     * switch buttons.
     */
    public final void setNeonMode(boolean enabled) {
        boolean neon;
        if (enabled) {
            neon = true;
            setTextGlow(circleBrightLabel, true);
            setTextGlow(circleSpeedLabel, true);
            setTextGlow(circleScaleLabel, true);
            setTextGlow(circleBright_textView, true);
            setTextGlow(circleSpeed_textView, true);
            setTextGlow(circleScale_textView, true);
            setTextGlow(cycleLabel, true);
            setTextGlow(lampLabel, true);
            setGlowIcon(prev_effect_img, android.R.drawable.ic_media_rew, 255);
            setGlowIcon(next_effect_img, android.R.drawable.ic_media_ff, 255);
            setGlowIcon(brightUpButtonC, android.R.drawable.ic_media_play, 255);
            setGlowIcon(brightDownButtonC, android.R.drawable.ic_media_play, 255);
            setGlowIcon(speedUpButtonC, android.R.drawable.ic_media_play, 255);
            setGlowIcon(speedDownButtonC, android.R.drawable.ic_media_play, 255);
            setGlowIcon(scaleUpButtonC, android.R.drawable.ic_media_play, 255);
            setGlowIcon(scaleDownButtonC, android.R.drawable.ic_media_play, 255);
            setGlowIcon(brightUpButtonH, android.R.drawable.ic_media_play, 255);
            setGlowIcon(brightDownButtonH, android.R.drawable.ic_media_play, 255);
            setGlowIcon(speedUpButtonH, android.R.drawable.ic_media_play, 255);
            setGlowIcon(speedDownButtonH, android.R.drawable.ic_media_play, 255);
            setGlowIcon(scaleUpButtonH, android.R.drawable.ic_media_play, 255);
            setGlowIcon(scaleDownButtonH, android.R.drawable.ic_media_play, 255);
        } else {
            neon = false;
            setTextGlow(circleBrightLabel, false);
            setTextGlow(circleSpeedLabel, false);
            setTextGlow(circleScaleLabel, false);
            setTextGlow(circleBright_textView, false);
            setTextGlow(circleSpeed_textView, false);
            setTextGlow(circleScale_textView, false);
            setTextGlow(cycleLabel, false);
            setTextGlow(lampLabel, false);
            setGlowIcon(prev_effect_img, android.R.drawable.ic_media_rew, 0);
            setGlowIcon(next_effect_img, android.R.drawable.ic_media_ff, 0);
            setGlowIcon(brightUpButtonC, android.R.drawable.ic_media_play, 0);
            setGlowIcon(brightDownButtonC, android.R.drawable.ic_media_play, 0);
            setGlowIcon(speedUpButtonC, android.R.drawable.ic_media_play, 0);
            setGlowIcon(speedDownButtonC, android.R.drawable.ic_media_play, 0);
            setGlowIcon(scaleUpButtonC, android.R.drawable.ic_media_play, 0);
            setGlowIcon(scaleDownButtonC, android.R.drawable.ic_media_play, 0);
            setGlowIcon(brightUpButtonH, android.R.drawable.ic_media_play, 0);
            setGlowIcon(brightDownButtonH, android.R.drawable.ic_media_play, 0);
            setGlowIcon(speedUpButtonH, android.R.drawable.ic_media_play, 0);
            setGlowIcon(speedDownButtonH, android.R.drawable.ic_media_play, 0);
            setGlowIcon(scaleUpButtonH, android.R.drawable.ic_media_play, 0);
            setGlowIcon(scaleDownButtonH, android.R.drawable.ic_media_play, 0);
        }
        brightCircularSeekBar.setUseNeon(neon);
        speedCircularSeekBar.setUseNeon(neon);
        scaleCircularSeekBar.setUseNeon(neon);
        brightHorizontalSeekBar.setUseNeon(neon);
        speedHorizontalSeekBar.setUseNeon(neon);
        scaleHorizontalSeekBar.setUseNeon(neon);
        power_button.setShadowEffect(neon);
        cycleSwitch.setShadowEffect(neon);
    }

    // проверка новой версии приложения по JSON-описанию
    @SuppressLint("StaticFieldLeak")
    public class UpdateCheckTask extends AsyncTask {
        /**
         * Outer activity, the same object the methods below reach through MainActivity.this.
         */
        public final MainActivity activity = MainActivity.this;

        public UpdateCheckTask() {}

        /**
         * Background step: fetches the URL in params[0] and returns the body as one string with
         * each line ending in a newline, or null if the request fails.
         */
        @Override
        public Object doInBackground(Object[] params) {
            String[] urls = (String[]) params;
            HttpsURLConnection connection = null;
            BufferedReader reader = null;
            try {
                connection = (HttpsURLConnection) new URL(urls[0]).openConnection();
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                    builder.append("\n");
                    Log.d("Response: ", "> " + line);
                }
                return builder.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection and the reader are closed whether the body was read or an
                // IOException was thrown.
                if (connection != null) {
                    connection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        @SuppressLint({"InflateParams", "UseCompatLoadingForDrawables"})
        public void onPostExecute(Object result) {
            // Reads versionName and descr from the apkData object of the first element in the JSON
            // array and compares it with the installed version. Any difference opens the update
            // dialog, so a listed "2.0" against an installed "2.1" also offers the download; equal
            // strings only show a toast.
            String response = (String) result;
            super.onPostExecute(response);
            // A failed download produces null, and no message is shown.
            if (response == null) {
                return;
            }
            try {
                String versionName = MainActivity.this.getPackageManager()
                        .getPackageInfo(MainActivity.this.getPackageName(), 0).versionName;
                String newVersion = new JSONArray(response).getJSONObject(0).getJSONObject("apkData").getString("versionName");
                String description = new JSONArray(response).getJSONObject(0).getJSONObject("apkData").getString("descr");
                String title = MainActivity.this.getString(R.string.current_version) + " "
                        + versionName + "\n"
                        + MainActivity.this.getString(R.string.new_version) + " " + newVersion;
                String message = description + "\n"
                        + MainActivity.this.getString(R.string.go_download);
                if (!newVersion.equals(versionName)) {
                    InputDialogBuilder dialog = new InputDialogBuilder(MainActivity.this);
                    dialog.mode = 1;
                    dialog.titleColor = R.color.negative;
                    dialog.cancelable = false;
                    dialog.title = title;
                    dialog.message = message;
                    dialog.positiveText = MainActivity.this.getString(R.string.button_update);
                    dialog.positiveColor = R.color.negative;
                    dialog.positiveTypeface = Typeface.DEFAULT_BOLD;
                    // The update button gets ApkDownloadCallback with the listed version; cancel
                    // gets ConfirmDialogListener2.
                    dialog.positiveListener = new ApkDownloadCallback(this, newVersion);
                    dialog.anchor = MainActivity.this.getWindow().getDecorView();
                    dialog.negativeText = MainActivity.this.getString(R.string.cancel);
                    dialog.negativeColor = R.color.positive;
                    dialog.negativeListener = new ConfirmDialogListener2(this);
                    dialog.show();
                } else {
                    String latest = MainActivity.this.getString(R.string.current_version) + " "
                            + versionName + "\n"
                            + MainActivity.this.getString(R.string.latest_version);
                    Toast.makeText(MainActivity.this.getApplicationContext(), latest, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException | PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {}
    }

    // отправка команды лампе по UDP и приём ответа
    public class UdpSender extends Thread {
        /**
         * Opened at the start of run and closed in its finally block, so each sender thread has a
         * socket of its own.
         */
        public DatagramSocket socket;
        public final String address;
        public final int port;
        public final String message;

        @Override
        public void run() {
            try {
                socket = new DatagramSocket();
                // A reply that has not come within the 2 s poll interval is given up on.
                socket.setSoTimeout(2000);
                InetAddress inetAddress = InetAddress.getByName(address);
                // Replies longer than 2048 bytes are cut to that size, since a datagram receive
                // keeps only what fits in the buffer.
                byte[] buffer = new byte[2048];
                byte[] bytes = message.getBytes();
                DatagramPacket packet = new DatagramPacket(bytes, bytes.length, inetAddress, port);
                socket.send(packet);
                DatagramPacket answer = new DatagramPacket(buffer, 2048);
                // receive blocks this thread until a datagram arrives or the timeout passes.
                socket.receive(answer);
                // Only the received length is decoded, so stale bytes in the rest of the buffer
                // are ignored.
                String response = new String(answer.getData(), 0, answer.getLength());
                Log.v("\u041f\u0420\u0418\u041d\u042f\u041b\u0418 ", response);
                // Views may only be changed on the main thread, so the reply is wrapped in a
                // LampStatusTask and posted to handler.
                handler.post(new LampStatusTask(MainActivity.this, response));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closed on every path, a timed-out or failed exchange included.
                if (socket != null) socket.close();
            }
        }

        /**
         * The port is fixed at 8888 for every command.
         */
        public UdpSender(String address, String message) {
            this.address = address;
            this.port = 8888;
            this.message = message;
        }
    }

    // закрытие меню свайпом влево
    public class FlingListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Closes the slide-in menu on a mostly horizontal leftward swipe and never reports a fling
         * as consumed.
         */
        public FlingListener() {}

        @Override
        public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            // Movement of more than 300 px up or down is not a horizontal swipe and is ignored.
            if (Math.abs(start.getY() - end.getY()) > 300.0F) {
                return false;
            }
            // The finger must travel over 130 px to the left at more than 200 px/s; for example,
            // 200 px left at 500 px/s closes the menu, while 100 px left does not.
            if (start.getX() - end.getX() > 130.0F && Math.abs(velocityX) > 200.0F) {
                menuLay.setVisibility(View.INVISIBLE);
                ActionBar actionBar = MainActivity.this.getSupportActionBar();
                Objects.requireNonNull(actionBar);
                actionBar.show();
                menuLay.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.menu_hide));
                MainActivity.setViewEnabledRecursive(mainLay, true);
                if (!pollRunning) {
                    pollTimer.start();
                }
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }
    }

    // запуск поиска ламп в сети
    public class LampDiscoveryThread extends Thread {
        /**
         * Outer activity, given to DeviceFoundListener through this thread object.
         */
        public final MainActivity activity = MainActivity.this;

        public LampDiscoveryThread() {}

        @Override
        public void run() {
            try {
                discoverer = new DiscoveryThread(getApplicationContext(), new DeviceFoundListener(this));
                discoverer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                discoverer.sendDiscovery();
                Log.v("\u041e\u0422\u041f\u0420\u0410\u0412\u0418\u041b\u0418", "DISCOVER");
                Thread.sleep(1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // диапазоны регуляторов эффекта
    public static class EffectParams {
        /**
         * 1 turns the scale controls into a hue picker with a gradient; any other value keeps them
         * as plain scale.
         */
        public final int mode;
        public final int speedMin;
        public final int speedMax;
        public final int scaleMin;
        public final int scaleMax;

        /**
         * The name is not kept here, since effectNames holds the names under the same index.
         */
        public EffectParams(String name, int speedMin, int speedMax, int scaleMin, int scaleMax, int mode) {
            this.mode = mode;
            this.speedMin = speedMin;
            this.speedMax = speedMax;
            this.scaleMin = scaleMin;
            this.scaleMax = scaleMax;
        }
    }

    // выбор набора настроек эффектов
    public class SettingsSpinnerListener implements AdapterView.OnItemSelectedListener {
        /**
         * Outer activity, given to AddNameDialogListener through this listener.
         */
        public final MainActivity activity = MainActivity.this;

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            // A fresh holder at 0 for each selection, handed to the dialog's OK listener together
            // with the name field.
            AtomicInteger selectedPosition = new AtomicInteger();
            ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);
            if (position == settingsNames.length - 1) {
                // запрос имени для нового набора настроек
                @SuppressLint("InflateParams") View content = LayoutInflater.from(appContext).inflate(R.layout.prompt, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(appContext);
                dialogBuilder.setView(content);
                EditText promptName = content.findViewById(R.id.input_text);
                dialogBuilder.setCancelable(false);
                AddNameDialogListener okListener = new AddNameDialogListener(this, promptName, selectedPosition);
                dialogBuilder.setPositiveButton("OK", okListener);
                CancelDialogListener cancelListener = CancelDialogListener.INSTANCE;
                dialogBuilder.setNegativeButton("\u041e\u0442\u043c\u0435\u043d\u0430", cancelListener);
                dialogBuilder.create().show();
            } else {
                settingsName = settingsNames[position];
                namedSettingsPrefs = getSharedPreferences(settingsName, MODE_PRIVATE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    // обратный отсчёт до выключения лампы
    public class TimerOffCountdown extends CountDownTimer {
        /**
         * Ticks once a second and leaves the countdown text empty when it finishes.
         */
        public TimerOffCountdown(long millis) {
            super(millis, 1000L);
        }

        @Override
        public void onFinish() {
            timerOffText.setText("");
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onTick(long millisUntilFinished) {
            // With the formatter fixed to UTC, the milliseconds read as a plain duration:
            // 3,723,000 ms shows 01:02:03.
            String left = time_set_format.format(millisUntilFinished);
            timerOffText.setText(left);
        }
    }
}
