package com.dallerio.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 替身服务器的数据与各个接口（按 verbId）：起始数据读自 stubs/standin-data.json，运行中就地修改。
 * 所有方法都在本对象上同步。回复里的数字与布尔都写成字符串，和应用读的一样。
 */
class StandInState {

    /** 一个可用 GET /files/&lt;路径&gt; 取的文件 */
    static class StoredFile {
        final byte[] bytes;
        final String contentType;

        StoredFile(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    /** UserInfo 的字符串字段（登录回复的 data） */
    private static final String[] USER_FIELDS = {"id", "loginId", "name", "telephone", "idNo", "commConfigSexId",
            "commConfigSexName", "photoUrl", "status", "hspConfigBaseinfoId", "hspConfigBaseinfoName", "deptCode",
            "deptName", "homeDeptBaseinfoId", "homeDeptBaseinfoName", "jobTitleCode", "jobTitleName",
            "professionalTypeId", "professionalTypeName", "licenseCode", "licenseFirstDate", "licenseEffectiveDate",
            "staffNo", "provinceId", "privinceName", "cityId", "cityName", "introduction", "beGood",
            "emergencyContactName", "emergencyContactPhone", "bankName", "bankCardNo"};
    /** UserInfo 的图片列表字段：[{pictureUrl}] */
    private static final String[] PICTURE_FIELDS = {"idNoPicArr", "licenseArr", "workPicArr"};
    /** updateNurseInfo 可改的字段（送来空串表示不改） */
    private static final String[] NURSE_FIELDS = {"hspConfigBaseinfoId", "name", "idNo", "jobTitleCode", "photoUrl",
            "introduction", "homeDeptBaseinfoId", "provinceId", "privinceName", "cityId", "cityName",
            "emergencyContactName", "emergencyContactPhone", "professionalTypeId", "professionalTypeName",
            "licenseCode", "licenseFirstDate", "licenseEffectiveDate", "deptCode", "status", "beGood"};
    /** 服务单列表项（MyServiceDataBean） */
    private static final String[] ORDER_FIELDS = {"id", "createDate", "hspName", "planDate", "serviceName",
            "servicePersonName", "servicePersonPhone", "servicePersonAddress", "servicePersonIdNo", "serviceStatus",
            "serviceTimePeroid"};
    /** 服务计划列表的表头（MyServicePlanDataBean） */
    private static final String[] ORDER_HEADER_FIELDS = {"id", "hspName", "orderStatus", "paymentBillNo",
            "servicePersonName", "servicePersonPhone", "servicePersonAddress", "servicePersonIdNo"};
    /** 服务计划列表项（MyServicePlanDataListBean） */
    private static final String[] PLAN_FIELDS = {"servicePlanId", "servicePlanName", "servicePlanStatus",
            "servicePlanBeginDate", "servicePlanEndDate", "executionBeginDate", "executionEndDate", "outOfDate"};
    /** 数据文件里的列表（缺了就当空） */
    private static final String[] LISTS = {"users", "hospitals", "nurseTitles", "provinces", "professionalTypes",
            "banks", "serviceOrders", "messageTypes", "messages", "bookmarks", "appParameters"};

    private final int port;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Map<String, StoredFile> files = new HashMap<String, StoredFile>();
    /** 当作短信发出的验证码：手机号 → 最后发的那个（回复里不带） */
    private final Map<String, String> codes = new HashMap<String, String>();
    private JsonObject data;

    StandInState(int port) {
        this.port = port;
    }

    /** 文件地址前缀（与 AREA_API_FILE_ADDRESS 相同） */
    private String filesBase() {
        return "http://127.0.0.1:" + port + "/files";
    }

    // ******************************************** 数据 ********************************************

    /**
     * 读入起始数据：系统属性 standin.data 指定的文件，否则 stubs/standin-data.json。
     * 上传的文件与一切改动都丢掉。
     */
    synchronized void load() {
        String named = System.getProperty(StandInServer.DATA_PROPERTY);
        File f = named != null && named.trim().length() > 0 ? new File(named.trim())
                : StandInServer.findFile("stubs/standin-data.json");
        if (f == null || !f.isFile()) {
            throw new IllegalStateException("找不到替身服务器的数据文件："
                    + (named != null ? named : "stubs/standin-data.json（当前目录 " + new File("").getAbsolutePath() + "）"));
        }
        try {
            String text = new String(Files.readAllBytes(f.toPath()), "UTF-8");
            text = text.replace("${files}", filesBase()).replace("${server}", "http://127.0.0.1:" + port);
            JsonReader reader = new JsonReader(new StringReader(text));
            reader.setLenient(true); // 文件开头有 // 注释
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (String list : LISTS) {
                if (!(root.get(list) instanceof JsonArray)) {
                    root.add(list, new JsonArray());
                }
            }
            if (!(root.get("appUpdate") instanceof JsonObject)) {
                root.add("appUpdate", new JsonObject());
            }
            files.clear();
            codes.clear();
            if (root.get("files") instanceof JsonObject) {
                for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("files").entrySet()) {
                    JsonObject spec = e.getValue().getAsJsonObject();
                    byte[] bytes = spec.has("base64") ? java.util.Base64.getMimeDecoder().decode(str(spec, "base64"))
                            : str(spec, "text").getBytes("UTF-8");
                    String path = normalizePath(e.getKey());
                    String type = spec.has("contentType") ? str(spec, "contentType") : contentType(path, null);
                    files.put(path, new StoredFile(bytes, type));
                }
            }
            data = root;
        } catch (Exception e) {
            throw new IllegalStateException("替身服务器的数据文件 " + f + " 读入失败：" + e, e);
        }
    }

