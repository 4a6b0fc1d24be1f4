package com.dallerio.nurseauthentication;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dallerio.JobTest;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.nurseauthentication.activity.AddUrgentContactsActivity;
import com.dallerio.nurseauthentication.activity.IamActivity;
import com.dallerio.nurseauthentication.activity.NurseAuthenticationInformationActivity;
import com.dallerio.nurseauthentication.activity.NurseEmploymentInformationActivity;
import com.dallerio.nurseauthentication.activity.NurseInformationActivity;
import com.dallerio.nurseauthentication.activity.NursePersonalInformationActivity;
import com.dallerio.nurseauthentication.activity.PersonalProfileActivity;
import com.dallerio.nurseauthentication.activity.PracticeInformationActivity;
import com.dallerio.nurseauthentication.activity.PracticePositionActivity;
import com.dallerio.util.upimg.UpImgHelper;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * 护士认证：基本信息 → 我是 → 护士从业信息（个人信息、执业信息、个人简介、证件照片）→ 提交审核。
 */
public class CertificationTest extends JobTest {

    /**
     * A small PNG decoded from Base64 with flags 0. write appends a name to it, so each picture
     * file has its own bytes.
     */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mNwa9pCEmIY1TCqYfhqAACXG3wQdqkQfwAAAABJRU5ErkJggg==", 0);
    /**
     * Keyed by activity instance. Only screens opened through next are here, so back and letGo
     * work only on such screens.
     */
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

