/*
 * Builds and updates the player's on-screen overlays in code: a bottom info panel, a separate
 * bottom video bar and a top-right watermark, all added to a root FrameLayout passed in by the
 * caller. buildInfoPanel creates every view, stores them in public fields, and leaves them hidden;
 * the rest of the activity fills and shows them later. updateRecordingBadge reads those fields, so
 * it does nothing useful until buildInfoPanel has run. getBadgeDrawable builds the radio and TV
 * badge icons once each and then hands out copies from a small cache. All views are touched from
 * the main looper, which is also the looper behind handler.
 */
package com.fenrelin.nrplayer;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import unnamed.BooleanProvider;
import unnamed.CachedResult;
import unnamed.Channel;
import unnamed.ControlBar;
import unnamed.ControlClickListener;
import unnamed.EpgProgram;
import unnamed.HideInfoTask;
import unnamed.InfoClickListener;
import unnamed.ListUtils;
import unnamed.PlayerView;

public final class PlayerActivity extends Activity {
    public ListView channelList;
    public ListView detailList;
    /**
     * When non-null, it makes updateRecordingBadge treat a non-radio channel as recording.
     */
    public EpgProgram activeProgram;
    /**
     * Any value above zero makes updateRecordingBadge treat a non-radio channel as recording, even
     * when activeProgram is null.
     */
    public long zapInputTime;
    public TextView topWatermark;
    public LinearLayout tRow;
    public PlayerView pv;
    public ImageView tPlay;
    public ImageView tRew;
    public ImageView tFwd;
    public ImageView tLive;
    public ImageView tRadio;
    public TextView clockView;
    public LinearLayout info;
    public TextView infoNum;
    public LinearLayout vbar;
    public ImageView infoLogo;
    public TextView vTitle;
    public TextView infoName;
    public TextView vPos;
    public TextView infoMeta;
    public TextView vDur;
    public int ci;
    public TextView infoQuality;
    public ProgressBar vProg;
    public TextView infoTag;
    public TextView vPlay;
    public TextView infoRes;
    public LinearLayout infoAudio;
    public TextView infoNow;
    public TextView infoNext;
    public ProgressBar infoBar;
    public TextView epgLabel;
    public Channel cur;
    public ListView groupList;

    // ── Handler & TV state ────────────────────────────────────────────────────
    public final Handler handler = new Handler(Looper.getMainLooper());

    // ── Channel data ──────────────────────────────────────────────────────────
    public final ArrayList groupItems = new ArrayList<>();
    public final HashSet idSet = new HashSet<>();
    public ArrayList<Channel> chs = new ArrayList<>();
    public int maxItems = 100;
    public String category;
    public List<CachedResult> filteredChannels;
    public String defaultSubtitleTrack;
    public final BooleanProvider clock;
    /**
     * Text colour for secondary labels such as infoMeta, infoRes, infoNext and vDur.
     */
    public final int colorMuted;
    /**
     * Progress tint that updateRecordingBadge gives infoBar while recording; otherwise the accent
     * colour is used.
     */
    public final int recordingColor;
    /**
     * Keyed by the radio flag, so it never holds more than two entries: one for radio and one for
     * TV.
     */
    public final HashMap<Boolean, Drawable.ConstantState> badgeCache;

    // ── Drawable factory ─────────────────────────────────────────────────────
    /** Кэширует бейджи радио и ТВ через ConstantState. */
    public final Drawable getBadgeDrawable(boolean isRadio) {
        Boolean cacheKey = isRadio;
        // On a hit, a fresh drawable is made from the cached state and mutated, so later tint or
        // bounds changes on the returned copy stay off the shared state.
        Drawable.ConstantState cached = badgeCache.get(cacheKey);
        if (cached != null) return cached.newDrawable(getResources()).mutate();

        // The resource must be a layer list with at least two layers; otherwise the cast below or
        // getDrawable(1) throws.
        Drawable drawable = getDrawable(isRadio ? R.drawable.nr_badge_radio : R.drawable.nr_badge_tv);
        LayerDrawable layers = (LayerDrawable) drawable.mutate();

        // Обводка
        android.graphics.drawable.Drawable background = layers.getDrawable(0);
        // The stroke is added only when the first layer is a GradientDrawable; other layer types
        // are left without an outline.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setStroke(dp(1), withAlpha(0x33));
        }

        // Второй слой красим акцентным цветом
        layers.getDrawable(1).mutate().setTint(getAccentColor());