    synchronized StoredFile file(String path) {
        return files.get(normalizePath(path));
    }

    private static String normalizePath(String path) {
        String p = path.trim().replace('\\', '/');
        while (p.contains("//")) {
            p = p.replace("//", "/");
        }
        return p.startsWith("/") ? p : "/" + p;
    }

    private static String contentType(String path, String given) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) {
            return "image/png";
        } else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (p.endsWith(".gif")) {
            return "image/gif";
        } else if (p.endsWith(".pdf")) {
            return "application/pdf";
        } else if (p.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        } else if (p.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (p.endsWith(".json")) {
            return "application/json;charset=UTF-8";
        } else if (p.endsWith(".txt")) {
            return "text/plain;charset=UTF-8";
        }
        return given != null && given.contains("/") ? given : "application/octet-stream";
    }

    // ******************************************** 回复 ********************************************

    /** 成功：flag "0"，data 为给定值（字符串或 JSON） */
    static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", "0");
        o.addProperty("err", "");
        if (data instanceof JsonElement) {
            o.add("data", (JsonElement) data);
        } else {
            o.addProperty("data", data == null ? "" : data.toString());
        }
        return o;
    }

    /** 失败：flag "1"，err 为原因，data 为 null（各种 Bean 都能读） */
    static JsonObject fail(String err) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", "1");
        o.addProperty("err", err);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    /**
     * 处理一个接口调用，返回回复的 JSON 文本
     *
     * @param action 路径的最后一段，如 homeDoctorLogin.do
     */
    synchronized String handle(String action, StandInRequest r) {
        String verb = r.get("verbId").trim();
        // 测试可用系统属性 standin.once.<verbId> 给下一次这个操作一段别样的回复（用过即清除）
        String once = System.clearProperty("standin.once." + verb);
        if (once != null) {
            return once;
        }
        JsonObject reply;
        if ("homeDoctorLogin.do".equals(action)) {
            reply = homeDoctorLogin(verb, r);
        } else if ("registerAction.do".equals(action)) {
            reply = registerAction(verb, r);
        } else if ("login.do".equals(action)) {
            reply = "confirmLogin".equals(verb) ? confirmLogin(r) : null;
        } else if ("doctorHomeService.do".equals(action)) {
            reply = doctorHomeService(verb, r);
        } else if ("myHomeService.do".equals(action)) {
            reply = "findServicePlanDetail".equals(verb) ? findServicePlanDetail(r) : null;
        } else if ("messageCenter.do".equals(action)) {
            reply = messageCenter(verb, r);
        } else if ("healthKnowledgeAction.do".equals(action)) {
            reply = healthKnowledge(verb, r);
        } else if ("baseFunctionAction.do".equals(action)) {
            reply = baseFunction(verb, r);
        } else {
            reply = fail("未知的接口：" + action);
        }
        if (reply == null) {
            reply = fail("未知的操作：" + action + " verbId=" + verb);
        }
        if (!"0".equals(str(reply, "flag")) || Boolean.getBoolean("standin.verbose")) {
            System.err.println("[standin] " + action + " " + r + " -> flag " + str(reply, "flag") + " " + str(reply, "err"));
        }
        return gson.toJson(reply);
    }

    // ******************************************** homeDoctorLogin.do ********************************************

    private JsonObject homeDoctorLogin(String verb, StandInRequest r) {
        if ("doctorLogin".equals(verb)) {
            return login(r);
        } else if ("getRegisterCode".equals(verb)) {
            return registerCode(r);
        } else if ("doctorRegister".equals(verb)) {
            return register(r);
        } else if ("findBackDocPW".equals(verb)) {
            return findBackCode(r);
        } else if ("resetDocPW".equals(verb)) {
            return resetPassword(r);
        } else if ("modifyDoctorPwd".equals(verb)) {
            return modifyPassword(r);
        } else if ("findHspConfigList".equals(verb)) {
            return hospitals(r);
        } else if ("findMedicalDeptList".equals(verb)) {
            return departments(r);
        } else if ("findNurseTitleList".equals(verb)) {
            return ok(list("nurseTitles").deepCopy());
        } else if ("findAreaDict".equals(verb)) {
            return ok(list("provinces").deepCopy());
        } else if ("findProfessionalTypeDict".equals(verb)) {
            return ok(list("professionalTypes").deepCopy());
        } else if ("findExistIdNo".equals(verb)) {
            return findExistIdNo(r);
        } else if ("updateNurseInfo".equals(verb)) {
            return updateNurseInfo(r);
        } else if ("getBankDict".equals(verb)) {
            return ok(list("banks").deepCopy());
        } else if ("saveBankInfo".equals(verb)) {
            return saveBankInfo(r);
        } else if ("getWalletCode".equals(verb)) {
            return walletCode(r);
        }
        // 其余 verbId 带着登录、注册或注册验证码的参数时：按所带的参数认
        if (r.has("userName") && r.has("password")) {
            System.err.println("[standin] verbId=" + verb + " 当作登录（doctorLogin）");
            return login(r);
        } else if (r.has("mobileTel") && r.has("password")) {
            System.err.println("[standin] verbId=" + verb + " 当作注册（doctorRegister）");
            return register(r);
        } else if (r.has("mobileTel") && r.params.size() <= 2) {
            System.err.println("[standin] verbId=" + verb + " 当作注册验证码（getRegisterCode）");
            return registerCode(r);
        }
        return null;
    }

    /** 登录：userName 为手机号（或 loginId），password；data = UserInfo */
    private JsonObject login(StandInRequest r) {
        if (!r.has("userName")) {
            return fail("用户名不能为空");
        }
        JsonObject u = userByPhone(r.get("userName").trim());
        if (u == null || !str(u, "password").equals(r.get("password"))) {
            return fail("用户名或密码错误！");
        }
        return ok(userInfo(u));
    }

    private JsonObject registerCode(StandInRequest r) {
        String phone = r.get("mobileTel").trim();
        if (!phone.matches("\\d{11}")) {
            return fail("请输入正确的手机号");
        }
        if (userByPhone(phone) != null) {
            return fail("该手机号已注册！");
        }
        return sendCode(phone);
    }

    /** 注册（Retrofit reGister）：mobileTel、password、verifyCode；data = 新用户的 id */
    private JsonObject register(StandInRequest r) {
        String phone = r.get("mobileTel").trim();
        if (!phone.matches("\\d{11}")) {
            return fail("请输入正确的手机号");
        }
        if (!r.has("password")) {
            return fail("密码不能为空");
        }
        if (userByPhone(phone) != null) {
            return fail("该手机号已注册！");
        }
        if (!codeSent(phone, r)) {
            return fail("验证码输入错误");
        }
        JsonObject u = newUser(phone, r.get("password"));
        return ok(str(u, "id"));
    }

    private JsonObject findBackCode(StandInRequest r) {
        String phone = r.get("phone").trim();
        if (phone.length() == 0) {
            return fail("手机号不能为空");
        }
        if (userByPhone(phone) == null) {
            return fail("该手机号未注册！");
        }
        return sendCode(phone);
    }

    private JsonObject resetPassword(StandInRequest r) {
        JsonObject u = userByPhone(r.get("mobileTel").trim());
        if (u == null) {
            return fail("该手机号未注册！");
        }
        if (!codeSent(r.get("mobileTel").trim(), r)) {
            return fail("验证码输入错误");
        }
        if (!r.has("passwd")) {
            return fail("密码不能为空");
        }
        u.addProperty("password", r.get("passwd"));
        return ok("");
    }

    private JsonObject modifyPassword(StandInRequest r) {
        JsonObject u = userById(r.get("doctorId"));
        if (u == null) {
            return fail("用户不存在！");
        }
        if (!str(u, "password").equals(r.get("oldPassword"))) {
            return fail("旧密码输入错误！");
        }
        if (!r.has("newPassword")) {
            return fail("新密码不能为空");
        }
        u.addProperty("password", r.get("newPassword"));
        return ok("");
    }

    /** 医院列表，hspName 非空时按名称包含过滤 */
    private JsonObject hospitals(StandInRequest r) {
        String name = r.get("hspName").trim();
        JsonArray out = new JsonArray();
        for (JsonElement e : list("hospitals")) {
            JsonObject h = e.getAsJsonObject();
            if (name.length() == 0 || str(h, "hspName").contains(name)) {
                JsonObject o = new JsonObject();
                o.addProperty("hspCode", str(h, "hspCode"));
                o.addProperty("hspName", str(h, "hspName"));
                out.add(o);
            }
        }
        return ok(out);
    }

    private JsonObject departments(StandInRequest r) {
        JsonObject h = find(list("hospitals"), "hspCode", r.get("hspConfigId").trim());
        JsonArray out = h != null && h.get("departments") instanceof JsonArray
                ? h.getAsJsonArray("departments").deepCopy() : new JsonArray();
        return ok(out);
    }

    private JsonObject findExistIdNo(StandInRequest r) {
        String idNo = r.get("idNo").trim();
        if (idNo.length() == 0) {
            return fail("身份证号不能为空");
        }
        JsonObject o = new JsonObject();
        o.addProperty("isExist", String.valueOf(userByIdNo(idNo, null) != null));
        return ok(o);
    }

    /**
     * 修改护士资料：送来空串的字段不改；图片字段是一个存下的路径（也收逗号隔开的几个或 JSON 数组）；
     * status "1" = 提交审核。编码字段顺带更新对应的名称。
     */
    private JsonObject updateNurseInfo(StandInRequest r) {
        JsonObject u = userById(r.get("doctorId"));
        if (u == null) {
            return fail("用户不存在！");
        }
        String idNo = r.get("idNo").trim();
        if (idNo.length() > 0 && userByIdNo(idNo, str(u, "id")) != null) {
            return fail("身份证号已被使用，请重新输入");
        }
        for (String f : NURSE_FIELDS) {
            if (r.has(f)) {
                u.addProperty(f, r.get(f).trim());
            }
        }
        if (r.has("hspConfigBaseinfoId")) {
            u.addProperty("hspConfigBaseinfoName", str(find(list("hospitals"), "hspCode", str(u, "hspConfigBaseinfoId")), "hspName"));
        }
        if (r.has("homeDeptBaseinfoId")) {
            u.addProperty("homeDeptBaseinfoName", departmentName(str(u, "homeDeptBaseinfoId")));
        }
        if (r.has("deptCode")) {
            u.addProperty("deptName", departmentName(str(u, "deptCode")));
        }
        if (r.has("jobTitleCode")) {
            u.addProperty("jobTitleName", str(find(list("nurseTitles"), "titleCode", str(u, "jobTitleCode")), "titleName"));
        }
        if (r.has("professionalTypeId") && !r.has("professionalTypeName")) {
            u.addProperty("professionalTypeName",
                    str(find(list("professionalTypes"), "titleCode", str(u, "professionalTypeId")), "titleName"));
        }
        if (idNo.length() == 18 || idNo.length() == 15) {
            char c = idNo.length() == 18 ? idNo.charAt(16) : idNo.charAt(14);
            boolean male = Character.isDigit(c) && (c - '0') % 2 == 1;
            u.addProperty("commConfigSexId", male ? "1" : "2");
            u.addProperty("commConfigSexName", male ? "男" : "女");
        }
        for (String f : PICTURE_FIELDS) {
            if (r.has(f)) {
                u.add(f, pictures(r.get(f).trim()));
            }
        }
        return ok("");
    }

    /** 图片参数 → [{pictureUrl}] */
    private JsonArray pictures(String value) {
        JsonArray out = new JsonArray();
        if (value.startsWith("[")) {
            try {
                for (JsonElement e : JsonParser.parseString(value).getAsJsonArray()) {
                    String url = e.isJsonObject() ? str(e.getAsJsonObject(), "pictureUrl") : e.getAsString();
                    out.add(picture(url));
                }
                return out;
            } catch (RuntimeException e) {
                // 不是 JSON 数组，当路径
            }
        }
        for (String url : value.split(",")) {
            if (url.trim().length() > 0) {
                out.add(picture(url.trim()));
            }
        }
        return out;
    }

    private static JsonObject picture(String url) {
        JsonObject o = new JsonObject();
        o.addProperty("pictureUrl", url);
        return o;
    }

    /** 绑定银行卡：还要发到本人手机的验证码 verifyCode 与登录密码 password（平台身份验证） */
    private JsonObject saveBankInfo(StandInRequest r) {
        JsonObject u = userById(r.get("doctorId"));
        if (u == null) {
            return fail("用户不存在！");
        }
        if (!codeSent(str(u, "telephone"), r)) {
            return fail("验证码输入错误");
        }
        if (!str(u, "password").equals(r.get("password"))) {
            return fail("登录密码输入错误");
        }
        if (!r.has("bankCardNo")) {
            return fail("银行卡号不能为空");
        }
        String bankName = r.get("bankName").trim();
        if (bankName.length() == 0) {
            bankName = str(find(list("banks"), "titleCode", r.get("bankCode").trim()), "titleName");
        }
        if (bankName.length() == 0) {
            return fail("请选择开户行");
        }
        u.addProperty("bankCode", r.get("bankCode").trim());
        u.addProperty("bankName", bankName);
        u.addProperty("bankCardNo", r.get("bankCardNo").trim());
        return ok("");
    }

    private JsonObject walletCode(StandInRequest r) {
        if (userByPhone(r.get("mobileTel").trim()) == null) {
            return fail("该手机号未注册！");
        }
        return sendCode(r.get("mobileTel").trim());
    }

    // ******************************************** registerAction.do / login.do ********************************************

    private JsonObject registerAction(String verb, StandInRequest r) {
        if ("varifyEmail".equals(verb)) {
            String email = r.get("email").trim();
            if (email.length() == 0) {
                return fail("电子邮箱不能为空");
            }
            return userByEmail(email) != null ? fail("该电子邮箱已被注册！") : ok("");
        } else if ("regisgerApp".equals(verb)) {
            String phone = r.get("mobileTel").trim();
            if (phone.length() == 0) {
                return fail("手机号不能为空！");
            }
            if (userByPhone(phone) != null) {
                return fail("该手机号已注册！");
            }
            if (!r.has("password")) {
                return fail("密码不能为空");
            }
            if (r.has("email") && userByEmail(r.get("email").trim()) != null) {
                return fail("该电子邮箱已被注册！");
            }
            if (r.has("idNo") && userByIdNo(r.get("idNo").trim(), null) != null) {
                return fail("身份证号已被使用，请重新输入");
            }
            if (!codeSent(phone, r)) {
                return fail("验证码输入错误");
            }
            JsonObject u = newUser(phone, r.get("password"));
            String[] fields = {"name", "idNo", "email", "birthday", "commConfigSexId", "commConfigSexName"};
            for (String f : fields) {
                u.addProperty(f, r.get(f).trim());
            }
            return ok(str(u, "id"));
        }
        return null;
    }

    /** 扫码登录居民门户：userId 存在、codeId 非空即成功 */
    private JsonObject confirmLogin(StandInRequest r) {
        if (userById(r.get("userId")) == null) {
            return fail("用户不存在！");
        }
        if (!r.has("codeId")) {
            return fail("二维码已失效，请重新扫描！");
        }
        return ok(r.get("codeId").trim());
    }

    // ******************************************** 服务单 ********************************************

    private JsonObject doctorHomeService(String verb, StandInRequest r) {
        if ("findDocServiceList".equals(verb)) {
            return findDocServiceList(r);
        } else if ("findDocServicePlanList".equals(verb)) {
            return findDocServicePlanList(r);
        } else if ("updateDocServiceStatus".equals(verb)) {
            return updateDocServiceStatus(r);
        } else if ("updateDocServiceExecute".equals(verb)) {
            return updateDocServiceExecute(r);
        }
        return null;
    }

    /** 医生的服务单，按 status（"" = 全部）过滤、分页 */
    private JsonObject findDocServiceList(StandInRequest r) {
        String doctorId = r.get("doctorId").trim();
        String status = r.get("status").trim();
        List<JsonElement> all = new ArrayList<JsonElement>();
        for (JsonElement e : list("serviceOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "doctorId").equals(doctorId) && (status.length() == 0 || status.equals(str(o, "serviceStatus")))) {
                JsonObject item = copyFields(o, ORDER_FIELDS);
                JsonObject current = currentPlan(o);
                if (current != null) {
                    // 当前的上门：日期与时段
                    String begin = str(current, "servicePlanBeginDate");
                    String end = str(current, "servicePlanEndDate");
                    item.addProperty("planDate", begin.length() >= 10 ? begin.substring(0, 10) : begin);
                    item.addProperty("serviceTimePeroid", time(begin) + "-"
                            + (end.length() >= 10 && begin.length() >= 10 && !end.startsWith(begin.substring(0, 10))
                            ? end.substring(0, 10) + " " : "") + time(end));
                }
                all.add(item);
            }
        }
        return ok(page(all, r));
    }

    private JsonObject findDocServicePlanList(StandInRequest r) {
        JsonObject order = find(list("serviceOrders"), "id", r.get("serviceRecordId").trim());
        if (order == null || (r.has("doctorId") && !r.get("doctorId").trim().equals(str(order, "doctorId")))) {
            return fail("服务记录不存在！");
        }
        JsonObject out = copyFields(order, ORDER_HEADER_FIELDS);
        List<JsonElement> plans = new ArrayList<JsonElement>();
        for (JsonElement e : plansOf(order)) {
            plans.add(copyFields(e.getAsJsonObject(), PLAN_FIELDS));
        }
        out.add("servicePlanList", page(plans, r));
        return ok(out);
    }

    /** 出门：计划状态 0 → 1，记下出门时间 */
    private JsonObject updateDocServiceStatus(StandInRequest r) {
        JsonObject plan = plan(r.get("id").trim());
        if (plan == null) {
            return fail("服务计划不存在！");
        }
        if (!"1".equals(r.get("status").trim())) {
            return fail("不支持的状态：" + r.get("status"));
        }
        JsonObject order = orderOf(plan);
        if ("4".equals(str(order, "orderStatus"))) {
            return fail("该服务已终止，不能出门！");
        }
        if (!"0".equals(str(plan, "servicePlanStatus"))) {
            return fail("该服务计划已出门，请勿重复操作！");
        }
        plan.addProperty("servicePlanStatus", "1");
        plan.addProperty("outOfDate", now());
        updateOrderStatus(order);
        return ok("");
    }

    /** 记录执行：执行起止日期、记录、逗号隔开的图片路径；计划状态 → 2 */
    private JsonObject updateDocServiceExecute(StandInRequest r) {
        JsonObject plan = plan(r.get("id").trim());
        if (plan == null) {
            return fail("服务计划不存在！");
        }
        String status = str(plan, "servicePlanStatus");
        if (!"0".equals(status) && !"1".equals(status)) {
            return fail("该服务计划已执行，请勿重复提交！");
        }
        if (!r.has("executionBeginDate")) {
            return fail("请输入开始时间");
        }
        if (!r.has("executionEndDate")) {
            return fail("请输入结束时间");
        }
        String begin = fullDate(r.get("executionBeginDate").trim(), "00:00:00");
        String end = fullDate(r.get("executionEndDate").trim(), "23:59:59");
        if (begin.compareTo(end) > 0) {
            return fail("开始时间不能大于结束时间！");
        }
        JsonArray imgs = new JsonArray();
        for (String url : r.get("imgUrls").split(",")) {
            if (url.trim().length() > 0) {
                imgs.add(url.trim());
            }
        }
        plan.addProperty("executionBeginDate", begin);
        plan.addProperty("executionEndDate", end);
        plan.addProperty("serviceDetail", r.get("serviceDetail"));
        plan.add("imgUrls", imgs);
        if (str(plan, "outOfDate").length() == 0) {
            plan.addProperty("outOfDate", now());
        }
        plan.addProperty("servicePlanStatus", "2");
        updateOrderStatus(orderOf(plan));
        return ok("");
    }

    /** 一次上门的详情（ServiceDetailDataBean），含执行记录与图片 */
    private JsonObject findServicePlanDetail(StandInRequest r) {
        JsonObject plan = plan(r.get("id").trim());
        if (plan == null) {
            return fail("服务计划不存在！");
        }
        JsonObject order = orderOf(plan);
        JsonObject out = new JsonObject();
        out.addProperty("id", str(plan, "servicePlanId"));
        out.addProperty("serviceRecordId", str(order, "id"));
        out.addProperty("createDate", plan.has("createDate") ? str(plan, "createDate") : str(order, "createDate"));
        out.addProperty("hspConfigBaseinfoId", str(order, "hspConfigBaseinfoId"));
        out.addProperty("hspConfigBaseinfoName", str(order, "hspName"));
        out.addProperty("jobTitle", str(userById(str(order, "doctorId")), "jobTitleName"));
        out.addProperty("servicePlanName", str(plan, "servicePlanName"));
        out.addProperty("servicePlanStatus", str(plan, "servicePlanStatus"));
        out.addProperty("servicePlanBeginDate", str(plan, "servicePlanBeginDate"));
        out.addProperty("servicePlanEndDate", str(plan, "servicePlanEndDate"));
        out.addProperty("outOfDate", str(plan, "outOfDate"));
        out.addProperty("executionBeginDate", str(plan, "executionBeginDate"));
        out.addProperty("executionEndDate", str(plan, "executionEndDate"));
        out.addProperty("serviceDetail", str(plan, "serviceDetail"));
        out.addProperty("serviceTimes", String.valueOf(indexOf(plansOf(order), plan) + 1));
        JsonArray imgs = new JsonArray();
        if (plan.get("imgUrls") instanceof JsonArray) {
            for (JsonElement e : plan.getAsJsonArray("imgUrls")) {
                JsonObject img = new JsonObject();
                img.addProperty("servicePlanImg", e.getAsString());
                imgs.add(img);
            }
        }
        out.add("servicePlanImgList", imgs);
        return ok(out);
    }

    /** 服务单当前的上门计划：第一个未执行（状态 0/1）的，都执行过时为第一个 */
    private JsonObject currentPlan(JsonObject order) {
        JsonArray plans = plansOf(order);
        for (JsonElement e : plans) {
            String s = str(e.getAsJsonObject(), "servicePlanStatus");
            if ("0".equals(s) || "1".equals(s)) {
                return e.getAsJsonObject();
            }
        }
        return plans.size() > 0 ? plans.get(0).getAsJsonObject() : null;
    }

    /** "yyyy-MM-dd HH:mm:ss" 的 "HH:mm" */
    private static String time(String date) {
        return date.length() >= 16 ? date.substring(11, 16) : "";
    }

    private JsonArray plansOf(JsonObject order) {
        return order != null && order.get("servicePlanList") instanceof JsonArray
                ? order.getAsJsonArray("servicePlanList") : new JsonArray();
    }

    private JsonObject plan(String id) {
        for (JsonElement e : list("serviceOrders")) {
            JsonObject p = find(plansOf(e.getAsJsonObject()), "servicePlanId", id);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    private JsonObject orderOf(JsonObject plan) {
        for (JsonElement e : list("serviceOrders")) {
            if (indexOf(plansOf(e.getAsJsonObject()), plan) >= 0) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 服务单状态随计划变：全未出门 "0" 待服务，全已执行 "2" 已完成，其余 "1" 服务中 */
    private void updateOrderStatus(JsonObject order) {
        boolean allNew = true;
        boolean allDone = true;
        for (JsonElement e : plansOf(order)) {
            String s = str(e.getAsJsonObject(), "servicePlanStatus");
            allNew &= "0".equals(s);
            allDone &= "2".equals(s) || "3".equals(s);
        }
        order.addProperty("serviceStatus", allNew ? "0" : allDone ? "2" : "1");
    }

    /** "yyyy-MM-dd" 补成 "yyyy-MM-dd HH:mm:ss"（应用截掉末 3 位再取前 11 位） */
    private static String fullDate(String d, String time) {
        if (d.length() == 10) {
            return d + " " + time;
        } else if (d.length() == 16) {
            return d + ":00";
        }
        return d;
    }

    // ******************************************** 消息 ********************************************

    private JsonObject messageCenter(String verb, StandInRequest r) {
        if ("getMessageTaskType".equals(verb)) {
            return messageTypes(r);
        } else if ("getMessage".equals(verb)) {
            return messages(r);
        } else if ("updateMessage".equals(verb)) {
            JsonObject m = find(list("messages"), "messageId", r.get("messageId").trim());
            if (m == null) {
                return fail("消息不存在！");
            }
            m.addProperty("isRead", "1");
            return ok("");
        } else if ("updateUnreadMessage".equals(verb)) {
            String userId = r.get("userId").trim();
            if (userId.length() == 0) {
                return fail("用户ID不能为空");
            }
            String taskType = r.get("taskType").trim();
            for (JsonObject m : messagesOf(userId)) {
                if (taskType.length() == 0 || taskType.equals(str(m, "taskType"))) {
                    m.addProperty("isRead", "1");
                }
            }
            return ok("");
        } else if ("delMessage".equals(verb)) {
            List<String> ids = new ArrayList<String>();
            for (String id : r.get("messageIds").split(",")) {
                ids.add(id.trim());
            }
            int removed = 0;
            for (Iterator<JsonElement> it = list("messages").iterator(); it.hasNext(); ) {
                if (ids.contains(str(it.next().getAsJsonObject(), "messageId"))) {
                    it.remove();
                    removed++;
                }
            }
            return removed == 0 ? fail("消息不存在！") : ok(String.valueOf(removed));
        }
        return null;
    }

    /** 各类消息：最后一条、未读数、总数 */
    private JsonObject messageTypes(StandInRequest r) {
        Map<String, List<JsonObject>> byType = new LinkedHashMap<String, List<JsonObject>>();
        for (JsonElement e : list("messageTypes")) {
            byType.put(str(e.getAsJsonObject(), "taskType"), new ArrayList<JsonObject>());
        }
        for (JsonObject m : messagesOf(r.get("userId").trim())) {
            String type = str(m, "taskType");
            if (!byType.containsKey(type)) {
                byType.put(type, new ArrayList<JsonObject>());
            }
            byType.get(type).add(m);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> en : byType.entrySet()) {
            List<JsonObject> msgs = en.getValue();
            if (msgs.isEmpty()) {
                continue;
            }
            int unread = 0;
            for (JsonObject m : msgs) {
                if ("2".equals(str(m, "isRead"))) {
                    unread++;
                }
            }
            JsonObject last = msgs.get(0);
            JsonObject type = find(list("messageTypes"), "taskType", en.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("taskType", en.getKey());
            o.addProperty("taskName", type != null ? str(type, "taskName") : en.getKey());
            o.addProperty("lastContent", str(last, "messageResult"));
            o.addProperty("lastCreateTime", millis(str(last, "createDate")));
            o.addProperty("unReadNum", String.valueOf(unread));
            o.addProperty("sum", String.valueOf(msgs.size()));
            out.add(o);
        }
        JsonObject reply = ok(out);
        reply.addProperty("sysdate", String.valueOf(new Date().getTime()));
        return reply;
    }

    /** 消息分页：totalPage，data[0].msgs */
    private JsonObject messages(StandInRequest r) {
        List<JsonElement> all = new ArrayList<JsonElement>();
        for (JsonObject m : messagesOf(r.get("userId").trim())) {
            JsonObject o = new JsonObject();
            o.addProperty("messageId", str(m, "messageId"));
            o.addProperty("msgTypeId", str(m, "msgTypeId"));
            o.addProperty("taskType", str(m, "taskType"));
            o.addProperty("isRead", str(m, "isRead"));
            o.addProperty("createDate", millis(str(m, "createDate")));
            o.addProperty("messageResult", str(m, "messageResult"));
            all.add(o);
        }
        int size = pageSize(r);
        JsonObject holder = new JsonObject();
        holder.add("msgs", page(all, r));
        JsonArray data = new JsonArray();
        data.add(holder);
        JsonObject reply = ok(data);
        reply.addProperty("totalPage", String.valueOf((all.size() + size - 1) / size));
        return reply;
    }

    /** 用户的消息，新的在前 */
    private List<JsonObject> messagesOf(String userId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : list("messages")) {
            if (str(e.getAsJsonObject(), "userId").equals(userId)) {
                out.add(e.getAsJsonObject());
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return millisOf(str(b, "createDate")).compareTo(millisOf(str(a, "createDate")));
            }
        });
        return out;
    }

    // ******************************************** 健康知识收藏 ********************************************

    private JsonObject healthKnowledge(String verb, StandInRequest r) {
        String userId = r.get("userId").trim();
        String newsId = r.get("newsId").trim();
        JsonObject mark = null;
        for (JsonElement e : list("bookmarks")) {
            JsonObject b = e.getAsJsonObject();
            if (str(b, "userId").equals(userId) && str(b, "newsId").equals(newsId)) {
                mark = b;
            }
        }
        if ("getNewsCollectionStatus".equals(verb)) {
            // 应用只看 err："该记录已收藏！" 即已收藏
            JsonObject reply = ok(String.valueOf(mark != null));
            reply.addProperty("err", mark != null ? "该记录已收藏！" : "该记录未收藏！");
            return reply;
        } else if ("newsCollection".equals(verb)) {
            if (userId.length() == 0 || newsId.length() == 0) {
                return fail("收藏失败！");
            }
            if (mark != null) {
                return fail("该记录已收藏！");
            }
            JsonObject b = new JsonObject();
            b.addProperty("userId", userId);
            b.addProperty("newsId", newsId);
            b.addProperty("newsTitle", r.get("newsTitle"));
            list("bookmarks").add(b);
            return ok("");
        } else if ("cancelNewsCollection".equals(verb)) {
            if (mark == null) {
                return fail("该记录未收藏！");
            }
            list("bookmarks").remove(mark);
            return ok("");
        }
        return null;
    }

    // ******************************************** baseFunctionAction.do ********************************************

    private JsonObject baseFunction(String verb, StandInRequest r) {
        if ("getAppParameters".equals(verb)) {
            // data 是一个 JSON 数组的文本（应用把它原样存进 appConfig.appParameter）
            return ok(gson.toJson(list("appParameters")));
        } else if ("getAppUpdateInfo".equals(verb)) {
            return ok(data.getAsJsonObject("appUpdate").deepCopy());
        } else if ("uploadFiles".equals(verb)) {
            return uploadFiles(r);
        }
        return null;
    }

    /** 每个文件部分按它的字段名（即存放路径）存下，回复存下的字段：data=[{fieldName,…}] */
    private JsonObject uploadFiles(StandInRequest r) {
        if (r.files.isEmpty()) {
            return fail("上传文件为空");
        }
        boolean override = !"false".equalsIgnoreCase(r.get("override").trim());
        JsonArray out = new JsonArray();
        for (StandInRequest.Part p : r.files) {
            String path = normalizePath(p.name);
            if (override || !files.containsKey(path)) {
                files.put(path, new StoredFile(p.bytes, contentType(path, p.contentType)));
            }
            JsonObject o = new JsonObject();
            o.addProperty("fieldName", p.name);
            o.addProperty("fileName", p.fileName);
            o.addProperty("filePath", path);
            o.addProperty("fileUrl", filesBase() + path);
            o.addProperty("fileSize", String.valueOf(p.bytes.length));
            out.add(o);
        }
        return ok(out);
    }

    // ******************************************** 用户 ********************************************

    private JsonObject userById(String id) {
        return id == null || id.trim().length() == 0 ? null : find(list("users"), "id", id.trim());
    }

    /** 按手机号（或登录名）找用户 */
    private JsonObject userByPhone(String phone) {
        if (phone.length() == 0) {
            return null;
        }
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (phone.equals(str(u, "telephone")) || phone.equals(str(u, "loginId"))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject userByEmail(String email) {
        for (JsonElement e : list("users")) {
            if (email.equalsIgnoreCase(str(e.getAsJsonObject(), "email"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 用这个身份证号的用户（不算 exceptId） */
    private JsonObject userByIdNo(String idNo, String exceptId) {
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (idNo.equalsIgnoreCase(str(u, "idNo")) && !str(u, "id").equals(exceptId)) {
                return u;
            }
        }
        return null;
    }

    /** 新用户：未认证（status "0"），id 为现有最大数字 id + 1 */
    private JsonObject newUser(String phone, String password) {
        long max = 1000;
        for (JsonElement e : list("users")) {
            try {
                max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), "id")));
            } catch (NumberFormatException ex) {
                // 非数字 id 不算
            }
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(max + 1));
        u.addProperty("loginId", phone);
        u.addProperty("telephone", phone);
        u.addProperty("password", password);
        u.addProperty("status", "0");
        for (String f : PICTURE_FIELDS) {
            u.add(f, new JsonArray());
        }
        list("users").add(u);
        return u;
    }

    /** 登录回复的 UserInfo：全部字段（缺的为 ""）与三组图片 */
    private JsonObject userInfo(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String f : USER_FIELDS) {
            o.addProperty(f, str(u, f));
        }
        for (String f : PICTURE_FIELDS) {
            o.add(f, u.get(f) instanceof JsonArray ? pictures(u.getAsJsonArray(f).toString()) : new JsonArray());
        }
        return o;
    }

    private String departmentName(String code) {
        for (JsonElement e : list("hospitals")) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("departments") instanceof JsonArray) {
                JsonObject d = find(h.getAsJsonArray("departments"), "itemCode", code);
                if (d != null) {
                    return str(d, "itemName");
                }
            }
        }
        return "";
    }

    // ******************************************** 小工具 ********************************************

    private JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    /** 字段的字符串值，缺或 null 时为 "" */
    static String str(JsonObject o, String key) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        for (JsonElement e : array) {
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int indexOf(JsonArray array, JsonObject item) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /** 给定字段的副本，字段值都是字符串 */
    private static JsonObject copyFields(JsonObject from, String[] fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            o.addProperty(f, str(from, f));
        }
        return o;
    }

    private static int intParam(StandInRequest r, String name, int def) {
        try {
            return Integer.parseInt(r.get(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static int pageSize(StandInRequest r) {
        return Math.max(1, intParam(r, "pageSize", 10));
    }

    /** 第 pageNo 页（从 1 数起），每页 pageSize 条 */
    private static JsonArray page(List<JsonElement> all, StandInRequest r) {
        int size = pageSize(r);
        int no = Math.max(1, intParam(r, "pageNo", 1));
        JsonArray out = new JsonArray();
        for (int i = (no - 1) * size; i < all.size() && i < no * size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** 给手机号“发短信”：6 位随机数字验证码，记下，回复里不带 */
    private JsonObject sendCode(String phone) {
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return ok("");
    }

    /** 请求带的 verifyCode 是否就是发给这个手机号的验证码 */
    private boolean codeSent(String phone, StandInRequest r) {
        return r.has("verifyCode") && r.get("verifyCode").trim().equals(codes.get(phone));
    }

    /** 最后发给这个手机号的验证码（测试代替护士读短信），没有时为 "" */
    synchronized String sentCode(String phone) {
        return codes.containsKey(phone) ? codes.get(phone) : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** "yyyy-MM-dd HH:mm:ss"（或已是毫秒数）→ 毫秒数 */
    private static Long millisOf(String date) {
        if (date.matches("\\d{9,}")) {
            return Long.valueOf(date);
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(fullDate(date, "00:00:00")).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    private static String millis(String date) {
        return String.valueOf(millisOf(date));
    }
}