    @Before
    public void allowCameraAndPictures() {
        // Granted before each test, so the picture dialogs do not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void certifyFromMyTab() throws Exception {
        MainActivity main = login("13800000002", "abc123");
        click(main, R.id.my_rl);
        click(main, R.id.detail_rl);
        NurseAuthenticationInformationActivity base = next(main, NurseAuthenticationInformationActivity.class);
        type(base, R.id.name_tv, "李娜");
        type(base, R.id.idNo_edit, "410105199205061523");
        // Sex is filled in by the screen after the ID number is typed.
        assertEquals("女", text(base, R.id.sex_tv));
        click(base, R.id.jjlxr_ll);
        AddUrgentContactsActivity contact = next(base, AddUrgentContactsActivity.class);
        type(contact, R.id.peoplename_tv, "李强");
        type(contact, R.id.peoplephone_tv, "13912345678");
        click(contact, R.id.sure_tv);
        // The contact is shown as name, three spaces, then phone.
        assertEquals("李强   13912345678", text(base, R.id.jjlxr_tv));
        // The returned bytes are kept so they can be compared with the files the server serves
        // after submission.
        byte[] avatar = fromGallery(base, R.id.head_img, "avatar");
        byte[] idCard = fromCamera(base, R.id.idno_img, "idcard");
        click(base, R.id.next_tv);

        IamActivity iam = next(base, IamActivity.class);
        tapItem((RecyclerView) iam.findViewById(R.id.recyview), "护士");
        NurseEmploymentInformationActivity work = next(iam, NurseEmploymentInformationActivity.class);
        assertEquals("待完善", text(work, R.id.grxxstatus_tv));

        click(work, R.id.personalinfomation_rl);
        NursePersonalInformationActivity personal = next(work, NursePersonalInformationActivity.class);
        assertEquals("河南省", text(personal, R.id.personal_tv));
        click(personal, R.id.city_rl);
        tapItem(dialogList(), "洛阳市");
        click(personal, R.id.save_tv);
        back(personal, work);
        assertEquals("已完善", text(work, R.id.grxxstatus_tv));

        click(work, R.id.zyxx_rl);
        PracticeInformationActivity practice = next(work, PracticeInformationActivity.class);
        click(practice, R.id.zydd_rl);
        PracticePositionActivity position = next(practice, PracticePositionActivity.class);
        type(position, R.id.et_search, "洛阳");
        RecyclerView hospitals = (RecyclerView) position.findViewById(R.id.recycler_view);
        settle();
        // Typing "洛阳" leaves exactly one hospital, so child 0 is the one to tap.
        assertEquals(1, hospitals.getAdapter().getItemCount());
        hospitals.getChildAt(0).performClick();
        back(position, practice);
        assertEquals("洛阳市中心医院", text(practice, R.id.zydd_txt));
        click(practice, R.id.szks_rl);
        tapItem(dialogList(), "老年病科");
        click(practice, R.id.zc_rl);
        tapItem(dialogList(), "主管护师");
        type(practice, R.id.zyzbm_edit, "201941000789");
        pickDate(practice, R.id.zyzsczcrq_rl, 2019, 9, 1);
        pickDate(practice, R.id.zcyxrq_rl, 2029, 8, 31);
        // Years in practice is the current year minus the 2019 registration year, so the expected
        // text is computed at run time.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 2019) + "年", text(practice, R.id.zynx_tv));
        click(practice, R.id.save_tv);
        back(practice, work);
        assertEquals("已完善", text(work, R.id.zyxx_txt));

        click(work, R.id.grjj_rl);
        PersonalProfileActivity profile = next(work, PersonalProfileActivity.class);
        type(profile, R.id.sc_edit, "母婴护理");
        type(profile, R.id.describe_et, "产科护理六年。");
        // The counter shows 7 for the seven characters typed, including the closing full stop.
        assertEquals("7/", text(profile, R.id.text_number_tv));
        click(profile, R.id.save_tv);
        back(profile, work);
        assertEquals("已完善", text(work, R.id.grjj_txt));

        byte[] license = fromGallery(work, R.id.zyzs_img, "license");
        byte[] workProof = fromCamera(work, R.id.gzzm_img, "work");
        click(work, R.id.next_tv);
        // Submitting closes the hub once the server has answered.
        waitUntil("submitted", finished(work));

        // 服务器存下了送去的一切：重新登录
        MainActivity again = login("13800000002", "abc123");
        assertEquals("认证中...", text(again, R.id.renzheng_tv));
        click(again, R.id.my_rl);
        assertEquals("认证中", text(again, R.id.status_tv));
        Map<String, ?> user = again.getSharedPreferences("userInfo", 0).getAll();
        // fields joins the values in key order with single spaces. A missing key would show as
        // "null". status 1 is the value this test expects after submission.
        assertEquals("1 李娜 410105199205061523 女 李强 13912345678 护士 河南省 洛阳市 洛阳市中心医院 老年病科 主管护师 "
                + "201941000789 2019-09-01 2029-08-31 母婴护理 产科护理六年。", fields(user, "status", "name", "idNo",
                "commConfigSexName", "emergencyContactName", "emergencyContactPhone", "professionalTypeName", "privinceName",
                "cityName", "hspConfigBaseinfoName", "homeDeptBaseinfoName", "jobTitleName", "licenseCode", "licenseFirstDate",
                "licenseEffectiveDate", "beGood", "introduction"));
        // served returns what the server has at that URL. It must equal the exact bytes written
        // for each picture.
        assertArrayEquals(avatar, served((String) user.get("photoUrl")));
        assertArrayEquals(idCard, served(firstPicture(user.get("idNoPicArr"))));
        assertArrayEquals(license, served(firstPicture(user.get("licenseArr"))));
        assertArrayEquals(workProof, served(firstPicture(user.get("workPicArr"))));
    }