        // The state is cached only after the stroke and tint are applied, so copies made on later
        // calls already carry both.
        badgeCache.put(cacheKey, layers.getConstantState());
        return layers;
    }

    // ── Recording watermark ───────────────────────────────────────────────────

    public final void updateRecordingBadge() {
        // The watermark is created in buildInfoPanel, so calls made before that return here
        // without touching infoBar either.
        if (topWatermark == null) return;
        // Recording needs a channel that is not radio plus either an active program or a positive
        // zapInputTime; a null lookup result counts as not recording.
        Channel channel = (Channel) ListUtils.getOrNull(ci, chs);
        boolean isRec = channel != null && !channel.isRadio
                && (activeProgram != null || zapInputTime > 0);

        // Кастомный ProgressBar — мгновенно перекрашиваем
        if (infoBar != null)
            infoBar.setProgressTintList(ColorStateList.valueOf(
                isRec ? recordingColor : getAccentColor()));

        // The infoBar tint above is set before this exit, so the bar returns to the accent colour
        // as soon as recording ends.
        if (!isRec) { topWatermark.setVisibility(View.GONE); return; }

        // Whole minutes between now and getCurrentTimeMs(); integer division drops leftover
        // seconds, so 125,000 ms gives 2.
        long elapsed = (System.currentTimeMillis() - getCurrentTimeMs()) / 60000;
        // A reference time in the future would give a negative count; clamping keeps the label at
        // −0:00.
        if (elapsed < 0) elapsed = 0;

        SpannableStringBuilder sb = new SpannableStringBuilder("● ");
        // Only index 0, the dot, gets the colour span; the space and the appended text keep the
        // view's own text colour.
        sb.setSpan(new ForegroundColorSpan(0x80FF8A1E), 0, 1, 0);
        // Minutes become hours:minutes, for example 125 minutes gives "−2:05"; the hours part is
        // not padded and can exceed two digits.
        sb.append(getStringOrDefault("recWm", "Запис"))
          .append("  ·  −" + elapsed/60 + ":" + String.format("%02d", elapsed % 60));
        topWatermark.setText(sb);
        topWatermark.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the info panel, the video bar and the watermark in that order and adds each to
     * rootLayout, so in the frame the watermark sits above the two bars. filteredChannels must be
     * non-null before this call, because the radio check iterates it. Every view ends up hidden:
     * tRow, vbar and topWatermark start GONE, and info is set GONE at the end.
     */
    public final void buildInfoPanel(FrameLayout rootLayout) {
        // ── Info panel (bottom) ──────────────────────────────────────────────
        info = new LinearLayout(this);
        info.setOrientation(LinearLayout.VERTICAL);
        info.setPadding(dp(20), dp(10), dp(20), dp(12));
        GradientDrawable infoBg = new GradientDrawable();
        // The background colour passes through remapColor, and the stroke uses withAlpha, the same
        // helper used for the badge outline.
        infoBg.setColor(remapColor(0xE6161A20));
        infoBg.setCornerRadius(dp(6));
        infoBg.setStroke(dp(1), withAlpha(0xC0));
        info.setBackground(infoBg);

        // Row 1: number + name + quality + resolution + audio
        LinearLayout r1 = new LinearLayout(this);
        r1.setOrientation(LinearLayout.HORIZONTAL);
        r1.setGravity(Gravity.CENTER_VERTICAL);

        // Channel logo
        infoLogo = new ImageView(this);
        infoLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);

        infoNum = new TextView(this);
        infoNum.setTextColor(getAccentColor());
        infoNum.setTextSize(scaleFontSize(19));
        infoNum.setTypeface(Typeface.DEFAULT_BOLD);
        infoNum.setPadding(0, 0, dp(14), 0);

        infoName = new TextView(this);
        infoName.setTextColor(0xFFFFFFFF);
        infoName.setTextSize(scaleFontSize(19));
        infoName.setMaxLines(1);
        infoName.setEllipsize(android.text.TextUtils.TruncateAt.END);

        infoMeta = new TextView(this);        // top right
        infoMeta.setTextColor(colorMuted);
        infoMeta.setTextSize(scaleFontSize(14));
        infoMeta.setGravity(Gravity.END);

        // Логотип — показываем в любом режиме, размер зависит от настройки
        {
            // A true result picks the smaller 42×26 dp logo box and false the larger 54×34 dp one;
            // in both cases the logo is added first in row 1.
            boolean showWm = isFeatureEnabled();
            LinearLayout.LayoutParams logoLp = showWm
                ? new LinearLayout.LayoutParams(dp(42), dp(26))
                : new LinearLayout.LayoutParams(dp(54), dp(34));
            logoLp.rightMargin = dp(14);
            r1.addView(infoLogo, logoLp);
        }

        // Quality badge
        infoQuality = new TextView(this);
        infoQuality.setTextSize(scaleFontSize(12));
        infoQuality.setTypeface(Typeface.DEFAULT_BOLD);
        infoQuality.setLetterSpacing(0.06f);
        infoQuality.setPadding(dp(8), dp(1), dp(8), dp(1));
        infoQuality.setVisibility(View.GONE);

        // Тег — кликабелен
        infoTag = new TextView(this);
        // The tag is the only clickable view in row 1; it starts GONE, so it takes clicks only
        // once shown.
        infoTag.setOnClickListener(new InfoClickListener(0, this));
        infoTag.setTextSize(scaleFontSize(12));
        infoTag.setTypeface(Typeface.DEFAULT_BOLD);
        infoTag.setLetterSpacing(0.06f);
        infoTag.setMaxLines(1);
        infoTag.setPadding(dp(8), dp(1), dp(8), dp(1));
        infoTag.setVisibility(View.GONE);

        r1.addView(infoNum);
        // Zero width with weight 1 lets the name take the leftover width and end with an ellipsis
        // instead of pushing the badges off the row.
        r1.addView(infoName, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        r1.addView(infoTag, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{ leftMargin = dp(12); rightMargin = dp(12); }});
        LinearLayout infoRight = new LinearLayout(this);
        infoRight.setOrientation(LinearLayout.HORIZONTAL);
        infoRight.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        // Resolution badge
        infoRes = new TextView(this);
        infoRes.setTextSize(scaleFontSize(12));
        infoRes.setLetterSpacing(0.03f);
        infoRes.setTextColor(colorMuted);
        infoRes.setPadding(dp(8), dp(1), dp(8), dp(1));
        infoRes.setVisibility(View.GONE);
        { GradientDrawable rb = new GradientDrawable(); rb.setColor(0x14FFFFFF); rb.setStroke(dp(1), 0x40FFFFFF); rb.setCornerRadius(dp(5)); infoRes.setBackground(rb); }

        // Audio badges
        infoAudio = new LinearLayout(this);
        infoAudio.setOrientation(LinearLayout.HORIZONTAL);
        infoAudio.setGravity(Gravity.CENTER_VERTICAL);
        infoAudio.setVisibility(View.GONE);
        infoRight.addView(infoQuality, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{ rightMargin = dp(6); }});
        infoRight.addView(infoRes, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{ rightMargin = dp(6); }});
        infoRight.addView(infoAudio, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        infoRight.addView(infoMeta, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{ leftMargin = dp(8); }});
        // Weight 1 here shares the leftover width with infoName, and the END gravity set above
        // keeps the badges and meta text right-aligned inside their share.
        r1.addView(infoRight, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        // Row 2: now
        infoNow = new TextView(this);
        infoNow.setTextColor(0xFFFFFFFF);
        infoNow.setTextSize(scaleFontSize(18));
        infoNow.setMaxLines(2);
        infoNow.setEllipsize(android.text.TextUtils.TruncateAt.END);
        infoNow.setPadding(0, dp(8), 0, dp(6));

        // Progress bar
        infoBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // Progress is measured in thousandths, so a value of 500 fills half the bar.
        infoBar.setMax(1000);
        infoBar.setProgressTintList(ColorStateList.valueOf(getAccentColor()));
        infoBar.setProgressBackgroundTintList(ColorStateList.valueOf(0xFF3A424C));

        // Row 3: next
        infoNext = new TextView(this);
        infoNext.setTextColor(colorMuted);
        infoNext.setTextSize(scaleFontSize(14));
        infoNext.setMaxLines(1);
        infoNext.setEllipsize(android.text.TextUtils.TruncateAt.END);
        infoNext.setPadding(0, dp(6), 0, 0);

        // ── Ряд кнопок управления ──
        tRow = new LinearLayout(this);
        tRow.setOrientation(LinearLayout.HORIZONTAL);
        tRow.setGravity(Gravity.CENTER_VERTICAL);
        // The control row is added to info but stays hidden until other code shows it.
        tRow.setVisibility(View.GONE);

        // Отдаёт параметры раскладки для каждой кнопки ряда
        ControlClickListener buttonParams = new ControlClickListener(7, this);

        // buttonParams.invoke() is called again for every button, and each result is cast to
        // ViewGroup.LayoutParams before use.
        tRow.addView(createIconButton(R.drawable.nr_t_list, getStringOrDefault("navChs", "Канали"), new ControlClickListener(10, this)), (ViewGroup.LayoutParams) buttonParams.invoke());
        tRow.addView(createIconButton(R.drawable.nr_folder, getStringOrDefault("categories", "Категории"), new ControlClickListener(11, this)), (ViewGroup.LayoutParams) buttonParams.invoke());
        tRadio = createIconButton(R.drawable.nr_radio, getStringOrDefault("radio", "Радио"), new ControlClickListener(12, this));
        // Кнопка радио добавляется, только если есть элемент с типом "radio"
        boolean hasRadio = false;
        // The scan stops at the first entry whose type is exactly "radio"; an empty list leaves
        // hasRadio false.
        for (CachedResult c : filteredChannels) { if ("radio".equals(c.type)) { hasRadio = true; break; } }
        // tRadio is always created and kept in its field, but it is added to the row only when a
        // radio entry was found.
        if (hasRadio) tRow.addView(tRadio, (ViewGroup.LayoutParams) buttonParams.invoke());

        tRow.addView(createIconButton(R.drawable.nr_t_tune, getStringOrDefault("audio", "Звук"), new ControlClickListener(13, this)), (ViewGroup.LayoutParams) buttonParams.invoke());
        tRow.addView(createIconButton(R.drawable.nr_settings, getStringOrDefault("settings", "Настройки"), new ControlClickListener(14, this)), (ViewGroup.LayoutParams) buttonParams.invoke());
        
        // A zero-width view with weight 1 takes all spare width, which pushes every button added
        // after it to the right end of the row.
        View glue = new View(this); tRow.addView(glue, new LinearLayout.LayoutParams(0, 1, 1f));
        
        tRow.addView(createIconButton(R.drawable.nr_t_up, "-", new ControlClickListener(15, this)), (ViewGroup.LayoutParams) buttonParams.invoke());
        tRow.addView(createIconButton(R.drawable.nr_t_down, "+", new ControlClickListener(16, this)), (ViewGroup.LayoutParams) buttonParams.invoke());
        // A fixed 12 dp gap separates the "-" and "+" buttons from the playback buttons.
        tRow.addView(new View(this), new LinearLayout.LayoutParams(dp(12), 1));

        // The playback buttons are kept in fields so other code can change them later; tPlay
        // starts with the pause icon.
        tRew = createIconButton(R.drawable.nr_t_rew, "<<", new ControlClickListener(17, this));
        tPlay = createIconButton(R.drawable.nr_t_pause, "||", new ControlClickListener(18, this));
        tFwd = createIconButton(R.drawable.nr_t_fwd, ">>", new ControlClickListener(8, this));
        tLive = createIconButton(R.drawable.nr_t_live, getStringOrDefault("liveNow", "На живо"), new ControlClickListener(9, this));

        tRow.addView(tRew, (ViewGroup.LayoutParams) buttonParams.invoke());
        tRow.addView(tPlay, (ViewGroup.LayoutParams) buttonParams.invoke());
        tRow.addView(tFwd, (ViewGroup.LayoutParams) buttonParams.invoke());
        tRow.addView(tLive, (ViewGroup.LayoutParams) buttonParams.invoke());

        // tRow is added before r1, so the button row sits above the channel row, with an 8 dp gap
        // below it.
        info.addView(tRow, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{ bottomMargin = dp(8); }});

        info.addView(r1);
        info.addView(infoNow);
        info.addView(infoBar, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, dp(4)));
        info.addView(infoNext);
        FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM);
        // The 28 dp bottom margin lifts the panel off the screen edge; vbar uses the same margins
        // below, so the two bars share one spot.
        infoParams.setMargins(dp(32), 0, dp(32), dp(28));
        rootLayout.addView(info, infoParams);

        // ── Video bar (bottom) ───────────────────────────────────────────────
        vbar = new LinearLayout(this);
        vbar.setOrientation(LinearLayout.VERTICAL);
        // vbar starts hidden, while info is still visible until the end of this method.
        vbar.setVisibility(View.GONE);
        vbar.setPadding(dp(20), dp(10), dp(20), dp(12));
        GradientDrawable vbarBg = new GradientDrawable();
        vbarBg.setColor(remapColor(0xE6161A20));
        vbarBg.setCornerRadius(dp(6));
        vbarBg.setStroke(dp(1), withAlpha(0xC0));
        vbar.setBackground(vbarBg);

        // Row 1: title
        vTitle = new TextView(this);
        vTitle.setTextColor(0xFFFFFFFF);
        vTitle.setTextSize(scaleFontSize(18));
        vTitle.setTypeface(Typeface.DEFAULT_BOLD);
        vTitle.setMaxLines(1);
        vTitle.setEllipsize(android.text.TextUtils.TruncateAt.END);

        // Row 2: pos | seekbar | dur
        LinearLayout r3 = new LinearLayout(this);
        r3.setOrientation(LinearLayout.HORIZONTAL);
        r3.setGravity(Gravity.CENTER_VERTICAL);

        vPos = new TextView(this);
        vPos.setTextColor(0xFFFFFFFF);
        vPos.setTextSize(scaleFontSize(15));

        vDur = new TextView(this);
        vDur.setTextColor(colorMuted);
        vDur.setTextSize(scaleFontSize(15));

        vProg = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // Uses the same thousandths scale as infoBar; the secondary progress drawn in its own tint
        // is a second value on that scale.
        vProg.setMax(1000);
        vProg.setProgressTintList(ColorStateList.valueOf(getAccentColor()));
        vProg.setSecondaryProgressTintList(ColorStateList.valueOf(0x66FFFFFF));
        vProg.setProgressBackgroundTintList(ColorStateList.valueOf(0x33FFFFFF));

        r3.addView(vPos, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{
            rightMargin = dp(12);
        }});
        r3.addView(vProg, new LinearLayout.LayoutParams(0, dp(6), 1));
        r3.addView(vDur, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{
            leftMargin = dp(12);
        }});

        // Row 3: buttons
        LinearLayout r4 = new LinearLayout(this);
        r4.setOrientation(LinearLayout.HORIZONTAL);
        r4.setGravity(Gravity.CENTER_HORIZONTAL);
        // The four buttons are added through ControlBar, which is given r4; r4 is then attached to
        // vbar below.
        ControlBar buttons = new ControlBar(r4, this);
        buttons.add(makeButton("«  10 s", new ControlClickListener(19, this)));
        // The play/pause button is stored in vPlay as it is added, so its label can be changed
        // later.
        buttons.add(vPlay = makeButton("❚❚", new ControlClickListener(20, this)));
        buttons.add(makeButton("10 s  »", new ControlClickListener(21, this)));
        buttons.add(makeButton("⚙  ".concat(getStringOrDefault("settings", "Настройки")), new ControlClickListener(22, this)));

        vbar.addView(vTitle);
        vbar.addView(r3, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{
            topMargin = dp(10);
        }});
        vbar.addView(r4, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{
            topMargin = dp(12);
        }});

        FrameLayout.LayoutParams volParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM);
        // Same bottom gravity and margins as the info panel, so vbar covers the same area when it
        // is shown.
        volParams.setMargins(dp(32), 0, dp(32), dp(28));
        rootLayout.addView(vbar, volParams);

        // top watermark
        topWatermark = new TextView(this);
        topWatermark.setTextColor(0x55FFFFFF);
        topWatermark.setTextSize(scaleFontSize(13));
        topWatermark.setTypeface(topWatermark.getTypeface(), android.graphics.Typeface.BOLD);
        topWatermark.setLetterSpacing(0.08f);
        topWatermark.setShadowLayer(dp(2), 0, dp(1), 0x55000000);
        // Hidden until updateRecordingBadge finds a recording and sets its text.
        topWatermark.setVisibility(View.GONE);
        FrameLayout.LayoutParams wmLp = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.TOP | Gravity.END);
        wmLp.setMargins(0, dp(22), dp(30), 0);
        rootLayout.addView(topWatermark, wmLp);

        // The task is posted to the main looper, so it runs only after this method returns, by
        // which time info is already GONE.
        handler.post(new HideInfoTask(0, this));

        // Hiding the panel here means it starts invisible even before the posted task runs.
        info.setVisibility(View.GONE);
    }
}
