/*
 * Shows another user's profile page. It takes either a user object or a uid from the launching
 * Intent, fetches the full profile on a worker thread, and fills the header, badges, detail rows,
 * partner wishes and photo gallery from a UserWrap. initView binds every view and must run before
 * initData, which wires the click listeners and starts the load. PersonInfoRunnable is handed a
 * PersonalInfoHandler built on the main looper, and refreshData(UserWrap) stores a loaded wrap and
 * redraws the page. userWrap and switch_on are the state shared with the handlers; the greeting
 * and chat buttons, and the switch for VIP viewers, only act once userWrap holds a user.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.PersonInfoGalleryAdpter;
import cn.com.tx.aus.activity.widget.CircularImage;
import cn.com.tx.aus.activity.widget.GalleryFlow;
import cn.com.tx.aus.activity.widget.dialog.VipDialog;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.dao.enums.BeautyEnum;
import cn.com.tx.aus.dao.enums.BloodEnum;
import cn.com.tx.aus.dao.enums.BrightEnum;
import cn.com.tx.aus.dao.enums.EduEnum;
import cn.com.tx.aus.dao.enums.HouseEnum;
import cn.com.tx.aus.dao.enums.IncomeEnum;
import cn.com.tx.aus.dao.enums.InterestWrap;
import cn.com.tx.aus.dao.enums.JobEnum;
import cn.com.tx.aus.dao.enums.LikeFemaleEnum;
import cn.com.tx.aus.dao.enums.LikeMaleEnum;
import cn.com.tx.aus.dao.enums.MarryEnum;
import cn.com.tx.aus.dao.enums.MsexEnum;
import cn.com.tx.aus.dao.enums.PersonalWrap;
import cn.com.tx.aus.dao.enums.RmtloveEnum;
import cn.com.tx.aus.dao.enums.WantbabyEnum;
import cn.com.tx.aus.dao.enums.WithfamilyEnum;
import cn.com.tx.aus.handler.PayAttentionHandler;
import cn.com.tx.aus.handler.PersonalInfoHandler;
import cn.com.tx.aus.manager.impl.InfoSayHello;
import cn.com.tx.aus.runnable.PayAttentionRunnable;
import cn.com.tx.aus.runnable.PersonInfoRunnable;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.yyqy.aus.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Serves as its own click listener for the back, greeting and chat views, and as the gallery's
 * item listener, so onClick tells the sources apart by view id.
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener, GalleryFlow.IOnItemClickListener {
    TextView location;
    View back;
    View sendMsg2;
    /**
     * Created in initData on the looper of the thread running onCreate, then passed into every
     * PersonInfoRunnable that load starts.
     */
    PersonalInfoHandler handler;
    GalleryFlow gallery;
    PersonInfoGalleryAdpter adapter;
    /**
     * Intent extra key for a bare uid. It is read only when no usable user object came in under
     * KEY_USER.
     */
    public static final String KEY_UID = "UI";
    /**
     * Intent extra key for a serialized UserDo. When its uid is non-zero it takes precedence over
     * KEY_UID.
     */
    public static final String KEY_USER = "UP";
    CircularImage face;
    ImageView vip1, vip2, vip3, vip4, vid, vphone;
    TextView nick, bright, constellation, phone, info, age, blood, monologue, online, place, weight, professional, more, house, domicile,
            marriage, charm, child, like, sex, title, parents;
    TextView personality, interest, personals_age, personals_hight, personals_education, personals_income, sendHeartTip;
    LinearLayout info_Layout, monologue_layout, detailed_layout, personals_layout;
    TextView monologue_sign, detailed_sign, personals_sign;
    /**
     * Holds the profile being shown. It is seeded from the Intent user if one was passed and
     * replaced by refreshData(UserWrap); it stays null when neither extra gave a uid.
     */
    UserWrap userWrap;
    LocationDao locationDao;
    LinearLayout vip_layout;
    TextView nophoto;
    RelativeLayout photoLayout;
    RelativeLayout constellation_layout, weight_layout, Blood_layout, professional_layout, marriage_layout, house_layout, charm_layout,
            child_layout, like_layout, sex_layout, place_layout, personality_layout, interest_layout, domicile_layout,
            parents_layout, personals_age_layout, personals_hight_layout, personals_education_layout,
            personals_income_layout;
    TextView noInfo, nothing;
    View dividing2;
    /**
     * Loaded and bounded in init; initView uses them right after, and online_logo is used later in
     * refreshData.
     */
    Drawable boy_logo, online_logo, monologue_logo, detailed_logo, personals_logo;
    /**
     * Assigned in initData and used by onClick to read the last greeting time. It is the same
     * singleton as prop.
     */
    PropertiesUtil props;
    View sendHeart;
    RelativeLayout personal_layout;

    /**
     * The order is required: initView must bind the views before initData sets listeners on back,
     * sendMsg2 and sendHeart and calls setText on title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aus_personal_infos);
        initView();
        initData();
    }

    /**
     * The switch image. payAttentionChange and refreshData always set it together with switch_on,
     * so the two stay in step.
     */
    private ImageView switch_iv;

    /**
     * The argument is the state being left. For example, false shows switch_on and stores true,
     * and true does the reverse, so passing the current switch_on flips the switch.
     */
    public void payAttentionChange(boolean switchChange) {
        if (!switchChange) {
            switch_iv.setImageResource(R.drawable.switch_on);
            switch_on = true;
        } else {
            switch_iv.setImageResource(R.drawable.switch_off);
            switch_on = false;
        }
    }

    /**
     * Mirrors the switch image. It starts false and is read when a toggle request is built, so it
     * must match the last state shown.
     */
    private boolean switch_on = false;

    /**
     * Binds every view and the switch listener. It calls init partway through because the sex
     * check below needs the drawables that init loads.
     */
    private void initView() {
        switch_iv = (ImageView) findViewById(R.id.switch_iv);
        // A tap either sends a toggle request or, for viewers whose vip value VipUtil.isVipUser
        // rejects, offers the VIP purchase dialog.
        switch_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VipUtil.isVipUser(F.user.getVip())) {
                    // Nothing happens until userWrap holds a user, which holds only after a user
                    // extra was passed or a load has returned.
                    if (userWrap == null || userWrap.getUser() == null) {
                        return;
                    }
                    // The loading dialog is shown before the request starts, so the reply path is
                    // expected to close it.
                    PersonalInfoActivity.this.showClipLoadingDialog("加载中");

                    // The current switch_on is passed to both the runnable and the handler, so
                    // each knows which state is being left.
                    ThreadUtil.execute(new PayAttentionRunnable(userWrap.getUser().getUid(), new PayAttentionHandler(switch_on,
                            Looper.myLooper(), PersonalInfoActivity.this), switch_on));
                } else {
                    // Non-VIP viewers get only this dialog, and switch_on is left unchanged. The
                    // negative button opens BuyVipActivity.
                    new VipDialog(PersonalInfoActivity.this).builder().setMsg("开通交友特权，给所有心仪异性设置上线提醒，缘分不容错过！")
                            .setNegativeButton("开通VIP", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent goBuy = new Intent(PersonalInfoActivity.this, BuyVipActivity.class);
                                    // The "paymoney" extra is passed as 1 to BuyVipActivity.
                                    goBuy.putExtra("paymoney", 1);
                                    startActivity(goBuy);

                                }
                            }).show();
                }
            }
        });
        title = (TextView) findViewById(R.id.title_name);
        back = findViewById(R.id.back);
        // The "more" title button is relabelled and made visible here. It shares its onClick case
        // with sendMsg2, so both open the same chat screen.
        more = (TextView) findViewById(R.id.more);
        more.setText("聊天");
        more.setVisibility(View.VISIBLE);
        more.setOnClickListener(this);
        sendMsg2 = findViewById(R.id.sendMsg2);
        sendHeartTip = (TextView) findViewById(R.id.sendHeartTip);
        sendHeart = findViewById(R.id.sendHeart);
        face = (CircularImage) findViewById(R.id.face);
        gallery = (GalleryFlow) findViewById(R.id.gallery);
        vip1 = (ImageView) findViewById(R.id.vip1);
        vip2 = (ImageView) findViewById(R.id.vip2);
        vip3 = (ImageView) findViewById(R.id.vip3);
        vip4 = (ImageView) findViewById(R.id.vip4);
        vid = (ImageView) findViewById(R.id.vid);
        vphone = (ImageView) findViewById(R.id.vphone);
        // Must stay before the sex check below, since that check hands boy_logo and the other
        // drawables to setCompoundDrawables.
        init();
        age = (TextView) findViewById(R.id.age);
        online = (TextView) findViewById(R.id.online);
        monologue_sign = (TextView) findViewById(R.id.monologue_sign);
        detailed_sign = (TextView) findViewById(R.id.detailed_sign);
        personals_sign = (TextView) findViewById(R.id.personals_sign);
        personal_layout = (RelativeLayout) findViewById(R.id.personal_layout);
        // Only when F.user's sex equals 2 are the age and section headers given the loaded icons.
        // For any other value they keep what the layout set.
        if (F.user.getSex() == 2) {
            age.setCompoundDrawables(boy_logo, null, null, null);
            monologue_sign.setCompoundDrawables(monologue_logo, null, null, null);
            detailed_sign.setCompoundDrawables(detailed_logo, null, null, null);
            personals_sign.setCompoundDrawables(personals_logo, null, null, null);
        }
        nick = (TextView) findViewById(R.id.nick);
        location = (TextView) findViewById(R.id.location);
        bright = (TextView) findViewById(R.id.bright);
        phone = (TextView) findViewById(R.id.phone);
        info = (TextView) findViewById(R.id.info);

        monologue = (TextView) findViewById(R.id.monologue);

        constellation = (TextView) findViewById(R.id.constellation);
        weight = (TextView) findViewById(R.id.weight);
        blood = (TextView) findViewById(R.id.blood);
        professional = (TextView) findViewById(R.id.professional);
        marriage = (TextView) findViewById(R.id.marriage);
        house = (TextView) findViewById(R.id.house);
        charm = (TextView) findViewById(R.id.charm);
        child = (TextView) findViewById(R.id.child);
        like = (TextView) findViewById(R.id.like);
        sex = (TextView) findViewById(R.id.sex);
        place = (TextView) findViewById(R.id.place);
        personality = (TextView) findViewById(R.id.personality);
        interest = (TextView) findViewById(R.id.interest);
        parents = (TextView) findViewById(R.id.parents);
        domicile = (TextView) findViewById(R.id.domicile);
        personals_age = (TextView) findViewById(R.id.personals_age);
        personals_hight = (TextView) findViewById(R.id.personals_hight);
        personals_education = (TextView) findViewById(R.id.personals_education);
        personals_income = (TextView) findViewById(R.id.personals_income);
        dividing2 = findViewById(R.id.dividing2);
        photoLayout = (RelativeLayout) findViewById(R.id.photoLayout);
        info_Layout = (LinearLayout) findViewById(R.id.info_Layout);
        monologue_layout = (LinearLayout) findViewById(R.id.monologue_layout);
        detailed_layout = (LinearLayout) findViewById(R.id.detailed_layout);
        personals_layout = (LinearLayout) findViewById(R.id.personals_layout);
        vip_layout = (LinearLayout) findViewById(R.id.vip_layout);
        constellation_layout = (RelativeLayout) findViewById(R.id.constellation_layout);
        weight_layout = (RelativeLayout) findViewById(R.id.weight_layout);
        Blood_layout = (RelativeLayout) findViewById(R.id.Blood_layout);
        professional_layout = (RelativeLayout) findViewById(R.id.professional_layout);
        marriage_layout = (RelativeLayout) findViewById(R.id.marriage_layout);
        house_layout = (RelativeLayout) findViewById(R.id.house_layout);
        charm_layout = (RelativeLayout) findViewById(R.id.charm_layout);
        child_layout = (RelativeLayout) findViewById(R.id.child_layout);
        like_layout = (RelativeLayout) findViewById(R.id.like_layout);
        sex_layout = (RelativeLayout) findViewById(R.id.sex_layout);
        place_layout = (RelativeLayout) findViewById(R.id.place_layout);
        personality_layout = (RelativeLayout) findViewById(R.id.personality_layout);
        interest_layout = (RelativeLayout) findViewById(R.id.interest_layout);
        parents_layout = (RelativeLayout) findViewById(R.id.parents_layout);
        domicile_layout = (RelativeLayout) findViewById(R.id.domicile_layout);
        personals_age_layout = (RelativeLayout) findViewById(R.id.personals_age_layout);
        personals_hight_layout = (RelativeLayout) findViewById(R.id.personals_hight_layout);
        personals_education_layout = (RelativeLayout) findViewById(R.id.personals_education_layout);
        personals_income_layout = (RelativeLayout) findViewById(R.id.personals_income_layout);
        nophoto = (TextView) findViewById(R.id.nophoto);
        noInfo = (TextView) findViewById(R.id.noInfo);
        nothing = (TextView) findViewById(R.id.nothing);
    }

    /**
     * Loads five drawables and sets each one's bounds to its minimum size. setCompoundDrawables
     * draws a drawable only within its bounds, so without setBounds the icons would not appear.
     */
    private void init() {
        Resources res = getResources();
        boy_logo = res.getDrawable(R.drawable.aus_info_boy);
        online_logo = res.getDrawable(R.drawable.online);
        detailed_logo = res.getDrawable(R.drawable.aus_info_detailed_boy);
        monologue_logo = res.getDrawable(R.drawable.aus_info_monologue_boy);
        personals_logo = res.getDrawable(R.drawable.aus_info_personals_boy);
        boy_logo.setBounds(0, 0, boy_logo.getMinimumWidth(), boy_logo.getMinimumHeight());
        online_logo.setBounds(0, 0, online_logo.getMinimumWidth(), online_logo.getMinimumHeight());
        detailed_logo.setBounds(0, 0, detailed_logo.getMinimumWidth(), detailed_logo.getMinimumHeight());
        monologue_logo.setBounds(0, 0, monologue_logo.getMinimumWidth(), monologue_logo.getMinimumHeight());
        personals_logo.setBounds(0, 0, personals_logo.getMinimumWidth(), personals_logo.getMinimumHeight());
    }

    /**
     * Initialised with the field, so it exists before initData runs. It refers to the same
     * PropertiesUtil instance as props.
     */
    PropertiesUtil prop = PropertiesUtil.getInstance();

    /**
     * Builds the DAO and the handler before anything is loaded, wires the listeners, picks the uid
     * to show and marks the heart tip.
     */
    private void initData() {
        props = PropertiesUtil.getInstance();
        locationDao = new LocationDao(this);
        // The handler must exist before load is called, because load passes it to the runnable.
        handler = new PersonalInfoHandler(Looper.myLooper(), this);

        back.setOnClickListener(this);
        sendMsg2.setOnClickListener(this);
        title.setText("加载中");
        UserDo user = (UserDo) getIntent().getSerializableExtra(KEY_USER);
        int uid = 0;
        // A passed user with a non-zero uid becomes userWrap right away, so the chat and greeting
        // buttons work even before the full profile arrives.
        if (user != null && NumericUtil.isNotNullOr0(user.getUid())) {
            userWrap = new UserWrap();
            userWrap.setUser(user);
            uid = user.getUid();
            load(user.getUid());
        } else if (getIntent().getIntExtra(KEY_UID, 0) > 0) {
            uid = getIntent().getIntExtra(KEY_UID, 0);
            load(getIntent().getIntExtra(KEY_UID, 0));
        }
        // Checked even when uid is still 0. If the uid is marked as hearted, the filled heart icon
        // is placed on the tip, with bounds set for the same reason as in init.
        if (prop.isHearted(uid)) {
            Drawable drawable = getResources().getDrawable(R.drawable.heart_big_p);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            sendHeartTip.setCompoundDrawables(drawable, null, null, null);
        }
        sendHeart.setOnClickListener(this);
    }

    /**
     * Shows the loading dialog, then runs PersonInfoRunnable on a worker through ThreadUtil,
     * handing it the uid and the handler built in initData.
     */
    public void load(int uid) {
        showClipLoadingDialog("加载中...");
        ThreadUtil.execute(new PersonInfoRunnable(uid, handler));
    }

    /**
     * Raised once for each badge that refreshData makes visible. While it is zero, the whole
     * vip_layout is hidden.
     */
    int vipCount = 0;

    /**
     * Left empty, so any message delivered here has no effect on this screen.
     */
    @Override
    public void receiveMessage(Object msg) {

    }

    /**
     * Ignores a null wrap, so the fields and views keep whatever they showed before. A non-null
     * wrap replaces userWrap before the redraw.
     */
    public void refreshData(UserWrap userWrap) {
        if (userWrap != null) {
            this.userWrap = userWrap;
        } else {
            return;
        }
        refreshData();
    }

    /**
     * Writes the current userWrap into the views. Each optional field either sets its text or
     * hides its row, so a field that is 0 or null leaves no empty line.
     */
    private void refreshData() {
        if (userWrap != null) {
            // The switch is on only when an online notice exists and its state is exactly 1. A
            // missing notice or any other state shows it off.
            if (userWrap.getOnlineNotice() != null) {
                if (userWrap.getOnlineNotice().getState() == 1) {
                    switch_iv.setImageResource(R.drawable.switch_on);
                    switch_on = true;
                } else {
                    switch_iv.setImageResource(R.drawable.switch_off);
                    switch_on = false;
                }
            } else {
                switch_iv.setImageResource(R.drawable.switch_off);
                switch_on = false;
            }

            if (userWrap.getUser() != null) {
                // Only a non-blank summary replaces the monologue text. A blank one leaves the
                // layout's default text in place.
                if (StringUtil.isNotBlank(userWrap.getUser().getSummary())) {
                    System.out.println("summary:" + userWrap.getUser().getSummary());
                    monologue.setText(userWrap.getUser().getSummary());
                }
                if (StringUtil.isNotBlank(userWrap.getUser().getNick())) {
                    title.setText(StringUtil.deHtml(userWrap.getUser().getNick()));
                    nick.setText(StringUtil.deHtml(userWrap.getUser().getNick()));
                }
                // Both codes must be non-zero. The province name and the city name are joined with
                // no separator, each looked up through LocationDao.
                if (NumericUtil.isNotNullOr0(userWrap.getUser().getProvince())
                        && NumericUtil.isNotNullOr0(userWrap.getUser().getCity())) {
                    location.setText(locationDao.getLocation(userWrap.getUser().getProvince()).getName()
                            + locationDao.getLocation(userWrap.getUser().getCity()).getName());
                }
                // DateUtil.birth2Age returns a byte, which is why Byte.toString is used. With no
                // birth value, the age view is hidden.
                if (NumericUtil.isNotNullOr0(userWrap.getUser().getBirth())) {
                    age.setText(Byte.toString(DateUtil.birth2Age(userWrap.getUser().getBirth())));
                } else {
                    age.setVisibility(View.GONE);
                }
                // AusUtil.getHeightEduIncome builds the one-line summary from the whole user
                // object. It is set with no check, so it always overwrites the view.
                info.setText(AusUtil.getHeightEduIncome(userWrap.getUser()));
                if (StringUtil.isNotBlank(userWrap.getUser().getFace())) {
                    ImageUtil.setImageFast(userWrap.getUser().getFace(), face, ImageUtil.PhotoType.SMALL);
                }
                // The star sign is derived from the same birth value as the age. Without it, the
                // constellation row is hidden rather than left blank.
                if (NumericUtil.isNotNullOr0(userWrap.getUser().getBirth())) {
                    constellation.setText(DateUtil.getStarByBirth(userWrap.getUser().getBirth()));
                } else {
                    constellation_layout.setVisibility(View.GONE);
                }
                // Each of the four VIP checks reads the same vip value, and each badge shown adds
                // one to vipCount.
                if (VipUtil.isVipUser(userWrap.getUser().getVip())) {
                    vip1.setVisibility(View.VISIBLE);
                    vipCount++;
                } else {
                    vip1.setVisibility(View.GONE);
                }
                if (VipUtil.isMonthUser(userWrap.getUser().getVip())) {
                    vip2.setVisibility(View.VISIBLE);
                    vipCount++;
                } else {
                    vip2.setVisibility(View.GONE);
                }
                if (VipUtil.isCoinUser(userWrap.getUser().getVip())) {
                    vip3.setVisibility(View.VISIBLE);
                    vipCount++;
                } else {
                    vip3.setVisibility(View.GONE);
                }
                if (VipUtil.isSvipUser(userWrap.getUser().getVip())) {
                    vip4.setVisibility(View.VISIBLE);
                    vipCount++;
                } else {
                    vip4.setVisibility(View.GONE);
                }
                // getVId can be null, so it is null-checked before the Boolean is unboxed;
                // unboxing a null would throw a NullPointerException. Only a true value shows the
                // badge and counts it.
                if (userWrap.getUser().getVId() != null) {
                    if (userWrap.getUser().getVId()) {
                        vid.setVisibility(View.VISIBLE);
                        vipCount++;
                    } else {
                        vid.setVisibility(View.GONE);
                    }
                } else {
                    vid.setVisibility(View.GONE);
                }
                // vphone is only ever hidden here, when the value is false or null. Its shown
                // state comes from the layout, and it does not count toward vipCount.
                if (userWrap.getUser().getVPhone() != null) {
                    if (!userWrap.getUser().getVPhone()) {
                        vphone.setVisibility(View.GONE);
                    }
                } else {
                    vphone.setVisibility(View.GONE);
                }// 手机未验证
                // For example, a user with none of the four VIP flags and no verified id leaves
                // vipCount at 0 here, and the whole badge strip is hidden.
                if (vipCount == 0) {
                    vip_layout.setVisibility(View.GONE);
                }
                // From here on, each coded field follows the same rule: a non-zero code is mapped
                // through its enum to a display string, and 0 or null hides that field's row.
                if (NumericUtil.isNotNullOr0(userWrap.getUser().getBlood())) {
                    blood.setText(BloodEnum.getEdu(userWrap.getUser().getBlood()).value);
                } else {
                    Blood_layout.setVisibility(View.GONE);
                }
                if (NumericUtil.isNotNullOr0(userWrap.getUser().getWeight())) {
                    // The weight is shown as a raw number with a suffix. For example, 55 becomes
                    // "55kg".
                    weight.setText(userWrap.getUser().getWeight() + "kg");
                } else {
                    weight_layout.setVisibility(View.GONE);
                }
                if (NumericUtil.isNotNullOr0(userWrap.getUser().getJob())) {
                    professional.setText(JobEnum.getJob(userWrap.getUser().getJob()).value);
                } else {
                    professional_layout.setVisibility(View.GONE);
                }
                if (NumericUtil.isNotNullOr0(userWrap.getUser().getBeauty())) {
                    charm.setText(BeautyEnum.getBeauty(userWrap.getUser().getBeauty()).value);
                } else {
                    charm_layout.setVisibility(View.GONE);
                }
                if (NumericUtil.isNotNullOr0(userWrap.getUser().getHouse())) {
                    house.setText(HouseEnum.getHouse(userWrap.getUser().getHouse()).value);
                } else {
                    house_layout.setVisibility(View.GONE);
                }
                if (NumericUtil.isNotNullOr0(userWrap.getUser().getMarry())) {
                    marriage.setText(MarryEnum.getMarry(userWrap.getUser().getMarry()).value);
                } else {
                    marriage_layout.setVisibility(View.GONE);
                }
                if (NumericUtil.isNotNullOr0(userWrap.getUser().getWantBaby())) {
                    child.setText(WantbabyEnum.getWantBaby(userWrap.getUser().getWantBaby()).value);
                } else {
                    child_layout.setVisibility(View.GONE);
                }
                if (NumericUtil.isNotNullOr0(userWrap.getUser().getRmtLove())) {
                    place.setText(RmtloveEnum.getRmtLove(userWrap.getUser().getRmtLove()).value);
                } else {
                    place_layout.setVisibility(View.GONE);
                }
                if (NumericUtil.isNotNullOr0(userWrap.getUser().getMsex())) {
                    sex.setText(MsexEnum.getMsex(userWrap.getUser().getMsex()).value);
                } else {
                    sex_layout.setVisibility(View.GONE);
                }
                if (NumericUtil.isNotNullOr0(userWrap.getUser().getWithFamily())) {
                    parents.setText(WithfamilyEnum.getWithFamily(userWrap.getUser().getWithFamily()).value);
                } else {
                    parents_layout.setVisibility(View.GONE);
                }
                // The wording table depends on the profile owner's sex: 1 uses LikeFemaleEnum, and
                // every other value uses LikeMaleEnum.
                if (NumericUtil.isNotNullOr0(userWrap.getUser().getLike())) {
                    like.setText(userWrap.getUser().getSex() == 1 ? LikeFemaleEnum.getItem(userWrap.getUser().getLike()).value
                            : LikeMaleEnum.getItem(userWrap.getUser().getLike()).value);
                } else {
                    like_layout.setVisibility(View.GONE);
                }
                // Interest and personality come through wrapper classes that turn the single
                // stored value into one description string.
                if (NumericUtil.isNotNullOr0(userWrap.getUser().getInterest())) {
                    interest.setText(InterestWrap.getInterestDesc(userWrap.getUser().getInterest()));
                } else {
                    interest_layout.setVisibility(View.GONE);
                }
                if (NumericUtil.isNotNullOr0(userWrap.getUser().getPersonal())) {
                    personality.setText(PersonalWrap.getPersonalDesc(userWrap.getUser().getPersonal()));
                } else {
                    personality_layout.setVisibility(View.GONE);
                }
                // lower uids are shown online depending on the day of month; others by last login
                if (userWrap.getUser().getUid() < 4858000) {
                    // Trace: uid 1001 on day 3 of the month gives 1004, which is even, so the user
                    // shows online. On day 4 the sum 1005 is odd, and the view keeps its default
                    // text.
                    Calendar c = Calendar.getInstance();
                    if ((userWrap.getUser().getUid() + c.get(Calendar.DAY_OF_MONTH)) % 2 == 0) {
                        online.setText("在线");
                        online.setCompoundDrawables(online_logo, null, null, null);
                    }
                } else {
                    // For uids at or above the cutoff, a non-zero last login is passed to
                    // StringUtil.isOnline, and the online label and icon are set only when it
                    // returns true.
                    if (NumericUtil.isNotNullOr0(userWrap.getUser().getLastLogin())) {
                        if (StringUtil.isOnline(userWrap.getUser().getLastLogin())) {
                            online.setText("在线");
                            online.setCompoundDrawables(online_logo, null, null, null);
                        }
                    }
                }

                // The bright label is shown only for a non-zero code and is hidden otherwise, so
                // it never keeps stale text.
                if (NumericUtil.isNotNullOr0(userWrap.getUser().getBright())) {
                    bright.setVisibility(View.VISIBLE);
                    bright.setText(BrightEnum.getBright(userWrap.getUser().getBright()).value);
                } else {
                    bright.setVisibility(View.GONE);
                }
                // A blank phone number is replaced with a fixed hint string instead of hiding the
                // row.
                if (StringUtil.isNotBlank(userWrap.getUser().getPhone())) {
                    phone.setText(userWrap.getUser().getPhone());
                } else {
                    phone.setText("和对方互换手机号后，可查阅");
                }
            }
            // Partner wishes come from a separate UserWantDo. When it is absent, the divider and
            // the whole personals section are hidden together.
            if (userWrap.getUserWant() != null) {
                UserWantDo uw = userWrap.getUserWant();
                if (NumericUtil.isNotNullOr0(uw.getProvince())) {
                    domicile.setText(locationDao.getLocation(uw.getProvince()).getName());
                } else {
                    domicile_layout.setVisibility(View.GONE);
                }
                // The age and height ranges are always written, leaving it to AusUtil to format
                // whatever minimum and maximum values are present.
                personals_age.setText(AusUtil.getWantAge(uw.getMinAge(), uw.getMaxAge()));
                personals_hight.setText(AusUtil.getWantHeight(uw.getMinHeight(), uw.getMaxHeight()));
                if (NumericUtil.isNotNullOr0(uw.getMinEdu())) {
                    personals_education.setText(EduEnum.getEdu(uw.getMinEdu()).value);
                } else {
                    personals_education_layout.setVisibility(View.GONE);
                }
                if (NumericUtil.isNotNullOr0(uw.getMinIncome())) {
                    personals_income.setText(IncomeEnum.getIncome(uw.getMinIncome()).value);
                } else {
                    personals_income_layout.setVisibility(View.GONE);
                }

            } else {
                dividing2.setVisibility(View.GONE);
                personals_layout.setVisibility(View.GONE);
            }

            // The gallery gets an adapter and this activity as its tap listener only when there is
            // at least one photo. Otherwise it is hidden and the no-photo text is shown.
            if (userWrap.getPhotos() != null && userWrap.getPhotos().size() > 0) {
                adapter = new PersonInfoGalleryAdpter(this, userWrap.getPhotos());
                gallery.setAdapter(adapter);
                gallery.setOnItemClickListener(this);
                adapter.notifyDataSetChanged();
            } else {
                gallery.setVisibility(View.GONE);
                nophoto.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adds nothing to the base class, so nothing on the page is reloaded when the screen returns
     * to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Opens the photo viewer with the full photo list under "KD" and the tapped index under "KP".
     * An index outside the list is ignored.
     */
    @Override
    public void onItemClick(int position) {
        if (position < userWrap.getPhotos().size()) {
            Intent intent = new Intent(this, PhotoFlowActivity.class);
            intent.putExtra("KD", (ArrayList) userWrap.getPhotos());
            intent.putExtra("KP", position);
            startActivity(intent);
        }

    }

    /**
     * Dispatches by view id. Back closes the screen, sendHeart sends a greeting, and sendMsg2 and
     * more open chat; any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Greetings are limited to one per profile uid every 24 hours. The time of the last
            // send is stored under isSayHello plus the uid, and no stored value counts as never
            // sent.
            case R.id.sendHeart:
                if (userWrap != null && userWrap.getUser() != null) {
                    long lastCheck = props.getLong(PropertiesUtil.SpKey.isSayHello + userWrap.getUser().getUid().toString(), 0);
                    // First greeting: the timestamp is written before sayHello is called, so a
                    // second quick tap takes the waiting branch.
                    if (lastCheck == 0) {//发送打招呼
                        PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isSayHello + userWrap.getUser().getUid().toString(),
                                System.currentTimeMillis());
                        ChatService.getInstance().sayHello(userWrap.getUser(), InfoSayHello.greetSb(F.user));
                        Toast.makeText(this, "已和对方打招呼", Toast.LENGTH_SHORT).show();
                    } else {
                        // 24 * 3600 * 1000 is one day in milliseconds, 86,400,000. For example, a
                        // greeting sent 2 hours ago leaves 79,200,000 ms, which is 22.0 hours, so
                        // the toast shows 22.
                        if ((System.currentTimeMillis() - lastCheck) < (24 * 3600 * 1000)) {
                            long toasttime = (24 * 3600 * 1000) - (System.currentTimeMillis() - lastCheck);
                            double result = toasttime * 1.0 / (60 * 60 * 1000);
                            // The cast truncates, so 18.5 shows as 18 hours and anything under one
                            // hour shows as 0.
                            Toast.makeText(this, "距离下次对TA发送心动还有" + (int) result + "小时",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // A day or more after the last send, the timestamp is refreshed and
                            // the greeting is sent again, in the same order as the first send.
                            PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isSayHello + userWrap.getUser().getUid().toString(),
                                    System.currentTimeMillis());
                            ChatService.getInstance().sayHello(userWrap.getUser(), InfoSayHello.greetSb(F.user));
                            Toast.makeText(this, "已对和对方打招呼", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                break;
            // Both views fall through to the same chat launch, which passes the UserDo under "kf".
            // Without a loaded user, the tap does nothing.
            case R.id.sendMsg2:
            case R.id.more:
                if (userWrap != null && userWrap.getUser() != null) {
                    Intent sm = new Intent(this, ChatActivity.class);
                    sm.putExtra("kf", userWrap.getUser());
                    startActivity(sm);
                }
                break;
            default:
                break;
        }

    }
}