    @Test
    public void certifiedNurseEditsProfile() throws Exception {
        MainActivity main = login("13800000001", "abc123");
        click(main, R.id.my_rl);
        click(main, R.id.detail_rl);
        final NurseInformationActivity info = next(main, NurseInformationActivity.class);
        assertEquals("王芳 | 护士 | 郑州市第一人民医院 | 伤口护理、导尿管护理、老年慢病护理 | 王强   13900000001",
                text(info, R.id.name_tv) + " | " + text(info, R.id.zylx_tv) + " | " + text(info, R.id.zyxx_tv)
                        + " | " + text(info, R.id.grjj_tv) + " | " + text(info, R.id.jjlxr_tv));
        byte[] avatar = fromGallery(info, R.id.head_img, "newavatar");
        waitUntil("avatar saved", new Callable<Boolean>() {
            public Boolean call() {
                // Waits until photoUrl no longer has the sample path, which shows the new avatar
                // was saved.
                return !"/upload/sample/avatar.png".equals(info.getSharedPreferences("userInfo", 0).getString("photoUrl", ""));
            }
        });

        click(info, R.id.jjlxr_rl);
        AddUrgentContactsActivity contact = next(info, AddUrgentContactsActivity.class);
        type(contact, R.id.peoplename_tv, "王磊");
        type(contact, R.id.peoplephone_tv, "13711112222");
        click(contact, R.id.sure_tv);
        back(contact, info);
        assertEquals("王磊   13711112222", text(info, R.id.jjlxr_tv));

        click(info, R.id.grxx_rl);
        NursePersonalInformationActivity personal = next(info, NursePersonalInformationActivity.class);
        assertEquals(View.VISIBLE, personal.findViewById(R.id.idnoimg_rl).getVisibility());
        click(personal, R.id.personal_rl);
        tapItem(dialogList(), "河北省");
        click(personal, R.id.city_rl);
        tapItem(dialogList(), "保定市");
        click(personal, R.id.save_tv);
        back(personal, info);
        click(info, R.id.grxx_rl);
        assertEquals("保定市", text(next(info, NursePersonalInformationActivity.class), R.id.city_tv));

        click(info, R.id.zyxx_rl);
        PracticeInformationActivity practice = next(info, PracticeInformationActivity.class);
        click(practice, R.id.zc_rl);
        tapItem(dialogList(), "主任护师");
        click(practice, R.id.save_tv);
        back(practice, info);
        click(info, R.id.zyxx_rl);
        assertEquals("主任护师", text(next(info, PracticeInformationActivity.class), R.id.zc_tv));

        click(info, R.id.grjj_rl);
        PersonalProfileActivity profile = next(info, PersonalProfileActivity.class);
        assertEquals("伤口护理、导尿管护理、老年慢病护理", text(profile, R.id.sc_edit));
        type(profile, R.id.sc_edit, "造口护理");
        click(profile, R.id.save_tv);
        back(profile, info);
        assertEquals("造口护理", text(info, R.id.grjj_tv));

        // Logging in again reloads userInfo from the server, so the fields below are what was
        // stored there.
        Map<String, ?> user = login("13800000001", "abc123").getSharedPreferences("userInfo", 0).getAll();
        assertEquals("2 王磊 13711112222 河北省 保定市 主任护师 造口护理", fields(user, "status", "emergencyContactName",
                "emergencyContactPhone", "privinceName", "cityName", "jobTitleName", "beGood"));
        assertArrayEquals(avatar, served((String) user.get("photoUrl")));
    }

    @Test
    public void basicInformationMistakes() throws Exception {
        MainActivity main = login("13800000002", "abc123");
        click(main, R.id.renzheng_tv);
        NurseAuthenticationInformationActivity base = next(main, NurseAuthenticationInformationActivity.class);
        type(base, R.id.name_tv, "李娜");
        // This ID number belongs to user 13800000001, so the server refuses it at the last step.
        type(base, R.id.idNo_edit, "410105199003071520");
        assertEquals("请添加紧急联系人", toastOnClick(base, R.id.next_tv));
        click(base, R.id.jjlxr_ll);
        AddUrgentContactsActivity contact = next(base, AddUrgentContactsActivity.class);
        type(contact, R.id.peoplename_tv, "李强");
        type(contact, R.id.peoplephone_tv, "12345678901");
        assertEquals("请输入正确的手机号码", toastOnClick(contact, R.id.sure_tv));
        // A refused phone number leaves the contact row on the base screen empty.
        assertEquals("", text(base, R.id.jjlxr_tv));
        type(contact, R.id.peoplephone_tv, "13912345678");
        click(contact, R.id.sure_tv);
        fromGallery(base, R.id.idno_img, "idcard");
        // 身份证号是 13800000001 的
        assertEquals("身份证号已被使用，请重新输入", toastOnClick(base, R.id.next_tv));
        // After the refusal, no next screen has been started.
        assertEquals(null, shadowOf(base).getNextStartedActivity());
    }

