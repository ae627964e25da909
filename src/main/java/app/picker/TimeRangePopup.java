/*
 * Shows a popup for picking either one month or a custom start and end date, with every wheel kept
 * inside the bounds given to the constructor. The constructor checks and parses both bounds,
 * inflates the layout and binds the tabs, quick-range buttons and texts. Callers chain the setters
 * (tips, quick buttons, time wheels, listeners) and then call setDate, which derives the bound
 * fields, fills the wheel lists, binds the wheel listeners, restores the given selection and shows
 * the popup. currentCalendar holds the wheel selection. A wheel change updates it and refreshes
 * the lower wheels in a chain (months, days, hours, minutes, seconds), each step queued 100 ms
 * after the one before. In custom mode the date wheels also write into the start or end text
 * chosen by activeTimeField, and the commit button checks, orders and limits those two texts
 * before calling OnConfirmListener.
 */
package app.picker;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.icetech.base.ui.pop.DatePickerYMDHMPopUpWindow;
import com.android.icetech.base.ui.timerpicker.CustomDatePicker.SCROLL_TYPE;
import com.android.icetech.base.ui.timerpicker.DatePickerView;

import app.ui.ResourceUtils;
import app.util.log.ToastUtils;
import app.util.time.DateUtils;
import com.android.icetech.parking.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 自定义模式支持两种模式：选择月份、自定义时间范围
 *
 * @类名 TimeRangePopup
 */

