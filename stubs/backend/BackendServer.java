// Stand-in for the app's back end (the real server can't be had here): its form-encoded API, answered from in-memory state seeded by seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Start with {@link #start(int)} (tests) or {@code main} (port in args[0], default 8089). Tokens are
 * not checked. Links it hands out (audio, PDF, profile pictures) point back at itself, built from
 * the Host header of each request.
 */
public class BackendServer {
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] SLOT = {"", "pagi", "siang", "malam"};
    static final int PAGE = 20;

    /** Shape of seed.json. */
    static class Seed {
        List<Map<String, String>> provinces, cities, members, prayers, activities, messages;
        List<List<String>> friends, requests;
    }

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private int seq = 100;
    private String base;
    final List<Map<String, String>> members, provinces, cities, prayers;
    final List<Map<String, String>> links = new ArrayList<>(), activities = new ArrayList<>(),
            likes = new ArrayList<>(), favorites = new ArrayList<>(), messages = new ArrayList<>();
    /** send_notif_friend / send_notif_like calls, kept as sent (there is no push service). */
    public final List<Map<String, String>> pushes = new ArrayList<>();
    final Map<String, byte[]> photos = new HashMap<>();

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Back-end stand-in listening on port " + s.port());
    }

    public void stop() { http.stop(0); }
    public int port() { return http.getAddress().getPort(); }

    private BackendServer(int port) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
        if (in == null) in = new FileInputStream("stubs/backend/seed.json");
        Seed seed;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = gson.fromJson(r, Seed.class);
        }
        members = seed.members;
        provinces = seed.provinces;
        cities = seed.cities;
        prayers = seed.prayers;
        LocalDate today = LocalDate.now();
        for (Map<String, String> p : prayers) {
            p.put("prayer_date", today.plusDays(Long.parseLong(p.remove("day"))).toString());
        }
        for (List<String> f : seed.friends) addLink(f.get(0), f.get(1), "1", now());
        for (List<String> f : seed.requests) addLink(f.get(0), f.get(1), "0", now());
        for (Map<String, String> a : seed.activities) {
            addActivity(a.get("member_id"), a.get("prayer_id"), a.get("prayer_time"),
                    LocalDate.parse(prayer(a.get("prayer_id")).get("prayer_date"))
                            .plusDays(Long.parseLong(a.getOrDefault("late", "0"))) + " " + a.get("time"));
        }
        for (Map<String, String> m : seed.messages) {
            addMessage(member(m.get("from")), m.get("to"), m.get("title"), m.get("message"),
                    today.plusDays(Long.parseLong(m.get("day"))) + " " + m.get("time"));
        }
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        base = "http://" + (host != null ? host : "localhost:" + port()) + "/";
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
                return;
            }
            Object reply = answer(path, form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            if (reply == null) send(ex, 404, "application/json", json(fail("Unknown call " + path)));
            else send(ex, 200, "application/json; charset=utf-8", json(reply));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", json(fail(String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    /** GET assets/pdf/{name}, audio/{name}, profile/{member_id}. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        for (Map<String, String> p : prayers) {
            if (path.equals("assets/pdf/" + pdfName(p))) {
                send(ex, 200, "application/pdf", Media.pdf("Ibadah Harian " + p.get("prayer_date")));
                return;
            }
            for (int s = 1; s <= 3; s++) {
                if (path.equals("audio/" + audioName(p, s))) {
                    send(ex, 200, "audio/wav", Media.wav(330 + 110 * s));
                    return;
                }
            }
        }
        byte[] photo = path.startsWith("profile/") ? photos.get(name) : null;
        if (photo != null) {
            send(ex, 200, photo.length > 0 && photo[0] == (byte) 0x89 ? "image/png" : "image/jpeg", photo);
        } else {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String path, Map<String, String> f) {
        Map<String, String> m;
        Map<String, String> p;
        switch (path) {
            case "prayer/get_prayer":
                return lower(ok("", "prayer", prayerRows(null)));
            case "prayer/get_prayer_spesific": {
                List<Object> rows = prayerRows(f.get("date"));
                return lower(rows.isEmpty() ? fail("Tidak ada jadwal ibadah pada tanggal " + f.get("date"))
                        : ok("", "prayer", rows));
            }
            case "prayer/get_prayer_audio": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> pr : prayers) {
                    for (int s = 1; s <= 3; s++) {
                        rows.add(row("audio_id", audioId(pr, s), "prayer_id", pr.get("prayer_id"),
                                "audio_name", audioName(pr, s), "audio_link", base + "audio/" + audioName(pr, s),
                                "audio_desc", "Ibadah " + SLOT[s] + " " + pr.get("prayer_date"),
                                "created_on", pr.get("prayer_date") + " 00:00:00", "prayer_time", "" + s));
                    }
                }
                return lower(ok("", "audio", rows));
            }

            case "favorite/get_favorite": {
                if ((m = member(f.get("member_id"))) == null) return fail("Member tidak ditemukan");
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> fav : favorites) {
                    if (!fav.get("member_id").equals(m.get("member_id"))) continue;
                    LocalDate d = LocalDate.parse(prayer(fav.get("prayer_id")).get("prayer_date"));
                    Map<String, Object> r = new LinkedHashMap<>(fav);
                    r.put("prayer_date", d.toString());
                    r.put("day", String.format("%02d", d.getDayOfMonth()));
                    r.put("month", d.getMonth().getDisplayName(java.time.format.TextStyle.SHORT, new Locale("id")));
                    r.put("year", "" + d.getYear());
                    rows.add(r);
                }
                return ok("", "favorite", rows);
            }
            case "favorite/add_favorite":
                if ((m = member(f.get("member_id"))) == null) return fail("Member tidak ditemukan");
                if ((p = prayer(f.get("prayer_id"))) == null || !validSlot(f.get("prayer_time")))
                    return fail("Ibadah tidak ditemukan");
                favorites.add(strings("favorite_id", "" + (++seq), "prayer_id", p.get("prayer_id"),
                        "prayer_time", f.get("prayer_time"), "member_id", m.get("member_id"),
                        "notes", f.containsKey("notes") ? f.get("notes") : "", "created_on", now()));
                return ok("Favorit tersimpan");
            case "favorite/delete_favorite":
                return favorites.removeIf(x -> x.get("favorite_id").equals(f.get("favorite_id")))
                        ? ok("Favorit dihapus") : fail("Favorit tidak ditemukan");

            case "activity/add_activity": {
                if ((m = member(f.get("member_id"))) == null) return fail("Member tidak ditemukan");
                if (prayer(f.get("prayer_id")) == null || !validSlot(f.get("prayer_time")))
                    return fail("Ibadah tidak ditemukan");
                for (Map<String, String> a : activities) {
                    if (a.get("member_id").equals(m.get("member_id")) && a.get("prayer_id").equals(f.get("prayer_id"))
                            && a.get("prayer_time").equals(f.get("prayer_time"))) return ok("Aktivitas sudah tercatat");
                }
                String t = f.get("submit_time");
                try {
                    LocalDateTime.parse(t, TS);
                } catch (RuntimeException e) {
                    t = now();
                }
                addActivity(m.get("member_id"), f.get("prayer_id"), f.get("prayer_time"), t);
                return ok("Aktivitas tersimpan");
            }
            case "activity/get_feed_activity":
            case "activity/get_feed_friend_activity": {
                if ((m = member(f.get("member_id"))) == null) return fail("Member tidak ditemukan");
                Set<String> who = new HashSet<>();
                who.add(m.get("member_id"));
                if (path.endsWith("get_feed_activity")) who.addAll(friendsOf(m.get("member_id")));
                return ok("", "feed", feed(who, m.get("member_id"), parseInt(f.get("page"))));
            }
            case "activity/get_like_activity": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> l : likes) {
                    if (!l.get("activity_id").equals(f.get("activity_id"))) continue;
                    Map<String, String> liker = member(l.get("member_id"));
                    Map<String, Object> r = new LinkedHashMap<>(l);
                    r.put("member_name", liker.get("name"));
                    r.put("profile", profileUrl(liker));
                    rows.add(r);
                }
                return ok("", "like_activity", rows);
            }
            case "activity/like_activity": {
                if ((m = member(f.get("member_id"))) == null) return fail("Member tidak ditemukan");
                Map<String, String> a = find(activities, "activity_id", f.get("activity_id"));
                if (a == null) return fail("Aktivitas tidak ditemukan");
                for (Map<String, String> l : likes) {
                    if (l.get("activity_id").equals(a.get("activity_id")) && l.get("member_id").equals(m.get("member_id")))
                        return ok("Anda sudah menyukai aktivitas ini", "like_id", Integer.valueOf(l.get("like_id")));
                }
                likes.add(strings("like_id", "" + (++seq), "created_on", now(), "prayer_id", a.get("prayer_id"),
                        "member_id", m.get("member_id"), "activity_id", a.get("activity_id")));
                return ok("Anda menyukai aktivitas ini", "like_id", seq);
            }
            case "activity/send_notif_like":
            case "member/send_notif_friend":
                Map<String, String> push = new LinkedHashMap<>(f);
                push.put("path", path);
                pushes.add(push);
                return ok("Notifikasi tercatat");

            case "member/get_member":
                if ((m = member(f.get("email"))) == null) return fail("Member tidak ditemukan");
                return ok("", "member_id", m.get("member_id"), "member_name", m.get("name"), "member_phone", m.get("phone"),
                        "member_email", m.get("email"), "member_dob", m.get("dob"), "member_gender", m.get("gender"),
                        "register_date", m.get("register_date"), "provinsi_id", m.get("provinsi_id"),
                        "kota_id", m.get("kota_id"), "provinsi_nama", name(provinces, "provinsi_id", m.get("provinsi_id"), "provinsi_nama"),
                        "kokab_nama", name(cities, "kota_id", m.get("kota_id"), "kokab_nama"), "gereja", m.get("gereja"),
                        "pemimpin_kesan", m.get("pemimpin_kesan"), "profile", profileUrl(m));
            case "member/member_update": {
                if ((m = member(f.get("member_email"))) == null) return fail("Member tidak ditemukan");
                String[][] keys = {{"member_name", "name"}, {"member_phone", "phone"}, {"member_dob", "dob"},
                        {"member_gender", "gender"}, {"provinsi_id", "provinsi_id"}, {"kota_id", "kota_id"},
                        {"gereja", "gereja"}, {"pemimpin_kesan", "pemimpin_kesan"}};
                for (String[] k : keys) if (f.get(k[0]) != null) m.put(k[1], f.get(k[0]));
                String pic = f.get("profile");
                if (pic != null && !pic.isEmpty()) {
                    try {
                        photos.put(m.get("member_id"), Base64.getMimeDecoder().decode(pic.replaceFirst("^data:[^,]*,", "")));
                    } catch (IllegalArgumentException e) {
                        return fail("Foto profil tidak terbaca");
                    }
                    m.put("photo_v", "" + (++seq));
                }
                return ok("Profil tersimpan");
            }
            case "member/get_provinsi":
                return ok("", "provinsi", provinces);
            case "member/get_kota": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> c : cities) {
                    if (c.get("provinsi_id").equals(f.get("provinsi_id")))
                        rows.add(row("kota_id", c.get("kota_id"), "kokab_nama", c.get("kokab_nama")));
                }
                return ok("", "kota", rows);
            }
            case "member/get_member_progress": {
                if ((m = member(f.get("email"))) == null) return fail("Member tidak ditemukan");
                int after = parseInt(m.get("reset_after"));
                Set<String> done = new HashSet<>();
                for (Map<String, String> a : activities) {
                    if (a.get("member_id").equals(m.get("member_id")) && parseInt(a.get("activity_id")) > after)
                        done.add(a.get("prayer_id") + "/" + a.get("prayer_time"));
                }
                return ok("", "progress", "" + done.size() * 100 / (prayers.size() * 3),
                        "reset_counter", parseInt(m.get("reset_counter")));
            }
            case "member/reset_progress":
                if ((m = member(f.get("member_id"))) == null) return fail("Member tidak ditemukan");
                m.put("reset_after", "" + seq);
                m.put("reset_counter", "" + (parseInt(m.get("reset_counter")) + 1));
                return ok("Progres diulang dari awal");

            case "member/get_friend": {
                if ((m = member(f.get("member_id"))) == null) return fail("Member tidak ditemukan");
                return ok("", "friend", people(m.get("member_id"), "1", null));
            }
            case "member/get_friend_request": {
                if ((m = member(f.get("member_id"))) == null) return fail("Member tidak ditemukan");
                return ok("", "request", people(m.get("member_id"), "0", null));
            }
            case "member/get_friend_friend": {
                Map<String, String> x = member(f.get("member_friend"));
                if (x == null) return fail("Member tidak ditemukan");
                return ok("", "friend_friend", people(x.get("member_id"), "1", f.get("member_id")));
            }
            case "member/search_friend": {
                String me = f.get("member_id"), kw = f.containsKey("keyword") ? f.get("keyword").trim().toLowerCase() : "";
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> o : members) {
                    if (o.get("member_id").equals(me) || !o.get("name").toLowerCase().contains(kw)) continue;
                    Map<String, Object> r = person(o);
                    r.put("is_friend", isFriend(me, o.get("member_id")));
                    rows.add(r);
                }
                return rows.isEmpty() ? fail("User yang Anda cari tidak ditemukan") : ok("", "search", rows);
            }
            case "member/request_friend": {
                Map<String, String> from = member(f.get("request_from")), to = member(f.get("request_to"));
                if (from == null || to == null || from == to) return fail("Member tidak ditemukan");
                Map<String, String> l = link(from.get("member_id"), to.get("member_id"));
                if (l != null) return fail(l.get("status").equals("1") ? "Anda sudah berteman" : "Permintaan teman sudah ada");
                l = addLink(from.get("member_id"), to.get("member_id"), "0", now());
                return ok("Permintaan teman terkirim", "friend_id", Integer.valueOf(l.get("friend_id")));
            }
            case "member/accept_friend": {
                if ((m = member(f.get("member_id"))) == null) return fail("Member tidak ditemukan");
                String me = m.get("member_id");
                Map<String, String> l = find(links, "friend_id", f.get("friend_id"));
                if (l == null || !(me.equals(l.get("request_from")) || me.equals(l.get("request_to")))) {
                    Map<String, String> o = member(f.get("friend_id"));
                    l = o == null ? null : link(me, o.get("member_id"));
                }
                if (l == null) return fail("Permintaan teman tidak ditemukan");
                String status = f.get("status");
                if ("1".equals(status)) {
                    if (!l.get("status").equals("1") && !me.equals(l.get("request_to")))
                        return fail("Permintaan ini menunggu jawaban teman Anda");
                    l.put("status", "1");
                    return ok("Pertemanan diterima", "friend_id", Integer.valueOf(l.get("friend_id")));
                }
                if ("2".equals(status) || "3".equals(status)) {
                    links.remove(l);
                    return ok("2".equals(status) ? "Permintaan teman ditolak" : "Pertemanan dihapus");
                }
                return fail("Status tidak dikenal");
            }

            case "message/send_notif": {
                Map<String, String> from = member(f.get("user_id"));
                String to = f.get("to_member");
                if (from == null || !("All".equals(to) || member(to) != null)) return fail("Member tidak ditemukan");
                addMessage(from, "All".equals(to) ? to : member(to).get("email"), f.get("title"), f.get("message"), now());
                return ok("Pesan terkirim");
            }
            case "message/get_message": {
                if ((m = member(f.get("user_id"))) == null) return fail("Member tidak ditemukan");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, String> msg : messages) {
                    if (!msg.get("to_member").equals(m.get("email")) && !msg.get("to_member").equals("All")) continue;
                    Map<String, String> from = member(msg.get("from_member")), to = member(msg.get("to_member"));
                    Map<String, Object> r = new LinkedHashMap<>(msg);
                    r.put("from_name", from.get("name"));
                    r.put("from_profile", profileUrl(from));
                    r.put("to_name", to == null ? "Semua" : to.get("name"));
                    rows.add(r);
                }
                rows.sort(Comparator.comparing((Map<String, Object> r) -> (String) r.get("sent")).reversed());
                return ok("", "inbox", rows);
            }
            case "message/delete_message":
                return messages.removeIf(x -> x.get("id").equals(f.get("message_id")))
                        ? ok("Pesan dihapus") : fail("Pesan tidak ditemukan");
            default:
                return null;
        }
    }

    // ---- state helpers ----

    private Map<String, String> addLink(String from, String to, String status, String date) {
        Map<String, String> l = strings("friend_id", "" + (++seq), "request_from", from, "request_to", to,
                "status", status, "request_date", date);
        links.add(l);
        return l;
    }

    private void addActivity(String member, String prayer, String slot, String time) {
        activities.add(strings("activity_id", "" + (++seq), "member_id", member, "prayer_id", prayer,
                "prayer_time", slot, "created", time));
    }

    private void addMessage(Map<String, String> from, String toEmail, String title, String text, String sent) {
        messages.add(strings("id", "" + (++seq), "title", title, "message", text, "sent", sent,
                "from_member", from.get("email"), "to_member", toEmail, "status", "1"));
    }

    /** A member by member_id or by email. */
    private Map<String, String> member(String key) {
        for (Map<String, String> m : members) {
            if (m.get("member_id").equals(key) || m.get("email").equalsIgnoreCase(String.valueOf(key))) return m;
        }
        return null;
    }

    private Map<String, String> prayer(String id) { return find(prayers, "prayer_id", id); }

    private Map<String, String> link(String a, String b) {
        for (Map<String, String> l : links) {
            if (l.get("request_from").equals(a) && l.get("request_to").equals(b)
                    || l.get("request_from").equals(b) && l.get("request_to").equals(a)) return l;
        }
        return null;
    }

    private List<String> friendsOf(String id) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> l : links) {
            if (!l.get("status").equals("1")) continue;
            if (l.get("request_from").equals(id)) out.add(l.get("request_to"));
            else if (l.get("request_to").equals(id)) out.add(l.get("request_from"));
        }
        return out;
    }

    /** "2" the asking member, "1" friends, "0" a request waiting either way, "9" nothing. */
    private String isFriend(String asker, String other) {
        if (other.equals(asker)) return "2";
        Map<String, String> l = link(asker, other);
        return l == null ? "9" : l.get("status").equals("1") ? "1" : "0";
    }

    /**
     * Status "1": the friends of id (Friend rows, or FriendFriend rows with is_friend when asker is
     * given). Status "0": requests sent to id (FriendRequest rows).
     */
    private List<Object> people(String id, String status, String asker) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> l : links) {
            if (!l.get("status").equals(status)) continue;
            String other = l.get("request_to").equals(id) ? l.get("request_from")
                    : status.equals("1") && l.get("request_from").equals(id) ? l.get("request_to") : null;
            if (other == null) continue;
            Map<String, Object> r = person(member(other));
            r.put("friend_id", l.get("friend_id"));
            if (status.equals("0")) r.put("request_date", l.get("request_date"));
            if (asker != null) r.put("is_friend", isFriend(asker, other));
            rows.add(r);
        }
        return rows;
    }

    private Map<String, Object> person(Map<String, String> m) {
        return row("member_id", m.get("member_id"), "member_name", m.get("name"), "member_email", m.get("email"),
                "kota", name(cities, "kota_id", m.get("kota_id"), "kokab_nama"), "gereja", m.get("gereja"),
                "profile", profileUrl(m));
    }

    /** Activities of the members in who, newest first, PAGE rows from offset; feed_id is per owner. */
    private List<Object> feed(Set<String> who, String owner, int offset) {
        List<Map<String, String>> all = new ArrayList<>();
        for (Map<String, String> a : activities) if (who.contains(a.get("member_id"))) all.add(a);
        all.sort(Comparator.comparing((Map<String, String> a) -> a.get("created"))
                .thenComparing(a -> parseInt(a.get("activity_id"))).reversed());
        List<Object> rows = new ArrayList<>();
        offset = Math.min(Math.max(offset, 0), all.size());
        for (Map<String, String> a : all.subList(offset, Math.min(offset + PAGE, all.size()))) {
            int count = 0;
            for (Map<String, String> l : likes) if (l.get("activity_id").equals(a.get("activity_id"))) count++;
            Map<String, String> m = member(a.get("member_id"));
            // marked on a later day than its prayer's date
            boolean missed = a.get("created").substring(0, 10).compareTo(prayer(a.get("prayer_id")).get("prayer_date")) > 0;
            rows.add(row("feed_id", a.get("activity_id") + "-" + owner, "prayer_date", a.get("created"),
                    "prayer_id", a.get("prayer_id"), "prayer_time", a.get("prayer_time"), "activity_id", a.get("activity_id"),
                    "member_id", m.get("member_id"), "member_name", m.get("name"), "profile", profileUrl(m),
                    "like_activity", "" + count, "is_miss", missed ? 1 : 0));
        }
        return rows;
    }

    /** Prayers (all, or those of one yyyy-MM-dd date) with their audio and PDF links. */
    private List<Object> prayerRows(String date) {
        List<Object> rows = new ArrayList<>();
        String[] part = {"", "morning", "noon", "night"};
        for (Map<String, String> p : prayers) {
            if (date != null && !date.equals(p.get("prayer_date"))) continue;
            Map<String, Object> r = new LinkedHashMap<>(p);
            for (int s = 1; s <= 3; s++) {
                r.put("audio_" + part[s], audioId(p, s));
                r.put("audio_" + part[s] + "_link", base + "audio/" + audioName(p, s));
            }
            r.put("url_download", base + "assets/pdf/" + pdfName(p));
            rows.add(r);
        }
        return rows;
    }

    private String profileUrl(Map<String, String> m) {
        return photos.containsKey(m.get("member_id")) ? base + "profile/" + m.get("member_id") + "?v=" + m.get("photo_v") : "";
    }

    private static String audioId(Map<String, String> p, int slot) { return p.get("prayer_id") + "-" + slot; }

    private static String audioName(Map<String, String> p, int slot) {
        return "ibadah-" + p.get("prayer_date") + "-" + SLOT[slot] + ".wav";
    }

    private static String pdfName(Map<String, String> p) { return "ibadah-" + p.get("prayer_date") + ".pdf"; }
    private static boolean validSlot(String s) { return "1".equals(s) || "2".equals(s) || "3".equals(s); }

    // ---- plumbing ----

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> x : list) if (x.get(key).equals(value)) return x;
        return null;
    }

    private static String name(List<Map<String, String>> list, String key, String id, String nameKey) {
        Map<String, String> x = find(list, key, id);
        return x == null ? null : x.get(nameKey);
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static Map<String, String> strings(String... kv) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    private static Map<String, Object> ok(String message, Object... kv) {
        Map<String, Object> r = row("Result", "ok", "Message", message);
        r.putAll(row(kv));
        return r;
    }

    private static Map<String, Object> fail(String message) { return row("Result", "failed", "Message", message); }

    /** prayer/ replies spell the message key in lower case. */
    private static Map<String, Object> lower(Map<String, Object> r) {
        r.put("message", r.remove("Message"));
        return r;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String now() { return LocalDateTime.now().format(TS); }
    private byte[] json(Object o) { return gson.toJson(o).getBytes(StandardCharsets.UTF_8); }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> f = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            f.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return f;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