    @Test
    public void employmentMistakes() throws Exception {
        // 认证未通过的护士重新认证：基本信息未改，直接到“我是”
        MainActivity main = login("13800000004", "abc123");
        click(main, R.id.my_rl);
        click(main, R.id.detail_rl);
        NurseAuthenticationInformationActivity base = next(main, NurseAuthenticationInformationActivity.class);
        click(base, R.id.next_tv);
        IamActivity iam = next(base, IamActivity.class);
        tapItem((RecyclerView) iam.findViewById(R.id.recyview), "护士");
        NurseEmploymentInformationActivity work = next(iam, NurseEmploymentInformationActivity.class);
        assertEquals("请完善个人信息", toastOnClick(work, R.id.next_tv));
        click(work, R.id.personalinfomation_rl);
        NursePersonalInformationActivity personal = next(work, NursePersonalInformationActivity.class);
        click(personal, R.id.city_rl);
        tapItem(dialogList(), "开封市");
        click(personal, R.id.save_tv);
        back(personal, work);
        assertEquals("请完善执业信息", toastOnClick(work, R.id.next_tv));

        click(work, R.id.zyxx_rl);
        PracticeInformationActivity practice = next(work, PracticeInformationActivity.class);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // picking wraps pickDate so toastAfter can run it and return the toast. A date next year
        // is in the future and is refused.
        assertEquals("注册时间不可大于当前时间！", toastAfter(picking(practice, R.id.zyzsczcrq_rl, year + 1, 1, 1)));
        assertEquals("", text(practice, R.id.zyzsczcrq_tv));
        pickDate(practice, R.id.zyzsczcrq_rl, 2020, 3, 1);
        // 2020 is a leap year, so 29 February is a valid date. It is one day before the 1 March
        // registration date and is refused.
        assertEquals("有效期不可小于注册时间！", toastAfter(picking(practice, R.id.zcyxrq_rl, 2020, 2, 29)));
        assertEquals("", text(practice, R.id.zcyxrq_tv));
    }

    // ******************************************** 帮手 ********************************************