public class TimeRangePopup extends BasePopUpWindow<DatePickerYMDHMPopUpWindow> {
    /**
     * Used for colour, drawable and string lookups, for toasts and for inflating the layout.
     */
    public Context context;
    public static String DEFAULT_START_TIME = "2018/01/01 00:00:00";
    /**
     * Static, so it is computed once, when the class is first loaded, and every later popup sees
     * that same moment; replace changes every dash into a slash.
     */
    public static String CURRENT_DATE_TIME = DateUtils.INSTANCE.getCurrentDateTime().replace("-", "/");
    public static final int MIN_SECOND = 0, MIN_MINUTE = 0, MIN_HOUR = 0, MAX_SECOND = 59, MAX_MINUTE = 59, MAX_HOUR = 23, MAX_MONTH = 12;
    //选择月份、自定义时间范围
    public boolean selectMonthMode = true;
    /**
     * Set to true only when both constructor strings pass the strict check. While it is false the
     * views are never looked up, so the public setters test it before touching any view.
     */
    public boolean isValid;
    /**
     * Chooses which of startTimeText and endTimeText the year, month and day wheels write into.
     * Tapping a text sets it, and the clear icon puts it back to 0.
     */
    public int activeTimeField = 0; // 0 = start, 1 = end
    /**
     * Read only by the commit handler when both texts are filled. 1 allows at most 365 days and 2
     * at most 180; any other value matches neither branch, so no range is reported.
     */
    public int maxRangeType = 1;
    /**
     * currentCalendar is the date the wheels currently show; startCalendar and endCalendar are the
     * fixed lower and upper bounds parsed in the constructor.
     */
    public Calendar currentCalendar, startCalendar, endCalendar;
    /**
     * Parses the constructor bounds and formats currentCalendar. The pattern has no seconds, so
     * both parsed bounds always carry second 0.
     */
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);

    /**
     * Filled by updateDiffFlags. fillDataLists checks them in order from year to second and acts
     * only on the first one that is true.
     */
    public boolean yearChanged, monthChanged, dayChanged, hourChanged, minuteChanged, secondChanged;
    /**
     * Start bound split into fields; the month is 1-based here (January is 1), unlike
     * Calendar.MONTH.
     */
    public int startYear, startMonth, startDay, startHour, startMinute, startSecond;
    /**
     * End bound split the same way, month also 1-based.
     */
    public int endYear, endMonth, endDay, endHour, endMinute, endSecond;
    /**
     * Two-digit strings backing the wheels, e.g. "03". resetLists creates them once and reuses the
     * same objects afterwards.
     */
    public ArrayList<String> yearList, monthList, dayList, hourList, minuteList, secondList;
    /**
     * Bit mask of SCROLL_TYPE values. It stays 0 until setTimeVisible(true) ORs in HOUR, MINUTE
     * and SECOND; the hour, minute and second list code runs only when its bit is set.
     */
    public int scrollTypes = 0;

    public DatePickerView yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;
    public View backgroundView;
    public LinearLayout rootLayout, customTimeLayout;
    public TextView hourText, dayUnitText, commitText, tipsText, selectMonthText, customTimeText;
    public TextView todayText, oneMonthText, threeMonthText, sixMonthText, oneYearText, startTimeText, endTimeText;
    public View selectMonthView, customTimeView, startTimeIndicator, endTimeIndicator;
    public ImageView closeIcon;

    /**
     * Both strings must parse strictly as "yyyy/MM/dd HH:mm"; e.g. "2023/02/30 10:00" fails
     * because February has no day 30. On failure the constructor returns at once, so the calendars
     * and views stay null and isValid stays false.
     */
    public TimeRangePopup(Context context, View anchorView, String startTime, String endTime, Boolean selectMonthMode) {
        if (!isValidDateFormat(startTime, "yyyy/MM/dd HH:mm") || !isValidDateFormat(endTime, "yyyy/MM/dd HH:mm"))
            return;
        isValid = true;
        this.context = context;
        // A null Boolean here throws NullPointerException when it is unboxed into the boolean
        // field.
        this.selectMonthMode = selectMonthMode;
        // All three start at now; the two bounds are overwritten just below, and currentCalendar
        // is moved to the start bound later, in updateDiffFlags.
        currentCalendar = Calendar.getInstance();
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();

        try {
            // The strict check above has already accepted both strings, so these parses succeed;
            // the catch only prints the trace.
            startCalendar.setTime(dateTimeFormat.parse(startTime));
            endCalendar.setTime(dateTimeFormat.parse(endTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Inflated without a parent, so the base popup window becomes its container.
        View contentView = View.inflate(this.context, R.layout.pop_optional_time, null);
        // The base class gets the content view and anchor before initViews looks up any child.
        setup(this.context, contentView, anchorView);
        initViews(contentView);
    }

    private void initViews(View contentView) {
        bindPickerViews(contentView);
    }

    /**
     * Rebuilds the month wheel after a year change. The start year lists startMonth..12, the end
     * year lists 1..endMonth, and any year in between lists all twelve. Example: bounds 2023/10
     * and 2024/03 give 10..12 for 2023 and 01..03 for 2024.
     */
    private void updateMonths() {
        monthList.clear();
        int selectedYear = currentCalendar.get(Calendar.YEAR);
        int currentMonth = currentCalendar.get(Calendar.MONTH) + 1;

        if (selectedYear == startYear) {
            for (int m = startMonth; m <= 12; m++) {
                monthList.add(formatTwoDigits(m));
            }
        } else if (selectedYear == endYear) {
            for (int m = 1; m <= endMonth; m++) {
                monthList.add(formatTwoDigits(m));
            }
        } else {
            for (int m = 1; m <= 12; m++) {
                monthList.add(formatTwoDigits(m));
            }
        }
        monthPicker.setData(monthList);
        // Keeps the current month when it is still listed. Otherwise it moves to the first entry,
        // e.g. May becomes October when switching to 2023 in the example above, and writes that
        // month back into currentCalendar.
        if (monthList.contains(formatTwoDigits(currentMonth))) {
            monthPicker.setSelected(formatTwoDigits(currentMonth));
        } else {
            currentCalendar.set(Calendar.MONTH, Integer.parseInt(monthList.get(0)) - 1);
            monthPicker.setSelected(0);
        }
        animateView(monthPicker);
        // The day list is refreshed 100 ms later through the wheel's message queue, and that step
        // queues the hour refresh in turn.
        monthPicker.postDelayed(this::updateDays, 100);
    }

    /**
     * Wires the quick-range buttons, the clear icon and the two date texts. Both texts start as
     * the first ten characters of the current date-time, and the start underline starts blue
     * because activeTimeField starts at 0.
     */
    private void bindRangeButtons(View contentView) {
        todayText = (TextView) contentView.findViewById(R.id.tv_today);
        oneMonthText = (TextView) contentView.findViewById(R.id.tv_one_month);
        threeMonthText = (TextView) contentView.findViewById(R.id.tv_three_month);
        sixMonthText = (TextView) contentView.findViewById(R.id.tv_six_month);
        oneYearText = (TextView) contentView.findViewById(R.id.tv_one_year);

        startTimeText = (TextView) contentView.findViewById(R.id.tv_start_time);
        startTimeText.setText(DateUtils.INSTANCE.getCurrentDateTime().substring(0, 10));
        startTimeIndicator = (View) contentView.findViewById(R.id.view_start_time);
        startTimeIndicator.setBackgroundColor(ResourceUtils.instance.getColor(context, R.color.color_blue_007EE6));
        endTimeText = (TextView) contentView.findViewById(R.id.tv_end_time);
        endTimeText.setText(DateUtils.INSTANCE.getCurrentDateTime().substring(0, 10));
        endTimeIndicator = (View) contentView.findViewById(R.id.view_end_time);
        ImageView iv_garbage = (ImageView) contentView.findViewById(R.id.iv_garbage);

        // Highlights "today", greys the other presets and puts today's date into both texts.
        todayText.setOnClickListener(v -> {
            todayText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_bg));
            threeMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            sixMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            oneMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            oneYearText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            threeMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            todayText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_blue_007EE6));
            sixMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            oneMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            oneYearText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            startTimeText.setText(DateUtils.INSTANCE.getCurrentDateTime().substring(0, 10));
            endTimeText.setText(DateUtils.INSTANCE.getCurrentDateTime().substring(0, 10));

        });

        // The start is today minus 29 days, so the range covers 30 days counting today. The value
        // passed to addDays is the current date-time with slashes turned into dashes and ":00"
        // appended; only its first ten characters are shown.
        oneMonthText.setOnClickListener(v -> {
            oneMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_bg));
            todayText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            threeMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            sixMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            oneYearText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            threeMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            oneMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_blue_007EE6));
            todayText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            sixMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            oneYearText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            startTimeText.setText(DateUtils.INSTANCE.addDays(DateUtils.INSTANCE.getCurrentDateTime().replace("/", "-") + ":00", -29).substring(0, 10));
            endTimeText.setText(DateUtils.INSTANCE.getCurrentDateTime().substring(0, 10));

        });

        // The offset of -89 gives 90 days counting today; the other presets use the same pattern.
        threeMonthText.setOnClickListener(v -> {
            threeMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_bg));
            sixMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            oneYearText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            todayText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            oneMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            threeMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_blue_007EE6));
            sixMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            oneYearText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            todayText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            oneMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            startTimeText.setText(DateUtils.INSTANCE.addDays(DateUtils.INSTANCE.getCurrentDateTime().replace("/", "-") + ":00", -89).substring(0, 10));
            endTimeText.setText(DateUtils.INSTANCE.getCurrentDateTime().substring(0, 10));

        });

        // The offset of -179 gives 180 days counting today, which is the same count as the limit
        // for maxRangeType 2.
        sixMonthText.setOnClickListener(v -> {
            sixMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_bg));
            threeMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            todayText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            oneMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            oneYearText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            threeMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            sixMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_blue_007EE6));
            oneYearText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            todayText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            oneMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            startTimeText.setText(DateUtils.INSTANCE.addDays(DateUtils.INSTANCE.getCurrentDateTime().replace("/", "-") + ":00", -179).substring(0, 10));
            endTimeText.setText(DateUtils.INSTANCE.getCurrentDateTime().substring(0, 10));
        });

        // The offset of -364 gives 365 days counting today, which is the same count as the limit
        // for maxRangeType 1.
        oneYearText.setOnClickListener(v -> {
            sixMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            threeMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            todayText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            oneMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            oneYearText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_bg));
            threeMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            sixMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            todayText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            oneMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            oneYearText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_blue_007EE6));
            startTimeText.setText(DateUtils.INSTANCE.addDays(DateUtils.INSTANCE.getCurrentDateTime().replace("/", "-") + ":00", -364).substring(0, 10));
            endTimeText.setText(DateUtils.INSTANCE.getCurrentDateTime().substring(0, 10));

        });

        // Empties both texts, greys every preset and returns focus to the start text. If commit is
        // then pressed with both texts still empty, the popup just closes.
        iv_garbage.setOnClickListener(v -> {
            startTimeText.setText("");
            endTimeText.setText("");
            sixMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            threeMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            oneYearText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            todayText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            oneMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            startTimeIndicator.setBackgroundColor(ResourceUtils.instance.getColor(context, R.color.color_blue_007EE6));
            endTimeIndicator.setBackgroundColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            threeMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            sixMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            oneYearText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            todayText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            oneMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            activeTimeField = 0;
        });

        // Directs later wheel changes into the start text. If that text was cleared, it refills
        // with today's date so it is never blank while focused.
        startTimeText.setOnClickListener(v -> {
            activeTimeField = 0;
            startTimeIndicator.setBackgroundColor(ResourceUtils.instance.getColor(context, R.color.color_blue_007EE6));
            endTimeIndicator.setBackgroundColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            if (!ResourceUtils.instance.isNotEmpty(startTimeText.getText().toString())) {
                startTimeText.setText(DateUtils.INSTANCE.getCurrentDateTime().substring(0, 10));
            }
        });

        // Same as the start text, but for the end text (activeTimeField 1).
        endTimeText.setOnClickListener(v -> {
            activeTimeField = 1;
            startTimeIndicator.setBackgroundColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            endTimeIndicator.setBackgroundColor(ResourceUtils.instance.getColor(context, R.color.color_blue_007EE6));
            if (!ResourceUtils.instance.isNotEmpty(endTimeText.getText().toString())) {
                endTimeText.setText(DateUtils.INSTANCE.getCurrentDateTime().substring(0, 10));
            }
        });
    }

    /**
     * Looks up the wheels and header views. The half-transparent background view dims what lies
     * behind the content.
     */
    private void bindPickerViews(View contentView) {
        yearPicker = (DatePickerView) contentView.findViewById(R.id.year_pv);
        rootLayout = (LinearLayout) contentView.findViewById(R.id.lin_roots);
        backgroundView = (View) contentView.findViewById(R.id.view_bg);
        backgroundView.setAlpha(0.5f);
        monthPicker = (DatePickerView) contentView.findViewById(R.id.month_pv);
        dayPicker = (DatePickerView) contentView.findViewById(R.id.day_pv);
        dayUnitText = (TextView) contentView.findViewById(R.id.tv_unit_day);
        hourPicker = (DatePickerView) contentView.findViewById(R.id.hour_pv);
        minutePicker = (DatePickerView) contentView.findViewById(R.id.minute_pv);
        hourText = (TextView) contentView.findViewById(R.id.hour_text);

        closeIcon = (ImageView) contentView.findViewById(R.id.iv_close);
        tipsText = (TextView) contentView.findViewById(R.id.tv_tips);
        commitText = (TextView) contentView.findViewById(R.id.tv_commit);

        // bindModeTabs shows or hides dayPicker and dayUnitText, so both must be looked up above
        // first.
        bindModeTabs(contentView);
        bindRangeButtons(contentView);
        // Closes without calling back. setOnCloseListener later replaces this handler with one
        // that also calls onClose.
        closeIcon.setOnClickListener(v -> dismiss());
        // swallow clicks on the content so they don't reach the background
        rootLayout.setOnClickListener(v -> {
        });
    }

    /**
     * Applies the starting mode: month mode hides the custom layout, the day wheel and its unit,
     * while custom mode shows them. The two tabs switch the same views and the flag but leave the
     * wheel lists as they are.
     */
    private void bindModeTabs(View contentView) {
        selectMonthText = (TextView) contentView.findViewById(R.id.tv_select_month);
        selectMonthView = (View) contentView.findViewById(R.id.view_select_month);
        customTimeText = (TextView) contentView.findViewById(R.id.tv_custom_time);
        customTimeView = (View) contentView.findViewById(R.id.view_custom_time);
        customTimeLayout = (LinearLayout) contentView.findViewById(R.id.lin_custom_time);
        if (selectMonthMode) {
            selectMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_blue_007EE6));
            selectMonthView.setVisibility(View.VISIBLE);
            customTimeText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            customTimeView.setVisibility(View.INVISIBLE);
            customTimeLayout.setVisibility(View.GONE);
            dayPicker.setVisibility(View.GONE);
            dayUnitText.setVisibility(View.GONE);
        } else {
            selectMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            selectMonthView.setVisibility(View.INVISIBLE);
            customTimeText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_blue_007EE6));
            customTimeView.setVisibility(View.VISIBLE);
            customTimeLayout.setVisibility(View.VISIBLE);
            dayPicker.setVisibility(View.VISIBLE);
            dayUnitText.setVisibility(View.VISIBLE);
        }
        selectMonthText.setOnClickListener(v -> {
            selectMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_blue_007EE6));
            selectMonthView.setVisibility(View.VISIBLE);
            customTimeText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            customTimeView.setVisibility(View.INVISIBLE);
            customTimeLayout.setVisibility(View.GONE);
            dayPicker.setVisibility(View.GONE);
            dayUnitText.setVisibility(View.GONE);
            selectMonthMode = true;
        });
        customTimeText.setOnClickListener(v -> {
            selectMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            selectMonthView.setVisibility(View.INVISIBLE);
            customTimeText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_blue_007EE6));
            customTimeView.setVisibility(View.VISIBLE);
            customTimeLayout.setVisibility(View.VISIBLE);
            dayPicker.setVisibility(View.VISIBLE);
            dayUnitText.setVisibility(View.VISIBLE);
            selectMonthMode = false;
        });
    }

    /**
     * Only a non-empty text replaces the tip from the layout; null or empty leaves it unchanged.
     */
    public TimeRangePopup setTips(String tips) {
        if (!isValid) return this;
        if (tips != null && ResourceUtils.instance.isNotEmpty(tips))
            tipsText.setText(tips);
        return this;
    }

    /**
     * Splits both bounds into fields and finds the highest field in which they differ. It must run
     * before fillDataLists and restoreSelection, which read these fields.
     */
    private void updateDiffFlags() {
        startYear = startCalendar.get(Calendar.YEAR);
        startMonth = startCalendar.get(Calendar.MONTH) + 1;
        startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
        startMinute = startCalendar.get(Calendar.MINUTE);
        startSecond = startCalendar.get(Calendar.SECOND);

        endYear = endCalendar.get(Calendar.YEAR);
        endMonth = endCalendar.get(Calendar.MONTH) + 1;
        endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
        endMinute = endCalendar.get(Calendar.MINUTE);
        endSecond = endCalendar.get(Calendar.SECOND);

        // Example: start 2023/10/15 08:30 and end 2023/12/01 09:00. yearChanged is false and
        // monthChanged is true; dayChanged is false because monthChanged is true; hourChanged is
        // true. fillDataLists takes the monthChanged branch because it checks that flag first.
        yearChanged = startYear != endYear;
        monthChanged = !yearChanged && startMonth != endMonth;
        dayChanged = !monthChanged && startDay != endDay;
        hourChanged = !dayChanged && startHour != endHour;
        minuteChanged = !hourChanged && startMinute != endMinute;
        secondChanged = !minuteChanged && startSecond != endSecond;
        // Puts the selection on the start bound, which matches the index-0 selection that
        // setPickerData makes on every wheel.
        currentCalendar.setTime(startCalendar.getTime());
    }

    /**
     * Rebuilds the minute list only when the MINUTE bit is set. On the start bound's hour it runs
     * from startMinute to 59, on the end bound's hour from 0 to endMinute, and otherwise from 0 to
     * 59. Example: start 08:30 with hour 08 on the start day gives 30..59.
     */
    private void updateMinutes() {
        if ((scrollTypes & SCROLL_TYPE.MINUTE.value) == SCROLL_TYPE.MINUTE.value) {
            minuteList.clear();
            int currentYear = currentCalendar.get(Calendar.YEAR);
            int currentMonth = currentCalendar.get(Calendar.MONTH) + 1;
            int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
            int currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY);
            int currentMinute = currentCalendar.get(Calendar.MINUTE);

            if (currentYear == startYear && currentMonth == startMonth && currentDay == startDay && currentHour == startHour) {
                for (int m = startMinute; m <= 59; m++) {
                    minuteList.add(formatTwoDigits(m));
                }
            } else if (currentYear == endYear && currentMonth == endMonth && currentDay == endDay && currentHour == endHour) {
                for (int m = 0; m <= endMinute; m++) {
                    minuteList.add(formatTwoDigits(m));
                }
            } else {
                for (int m = 0; m <= 59; m++) {
                    minuteList.add(formatTwoDigits(m));
                }
            }
            minutePicker.setData(minuteList);
            if (minuteList.contains(formatTwoDigits(currentMinute))) {
                minutePicker.setSelected(formatTwoDigits(currentMinute));
            } else {
                // The old minute is out of range, so the selection and currentCalendar both move
                // to the first allowed minute.
                currentCalendar.set(Calendar.MINUTE, Integer.parseInt(minuteList.get(0)));
                minutePicker.setSelected(0);
            }
            animateView(minutePicker);
        }
        // The seconds step is queued even when the MINUTE bit is clear, so the chain still ends in
        // updateScrollable.
        minutePicker.postDelayed(this::updateSeconds, 100);
    }

    /**
     * Builds the first lists, all starting at the start bound. Fields above the first differing
     * field hold one value, the differing field runs from start to end, and fields below it run
     * from the start value to their maximum. A time field whose scroll bit is clear holds only its
     * start value. setDate calls this only when start is before end, and both bounds have second
     * 0, so one of the first five flags is true.
     */
    private void fillDataLists() {
        resetLists();
        // Example: 2022/11/20 to 2024/02/01 gives years 2022..2024, months 11..12 and days 20..30
        // (November's length, taken from startCalendar).
        if (yearChanged) {
            for (int year = startYear; year <= endYear; year++) {
                yearList.add(String.valueOf(year));
            }
            for (int month = startMonth; month <= 12; month++) {
                monthList.add(formatTwoDigits(month));
            }
            // The day count comes from the start bound's own month, e.g. 28 for February 2023.
            for (int day = startDay; day <= startCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
                dayList.add(formatTwoDigits(day));
            }
            if ((scrollTypes & SCROLL_TYPE.HOUR.value) != SCROLL_TYPE.HOUR.value) {
                hourList.add(formatTwoDigits(startHour));
            } else {
                for (int h = startHour; h <= 23; h++) {
                    hourList.add(formatTwoDigits(h));
                }
            }

            if ((scrollTypes & SCROLL_TYPE.MINUTE.value) != SCROLL_TYPE.MINUTE.value) {
                minuteList.add(formatTwoDigits(startMinute));
            } else {
                for (int m = startMinute; m <= 59; m++) {
                    minuteList.add(formatTwoDigits(m));
                }
            }
            if ((scrollTypes & SCROLL_TYPE.SECOND.value) != SCROLL_TYPE.SECOND.value) {
                secondList.add(formatTwoDigits(startSecond));
            } else {
                for (int s = startSecond; s <= 59; s++) {
                    secondList.add(formatTwoDigits(s));
                }
            }
        } else if (monthChanged) {
            // Example: 2023/10/15 to 2023/12/01 gives the single year 2023, months 10..12 and days
            // 15..31.
            yearList.add(String.valueOf(startYear));
            for (int month = startMonth; month <= endMonth; month++) {
                monthList.add(formatTwoDigits(month));
            }
            for (int day = startDay; day <= startCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
                dayList.add(formatTwoDigits(day));
            }
            if ((scrollTypes & SCROLL_TYPE.HOUR.value) != SCROLL_TYPE.HOUR.value) {
                hourList.add(formatTwoDigits(startHour));
            } else {
                for (int h = startHour; h <= 23; h++) {
                    hourList.add(formatTwoDigits(h));
                }
            }
            if ((scrollTypes & SCROLL_TYPE.MINUTE.value) != SCROLL_TYPE.MINUTE.value) {
                minuteList.add(formatTwoDigits(startMinute));
            } else {
                for (int m = startMinute; m <= 59; m++) {
                    minuteList.add(formatTwoDigits(m));
                }
            }
            if ((scrollTypes & SCROLL_TYPE.SECOND.value) != SCROLL_TYPE.SECOND.value) {
                secondList.add(formatTwoDigits(startSecond));
            } else {
                for (int s = startSecond; s <= 59; s++) {
                    secondList.add(formatTwoDigits(s));
                }
            }
        } else if (dayChanged) {
            // Same month: year and month are fixed, and days run from startDay to endDay.
            yearList.add(String.valueOf(startYear));
            monthList.add(formatTwoDigits(startMonth));
            for (int day = startDay; day <= endDay; day++) {
                dayList.add(formatTwoDigits(day));
            }
            if ((scrollTypes & SCROLL_TYPE.HOUR.value) != SCROLL_TYPE.HOUR.value) {
                hourList.add(formatTwoDigits(startHour));
            } else {
                for (int h = startHour; h <= 23; h++) {
                    hourList.add(formatTwoDigits(h));
                }
            }
            if ((scrollTypes & SCROLL_TYPE.MINUTE.value) != SCROLL_TYPE.MINUTE.value) {
                minuteList.add(formatTwoDigits(startMinute));
            } else {
                for (int m = startMinute; m <= 59; m++) {
                    minuteList.add(formatTwoDigits(m));
                }
            }
            if ((scrollTypes & SCROLL_TYPE.SECOND.value) != SCROLL_TYPE.SECOND.value) {
                secondList.add(formatTwoDigits(startSecond));
            } else {
                for (int s = startSecond; s <= 59; s++) {
                    secondList.add(formatTwoDigits(s));
                }
            }
        } else if (hourChanged) {
            // Same day: only the hour wheel spans start to end, and only when its scroll bit is
            // set.
            yearList.add(String.valueOf(startYear));
            monthList.add(formatTwoDigits(startMonth));
            dayList.add(formatTwoDigits(startDay));
            if ((scrollTypes & SCROLL_TYPE.HOUR.value) != SCROLL_TYPE.HOUR.value) {
                hourList.add(formatTwoDigits(startHour));
            } else {
                for (int h = startHour; h <= endHour; h++) {
                    hourList.add(formatTwoDigits(h));
                }
            }
            if ((scrollTypes & SCROLL_TYPE.MINUTE.value) != SCROLL_TYPE.MINUTE.value) {
                minuteList.add(formatTwoDigits(startMinute));
            } else {
                for (int m = startMinute; m <= 59; m++) {
                    minuteList.add(formatTwoDigits(m));
                }
            }
            if ((scrollTypes & SCROLL_TYPE.SECOND.value) != SCROLL_TYPE.SECOND.value) {
                secondList.add(formatTwoDigits(startSecond));
            } else {
                for (int s = startSecond; s <= 59; s++) {
                    secondList.add(formatTwoDigits(s));
                }
            }
        } else if (minuteChanged) {
            // Same hour: only the minute wheel can span from start to end.
            yearList.add(String.valueOf(startYear));
            monthList.add(formatTwoDigits(startMonth));
            dayList.add(formatTwoDigits(startDay));
            hourList.add(formatTwoDigits(startHour));
            if ((scrollTypes & SCROLL_TYPE.MINUTE.value) != SCROLL_TYPE.MINUTE.value) {
                minuteList.add(formatTwoDigits(startMinute));
            } else {
                for (int m = startMinute; m <= endMinute; m++) {
                    minuteList.add(formatTwoDigits(m));
                }
            }
            if ((scrollTypes & SCROLL_TYPE.SECOND.value) != SCROLL_TYPE.SECOND.value) {
                secondList.add(formatTwoDigits(startSecond));
            } else {
                for (int s = startSecond; s <= 59; s++) {
                    secondList.add(formatTwoDigits(s));
                }
            }
        } else if (secondChanged) {
            // The bounds differ only in seconds. Both are parsed with second 0, so setDate never
            // gets here.
            yearList.add(String.valueOf(startYear));
            monthList.add(formatTwoDigits(startMonth));
            dayList.add(formatTwoDigits(startDay));
            hourList.add(formatTwoDigits(startHour));
            minuteList.add(formatTwoDigits(startMinute));
            if ((scrollTypes & SCROLL_TYPE.SECOND.value) != SCROLL_TYPE.SECOND.value) {
                secondList.add(formatTwoDigits(startSecond));
            } else {
                for (int s = startSecond; s <= endSecond; s++) {
                    secondList.add(formatTwoDigits(s));
                }
            }
        }
        setPickerData();
    }

    /**
     * Hands the lists to the five wheels and selects index 0 of each, i.e. the start bound, in
     * step with currentCalendar. secondList is not handed to any wheel.
     */
    private void setPickerData() {
        yearPicker.setData(yearList);
        monthPicker.setData(monthList);
        dayPicker.setData(dayList);
        hourPicker.setData(hourList);
        minutePicker.setData(minuteList);
        yearPicker.setSelected(0);
        monthPicker.setSelected(0);
        dayPicker.setSelected(0);
        hourPicker.setSelected(0);
        minutePicker.setSelected(0);
        // Wheels that hold a single entry are locked after the new data is set.
        updateScrollable();
    }

    /**
     * Rebuilds the hour list only when the HOUR bit is set. The start bound's day gives
     * startHour..23, the end bound's day gives 00..endHour, and any other day gives all 24 hours.
     * Example: start hour 8 and end hour 9 give 08..23 and 00..09.
     */
    private void updateHours() {
        if ((scrollTypes & SCROLL_TYPE.HOUR.value) == SCROLL_TYPE.HOUR.value) {
            hourList.clear();
            int currentYear = currentCalendar.get(Calendar.YEAR);
            int currentMonth = currentCalendar.get(Calendar.MONTH) + 1;
            int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
            int currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY);

            if (currentYear == startYear && currentMonth == startMonth && currentDay == startDay) {
                for (int h = startHour; h <= 23; h++) {
                    hourList.add(formatTwoDigits(h));
                }
            } else if (currentYear == endYear && currentMonth == endMonth && currentDay == endDay) {
                for (int h = 0; h <= endHour; h++) {
                    hourList.add(formatTwoDigits(h));
                }
            } else {
                for (int h = 0; h <= 23; h++) {
                    hourList.add(formatTwoDigits(h));
                }
            }
            hourPicker.setData(hourList);
            if (hourList.contains(formatTwoDigits(currentHour))) {
                hourPicker.setSelected(formatTwoDigits(currentHour));
            } else {
                currentCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourList.get(0)));
                hourPicker.setSelected(0);
            }
            animateView(hourPicker);
        }
        // Queues the minute refresh 100 ms later, whether or not the HOUR bit is set.
        hourPicker.postDelayed(this::updateMinutes, 100);
    }

    /**
     * Creates each list once, then clears all six, so the same list objects are reused on every
     * call.
     */
    private void resetLists() {
        if (yearList == null) yearList = new ArrayList<>();
        if (monthList == null) monthList = new ArrayList<>();
        if (dayList == null) dayList = new ArrayList<>();
        if (hourList == null) hourList = new ArrayList<>();
        if (minuteList == null) minuteList = new ArrayList<>();
        if (secondList == null) secondList = new ArrayList<>();
        yearList.clear();
        monthList.clear();
        dayList.clear();
        hourList.clear();
        minuteList.clear();
        secondList.clear();
    }

    /**
     * Each wheel listener changes currentCalendar only when the picked value differs from it, then
     * refreshes the wheels below it. In custom mode the year, month and day listeners also copy
     * the date into the focused text and grey all presets, because a picked date no longer matches
     * a preset.
     */
    private void bindSelectListeners() {
        yearPicker.setOnSelectListener(text -> {
            if (currentCalendar.get(Calendar.YEAR) != Integer.parseInt(text)) {
                currentCalendar.set(Calendar.YEAR, Integer.parseInt(text));
                // updateMonths may already clamp the month here, while the day list refresh is
                // only queued, so the two checks below clamp the day to the bounds right away.
                // Example: start 2023/10/15, with October and day 03 selected, moves to day 15.
                updateMonths();
                if (currentCalendar.get(Calendar.YEAR) == startYear && currentCalendar.get(Calendar.MONTH) + 1 == startMonth
                        && currentCalendar.get(Calendar.DAY_OF_MONTH) < startDay) {
                    currentCalendar.set(Calendar.DAY_OF_MONTH, startDay);
                }
                if (currentCalendar.get(Calendar.YEAR) == endYear && currentCalendar.get(Calendar.MONTH) + 1 == endMonth
                        && currentCalendar.get(Calendar.DAY_OF_MONTH) > endDay) {
                    currentCalendar.set(Calendar.DAY_OF_MONTH, endDay);
                }

                if (!selectMonthMode) {
                    if (activeTimeField == 0) {
                        // The format gives "yyyy/MM/dd HH:mm", the first ten characters are the
                        // date, and the slashes become dashes, e.g. "2023/10/15 08:30" becomes
                        // "2023-10-15". That is the "yyyy-MM-dd" form the commit handler measures
                        // with.
                        startTimeText.setText(dateTimeFormat.format(currentCalendar.getTime()).substring(0, 10).replace("/", "-"));
                    } else {
                        endTimeText.setText(dateTimeFormat.format(currentCalendar.getTime()).substring(0, 10).replace("/", "-"));
                    }
                    sixMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
                    threeMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
                    oneYearText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
                    todayText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
                    oneMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
                    sixMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
                    threeMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
                    oneYearText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
                    todayText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
                    oneMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
                }
            }
        });

        // Example for the overflow check: day 31 in 2023 with "02" picked. The lenient calendar
        // becomes March 3, whose month index 2 equals the parsed text 2, so it goes back one month
        // and sets day 1, giving February 1.
        monthPicker.setOnSelectListener(text -> {
            if (currentCalendar.get(Calendar.MONTH) != Integer.parseInt(text) - 1) {
                currentCalendar.set(Calendar.MONTH, Integer.parseInt(text) - 1);
                // the day did not fit into the chosen month and rolled over: go back to its first day
                if (currentCalendar.get(Calendar.MONTH) == Integer.parseInt(text)) {
                    currentCalendar.add(Calendar.MONTH, -1);
                    currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
                }
                // Called directly, so the day list is refreshed at once; the hour refresh is then
                // queued by updateDays.
                updateDays();
                if (!selectMonthMode) {
                    if (activeTimeField == 0) {
                        startTimeText.setText(dateTimeFormat.format(currentCalendar.getTime()).substring(0, 10).replace("/", "-"));
                    } else {
                        endTimeText.setText(dateTimeFormat.format(currentCalendar.getTime()).substring(0, 10).replace("/", "-"));
                    }
                    sixMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
                    threeMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
                    oneYearText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
                    todayText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
                    oneMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
                    sixMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
                    threeMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
                    oneYearText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
                    todayText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
                    oneMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
                }
            }
        });

        // The day is set first, so updateHours compares the new day against the bounds.
        dayPicker.setOnSelectListener(text -> {
            if (currentCalendar.get(Calendar.DAY_OF_MONTH) != Integer.parseInt(text)) {
                currentCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(text));
                updateHours();
                if (!selectMonthMode) {
                    if (activeTimeField == 0) {
                        startTimeText.setText(dateTimeFormat.format(currentCalendar.getTime()).substring(0, 10).replace("/", "-"));
                    } else {
                        endTimeText.setText(dateTimeFormat.format(currentCalendar.getTime()).substring(0, 10).replace("/", "-"));
                    }
                    sixMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
                    threeMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
                    oneYearText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
                    todayText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
                    oneMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
                    sixMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
                    threeMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
                    oneYearText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
                    todayText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
                    oneMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
                }
            }
        });

        // Hours and minutes only update currentCalendar and the lower lists; the two texts show
        // dates only, so they are not touched.
        hourPicker.setOnSelectListener(text -> {
            if (currentCalendar.get(Calendar.HOUR_OF_DAY) != Integer.parseInt(text)) {
                currentCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text));
                updateMinutes();
            }
        });

        minutePicker.setOnSelectListener(text -> {
            if (currentCalendar.get(Calendar.MINUTE) != Integer.parseInt(text)) {
                currentCalendar.set(Calendar.MINUTE, Integer.parseInt(text));
                updateSeconds();
            }
        });
    }

    /**
     * A wheel can scroll only when it has more than one entry. The hour and minute wheels also
     * need their scroll bit, so with the bits clear they stay fixed on the start values.
     */
    private void updateScrollable() {
        yearPicker.setCanScroll(yearList.size() > 1);
        monthPicker.setCanScroll(monthList.size() > 1);
        dayPicker.setCanScroll(dayList.size() > 1);
        hourPicker.setCanScroll(hourList.size() > 1 && ((scrollTypes & SCROLL_TYPE.HOUR.value) == SCROLL_TYPE.HOUR.value));
        minutePicker.setCanScroll(minuteList.size() > 1 && ((scrollTypes & SCROLL_TYPE.MINUTE.value) == SCROLL_TYPE.MINUTE.value));
    }

    /**
     * The annotation only marks the API level that ObjectAnimator needs; it has no effect when the
     * code runs.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animateView(View view) {
        // Over 200 ms the view fades out and back while growing to 1.3 times its size and
        // shrinking back, to show that its values changed.
        ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f)).setDuration(200).start();
    }

    /**
     * The start bound's month gives startDay up to the month's real length, the end bound's month
     * gives 1..endDay, and any other month gives all its days. The length comes from
     * currentCalendar, e.g. 29 for February 2024.
     */
    private void updateDays() {
        dayList.clear();
        int currentYear = currentCalendar.get(Calendar.YEAR);
        int currentMonth = currentCalendar.get(Calendar.MONTH) + 1;
        int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);

        if (currentYear == startYear && currentMonth == startMonth) {
            for (int d = startDay; d <= currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                dayList.add(formatTwoDigits(d));
            }
        } else if (currentYear == endYear && currentMonth == endMonth) {
            for (int d = 1; d <= endDay; d++) {
                dayList.add(formatTwoDigits(d));
            }
        } else {
            for (int d = 1; d <= currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                dayList.add(formatTwoDigits(d));
            }
        }
        dayPicker.setData(dayList);
        if (dayList.contains(formatTwoDigits(currentDay))) {
            dayPicker.setSelected(formatTwoDigits(currentDay));
        } else {
            // The old day is not listed, so the selection and currentCalendar move to the first
            // allowed day.
            currentCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayList.get(0)));
            dayPicker.setSelected(0);
        }
        animateView(dayPicker);
        dayPicker.postDelayed(this::updateHours, 100);
    }

    /**
     * Last step of the refresh chain. With the SECOND bit set, it recomputes secondList using the
     * same start/end rule as minutes, one level deeper, and then updates which wheels can scroll.
     */
    private void updateSeconds() {
        if ((scrollTypes & SCROLL_TYPE.SECOND.value) == SCROLL_TYPE.SECOND.value) {
            secondList.clear();
            int currentYear = currentCalendar.get(Calendar.YEAR);
            int currentMonth = currentCalendar.get(Calendar.MONTH) + 1;
            int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
            int currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY);
            int currentMinute = currentCalendar.get(Calendar.MINUTE);

            if (currentYear == startYear && currentMonth == startMonth && currentDay == startDay && currentHour == startHour && currentMinute == startMinute) {
                for (int s = startSecond; s <= 59; s++) {
                    secondList.add(formatTwoDigits(s));
                }
            } else if (currentYear == endYear && currentMonth == endMonth && currentDay == endDay && currentHour == endHour && currentMinute == endMinute) {
                for (int s = 0; s <= endSecond; s++) {
                    secondList.add(formatTwoDigits(s));
                }
            } else {
                for (int s = 0; s <= 59; s++) {
                    secondList.add(formatTwoDigits(s));
                }
            }
        }
        updateScrollable();
    }

    /**
     * The today button is always left as it is. Each other preset is shown or removed from the
     * layout (GONE) by its flag.
     */
    public TimeRangePopup setQuickButtonsVisible(boolean showOneMonth, boolean showThreeMonth, boolean showSixMonth, boolean showOneYear) {
        if (!isValid) return this;
        if (showOneMonth) oneMonthText.setVisibility(View.VISIBLE);
        else oneMonthText.setVisibility(View.GONE);

        if (showThreeMonth) threeMonthText.setVisibility(View.VISIBLE);
        else threeMonthText.setVisibility(View.GONE);

        if (showSixMonth) sixMonthText.setVisibility(View.VISIBLE);
        else sixMonthText.setVisibility(View.GONE);

        if (showOneYear) oneYearText.setVisibility(View.VISIBLE);
        else oneYearText.setVisibility(View.GONE);
        return this;
    }

    /**
     * Must be called before setDate, because fillDataLists and restoreSelection read the scroll
     * bits. true sets the HOUR, MINUTE and SECOND bits and shows the hour and minute wheels; false
     * only hides them, and bits set by an earlier true stay set.
     */
    public TimeRangePopup setTimeVisible(boolean visible) {
        if (isValid) {
            if (visible) {
                setScrollTypes(SCROLL_TYPE.HOUR, SCROLL_TYPE.MINUTE, SCROLL_TYPE.SECOND);
                hourPicker.setVisibility(View.VISIBLE);
                hourText.setVisibility(View.VISIBLE);
                minutePicker.setVisibility(View.VISIBLE);
            } else {
                hourPicker.setVisibility(View.GONE);
                hourText.setVisibility(View.GONE);
                minutePicker.setVisibility(View.GONE);
            }
        }
        return this;
    }

    /**
     * Expects "yyyy/MM/dd", optionally followed by a space and a colon-separated time. Month and
     * day need two digits to match list entries such as "03". With the seconds bit set, a third
     * time field, when present, sets the seconds.
     */
    private void restoreSelection(String defaultValue) {
        // Rebuilds the month, day and time lists for the given value and selects its parts. It
        // uses the same bounds as the update chain, and also handles bounds that share the year,
        // month, day or hour. Example: "2023/11/05" with bounds 2023/10/15 and 2023/12/01 gives
        // months 10..12 (one year holds both bounds) and days 01..30 (November is neither bound
        // month), and has no time part.
        if (isValid) {
            // Only a value with exactly one space has a time part; a date alone gives one part.
            String[] dateTimeParts = defaultValue.split(" ");
            String[] dateParts = dateTimeParts[0].split("/");

            yearPicker.setSelected(dateParts[0]);
            currentCalendar.set(Calendar.YEAR, Integer.parseInt(dateParts[0]));
            monthList.clear();
            int currentYear = currentCalendar.get(Calendar.YEAR);
            // When one year holds both bounds, the months are limited at both ends, e.g. 10..12
            // instead of 10..12 followed by nothing beyond December.
            if (currentYear == startYear && currentYear == endYear) {
                for (int m = startMonth; m <= endMonth; m++) {
                    monthList.add(formatTwoDigits(m));
                }
            } else if (currentYear == startYear) {
                for (int m = startMonth; m <= 12; m++) {
                    monthList.add(formatTwoDigits(m));
                }
            } else if (currentYear == endYear) {
                for (int m = 1; m <= endMonth; m++) {
                    monthList.add(formatTwoDigits(m));
                }
            } else {
                for (int m = 1; m <= 12; m++) {
                    monthList.add(formatTwoDigits(m));
                }
            }
            monthPicker.setData(monthList);
            monthPicker.setSelected(dateParts[1]);
            currentCalendar.set(Calendar.MONTH, Integer.parseInt(dateParts[1]) - 1);
            animateView(monthPicker);

            dayList.clear();
            int currentMonth = currentCalendar.get(Calendar.MONTH) + 1;

            // When one month holds both bounds, days run from startDay to endDay; otherwise the
            // start month runs to its real length.
            if (currentYear == startYear && currentMonth == startMonth) {
                if (startYear == endYear && startMonth == endMonth) {
                    for (int d = startDay; d <= endDay; d++) {
                        dayList.add(formatTwoDigits(d));
                    }
                } else {
                    for (int d = startDay; d <= currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                        dayList.add(formatTwoDigits(d));
                    }
                }
            } else if (currentYear == endYear && currentMonth == endMonth) {
                for (int d = 1; d <= endDay; d++) {
                    dayList.add(formatTwoDigits(d));
                }
            } else {
                for (int d = 1; d <= currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                    dayList.add(formatTwoDigits(d));
                }
            }
            dayPicker.setData(dayList);
            dayPicker.setSelected(dateParts[2]);
            currentCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateParts[2]));
            animateView(dayPicker);

            // The time fields are restored only for the wheels whose scroll bit is set; the others
            // stay on the start values chosen by setPickerData.
            if (dateTimeParts.length == 2) {
                String[] timeParts = dateTimeParts[1].split(":");

                if ((scrollTypes & SCROLL_TYPE.HOUR.value) == SCROLL_TYPE.HOUR.value) {
                    hourList.clear();
                    int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);

                    if (currentYear == startYear && currentMonth == startMonth && currentDay == startDay) {
                        // When one day holds both bounds, the hours run from startHour to endHour.
                        if (startYear == endYear && startMonth == endMonth && startDay == endDay) {
                            for (int h = startHour; h <= endHour; h++) {
                                hourList.add(formatTwoDigits(h));
                            }
                        } else {
                            for (int h = startHour; h <= 23; h++) {
                                hourList.add(formatTwoDigits(h));
                            }
                        }
                    } else if (currentYear == endYear && currentMonth == endMonth && currentDay == endDay) {
                        for (int h = 0; h <= endHour; h++) {
                            hourList.add(formatTwoDigits(h));
                        }
                    } else {
                        for (int h = 0; h <= 23; h++) {
                            hourList.add(formatTwoDigits(h));
                        }
                    }
                    hourPicker.setData(hourList);
                    hourPicker.setSelected(timeParts[0]);
                    currentCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeParts[0]));
                    animateView(hourPicker);
                }

                if ((scrollTypes & SCROLL_TYPE.MINUTE.value) == SCROLL_TYPE.MINUTE.value) {
                    minuteList.clear();
                    int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
                    int currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY);

                    if (currentYear == startYear && currentMonth == startMonth && currentDay == startDay && currentHour == startHour) {
                        if (startYear == endYear && startMonth == endMonth && startDay == endDay && startHour == endHour) {
                            for (int m = startMinute; m <= endMinute; m++) {
                                minuteList.add(formatTwoDigits(m));
                            }
                        } else {
                            for (int m = startMinute; m <= 59; m++) {
                                minuteList.add(formatTwoDigits(m));
                            }
                        }
                    } else if (currentYear == endYear && currentMonth == endMonth && currentDay == endDay && currentHour == endHour) {
                        for (int m = 0; m <= endMinute; m++) {
                            minuteList.add(formatTwoDigits(m));
                        }
                    } else {
                        for (int m = 0; m <= 59; m++) {
                            minuteList.add(formatTwoDigits(m));
                        }
                    }
                    minutePicker.setData(minuteList);
                    minutePicker.setSelected(timeParts[1]);
                    currentCalendar.set(Calendar.MINUTE, Integer.parseInt(timeParts[1]));
                    animateView(minutePicker);
                }

                if ((scrollTypes & SCROLL_TYPE.SECOND.value) == SCROLL_TYPE.SECOND.value) {
                    secondList.clear();
                    int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
                    int currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY);
                    int currentMinute = currentCalendar.get(Calendar.MINUTE);

                    if (currentYear == startYear && currentMonth == startMonth && currentDay == startDay && currentHour == startHour && currentMinute == startMinute) {
                        if (startMinute == endMinute) {
                            for (int s = startSecond; s <= endSecond; s++) {
                                secondList.add(formatTwoDigits(s));
                            }
                        } else {
                            for (int s = startSecond; s <= 59; s++) {
                                secondList.add(formatTwoDigits(s));
                            }
                        }
                    } else if (currentYear == endYear && currentMonth == endMonth && currentDay == endDay && currentHour == endHour && currentMinute == endMinute) {
                        for (int s = 0; s <= endSecond; s++) {
                            secondList.add(formatTwoDigits(s));
                        }
                    } else {
                        for (int s = 0; s <= 59; s++) {
                            secondList.add(formatTwoDigits(s));
                        }
                    }
                    // secondList is rebuilt above, but only the calendar's second is set here, and
                    // only when a third time field exists.
                    if (timeParts.length > 2)
                        currentCalendar.set(Calendar.SECOND, Integer.parseInt(timeParts[2]));
                }
            }
            // Locks any wheel whose rebuilt list holds one entry.
            updateScrollable();
        }
    }

    /**
     * Each listed type is set with OR. Passing HOUR on two separate calls leaves the HOUR bit
     * set. Null or an empty list is the only way to reset the mask to 0.
     */
    private void setScrollTypes(SCROLL_TYPE... types) {
        if (types == null || types.length == 0) {
            scrollTypes = 0;
            return;
        }
        for (SCROLL_TYPE type : types) {
            scrollTypes |= type.value;
        }
    }

    /**
     * Does not check isValid, since it touches no view. The value is read only when commit is
     * pressed.
     */
    public TimeRangePopup setMaxRangeType(int rangeType) {
        this.maxRangeType = rangeType;
        return this;
    }

    /**
     * Final call in the chain; it shows the popup. The strict check reads only "yyyy/MM/dd" from
     * the start of the string, so trailing text such as " 10:00" is accepted. A malformed value
     * sets isValid to false, so later setter calls do nothing.
     */
    public void setDate(String selectedTime) {
        if (isValid) {
            if (isValidDateFormat(selectedTime, "yyyy/MM/dd")) {
                // The start must be strictly earlier than the end. Otherwise nothing is built and
                // the popup is not shown.
                if (startCalendar.getTime().getTime() < endCalendar.getTime().getTime()) {
                    isValid = true;

                    // Order matters: the bound fields and currentCalendar come first,
                    // fillDataLists creates the lists that restoreSelection clears and refills,
                    // and the listeners are bound before the restored selection is applied.
                    updateDiffFlags();
                    fillDataLists();
                    bindSelectListeners();
                    restoreSelection(selectedTime);
                    show();
                }
            } else isValid = false;
        }
    }

    /**
     * Left-pads to two digits so entries match wheel text, e.g. 3 gives "03" and 12 gives "12".
     */
    private String formatTwoDigits(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /**
     * Month mode reports currentCalendar as "yyyy/MM/dd HH:mm". Custom mode reads the two texts,
     * puts them in order, applies the range limit and reports them.
     */
    public TimeRangePopup setOnConfirmListener(OnConfirmListener listener) {
        if (!isValid) return this;
        commitText.setOnClickListener(v -> {
            if (selectMonthMode) {
                listener.onSingleConfirm(dateTimeFormat.format(currentCalendar.getTime()), selectMonthMode);
            } else {
                String startTime = startTimeText.getText().toString();
                String endTime = endTimeText.getText().toString();

                //范围校验
                if (startTime != null && ResourceUtils.instance.isNotEmpty(startTime) && endTime != null && ResourceUtils.instance.isNotEmpty(endTime)) {
                    // A result of 1 is treated as the start text being later, so the texts are
                    // reported in swapped order and also swapped on screen. Example: start
                    // "2024-03-01" and end "2024-01-01" are reported as ("2024-01-01",
                    // "2024-03-01").
                    if (DateUtils.INSTANCE.compareDate(startTime, endTime) == 1) {
                        if (maxRangeType == 1) {
                            if (DateUtils.INSTANCE.daysBetweenWithFormat(endTime, startTime, "yyyy-MM-dd") <= 365) {
                                listener.onRangeConfirm(endTime, startTime, selectMonthMode);
                                startTimeText.setText(endTime);
                                endTimeText.setText(startTime);
                            } else {
                                ToastUtils.instance.showToast(context, context.getString(R.string.str_more_one_year));
                            }
                        } else if (maxRangeType == 2) {
                            if (DateUtils.INSTANCE.daysBetweenWithFormat(endTime, startTime, "yyyy-MM-dd") <= 180) {
                                listener.onRangeConfirm(endTime, startTime, selectMonthMode);
                                startTimeText.setText(endTime);
                                endTimeText.setText(startTime);
                            } else {
                                ToastUtils.instance.showToast(context, context.getString(R.string.str_more_half_one_year));
                            }
                        }
                    } else {
                        // Already in order: reported as they are when within the limit for
                        // maxRangeType; otherwise a toast names the exceeded limit.
                        if (maxRangeType == 1) {
                            if (DateUtils.INSTANCE.daysBetweenWithFormat(startTime, endTime, "yyyy-MM-dd") <= 365) {
                                listener.onRangeConfirm(startTime, endTime, selectMonthMode);
                            } else {
                                ToastUtils.instance.showToast(context, context.getString(R.string.str_more_one_year));
                            }
                        } else if (maxRangeType == 2) {
                            if (DateUtils.INSTANCE.daysBetweenWithFormat(startTime, endTime, "yyyy-MM-dd") <= 180) {
                                listener.onRangeConfirm(startTime, endTime, selectMonthMode);
                            } else {
                                ToastUtils.instance.showToast(context, context.getString(R.string.str_more_half_one_year));
                            }
                        }
                    }
                }
                // && binds tighter than ||, so this toast appears when startTime is null, or when
                // the start is empty and the end is filled. In the latter case no range is
                // reported.
                if (startTime == null || !ResourceUtils.instance.isNotEmpty(startTime) && endTime != null && ResourceUtils.instance.isNotEmpty(endTime))
                    ToastUtils.instance.showToast(context, context.getString(R.string.str_select_start_time2));
                // With both texts empty, the popup closes without calling the listener.
                if (!ResourceUtils.instance.isNotEmpty(startTime) && !ResourceUtils.instance.isNotEmpty(endTime)) {
                    dismiss();
                    return;
                } else if ((startTime != null && ResourceUtils.instance.isNotEmpty(startTime)) && (endTime == null || !ResourceUtils.instance.isNotEmpty(endTime))) {
                    String currentDate = DateUtils.INSTANCE.getCurrentDateTime().substring(0, 10);
                    if (DateUtils.INSTANCE.compareDate(startTime, currentDate) == 1) {
                        if (DateUtils.INSTANCE.daysBetweenWithFormat(currentDate, startTime, "yyyy-MM-dd") <= 365) {
                            listener.onRangeConfirm(currentDate, startTime, selectMonthMode);
                            startTimeText.setText(currentDate);
                            endTimeText.setText(startTime);
                        } else {
                            ToastUtils.instance.showToast(context, context.getString(R.string.str_more_one_year));
                        }
                    } else {
                        if (DateUtils.INSTANCE.daysBetweenWithFormat(startTime, currentDate, "yyyy-MM-dd") <= 365) {
                            listener.onRangeConfirm(startTime, currentDate, selectMonthMode);
                        } else {
                            ToastUtils.instance.showToast(context, context.getString(R.string.str_more_one_year));
                        }
                    }
                }
            }
            // Reached on every path except both texts being empty, so the popup also closes after
            // a limit toast.
            dismiss();
        });
        return this;
    }

    /**
     * Replaces the close icon's dismiss-only handler. A tap on the dimmed background also closes
     * the popup. Both call onClose first, then dismiss.
     */
    public TimeRangePopup setOnCloseListener(OnCloseListener listener) {
        if (!isValid) return this;
        closeIcon.setOnClickListener(v -> {
            listener.onClose();
            dismiss();
        });
        backgroundView.setOnClickListener(v -> {
            listener.onClose();
            dismiss();
        });
        return this;
    }

    /**
     * Passed to the five wheels; the seconds list has no wheel to receive it.
     */
    public TimeRangePopup setLoop(boolean loop) {
        if (isValid) {
            yearPicker.setIsLoop(loop);
            monthPicker.setIsLoop(loop);
            dayPicker.setIsLoop(loop);
            hourPicker.setIsLoop(loop);
            minutePicker.setIsLoop(loop);
        }
        return this;
    }

    /**
     * Non-lenient parsing rejects out-of-range fields such as month 13 or February 30. Any
     * exception gives false. Trailing text after a valid prefix still gives true.
     */
    private boolean isValidDateFormat(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        try {
            sdf.setLenient(false);
            sdf.parse(date);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * onSingleConfirm receives currentCalendar as "yyyy/MM/dd HH:mm" in month mode; onRangeConfirm
     * receives the two texts, earlier date first. Both also receive the current mode flag.
     */
    public interface OnConfirmListener {
        //单月
        void onSingleConfirm(String selectedTime, boolean selectMonthMode);

        //自定义范围
        void onRangeConfirm(String startTime, String endTime, boolean selectMonthMode);
    }

    /**
     * Called by the close icon and the background tap just before the popup dismisses, once
     * setOnCloseListener has been used.
     */
    public interface OnCloseListener {
        void onClose();
    }
}
