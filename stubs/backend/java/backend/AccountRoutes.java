// Stand-in for the app's backend: account service (S1, ezoneservice/...) and the account/settings part of the
// main API (S0), plus the image host and the static pages the account screens open. Seed: data/account.json.
//
// Image host (replaces UpYun):
//   POST upload/image   body = multipart/form-data (the part with a filename, or the part named "file")
//                       or the raw image bytes (Content-Type image/* or application/octet-stream); max 5 MB;
//                       JPEG/PNG/GIF/WEBP only (judged by the bytes).
//                       200 {"url":"http://HOST:PORT/upload/img/<id>.<ext>"}   400 {"error":"<reason>"}
//   GET  upload/img/<id>.<ext>   the stored bytes; 404 when unknown. Images live in memory.
//
// Request bodies of the SSO calls (JSON, names as the app's bean setters; baseRequest is ignored, its uin is stale):
//   login       {account, password, accountType:2}   password = lower(md5(lower(md5(plain))))
//   userExist   {account, accountType}
//   register    {phone, password, countryCode, inviteKey, accountType}   the phone must have passed sms/verify
//   passwd      {uin, oldPassword, newPassword}
//   passwdReset {account, password, code?}   code may be left out when the phone passed sms/verify
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class AccountRoutes {
    private static final int MAX_IMAGE = 5 * 1024 * 1024;
    private static final String HASH = "[0-9a-f]{32}";
    private static final Set<String> PROFILE_KEYS = new HashSet<>(Arrays.asList("uin", "nickname", "sex", "dob",
            "homePage", "intro", "directoryCountryCode", "directoryCountryRegionId", "provinceAndCity",
            "currencyCode", "localeCode"));

    private final Backend b;
    private final Store s;
    private final Map<String, Object[]> images = new HashMap<>(); // id.ext -> {contentType, bytes}

    private AccountRoutes(Backend b) {
        this.b = b;
        this.s = b.store;
    }

    static void register(Backend b) {
        AccountRoutes a = new AccountRoutes(b);
        b.route("ezoneservice/v1/sso/login", a::login);
        b.route("ezoneservice/v1/sso/userExist", a::userExist);
        b.route("ezoneservice/v1/sso/register", a::register);
        b.route("ezoneservice/sms/verify/*", a::verify);
        b.route("ezoneservice/v1/sso/passwd", a::passwd);
        b.route("ezoneservice/v1/sso/passwdReset", a::passwdReset);
        b.route("api/sendRegisterVerifyCode", a::sendCode);
        b.route("app/countryList", a::countryList);
        b.route("api/saveFirstLogin", a::saveFirstLogin);
        b.route("api/customerInfo", a::customerInfo);
        b.route("api/saveCustomerInfo", a::saveCustomerInfo);
        b.route("app/regionList", r -> a.regions(r, "0", nz(r.q("countryCode"))));
        b.route("app/getRegionListByRegion", r -> a.regions(r, r.q("parentId"), null));
        b.route("api/accountSet", a::accountSet);
        b.route("api/bindWechat", a::bindWechat);
        b.route("api/bindInviteKey", a::bindInviteKey);
        b.route("app/getCurrencyList", a::currencyList);
        b.route("app/changeCurrency", a::changeCurrency);
        b.route("api/getVersionInfo", a::versionInfo);
        b.route("download/*", a::download);
        b.route("upload/image", a::upload);
        b.route("upload/img/*", a::image);
        b.route("hc/*", a::page);
    }

    // ---------- S1: account service ----------

    private Object login(Req r) {
        JsonObject j = r.json();
        if (num(j, "accountType", 2) != 2) return Reply.sso(false, "不支持的账号类型", null);
        String account = Catalogue.str(j, "account");
        String pwd = Catalogue.str(j, "password");
        if (account.isEmpty() || pwd.isEmpty()) return Reply.sso(false, "账号和密码不能为空", null);
        synchronized (s) {
            Account a = s.byPhone(account);
            if (a == null) return Reply.sso(false, "账号不存在", null);
            if (!pwd.equalsIgnoreCase(a.passwordHash)) return Reply.sso(false, "密码错误", null);
            a.sessionKey = s.token(32);
            a.ticket = s.token(40);
            a.h5Ticket = s.token(40);
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("isFirstLogin", a.firstLogin ? 0 : 1);
            res.put("uin", a.uin);
            res.put("session_key", a.sessionKey);
            res.put("ticket", a.ticket);
            res.put("h5_ticket", a.h5Ticket);
            return Reply.sso(true, "登录成功", res);
        }
    }

    private Object userExist(Req r) {
        String account = Catalogue.str(r.json(), "account");
        if (account.isEmpty()) return Reply.sso(false, "账号不能为空", null);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("exist", s.byPhone(account) != null);
        return Reply.sso(true, "", res);
    }

    private Object register(Req r) {
        JsonObject j = r.json();
        String phone = Catalogue.str(j, "phone");
        String pwd = Catalogue.str(j, "password").toLowerCase();
        String country = Catalogue.str(j, "countryCode");
        String key = Catalogue.str(j, "inviteKey").trim();
        if (num(j, "accountType", 2) != 2) return Reply.sso(false, "不支持的账号类型", null);
        if (!phone.matches("\\d{6,20}")) return Reply.sso(false, "手机号格式错误", null);
        if (!pwd.matches(HASH)) return Reply.sso(false, "密码格式错误", null);
        if (key.isEmpty()) return Reply.sso(false, "请填写邀请码", null);
        if (!country.isEmpty() && country(country) == null) return Reply.sso(false, "国家代码无效", null);
        synchronized (s) {
            if (s.byPhone(phone) != null) return Reply.sso(false, "账号已存在", null);
            Account parent = s.byInviteKey(key);
            if (parent == null) return Reply.sso(false, "邀请码不存在", null);
            if (!s.wasVerified(phone)) return Reply.sso(false, "请先验证手机号", null);
            Account a = new Account();
            a.phone = phone;
            a.passwordHash = pwd;
            a.parentInviteKey = parent.inviteKey;
            a.inviteKey = newInviteKey();
            a.countryCode = country.isEmpty() ? "CN" : country;
            a.localeCode = "zh_CN";
            a.sex = "0";
            a.nickname = "";
            a.iconUrl = "";
            s.add(a);
            s.useVerification(phone);
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("uin", a.uin);
            return Reply.sso(true, "注册成功", res);
        }
    }

    private Object verify(Req r) {
        // ezoneservice/sms/verify/areaNo/{a}/phone/{p}/code/{c}
        String[] g = r.segs();
        Map<String, String> p = new HashMap<>();
        for (int i = 3; i + 1 < g.length; i += 2) p.put(g[i], g[i + 1]);
        String area = p.get("areaNo"), phone = p.get("phone"), code = p.get("code");
        if (area == null || phone == null) return Reply.sso(false, "参数错误", null);
        if (code == null || code.isEmpty()) return Reply.sso(false, "请输入验证码", null);
        return s.checkCode(area, phone, code) ? Reply.sso(true, "验证成功", null) : Reply.sso(false, "验证码错误或已过期", null);
    }

    private Object passwd(Req r) {
        JsonObject j = r.json();
        String oldPwd = Catalogue.str(j, "oldPassword"), newPwd = Catalogue.str(j, "newPassword").toLowerCase();
        if (!newPwd.matches(HASH)) return Reply.sso(false, "新密码格式错误", null);
        synchronized (s) {
            Account a = s.byUin(num(j, "uin", 0));
            if (a == null) return Reply.sso(false, "用户不存在", null);
            if (!oldPwd.equalsIgnoreCase(a.passwordHash)) return Reply.sso(false, "原密码错误", null);
            if (newPwd.equals(a.passwordHash)) return Reply.sso(false, "新密码不能与原密码相同", null);
            a.passwordHash = newPwd;
            return Reply.sso(true, "密码修改成功", null);
        }
    }

    private Object passwdReset(Req r) {
        JsonObject j = r.json();
        String account = Catalogue.str(j, "account"), pwd = Catalogue.str(j, "password").toLowerCase(), code = Catalogue.str(j, "code");
        if (!pwd.matches(HASH)) return Reply.sso(false, "密码格式错误", null);
        synchronized (s) {
            Account a = s.byPhone(account);
            if (a == null) return Reply.sso(false, "账号不存在", null);
            boolean ok = s.wasVerified(account);
            if (!ok && !code.isEmpty()) {
                for (JsonElement e : s.data("account").getAsJsonArray("countries")) {
                    String area = e.getAsJsonObject().get("areaCode").getAsString();
                    if (account.startsWith(area) && s.checkCode(area, account.substring(area.length()), code)) {
                        ok = true;
                        break;
                    }
                }
            }
            if (!ok) return Reply.sso(false, code.isEmpty() ? "请先验证手机号" : "验证码错误或已过期", null);
            a.passwordHash = pwd;
            s.useVerification(account);
            return Reply.sso(true, "密码已重置", null);
        }
    }

    // ---------- S0: main API ----------

    private Object sendCode(Req r) {
        String area = nz(r.q("areaNo")), phone = nz(r.q("phone"));
        int type = r.qi("type", 0);
        if (!area.matches("\\d{1,4}")) return Reply.fail("区号错误");
        if (!phone.matches("\\d{5,15}")) return Reply.fail("手机号格式错误");
        boolean exists = s.byPhone(area + phone) != null;
        if (type == 1 && exists) return Reply.fail("账号已存在");
        if (type == 2 && !exists) return Reply.fail("账号不存在");
        if (type != 1 && type != 2) return Reply.fail("验证码类型错误");
        s.issueCode(area, phone);
        return Reply.ok(null, "验证码已发送");
    }

    private Object countryList(Req r) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonElement e : s.data("account").getAsJsonArray("countries")) all.add(toMap(e.getAsJsonObject()));
        if (r.qi("sortBy", 0) == 1) {
            all.sort((x, y) -> Integer.compare(Integer.parseInt((String) x.get("areaCode")), Integer.parseInt((String) y.get("areaCode"))));
        } else {
            all.sort((x, y) -> ((String) x.get("initial")).compareTo((String) y.get("initial")));
        }
        String cur = r.q("countryCode");
        if (cur == null || cur.isEmpty()) {
            String loc = nz(r.q("localeCode"));
            cur = loc.contains("_") ? loc.substring(loc.indexOf('_') + 1) : "CN";
        }
        Map<String, Object> c = country(cur);
        if (c == null) c = country("CN");
        Map<String, Object> d = page(r, all, "countryList");
        d.put("currentCountryCode", c.get("directoryCountryCode"));
        d.put("currentCountryName", c.get("directoryCountryName"));
        return Reply.ok(d);
    }

    private Object regions(Req r, String parentId, String countryCode) {
        if (parentId == null || parentId.isEmpty()) return Reply.fail("缺少上级地区");
        if (countryCode != null && country(countryCode) == null) return Reply.fail("国家代码无效");
        if (!"0".equals(parentId) && region(parentId) == null) return Reply.fail("地区不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : s.data("account").getAsJsonArray("regions")) {
            JsonObject o = e.getAsJsonObject();
            if (!parentId.equals(o.get("parentId").getAsString())) continue;
            if (countryCode != null && !countryCode.equals(o.get("countryCode").getAsString())) continue;
            list.add(regionItem(o));
        }
        Map<String, Object> d = page(r, list, "regionList");
        JsonObject cur = region(nz(r.q("regionId")));
        d.put("currentRegionId", cur == null ? "" : cur.get("id").getAsString());
        d.put("currentRegionName", cur == null ? "" : cur.get("name").getAsString());
        return Reply.ok(d);
    }

    private Object saveFirstLogin(Req r) {
        String sex = r.q("sex"), nick = r.q("nickname"), icon = r.q("iconUrl");
        if (sex != null && !sex.isEmpty() && !sex.matches("[01]")) return Reply.fail("性别参数错误");
        if (nick != null && !nick.isEmpty() && (nick.trim().isEmpty() || nick.trim().length() > 20)) return Reply.fail("昵称须为1-20个字");
        if (empty(sex) && empty(nick) && empty(icon)) return Reply.fail("没有要保存的信息");
        synchronized (s) {
            Account a = s.byUin(r.qi("uin", 0));
            if (a == null) return Reply.fail("用户不存在");
            if (!empty(sex)) a.sex = sex;
            if (!empty(nick)) a.nickname = nick.trim();
            if (!empty(icon)) a.iconUrl = icon;
            a.firstLogin = false;
        }
        return Reply.ok(null, "保存成功");
    }

    private Object customerInfo(Req r) {
        Account a = s.byUin(r.qi("uin", 0));
        if (a == null) return Reply.fail("用户不存在");
        Map<String, Object> d = new LinkedHashMap<>();
        synchronized (s) {
            Map<String, Object> c = country(a.countryCode);
            JsonObject reg = region(nz(a.regionId));
            d.put("nickname", nz(a.nickname));
            d.put("sex", empty(a.sex) ? "0" : a.sex);
            d.put("dob", nz(a.dob));
            d.put("homePage", nz(a.homePage));
            d.put("intro", nz(a.intro));
            d.put("directoryCountryCode", nz(a.countryCode));
            d.put("directoryCountryName", c == null ? "" : c.get("directoryCountryName"));
            d.put("parentRegionId", reg == null ? "" : reg.get("parentId").getAsString());
            d.put("directoryCountryRegionId", reg == null ? "" : reg.get("id").getAsString());
            d.put("directoryCountryRegionCode", reg == null ? "" : reg.get("code").getAsString());
            d.put("provinceAndCity", nz(a.provinceAndCity));
        }
        return Reply.ok(d);
    }

    private Object saveCustomerInfo(Req r) {
        for (String k : r.query.keySet()) if (!PROFILE_KEYS.contains(k)) return Reply.fail("未知字段: " + k);
        String nick = r.q("nickname"), sex = r.q("sex"), dob = r.q("dob"), cc = r.q("directoryCountryCode");
        String rid = r.q("directoryCountryRegionId");
        if (nick != null && (nick.trim().isEmpty() || nick.trim().length() > 20)) return Reply.fail("昵称须为1-20个字");
        if (sex != null && !sex.matches("[01]")) return Reply.fail("性别参数错误");
        if (dob != null && !dob.isEmpty() && !isDate(dob)) return Reply.fail("生日格式应为yyyy-MM-dd");
        if (cc != null && country(cc) == null) return Reply.fail("国家代码无效");
        JsonObject reg = null;
        if (rid != null && !rid.isEmpty()) {
            reg = region(rid);
            if (reg == null) return Reply.fail("地区不存在");
        }
        synchronized (s) {
            Account a = s.byUin(r.qi("uin", 0));
            if (a == null) return Reply.fail("用户不存在");
            String country = cc != null ? cc : a.countryCode;
            if (reg != null && !reg.get("countryCode").getAsString().equals(country)) return Reply.fail("地区与国家不符");
            if (nick != null) a.nickname = nick.trim();
            if (sex != null) a.sex = sex;
            if (dob != null) a.dob = dob;
            if (r.q("homePage") != null) a.homePage = r.q("homePage").trim();
            if (r.q("intro") != null) a.intro = r.q("intro");
            if (cc != null && !cc.equals(a.countryCode)) {
                a.countryCode = cc;
                a.regionId = null;
                a.provinceAndCity = "";
            }
            if (rid != null) {
                a.regionId = reg == null ? null : rid;
                a.provinceAndCity = reg == null ? "" : regionPath(reg);
            }
            if (r.q("provinceAndCity") != null) a.provinceAndCity = r.q("provinceAndCity").trim();
            if (r.q("currencyCode") != null && currency(r.q("currencyCode")) != null) a.currencyCode = r.q("currencyCode");
            if (r.q("localeCode") != null && !r.q("localeCode").isEmpty()) a.localeCode = r.q("localeCode");
        }
        return Reply.ok(null, "保存成功");
    }

    private Object accountSet(Req r) {
        Account a = s.byUin(r.qi("uin", 0));
        if (a == null) return Reply.fail("用户不存在");
        Map<String, Object> d = new LinkedHashMap<>();
        synchronized (s) {
            Account up = s.byInviteKey(a.parentInviteKey);
            d.put("iconUrl", nz(a.iconUrl));
            d.put("wechat", nz(a.wechatId));
            d.put("upper1", up == null ? "" : String.valueOf(up.uin));
            d.put("inviteKey", nz(a.inviteKey));
        }
        return Reply.ok(d);
    }

    private Object bindWechat(Req r) {
        String w = nz(r.q("wechat")).trim();
        if (w.isEmpty()) return Reply.fail("请输入微信号");
        if (w.length() > 40 || !w.matches("\\S+")) return Reply.fail("微信号格式错误");
        synchronized (s) {
            Account a = s.byUin(r.qi("uin", 0));
            if (a == null) return Reply.fail("用户不存在");
            a.wechatId = w;
        }
        return Reply.ok(null, "绑定成功");
    }

    private Object bindInviteKey(Req r) {
        String key = nz(r.q("inviteKey")).trim();
        if (key.isEmpty()) return Reply.fail("请输入邀请码");
        synchronized (s) {
            Account a = s.byUin(r.qi("uin", 0));
            if (a == null) return Reply.fail("用户不存在");
            if (!empty(a.parentInviteKey)) return Reply.fail("已绑定邀请码，不可修改");
            Account up = s.byInviteKey(key);
            if (up == null) return Reply.fail("邀请码不存在");
            if (up.uin == a.uin) return Reply.fail("不能绑定自己的邀请码");
            for (Account p = up; p != null && !empty(p.parentInviteKey); p = s.byInviteKey(p.parentInviteKey)) {
                if (p.parentInviteKey.equalsIgnoreCase(a.inviteKey)) return Reply.fail("不能绑定下级好友的邀请码");
            }
            a.parentInviteKey = up.inviteKey;
        }
        return Reply.ok(null, "绑定成功");
    }

    private Object currencyList(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : s.data("account").getAsJsonArray("currencies")) list.add(toMap(e.getAsJsonObject()));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("list", list);
        return Reply.ok(d);
    }

    private Object changeCurrency(Req r) {
        String code = nz(r.q("currencyCode"));
        if (currency(code) == null) return Reply.fail("不支持的货币");
        synchronized (s) {
            Account a = s.byUin(r.qi("uin", 0));
            if (a == null) return Reply.fail("用户不存在");
            a.currencyCode = code;
        }
        return Reply.ok(null, "修改成功");
    }

    private Object versionInfo(Req r) {
        String type = nz(r.q("appType")), loc = nz(r.q("localeCode"));
        JsonObject hit = null, fallback = null;
        for (JsonElement e : s.data("account").getAsJsonArray("versions")) {
            JsonObject o = e.getAsJsonObject();
            if (!type.equals(o.get("appType").getAsString())) continue;
            if (loc.equals(o.get("localeCode").getAsString())) hit = o;
            if ("zh_CN".equals(o.get("localeCode").getAsString())) fallback = o;
        }
        if (hit == null) hit = fallback;
        if (hit == null) return Reply.fail("未知的应用类型");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("version", hit.get("version").getAsString());
        d.put("downloadUrl", b.base(r) + "download/" + hit.get("file").getAsString());
        d.put("description", hit.get("description").getAsString());
        return Reply.ok(d);
    }

    /** The release file named by a version entry: an archive of the given size, made on the fly. */
    private Object download(Req r) throws IOException {
        String name = r.path.substring("download/".length());
        for (JsonElement e : s.data("account").getAsJsonArray("versions")) {
            JsonObject o = e.getAsJsonObject();
            if (!name.equals(o.get("file").getAsString())) continue;
            byte[] payload = new byte[o.get("size").getAsInt()];
            new Random(name.hashCode()).nextBytes(payload);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(bo)) {
                // The only entry is this block of seeded random bytes, with no AndroidManifest.xml
                // or signature, so unlike a real Android release package the file cannot be
                // installed, even though it is served as a package archive. The version's "size"
                // sets the length of the payload, not of the file, because the zip headers add
                // bytes around it.
                ZipEntry ze = new ZipEntry("assets/release-" + o.get("version").getAsString() + ".bin");
                ze.setMethod(ZipEntry.STORED);
                ze.setTime(1735689600000L); // fixed (2025-01-01), so each download of a version is the same bytes
                ze.setSize(payload.length);
                CRC32 crc = new CRC32();
                crc.update(payload);
                ze.setCrc(crc.getValue());
                z.putNextEntry(ze);
                z.write(payload);
                z.closeEntry();
            }
            return new Raw(200, "application/vnd.android.package-archive", bo.toByteArray());
        }
        return null;
    }

    // ---------- image host ----------

    private Object upload(Req r) {
        if (!"POST".equals(r.method)) return err("use POST");
        byte[] data = r.body;
        String ct = nz(r.header("content-type")).toLowerCase();
        if (ct.startsWith("multipart/")) {
            data = filePart(r.body, ct);
            if (data == null) return err("no file part");
        }
        if (data.length == 0) return err("empty body");
        if (data.length > MAX_IMAGE) return err("image larger than 5 MB");
        String ext = imageType(data);
        if (ext == null) return err("not a JPEG/PNG/GIF/WEBP image");
        String id = s.token(16) + "." + ext;
        synchronized (images) {
            images.put(id, new Object[]{"image/" + (ext.equals("jpg") ? "jpeg" : ext), data});
        }
        System.out.println("image stored: " + id + " (" + data.length + " bytes, type " + r.q("type") + ")");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("url", b.base(r) + "upload/img/" + id);
        return m;
    }

    private Object image(Req r) {
        Object[] img;
        synchronized (images) {
            img = images.get(r.path.substring("upload/img/".length()));
        }
        return img == null ? null : Reply.raw((String) img[0], (byte[]) img[1]);
    }

    private Object page(Req r) {
        JsonObject pages = s.data("account").getAsJsonObject("pages");
        if (!pages.has(r.path)) return null;
        JsonObject p = pages.getAsJsonObject(r.path);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + p.get("title").getAsString() + "</title></head><body>" + p.get("body").getAsString() + "</body></html>";
    }

    private static Raw err(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", msg);
        return new Raw(400, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The part of a multipart body that has a filename (or is named "file"). */
    private static byte[] filePart(byte[] body, String ct) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return null;
        String boundary = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8).toLowerCase();
            if (head.contains("filename=") || head.contains("name=\"file\"")) {
                return Arrays.copyOfRange(body, headEnd + 4, next);
            }
            pos = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
            for (int k = 0; k < p.length; k++) if (a[i + k] != p[k]) continue outer;
            return i;
        }
        return -1;
    }

    private static String imageType(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8 && (d[2] & 0xff) == 0xff) return "jpg";
        if (d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "png";
        if (d.length > 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F' && d[3] == '8') return "gif";
        if (d.length > 12 && d[0] == 'R' && d[1] == 'I' && d[2] == 'F' && d[3] == 'F'
                && d[8] == 'W' && d[9] == 'E' && d[10] == 'B' && d[11] == 'P') return "webp";
        return null;
    }

    // ---------- helpers ----------

    private static Map<String, Object> page(Req r, List<Map<String, Object>> all, String key) {
        int page = Math.max(1, r.qi("page", 1));
        int num = Math.min(100, Math.max(1, r.qi("num", 20)));
        int from = Math.min(all.size(), (page - 1) * num), to = Math.min(all.size(), from + num);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put(key, new ArrayList<>(all.subList(from, to)));
        d.put("drop", to < all.size() ? "more" : "no");
        return d;
    }

    private Map<String, Object> country(String code) {
        if (code == null) return null;
        for (JsonElement e : s.data("account").getAsJsonArray("countries")) {
            JsonObject o = e.getAsJsonObject();
            if (code.equals(o.get("directoryCountryCode").getAsString())) return toMap(o);
        }
        return null;
    }

    private JsonObject region(String id) {
        for (JsonElement e : s.data("account").getAsJsonArray("regions")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** "Province City" for a city, "Province" for a top region. */
    private String regionPath(JsonObject reg) {
        JsonObject parent = region(reg.get("parentId").getAsString());
        return parent == null ? reg.get("name").getAsString() : parent.get("name").getAsString() + " " + reg.get("name").getAsString();
    }

    private Map<String, Object> regionItem(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("directoryCountryRegionId", o.get("id").getAsString());
        m.put("directoryCountryRegionName", o.get("name").getAsString());
        m.put("directoryCountryRegionCode", o.get("code").getAsString());
        return m;
    }

    private JsonObject currency(String code) {
        for (JsonElement e : s.data("account").getAsJsonArray("currencies")) {
            if (e.getAsJsonObject().get("currencyCode").getAsString().equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A six-character key not used by any account yet. */
    private String newInviteKey() {
        String key;
        do {
            key = s.token(6).toUpperCase();
        } while (s.byInviteKey(key) != null);
        return key;
    }

    private static Map<String, Object> toMap(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            m.put(e.getKey(), v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() ? v.getAsInt() : v.getAsString());
        }
        return m;
    }

    private static boolean isDate(String s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            return s.matches("\\d{4}-\\d{2}-\\d{2}") && f.parse(s) != null;
        } catch (ParseException e) {
            return false;
        }
    }

    private static int num(JsonObject j, String k, int def) {
        JsonElement e = j.get(k);
        try {
            return e == null || e.isJsonNull() ? def : e.getAsInt();
        } catch (RuntimeException x) {
            return def;
        }
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }
}
