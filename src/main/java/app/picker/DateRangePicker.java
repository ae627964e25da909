/*
 * Shows a popup of scroll wheels (year, month, day, hour, minute) for picking a moment between a
 * start and an end bound. It also offers a custom-range mode with a start date field, an end date
 * field and preset range buttons. The constructor validates and parses the bounds and wires the
 * static views. setDefaultTime then splits the bounds into fields, builds the wheel lists,
 * attaches wheel handlers, restores a given selection and shows the popup, so setters that change
 * scrollTypes must run before it. Scrolling one wheel rebuilds the finer wheels in a cascade
 * (months, days, hours, minutes, seconds), each step keeping selectedCalendar inside the bounds
 * and posting the next 100 ms later. The confirm button reports either the wheel selection or the
 * two date fields, the latter checked against a day limit chosen by rangeType.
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
import com.android.icetech.base.ui.timerpicker.CustomDatePicker;
import com.android.icetech.base.ui.timerpicker.DatePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import com.android.icetech.parking.R;
import app.ui.ResourceUtils;
import app.util.log.ToastUtils;
import app.util.time.DateUtils;

/**
 * An instance built from invalid bound strings keeps valid false and has no views. Every public
 * setter except setRangeType checks valid first, so a chain on such an instance does nothing and
 * never shows the popup.
 */
public class DateRangePicker extends BasePopUpWindow<DatePickerYMDHMPopUpWindow> {
    /**
     * Inclusive bounds for the wheel lists. Months count from 1 here while Calendar.MONTH counts
     * from 0, hence the +1 and -1 conversions throughout.
     */
    public final static int MAX_MONTH = 12;
    public final static int MIN_HOUR = 0;
    public final static int MAX_HOUR = 23;
    public final static int MIN_MINUTE = 0;
    public final static int MAX_MINUTE = 59;
    public final static int MIN_SECOND = 0;
    public final static int MAX_SECOND = 59;
    public static String DEFAULT_TIME = "2018/01/01 00:00:00";
    /**
     * Evaluated once when the class is initialized, so it keeps that moment's time for the life of
     * the process, with every '-' turned into '/'.
     */
    public static String CURRENT_TIME = DateUtils.INSTANCE.getCurrentDateTime().replace("-", "/");
    public Context context;
    /**
     * Read only by the confirm button in custom mode. 1 caps the range at 60 days and 2 at 180;
     * with any other value no range callback is sent when both date fields are filled.
     */
    public int rangeType = 1;
    public DatePickerView yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;
    public View bgView;
    /**
     * True while the month tab is active: the day wheel and custom range row are hidden and
     * confirm reports the single wheel selection. False means custom mode, where year, month and
     * day changes are also written into a date field.
     */
    public boolean monthMode = true;

    /**
     * 0 代表开始时间
     * 1  代表结束时间
     *
     */
    public int editingEnd = 0;

    public View selectMonthView, customTimeView;
    public LinearLayout rootLayout, customTimeLayout;
    public TextView tipsText, commitText;
    public TextView selectMonthText, customTimeText, dayUnitText, hourText, startTimeText, endTimeText;
    public TextView oneMonthText, threeMonthText, sixMonthText, oneYearText, todayText;
    public View startTimeLine, endTimeLine;

    public ImageView closeIcon;
    /**
     * selectedCalendar tracks the wheel selection and is what every rebuild method reads and
     * clamps. startCalendar and endCalendar are the fixed bounds parsed in the constructor.
     */
    public Calendar selectedCalendar, startCalendar, endCalendar;
    /**
     * Fields of the two bounds split out by computeDifferences, with 1-based months. The rebuild
     * methods compare the selection against them to decide where each list starts and ends.
     */
    public int startYear, startMonth, startDay, startHour, startMinute, startSecond;
    public int endYear, endMonth, endDay, endHour, endMinute, endSecond;
    /**
     * Set by computeDifferences. initLists tests them in order from year down, so the coarsest
     * differing field picks the branch even when a finer flag is also true.
     */
    public boolean yearDiffers, monthDiffers, dayDiffers, hourDiffers, minuteDiffers, secondDiffers;
    /**
     * Backing lists for the wheels, created by clearLists on first use and then cleared and
     * refilled in place by the rebuild methods.
     */
    public ArrayList<String> years, months, days, hours, minutes, seconds;
    /**
     * Minute precision with no seconds field, so parsing a bound leaves its seconds at 0.
     * Formatting gives text like '2024/03/05 10:30', whose first ten characters are the date.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
    /**
     * Bitmask of CustomDatePicker.SCROLL_TYPE values, 0 by default. A set HOUR, MINUTE or SECOND
     * bit lets that field's list span a range; a clear bit pins the list to the start value and
     * skips its rebuild.
     */
    public int scrollTypes = 0;
    /**
     * Becomes true only when both bounds pass the strict format check in the constructor.
     * setDefaultTime clears it when its own date string fails.
     */
    public boolean valid = false;

    /**
     * onSingleConfirm receives the wheel selection formatted by dateFormat in month mode.
     * onRangeConfirm receives the two date field texts in custom mode, swapped when compareDate
     * reports the first as later. The boolean passed is always the current monthMode.
     */
    public interface ConfirmListener {
        void onRangeConfirm(String start, String end, boolean yearMonthDay);

        void onSingleConfirm(String single, boolean yearMonthDay);

    }

    /**
     * Invoked by the close icon and by background taps once setCloseListener has run, just before
     * the popup is dismissed.
     */
    public interface CloseListener {
        void onClose();
    }