    /** 打开界面启动的下一个 Activity，留着它的控制器以便回到它 */
    private <T extends Activity> T next(final Activity from, Class<T> cls) {
        // peek only checks for a started intent. The get call below consumes it, so each started
        // screen is opened at most once.
        waitUntil("a screen started from " + from.getClass().getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent must name cls. Otherwise the flow went somewhere else.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Built from the recorded intent, so the new screen receives the extras its opener set.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(c.get(), c);
        settle();
        return c.get();
    }

    /** 下一个界面保存后关闭，回到上一个界面 */
    private void back(Activity child, Activity parent) {
        waitUntil(child.getClass().getSimpleName() + " finished", finished(child));
        // The parent must come from next, or the map lookup is null. Pausing then resuming runs
        // its onResume, which lets it show the child's saved changes.
        controllers.get(parent).pause().resume();
        settle();
    }

    /** 弹出的选择框（省、市、科室、职称）里的列表 */
    private RecyclerView dialogList() {
        waitUntil("a list dialog", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Also requires a RecyclerView in the dialog, so a dialog without a list is not
                // taken.
                return d != null && d.isShowing() && recycler(d.getWindow().getDecorView()) != null;
            }
        });
        return recycler(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Depth-first search of the view tree. It returns the first RecyclerView found, or null.
     */
    private static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = recycler(((ViewGroup) v).getChildAt(i));
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** 手指点一下列表里显示着 text 的一项 */
    private void tapItem(final RecyclerView list, final String text) {
        waitUntil("an item " + text, new Callable<Boolean>() {
            public Boolean call() {
                return item(list, text) != null;
            }
        });
        View item = item(list, text);
        // Unlike pickBank, x adds the item's left edge, so an item that does not start at the list
        // edge is still hit in its middle.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static View item(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // The text is searched framed by " | " on both sides, with a " | " added in front so
            // the first entry can match too. A whole entry is wanted, not part of a longer one
            // such as a city inside a hospital name.
            if ((" | " + visibleTexts(list.getChildAt(i))).contains(" | " + text + " | ")) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** 手机的图片目录里只有一张图片；点图片，在弹框里选“相册”，GalleryFinal 交回它 */
    private byte[] fromGallery(Activity a, int id, String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Every old file is removed first, so the gallery offers only the one just written.
        for (File old : dir.listFiles()) {
            old.delete();
        }
        byte[] bytes = write(new File(dir, name + ".png"), name);
        click(a, id);
        // Taps the photo option in the picture dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.upimg_popupwindows_photo).performClick();
        settle();
        return bytes;
    }

    /** 点图片（弹出拍照、相册框），相机拍下一张交回（Robolectric 的媒体库不让弹框写 _data，拍照按钮在这里跳过） */
    private byte[] fromCamera(Activity a, int id, String name) throws Exception {
        click(a, id);
        // The dialog is closed without choosing. The picture is written straight to the path the
        // camera would fill, and its result is delivered by hand.
        ShadowDialog.getLatestDialog().dismiss();
        byte[] bytes = write(new File(UpImgHelper.getInstance().getTakePicImagePath(true)), name);
        // RESULT_OK with null data. The screen reads the picture from the take-picture path.
        shadowOf(a).callOnActivityResult(UpImgHelper.REQUEST_TAKE_PICTURE, Activity.RESULT_OK, null);
        settle();
        return bytes;
    }

    private static byte[] write(File f, String mark) throws Exception {
        // The mark length counts chars, so it matches the byte count only for ASCII marks. Every
        // mark used here is ASCII: "avatar" adds 6 bytes after the PNG.
        byte[] bytes = Arrays.copyOf(PNG, PNG.length + mark.length());
        System.arraycopy(mark.getBytes("UTF-8"), 0, bytes, PNG.length, mark.length());
        FileOutputStream out = new FileOutputStream(f);
        out.write(bytes);
        out.close();
        return bytes;
    }

    private Runnable picking(final Activity a, final int id, final int year, final int month, final int day) {
        return new Runnable() {
            public void run() {
                pickDate(a, id, year, month, day);
            }
        };
    }

    private void pickDate(Activity a, int id, int year, int month, int day) {
        click(a, id);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The dialog takes months from 0, so month 9 is passed as 8 for September.
        d.updateDate(year, month - 1, day);
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static String fields(Map<String, ?> user, String... keys) {
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(sb.length() > 0 ? " " : "").append(user.get(key));
        }
        return sb.toString();
    }

    private static String firstPicture(Object json) {
        String s = String.valueOf(json);
        // Adding 14 skips the 14 characters of the quoted key, colon and opening quote. The URL
        // runs up to the next quote.
        int i = s.indexOf("\"pictureUrl\":\"") + 14;
        return s.substring(i, s.indexOf('"', i));
    }

    @Test
    public void newNursePicturesShowAndScreenLetsGo() throws Exception {
        NurseAuthenticationInformationActivity base = detail("13800000002", NurseAuthenticationInformationActivity.class);
        fromGallery(base, R.id.head_img, "avatar");
        // The preview must hold a BitmapDrawable, not the placeholder.
        shown(base, R.id.head_img);
        fromGallery(base, R.id.idno_img, "idcard");
        shown(base, R.id.idno_img);
        // Back from the base screen must close it. letGo then checks it dropped its EventBus
        // registration.
        click(base, R.id.backImg);
        letGo(base);
    }

    @Test
    public void certifiedNurseKeepsEditsAndPreview() throws Exception {
        NurseInformationActivity info = detail("13800000001", NurseInformationActivity.class);
        fromGallery(info, R.id.head_img, "newavatar");
        shown(info, R.id.head_img);

        click(info, R.id.grjj_rl);
        PersonalProfileActivity profile = next(info, PersonalProfileActivity.class);
        type(profile, R.id.sc_edit, "造口护理");
        // 接个电话再回来
        controllers.get(profile).pause().stop().restart().start().resume();
        settle();
        assertEquals("造口护理", text(profile, R.id.sc_edit));

        click(info, R.id.zyxx_rl);
        PracticeInformationActivity practice = next(info, PracticeInformationActivity.class);
        click(practice, R.id.backImg);
        letGo(practice);
    }

    /** 登录，从“我的”打开基本信息 */
    private <T extends Activity> T detail(String phone, Class<T> cls) {
        MainActivity main = login(phone, "abc123");
        click(main, R.id.my_rl);
        click(main, R.id.detail_rl);
        return next(main, cls);
    }

    /** 预览里是选中的图片，不是占位图 */
    private void shown(final Activity a, final int id) {
        waitUntil("the picture in the preview", new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) a.findViewById(id)).getDrawable() instanceof BitmapDrawable;
            }
        });
    }

    /** 关闭的界面销毁后不再收事件 */
    private void letGo(Activity a) {
        waitUntil("closed", finished(a));
        // The screen must already be finishing. After destroy, it must no longer be registered on
        // the default EventBus.
        controllers.get(a).pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(a));
    }

}