    /**
     * Both bounds must match 'yyyy/MM/dd HH:mm' strictly, for example '2024/03/05 10:30'.
     * Otherwise the constructor returns before any view exists and valid stays false. isSingle
     * must be non-null, since it is unboxed into monthMode. The wheel lists are not built here;
     * setDefaultTime builds them.
     */
    public DateRangePicker(Context ctx, View rootView, String start, String end, Boolean isSingle) {
        if (!isValidDate(start, "yyyy/MM/dd HH:mm") || !isValidDate(end, "yyyy/MM/dd HH:mm")) {
            return;
        }
        this.valid = true;
        this.context = ctx;
        monthMode = isSingle;
        // The selection starts at the current time; computeDifferences later moves it to the start
        // bound.
        this.selectedCalendar = Calendar.getInstance();
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        try {
            startCalendar.setTime(dateFormat.parse(start));
            endCalendar.setTime(dateFormat.parse(end));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        View view = View.inflate(this.context, R.layout.pop_optional_time2, null);
        setup(context, view, rootView);
        initLayout(view);
    }

    private void initLayout(View view) {
        initViews(view);
    }

    /**
     * Runs after the year wheel changes. It rebuilds months for the selected year: startMonth to
     * 12 in the start year, 1 to endMonth in the end year, and all twelve otherwise. Example: with
     * bounds 2023/10 to 2025/02, picking year 2025 gives 01 and 02, and picking 2024 gives 01 to
     * 12.
     */
    private void updateMonths() {
        months.clear();
        int selectedYear = selectedCalendar.get(Calendar.YEAR);
        int selectedMonth = selectedCalendar.get(Calendar.MONTH) + 1;
        if (selectedYear == startYear) {
            for (int i = startMonth; i <= MAX_MONTH; i++) {
                months.add(padTwoDigits(i));
            }
        } else if (selectedYear == endYear) {
            for (int i = 1; i <= endMonth; i++) {
                months.add(padTwoDigits(i));
            }
        } else {
            for (int i = 1; i <= MAX_MONTH; i++) {
                months.add(padTwoDigits(i));
            }
        }
        monthPicker.setData(months);
        // The old month is kept when it is still offered. When it is not, selectedCalendar moves
        // to the first offered month. Example: month 01 moving into start year 2023 with months 10
        // to 12 becomes 10.
        if (months.contains(padTwoDigits(selectedMonth))) {
            monthPicker.setSelected(padTwoDigits(selectedMonth));
        } else {
            selectedCalendar.set(Calendar.MONTH, Integer.parseInt(months.get(0)) - 1);
            monthPicker.setSelected(0);
        }
        playPickerAnimation(monthPicker);
        // Posting instead of calling staggers the rebuilds: days follow 100 ms after months, then
        // hours, minutes and seconds each 100 ms after the previous.
        monthPicker.postDelayed(this::updateDays, 100);
    }

    /**
     * 初始化传递时间相关的TextView
     *
     * @param view
     */
    private void initQuickButtons(View view) {
        // Wires the custom-range controls: five preset buttons, the clear icon and the two date
        // fields. A preset highlights itself with blue text and the selected background, greys the
        // other four, and overwrites both fields. Each field starts as the first ten characters of
        // the current date-time.
        todayText = view.findViewById(R.id.tv_today);
        oneMonthText = view.findViewById(R.id.tv_one_month);
        threeMonthText = view.findViewById(R.id.tv_three_month);
        sixMonthText = view.findViewById(R.id.tv_six_month);
        oneYearText = view.findViewById(R.id.tv_one_year);

        startTimeText = view.findViewById(R.id.tv_start_time);
        startTimeText.setText(DateUtils.INSTANCE.getCurrentDateTime().substring(0, 10));

        startTimeLine = view.findViewById(R.id.view_start_time);
        // The start field starts as the active one, matching editingEnd's initial value, so its
        // underline is blue from the outset.
        startTimeLine.setBackgroundColor(ResourceUtils.instance.getColor(context, R.color.color_blue_007EE6));
        endTimeText = view.findViewById(R.id.tv_end_time);
        endTimeText.setText(DateUtils.INSTANCE.getCurrentDateTime().substring(0, 10));
        endTimeLine = view.findViewById(R.id.view_end_time);

        ImageView garBage = view.findViewById(R.id.iv_garbage);
        //今天
        todayText.setOnClickListener(view1 -> {
            // Both fields become today's date. editingEnd and the underlines are left as they
            // were.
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


        //第一个按钮
        oneMonthText.setOnClickListener(view1 -> {
            // Both fields are set to one day before today. The current date-time has '/' turned
            // into '-' before DateUtils.addDays shifts it by -1 day, and only the first ten
            // characters of the result are kept.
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

            startTimeText.setText(DateUtils.INSTANCE.addDays(DateUtils.INSTANCE.getCurrentDateTime().replace("/", "-") + ":00",
                    -1).substring(0, 10));
            endTimeText.setText(DateUtils.INSTANCE.addDays(DateUtils.INSTANCE.getCurrentDateTime().replace("/", "-") + ":59",
                    -1).substring(0, 10));
        });
        //第二个按钮 三个月
        threeMonthText.setOnClickListener(view1 -> {

            // The range covers seven calendar days including today: the start is six days back and
            // the end is today.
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


            startTimeText.setText(DateUtils.INSTANCE.addDays(DateUtils.INSTANCE.getCurrentDateTime().replace("/", "-") + ":00",
                    -6).substring(0, 10));
            endTimeText.setText(DateUtils.INSTANCE.getCurrentDateTime().substring(0, 10));
        });
        //第三个按钮 六个月
        sixMonthText.setOnClickListener(view1 -> {

            // The range covers thirty calendar days including today: the start is twenty-nine days
            // back and the end is today.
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
            startTimeText.setText(DateUtils.INSTANCE.addDays(DateUtils.INSTANCE.getCurrentDateTime().replace("/", "-") + ":00",
                    -29).substring(0, 10));
            endTimeText.setText(DateUtils.INSTANCE.getCurrentDateTime().substring(0, 10));
        });
        //第四个按钮  一年
        oneYearText.setOnClickListener(view1 -> {

            // The range covers sixty calendar days including today, starting fifty-nine days back.
            // This is the span that rangeType 1's 60-day cap on confirm still accepts, provided
            // DateUtils counts it that way.
            sixMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            threeMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            todayText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            oneMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            oneYearText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_bg));
            threeMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            sixMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            oneYearText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_blue_007EE6));
            todayText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            oneMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            startTimeText.setText(DateUtils.INSTANCE.addDays(DateUtils.INSTANCE.getCurrentDateTime().replace("/", "-") + ":00",
                    -59).substring(0, 10));
            endTimeText.setText(DateUtils.INSTANCE.getCurrentDateTime().substring(0, 10));
        });
        //垃圾桶
        garBage.setOnClickListener(view1 -> {
            // Both fields become empty and no preset stays highlighted. On confirm, empty fields
            // either close the popup with no callback or send it through the one-field path. The
            // start field becomes the active one again.
            startTimeText.setText("");
            endTimeText.setText("");
            sixMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            threeMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            oneYearText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            todayText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            oneMonthText.setBackground(ResourceUtils.instance.getDrawable(context, R.drawable.ic_base_stock_un_select_grey_bg));
            startTimeLine.setBackgroundColor(ResourceUtils.instance.getColor(context, R.color.color_blue_007EE6));
            endTimeLine.setBackgroundColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));

            threeMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            sixMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            oneYearText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            todayText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            oneMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            editingEnd = 0;
        });

        //点击开始时间
        startTimeText.setOnClickListener(view1 -> {
            // Wheel changes now go into the start field. If the field is empty, it is filled with
            // today's date so there is always something to edit.
            editingEnd = 0;
            startTimeLine.setBackgroundColor(ResourceUtils.instance.getColor(context, R.color.color_blue_007EE6));
            endTimeLine.setBackgroundColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            if (!ResourceUtils.instance.isNotEmpty(startTimeText.getText().toString())) {
                startTimeText.setText(DateUtils.INSTANCE.getCurrentDateTime().substring(0, 10));
            }
        });


        //点击结束时间
        endTimeText.setOnClickListener(view1 -> {
            // Wheel changes now go into the end field. If the field is empty, it is filled with
            // today's date.
            editingEnd = 1;
            startTimeLine.setBackgroundColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            endTimeLine.setBackgroundColor(ResourceUtils.instance.getColor(context, R.color.color_blue_007EE6));
            if (!ResourceUtils.instance.isNotEmpty(endTimeText.getText().toString())) {
                endTimeText.setText(DateUtils.INSTANCE.getCurrentDateTime().substring(0, 10));
            }
        });
    }

    /**
     * Looks up the wheels and the popup frame. Until setCloseListener replaces it, the close icon
     * only dismisses.
     */
    private void initViews(View view) {
        yearPicker = view.findViewById(R.id.year_pv);
        rootLayout = view.findViewById(R.id.lin_roots);

        bgView = view.findViewById(R.id.view_bg);
        bgView.setAlpha(0.5f);
        monthPicker = view.findViewById(R.id.month_pv);
        dayPicker = view.findViewById(R.id.day_pv);
        dayUnitText = view.findViewById(R.id.tv_unit_day);
        hourPicker = view.findViewById(R.id.hour_pv);
        minutePicker = view.findViewById(R.id.minute_pv);
        hourText = view.findViewById(R.id.hour_text);
        closeIcon = view.findViewById(R.id.iv_close);
        tipsText = view.findViewById(R.id.tv_tips);
        commitText = view.findViewById(R.id.tv_commit);

        // initModeTabs shows or hides dayPicker and dayUnitText, so those must already be looked
        // up above.
        initModeTabs(view);
        initQuickButtons(view);
        closeIcon.setOnClickListener(view1 -> {
            dismiss();
        });

        // Registering any listener makes the layout clickable, so taps on the panel are consumed
        // here instead of falling through to views beneath it.
        rootLayout.setOnClickListener(v -> {

        });
    }

    /**
     * Applies the tab state passed to the constructor, then lets the two tabs switch it. The month
     * tab hides the custom range row and the day wheel; the custom tab shows them. A switch only
     * flips monthMode and visibility; the wheel lists and selectedCalendar stay as they are.
     */
    private void initModeTabs(View view) {
        selectMonthText = view.findViewById(R.id.tv_select_month);
        selectMonthView = view.findViewById(R.id.view_select_month);

        customTimeText = view.findViewById(R.id.tv_custom_time);
        customTimeView = view.findViewById(R.id.view_custom_time);
        customTimeLayout = view.findViewById(R.id.lin_custom_time);

        if (monthMode) {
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

        selectMonthText.setOnClickListener(view1 -> {
            selectMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_blue_007EE6));
            selectMonthView.setVisibility(View.VISIBLE);

            customTimeText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            customTimeView.setVisibility(View.INVISIBLE);
            customTimeLayout.setVisibility(View.GONE);
            dayPicker.setVisibility(View.GONE);
            dayUnitText.setVisibility(View.GONE);

            monthMode = true;
        });

        customTimeText.setOnClickListener(view1 -> {
            selectMonthText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_grey_767676));
            selectMonthView.setVisibility(View.INVISIBLE);

            customTimeText.setTextColor(ResourceUtils.instance.getColor(context, R.color.color_blue_007EE6));
            customTimeView.setVisibility(View.VISIBLE);
            customTimeLayout.setVisibility(View.VISIBLE);
            dayPicker.setVisibility(View.VISIBLE);
            dayUnitText.setVisibility(View.VISIBLE);
            monthMode = false;
        });
    }

    /**
     * 设置提示信息
     *
     * @param tipsContent
     * @return
     */
    public DateRangePicker setTipsText(String tipsContent) {
        // Null or empty text leaves the tips text already in the layout.
        if (!valid) return this;
        if (tipsContent == null || !ResourceUtils.instance.isNotEmpty(tipsContent)) {
            return this;
        }
        tipsText.setText(tipsContent);
        return this;
    }


    // 拆分开始、结束时间的各字段，并判断从哪一级开始不同
    private void computeDifferences() {
        // Splits both bounds into fields, with 1-based months, and flags the level at which they
        // start to differ. Example: 2024/03/05 10:00 to 2024/03/20 09:00 sets dayDiffers, while
        // hourDiffers stays false because it requires dayDiffers to be false. Finally the
        // selection is pointed at the start bound, which matches index 0 of every list initLists
        // builds.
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

        yearDiffers = startYear != endYear;
        monthDiffers = !yearDiffers && (startMonth != endMonth);
        dayDiffers = !monthDiffers && (startDay != endDay);
        hourDiffers = !dayDiffers && (startHour != endHour);
        minuteDiffers = !hourDiffers && (startMinute != endMinute);
        secondDiffers = !minuteDiffers && (startSecond != endSecond);
        selectedCalendar.setTime(startCalendar.getTime());
    }

    /**
     * Fills the wheel lists for a selection sitting on the start bound. The coarsest differing
     * field lists start through end, and each coarser field lists only the start value. Each finer
     * field lists from its start value to its maximum, since nothing below the start may be
     * picked. Example: same day with hours 08 to 17 and the HOUR bit set gives hours 08..17 and
     * minutes startMinute..59. An hour, minute or second field whose bit is clear gets only its
     * start value.
     */
    private void initLists() {
        // 确保容器已初始化并清空
        clearLists();

        // Months begin at startMonth, and days run from startDay to the real length of the start
        // month (29 for February 2024). updateMonths and updateDays widen them once another year
        // or month is picked.
        if (yearDiffers) {
            // 多年时间范围：包含完整年份选项
            for (int y = startYear; y <= endYear; y++) {
                years.add(String.valueOf(y));
            }

            // 初始月份选择范围
            for (int m = startMonth; m <= MAX_MONTH; m++) {
                months.add(padTwoDigits(m));
            }

            // 初始日份范围
            for (int d = startDay; d <= startCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                days.add(padTwoDigits(d));
            }

            // 处理小时选项
            if ((scrollTypes & CustomDatePicker.SCROLL_TYPE.HOUR.value) != CustomDatePicker.SCROLL_TYPE.HOUR.value) {
                // 小时不可滚动时，只保留开始时间
                hours.add(padTwoDigits(startHour));
            } else {
                // 小时可滚动，列出可选小时
                for (int h = startHour; h <= MAX_HOUR; h++) {
                    hours.add(padTwoDigits(h));
                }
            }

            // 处理分钟选项
            if ((scrollTypes & CustomDatePicker.SCROLL_TYPE.MINUTE.value) != CustomDatePicker.SCROLL_TYPE.MINUTE.value) {
                // 分钟不可滚动时，只保留开始时间
                minutes.add(padTwoDigits(startMinute));
            } else {
                // 分钟可滚动，列出可选分钟
                for (int min = startMinute; min <= MAX_MINUTE; min++) {
                    minutes.add(padTwoDigits(min));
                }
            }
            // 处理秒数选项
            if ((scrollTypes & CustomDatePicker.SCROLL_TYPE.SECOND.value) != CustomDatePicker.SCROLL_TYPE.SECOND.value) {
                // 秒数不可滚动时，只保留开始时间
                seconds.add(padTwoDigits(startSecond));
            } else {
                // 秒数可滚动，列出可选秒数
                for (int sec = startSecond; sec <= MAX_SECOND; sec++) {
                    seconds.add(padTwoDigits(sec));
                }
            }
        } else if (monthDiffers) {
            // 同一年不同月：锁定年份，月份显示范围（startMonth至endMonth）
            // 年份只显示开始年份
            years.add(String.valueOf(startYear));

            // 月份范围：从开始月到结束月
            for (int m = startMonth; m <= endMonth; m++) {
                months.add(padTwoDigits(m));
            }

            // 初始日份范围：从开始日到开始月的最大天数
            for (int d = startDay; d <= startCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                days.add(padTwoDigits(d));
            }

            // 处理小时选项
            if ((scrollTypes & CustomDatePicker.SCROLL_TYPE.HOUR.value) != CustomDatePicker.SCROLL_TYPE.HOUR.value) {
                // 小时不可滚动时，只保留开始时间
                hours.add(padTwoDigits(startHour));
            } else {
                // 小时可滚动，列出可选小时
                for (int h = startHour; h <= MAX_HOUR; h++) {
                    hours.add(padTwoDigits(h));
                }
            }

            // 处理分钟选项
            if ((scrollTypes & CustomDatePicker.SCROLL_TYPE.MINUTE.value) != CustomDatePicker.SCROLL_TYPE.MINUTE.value) {
                // 分钟不可滚动时，只保留开始时间
                minutes.add(padTwoDigits(startMinute));
            } else {
                // 分钟可滚动，列出可选分钟
                for (int min = startMinute; min <= MAX_MINUTE; min++) {
                    minutes.add(padTwoDigits(min));
                }
            }
            // 处理秒数选项
            if ((scrollTypes & CustomDatePicker.SCROLL_TYPE.SECOND.value) != CustomDatePicker.SCROLL_TYPE.SECOND.value) {
                // 秒数不可滚动时，只保留开始时间
                seconds.add(padTwoDigits(startSecond));
            } else {
                // 秒数可滚动，列出可选秒数
                for (int sec = startSecond; sec <= MAX_SECOND; sec++) {
                    seconds.add(padTwoDigits(sec));
                }
            }
        } else if (dayDiffers) {
            // 同一年同一月不同日：只显示开始日期到结束日期
            // 年份只显示开始年份
            years.add(String.valueOf(startYear));

            // 月份只显示开始月份
            months.add(padTwoDigits(startMonth));

            // 日期范围：从开始日到结束日
            for (int d = startDay; d <= endDay; d++) {
                days.add(padTwoDigits(d));
            }

            // 处理小时选项
            if ((scrollTypes & CustomDatePicker.SCROLL_TYPE.HOUR.value) != CustomDatePicker.SCROLL_TYPE.HOUR.value) {
                // 小时不可滚动时，只保留开始时间
                hours.add(padTwoDigits(startHour));
            } else {
                // 小时可滚动，列出可选小时
                for (int h = startHour; h <= MAX_HOUR; h++) {
                    hours.add(padTwoDigits(h));
                }
            }

            // 处理分钟选项
            if ((scrollTypes & CustomDatePicker.SCROLL_TYPE.MINUTE.value) != CustomDatePicker.SCROLL_TYPE.MINUTE.value) {
                // 分钟不可滚动时，只保留开始时间
                minutes.add(padTwoDigits(startMinute));
            } else {
                // 分钟可滚动，列出可选分钟
                for (int min = startMinute; min <= MAX_MINUTE; min++) {
                    minutes.add(padTwoDigits(min));
                }
            }
            // 处理秒数选项
            if ((scrollTypes & CustomDatePicker.SCROLL_TYPE.SECOND.value) != CustomDatePicker.SCROLL_TYPE.SECOND.value) {
                // 秒数不可滚动时，只保留开始时间
                seconds.add(padTwoDigits(startSecond));
            } else {
                // 秒数可滚动，列出可选秒数
                for (int sec = startSecond; sec <= MAX_SECOND; sec++) {
                    seconds.add(padTwoDigits(sec));
                }
            }
        } else if (hourDiffers) {
            // 同一天不同小时：只显示开始小时到结束小时
            // 年份只显示开始年份
            years.add(String.valueOf(startYear));

            // 月份只显示开始月份
            months.add(padTwoDigits(startMonth));

            // 日期只显示开始日
            days.add(padTwoDigits(startDay));

            // 处理小时选项
            if ((scrollTypes & CustomDatePicker.SCROLL_TYPE.HOUR.value) != CustomDatePicker.SCROLL_TYPE.HOUR.value) {
                // 小时不可滚动时，只保留开始时间
                hours.add(padTwoDigits(startHour));
            } else {
                // 小时可滚动，列出可选小时
                for (int h = startHour; h <= endHour; h++) {
                    hours.add(padTwoDigits(h));
                }
            }

            // 处理分钟选项
            if ((scrollTypes & CustomDatePicker.SCROLL_TYPE.MINUTE.value) != CustomDatePicker.SCROLL_TYPE.MINUTE.value) {
                // 分钟不可滚动时，只保留开始时间
                minutes.add(padTwoDigits(startMinute));
            } else {
                // 分钟可滚动，列出可选分钟
                for (int min = startMinute; min <= MAX_MINUTE; min++) {
                    minutes.add(padTwoDigits(min));
                }
            }
            // 处理秒数选项
            if ((scrollTypes & CustomDatePicker.SCROLL_TYPE.SECOND.value) != CustomDatePicker.SCROLL_TYPE.SECOND.value) {
                // 秒数不可滚动时，只保留开始时间
                seconds.add(padTwoDigits(startSecond));
            } else {
                // 秒数可滚动，列出可选秒数
                for (int sec = startSecond; sec <= MAX_SECOND; sec++) {
                    seconds.add(padTwoDigits(sec));
                }
            }
        } else if (minuteDiffers) {
            // 同一小时不同分钟：只显示开始分钟到结束分钟
            // 年份只显示开始年份
            years.add(String.valueOf(startYear));

            // 月份只显示开始月份
            months.add(padTwoDigits(startMonth));

            // 日期只显示开始日
            days.add(padTwoDigits(startDay));

            // 小时只显示开始小时
            hours.add(padTwoDigits(startHour));

            // 处理分钟选项
            if ((scrollTypes & CustomDatePicker.SCROLL_TYPE.MINUTE.value) != CustomDatePicker.SCROLL_TYPE.MINUTE.value) {
                // 分钟不可滚动时，只保留开始时间
                minutes.add(padTwoDigits(startMinute));
            } else {
                // 分钟可滚动，列出可选分钟
                for (int min = startMinute; min <= endMinute; min++) {
                    minutes.add(padTwoDigits(min));
                }
            }
            // 处理秒数选项
            if ((scrollTypes & CustomDatePicker.SCROLL_TYPE.SECOND.value) != CustomDatePicker.SCROLL_TYPE.SECOND.value) {
                // 秒数不可滚动时，只保留开始时间
                seconds.add(padTwoDigits(startSecond));
            } else {
                // 秒数可滚动，列出可选秒数
                for (int sec = startSecond; sec <= MAX_SECOND; sec++) {
                    seconds.add(padTwoDigits(sec));
                }
            }
        } else if (secondDiffers) {
            // 同一分钟不同秒：只显示开始秒到结束秒
            // 年份只显示开始年份
            years.add(String.valueOf(startYear));

            // 月份只显示开始月份
            months.add(padTwoDigits(startMonth));

            // 日期只显示开始日
            days.add(padTwoDigits(startDay));

            // 小时只显示开始小时
            hours.add(padTwoDigits(startHour));

            // 分钟只显示开始分钟
            minutes.add(padTwoDigits(startMinute));

            // 处理秒数选项
            if ((scrollTypes & CustomDatePicker.SCROLL_TYPE.SECOND.value) != CustomDatePicker.SCROLL_TYPE.SECOND.value) {
                // 秒数不可滚动时，只保留开始时间
                seconds.add(padTwoDigits(startSecond));
            } else {
                // 秒数可滚动，列出可选秒数
                for (int sec = startSecond; sec <= endSecond; sec++) {
                    seconds.add(padTwoDigits(sec));
                }
            }
        }
        // Runs after whichever branch matched, binding the lists and resetting selections.
        setPickerData();
    }

    /**
     * Binds five lists to their wheels and selects index 0 on each, which is the start bound in
     * every list initLists builds. It then recomputes which wheels may scroll.
     */
    private void setPickerData() {
        // 设置所有选择器数据
        yearPicker.setData(years);
        monthPicker.setData(months);
        dayPicker.setData(days);
        hourPicker.setData(hours);
        minutePicker.setData(minutes);

        // 默认选中第一项（开始时间）
        yearPicker.setSelected(0);
        monthPicker.setSelected(0);
        dayPicker.setSelected(0);
        hourPicker.setSelected(0);
        minutePicker.setSelected(0);

        // 更新滚动状态
        updateScrollable();
    }
    /**
     * When the HOUR bit is set, rebuilds hours for the selected day: startHour to 23 on the start
     * day, 0 to endHour on the end day, and 0 to 23 otherwise. Example: with bounds 2024/03/05
     * 10:00 to 2024/03/07 18:00, picking the 7th gives 00 to 18, so a selected hour of 20 falls
     * back to 00. The minute step is posted even when the bit is clear.
     */
    private void updateHours() {
        // 1. 小时可滚动时才刷新小时列表
        if ((scrollTypes & CustomDatePicker.SCROLL_TYPE.HOUR.value) == CustomDatePicker.SCROLL_TYPE.HOUR.value) {
            // 2. 清空小时容器
            hours.clear();

            // 3. 记录当前选中的年/月/日/小时
            int yearSel = selectedCalendar.get(Calendar.YEAR);
            int monthSel = selectedCalendar.get(Calendar.MONTH) + 1;
            int daySel = selectedCalendar.get(Calendar.DAY_OF_MONTH);
            int hourSel = selectedCalendar.get(Calendar.HOUR_OF_DAY);

            // 4. 计算小时范围
            if (yearSel == startYear && monthSel == startMonth && daySel == startDay) {
                // 4.1 与开始日期同年同月同日：从startHour~23
                for (int i = startHour; i <= MAX_HOUR; i++) {
                    hours.add(padTwoDigits(i));
                }
            } else if (yearSel == endYear && monthSel == endMonth && daySel == endDay) {
                // 4.2 与结束日期同年同月同日：从0~endHour
                for (int i = MIN_HOUR; i <= endHour; i++) {
                    hours.add(padTwoDigits(i));
                }
            } else {
                // 4.3 其他情况：全范围0~23
                for (int i = MIN_HOUR; i <= MAX_HOUR; i++) {
                    hours.add(padTwoDigits(i));
                }
            }

            // 5. 刷新小时滚轮
            hourPicker.setData(hours);

            // 6. 回显选中值（优先选中之前的小时，无则默认第一个）
            if (hours.contains(padTwoDigits(hourSel))) {
                hourPicker.setSelected(padTwoDigits(hourSel));
            } else {
                // Clamping writes the first offered hour into the calendar, so the finer steps
                // compare against it.
                selectedCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hours.get(0)));
                hourPicker.setSelected(0);
            }

            // 7. 触发动画
            playPickerAnimation(hourPicker);
        }

        // 8. 延迟联动分钟刷新
        hourPicker.postDelayed(this::updateMinutes, 100);
    }

    /**
     * Same scheme one level down, except that both the day and the hour must match a bound.
     * Example: start 10:25 with hour 10 selected on the start day gives minutes 25 to 59, and a
     * selected minute of 10 becomes 25. The seconds step follows 100 ms later.
     */
    private void updateMinutes() {
        // 1. 分钟可滚动时才刷新分钟列表
        if ((scrollTypes & CustomDatePicker.SCROLL_TYPE.MINUTE.value) == CustomDatePicker.SCROLL_TYPE.MINUTE.value) {
            // 2. 清空分钟容器
            minutes.clear();

            // 3. 记录当前年/月/日/时/分
            int yearSel = selectedCalendar.get(Calendar.YEAR);
            int monthSel = selectedCalendar.get(Calendar.MONTH) + 1;
            int daySel = selectedCalendar.get(Calendar.DAY_OF_MONTH);
            int hourSel = selectedCalendar.get(Calendar.HOUR_OF_DAY);
            int minutesSel = selectedCalendar.get(Calendar.MINUTE);

            // 4. 计算分钟范围
            if (yearSel == startYear && monthSel == startMonth && daySel == startDay && hourSel == startHour) {
                // 4.1 与开始日期+开始小时一致：从startMinute~59
                for (int i = startMinute; i <= MAX_MINUTE; i++) {
                    minutes.add(padTwoDigits(i));
                }
            } else if (yearSel == endYear && monthSel == endMonth && daySel == endDay && hourSel == endHour) {
                // 4.2 与结束日期+结束小时一致：从0~endMinute
                for (int i = MIN_MINUTE; i <= endMinute; i++) {
                    minutes.add(padTwoDigits(i));
                }
            } else {
                // 4.3 其他情况：全范围0~59
                for (int i = MIN_MINUTE; i <= MAX_MINUTE; i++) {
                    minutes.add(padTwoDigits(i));
                }
            }

            // 5. 刷新分钟滚轮
            minutePicker.setData(minutes);

            // 6. 回显选中值（优先选中之前的分钟）
            if (minutes.contains(padTwoDigits(minutesSel))) {
                minutePicker.setSelected(padTwoDigits(minutesSel));
            } else {
                selectedCalendar.set(Calendar.MINUTE, Integer.parseInt(minutes.get(0)));
                minutePicker.setSelected(0);
            }

            // 7. 触发动画
            playPickerAnimation(minutePicker);
        }

        // 8. 延迟联动秒数刷新
        minutePicker.postDelayed(this::updateSeconds, 100);
    }

    /**
     * Last step of the cascade. When the SECOND bit is set, it rebuilds seconds against the bounds
     * in the same way but never changes selectedCalendar's second. It always ends by recomputing
     * which wheels may scroll.
     */
    private void updateSeconds() {
        if ((this.scrollTypes & CustomDatePicker.SCROLL_TYPE.SECOND.value) == CustomDatePicker.SCROLL_TYPE.SECOND.value) {
            this.seconds.clear();

            int selectedYear = this.selectedCalendar.get(Calendar.YEAR);
            int selectedMonth = this.selectedCalendar.get(Calendar.MONTH) + 1;
            int selectedDay = this.selectedCalendar.get(Calendar.DAY_OF_MONTH);
            int selectedHour = this.selectedCalendar.get(Calendar.HOUR_OF_DAY);
            int selectedMinute = this.selectedCalendar.get(Calendar.MINUTE);

            int i;
            if (selectedYear == this.startYear && selectedMonth == this.startMonth && selectedDay == this.startDay && selectedHour == this.startHour && selectedMinute == this.startMinute) {
                for (i = this.startSecond; i <= 59; ++i) {
                    this.seconds.add(this.padTwoDigits(i));
                }
            } else if (selectedYear == this.endYear && selectedMonth == this.endMonth && selectedDay == this.endDay && selectedHour == this.endHour && selectedMinute == this.endMinute) {
                for (i = 0; i <= this.endSecond; ++i) {
                    this.seconds.add(this.padTwoDigits(i));
                }
            } else {
                for (i = 0; i <= 59; ++i) {
                    this.seconds.add(this.padTwoDigits(i));
                }
            }


        }
        updateScrollable();
    }

    /**
     * Creates any list that is still null and empties all six, so initLists always fills from
     * scratch.
     */
    private void clearLists() {
        if (years == null) {
            years = new ArrayList<>();
        }

        if (months == null) {
            months = new ArrayList<>();
        }

        if (days == null) {
            days = new ArrayList<>();
        }

        if (hours == null) {
            hours = new ArrayList<>();
        }

        if (minutes == null) {
            minutes = new ArrayList<>();
        }
        if (seconds == null) {
            seconds = new ArrayList<>();
        }
        years.clear();
        months.clear();
        days.clear();
        hours.clear();
        minutes.clear();
        seconds.clear();
    }

    /**
     * 更新各选择器的滚动可用状态
     */
    private void updateScrollable() {
        // 年份滚轮：有多于一个选项时才可滚动
        yearPicker.setCanScroll(years.size() > 1);

        // 月份滚轮：有多于一个选项时才可滚动
        monthPicker.setCanScroll(months.size() > 1);

        // 日期滚轮：有多于一个选项时才可滚动
        dayPicker.setCanScroll(days.size() > 1);

        // 小时滚轮：有多于一个选项且小时逻辑未被禁用时才可滚动
        hourPicker.setCanScroll(hours.size() > 1 && (scrollTypes & CustomDatePicker.SCROLL_TYPE.HOUR.value) == CustomDatePicker.SCROLL_TYPE.HOUR.value);

        // 分钟滚轮：有多于一个选项且分钟逻辑未被禁用时才可滚动
        minutePicker.setCanScroll(minutes.size() > 1 && (scrollTypes & CustomDatePicker.SCROLL_TYPE.MINUTE.value) == CustomDatePicker.SCROLL_TYPE.MINUTE.value);
    }

    /**
     * 播放滚轮选择动画
     *
     * @param pickerView 需要播放动画的选择器视图
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void playPickerAnimation(View pickerView) {
        // 创建属性值持有者，定义透明度和缩放的动画效果
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 1f); // 透明度：1→0→1
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f); // X轴缩放：1→1.3→1
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f); // Y轴缩放：1→1.3→1

        // 绑定属性值到目标视图并设置动画参数
        ObjectAnimator.ofPropertyValuesHolder(pickerView, holder1, holder2, holder3)
                .setDuration(200) // 动画持续时间：200毫秒
                .start(); // 启动动画
    }

    /**
     * Rebuilds days for the selected year and month: startDay to month end in the start month, 1
     * to endDay in the end month, and the whole month otherwise. Month length comes from
     * getActualMaximum, so February 2024 in mid-range gives 01 to 29.
     */
    private void updateDays() {
        days.clear();
        int selectedYear = selectedCalendar.get(Calendar.YEAR);
        int selectedMonth = selectedCalendar.get(Calendar.MONTH) + 1;
        int selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);

        if (selectedYear == startYear && selectedMonth == startMonth) {
            for (int i = startDay; i <= selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
                days.add(padTwoDigits(i));
            }
        } else if (selectedYear == endYear && selectedMonth == endMonth) {
            for (int i = 1; i <= endDay; i++) {
                days.add(padTwoDigits(i));
            }
        } else {
            for (int i = 1; i <= selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
                days.add(padTwoDigits(i));
            }
        }
        dayPicker.setData(days);
        if (days.contains(padTwoDigits(selectedDay))) {
            dayPicker.setSelected(padTwoDigits(selectedDay));
        } else {
            // A day that is no longer offered, such as 31 after moving to a 30-day month, is
            // replaced by the first offered day.
            selectedCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(days.get(0)));
            dayPicker.setSelected(0);
        }
        playPickerAnimation(dayPicker);
        // The hour rebuild waits 100 ms, continuing the staggered cascade.
        dayPicker.postDelayed(this::updateHours, 100);
    }

    /**
     * Each wheel handler acts only when the picked value differs from selectedCalendar. It writes
     * the value in, then starts the rebuild cascade one level below. In custom mode the year,
     * month and day handlers also copy the selected date into the active field and grey every
     * preset button, so no preset appears chosen after a manual change.
     */
    private void setListeners() {
        yearPicker.setOnSelectListener(text -> {
            if (selectedCalendar.get(Calendar.YEAR) != Integer.parseInt(text)) {
                selectedCalendar.set(Calendar.YEAR, Integer.parseInt(text));
                updateMonths();
                // updateMonths has only fixed the month so far, and updateDays runs 100 ms later,
                // so the day is clamped here first. Example: with bounds ending 2025/02/10, moving
                // from 2024/02/20 to 2025 gives 2025/02/10.
                if (selectedCalendar.get(Calendar.YEAR) == endYear && selectedCalendar.get(Calendar.MONTH) + 1 == endMonth
                        && selectedCalendar.get(Calendar.DAY_OF_MONTH) > endDay) {
                    selectedCalendar.set(Calendar.DAY_OF_MONTH, endDay);
                }
                if (selectedCalendar.get(Calendar.YEAR) == startYear && selectedCalendar.get(Calendar.MONTH) + 1 == startMonth
                        && selectedCalendar.get(Calendar.DAY_OF_MONTH) < startDay) {
                    selectedCalendar.set(Calendar.DAY_OF_MONTH, startDay);
                }
                // 自定义时间模式：同步开始/结束日期，并取消快捷按钮的选中
                if (!monthMode) {
                    if (editingEnd == 0) {
                        // The field gets the dateFormat text cut to ten characters with '/' turned
                        // into '-', so '2024/03/05 10:30' becomes '2024-03-05'.
                        startTimeText.setText(dateFormat.format(selectedCalendar.getTime()).substring(0, 10).replace("/", "-"));
                    } else {
                        endTimeText.setText(dateFormat.format(selectedCalendar.getTime()).substring(0, 10).replace("/", "-"));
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

        monthPicker.setOnSelectListener(text -> {
            if (selectedCalendar.get(Calendar.MONTH) != Integer.parseInt(text) - 1) {
                selectedCalendar.set(Calendar.MONTH, Integer.parseInt(text) - 1);
                // 日期超出目标月天数导致跳到下个月时，退回目标月的第一天
                if (selectedCalendar.get(Calendar.MONTH) == Integer.parseInt(text)) {
                    // Example: 2023/01/31 set to month 02 rolls over to 2023/03/03. MONTH then
                    // reads 2, equal to the picked number, so the calendar steps back to February
                    // and takes day 1.
                    selectedCalendar.add(Calendar.MONTH, -1);
                    selectedCalendar.set(Calendar.DAY_OF_MONTH, 1);
                }
                // Called directly rather than posted, so the day is already clamped when the field
                // text below is written.
                updateDays();
                // 自定义时间模式：同步开始/结束日期，并取消快捷按钮的选中
                if (!monthMode) {
                    if (editingEnd == 0) {
                        startTimeText.setText(dateFormat.format(selectedCalendar.getTime()).substring(0, 10).replace("/", "-"));
                    } else {
                        endTimeText.setText(dateFormat.format(selectedCalendar.getTime()).substring(0, 10).replace("/", "-"));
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

        dayPicker.setOnSelectListener(text -> {
            if (selectedCalendar.get(Calendar.DAY_OF_MONTH) != Integer.parseInt(text)) {
                selectedCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(text));
                // Hour clamping happens now, but only the date part reaches the field.
                updateHours();
                // 自定义时间模式：同步开始/结束日期，并取消快捷按钮的选中
                if (!monthMode) {
                    if (editingEnd == 0) {
                        startTimeText.setText(dateFormat.format(selectedCalendar.getTime()).substring(0, 10).replace("/", "-"));
                    } else {
                        endTimeText.setText(dateFormat.format(selectedCalendar.getTime()).substring(0, 10).replace("/", "-"));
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

        // Hour and minute changes leave the date fields alone, since those hold dates only.
        hourPicker.setOnSelectListener(text -> {
            if (selectedCalendar.get(Calendar.HOUR_OF_DAY) != Integer.parseInt(text)) {
                selectedCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text));
                updateMinutes();
            }
        });

        minutePicker.setOnSelectListener(text -> {
            if (selectedCalendar.get(Calendar.MINUTE) != Integer.parseInt(text)) {
                selectedCalendar.set(Calendar.MINUTE, Integer.parseInt(text));
                // Called directly; with the SECOND bit clear it only recomputes scrolling.
                updateSeconds();
            }
        });
    }

    /**
     * 设置 快捷 按钮的显示
     *
     * @param oneMonthVisible
     * @param threeMonthVisible
     * @param sixMonthVisible
     * @param oneYearVisible
     * @return
     */
    public DateRangePicker setQuickVisibility(boolean oneMonthVisible, boolean threeMonthVisible, boolean sixMonthVisible,
                                              boolean oneYearVisible) {
        // The today button keeps its visibility. Each flag shows one of the other four presets or
        // removes it with GONE, which also frees its space.
        if (!valid) return this;
        if (oneMonthVisible) {
            oneMonthText.setVisibility(View.VISIBLE);
        } else {
            oneMonthText.setVisibility(View.GONE);
        }

        if (threeMonthVisible) {
            threeMonthText.setVisibility(View.VISIBLE);
        } else {
            threeMonthText.setVisibility(View.GONE);
        }

        if (sixMonthVisible) {
            sixMonthText.setVisibility(View.VISIBLE);
        } else {
            sixMonthText.setVisibility(View.GONE);
        }

        if (oneYearVisible) {
            oneYearText.setVisibility(View.VISIBLE);
        } else {
            oneYearText.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置时间是否可见
     *
     * @param selectedHour
     * @return
     */
    public DateRangePicker setTimeVisible(boolean selectedHour) {
        // Must be called before setDefaultTime, whose list building reads scrollTypes. true adds
        // the HOUR, MINUTE and SECOND bits and shows the hour and minute wheels. false only hides
        // them and leaves scrollTypes as it was, which is 0 unless set earlier.
        if (!valid) return this;

        if (selectedHour) {
            setScrollTypes(
                    CustomDatePicker.SCROLL_TYPE.HOUR,
                    CustomDatePicker.SCROLL_TYPE.MINUTE,
                    CustomDatePicker.SCROLL_TYPE.SECOND
            );
            // 显示时间相关组件：小时、分钟选择器
            hourPicker.setVisibility(View.VISIBLE);
            hourText.setVisibility(View.VISIBLE);
            minutePicker.setVisibility(View.VISIBLE);
        } else {
            // 隐藏时间相关组件：小时、分钟选择器
            hourPicker.setVisibility(View.GONE);
            hourText.setVisibility(View.GONE);
            minutePicker.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * 恢复日期选择
     *
     * @param selectedDate
     */
    private void restoreSelection(String selectedDate) {
        // Expects 'yyyy/MM/dd', optionally followed by one space and 'HH:mm' or 'HH:mm:ss';
        // setDefaultTime's strict check guarantees the three date parts. Each list is rebuilt for
        // the given date like the update methods do, but here the case where both bounds share the
        // year, month, day or hour is also handled. selectedCalendar is set straight from the
        // string, with no delayed steps. The date is not checked against the bounds.
        if (!valid) return;

        String[] times = selectedDate.split(" ");
        String[] dates = times[0].split("/");

        // 处理日期部分（年-月-日）
        yearPicker.setSelected(dates[0]);
        selectedCalendar.set(Calendar.YEAR, Integer.parseInt(dates[0]));

        // 更新月份列表（根据年份动态调整范围）
        months.clear();
        int selectedYear = selectedCalendar.get(Calendar.YEAR);

        // Example: with bounds 2023/10 to 2025/02, a 2023 date gives months 10 to 12, a 2024 date
        // gives all twelve, and a 2025 date gives 01 and 02. When both bounds share the year,
        // months run from startMonth to endMonth. MIN_MINUTE + 1 evaluates to 1, the first month
        // and the first day.
        if (selectedYear == startYear && selectedYear == endYear) {
            // 开始和结束时间都在当前年份
            for (int i = startMonth; i <= endMonth; i++) {
                months.add(padTwoDigits(i));
            }
        } else if (selectedYear == startYear) {
            // 只有开始时间在当前年份
            for (int i = startMonth; i <= MAX_MONTH; i++) {
                months.add(padTwoDigits(i));
            }
        } else if (selectedYear == endYear) {
            // 只有结束时间在当前年份
            for (int i = MIN_MINUTE + 1; i <= endMonth; i++) {
                months.add(padTwoDigits(i));
            }
        } else {
            // 完整年份
            for (int i = MIN_MINUTE + 1; i <= MAX_MONTH; i++) {
                months.add(padTwoDigits(i));
            }
        }
        // The string's month goes to the wheel and the calendar as given.
        monthPicker.setData(months);
        monthPicker.setSelected(dates[1]);
        selectedCalendar.set(Calendar.MONTH, Integer.parseInt(dates[1]) - 1);
        // 触发动画
        playPickerAnimation(monthPicker);
        // 更新日期列表（根据年月动态调整范围）
        days.clear();
        int selectedMonth = selectedCalendar.get(Calendar.MONTH) + 1;

        // Within the start month, days end at endDay when both bounds share the month, and at the
        // month's real length otherwise.
        if (selectedYear == startYear && selectedMonth == startMonth) {
            // 开始和结束时间都在当前月份
            if (startYear == endYear && startMonth == endMonth) {
                for (int i = startDay; i <= endDay; i++) {
                    days.add(padTwoDigits(i));
                }
            } else {
                // 只有开始时间在当前月
                for (int i = startDay; i <= selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
                    days.add(padTwoDigits(i));
                }
            }
        } else if (selectedYear == endYear && selectedMonth == endMonth) {
            // 只有结束时间在当前月份
            for (int i = MIN_MINUTE + 1; i <= endDay; i++) {
                days.add(padTwoDigits(i));
            }
        } else {
            // 完整月份
            for (int i = MIN_MINUTE + 1; i <= selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
                days.add(padTwoDigits(i));
            }
        }

        dayPicker.setData(days);
        dayPicker.setSelected(dates[2]);
        selectedCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dates[2]));
        // 触发日期选择动画
        playPickerAnimation(dayPicker);

        // 处理时间部分（小时:分钟）
        if (times.length == 2) {
            // The time is used only when the string has exactly one space. With the HOUR and
            // MINUTE bits set, it needs at least an hour and a minute separated by ':'.
            String[] hourMinute = times[1].split(":");

            // 更新小时列表（根据时间范围动态调整）
            if ((scrollTypes & CustomDatePicker.SCROLL_TYPE.HOUR.value) == CustomDatePicker.SCROLL_TYPE.HOUR.value) {
                hours.clear();

                int selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);

                // On the start day, hours end at endHour when both bounds share the day, and at 23
                // otherwise; on the end day they run from 0 to endHour.
                if (selectedYear == startYear && selectedMonth == startMonth && selectedDay == startDay) {
                    // 开始和结束时间都在当前日期
                    if (startYear == endYear && startMonth == endMonth && startDay == endDay) {
                        for (int i = startHour; i <= endHour; i++) {
                            hours.add(padTwoDigits(i));
                        }
                    } else {
                        // 只有开始时间
                        for (int i = startHour; i <= MAX_HOUR; i++) {
                            hours.add(padTwoDigits(i));
                        }
                    }
                } else if (selectedYear == endYear && selectedMonth == endMonth && selectedDay == endDay) {
                    // 只有结束时间
                    for (int i = MIN_MINUTE; i <= endHour; i++) {
                        hours.add(padTwoDigits(i));
                    }
                } else {
                    // 完整小时范围
                    for (int i = MIN_MINUTE; i <= MAX_HOUR; i++) {
                        hours.add(padTwoDigits(i));
                    }
                }

                // The hour is written into the calendar before the minute block runs, because that
                // block compares it with the bounds.
                hourPicker.setData(hours);
                hourPicker.setSelected(hourMinute[0]);
                selectedCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMinute[0]));
                // 触发小时选择动画
                playPickerAnimation(hourPicker);
            }

            // 更新分钟列表（根据时间范围动态调整）
            if ((scrollTypes & (CustomDatePicker.SCROLL_TYPE.MINUTE.value)) == CustomDatePicker.SCROLL_TYPE.MINUTE.value) {
                minutes.clear();

                // 重新获取当前选中的日期和小时
                int selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
                int selectedHour = selectedCalendar.get(Calendar.HOUR_OF_DAY);

                // On the start day and start hour, minutes end at endMinute when both bounds share
                // the hour, and at 59 otherwise.
                if (selectedYear == startYear && selectedMonth == startMonth && selectedDay == startDay && selectedHour == startHour) {
                    // 开始和结束时间都在当前小时
                    if (startYear == endYear && startMonth == endMonth && startDay == endDay && startHour == endHour) {
                        for (int i = startMinute; i <= endMinute; i++) {
                            minutes.add(padTwoDigits(i));
                        }
                    } else {
                        // 只有开始时间
                        for (int i = startMinute; i <= MAX_MINUTE; i++) {
                            minutes.add(padTwoDigits(i));
                        }
                    }
                } else if (selectedYear == endYear && selectedMonth == endMonth && selectedDay == endDay && selectedHour == endHour) {
                    // 只有结束时间
                    for (int i = MIN_MINUTE; i <= endMinute; i++) {
                        minutes.add(padTwoDigits(i));
                    }
                } else {
                    // 完整分钟范围
                    for (int i = MIN_MINUTE; i <= MAX_MINUTE; i++) {
                        minutes.add(padTwoDigits(i));
                    }
                }

                minutePicker.setData(minutes);
                minutePicker.setSelected(hourMinute[1]);
                selectedCalendar.set(Calendar.MINUTE, Integer.parseInt(hourMinute[1]));
                // 触发分钟选择动画
                playPickerAnimation(minutePicker);
            }

            // 秒数逻辑启用时，更新秒数列表
            if ((scrollTypes & CustomDatePicker.SCROLL_TYPE.SECOND.value) == CustomDatePicker.SCROLL_TYPE.SECOND.value) {
                // The seconds list is rebuilt against the bounds, but the calendar's second
                // changes only when the string has a third time field.
                seconds.clear();
                // 重新获取当前选中的日期和小时，分钟
                int selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
                int selectedHour = selectedCalendar.get(Calendar.HOUR_OF_DAY);
                int selectedMinute = selectedCalendar.get(Calendar.MINUTE);

                if (selectedYear == startYear && selectedMonth == startMonth && selectedDay == startDay && selectedHour == startHour && selectedMinute == startMinute) {
                    // 开始和结束时间都在当前分钟
                    if (startMinute == endMinute) {
                        for (int i = startSecond; i <= endSecond; i++) {
                            seconds.add(padTwoDigits(i));
                        }
                    } else {
                        // 只有开始时间
                        for (int i = startSecond; i <= MAX_SECOND; i++) {
                            seconds.add(padTwoDigits(i));
                        }
                    }
                } else if (selectedYear == endYear && selectedMonth == endMonth && selectedDay == endDay && selectedHour == endHour && selectedMinute == endMinute) {
                    // 只有结束时间
                    for (int i = MIN_SECOND; i <= endSecond; i++) {
                        seconds.add(padTwoDigits(i));
                    }
                } else {
                    // 完整秒数范围
                    for (int i = MIN_SECOND; i <= MAX_SECOND; i++) {
                        seconds.add(padTwoDigits(i));
                    }
                }
                // Seconds are read only when the time part carries them as a third ':' field.
                if (hourMinute.length > 2) {
                    selectedCalendar.set(Calendar.SECOND, Integer.parseInt(hourMinute[2]));
                }

            }
        }

        // 更新滚动状态
        updateScrollable();
    }

    /**
     * ORs the given bits into scrollTypes, so repeated calls add up and never remove a bit. Null
     * or no arguments reset it to 0. Example: HOUR, MINUTE and SECOND together set all three bits.
     */
    private void setScrollTypes(CustomDatePicker.SCROLL_TYPE... types) {
        if (types == null || types.length == 0) {
            scrollTypes = 0;
        } else {
            for (CustomDatePicker.SCROLL_TYPE type : types) {
                scrollTypes |= type.value;
            }
        }
    }

    /**
     * 弹窗支持选择的时长， 1 代表支持选择60 天， 2  代表支持选择 半年
     *
     * @param type
     * @return
     */
    public DateRangePicker setRangeType(int type) {
        // Stores the limit without checking valid, since it touches no view. Values other than 1
        // and 2 make confirm skip the range callback when both fields are filled.
        rangeType = type;
        return this;
    }

    /**
     * 设置初始化时间start 需要小于 end 时间
     *
     * @param selectedDate
     */
    public void setDefaultTime(String selectedDate) {
        // The last call of a setter chain. The string must start with a strict 'yyyy/MM/dd' date;
        // trailing text is ignored, so '2024/03/05 10:30' passes. A failing string sets valid to
        // false.
        if (!valid) return;

        if (!isValidDate(selectedDate, "yyyy/MM/dd")) {
            valid = false;
            return;
        }
        //start 需要小于 end 时间
        if (startCalendar.getTime().getTime() < endCalendar.getTime().getTime()) {
            // The popup is built and shown only when the start bound is strictly earlier than the
            // end. Otherwise nothing happens and valid stays true. restoreSelection runs after
            // initLists, so its selection replaces the index-0 defaults.
            valid = true;
            computeDifferences();
            initLists();
            setListeners();
            restoreSelection(selectedDate);
            show();
        }
    }


    /**
     * 小于10时补零为两位数
     */
    private String padTwoDigits(int i) {
        // Turns 5 into '05' and leaves 12 as '12'. The lists and every contains check depend on
        // this format matching the wheel text.
        if (i < 10) {
            return "0" + i;
        }
        return String.valueOf(i);
    }

    /**
     * 设置确认按钮的回调
     *
     * @param confirmListener
     * @return
     */
    public DateRangePicker setConfirmListener(final ConfirmListener confirmListener) {
        // Replaces the commit button's click handling. In month mode it reports the wheel
        // selection, for example '2024/03/05 10:30', and then dismisses.
        if (!valid) return this;
        commitText.setOnClickListener(view -> {
            if (monthMode) {
                confirmListener.onSingleConfirm(dateFormat.format(selectedCalendar.getTime()), monthMode);
            } else {
                // Custom mode reads both fields as text, and the DateUtils calls below parse them
                // with 'yyyy-MM-dd'.
                String startDateTime = startTimeText.getText().toString();
                String endDateTime = endTimeText.getText().toString();
                if (startDateTime != null && ResourceUtils.instance.isNotEmpty(startDateTime) && endDateTime != null && ResourceUtils.instance.isNotEmpty(endDateTime)) {
                    // A compareDate result of 1 is handled as the start being later than the end:
                    // the range is reported swapped and both fields are swapped to match. Example
                    // with rangeType 1: start 2024-03-10 and end 2024-03-01 report 2024-03-01 to
                    // 2024-03-10, provided the day count DateUtils returns is at most 60.
                    if (DateUtils.INSTANCE.compareDate(startDateTime, endDateTime) == 1) { //结束时间小于开始时间了
                        if (rangeType == 1) { //只能选择60天
                            //计算间隔天数
                            Long daysBetweens = DateUtils.INSTANCE.daysBetweenWithFormat(endDateTime, startDateTime, "yyyy-MM-dd");
                            
                            // The count is measured from the earlier date to the later one, so it
                            // is compared against the cap as returned.
                            if (daysBetweens <= 60) {
                                confirmListener.onRangeConfirm(endDateTime, startDateTime, monthMode);
                                startTimeText.setText(endDateTime);
                                endTimeText.setText(startDateTime);
                            } else {
                                // Over the cap there is no callback, only a toast, and the popup
                                // still closes at the end of the handler.
                                ToastUtils.instance.showToast(context, context.getString(R.string.str_more_six_days));
                            }
                        } else if (rangeType == 2) { //半年
                            Long daysBetweens = DateUtils.INSTANCE.daysBetweenWithFormat(endDateTime, startDateTime, "yyyy-MM-dd");

                            if (daysBetweens <= 180) { //6个月
                                confirmListener.onRangeConfirm(endDateTime, startDateTime, monthMode);
                                startTimeText.setText(endDateTime);
                                endTimeText.setText(startDateTime);
                            } else {
                                ToastUtils.instance.showToast(context, context.getString(R.string.str_more_half_one_year));
                            }
                        }
                    } else {//结束时间大于开始时间
                        if (rangeType == 1) { //只能选择60天
                            //计算间隔天数
                            Long daysBetweens = DateUtils.INSTANCE.daysBetweenWithFormat(startDateTime, endDateTime, "yyyy-MM-dd");

                            if (daysBetweens <= 60) {
                                confirmListener.onRangeConfirm(startDateTime, endDateTime, monthMode);
                            } else {
                                ToastUtils.instance.showToast(context, context.getString(R.string.str_more_six_days));
                            }
                        } else if (rangeType == 2) { //半年
                            Long daysBetweens = DateUtils.INSTANCE.daysBetweenWithFormat(startDateTime, endDateTime, "yyyy-MM-dd");

                            if (daysBetweens <= 180) { //6个月
                                confirmListener.onRangeConfirm(startDateTime, endDateTime, monthMode);
                            } else {
                                ToastUtils.instance.showToast(context, context.getString(R.string.str_more_half_one_year));
                            }
                        }
                    }
                }
                // When the start is empty but the end is filled, a toast asks for a start date. No
                // callback follows, and the popup closes below.
                if (startDateTime == null || (!ResourceUtils.instance.isNotEmpty(startDateTime) && endDateTime != null && ResourceUtils.instance.isNotEmpty(endDateTime))) {
                    ToastUtils.instance.showToast(context, context.getString(R.string.str_select_start_time2));
                }

                //都没有输入就直接关闭了
                if (!ResourceUtils.instance.isNotEmpty(startDateTime) && !ResourceUtils.instance.isNotEmpty(endDateTime)) {
                    dismiss();
                    return;
                }


                // 只有一个输入的做处理
                if ((startDateTime !=null && ResourceUtils.instance.isNotEmpty(startDateTime) && endDateTime ==null) || !ResourceUtils.instance.isNotEmpty(endDateTime)) {
                    // Because && binds tighter than ||, this branch runs whenever the end field is
                    // empty. Since both-empty has already returned, the start is filled at this
                    // point. The range then runs between the start and today, swapped when the
                    // start is later, with a 365-day cap whatever rangeType is.
                    String today = DateUtils.INSTANCE.getCurrentDateTime().substring(0, 10);
                    if (DateUtils.INSTANCE.compareDate(startDateTime, today) == 1) { //结束时间小于开始时间了
                            //计算间隔天数
                            Long daysBetweens = DateUtils.INSTANCE.daysBetweenWithFormat(today, startDateTime, "yyyy-MM-dd");
                            if (daysBetweens <= 365) {
                                confirmListener.onRangeConfirm(today, startDateTime, monthMode);
                                startTimeText.setText(today);
                                endTimeText.setText(startDateTime);
                            } else {
                                ToastUtils.instance.showToast(context, context.getString(R.string.str_more_one_year));
                            }
                    } else {//结束时间大于开始时间
                            Long daysBetweens = DateUtils.INSTANCE.daysBetweenWithFormat(startDateTime, today, "yyyy-MM-dd");

                            if (daysBetweens <= 365) {
                                confirmListener.onRangeConfirm(startDateTime, today, monthMode);
                            } else {
                                ToastUtils.instance.showToast(context, context.getString(R.string.str_more_one_year));
                            }
                    }
                }
            }
            // Every path that has not returned ends here, so the popup closes after a callback and
            // after a limit toast alike.
            dismiss();
        });
        return this;
    }

    /**
     * 设置关闭按钮的回调
     *
     * @param closeListener
     * @return
     */
    public DateRangePicker setCloseListener(CloseListener closeListener) {
        // Replaces the close icon's dismiss-only listener from initViews and adds the same
        // handling to the background view. Both notify the listener before dismissing. The confirm
        // button's dismiss does not notify it.
        if (!valid) return this;
        closeIcon.setOnClickListener(view -> {
            closeListener.onClose();
            dismiss();
        });

        // A tap on the dimmed background counts as a close.
        bgView.setOnClickListener(view -> {
            closeListener.onClose();
            dismiss();
        });
        return this;
    }

    /**
     * 设置滚轮是否可以循环滚动
     *
     * @param isLoop 是否循环滚动
     *               true：可循环滚动，false：不可循环滚动
     * @return 自身，用于链式调用
     */
    public DateRangePicker setLoop(boolean isLoop) {
        // Sets looping on the five wheels; the list contents stay the same.
        if (!valid) return this;

        // 设置各滚轮的循环状态
        yearPicker.setIsLoop(isLoop);
        monthPicker.setIsLoop(isLoop);
        dayPicker.setIsLoop(isLoop);
        hourPicker.setIsLoop(isLoop);
        minutePicker.setIsLoop(isLoop);

        return this;
    }

    /**
     * 校验字符串是否符合指定格式的完整日期
     *
     * @param dateString 待校验的日期字符串
     * @param format     日期格式模板（如 "yyyy-MM-dd"）
     * @return true：格式完全符合且日期有效；false：格式不匹配/日期无效
     */
    private boolean isValidDate(String dateString, String format) {
        // Strict parsing makes values such as month 13 or February 30 fail, and any exception,
        // including one from null input, also yields false. The pattern only has to match from the
        // start of the string, so text after a complete date is accepted.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        boolean validDate = false;
        try {
            // 设置严格模式：拒绝自动容错（如月份13、日期32等无效值）
            sdf.setLenient(false);

            // 尝试解析日期（解析成功=格式完全匹配+日期有效）
            sdf.parse(dateString);
            validDate = true;
        } catch (Exception e) {
            // 解析失败：要么格式不匹配，要么日期无效（如02-30）
            validDate = false;
        }
        return validDate;
    }
}
